/*
 * Binds the step-count screen layout by finding its fourteen id-tagged views and its root
 * LinearLayout in one walk of the view tree, exposing them as final fields, and holding an
 * optional GroupViewModel. Instances come only through the static inflate and bind factories,
 * which all end in the constructor. The constructor maps the views, tags the root with this
 * binding and marks it dirty. One long of dirty flags, guarded by synchronizing on the instance,
 * is set by invalidateAll, tested by hasPendingBindings and cleared by executeBindings.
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
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

public class FragmentStepCountBinding extends ViewDataBinding {

    /**
     * Null, so mapBindings builds no nested bindings for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id is given its slot in the array that mapBindings fills. Slot 0 is kept for the
        // root, so ids take slots 1 to 14 and the array needs length 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stepsummary, 1);
        sViewsWithIds.put(R.id.top, 2);
        sViewsWithIds.put(R.id.summarytitle, 3);
        sViewsWithIds.put(R.id.labeldate, 4);
        sViewsWithIds.put(R.id.dateTextView, 5);
        sViewsWithIds.put(R.id.llStep, 6);
        sViewsWithIds.put(R.id.stepTextView, 7);
        sViewsWithIds.put(R.id.tvStepTts, 8);
        sViewsWithIds.put(R.id.icon_distance, 9);
        sViewsWithIds.put(R.id.kmTextView, 10);
        sViewsWithIds.put(R.id.icon_calories, 11);
        sViewsWithIds.put(R.id.kcalTextView, 12);
        sViewsWithIds.put(R.id.icon_duration, 13);
        sViewsWithIds.put(R.id.timeTextView, 14);
    }

    @NonNull
    public final TextView dateTextView;
    @NonNull
    public final ImageView iconCalories;
    @NonNull
    public final ImageView iconDistance;
    @NonNull
    public final ImageView iconDuration;
    @NonNull
    public final TextView kcalTextView;
    @NonNull
    public final TextView kmTextView;
    @NonNull
    public final TextView labeldate;
    @NonNull
    public final LinearLayout llStep;
    @NonNull
    public final LinearLayout rootLinearLayout;
    @NonNull
    public final TextView stepTextView;
    @NonNull
    public final RelativeLayout stepsummary;
    @NonNull
    public final RelativeLayout summarytitle;
    @NonNull
    public final TextView timeTextView;
    @NonNull
    public final RelativeLayout top;
    @NonNull
    public final TextView tvStepTts;
    // variables
    @Nullable
    private GroupViewModel mGroupViewModel;
    // status bit map
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The 0 passed to super is the count of observed fields, which is why onFieldChange has
     * nothing to react to. Each cast below must match the widget type in the layout, or a
     * ClassCastException is thrown while the binding is built.
     */
    public FragmentStepCountBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.dateTextView = (TextView) bindings[5];
        this.iconCalories = (ImageView) bindings[11];
        this.iconDistance = (ImageView) bindings[9];
        this.iconDuration = (ImageView) bindings[13];
        this.kcalTextView = (TextView) bindings[12];
        this.kmTextView = (TextView) bindings[10];
        this.labeldate = (TextView) bindings[4];
        this.llStep = (LinearLayout) bindings[6];
        this.rootLinearLayout = (LinearLayout) bindings[0];
        // Clears the root's layout marker tag after mapBindings has used it to place the root at
        // slot 0; a later bind on this same view fails its tag check.
        this.rootLinearLayout.setTag(null);
        this.stepTextView = (TextView) bindings[7];
        this.stepsummary = (RelativeLayout) bindings[1];
        this.summarytitle = (RelativeLayout) bindings[3];
        this.timeTextView = (TextView) bindings[14];
        this.top = (RelativeLayout) bindings[2];
        this.tvStepTts = (TextView) bindings[8];
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it from the
        // view.
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so hasPendingBindings reports true until
        // the first executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with executeBindings reading and clearing
        // the same field; requestRebind then runs outside the lock.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending, for example the 0x2 set by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than 1 returns false, so callers can tell that the variable was not taken.
        // A value for id 1 that is not a GroupViewModel throws ClassCastException at the cast.
        boolean variableSet = true;
        // 1 is the generated id of the groupViewModel variable
        if (1 == variableId) {
            setGroupViewModel((GroupViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGroupViewModel(@Nullable GroupViewModel groupViewModel) {
        // Only stores the reference that getGroupViewModel returns.
        this.mGroupViewModel = groupViewModel;
    }

    @Nullable
    public GroupViewModel getGroupViewModel() {
        return mGroupViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying the flags and setting them to 0 under the lock consumes every pending bit at
        // once; a later invalidateAll sets them again.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentStepCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates against the given parent's layout params and attaches only when attachToRoot is
        // true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStepCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentStepCountBinding>inflate(inflater, R.layout.fragment_step_count, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentStepCountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStepCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, LayoutInflater ignores the root's layout_ attributes, and the result
        // still goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_step_count, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentStepCountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStepCountBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // equals is called on the literal, so a null tag, a different tag, or the tag already
        // cleared by an earlier binding of this view all throw, with the tag in the message.
        if (!"layout/fragment_step_count_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStepCountBinding(bindingComponent, view);
    }
}
