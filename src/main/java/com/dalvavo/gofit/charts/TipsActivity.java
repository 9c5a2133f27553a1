/*
 * Shows SimpleTooltip options through eight buttons that share one click handler. Each press shows
 * a tooltip anchored to the pressed button, or to the whole window for the center button. Each
 * tooltip uses a different mix of placement, animation, overlay, width and dismissal settings.
 * Nothing is kept between clicks; each tooltip is built and shown fresh.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import com.dalvavo.gofit.R;

public class TipsActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Held so the anonymous dismiss listener can show a toast with this activity as context.
     */
    Context context;
    private ChartBase mChartBase;
    public static final String TYPE = "type";
    public static final String AGE = "age";
    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_tips);
        // Every button uses this activity as its listener, so onClick branches on the view id.
        findViewById(R.id.btn_simple).setOnClickListener(this);
        findViewById(R.id.btn_animated).setOnClickListener(this);
        findViewById(R.id.btn_overlay).setOnClickListener(this);
        findViewById(R.id.btn_maxwidth).setOnClickListener(this);
        findViewById(R.id.btn_outside).setOnClickListener(this);
        findViewById(R.id.btn_inside).setOnClickListener(this);
        findViewById(R.id.btn_no_arrow).setOnClickListener(this);
        findViewById(R.id.btn_center).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_simple) {
            // Plain tooltip on the END side with default dismissal.
            new SimpleTooltip.Builder(this)
                    .anchorView(view)
                    .text(R.string.btn_simple)
                    .gravity(Gravity.END)
                    .build()
                    .show();
        } else if (view.getId() == R.id.btn_animated) {
            // Stays open on outside touches; its dismiss listener shows a toast and calls dismiss
            // on the tooltip it receives.
            new SimpleTooltip.Builder(this)
                    .anchorView(view)
                    .text(R.string.btn_animated)
                    .gravity(Gravity.TOP)
                    .animated(true)
                    .dismissOnOutsideTouch(false)
                    .onDismissListener(new SimpleTooltip.OnDismissListener() {
                        @Override
                        public void onDismiss(SimpleTooltip tooltip) {
                            Utils.showToast(context, "ToolTips onDismiss!");
                            tooltip.dismiss();
                        }
                    })
                    .build()
                    .show();
        } else if (view.getId() == R.id.btn_overlay) {
            // transparentOverlay(false) draws a visible overlay behind the tooltip instead of a
            // clear one.
            new SimpleTooltip.Builder(this)
                    .anchorView(view)
                    .text(R.string.btn_overlay)
                    .gravity(Gravity.START)
                    .animated(true)
                    .transparentOverlay(false)
                    .build()
                    .show();
        } else if (view.getId() == R.id.btn_maxwidth) {
            // The label is repeated five times so the text is long enough to wrap at the width set
            // by the simpletooltip_max_width dimension resource.
            new SimpleTooltip.Builder(this)
                    .anchorView(view)
                    .text(this.getString(R.string.btn_maxwidth) + this.getString(R.string.btn_maxwidth)
                            + this.getString(R.string.btn_maxwidth)+this.getString(R.string.btn_maxwidth)
                            +this.getString(R.string.btn_maxwidth))
                    .gravity(Gravity.END)
                    .maxWidth(R.dimen.simpletooltip_max_width)
                    .build()
                    .show();
        } else if (view.getId() == R.id.btn_outside) {
            // Closes only on a touch outside the tooltip.
            new SimpleTooltip.Builder(this)
                    .anchorView(view)
                    .text(R.string.btn_outside)
                    .gravity(Gravity.BOTTOM)
                    .dismissOnOutsideTouch(true)
                    .dismissOnInsideTouch(false)
                    .build()
                    .show();
        } else if (view.getId() == R.id.btn_inside) {
            // Closes only on a touch on the tooltip itself.
            new SimpleTooltip.Builder(this)
                    .anchorView(view)
                    .text(R.string.btn_inside)
                    .gravity(Gravity.START)
                    .dismissOnOutsideTouch(false)
                    .dismissOnInsideTouch(true)
                    .build()
                    .show();
        } else if (view.getId() == R.id.btn_no_arrow) {
            // modal(true) keeps touches from reaching the screen behind the tooltip while it
            // shows, and the arrow is off.
            new SimpleTooltip.Builder(this)
                    .anchorView(view)
                    .text(R.string.btn_no_arrow)
                    .gravity(Gravity.START)
                    .showArrow(false)
                    .modal(true)
                    .animated(true)
                    .build()
                    .show();
        } else if (view.getId() == R.id.btn_center) {
            // Anchoring to the root view with CENTER gravity places the tooltip in the middle of
            // the window, drawn without an arrow.
            new SimpleTooltip.Builder(this)
                    .anchorView(view.getRootView())
                    .text(R.string.btn_center)
                    .showArrow(false)
                    .gravity(Gravity.CENTER)
                    .build()
                    .show();
        }
    }
}
