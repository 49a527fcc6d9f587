/*
 * Wraps a PopupWindow that sizes itself to a content view set through the nested builder. Callers
 * set the view and the outside-touch flag on the builder, call create, then showAsDropDown, and
 * later dismiss.
 */
package com.app.mesure.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow made by its builder: the content view, and whether a touch outside closes it.
 */
public class PopWindow {
    private PopupWindow mPopupWindow;

    private PopWindow(PopupWindowBuilder builder) {
        // Wrap-content sizing takes the popup's size from the content view. Passing true makes the
        // popup focusable, so it takes key input while shown.
        mPopupWindow = new PopupWindow(builder.mView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for touches outside to reach the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The builder's flag defaults to false when setOutsideTouchable is never called.
        mPopupWindow.setOutsideTouchable(builder.mOutsideTouchable);
    }

    /**
     * Returning this lets creation and showing be chained, keeping the instance for a later
     * dismiss.
     */
    public PopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View mView;
        private boolean mOutsideTouchable;

        /**
         * The context argument is accepted but not stored or used.
         */
        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            mView = view;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * If setView was never called, the PopupWindow is built with a null content view.
         */
        public PopWindow create() {
            return new PopWindow(this);
        }
    }
}
