/*
 * Looks up LaunchActivity's view switcher and next button in the activity's view tree and stores
 * them in the activity's fields. It sends the button's clicks to the activity's onClick. unbind
 * clears those fields and the listener, and may run only once.
 */
package com.app.mesure.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.mesure.R;

/**
 * Binds LaunchActivity's switcher and next button, and routes the button's clicks to onClick.
 */
public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  private View viewLaunchNext;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    // The decor view is the root of the whole window, so views from the activity's content layout
    // are found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is absent or the type
    // does not match, rather than leaving the field null.
    target.mLaunchSwitcher = Utils.findRequiredViewAsType(source, R.id.launch_view_switcher, "field 'mLaunchSwitcher'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.launch_next, "field 'mLaunchBtnNext' and method 'onClick'");
    target.mLaunchBtnNext = Utils.castView(view, R.id.launch_next, "field 'mLaunchBtnNext'", Button.class);
    // The view is kept so unbind can detach its listener even after the activity's field is
    // cleared.
    viewLaunchNext = view;
    // The debouncing listener drops a further click that lands before the main thread has
    // re-enabled clicks, so a double tap gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLaunchSwitcher = null;
    target.mLaunchBtnNext = null;

    viewLaunchNext.setOnClickListener(null);
    viewLaunchNext = null;
  }
}
