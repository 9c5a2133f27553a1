/*
 * Connects the six summary layouts in a SummaryFragment view to the fragment's fields and sends
 * each layout's click to the fragment's onClick. The constructor finds each view in the source
 * view, casts it to RelativeLayout and stores it on the target. It also keeps its own reference so
 * unbind can remove the listener later. unbind undoes all of this and may run once; a second call
 * throws because the target has already been cleared.
 */
package com.dalvavo.gofit.charts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvavo.gofit.R;

/**
 * T lets the same binder serve SummaryFragment or any subclass of it.
 */
public class SummaryFragment_ViewBinding<T extends SummaryFragment> implements Unbinder {
    protected T target;

    /**
     * Held apart from the target's fields so listeners can still be removed after those fields are
     * nulled in unbind.
     */
    private View stepView;
    private View sleepView;
    private View onceView;
    private View dynamicView;
    private View oxygenView;
    private View pressureView;

    @UiThread
    public SummaryFragment_ViewBinding(final T target, View source) {
        this.target = target;
        
        View view;
        // findRequiredView throws when the id is absent from the layout, and castView throws if
        // the view is not a RelativeLayout; the description strings name the field in that error
        // message.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.stepsummary, "field 'stepsummary' and method 'onClick'");
        target.stepsummary = butterknife.internal.Utils.castView(view, R.id.stepsummary, "field 'stepsummary'", RelativeLayout.class);
        stepView = view;
        // DebouncingOnClickListener drops a click that follows another before the main thread has
        // moved on, so rapid repeat taps are filtered.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.sleepsummary, "field 'sleepsummary' and method 'onClick'");
        target.sleepsummary = butterknife.internal.Utils.castView(view, R.id.sleepsummary, "field 'sleepsummary'", RelativeLayout.class);
        sleepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.oncesummary, "field 'oncesummary' and method 'onClick'");
        target.oncesummary = butterknife.internal.Utils.castView(view, R.id.oncesummary, "field 'oncesummary'", RelativeLayout.class);
        onceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The dynamic heart-rate layout is bound and clickable even while onViewCreated keeps it
        // hidden.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.dynamicsummary, "field 'dynamicsummary' and method 'onClick'");
        target.dynamicsummary = butterknife.internal.Utils.castView(view, R.id.dynamicsummary, "field 'dynamicsummary'", RelativeLayout.class);
        dynamicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.oxygensummary, "field 'oxygensummary' and method 'onClick'");
        target.oxygensummary = butterknife.internal.Utils.castView(view, R.id.oxygensummary, "field 'oxygensummary'", RelativeLayout.class);
        oxygenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.pressuresummary, "field 'pressuresummary' and method 'onClick'");
        target.pressuresummary = butterknife.internal.Utils.castView(view, R.id.pressuresummary, "field 'pressuresummary'", RelativeLayout.class);
        pressureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }
    
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.stepsummary = null;
        target.sleepsummary = null;
        target.oxygensummary = null;
        target.pressuresummary = null;
        target.oncesummary = null;
        target.dynamicsummary = null;
        // Detaching the listeners drops their reference to the target, so the views no longer keep
        // the fragment alive.
        stepView.setOnClickListener(null);
        stepView = null;
        sleepView.setOnClickListener(null);
        sleepView = null;
        onceView.setOnClickListener(null);
        onceView = null;
        oxygenView.setOnClickListener(null);
        oxygenView = null;
        pressureView.setOnClickListener(null);
        pressureView = null;
        dynamicView.setOnClickListener(null);
        dynamicView = null;

        // Cleared last so the null check at the top catches a repeat call.
        this.target = null;
    }
}
