/*
 * Ties the activity_group layout to a Java object. A static inflate or bind call checks the root
 * view's layout tag. The constructor then takes the container view from the array that mapBindings
 * returns, and the object can hold a GroupViewModel. A long of dirty bits is shared under the
 * object's lock: invalidateAll raises it and asks for a rebind, hasPendingBindings tests it, and
 * executeBindings takes and clears it without writing to the container.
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
import android.widget.FrameLayout;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

public class ActivityGroupBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final FrameLayout frameLayoutContainer;
    // variables
    @Nullable
    private GroupViewModel mGroupViewModel;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A count of 1 gives one slot, the root at index 0. sIncludes and sViewsWithIds are null,
        // so no view is found by id or through an included layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.frameLayoutContainer = (FrameLayout) bindings[0];
        // After mapping, the root's binding tag is cleared. setRootTag then records this binding
        // on the root view so DataBindingUtil can find it again.
        this.frameLayoutContainer.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the read-and-clear in executeBindings,
        // which may run on another thread.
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
        switch (variableId) {
            case 1 :
                setGroupViewModel((GroupViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the reference only. It sets no dirty bit and calls no requestRebind, so
     * hasPendingBindings is unchanged by this call.
     */
    public void setGroupViewModel(@Nullable GroupViewModel GroupViewModel) {
        this.mGroupViewModel = GroupViewModel;
    }
    @Nullable
    public GroupViewModel getGroupViewModel() {
        return mGroupViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and zeroes the flags under one lock, so a later hasPendingBindings
            // returns false until invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Hands inflation to DataBindingUtil, which may attach the view to root and picks the
        // binding class from the layout id. The cast assumes it picks this class.
        return (ActivityGroupBinding)DataBindingUtil.<ActivityGroupBinding>inflate(inflater, R.layout.activity_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, so no parent layout params apply, then routes
        // through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_group, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag also fails here, because equals on a string literal returns false for null.
        // Any view not inflated from activity_group is rejected with a RuntimeException.
        if (!"layout/activity_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGroupBinding(bindingComponent, view);
    }
}
