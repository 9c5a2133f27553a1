/*
 * Gives typed access to the views of the fragment_number_of_steps_rank layout and keeps a
 * GroupViewModel slot for the data binding framework. The constructor passes the static id-to-slot
 * table to mapBindings, which fills an eight-entry array whose entries are cast into the public
 * view fields. The inflate overloads either let DataBindingUtil build the binding or inflate the
 * layout themselves and hand the view to bind, which checks the root tag before constructing. The
 * dirty flag is shared by invalidateAll, hasPendingBindings and executeBindings under the instance
 * lock, and it only records whether a rebind is pending.
 */
package com.dalvavo.gofit.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.dalvavo.gofit.R;

public class FragmentNumberOfStepsRankBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout has no included sub-layouts, so mapBindings has nothing to attach
     * from them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, with slot 0 kept for the root; for
        // example R.id.recyclerView maps to 7, so the constructor reads bindings[7] as the
        // RecyclerView.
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
     * Starts at -1L with every bit set, so hasPendingBindings reports true from construction until
     * the first executeBindings resets it.
     */
    private long mDirtyFlags = -1L;

    public FragmentNumberOfStepsRankBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The trailing 0 is the number of observed local fields, which matches the empty switch in
        // onFieldChange.
        super(bindingComponent, root, 0);
        // Size 8 covers the root at slot 0 plus the seven id slots 1 to 7 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.dayFrameLayout = (android.widget.FrameLayout) bindings[1];
        this.dayTextView = (android.widget.TextView) bindings[2];
        this.monthFrameLayout = (android.widget.FrameLayout) bindings[5];
        this.monthTextView = (android.widget.TextView) bindings[6];
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[7];
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[0];
        // Once mapping is done, the layout tag string is removed from the root, and setRootTag
        // below ties this binding to the root view.
        this.rootLinearLayout.setTag(null);
        this.weekFrameLayout = (android.widget.FrameLayout) bindings[3];
        this.weekTextView = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes a nonzero value under the lock, so hasPendingBindings turns true before
        // requestRebind schedules executeBindings.
        synchronized(this) {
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
        // Only variable id 1 is accepted. The value is cast, so a non-null object that is not a
        // GroupViewModel throws ClassCastException, while null is stored as is. Any other id
        // returns false and leaves the binding unchanged.
        if (1 == variableId) {
            setGroupViewModel((com.dalvavo.gofit.device.group.viewmodel.GroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference. It does not touch mDirtyFlags or request a rebind, so no view
     * changes as a result of this call.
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
        // No local fields are observed, so every change notification is reported as not handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so an invalidateAll that runs between the
        // read and the clear is not lost. No view assignment follows, so a rebind only clears the
        // pending state.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @android.support.annotation.NonNull
    public static FragmentNumberOfStepsRankBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static FragmentNumberOfStepsRankBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding for the inflated view.
        return android.databinding.DataBindingUtil.<FragmentNumberOfStepsRankBinding>inflate(inflater, com.dalvavo.gofit.R.layout.fragment_number_of_steps_rank, root, attachToRoot, bindingComponent);
    }

    @android.support.annotation.NonNull
    public static FragmentNumberOfStepsRankBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static FragmentNumberOfStepsRankBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root view comes back detached
        // before going through the tag check in bind.
        return bind(inflater.inflate(com.dalvavo.gofit.R.layout.fragment_number_of_steps_rank, null, false), bindingComponent);
    }

    @android.support.annotation.NonNull
    public static FragmentNumberOfStepsRankBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @android.support.annotation.NonNull
    public static FragmentNumberOfStepsRankBinding bind(@android.support.annotation.NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry exactly this tag string. A view from another layout, or one with no
        // tag, fails the equals check and throws, and the message shows the actual tag (null when
        // absent).
        if (!"layout/fragment_number_of_steps_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNumberOfStepsRankBinding(bindingComponent, view);
    }
}
