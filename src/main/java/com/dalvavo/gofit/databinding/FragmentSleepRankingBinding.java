/*
 * Gives typed access to the views of the fragment_sleep_ranking layout: day, week and month
 * FrameLayout and TextView pairs plus a RecyclerView. It also keeps a GroupViewModel slot. The
 * constructor passes the static id table to mapBindings, which returns an eight-entry array, and
 * each entry is cast into its public field. Callers obtain instances through the inflate overloads
 * or bind, and bind rejects a view unless its root carries this layout's tag. The instance lock
 * guards mDirtyFlags, which invalidateAll, hasPendingBindings and executeBindings share to track a
 * pending rebind.
 */
package com.dalvavo.gofit.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.dalvavo.gofit.R;

public class FragmentSleepRankingBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because fragment_sleep_ranking includes no other binding layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Uses the same ids and slots as the step-rank binding, but the table belongs to this
        // class alone. Slot 0 stays for the root, so for example weekTextView reads bindings[4].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dayFrameLayout, 1);
        sViewsWithIds.put(R.id.dayTextView, 2);
        sViewsWithIds.put(R.id.weekFrameLayout, 3);
        sViewsWithIds.put(R.id.weekTextView, 4);
        sViewsWithIds.put(R.id.monthFrameLayout, 5);
        sViewsWithIds.put(R.id.monthTextView, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout dayFrameLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView dayTextView;
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout monthFrameLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView monthTextView;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout rootLinearLayout;
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout weekFrameLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView weekTextView;
    // variables
    @Nullable
    private com.dalvavo.gofit.device.group.viewmodel.GroupViewModel mGroupViewModel;
    /**
     * Begins as -1L, so hasPendingBindings is true until the first executeBindings resets it to
     * zero.
     */
    private long mDirtyFlags = -1L;

    public FragmentSleepRankingBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Zero observed local fields, matching the case-free onFieldChange.
        super(bindingComponent, root, 0);
        // Eight slots: the root at 0 and the seven mapped ids at 1 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.dayFrameLayout = (android.widget.FrameLayout) bindings[1];
        this.dayTextView = (android.widget.TextView) bindings[2];
        this.monthFrameLayout = (android.widget.FrameLayout) bindings[5];
        this.monthTextView = (android.widget.TextView) bindings[6];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[7];
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[0];
        // After mapping, the root's layout tag string is cleared, and setRootTag then ties this
        // binding to the root view.
        this.rootLinearLayout.setTag(null);
        this.weekFrameLayout = (android.widget.FrameLayout) bindings[3];
        this.weekTextView = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero flags, written under the lock, keep hasPendingBindings true until the
                // scheduled executeBindings resets them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only one handled. A non-GroupViewModel object throws on the cast, null is
        // kept, and other ids return false.
        if (1 == variableId) {
            setGroupViewModel((com.dalvavo.gofit.device.group.viewmodel.GroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference only, with no flag change or rebind request, so the ranking views stay
     * as they are.
     */
    public void setGroupViewModel(@Nullable com.dalvavo.gofit.device.group.viewmodel.GroupViewModel GroupViewModel) {
        this.mGroupViewModel = GroupViewModel;
    }
    @Nullable
    public com.dalvavo.gofit.device.group.viewmodel.GroupViewModel getGroupViewModel() {
        return mGroupViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so nothing is handled and the result is always false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen as one locked step so that a concurrent invalidateAll cannot
        // be lost. No view work follows, so a rebind only empties the flags.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @android.support.annotation.NonNull
    public static FragmentSleepRankingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentSleepRankingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_sleep_ranking into root, attaching it when
        // attachToRoot is true, and returns the matching binding.
        return android.databinding.DataBindingUtil.<FragmentSleepRankingBinding>inflate(inflater, com.dalvavo.gofit.R.layout.fragment_sleep_ranking, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentSleepRankingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentSleepRankingBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated detached, with a null parent, and then passes through bind's tag
        // check.
        return bind(inflater.inflate(com.dalvavo.gofit.R.layout.fragment_sleep_ranking, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentSleepRankingBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentSleepRankingBinding bind(@android.support.annotation.NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Requires this exact tag string on the view. Any other tag, or none, throws
        // RuntimeException showing what was found.
        if (!"layout/fragment_sleep_ranking_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSleepRankingBinding(bindingComponent, view);
    }
}
