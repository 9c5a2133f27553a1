// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served by a Maven registry):
// a bar chart view that draws its BarData with axes, grid, legend, highlights and marker on the
// canvas, and highlights the bar under a tap when touch is enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws its BarData on the canvas with axes, grid, a one-row legend, highlights and markers, and
 * highlights the bar nearest a tap; unlike MPAndroidChart it has no drag, pinch or scale gestures
 * and draws every entry as a single unstacked bar.
 */
public class BarChart extends Chart {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawGridBackground = true;
    private boolean mPinchZoom;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Stored only: this stand-in has no pinch or scale gestures. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /**
     * This and the Y setter below only store the flag, since no gesture reads it, unlike
     * MPAndroidChart, where they turn scaling on that axis on or off.
     */
    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    /** Sets the data (null clears it) and fits the axes' free ends to it. */
    public void setData(BarData data) {
        mData = data;
        if (data != null) {
            float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = 0f;
            for (IBarDataSet set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
            if (xMin > xMax) {
                xMin = 0f;
                xMax = 0f;
            }
            // Always widens the x range by half a bar width on each side, which MPAndroidChart's
            // BarChart does only after setFitBars(true).
            mXAxis.calculate(xMin - data.getBarWidth() / 2f, xMax + data.getBarWidth() / 2f);
            mAxisLeft.calculate(yMin, yMax);
            mAxisRight.calculate(yMin, yMax);
        }
        invalidate();
    }

    public BarData getBarData() {
        return mData;
    }

    public BarData getData() {
        return mData;
    }

    /** Highlights h's value; null, or no value there, clears the highlight. */
    public void highlightValue(Highlight h) {
        if (h == null || mData == null || mData.getEntryForHighlight(h) == null) {
            highlightValues(null);
        } else {
            highlightValues(new Highlight[]{h});
        }
    }

    public void highlightValue(float x, float y, int dataSetIndex) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSets().size()) {
            highlightValue(null);
        } else {
            highlightValue(new Highlight(x, y, dataSetIndex));
        }
    }

    /** The entry nearest the touch point's x (then y) in any data set, or null without data. */
    public Entry getEntryByTouchPoint(float x, float y) {
        if (mData == null) return null;
        RectF c = contentRect();
        AxisBase xa = mXAxis;
        float xValue = xa.getAxisMinimum() + (x - c.left) / c.width() * range(xa);
        Entry best = null;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (best == null) {
                    best = e;
                    continue;
                }
                float dx = Math.abs(e.getX() - xValue), bestDx = Math.abs(best.getX() - xValue);
                if (dx < bestDx || (dx == bestDx && Math.abs(py(e.getY(), mAxisLeft, c) - y) < Math.abs(py(best.getY(), mAxisLeft, c) - y))) {
                    best = e;
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || mData == null) return false;
        // Any ACTION_UP, even one ending a drag, highlights the nearest bar, and tapping the
        // highlighted bar again keeps it highlighted; MPAndroidChart highlights on a single tap
        // and clears the highlight when the same bar is tapped again.
        if (event.getAction() == MotionEvent.ACTION_UP && isHighlightPerTapEnabled()) {
            Entry e = getEntryByTouchPoint(event.getX(), event.getY());
            if (e == null) {
                highlightValue(null);
            } else {
                highlightValue(e.getX(), e.getY(), mData.getIndexOfDataSet(mData.getDataSetForEntry(e)));
            }
            performClick();
        }
        return true;
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private static float range(AxisBase axis) {
        float r = axis.getAxisMaximum() - axis.getAxisMinimum();
        return r > 0 ? r : 1f;
    }

    private float px(float x, RectF c) {
        return c.left + (x - mXAxis.getAxisMinimum()) / range(mXAxis) * c.width();
    }

    private float py(float y, YAxis axis, RectF c) {
        return c.bottom - (y - axis.getAxisMinimum()) / range(axis) * c.height();
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0f;
        mPaint.setTextSize(dp(axis.getTextSize()));
        float w = 0f;
        for (float v : axis.getLabelValues()) {
            w = Math.max(w, mPaint.measureText(axis.getFormattedLabel(v)));
        }
        return w + dp(4);
    }

    /** The area the bars are drawn in: the view less room for axis labels and the legend. */
    private RectF contentRect() {
        float pad = dp(8);
        float xText = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(mXAxis.getTextSize()) + dp(4) : 0f;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float legend = getLegend().isEnabled() && mData != null ? dp(getLegend().getTextSize()) + dp(6) : 0f;
        return new RectF(pad + labelWidth(mAxisLeft), pad + (bottom ? 0f : xText),
                getWidth() - pad - labelWidth(mAxisRight), getHeight() - pad - (bottom ? xText : 0f) - legend);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        RectF c = contentRect();
        if (c.width() <= 0 || c.height() <= 0) return;
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, c, true);
        drawYAxis(canvas, mAxisRight, c, false);
        drawXAxis(canvas, c);

        int save = canvas.save();
        canvas.clipRect(c);
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float l = px(e.getX() - half, c), r = px(e.getX() + half, c);
                if (mDrawBarShadow) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(l, c.top, r, c.bottom, mPaint);
                }
                RectF bar = new RectF(l, py(Math.max(e.getY(), 0f), mAxisLeft, c), r, py(Math.min(e.getY(), 0f), mAxisLeft, c));
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                canvas.drawRect(bar, mPaint);
                if (set.getBarBorderWidth() > 0f) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(set.getBarBorderWidth()));
                    // Borders are always black here, not the set's bar border color as in
                    // MPAndroidChart.
                    mPaint.setColor(Color.BLACK);
                    canvas.drawRect(bar, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    // Values use fixed black 9dp text and the left axis's label formatter, not the
                    // set's value color, size and formatter as in MPAndroidChart.
                    mPaint.setColor(Color.BLACK);
                    mPaint.setTextSize(dp(9));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    float y = mDrawValueAboveBar ? bar.top - dp(3) : bar.top + dp(12);
                    canvas.drawText(mAxisLeft.getFormattedLabel(e.getY()), (l + r) / 2f, y, mPaint);
                }
            }
        }
        Highlight[] highs = mIndicesToHighlight;
        if (highs != null) {
            mPaint.setStyle(Paint.Style.FILL);
            for (Highlight h : highs) {
                Entry e = mData.getEntryForHighlight(h);
                if (e == null) continue;
                IBarDataSet set = mData.getDataSets().get(h.getDataSetIndex());
                mPaint.setColor(set.getHighLightColor());
                mPaint.setAlpha(set.getHighLightAlpha());
                canvas.drawRect(px(e.getX() - half, c), py(Math.max(e.getY(), 0f), mAxisLeft, c),
                        px(e.getX() + half, c), py(Math.min(e.getY(), 0f), mAxisLeft, c), mPaint);
            }
        }
        canvas.restoreToCount(save);
        mPaint.setAlpha(255);

        // Only the left axis gets a zero line here, while MPAndroidChart draws one for each axis
        // that has it enabled.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(dp(1));
            float y0 = py(0f, mAxisLeft, c);
            canvas.drawLine(c.left, y0, c.right, y0, mPaint);
        }
        drawLegend(canvas);
        if (highs != null && isDrawMarkersEnabled() && getMarker() != null) {
            for (Highlight h : highs) {
                Entry e = mData.getEntryForHighlight(h);
                if (e == null) continue;
                getMarker().refreshContent(e, h);
                getMarker().draw(canvas, px(e.getX(), c), py(e.getY(), mAxisLeft, c));
            }
        }
    }

    private void drawXAxis(Canvas canvas, RectF c) {
        if (!mXAxis.isEnabled()) return;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? c.bottom : c.top;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        for (float v : mXAxis.getLabelValues()) {
            if (v < mXAxis.getAxisMinimum() || v > mXAxis.getAxisMaximum()) continue;
            float x = px(v, c);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, c.top, x, c.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mXAxis.getTextColor());
                mPaint.setTextSize(dp(mXAxis.getTextSize()));
                mPaint.setTextAlign(Paint.Align.CENTER);
                float y = bottom ? lineY + dp(2) + dp(mXAxis.getTextSize()) : lineY - dp(3);
                canvas.drawText(mXAxis.getFormattedLabel(v), x, y, mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(c.left, lineY, c.right, lineY, mPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF c, boolean left) {
        if (!axis.isEnabled()) return;
        for (float v : axis.getLabelValues()) {
            if (v < axis.getAxisMinimum() || v > axis.getAxisMaximum()) continue;
            float y = py(v, axis, c);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(axis.getGridColor());
                mPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
                mPaint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(c.left, y, c.right, y, mPaint);
                mPaint.setPathEffect(null);
            }
            if (axis.isDrawLabelsEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(axis.getTextColor());
                mPaint.setTextSize(dp(axis.getTextSize()));
                mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(axis.getFormattedLabel(v), left ? c.left - dp(2) : c.right + dp(2), y, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(axis.getAxisLineColor());
            float x = left ? c.left : c.right;
            canvas.drawLine(x, c.top, x, c.bottom, mPaint);
        }
    }

    /**
     * Lays every set's square and label in one row from the bottom left with no wrapping, unlike
     * MPAndroidChart's legend, which follows its position, alignment and form settings.
     */
    private void drawLegend(Canvas canvas) {
        if (!getLegend().isEnabled()) return;
        float size = dp(getLegend().getTextSize());
        float x = dp(8), y = getHeight() - dp(4);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (IBarDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, y - size, x + size, y, mPaint);
            x += size + dp(4);
            String label = set.getLabel() == null ? "" : set.getLabel();
            mPaint.setColor(getLegend().getTextColor());
            canvas.drawText(label, x, y, mPaint);
            x += mPaint.measureText(label) + dp(8);
        }
    }
}
