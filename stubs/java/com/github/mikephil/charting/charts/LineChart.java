/* Stand-in for MPAndroidChart (not served by the registry): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Keeps its data, axes and limit lines, and draws them plainly: each line as a polyline over the
 * visible x range and the left axis' range, each limit line across, or the no-data text.
 */
public class LineChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private MarkerView mMarker;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = 0xFF808080;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mViewLeftX = Float.NaN;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    /**
     * These setters do nothing in this stub, whereas MPAndroidChart uses them to enable or disable
     * touch, drag and zoom.
     */
    public void setTouchEnabled(boolean enabled) { }
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setScaleXEnabled(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setMarker(MarkerView marker) { mMarker = marker; }
    public void setNoDataText(String text) { mNoDataText = text; invalidate(); }
    public String getNoDataText() { return mNoDataText; }
    public void setNoDataTextColor(int color) { mNoDataTextColor = color; }
    public void setVisibleXRangeMaximum(float range) { mVisibleXRangeMaximum = range; }
    public void setVisibleXRangeMinimum(float range) { }
    /**
     * MPAndroidChart animates the x axis over the given time; this stub only redraws.
     */
    public void animateX(int durationMillis) { invalidate(); }
    public void notifyDataSetChanged() { invalidate(); }

    public void setData(LineData data) { mData = data; mViewLeftX = Float.NaN; invalidate(); }
    public LineData getData() { return mData; }
    public LineData getLineData() { return mData; }

    public void clear() { mData = null; invalidate(); }

    /** Scrolls so that the given x is the right edge of the visible range. */
    public void moveViewToX(float x) {
        // MPAndroidChart's moveViewToX puts the given x at the left edge of the viewport, unlike
        // this stub.
        mViewLeftX = x - Math.min(mVisibleXRangeMaximum, x);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        // The library computes axis bounds from the data when none are set, but here they stay NaN
        // until set.
        float yMin = mAxisLeft.getAxisMinimum(), yMax = mAxisLeft.getAxisMaximum();
        float xMin = Float.isNaN(mViewLeftX) ? 0 : mViewLeftX;
        float xMax = xMin + Math.min(mVisibleXRangeMaximum, Math.max(1, mData.getXMax() - xMin));
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            mPaint.setColor(line.getLineColor());
            float y = toY(line.getLimit(), yMin, yMax);
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            mPaint.setColor(set.getColor());
            for (int j = 1; j < set.getEntryCount(); j++) {
                Entry a = set.getEntryForIndex(j - 1), b = set.getEntryForIndex(j);
                canvas.drawLine(toX(a.getX(), xMin, xMax), toY(a.getY(), yMin, yMax),
                        toX(b.getX(), xMin, xMax), toY(b.getY(), yMin, yMax), mPaint);
            }
        }
    }

    private float toX(float x, float min, float max) {
        return (x - min) / (max - min) * getWidth();
    }

    private float toY(float y, float min, float max) {
        return getHeight() - (y - min) / (max - min) * getHeight();
    }
}
