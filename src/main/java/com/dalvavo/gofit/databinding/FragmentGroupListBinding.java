/*
 * Wraps the group-list layout and exposes its root FrameLayout, a RecyclerView with its
 * FrameLayout container, the plus-related FrameLayout and LinearLayouts, and the build and join
 * LinearLayouts as typed final fields. Factories inflate the layout resource or validate an
 * existing root by its layout tag before constructing. The constructor fills an 8-slot array from
 * the static id table and copies the slots into fields. A GroupViewModel can be stored and read
 * back, and a lock-guarded flag word reports whether a binding pass is pending.
 */
package com.dalvavo.gofit.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

/**
 * 描    述：群组列表布局
 */
public class FragmentGroupListBinding extends ViewDataBinding {
    /**
     * No included binding layouts, hence null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Shared id to slot table filled once in the static block; the constructor's indices rely on
     * its values.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout buildLinearLayout;
    @NonNull
    public final LinearLayout joinLinearLayout;
    @NonNull
    public final FrameLayout plusLargeIconFrameLayout;
    @NonNull
    public final LinearLayout plusLinearLayout;
    @NonNull
    public final LinearLayout plusMenuLinearLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout recyclerViewFrameLayout;
    @NonNull
    public final FrameLayout rootFrameLayout;
    /**
     * Starts at -1 (all bits set), becomes 2 after the constructor's invalidateAll and 0 after
     * executeBindings; it is accessed only under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private GroupViewModel mGroupViewModel;

    /**
     * Updates the flags under the lock and requests the rebind after releasing it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Id 1 is stored through setGroupViewModel, a wrongly typed value throws ClassCastException on
     * the cast, and any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            this.setGroupViewModel((GroupViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Stores the reference without changing mDirtyFlags.
     */
    public void setGroupViewModel(@Nullable GroupViewModel GroupViewModel) {
        this.mGroupViewModel = GroupViewModel;
    }

    @Nullable
    public GroupViewModel getGroupViewModel() {
        return this.mGroupViewModel;
    }

    /**
     * The base class is given 0 observable fields, so nothing reaches this and it always returns
     * false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshot and reset happen together under the lock, so a concurrent invalidateAll is not
     * lost.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public FragmentGroupListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root in 0 and table ids in 1 to 7. For example, R.id.recyclerView is
        // registered as 3, so bindings[3] becomes recyclerView.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.buildLinearLayout = (LinearLayout) bindings[6];
        this.joinLinearLayout = (LinearLayout) bindings[7];
        this.plusLargeIconFrameLayout = (FrameLayout) bindings[4];
        this.plusLinearLayout = (LinearLayout) bindings[1];
        this.plusMenuLinearLayout = (LinearLayout) bindings[5];
        this.recyclerView = (RecyclerView) bindings[3];
        this.recyclerViewFrameLayout = (FrameLayout) bindings[2];
        this.rootFrameLayout = (FrameLayout) bindings[0];
        // Clears the layout tag that bind checks for.
        this.rootFrameLayout.setTag(null);
        this.setRootTag(root);
        // Starts the first binding pass, making hasPendingBindings true.
        this.invalidateAll();
    }

    @NonNull
    public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentGroupListBinding) DataBindingUtil.<FragmentGroupListBinding>inflate(inflater, R.layout.fragment_group_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, so the caller attaches the root, and then validates it through
     * bind.
     */
    @NonNull
    public static FragmentGroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_group_list, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static FragmentGroupListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Any view whose tag is not exactly this layout's tag string, including an untagged view,
     * raises RuntimeException instead of producing a binding.
     */
    @NonNull
    public static FragmentGroupListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_group_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentGroupListBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        // Slots 1 to 7 must match the constructor's indices and stay below the 8 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.plusLinearLayout, 1);
        sViewsWithIds.put(R.id.recyclerViewFrameLayout, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.plusLargeIconFrameLayout, 4);
        sViewsWithIds.put(R.id.plusMenuLinearLayout, 5);
        sViewsWithIds.put(R.id.buildLinearLayout, 6);
        sViewsWithIds.put(R.id.joinLinearLayout, 7);
    }
}
