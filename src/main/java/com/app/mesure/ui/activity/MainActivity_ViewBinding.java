/*
 * Wires MainActivity's bottom navigation bar to the activity. The constructor looks up fifteen
 * ImageViews, an indicator, badge and icon for each of the home, account, device, setting and
 * guide tabs, and stores them in the activity's fields. It then finds the five bar containers and
 * routes all their clicks to the activity's single onClick method. Each clickable view is kept in
 * a field of its own so that unbind can later detach its listener. unbind clears every field the
 * constructor set and may run only once per binding.
 */
package com.app.mesure.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.mesure.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private MainActivity target;

  /**
   * Clickable containers are kept only so unbind can remove their listeners; each of these five
   * fields holds one bottom-bar view found in the constructor.
   */
  private View view2131558513;

  private View view2131558517;

  private View view2131558521;

  private View view2131558525;

  private View view2131558529;

  /**
   * Searches the window's decor view, so every bound id must already be in the activity's content
   * hierarchy; the activity's layout has to be set before this constructor runs.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused scratch variable: each click target is found, stored in its own field and then given
    // its listener.
    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view is not an
    // ImageView, so a layout that drops one of these ids fails at bind time rather than leaving a
    // null field.
    target.mHomeIndicator = Utils.findRequiredViewAsType(source, R.id.main_nav_home_indicator, "field 'mHomeIndicator'", ImageView.class);
    target.mHomeBadge = Utils.findRequiredViewAsType(source, R.id.main_nav_home_badge, "field 'mHomeBadge'", ImageView.class);
    target.mHomeIcon = Utils.findRequiredViewAsType(source, R.id.main_nav_home_icon, "field 'mHomeIcon'", ImageView.class);
    target.mAccountIndicator = Utils.findRequiredViewAsType(source, R.id.main_nav_account_indicator, "field 'mAccountIndicator'", ImageView.class);
    target.mAccountBadge = Utils.findRequiredViewAsType(source, R.id.main_nav_account_badge, "field 'mAccountBadge'", ImageView.class);
    target.mAccountIcon = Utils.findRequiredViewAsType(source, R.id.main_nav_account_icon, "field 'mAccountIcon'", ImageView.class);
    target.mDeviceIndicator = Utils.findRequiredViewAsType(source, R.id.main_nav_device_indicator, "field 'mDeviceIndicator'", ImageView.class);
    target.mDeviceBadge = Utils.findRequiredViewAsType(source, R.id.main_nav_device_badge, "field 'mDeviceBadge'", ImageView.class);
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.main_nav_device_icon, "field 'mDeviceIcon'", ImageView.class);
    target.mSettingIndicator = Utils.findRequiredViewAsType(source, R.id.main_nav_setting_indicator, "field 'mSettingIndicator'", ImageView.class);
    target.mSettingBadge = Utils.findRequiredViewAsType(source, R.id.main_nav_setting_badge, "field 'mSettingBadge'", ImageView.class);
    target.mSettingIcon = Utils.findRequiredViewAsType(source, R.id.main_nav_setting_icon, "field 'mSettingIcon'", ImageView.class);
    target.mGuideIndicator = Utils.findRequiredViewAsType(source, R.id.main_nav_guide_indicator, "field 'mGuideIndicator'", ImageView.class);
    target.mGuideBadge = Utils.findRequiredViewAsType(source, R.id.main_nav_guide_badge, "field 'mGuideBadge'", ImageView.class);
    target.mGuideIcon = Utils.findRequiredViewAsType(source, R.id.main_nav_guide_icon, "field 'mGuideIcon'", ImageView.class);
    // All five containers forward to the same target.onClick, so the activity must tell the tabs
    // apart by the clicked view's id; DebouncingOnClickListener suppresses rapid repeat clicks
    // before doClick is reached.
    view = Utils.findRequiredView(source, R.id.main_bottom_bar_home, "method 'onClick'");
    view2131558513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bottom_bar_account, "method 'onClick'");
    view2131558517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bottom_bar_device, "method 'onClick'");
    view2131558521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bottom_bar_setting, "method 'onClick'");
    view2131558525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_bottom_bar_guide, "method 'onClick'");
    view2131558529 = view;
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
    // Local copy keeps the activity reachable for the field clearing below once the binding has
    // forgotten it.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields means it no longer holds views that belong to a hierarchy
    // being torn down.
    target.mHomeIndicator = null;
    target.mHomeBadge = null;
    target.mHomeIcon = null;
    target.mAccountIndicator = null;
    target.mAccountBadge = null;
    target.mAccountIcon = null;
    target.mDeviceIndicator = null;
    target.mDeviceBadge = null;
    target.mDeviceIcon = null;
    target.mSettingIndicator = null;
    target.mSettingBadge = null;
    target.mSettingIcon = null;
    target.mGuideIndicator = null;
    target.mGuideBadge = null;
    target.mGuideIcon = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // holds the activity and would otherwise keep it reachable from the view.
    view2131558513.setOnClickListener(null);
    view2131558513 = null;
    view2131558517.setOnClickListener(null);
    view2131558517 = null;
    view2131558521.setOnClickListener(null);
    view2131558521 = null;
    view2131558525.setOnClickListener(null);
    view2131558525 = null;
    view2131558529.setOnClickListener(null);
    view2131558529 = null;
  }
}
