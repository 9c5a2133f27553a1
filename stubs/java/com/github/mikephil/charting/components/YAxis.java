// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served by a Maven registry):
// a y axis, with headroom above the data and an optional zero line.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float mSpaceTop = 10f;
    private boolean mDrawZeroLine;

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    /** As AxisBase, but leaves spaceTop percent of the data range free above the data. */
    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        super.calculate(dataMin, dataMax + range / 100f * mSpaceTop);
    }
}
