/*
 * Binds the heart rate layout to 17 typed fields: the root LinearLayout at slot 0, and sixteen
 * views whose resource ids sViewsWithIds maps to slots 1 to 16. Five of those views are plain View
 * fields, value0 to value4. The constructor performs this lookup once over the inflated tree, then
 * invalidates so that a first rebind runs. Entry is through the static inflate and bind methods,
 * which reach the constructor only when the root's tag names this layout. The dirty-flag word is
 * shared by invalidateAll, hasPendingBindings and executeBindings under the object lock.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

public class FragmentHeartRateBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each resource id to an array slot; mapBindings reads it when the constructor walks the
     * tree.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TableRow colorchart;
    @NonNull
    public final RelativeLayout colorsect;
    @NonNull
    public final TextView dateTextView;
    @NonNull
    public final LinearLayout indicator;
    @NonNull
    public final ImageView indicatorImageView;
    @NonNull
    public final LinearLayout indicatorLinearLayout;
    @NonNull
    public final TextView labeldate;
    @NonNull
    public final RelativeLayout oncesummary;
    @NonNull
    public final TextView rateCountTextView;
    @NonNull
    public final LinearLayout rootLinearLayout;
    @NonNull
    public final RelativeLayout summarytitle;
    @NonNull
    public final RelativeLayout top;
    /**
     * Typed as View, so any view class in the layout fits this slot and the next four.
     */
    @NonNull
    public final View value0;
    @NonNull
    public final View value1;
    @NonNull
    public final View value2;
    @NonNull
    public final View value3;
    @NonNull
    public final View value4;
    /**
     * Zero means no rebind is pending, and the initial -1 keeps the binding pending until the
     * first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private GroupViewModel mGroupViewModel;

    public FragmentHeartRateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 17 is one more than the highest slot in sViewsWithIds, which is 16, so value4
        // fits at index 16. Each cast below must match the view's real type.
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.colorchart = (TableRow) bindings[11];
        this.colorsect = (RelativeLayout) bindings[7];
        this.dateTextView = (TextView) bindings[5];
        this.indicator = (LinearLayout) bindings[8];
        this.indicatorImageView = (ImageView) bindings[10];
        this.indicatorLinearLayout = (LinearLayout) bindings[9];
        this.labeldate = (TextView) bindings[4];
        this.oncesummary = (RelativeLayout) bindings[1];
        this.rateCountTextView = (TextView) bindings[6];
        this.rootLinearLayout = (LinearLayout) bindings[0];
        // Clears the tag that bind tested, and setRootTag below then stores this binding on the
        // root view.
        this.rootLinearLayout.setTag(null);
        this.summarytitle = (RelativeLayout) bindings[3];
        this.top = (RelativeLayout) bindings[2];
        this.value0 = (View) bindings[12];
        this.value1 = (View) bindings[13];
        this.value2 = (View) bindings[14];
        this.value3 = (View) bindings[15];
        this.value4 = (View) bindings[16];
        setRootTag(root);
        // Sets the flags and requests a rebind, so executeBindings is scheduled right after
        // construction.
        invalidateAll();
    }

    static {
        // Slots here must equal the indexes cast in the constructor; for example, oncesummary is 1
        // and is read as bindings[1] into a RelativeLayout.
        sViewsWithIds.put(R.id.oncesummary, 1);
        sViewsWithIds.put(R.id.top, 2);
        sViewsWithIds.put(R.id.summarytitle, 3);
        sViewsWithIds.put(R.id.labeldate, 4);
        sViewsWithIds.put(R.id.dateTextView, 5);
        sViewsWithIds.put(R.id.rateCountTextView, 6);
        sViewsWithIds.put(R.id.colorsect, 7);
        sViewsWithIds.put(R.id.indicator, 8);
        sViewsWithIds.put(R.id.indicatorLinearLayout, 9);
        sViewsWithIds.put(R.id.indicatorImageView, 10);
        sViewsWithIds.put(R.id.colorchart, 11);
        sViewsWithIds.put(R.id.value0, 12);
        sViewsWithIds.put(R.id.value1, 13);
        sViewsWithIds.put(R.id.value2, 14);
        sViewsWithIds.put(R.id.value3, 15);
        sViewsWithIds.put(R.id.value4, 16);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that invalidateAll and executeBindings use, so the 64-bit
            // flag is never seen half-written.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the only one handled, and other ids leave the state alone and return false. A
        // wrong non-null type under id 1 fails the cast.
        if (1 == variableId) {
            setGroupViewModel((GroupViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGroupViewModel(@Nullable GroupViewModel GroupViewModel) {
        // A plain store, and the field stays null until a view model is set.
        this.mGroupViewModel = GroupViewModel;
    }

    @Nullable
    public GroupViewModel getGroupViewModel() {
        return this.mGroupViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so this reports no change for any field.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags together makes hasPendingBindings false from here
            // until the next invalidateAll.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentHeartRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHeartRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // DataBindingUtil inflates the layout into root and returns the binding; attachToRoot
        // decides whether the view is added to root.
        return (FragmentHeartRateBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_heart_rate, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHeartRateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHeartRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with a null parent, so the returned root is not attached anywhere.
        return bind(inflater.inflate(R.layout.fragment_heart_rate, null, false), component);
    }

    @NonNull
    public static FragmentHeartRateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHeartRateBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Only a root tagged for this layout reaches the constructor, and a null tag also fails
        // and throws.
        if ("layout/fragment_heart_rate_0".equals(view.getTag())) {
            return new FragmentHeartRateBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
