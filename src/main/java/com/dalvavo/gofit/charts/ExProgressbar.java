/*
 * Custom view that draws a level bar from two bitmaps. The background is drawn at the top-left.
 * Then a tile bitmap is stamped upward from the bottom edge in steps of mDy until it reaches a
 * height set by the progress. Both bitmaps are held only weakly, so if either has been collected,
 * onDraw draws nothing.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

public class ExProgressbar extends View {
    /**
     * Weak references do not keep the bitmaps alive; the caller has to hold strong references for
     * as long as the bar should draw.
     */
    private WeakReference<Bitmap> mBitmap;
    private WeakReference<Bitmap> mBackground;
    private int mProgress;
    private int mDy;

    public ExProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExProgressbar(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap background, Bitmap bitmap) {
        mBitmap = new WeakReference<>(bitmap);
        mBackground = new WeakReference<>(background);
    }

    public void setProgress(int level, int dy) {
        // Levels that are not a multiple of 10 are raised by 10 before the integer division, which
        // rounds up: 45 becomes 55 and then 5, 40 becomes 4, and 0 stays 0.
        int progress = level % 10 != 0 ? level + 10 : level;
        mProgress = progress / 10;
        // Nothing here calls invalidate, so the new values show on the next redraw.
        mDy = dy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = mBitmap == null ? null : mBitmap.get();
        Bitmap background = mBackground == null ? null : mBackground.get();
        int progress = mProgress;
        if (bitmap != null && background != null) {
            Paint paint = new Paint();
            canvas.drawBitmap(background, 0, 0, paint);
            if (progress > 0) {
                // max is the top position at which a tile sits flush with the bottom edge.
                int max = getHeight() - bitmap.getHeight();
                // Step 1 puts the limit at max, so only the bottom tile is drawn; step 10 puts it
                // at 0, the top. With a height of 200 and a tile of 20, max is 180, and progress 5
                // gives 200 - 20*4 - 20 = 100.
                float limit = getHeight() - max / 9f * (progress - 1) - bitmap.getHeight();
                if (limit < 0) limit = 0;
                int bottom = max;
                // The do-while draws at least one tile whenever progress is positive. With max
                // 180, limit 100 and mDy 20, tiles go at 180, 160, 140 and 120. mDy must be
                // positive for the loop to end.
                do {
                    // The clamp stops the last tile from being drawn above the top edge.
                    if (bottom < 0) bottom = 0;
                    canvas.drawBitmap(bitmap, 0, bottom, paint);
                    bottom -= mDy;
                } while (bottom > limit);
            }
        }
    }
}
