/*
 * Generated data-binding class that looks up the ranking row's rank number, name and step count
 * views once, at construction, and exposes them as final fields for callers to fill. mapBindings
 * walks the inflated tree once into a slot array, the root at slot 0 and each id'd view at the
 * slot given in sViewsWithIds, and the constructor casts each slot to its field. Since the layout
 * has no variables, the dirty flag only marks a pending first pass, and executeBindings clears it
 * without changing any view.
 */
package com.dalvavo.gofit.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavo.gofit.R;

/**
 * Binds recycler_view_number_of_steps_rank_other_item (the step ranking's other rows); no variables, only the id'd text views are exposed.
 */
public class RecyclerViewNumberOfStepsRankOtherItemBinding extends ViewDataBinding {

    /**
     * No include layouts, so there is nothing nested to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the bindings array; slot 0 is kept for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.numberTextView, 1);
        sViewsWithIds.put(R.id.nameTextView, 2);
        sViewsWithIds.put(R.id.stepCountTextView, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView nameTextView;
    @NonNull
    public final TextView numberTextView;
    @NonNull
    public final TextView stepCountTextView;
    // status bit map
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RecyclerViewNumberOfStepsRankOtherItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root plus the three id'd views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared after mapping, so setRootTag can attach this binding.
        this.mboundView0.setTag(null);
        // Fields are assigned by slot rather than in declaration order: numberTextView has slot 1
        // because it comes first in sViewsWithIds, and nameTextView has slot 2.
        this.nameTextView = (TextView) bindings[2];
        this.numberTextView = (TextView) bindings[1];
        this.stepCountTextView = (TextView) bindings[3];
        setRootTag(root);
        // Sets the only dirty bit and schedules a rebind, so hasPendingBindings is true until
        // executeBindings runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used because there are no variables; this replaces the all-ones
            // starting value.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts every id without storing anything, because the layout declares no variables.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and cleared under the lock so an invalidateAll from another thread is not lost; no
        // view is updated because the layout has no expressions.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static RecyclerViewNumberOfStepsRankOtherItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the row through DataBindingUtil's default component, which builds this binding
        // and attaches the row to root only if attachToRoot is true.
        return DataBindingUtil.<RecyclerViewNumberOfStepsRankOtherItemBinding>inflate(inflater, R.layout.recycler_view_number_of_steps_rank_other_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
