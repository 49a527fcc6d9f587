/* Stand-in for MPAndroidChart (not served by the registry): only the members this app calls. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private boolean mDrawLimitLinesBehindData;
    private boolean mDrawTopYLabelEntry = true;
    private int mLabelCount = 6;
    private boolean mForceLabels;

    public void setDrawLimitLinesBehindData(boolean enabled) { mDrawLimitLinesBehindData = enabled; }
    public void setDrawTopYLabelEntry(boolean enabled) { mDrawTopYLabelEntry = enabled; }
    public void setLabelCount(int count, boolean force) { mLabelCount = count; mForceLabels = force; }
}
