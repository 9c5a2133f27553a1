// Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip (androidSimpleTooltip
// 0.2.3, not served by a Maven registry): a text bubble with an arrow in a PopupWindow next to the
// anchor view, over an overlay on the anchor's window that takes the outside touches.
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip implements PopupWindow.OnDismissListener {
    private static final int BACKGROUND = 0xFF2196F3;

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final Context mContext;
    private final View mAnchorView;
    private final ViewGroup mRootView;
    private final int mGravity;
    private final boolean mAnimated;
    private final boolean mDismissOnOutsideTouch;
    private final boolean mDismissOnInsideTouch;
    private final boolean mTransparentOverlay;
    private final boolean mModal;
    private final OnDismissListener mOnDismissListener;
    private final LinearLayout mContentLayout;
    private final PopupWindow mPopupWindow;
    private View mOverlay;
    private ObjectAnimator mAnimator;
    private boolean mDismissed;

    private SimpleTooltip(Builder builder) {
        mContext = builder.context;
        mAnchorView = builder.anchorView;
        mRootView = (ViewGroup) mAnchorView.getRootView();
        mGravity = Gravity.getAbsoluteGravity(builder.gravity, mAnchorView.getLayoutDirection());
        mAnimated = builder.animated;
        mDismissOnOutsideTouch = builder.dismissOnOutsideTouch;
        mDismissOnInsideTouch = builder.dismissOnInsideTouch;
        mTransparentOverlay = builder.transparentOverlay;
        mModal = builder.modal;
        mOnDismissListener = builder.onDismissListener;

        float density = mContext.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(mContext);
        textView.setText(builder.text);
        textView.setTextColor(Color.WHITE);
        int pad = (int) (8 * density);
        textView.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(BACKGROUND);
        background.setCornerRadius(4 * density);
        textView.setBackground(background);
        if (builder.maxWidth > 0) {
            textView.setMaxWidth((int) builder.maxWidth);
        }

        boolean vertical = mGravity == Gravity.TOP || mGravity == Gravity.BOTTOM;
        mContentLayout = new LinearLayout(mContext);
        mContentLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mContentLayout.setGravity(Gravity.CENTER);
        mContentLayout.addView(textView);
        if (builder.showArrow && mGravity != Gravity.CENTER) {
            // The arrow sits on the side facing the anchor and points at it.
            int size = (int) (12 * density);
            boolean first = mGravity == Gravity.BOTTOM || mGravity == Gravity.RIGHT;
            mContentLayout.addView(new ArrowView(mContext, mGravity), first ? 0 : 1, new LinearLayout.LayoutParams(size, size));
        }
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDismissOnInsideTouch) {
                    dismiss();
                }
            }
        });

        mPopupWindow = new PopupWindow(mContentLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setOnDismissListener(this);
    }

    /** Shows the tooltip once the anchor's window is laid out. */
    public void show() {
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                // A show() after dismiss() is ignored here and does nothing, while the library
                // throws an IllegalArgumentException for a tooltip that was already dismissed.
                if (mDismissed || mRootView.getWindowToken() == null) {
                    return;
                }
                addOverlay();
                mContentLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int w = mContentLayout.getMeasuredWidth();
                int h = mContentLayout.getMeasuredHeight();
                int[] anchor = new int[2];
                mAnchorView.getLocationOnScreen(anchor);
                int x = anchor[0] + (mAnchorView.getWidth() - w) / 2;
                int y = anchor[1] + (mAnchorView.getHeight() - h) / 2;
                switch (mGravity) {
                    case Gravity.TOP:
                        y = anchor[1] - h;
                        break;
                    case Gravity.BOTTOM:
                        y = anchor[1] + mAnchorView.getHeight();
                        break;
                    case Gravity.LEFT:
                        x = anchor[0] - w;
                        break;
                    case Gravity.RIGHT:
                        x = anchor[0] + mAnchorView.getWidth();
                        break;
                }
                mPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
                if (mAnimated) {
                    startAnimation();
                }
            }
        });
    }

    /** A dimmed (or clear) layer over the anchor's window; touching it dismisses when allowed. */
    private void addOverlay() {
        // A dimmed overlay here darkens the whole window evenly, while the library's
        // non-transparent overlay leaves the anchor highlighted in a cut-out.
        mOverlay = new View(mContext);
        mOverlay.setBackgroundColor(mTransparentOverlay ? Color.TRANSPARENT : 0x99000000);
        mOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDismissOnOutsideTouch && event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return mModal;
            }
        });
        mRootView.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Bobs the bubble a few times towards its anchor. */
    private void startAnimation() {
        float distance = 6 * mContext.getResources().getDisplayMetrics().density;
        boolean vertical = mGravity == Gravity.TOP || mGravity == Gravity.BOTTOM || mGravity == Gravity.CENTER;
        boolean towardsStart = mGravity == Gravity.BOTTOM || mGravity == Gravity.RIGHT;
        mAnimator = ObjectAnimator.ofFloat(mContentLayout, vertical ? "translationY" : "translationX",
                towardsStart ? distance : -distance, towardsStart ? -distance : distance);
        mAnimator.setDuration(800);
        // The bobbing stops after six passes here (five repeats), while the library keeps
        // restarting its animation for as long as the tooltip is shown and not dismissed.
        mAnimator.setRepeatCount(5);
        mAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        mAnimator.start();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        mPopupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        mDismissed = true;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOverlay != null) {
            mRootView.removeView(mOverlay);
            mOverlay = null;
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this);
        }
    }

    private static class ArrowView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mGravity;

        ArrowView(Context context, int gravity) {
            super(context);
            mGravity = gravity;
            mPaint.setColor(BACKGROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            Path path = new Path();
            switch (mGravity) {
                case Gravity.TOP:       // tooltip above the anchor: points down
                    path.moveTo(0, 0); path.lineTo(w, 0); path.lineTo(w / 2, h);
                    break;
                case Gravity.BOTTOM:    // points up
                    path.moveTo(0, h); path.lineTo(w, h); path.lineTo(w / 2, 0);
                    break;
                case Gravity.LEFT:      // points right
                    path.moveTo(0, 0); path.lineTo(0, h); path.lineTo(w, h / 2);
                    break;
                default:                // points left
                    path.moveTo(w, 0); path.lineTo(w, h); path.lineTo(0, h / 2);
                    break;
            }
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean transparentOverlay = true;
        private boolean showArrow = true;
        private boolean modal;
        private float maxWidth;
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(int textRes) {
            this.text = context.getString(textRes);
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Gravity.TOP, BOTTOM, START, END (or LEFT, RIGHT) of the anchor, or CENTER on it. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            this.dismissOnOutsideTouch = dismiss;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismiss) {
            this.dismissOnInsideTouch = dismiss;
            return this;
        }

        public Builder transparentOverlay(boolean transparent) {
            this.transparentOverlay = transparent;
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        /** When modal, touches outside the tooltip do not reach the screen below. */
        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder maxWidth(int dimenRes) {
            this.maxWidth = context.getResources().getDimension(dimenRes);
            return this;
        }

        public Builder onDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public SimpleTooltip build() {
            if (anchorView == null) {
                throw new IllegalArgumentException("Anchor view not specified.");
            }
            return new SimpleTooltip(this);
        }
    }
}
