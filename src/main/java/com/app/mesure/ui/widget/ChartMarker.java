/*
 * Chart marker showing the highlighted entry's value with a temperature unit suffix and a time
 * string. The config is read once in the constructor, so the unit reflects the settings at
 * construction time. refreshContent picks the unit, then formats the time one of two ways
 * depending on whether setInitTime supplied a base time. getOffset places the marker centered
 * above the point.
 */
package com.app.mesure.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.app.mesure.R;
import com.app.mesure.model.Config;
import com.app.mesure.util.ConfigUtils;
import com.app.mesure.util.TimeUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

/**
 * 图表 MarkerView:显示选中点的数值和时间
 */
public class ChartMarker extends MarkerView{

    private TextView mMarkerTvContent;
    private TextView mMarkerTvTime;

    /**
     * -1 means no base time, which selects the history format; any other value selects the home
     * format and is passed to the time conversion.
     */
    private long mInitTime = -1;
    private String mUnit;

    private Config mConfig;

    private Context mContext;

    /**
     * Two fixed decimals with an optional integer part: 23.456 gives "23.46" and 0.5 gives ".50".
     */
    private static DecimalFormat sDecimalFormat = new DecimalFormat("#.00");

    public ChartMarker(Context context, int layoutResource) {
        super(context, layoutResource);

        mContext = context;
        mMarkerTvContent = findViewById(R.id.marker_content);
        mMarkerTvTime = findViewById(R.id.marker_time);

        mConfig = ConfigUtils.getConfig(context);
    }

    public void setInitTime(long utc) {
        mInitTime = utc;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);

        if (mConfig.isDefaultUnit()) {
            mUnit = mContext.getString(R.string.str_setting_c);
        } else {
            mUnit = mContext.getString(R.string.str_setting_f);
        }

        if (mInitTime == -1){
            setHistoryMarker(e);
        } else {
            setHomeMarker(e, mInitTime);
        }
    }

    private void setHomeMarker(Entry entry, long utc) {
        if (entry instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) entry;
            // Candle entries show their high value with zero decimals instead of the two-decimal
            // format.
            mMarkerTvContent.setText(Utils.formatNumber(ce.getHigh(), 0, true) + mUnit);
            // The time is built from the base utc together with the entry's x value.
            mMarkerTvTime.setText(TimeUtils.sConvertTimeSecondToTimeString(utc, entry.getX()));
        } else {
            mMarkerTvContent.setText(sDecimalFormat.format(entry.getY()) + mUnit);
            mMarkerTvTime.setText(TimeUtils.sConvertTimeSecondToTimeString(utc, entry.getX()));
        }
    }

    private void setHistoryMarker(Entry entry) {
        if (entry instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) entry;
            mMarkerTvContent.setText(Utils.formatNumber(ce.getHigh(), 0, true) + mUnit);
            mMarkerTvTime.setText(TimeUtils.sConvertTimeSecondToTimeString(entry.getX()));
        } else {
            mMarkerTvContent.setText(sDecimalFormat.format(entry.getY()) + mUnit);
            mMarkerTvTime.setText(TimeUtils.sConvertTimeSecondToTimeString(entry.getX()));
        }
    }

    @Override
    public MPPointF getOffset() {
        // A negative half width and negative full height put the marker horizontally centered and
        // drawn entirely above the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
