/*
 * Returns the telephony device identifier, which needs phone-state permission and may be null.
 */
package com.app.mesure.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Utils {

    public static String getDeviceID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

}
