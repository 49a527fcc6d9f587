/*
 * Connects HomeFragment's eighteen view fields and its onClick and onTouch methods to an inflated
 * layout, then undoes all of it in unbind. Six views get listeners. Four click listeners pass to
 * onClick, and two touch listeners on the maximum and minimum temperature texts pass to onTouch.
 * Each view with a listener is kept in its own field so that unbind can remove the listener.
 */
package com.app.mesure.ui.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.mesure.R;
import com.github.mikephil.charting.charts.LineChart;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These six fields hold the views that carry listeners, and only unbind reads them.
   */
  private View view2131558638;

  private View view2131558619;

  private View view2131558620;

  private View view2131558635;

  private View view2131558636;

  private View view2131558637;

  /**
   * Lint warns when a touch listener is set on a view without performClick handling. This
   * annotation silences that warning for the two onTouch bindings.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an exception naming its description string when the layout
    // lacks the id or the view has another type, so a layout mismatch shows up as soon as the
    // fragment binds.
    target.mHomeSwitcher = Utils.findRequiredViewAsType(source, R.id.home_view_switcher, "field 'mHomeSwitcher'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.home_more, "field 'mHomeBtnMore' and method 'onClick'");
    target.mHomeBtnMore = Utils.castView(view, R.id.home_more, "field 'mHomeBtnMore'", TextView.class);
    view2131558638 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click's reset has run on the main thread, so a fast double tap reaches onClick once. The
    // flag is shared by all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHomeIvBattery = Utils.findRequiredViewAsType(source, R.id.home_temperature_state_battery, "field 'mHomeIvBattery'", ImageView.class);
    target.mHomeIvSignal = Utils.findRequiredViewAsType(source, R.id.home_temperature_state_signal, "field 'mHomeIvSignal'", ImageView.class);
    target.mHomeChart = Utils.findRequiredViewAsType(source, R.id.home_line_chart, "field 'mHomeChart'", LineChart.class);
    target.mHomePbScan = Utils.findRequiredViewAsType(source, R.id.home_temperature_scanning, "field 'mHomePbScan'", ProgressBar.class);
    target.mHistorySwitcher = Utils.findRequiredViewAsType(source, R.id.history_view_switcher, "field 'mHistorySwitcher'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.history_back, "field 'mHistoryIbBack' and method 'onClick'");
    target.mHistoryIbBack = Utils.castView(view, R.id.history_back, "field 'mHistoryIbBack'", ImageButton.class);
    view2131558619 = view;
    // All four click bindings call the same target.onClick and pass the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_cloud, "field 'mHistoryBtnCloud' and method 'onClick'");
    target.mHistoryBtnCloud = Utils.castView(view, R.id.history_cloud, "field 'mHistoryBtnCloud'", TextView.class);
    view2131558620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHistoryTvTitle = Utils.findRequiredViewAsType(source, R.id.history_title, "field 'mHistoryTvTitle'", TextView.class);
    target.mHistoryChart = Utils.findRequiredViewAsType(source, R.id.history_line_chart, "field 'mHistoryChart'", LineChart.class);
    target.mHistoryWeb = Utils.findRequiredViewAsType(source, R.id.history_web_view, "field 'mHistoryWeb'", WebView.class);
    target.mHistoryCalendar = Utils.findRequiredViewAsType(source, R.id.history_calendar, "field 'mHistoryCalendar'", MaterialCalendarView.class);
    target.mHomeIvBody = Utils.findRequiredViewAsType(source, R.id.home_temperature_body, "field 'mHomeIvBody'", ImageView.class);
    target.mHomeIvColumn = Utils.findRequiredViewAsType(source, R.id.home_temperature_column, "field 'mHomeIvColumn'", ImageView.class);
    target.mHomeTvCurrent = Utils.findRequiredViewAsType(source, R.id.home_temperature_current, "field 'mHomeTvCurrent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_temperature_maximum, "field 'mHomeTvMaximum' and method 'onTouch'");
    target.mHomeTvMaximum = Utils.castView(view, R.id.home_temperature_maximum, "field 'mHomeTvMaximum'", TextView.class);
    view2131558635 = view;
    // The boolean from target.onTouch is returned as is: true consumes the event, and false lets
    // the view handle it normally.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_temperature_minimum, "field 'mHomeTvMinimum' and method 'onTouch'");
    target.mHomeTvMinimum = Utils.castView(view, R.id.home_temperature_minimum, "field 'mHomeTvMinimum'", TextView.class);
    view2131558636 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    // This view has no field in the fragment. It is bound only for its click and kept here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.home_disconnect, "method 'onClick'");
    view2131558637 = view;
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
    HomeFragment target = this.target;
    // Guards against unbinding twice, since target is set to null right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping the old view tree reachable after its
    // views are gone.
    target.mHomeSwitcher = null;
    target.mHomeBtnMore = null;
    target.mHomeIvBattery = null;
    target.mHomeIvSignal = null;
    target.mHomeChart = null;
    target.mHomePbScan = null;
    target.mHistorySwitcher = null;
    target.mHistoryIbBack = null;
    target.mHistoryBtnCloud = null;
    target.mHistoryTvTitle = null;
    target.mHistoryChart = null;
    target.mHistoryWeb = null;
    target.mHistoryCalendar = null;
    target.mHomeIvBody = null;
    target.mHomeIvColumn = null;
    target.mHomeTvCurrent = null;
    target.mHomeTvMaximum = null;
    target.mHomeTvMinimum = null;

    // Each listener captures target, so removing the listeners breaks the path from the views back
    // to the fragment.
    view2131558638.setOnClickListener(null);
    view2131558638 = null;
    view2131558619.setOnClickListener(null);
    view2131558619 = null;
    view2131558620.setOnClickListener(null);
    view2131558620 = null;
    view2131558635.setOnTouchListener(null);
    view2131558635 = null;
    view2131558636.setOnTouchListener(null);
    view2131558636 = null;
    view2131558637.setOnClickListener(null);
    view2131558637 = null;
  }
}
