/*
 * Shows a short toast with the given text.
 */
package com.app.mesure.util;

import android.content.Context;

public class ToastUtils {

    public static void Toast(Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
