/*
 * Reads and writes app settings in the private "Config" SharedPreferences file. getConfig copies
 * every stored value into a fresh Config and falls back to defaults for missing keys. The
 * setConfig overloads each write one key of a given type, and resetConfig erases all keys. Writes
 * use commit, so they finish synchronously and report success as the return value.
 */
package com.app.mesure.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.mesure.MyConstant;
import com.app.mesure.model.Config;

public class ConfigUtils {

    public static Config getConfig(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        Config config = new Config();

        String user_name = settings.getString(MyConstant.SP_ACCOUNT_USER_NAME, "");
        String user_id = settings.getString(MyConstant.SP_ACCOUNT_USER_ID, "");
        // These defaults apply when a key was never written or after resetConfig: first run and
        // all four switches are true, and the alarm range is 25.0 to 45.0.
        boolean first_run = settings.getBoolean(MyConstant.SP_FIRST_RUN, true);
        boolean unit = settings.getBoolean(MyConstant.SP_SETTING_UNIT, true);
        boolean limit = settings.getBoolean(MyConstant.SP_SETTING_LIMIT, true);
        boolean connection = settings.getBoolean(MyConstant.SP_SETTING_CONNECTION, true);
        boolean mode = settings.getBoolean(MyConstant.SP_SETTING_MODE, true);
        float maximum = settings.getFloat(MyConstant.SP_SETTING_ALARM_MAXIMUM, 45.0f);
        float minimum = settings.getFloat(MyConstant.SP_SETTING_ALARM_MINIMUM, 25.0f);

        config.setAccountUserName(user_name);
        config.setAccountUserID(user_id);
        config.setFirstRun(first_run);
        config.setDefaultUnit(unit);
        config.setAlarmLimit(limit);
        config.setAlarmConnection(connection);
        config.setWorkMode(mode);
        config.setAlarmMaximumValue(maximum);
        config.setAlarmMinimumValue(minimum);

        return config;
    }

    /**
     * A key must be read back with the same type it was written with, because getConfig reads each
     * constant as a fixed string, boolean or float.
     */
    public static boolean setConfig(Context context, String key, String character) {
        SharedPreferences settings = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, character);
        return editor.commit();
    }

    public static boolean setConfig(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean setConfig(Context context, String key, float value) {
        SharedPreferences settings = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static boolean resetConfig(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // After clearing, getConfig returns the defaults, including first run set to true again.
        editor.clear();
        return editor.commit();
    }
}
