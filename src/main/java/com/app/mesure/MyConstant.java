/*
 * Central table of constants shared across the app: server endpoints and request names, a web page
 * URL template, intent extra keys, setting keys, broadcast action names, screen and switcher
 * indexes, and Bluetooth GATT UUIDs. The strings act as keys matched by exact equality. Changing
 * one breaks any code or stored data that still uses the old value.
 */
package com.app.mesure;

import java.util.UUID;

public class MyConstant {
    // 服务器
    public static final String API = "http://server.example/apitest.php";

    // 接口
    public static final String APITest = "http://server.example/apitest.php";

    public static final String LOGIN = "login";
    public static final String REGISTER = "register";
    public static final String SAVE = "save";
    public static final String REALTIMETEMP = "realtimetemp";

    // 远程加载 WebView
    public static final String webview_url = "http://server.example/datatest.php?device=%s&user_id=%s&uint_type=%s";

    // intent
    public static final String EXTRA_TEMPERATURE = "EXTRA_TEMPERATURE";
    public static final String EXTRA_SIGNAL = "EXTRA_SIGNAL";
    public static final String EXTRA_BATTERY = "EXTRA_BATTERY";
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public static final String EXTRA_BUNDLE_TEMPERATURE = "EXTRA_BUNDLE_TEMPERATURE";
    public static final String EXTRA_BUNDLE_TIMESTAMP = "EXTRA_BUNDLE_TIMESTAMP";

    // CONSTANTS
    public static final int YEAR = 0;
    public static final int MONTH = 1;
    public static final int DAY = 2;

    // sp 设置
    public static final String SP_FIRST_RUN = "SP_FIRST_RUN";
    public static final String SP_ACCOUNT_USER_NAME = "SP_ACCOUNT_USER_NAME";
    public static final String SP_ACCOUNT_USER_ID = "SP_ACCOUNT_USER_ID";
    public static final String SP_SETTING_UNIT = "SP_SETTING_UNIT";
    public static final String SP_SETTING_CONNECTION = "SP_SETTING_CONNECTION";
    public static final String SP_SETTING_MODE = "SP_SETTING_MODE";
    public static final String SP_SETTING_LIMIT = "SP_SETTING_LIMIT";
    public static final String SP_SETTING_ALARM_MAXIMUM = "SP_SETTING_ALARM_MAXIMUM";
    public static final String SP_SETTING_ALARM_MINIMUM = "SP_SETTING_ALARM_MINIMUM";

    // Intent Filter
    public static final String ACTION_BACK_DEFAULT_VIEW_HOME = "cn.iweex.t.ACTION_BACK_DEFAULT_VIEW_HOME";
    public static final String ACTION_BACK_DEFAULT_VIEW_HISTORY = "cn.iweex.t.ACTION_BACK_DEFAULT_VIEW_HISTORY";
    public static final String ACTION_BACK_DEFAULT_VIEW_GUIDE = "cn.iweex.t.ACTION_BACK_DEFAULT_VIEW_GUIDE";
    public static final String ACTION_BT_GATT_CONNECTED = "cn.iweex.t.ACTION_BT_GATT_CONNECTED";
    public static final String ACTION_BT_GATT_DISCONNECTED = "cn.iweex.t.ACTION_BT_GATT_DISCONNECTED";
    public static final String ACTION_BT_DATA_BATTERY = "cn.iweex.t.ACTION_BT_DATA_BATTERY";
    public static final String ACTION_BT_DATA_SIGNAL = "cn.iweex.t.ACTION_BT_DATA_SIGNAL";
    public static final String ACTION_BT_SYNC_OFFLINE_START = "cn.iweex.t.ACTION_BT_SYNC_OFFLINE_START";
    public static final String ACTION_BT_SYNC_OFFLINE_END = "cn.iweex.t.ACTION_BT_SYNC_OFFLINE_END";
    public static final String ACTION_BT_DATA_TEMPERATURE_ONLINE = "cn.iweex.t.ACTION_BT_DATA_TEMPERATURE_ONLINE";
    public static final String ACTION_BT_DATA_TEMPERATURE_OFFLINE = "cn.iweex.t.ACTION_BT_DATA_TEMPERATURE_OFFLINE";
    public static final String ACTION_BT_CONNECT_NEW_DEVICE = "cn.iweex.t.ACTION_BT_CONNECT_NEW_DEVICE";
    public static final String ACTION_BT_DISCONNECT = "cn.iweex.t.ACTION_BT_DISCONNECT";

    // Fragment
    public static final int FRAGMENT_HOME = 0;
    public static final int FRAGMENT_ACCOUNT = 1;
    public static final int FRAGMENT_DEVICE = 2;
    public static final int FRAGMENT_SETTING = 3;
    public static final int FRAGMENT_GUIDE = 4;

    // Home
    public static final int SWITCHER_HOME_HOME = 0;
    public static final int SWITCHER_HOME_HISTORY = 1;

    // History
    public static final int SWITCHER_HISTORY_LOCAL = 0;
    public static final int SWITCHER_HISTORY_CLOUD = 1;

    // Guide
    public static final int SWITCHER_GUIDE_GUIDE = 0;
    public static final int SWITCHER_GUIDE_FAQ = 1;

    // bluetooth GATT Profile -----------------------------------------------------------
    public final static UUID UUID_SERVICE = UUID.fromString("00001809-0000-1000-8000-00805f9b34fb");
    public final static UUID UUID_NOTIFY = UUID.fromString("00002a1e-0000-1000-8000-00805f9b34fb");
    public final static UUID UUID_CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Parsed once when the class loads. A malformed string would make fromString throw
     * IllegalArgumentException and fail class initialization.
     */
    public static final UUID BATT_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static final UUID TEMP_MEAS_UUID = UUID.fromString("00002a1c-0000-1000-8000-00805f9b34fb");
    public static final UUID BATT_SERV_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID CURRENT_TIME_UUID = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb");
}
