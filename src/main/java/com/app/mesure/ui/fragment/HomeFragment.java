/*
 * Drives the home screen of a body-temperature monitor: a thermometer graphic whose column and two
 * draggable alarm labels are placed in pixels on a 25–45 °C scale, a live line chart of readings,
 * and a second page holding a calendar-driven history chart and a web view of cloud records.
 * Readings, connection changes, battery and signal levels arrive as local broadcasts that
 * mReceiver turns into label moves, alarm sounds and new chart points. Pixel scale values exist
 * only after the first layout pass, so calculateScale must run before label positions mean
 * anything. Alarm thresholds and readings stay in Celsius in the shared config and application
 * state; Fahrenheit is applied only when text, axis ranges and chart points are produced.
 */
package com.app.mesure.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.mesure.MyConstant;
import com.app.mesure.MyFilter;
import com.app.mesure.R;
import com.app.mesure.database.Temperature;
import com.app.mesure.ui.widget.ChartMarker;
import com.app.mesure.util.ChartUtils;
import com.app.mesure.util.ConfigUtils;
import com.app.mesure.util.DatabaseUtils;
import com.app.mesure.util.DialogUtils;
import com.app.mesure.util.FloatUtils;
import com.app.mesure.util.TimeUtils;
import com.app.mesure.util.ToastUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Home Fragment Class
 * Main view,including:
 * 1.show Bluetooth connection status;
 * 2.show current device temperature.
 * 3.show previous connected device temperature.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Debug Section
     */
    private static final String TAG = HomeFragment.class.getSimpleName(); // Fragment TAG

    /**
     * Class Scope Flags
     */
    private static final int SWITCHER_TYPE_HOME = 0; // Home Type
    private static final int SWITCHER_TYPE_HISTORY = 1; // History Type
    private static final int CHART_TYPE_HOME = 0; // HomeChart Type
    private static final int CHART_TYPE_HISTORY = 1; // HistoryChart Type
    /**
     * Bounds of the thermometer scale in Celsius; the 20-degree span is split into 200 steps of
     * 0.1 degree by calculateScale and updateLabels, and readings and alarm values outside it are
     * clamped to these ends.
     */
    private static final float sTemperatureMaximum = 45.0f; // Body temperature maximum value
    private static final float sTemperatureMinimum = 25.0f; // Body temperature minimum value

    /**
     * Views below are injected by ButterKnife.bind in onCreateView and are not usable before it
     * runs.
     */
    @BindView(R.id.home_view_switcher)
    ViewSwitcher mHomeSwitcher; // Home Page ViewSwitcher
    @BindView(R.id.home_line_chart)
    LineChart mHomeChart; // Home Page Line Chart
    @BindView(R.id.home_temperature_body)
    ImageView mHomeIvBody; // Body Image
    @BindView(R.id.home_temperature_column)
    ImageView mHomeIvColumn; // Column Image
    @BindView(R.id.home_temperature_current)
    TextView mHomeTvCurrent; // Current temperature
    @BindView(R.id.home_temperature_state_battery)
    ImageView mHomeIvBattery; // Battery Image
    @BindView(R.id.home_temperature_state_signal)
    ImageView mHomeIvSignal; // Signal Image
    @BindView(R.id.home_temperature_maximum)
    TextView mHomeTvMaximum; // Maximum Label
    @BindView(R.id.home_temperature_minimum)
    TextView mHomeTvMinimum; // Minimum Label
    @BindView(R.id.home_temperature_scanning)
    ProgressBar mHomePbScan; // Scanning Progress Bar
    @BindView(R.id.home_more)
    TextView mHomeBtnMore;  // History More Button

    /**
     * Views of the history page: the local chart with its calendar, and the web view that shows
     * cloud records.
     */
    @BindView(R.id.history_view_switcher)
    ViewSwitcher mHistorySwitcher; // History Page ViewSwitcher
    @BindView(R.id.history_back)
    ImageButton mHistoryIbBack; // Back Button
    @BindView(R.id.history_title)
    TextView mHistoryTvTitle; // Page Title
    @BindView(R.id.history_line_chart)
    LineChart mHistoryChart; // History Line Chart
    @BindView(R.id.history_cloud)
    TextView mHistoryBtnCloud; // Cloud Records Button
    @BindView(R.id.history_calendar)
    MaterialCalendarView mHistoryCalendar; // Calendar View
    @BindView(R.id.history_web_view)
    WebView mHistoryWeb; // Web View


    /**
     * Last reading in Celsius, kept so the current label can be repositioned when the fragment is
     * shown again.
     */
    private float mCurrentTemperature = 0.0f; // 当前温度

    /**
     * Pads date parts to at least two digits in the history "no records" text, so month 3 prints
     * as 03.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("00"); // 格式对象

    /**
     * Celsius values of the limit lines last drawn on the home chart; dragging one alarm label
     * redraws both lines and takes the other value from here.
     */
    private float mLimitLineMax = 0.0f; // 最高警报值
    private float mLimitLineMin = 0.0f; // 最低警报值

    private MaterialDialog mDialogWebView; // WebView进度对话框
    /**
     * Calendar size captured on each layout pass by the listener added in initCalendarView.
     */
    private int mCalendarHeight; // 日历View高度
    private int mCalendarWidth; // 日历View宽度

    /**
     * Unit seen when the home chart was last built; onHiddenChanged compares it with the config to
     * decide whether the chart must be rebuilt in the new unit.
     */
    private boolean isDefaultUnit; // 保存温度单位

    /**
     * Fragment Life Cycle
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view); // 注解初始化对象
        // Registered only after binding because every handled action touches bound views;
        // onDestroyView removes it, pairing registration with the view's lifetime.
        mBroadcastManager.registerReceiver(mReceiver, MyFilter.sFilter());
        isDefaultUnit = mConfig.isDefaultUnit(); // 保存温度单位
        initCalendarView();
        initTemperatureView();
        return view;
    }

    /**
     * init temperature view
     */
    private void initTemperatureView() {
        // View heights are zero until layout, so the scale is computed from a layout callback
        // instead of here; one shared listener is attached to all five views.
        ViewTreeObserver observerBody = mHomeIvBody.getViewTreeObserver();
        ViewTreeObserver observerColumn = mHomeIvColumn.getViewTreeObserver();
        ViewTreeObserver observerCurrent = mHomeTvCurrent.getViewTreeObserver();
        ViewTreeObserver observerMaximum = mHomeTvMaximum.getViewTreeObserver();
        ViewTreeObserver observerMinimum = mHomeTvMinimum.getViewTreeObserver();
        observerBody.addOnGlobalLayoutListener(mGlobalLayoutListener);
        observerColumn.addOnGlobalLayoutListener(mGlobalLayoutListener);
        observerCurrent.addOnGlobalLayoutListener(mGlobalLayoutListener);
        observerMaximum.addOnGlobalLayoutListener(mGlobalLayoutListener);
        observerMinimum.addOnGlobalLayoutListener(mGlobalLayoutListener);
    }


    /**
     * 全局监听器,计算每个刻度像素,仅执行一次
     */
    private boolean isObserver = false; // 保存监听标志,防止重复监听
    /**
     * The isObserver flag lets calculateScale run once even though the listener is registered on
     * five views and may be called for each of them.
     */
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!isObserver) {
                isObserver = true;
                // Detaching from every view stops further layout callbacks from reaching this
                // listener after the scale has been set.
                mHomeIvBody.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHomeIvColumn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHomeTvCurrent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHomeTvMaximum.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHomeTvMinimum.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                calculateScale();
            }
        }
    };
    /**
     * mScalePer is pixels per 0.1 °C step, mScaleTop the y offset of the 45 °C mark, mScaleBottom
     * the y offset of the 25 °C mark, all relative to the thermometer's layout.
     */
    private int mScalePer;
    private int mScaleTop;
    private int mScaleBottom;

    /**
     * calculate the column height in pixels per 0.1 degree Celsius.
     */
    private void calculateScale() {
        // Usable height is the body image minus half the current label (so the label can centre on
        // the top mark) minus the column image, split into 200 steps with integer division; e.g.
        // body 700, label 40, column 60 gives (700 − 20 − 60) / 200 = 3 px, so up to 199 leftover
        // pixels are ignored.
        mScalePer = (mHomeIvBody.getHeight() - mHomeTvCurrent.getHeight() / 2 - mHomeIvColumn.getHeight()) / 200;
        // Continuing the example, the top mark is at 20 and the bottom mark at 20 + 3 × 200 = 620.
        mScaleTop = mHomeTvCurrent.getHeight() / 2;
        mScaleBottom = mScaleTop + mScalePer * 200;
        // Labels and the scanning indicator are shown only now, once positions can be computed.
        mHomePbScan.setVisibility(View.VISIBLE);
        mHomeTvMaximum.setVisibility(View.VISIBLE);
        mHomeTvMinimum.setVisibility(View.VISIBLE);
        // Places the current label at the 25 °C mark with placeholder text, then the alarm labels
        // at the stored thresholds, and empties the home chart until readings arrive.
        resetLabelCurrent();
        updateLabels(mHomeTvMaximum, mConfig.getAlarmMaximumValue());
        updateLabels(mHomeTvMinimum, mConfig.getAlarmMinimumValue());
        clearLineChart(mHomeChart);
    }

    /**
     * 更新各标签数据
     *
     * @param view        View
     * @param temperature 更新值
     */
    private void updateLabels(View view, float temperature) {
        // 判断并设置最值
        float value = temperature;
        // Only the position is clamped; the original temperature is still passed on for the label
        // text below.
        if (value <= sTemperatureMinimum) value = sTemperatureMinimum;
        if (value >= sTemperatureMaximum) value = sTemperatureMaximum;
        // 计算并设置高度值
        float scaledPosition = FloatUtils.add(mScaleTop, FloatUtils.multiply(FloatUtils.multiply(FloatUtils.subtract(sTemperatureMaximum, value), 10), mScalePer));
        // y of the mark is top + (45 − value) × 10 steps × pixels per step; with top 20 and 3 px
        // per step, 37.5 °C gives 20 + 75 × 3 = 245.
        int positionY = (int) scaledPosition;
        switch (view.getId()) {
            case R.id.home_temperature_current:
                // Subtracting half the label height centres the label on the mark, so a 40 px
                // label at 245 gets top margin 225.
                int h_current = positionY - mHomeTvCurrent.getHeight() / 2;
                setLayout(mHomeTvCurrent, mHomeTvCurrent.getLeft(), h_current);
                // The column grows up from the bottom of the body image to the mark; with a 700 px
                // body and mark at 245 it is 455 px tall.
                setColumn(mHomeIvColumn, mHomeIvBody.getHeight() - positionY);
                // A reading of 46.2 sits at the 45 mark but its text still shows 46.2 in the
                // chosen unit.
                setLabelsValue(mHomeTvCurrent, temperature);
                break;
            case R.id.home_temperature_maximum:
                // Alarm labels rest half transparent; dragging or an active alarm raises them to
                // full opacity.
                view.setAlpha(0.5f);
                int h_max = positionY - mHomeTvMaximum.getHeight() / 2;
                setLayout(mHomeTvMaximum, mHomeTvMaximum.getLeft(), h_max);
                setLabelsValue(mHomeTvMaximum, temperature);
                break;
            case R.id.home_temperature_minimum:
                view.setAlpha(0.5f);
                int h_min = positionY - mHomeTvMinimum.getHeight() / 2;
                setLayout(mHomeTvMinimum, mHomeTvMinimum.getLeft(), h_min);
                setLabelsValue(mHomeTvMinimum, temperature);
                break;
        }
    }

    /**
     * Reset current label's position and set default value.
     */
    private void resetLabelCurrent() {
        // Moving to the 25 °C end keeps the column at its lowest length while the label is hidden
        // and shows "--/--" once made visible.
        updateLabels(mHomeTvCurrent, sTemperatureMinimum);
        mHomeTvCurrent.setText("--/--");
        mHomeTvCurrent.setVisibility(View.INVISIBLE);
    }


    /**
     * 重置控件位置
     *
     * @param view View
     */
    private void setLayout(View view, int x, int y) {
        // The view is placed by its left and top margins inside the RelativeLayout; the new
        // parameters keep the old width and height.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(x, y, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 重置体温柱长度
     *
     * @param height 实际高度
     */
    private void setColumn(View view, int height) {
        // Unlike setLayout this edits the existing parameters, so the column keeps its other
        // layout settings and only its height changes.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 更新温度
     *
     * @param temperature 当前温度
     */
    private void setLabelsValue(View view, float temperature) {
        String str_unit;
        // The temperature arrives in Celsius and is converted here only for display, leaving
        // stored values in Celsius.
        if (mConfig.isDefaultUnit()) {
            str_unit = getString(R.string.str_setting_c);
        } else {
            temperature = FloatUtils.convertUnitC2F(temperature);
            str_unit = getString(R.string.str_setting_f);
        }
        // The current reading shows two decimals and alarm labels one, so 37.5 prints as 37.50 and
        // 37.5 respectively.
        DecimalFormat decimalFormat_current = new DecimalFormat(".00");
        DecimalFormat decimalFormat_other = new DecimalFormat(".0");
        switch (view.getId()) {
            case R.id.home_temperature_current:
                String str_current = decimalFormat_current.format(temperature);
                mHomeTvCurrent.setText(String.format("%s%s", str_current, str_unit));
                break;
            case R.id.home_temperature_maximum:
                String str_max = decimalFormat_other.format(temperature);
                mHomeTvMaximum.setText(String.format("%s%s", str_max, str_unit));
                break;
            case R.id.home_temperature_minimum:
                String str_min = decimalFormat_other.format(temperature);
                mHomeTvMinimum.setText(String.format("%s%s", str_min, str_unit));
                break;
        }
    }

    /**
     * mLastY holds the raw screen y of the previous touch event; mLastTemp the alarm value the
     * dragged label currently stands for, saved on release.
     */
    private int mLastY; // 上次触碰位置
    private float mLastTemp; // 最新温度值

    /**
     * 拖动时更新各控件位置
     *
     * @param view  触摸view
     * @param event 触摸事件
     * @return true不将touch事件继续传递
     */
    @OnTouch({R.id.home_temperature_maximum, R.id.home_temperature_minimum})
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates are used because the label itself moves during the drag, which
        // would shift view-relative coordinates.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Seeding mLastTemp with the stored threshold means a tap without any move saves
                // the unchanged value on release.
                mLastY = (int) event.getRawY();
                // 未拖动时保存原警报值
                mLastTemp = view.getId() == R.id.home_temperature_maximum ? mConfig.getAlarmMaximumValue() : mConfig.getAlarmMinimumValue();
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY is refreshed after each move, so dy is the shift since the previous event
                // and is added to the label's current top.
                int dy = (int) event.getRawY() - mLastY; // 计算偏移
                int top = view.getTop() + dy; // 计算浮标的顶部位置
                // 判断并调整位置,themperature以刻度高度为准
                switch (view.getId()) {
                    case R.id.home_temperature_maximum:
                        mHomeTvMaximum.setAlpha(1.0f);
                        // The maximum label can go up until its centre reaches the 45 °C mark and
                        // down until it touches the top of the minimum label, so the two never
                        // overlap.
                        int maxTop = mScaleTop - mHomeTvMaximum.getHeight() / 2;
                        int maxBottom = mHomeTvMinimum.getTop() - mHomeTvMaximum.getHeight();
                        if (top <= maxTop) {
                            top = maxTop;
                        } else if (top >= maxBottom) {
                            top = maxBottom;
                        }
                        // Converts the label centre back to whole steps from the top; with label
                        // height 40, top 205, mark at 20 and 3 px per step, (20 + 205 − 20) / 3 =
                        // 68 steps, giving 45 − 6.8 = 38.2 °C.
                        int i_max = (mHomeTvMaximum.getHeight() / 2 + top - mScaleTop) / mScalePer;
                        mLastTemp = FloatUtils.subtract(sTemperatureMaximum, FloatUtils.multiply(i_max, 0.1f));
                        setLayout(mHomeTvMaximum, mHomeTvMaximum.getLeft(), top);
                        setLabelsValue(mHomeTvMaximum, mLastTemp);
                        // The home chart's limit lines follow the drag live; the minimum line
                        // keeps its last drawn value.
                        updateChartLimit(mLastTemp, mLimitLineMin);
                        break;
                    case R.id.home_temperature_minimum:
                        mHomeTvMinimum.setAlpha(1.0f);
                        // The minimum label can rise only to the bottom of the maximum label and
                        // sink until its centre reaches the 25 °C mark.
                        int minTop = mHomeTvMaximum.getBottom();
                        int minBottom = mScaleBottom - mHomeTvMinimum.getHeight() / 2;
                        if (top <= minTop) {
                            top = minTop;
                        } else if (top >= minBottom) {
                            top = minBottom;
                        }
                        // Same step conversion as for the maximum label, still counted down from
                        // the 45 °C mark.
                        int i_min = (mHomeTvMinimum.getHeight() / 2 + top - mScaleTop) / mScalePer;
                        mLastTemp = FloatUtils.subtract(sTemperatureMaximum, FloatUtils.multiply(i_min, 0.1f));
                        setLayout(mHomeTvMinimum, mHomeTvMinimum.getLeft(), top);
                        setLabelsValue(mHomeTvMinimum, mLastTemp);
                        updateChartLimit(mLimitLineMax, mLastTemp);
                        break;
                }
                // Updated only after the new position is applied so the next move measures from
                // here.
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 根据view，保存警报值
                switch (view.getId()) {
                    case R.id.home_temperature_maximum:
                        mHomeTvMaximum.setAlpha(0.5f);
                        // The threshold is persisted only on release, not during the drag.
                        ConfigUtils.setConfig(mActivity, MyConstant.SP_SETTING_ALARM_MAXIMUM, mLastTemp);
                        break;
                    case R.id.home_temperature_minimum:
                        mHomeTvMinimum.setAlpha(0.5f);
                        ConfigUtils.setConfig(mActivity, MyConstant.SP_SETTING_ALARM_MINIMUM, mLastTemp);
                        break;
                }
                // Reloads the application-wide config and the local copy so alarm checks and later
                // redraws use the new threshold.
                mApplication.setConfig(ConfigUtils.getConfig(mActivity)); // 更新配置
                mConfig = mApplication.getConfig(); // 重载Config对象
                break;
        }
        // Returning true for every action keeps the touch stream on the label, so moves and the
        // release are delivered here.
        return true;
    }

    /**
     * X-axis formatters
     */
    private IAxisValueFormatter mHomeXAxisFormatter = new IAxisValueFormatter() {
        // Home chart x values are offsets from the application's initial time, which is passed
        // along for formatting.
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return TimeUtils.sConvertTimeSecondToTimeString(mApplication.getInitialTime(), value);
        }
    };
    /**
     * History chart x values are formatted on their own, without the initial time.
     */
    private IAxisValueFormatter mHistoryXAxisFormatter = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return TimeUtils.sConvertTimeSecondToTimeString(value);
        }
    };

    /**
     * 重置图表
     *
     * @param chart
     */
    private void initLineChart(LineChart chart, int type, LineData data) {
        // Configures either chart: dragging on, zoom off, no legend or right axis, bottom x axis,
        // left y axis with fixed label count and the shared unit formatter.
        chart.getDescription().setEnabled(false); // 不显示描述
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false); // 不支持xy比例放大
        chart.setDrawGridBackground(false); // 背景
        chart.setPinchZoom(false);
        Legend legend = chart.getLegend();
        legend.setEnabled(false); // 不显示legend
        chart.setNoDataText(getString(R.string.str_no_device_connected));
        chart.setNoDataTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        YAxis rightAxis = chart.getAxisRight(); // YAxis--Right
        rightAxis.setEnabled(false);
        final XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        xAxis.setAxisLineColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        final YAxis yAxis = chart.getAxisLeft(); // YAxis--Left
        yAxis.setTextSize(8f);
        yAxis.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        yAxis.setAxisLineColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        yAxis.setDrawLimitLinesBehindData(false);
        yAxis.setDrawTopYLabelEntry(true);
        // The same formatter instance serves both charts and reads the unit from the config each
        // time it formats a label.
        yAxis.setValueFormatter(yAxisValueFormatter);
        // Forcing 5 labels spreads them evenly over the fixed range set below, so in Celsius they
        // fall at 25, 30, 35, 40 and 45.
        yAxis.setLabelCount(5, true);

        ChartMarker marker = new ChartMarker(mActivity, R.layout.item_marker);
        // The home chart stays plain and its marker gets the initial time to show point times; the
        // history chart gets grid lines and horizontal scaling.
        switch (type) {
            case CHART_TYPE_HOME:
                xAxis.setDrawGridLines(false); // 不显示x轴网格
                xAxis.setValueFormatter(mHomeXAxisFormatter); // 设置轴显示Formatter
                yAxis.setDrawGridLines(false); // 不显示y轴网格
                marker.setInitTime(mApplication.getInitialTime());
                break;
            case CHART_TYPE_HISTORY:
                chart.setScaleXEnabled(true);
                xAxis.setDrawGridLines(true);
                xAxis.setValueFormatter(mHistoryXAxisFormatter); // 设置轴显示Formatter
                yAxis.setDrawGridLines(true);
                break;
            default:
                break;
        }


        marker.setChartView(chart);
        chart.setMarker(marker);
        xAxis.setEnabled(true);
        yAxis.setEnabled(true);
        // An empty LineData is set when none is given, so updateLineChart can add data sets to the
        // result of getData.
        if (data != null) {
            chart.setData(data);
        } else {
            chart.setData(new LineData());
        }
        // 设置温度单位
        if (mConfig.isDefaultUnit()) {
            // The y range is fixed to the thermometer scale, converted when Fahrenheit is
            // selected, so clamped readings always fit.
            chart.getAxisLeft().setAxisMaximum(sTemperatureMaximum);
            chart.getAxisLeft().setAxisMinimum(sTemperatureMinimum);
        } else {
            chart.getAxisLeft().setAxisMaximum(FloatUtils.convertUnitC2F(sTemperatureMaximum));
            chart.getAxisLeft().setAxisMinimum(FloatUtils.convertUnitC2F(sTemperatureMinimum));
        }
        // Limit lines are always drawn on the home chart, whichever chart is being set up, and
        // only once it holds data.
        updateChartLimit(mConfig.getAlarmMaximumValue(), mConfig.getAlarmMinimumValue());
    }

    /**
     * 清空图表
     *
     * @param chart
     */
    private void clearLineChart(LineChart chart) {
        // clear removes the data, so getLineData returns null afterwards; updateLineChart relies
        // on that to rebuild the chart on the next reading.
        chart.clear();
        // 设置无数据提示
        chart.setNoDataText(getString(R.string.str_no_device_connected));
        chart.setNoDataTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
    }

    /**
     * 更新图表数据
     */
    private void refreshLineChart(LineChart chart) {
        // Rebuilds the home chart from stored readings, used when the unit changes so earlier
        // points are converted too.
        clearLineChart(chart);
        // Queries by the connection's start time, so only readings of the current connection are
        // charted.
        List<Temperature> temperatures = DatabaseUtils.sQueryTemperatures(mTemperatureDao, mApplication.getConnectedUtc());
        // Without a live connection, a recorded connection time or any rows, the chart stays
        // cleared and shows the no-device text.
        if (mApplication.isConnected() && mApplication.getConnectedUtc() != 0 && temperatures.size() > 0) {
            LineData lineData = ChartUtils.sTemperatureListToLineData(mActivity, temperatures, mApplication.getInitialTime(), mConfig.isDefaultUnit());
            initLineChart(chart, CHART_TYPE_HOME, lineData);
        }
    }

    /**
     * 实时更新图表最新数据
     *
     * @param temperature
     */
    private void updateLineChart(float temperature, long utc) {
        // Stays 0 when the chart has no data set yet, so the first reading is measured from the
        // chart origin.
        float xPrevious = 0f;
        // Clamping happens in Celsius before conversion, keeping the point inside the axis range
        // set by initLineChart.
        if (temperature >= sTemperatureMaximum) {
            temperature = sTemperatureMaximum;
        }
        if (temperature <= sTemperatureMinimum) {
            temperature = sTemperatureMinimum;
        }
        // 根据单位更新点
        if (!mConfig.isDefaultUnit()) {
            // Points are stored in the display unit, which is why a unit change requires
            // refreshLineChart.
            temperature = FloatUtils.convertUnitC2F(temperature);
        }
        /* 如果图表无数据,则重新设置图表 */
        if (mHomeChart.getLineData() == null) {
            // A chart emptied by clearLineChart has null data and must be configured again before
            // points can be added.
            initLineChart(mHomeChart, CHART_TYPE_HOME, null); //清空后重置图表参数
        }
        // 根据当前时间与初始时间的时间差计算x点
        float xCurrent = TimeUtils.sCalculateDifference(utc, mApplication.getInitialTime());
        // 如果Data中不存在DataSet,则直接创建并添加后更新图表
        LineData data = mHomeChart.getData();
        // Points are appended to the last data set; with no sets the index is −1 and the library
        // returns null.
        ILineDataSet lineDataSet = data.getDataSetByIndex(data.getDataSetCount() - 1);
        // The very first reading creates the initial data set before any gap check.
        if (lineDataSet == null) {
            lineDataSet = ChartUtils.sCreateLineDataSet(mActivity);
            data.addDataSet(lineDataSet);
        } else {
            // 否则判断上次更新时间,大于60则重建新DataSet进行添加
            xPrevious = data.getXMax();
        }
        // A gap of more than 60 between the newest point and this reading starts a new data set,
        // so the line breaks instead of bridging the gap; last x 120 and new x 200 differ by 80,
        // opening a new set.
        float xDifference = xCurrent - xPrevious;
        if (xDifference > 60) {
            LineDataSet nextLineDataSet = ChartUtils.sCreateLineDataSet(mActivity);
            data.addDataSet(nextLineDataSet);
        }
        // The entry always goes to the last set, which is the new one when a gap was found.
        data.addEntry(new Entry(xCurrent, temperature), data.getDataSetCount() - 1);
        // 通知数据已更新
        data.notifyDataChanged();
        // Both notifications are needed: the data recomputes its extents and the chart its axes;
        // then the window is capped at 1800 x units and scrolled to the newest point so the chart
        // follows live readings.
        mHomeChart.notifyDataSetChanged();
        // 设置视野
        mHomeChart.setVisibleXRangeMaximum(30 * 60); // 设置视野XLabel，30*60 = 30分钟
        // 设置最新视野
        mHomeChart.moveViewToX(data.getXMax()); // 设置动态滑动视野
    }

    /**
     * Y-Value formatter
     */
    IAxisValueFormatter yAxisValueFormatter = new IAxisValueFormatter() {
        // Adds the unit sign to the raw axis value from String.valueOf, so 35.0 becomes "35.0℃".
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (mConfig.isDefaultUnit()) {
                return String.valueOf(value) + "℃";
            } else {
                return String.valueOf(value) + "℉";
            }
        }
    };

    /**
     * 重设图表警报
     *
     * @param max 最大值
     * @param min 最小值
     */
    private void updateChartLimit(float max, float min) {
        // Does nothing while the home chart has no data, e.g. after a disconnect cleared it;
        // initLineChart calls it again once data exists.
        if (mHomeChart.getLineData() != null) {
            DecimalFormat decimalFormat = new DecimalFormat(".0");
            if (mHomeChart != null) {
                YAxis axis = mHomeChart.getAxisLeft();
                // Removing all lines first keeps exactly one maximum and one minimum line on the
                // axis.
                axis.removeAllLimitLines();
                mHomeChart.invalidate();
                float maxValue;
                float minValue;
                String str_unit;
                if (mConfig.isDefaultUnit()) {
                    str_unit = getString(R.string.str_setting_c);
                    // Thresholds arrive in Celsius and are converted only for the drawn position
                    // and label text, which has one decimal.
                    maxValue = max;
                    minValue = min;
                } else {
                    str_unit = getString(R.string.str_setting_f);
                    maxValue = FloatUtils.convertUnitC2F(max);
                    minValue = FloatUtils.convertUnitC2F(min);
                }
                LimitLine limitLineMax = new LimitLine(maxValue, decimalFormat.format(maxValue) + str_unit);
                limitLineMax.setTextSize(8f);
                limitLineMax.setTextColor(ContextCompat.getColor(mActivity, R.color.mColorRed));
                limitLineMax.setLineColor(ContextCompat.getColor(mActivity, R.color.mColorRed));
                limitLineMax.setLineWidth(0.5f);
                limitLineMax.enableDashedLine(10f, 5f, 0f);
                limitLineMax.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);

                LimitLine limitLineMin = new LimitLine(minValue, decimalFormat.format(minValue) + str_unit);
                limitLineMin.setTextSize(8f);
                limitLineMin.setTextColor(ContextCompat.getColor(mActivity,R.color.mColorMainDark));
                limitLineMin.setLineColor(ContextCompat.getColor(mActivity,R.color.mColorMainDark));
                limitLineMin.setLineWidth(0.5f);
                limitLineMin.enableDashedLine(10f, 5f, 0f);
                limitLineMin.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);

                axis.addLimitLine(limitLineMax);
                axis.addLimitLine(limitLineMin);

                // The Celsius values are saved so a drag of one label can redraw the other line
                // unchanged.
                mLimitLineMax = max;
                mLimitLineMin = min;
            }
        }
    }

    /**
     * history cloud records
     */
    private void showCloudView(String uuid, String user_id, String unit) {
        // Shows an indeterminate progress dialog while the cloud records page loads; its cancel
        // button also stops the load.
        MaterialDialog.Builder builder = DialogUtils.createDialogBuilder(mActivity);
        builder.content(R.string.str_history_loading)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .canceledOnTouchOutside(false)
                .negativeText(R.string.str_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        mHistoryWeb.stopLoading();
                    }
                }).build();
        // The dialog is kept in a field so the page-finished callback can close it.
        mDialogWebView = builder.build();
        mDialogWebView.show();

        mHistoryWeb.getSettings().setJavaScriptEnabled(true);
        // The device id, account id and unit text are inserted into the page request as query
        // parameters.
        mHistoryWeb.loadUrl(String.format("http://records.example/datatest.php?device=%s&user_id=%s&uint_type=%s", uuid, user_id, unit));

        // Closes the progress dialog when the page finishes loading.
        mHistoryWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mDialogWebView.cancel();
            }
        });

        mHistoryWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ToastUtils.Toast(mActivity, "WebView Clicked");
            }
        });

        // Installs the move-swallowing touch listener defined below.
        mHistoryWeb.setOnTouchListener(new WebViewTouchListener());
    }

    /**
     * Consume the first move events after a single-finger touch down on the web view
     */
    private int mTouchCounter = 0; // remaining move events to consume

    /**
     * Swallows the first three single-finger move events after each touch down and passes all
     * other events to the web view; the counter lives in the fragment field mTouchCounter.
     */
    private class WebViewTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Multi-finger gestures are never intercepted.
            if (event.getPointerCount() > 1) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Returning true consumes the event, so the web view does not see it; after three
                // consumed moves, later moves pass through.
                if (mTouchCounter != 0) {
                    mTouchCounter--;
                    return true;
                }
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Each new single-finger touch restarts the count; the down event itself still
                // reaches the web view.
                mTouchCounter = 3;
                return false;
            }
            return false;
        }
    }

    /**
     * 根据当前温度值播放或停止警报
     *
     * @param value 当前温度值
     */
    private void setLimitAlarmSound(float value) {
        // Nothing changes while limit alarms are disabled, including labels left in an alarm
        // style.
        if (mConfig.isAlarmLimit()) {
            // Readings and thresholds are both Celsius and compared inclusively; a reading at or
            // above the maximum is handled first, so the minimum is checked only below it.
            if (value >= mConfig.getAlarmMaximumValue()) {
                playSound(0, 0);
                mHomeTvMaximum.setAlpha(1.0f);
                mHomeTvMaximum.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.ic_label_maximum_alarm));
            } else if (value <= mConfig.getAlarmMinimumValue()) {
                playSound(0, 0);
                mHomeTvMinimum.setAlpha(1.0f);
                mHomeTvMinimum.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.ic_label_minimum_alarm));
            } else {
                // Inside the limits both labels return to their dimmed default look and any sound
                // is stopped.
                mHomeTvMaximum.setAlpha(0.5f);
                mHomeTvMaximum.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.ic_label_maximum_default));
                mHomeTvMinimum.setAlpha(0.5f);
                mHomeTvMinimum.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.ic_label_minimum_default));
                stopSound(0);
            }
        }
    }

    /**
     * 切换视图
     *
     * @param switcher   目标view
     * @param isAnimRTOL 是否有动画
     */
    private void setSwitcherView(int type, ViewSwitcher switcher, int view, boolean isAnimRTOL) {
        // Child 0 slides in from the left and any other child from the right; without animation
        // both are cleared so the switch is instant.
        if (isAnimRTOL) {
            // 有动画
            if (view == 0) {
                switcher.setInAnimation(mActivity, R.anim.slide_in_left);
                switcher.setOutAnimation(mActivity, R.anim.slide_out_right);
            } else {
                switcher.setInAnimation(mActivity, R.anim.slide_in_right);
                switcher.setOutAnimation(mActivity, R.anim.slide_out_left);
            }
        } else {
            // 设置null
            switcher.setInAnimation(null);
            switcher.setOutAnimation(null);
        }
        // The shown child index is saved in the application so other code can read which page each
        // switcher shows.
        switcher.setDisplayedChild(view);
        // 保存当前View
        switch (type) {
            case SWITCHER_TYPE_HOME:
                mApplication.setCurrentViewHome(view);
                break;
            case SWITCHER_TYPE_HISTORY:
                mApplication.setCurrentViewHistory(view);
                // The history page title and cloud button follow the shown child: local records
                // show the cloud button, cloud records hide it.
                if (view == 0) {
                    mHistoryTvTitle.setText(R.string.str_history_local_records);
                    mHistoryBtnCloud.setVisibility(View.VISIBLE);
                } else {
                    mHistoryTvTitle.setText(R.string.str_history_cloud_records);
                    mHistoryBtnCloud.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @OnClick({R.id.history_back, R.id.history_more, R.id.history_cloud, R.id.home_more, R.id.home_disconnect})
    public void onClick(View view) {
        // Each button moves one level within the two switchers or triggers a data load; the
        // disconnect button only sends a broadcast.
        switch (view.getId()) {
            case R.id.history_back:
                // Back from local history returns to the home page; back from cloud records
                // returns to local history.
                if (mHistorySwitcher.getDisplayedChild() == MyConstant.SWITCHER_HISTORY_LOCAL) {
                    setSwitcherView(SWITCHER_TYPE_HOME, mHomeSwitcher, MyConstant.SWITCHER_HOME_HOME, true);
                } else {
                    setSwitcherView(SWITCHER_TYPE_HISTORY, mHistorySwitcher, MyConstant.SWITCHER_HISTORY_LOCAL, true);
                }
                break;
            case R.id.history_cloud:
                // The cloud button opens cloud records from local history and returns to local
                // history when cloud records are shown.
                if (mHistorySwitcher.getDisplayedChild() == MyConstant.SWITCHER_HISTORY_LOCAL) {
                    // 为空时提示用户登录
                    if (TextUtils.isEmpty(mConfig.getAccountUserID())) {
                        ToastUtils.Toast(mActivity, getString(R.string.str_history_login_first));
                    } else {
                        // 不为空时
                        String unit;
                        // The unit sent to the cloud page is the same unit text shown on the
                        // labels.
                        if (mConfig.isDefaultUnit()) {
                            unit = getString(R.string.str_setting_c);
                        } else {
                            unit = getString(R.string.str_setting_f);
                        }
                        // The switch happens before loading so the progress dialog appears over
                        // the cloud page.
                        setSwitcherView(SWITCHER_TYPE_HISTORY, mHistorySwitcher, MyConstant.SWITCHER_HISTORY_CLOUD, true);
                        showCloudView(mApplication.getUuid(), mConfig.getAccountUserID(), unit);
                    }
                } else {
                    mHistoryCalendar.setSelected(true);
                    setSwitcherView(SWITCHER_TYPE_HISTORY, mHistorySwitcher, MyConstant.SWITCHER_HISTORY_LOCAL, true);
                }
                break;
            case R.id.home_more:
                Log.e(TAG, "Config:" + mConfig.isDefaultUnit());
                // Month is made 1-based to form year, month, day for the query task.
                Calendar calendar = Calendar.getInstance();
                int[] ints = new int[]{
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)
                };
                // Marks today on the calendar so the chart and the selected date agree.
                mHistoryCalendar.setSelectedDate(Calendar.getInstance());
                setSwitcherView(SWITCHER_TYPE_HOME, mHomeSwitcher, MyConstant.SWITCHER_HOME_HISTORY, true);
                // The thread pool executor lets this query run alongside other AsyncTasks instead
                // of waiting behind them.
                new QueryDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ints[0], ints[1], ints[2]);
                break;
            case R.id.home_disconnect:
                mBroadcastManager.sendBroadcast(new Intent(MyConstant.ACTION_BT_DISCONNECT));
                break;
        }
    }

    /**
     * Listen this Fragment's boolean hidden(false means show)
     *
     * @param hidden whether the fragment hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding resets both switchers without animation, so the fragment always reappears on the
        // home page and local history.
        super.onHiddenChanged(hidden);
        if (hidden) {
            setSwitcherView(SWITCHER_TYPE_HOME, mHomeSwitcher, MyConstant.SWITCHER_HOME_HOME, false);
            setSwitcherView(SWITCHER_TYPE_HISTORY, mHistorySwitcher, MyConstant.SWITCHER_HISTORY_LOCAL, false);
        } else {
            // 重置位置
            updateLabels(mHomeTvMaximum, mConfig.getAlarmMaximumValue());
            // Thresholds or unit may have changed while hidden, so all labels are placed again
            // from the config and the last reading.
            updateLabels(mHomeTvMinimum, mConfig.getAlarmMinimumValue());
            updateLabels(mHomeTvCurrent, mCurrentTemperature);
            // The chart holds points in the old unit, so it is rebuilt from the database only when
            // the unit differs.
            if (isDefaultUnit != mConfig.isDefaultUnit()) {
                Log.i(TAG, "Unit Changed,Refresh Chart!");
                isDefaultUnit = mConfig.isDefaultUnit();
                refreshLineChart(mHomeChart);
            }
        }
    }

    /**
     * When the select date or current show date was changed,query target record
     */
    class QueryDatabaseTask extends AsyncTask<Integer, Integer, Boolean> {
        /**
         * Queries one day's readings off the main thread and shows them on the history chart, or a
         * no-records message with the date.
         */
        private boolean isRecordNull = true;
        /**
         * Kept so onPostExecute can print the queried date.
         */
        private int[] mQueryTime; // time that will be query
        private LineData mQueryLineData;

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Parameters are year, month and day in that order.
            mQueryTime = new int[]{
                    params[0],
                    params[1],
                    params[2]
            };
            try {
                List<Temperature> temperatures = DatabaseUtils.sQueryTemperatures(mTemperatureDao, mQueryTime);
                if (temperatures.size() > 0) {
                    isRecordNull = false;
                    mQueryLineData = ChartUtils.sTemperatureListToLineData(mActivity, temperatures, mConfig.isDefaultUnit());
                } else {
                    isRecordNull = true;
                }
                // Returns true when the day has no rows; false means mQueryLineData is ready.
                return isRecordNull;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed query is treated like an empty day.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Runs on the main thread, so chart views are updated here.
            if (aBoolean) {
                mHistoryChart.clear();
                mHistoryChart.setNoDataTextColor(ContextCompat.getColor(mActivity, R.color.mColorMain));
                // Each part is formatted with at least two digits and joined by dashes in front of
                // the no-records text.
                String str_date = mDecimalFormat.format(mQueryTime[0]) + "-" + mDecimalFormat.format(mQueryTime[1]) + "-" + mDecimalFormat.format(mQueryTime[2]);
                mHistoryChart.setNoDataText(str_date + getString(R.string.str_home_no_temperature_records));
            } else {
                // Setting up as a history chart, then allowing a visible window from 86400 x units
                // down to 1.
                initLineChart(mHistoryChart, CHART_TYPE_HISTORY, mQueryLineData);
                mHistoryChart.animateX(500);
                mHistoryChart.setVisibleXRangeMaximum(86400f); // 最大放大比例
                mHistoryChart.setVisibleXRangeMinimum(1f); // 最小缩小比例
                mHistoryChart.notifyDataSetChanged();
                mHistoryChart.invalidate();
            }
        }
    }


    /**
     * Calendar dates view.
     */
    private void initCalendarView() {
        // The listener updates the stored size on every layout pass.
        ViewTreeObserver observer = mHistoryCalendar.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCalendarHeight = mHistoryCalendar.getHeight();
                mCalendarWidth = mHistoryCalendar.getWidth();
            }
        });
        // Tile sizes use the fields as they are when this runs in onCreateView.
        mHistoryCalendar.setTileHeightDp(mCalendarHeight);
        mHistoryCalendar.setTileWidthDp(mCalendarWidth);
        mHistoryCalendar.setSelectionColor(ContextCompat.getColor(mActivity, R.color.mColorMain));
        mHistoryCalendar.setTitleAnimationOrientation(MaterialCalendarView.VERTICAL);
        mHistoryCalendar.setArrowColor(ContextCompat.getColor(mActivity, R.color.mColorMain));
        Calendar calendar = Calendar.getInstance();
        // Starts with today selected.
        mHistoryCalendar.setSelectedDate(calendar.getTime());
        mHistoryCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Picking a date while cloud records are shown returns to local history before the
                // query.
                if (mHistorySwitcher.getDisplayedChild() != MyConstant.SWITCHER_HISTORY_LOCAL) {
                    setSwitcherView(SWITCHER_TYPE_HISTORY, mHistorySwitcher, MyConstant.SWITCHER_HISTORY_LOCAL, true);
                }
                // 开启异步线程根据日期查询并更新图表
                int[] ints = TimeUtils.sConvertCalendarDayToInts(mHistoryCalendar.getSelectedDate());
                // Each selection starts its own query task on the thread pool.
                new QueryDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ints[0], ints[1], ints[2]);
            }
        });
        CalendarDay start = CalendarDay.from(2017, 0, 1);
        CalendarDay end = CalendarDay.from(calendar);
        // Dates after today cannot be selected.
        mHistoryCalendar.state().edit()
                .setMinimumDate(start)
                .setMaximumDate(end)
                .commit();
    }

    /**
     * receive Bluetooth state, data and view messages
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Dispatches on the action of each broadcast matching the filter registered in
        // onCreateView.
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case MyConstant.ACTION_BT_GATT_CONNECTED:
                    // The current label becomes visible on connect but keeps its placeholder until
                    // a reading arrives.
                    mHomeTvCurrent.setVisibility(View.VISIBLE);
                    break;
                // Disconnect clears the chart, resets the current label, optionally sounds the
                // connection alarm and switches back to the scanning indicator.
                case MyConstant.ACTION_BT_GATT_DISCONNECTED:
                    // 清空图表
                    clearLineChart(mHomeChart);
                    // 重置位置
                    resetLabelCurrent();
                    // 警报处理
                    if (mConfig.isAlarmConnection()) {
                        playSound(1, 0);
                    }
                    // 设置界面
                    mHomePbScan.setVisibility(View.VISIBLE);
                    mHomeIvBattery.setVisibility(View.INVISIBLE);
                    mHomeIvSignal.setVisibility(View.INVISIBLE);
                    mHomeTvCurrent.setVisibility(View.INVISIBLE);
                    break;
                case MyConstant.ACTION_BT_DATA_TEMPERATURE_ONLINE:
                    // A reading arrives: hides scanning, marks the application connected and feeds
                    // the reading to the label, alarm and chart in turn.
                    mHomePbScan.setVisibility(View.INVISIBLE);
                    mApplication.setConnected(true);
                    Bundle bundle = intent.getBundleExtra(MyConstant.EXTRA_TEMPERATURE);
                    float temperature = bundle.getFloat(MyConstant.EXTRA_BUNDLE_TEMPERATURE);
                    long utc = bundle.getLong(MyConstant.EXTRA_BUNDLE_TIMESTAMP);
                    // Stored in Celsius for repositioning in onHiddenChanged.
                    mCurrentTemperature = temperature;
                    // 更新当前标签的位置值
                    updateLabels(mHomeTvCurrent, temperature);
                    // 根据最新温度值判断并播放警报
                    setLimitAlarmSound(temperature);
                    // 更新图表数据
                    updateLineChart(temperature, utc);
                    break;
                case MyConstant.ACTION_BT_SYNC_OFFLINE_START:
                    break;
                case MyConstant.ACTION_BT_SYNC_OFFLINE_END:
                    break;
                case MyConstant.ACTION_BT_DATA_BATTERY:
                    // 设置电池图片
                    mHomeIvBattery.setVisibility(View.VISIBLE);
                    // A missing extra counts as 100. Bands: up to 20, 21–40, 41–60, 61–70 and
                    // 71–100 pick the five images; above 100 keeps the previous image.
                    int battery = intent.getIntExtra(MyConstant.EXTRA_BATTERY, 100);
                    Log.i(TAG, "Battery:" + battery + "");
                    if (battery <= 20) {
                        mHomeIvBattery.setImageResource(R.drawable.ic_battery_000);
                    } else if (battery > 20 && battery <= 40) {
                        mHomeIvBattery.setImageResource(R.drawable.ic_battery_025);
                    } else if (battery > 40 && battery <= 60) {
                        mHomeIvBattery.setImageResource(R.drawable.ic_battery_050);
                    } else if (battery > 60 && battery <= 70) {
                        mHomeIvBattery.setImageResource(R.drawable.ic_battery_075);
                    } else if (battery > 70 && battery <= 100) {
                        mHomeIvBattery.setImageResource(R.drawable.ic_battery_100);
                    }
                    break;
                case MyConstant.ACTION_BT_DATA_SIGNAL:
                    mHomeIvSignal.setVisibility(View.VISIBLE);
                    int signal = intent.getIntExtra(MyConstant.EXTRA_SIGNAL, 0);
                    // A missing extra counts as 0 and shows full signal. Bands of 10 from −70
                    // downward pick lower images, and anything below −100 shows the empty one.
                    if (signal >= -70) {
                        mHomeIvSignal.setImageResource(R.drawable.ic_signal_100);
                    } else if (signal < -70 && signal >= -80) {
                        mHomeIvSignal.setImageResource(R.drawable.ic_signal_075);
                    } else if (signal < -80 && signal >= -90) {
                        mHomeIvSignal.setImageResource(R.drawable.ic_signal_050);
                    } else if (signal < -90 && signal >= -100) {
                        mHomeIvSignal.setImageResource(R.drawable.ic_signal_025);
                    } else if (signal < -100) {
                        mHomeIvSignal.setImageResource(R.drawable.ic_signal_000);
                    }
                    break;
                // These actions let other screens return each switcher to its default page.
                case MyConstant.ACTION_BACK_DEFAULT_VIEW_HOME:
                    setSwitcherView(SWITCHER_TYPE_HOME, mHomeSwitcher, MyConstant.SWITCHER_HOME_HOME, true);
                    break;
                case MyConstant.ACTION_BACK_DEFAULT_VIEW_HISTORY:
                    setSwitcherView(SWITCHER_TYPE_HISTORY, mHistorySwitcher, MyConstant.SWITCHER_HISTORY_LOCAL, true);
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView so no broadcasts reach views that are gone.
        mBroadcastManager.unregisterReceiver(mReceiver);
    }
}
