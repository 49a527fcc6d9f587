/*
 * Binds SettingFragment's four setting rows and the clear row. Each row except clear has an
 * ImageButton switch and a TextView state label. All nine clickable views share the fragment's
 * onClick, so tapping a label or its switch reaches the same method with a different view. The
 * private view fields mirror each listener so unbind can detach it after clearing the eight
 * fragment fields. A second unbind throws.
 */
package com.app.mesure.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.mesure.R;

/**
 * Binds SettingFragment's switches and state labels, and routes their clicks and the clear row's to
 * onClick.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * The switch and the label of one row are kept apart so both listeners can be removed.
   */
  private View viewSettingUnitSwitch;

  private View viewSettingUnitState;

  private View viewSettingLimitSwitch;

  private View viewSettingLimitState;

  private View viewSettingConnectionSwitch;

  private View viewSettingConnectionState;

  private View viewSettingModeSwitch;

  private View viewSettingModeState;

  /**
   * The clear row has a listener but no fragment field, so the fragment never holds this view.
   */
  private View viewSettingClear;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Finding the switch fails with a message naming both the field and onClick if the layout
    // lacks the id.
    view = Utils.findRequiredView(source, R.id.setting_unit_switch, "field 'mSettingIbUnit' and method 'onClick'");
    target.mSettingIbUnit = Utils.castView(view, R.id.setting_unit_switch, "field 'mSettingIbUnit'", ImageButton.class);
    viewSettingUnitSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The unit label is clickable as well as the switch, which gives a larger tap area. onClick
    // must treat both ids for a row as one action.
    view = Utils.findRequiredView(source, R.id.setting_unit_state, "field 'mSettingTvUnit' and method 'onClick'");
    target.mSettingTvUnit = Utils.castView(view, R.id.setting_unit_state, "field 'mSettingTvUnit'", TextView.class);
    viewSettingUnitState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The limit switch is cast to ImageButton. A layout that uses another widget type here fails
    // at bind time, not at click time.
    view = Utils.findRequiredView(source, R.id.setting_limit_switch, "field 'mSettingIbLimit' and method 'onClick'");
    target.mSettingIbLimit = Utils.castView(view, R.id.setting_limit_switch, "field 'mSettingIbLimit'", ImageButton.class);
    viewSettingLimitSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The limit label follows the same pattern: it is stored in the fragment and in a private
    // field for unbind.
    view = Utils.findRequiredView(source, R.id.setting_limit_state, "field 'mSettingTvLimit' and method 'onClick'");
    target.mSettingTvLimit = Utils.castView(view, R.id.setting_limit_state, "field 'mSettingTvLimit'", TextView.class);
    viewSettingLimitState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The connection switch and label follow the same pairing. onClick must list every one of the
    // nine ids it handles.
    view = Utils.findRequiredView(source, R.id.setting_connection_switch, "field 'mSettingIbConnection' and method 'onClick'");
    target.mSettingIbConnection = Utils.castView(view, R.id.setting_connection_switch, "field 'mSettingIbConnection'", ImageButton.class);
    viewSettingConnectionSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_connection_state, "field 'mSettingTvConnection' and method 'onClick'");
    target.mSettingTvConnection = Utils.castView(view, R.id.setting_connection_state, "field 'mSettingTvConnection'", TextView.class);
    viewSettingConnectionState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The mode switch is the last ImageButton. The fragment updates its image through
    // mSettingIbMode.
    view = Utils.findRequiredView(source, R.id.setting_mode_switch, "field 'mSettingIbMode' and method 'onClick'");
    target.mSettingIbMode = Utils.castView(view, R.id.setting_mode_switch, "field 'mSettingIbMode'", ImageButton.class);
    viewSettingModeSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The mode label is the last of the eight views that are stored on the fragment.
    view = Utils.findRequiredView(source, R.id.setting_mode_state, "field 'mSettingTvMode' and method 'onClick'");
    target.mSettingTvMode = Utils.castView(view, R.id.setting_mode_state, "field 'mSettingTvMode'", TextView.class);
    viewSettingModeState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredView is still used, so a missing clear row fails here even though no field needs
    // it.
    view = Utils.findRequiredView(source, R.id.setting_clear, "method 'onClick'");
    viewSettingClear = view;
    // Repeat taps on clear are debounced like the others, which limits how often one fast double
    // tap can trigger it.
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
    SettingFragment target = this.target;
    // The guard turns a second unbind into an IllegalStateException rather than a
    // NullPointerException further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Exactly eight fields are cleared, because the clear row has none.
    target.mSettingIbUnit = null;
    target.mSettingTvUnit = null;
    target.mSettingIbLimit = null;
    target.mSettingTvLimit = null;
    target.mSettingIbConnection = null;
    target.mSettingTvConnection = null;
    target.mSettingIbMode = null;
    target.mSettingTvMode = null;

    // All nine listeners are removed, including the clear row's, so none still refers to the
    // fragment.
    viewSettingUnitSwitch.setOnClickListener(null);
    viewSettingUnitSwitch = null;
    viewSettingUnitState.setOnClickListener(null);
    viewSettingUnitState = null;
    viewSettingLimitSwitch.setOnClickListener(null);
    viewSettingLimitSwitch = null;
    viewSettingLimitState.setOnClickListener(null);
    viewSettingLimitState = null;
    viewSettingConnectionSwitch.setOnClickListener(null);
    viewSettingConnectionSwitch = null;
    viewSettingConnectionState.setOnClickListener(null);
    viewSettingConnectionState = null;
    viewSettingModeSwitch.setOnClickListener(null);
    viewSettingModeSwitch = null;
    viewSettingModeState.setOnClickListener(null);
    viewSettingModeState = null;
    // The clear row's listener is removed last, after the eight paired views.
    viewSettingClear.setOnClickListener(null);
    viewSettingClear = null;
  }
}
