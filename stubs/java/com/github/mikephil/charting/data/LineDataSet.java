/* Stand-in for MPAndroidChart (not served by the registry): only the members this app calls. */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * One line: its entries in the order added, and how it is drawn.
 */
public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> mEntries;
    private final String mLabel;
    private int mColor = 0xFF808080;
    private float mLineWidth = 1f;
    private Mode mMode = Mode.LINEAR;
    private Drawable mFillDrawable;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries == null ? new ArrayList<Entry>() : entries;
        mLabel = label;
    }

    @Override
    public boolean addEntry(Entry e) { return mEntries.add(e); }
    @Override
    public int getEntryCount() { return mEntries.size(); }
    @Override
    public Entry getEntryForIndex(int index) { return mEntries.get(index); }
    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : mEntries) max = Math.max(max, e.getX());
        return max;
    }
    @Override
    public int getColor() { return mColor; }

    public void setColor(int color) { mColor = color; }
    public void setLineWidth(float width) { mLineWidth = width; }
    /**
     * These setters are ignored here. The library draws circles and value labels unless told not
     * to, and fills below the line when asked.
     */
    public void setDrawCircles(boolean enabled) { }
    public void setHighLightColor(int color) { }
    public void setAxisDependency(YAxis.AxisDependency dependency) { }
    public void setValueTextSize(float size) { }
    public void setDrawValues(boolean enabled) { }
    public void setDrawFilled(boolean filled) { }
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    public void setMode(Mode mode) { mMode = mode; }
}
