/*
 * Draws an MPAndroidChart image marker with a text label over it. The image is centred on the
 * touched point; setContext supplies the label, and draw keeps the label inside the chart's width.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.github.mikephil.charting.components.MarkerImage;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;

public class TxtImageMarker extends MarkerImage {


    private final int mColor;

    private final float mTextSize;
    private String mContext;
    private final float mDy;

    public TxtImageMarker(Context context, int drawableResourceId, int color, float textSize, Drawable marker, int offsetY, int dy) {
        super(context, drawableResourceId);
        mColor = color;
        mTextSize = textSize;

        // A negative half-width offset centres the image on the point, and the marker's size comes
        // from the drawable's intrinsic size.
        setOffset(-marker.getIntrinsicWidth() / 2, offsetY);
        setSize(new FSize(marker.getIntrinsicWidth(), marker.getIntrinsicHeight()));
        mDy = dy;
    }

    public void setContext(String context) {
        mContext = context;
    }
    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
        // With no label, only the image is drawn.
        if (TextUtils.isEmpty(mContext)) {
            return;
        }

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mPaint.setColor(mColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);

        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        Rect r = new Rect();
        mPaint.getTextBounds(mContext, 0, mContext.length(), r);
        // Centres the text in the marker's height, then shifts it by mDy: with height 40 and text
        // height 12, it adds 14.
        float y = posY + offset.y +  + mDy + (getSize().height - r.height()) / 2;
        // A label that would cross the right edge is pulled left to end at the chart width; one
        // that would cross the left edge is pushed right.
        if (posX + r.width() / 2 >= getChartView().getWidth()) {
            canvas.drawText(mContext, getChartView().getWidth() - r.width() / 2 + offset.x / 8, y, mPaint);
        } else if (posX < r.width() / 2) {
            canvas.drawText(mContext, r.width() / 2 - offset.x / 8, y, mPaint);
        } else {
            canvas.drawText(mContext, posX, y, mPaint);
        }
    }
}
