// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served by a Maven registry):
// a drawable drawn at a highlighted value, moved by an offset and kept inside the chart.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

public class MarkerImage implements IMarker {
    private final Drawable mDrawable;
    private final MPPointF mOffset = new MPPointF(0, 0);
    private FSize mSize = new FSize(0, 0);
    private WeakReference<Chart> mWeakChart;

    public MarkerImage(Context context, int drawableResourceId) {
        mDrawable = context.getResources().getDrawable(drawableResourceId, null);
    }

    public void setOffset(float offsetX, float offsetY) {
        mOffset.x = offsetX;
        mOffset.y = offsetY;
    }

    public void setSize(FSize size) {
        mSize = size == null ? new FSize(0, 0) : size;
    }

    public FSize getSize() {
        return mSize;
    }

    public void setChartView(Chart chart) {
        mWeakChart = new WeakReference<>(chart);
    }

    public Chart getChartView() {
        return mWeakChart == null ? null : mWeakChart.get();
    }

    private float width() {
        return mSize.width != 0f || mDrawable == null ? mSize.width : mDrawable.getIntrinsicWidth();
    }

    private float height() {
        return mSize.height != 0f || mDrawable == null ? mSize.height : mDrawable.getIntrinsicHeight();
    }

    /** The offset, reduced where the image would leave the chart's bounds. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // Makes a new point on each call, where the library fills and returns one reused point.
        MPPointF offset = new MPPointF(mOffset.x, mOffset.y);
        Chart chart = getChartView();
        if (posX + offset.x < 0) {
            offset.x = -posX;
        } else if (chart != null && posX + width() + offset.x > chart.getWidth()) {
            offset.x = chart.getWidth() - posX - width();
        }
        if (posY + offset.y < 0) {
            offset.y = -posY;
        } else if (chart != null && posY + height() + offset.y > chart.getHeight()) {
            offset.y = chart.getHeight() - posY - height();
        }
        return offset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        if (mDrawable == null) return;
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int save = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        // The drawable keeps these bounds after drawing, whereas the library's MarkerImage saves
        // its earlier bounds first and restores them afterwards.
        mDrawable.setBounds(0, 0, (int) width(), (int) height());
        mDrawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
