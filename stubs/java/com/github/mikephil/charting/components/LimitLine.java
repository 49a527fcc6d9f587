/* Stand-in for MPAndroidChart (not served by the registry): only the members this app calls. */
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private final float mLimit;
    private final String mLabel;
    private int mLineColor = 0xFFFF0000;
    private float mLineWidth = 2f;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() { return mLimit; }
    public String getLabel() { return mLabel; }
    public void setLineColor(int color) { mLineColor = color; }
    public int getLineColor() { return mLineColor; }
    public void setLineWidth(float width) { mLineWidth = width; }
    /**
     * Ignored here; the library draws the line dashed with these lengths.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { }
    public void setLabelPosition(LimitLabelPosition position) { mLabelPosition = position; }
}
