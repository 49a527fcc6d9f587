/*
 * Supplies a Material Dialogs builder pre-styled with the app's white title and main-colour
 * widgets, buttons and items, so callers only add content and actions.
 */
package com.app.mesure.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.mesure.R;

public class DialogUtils {

    /**
     * Calling build() and then getBuilder() returns the builder with the colours applied. With
     * autoDismiss(false), button presses leave the dialog open until the caller dismisses it.
     */
    public static MaterialDialog.Builder createDialogBuilder(Context context) {
        return new MaterialDialog.Builder(context)
                .autoDismiss(false)
                .titleColor(ContextCompat.getColor(context, R.color.mColorWhite))
                .widgetColor(ContextCompat.getColor(context, R.color.mColorMain))
                .positiveColor(ContextCompat.getColor(context, R.color.mColorMain))
                .itemsColor(ContextCompat.getColor(context, R.color.mColorMain))
                .negativeColor(ContextCompat.getColor(context, R.color.mColorMain))
                .neutralColor(ContextCompat.getColor(context, R.color.mColorMain))
                .buttonRippleColor(ContextCompat.getColor(context, R.color.mColorMain))
                .build()
                .getBuilder();
    }

}
