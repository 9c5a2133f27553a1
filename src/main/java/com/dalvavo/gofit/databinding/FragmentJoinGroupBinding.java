/*
 * Binds the join group layout, whose root LinearLayout contains an EditText, a FrameLayout and two
 * LinearLayouts found by resource id. The constructor maps these five views once into typed fields
 * through mapBindings and sViewsWithIds, then marks the binding dirty. inflate and bind create the
 * binding, and bind rejects any view not tagged for this layout. mDirtyFlags, changed only under
 * the object lock, records whether executeBindings still has to run, and a GroupViewModel can be
 * set and read back.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

public class FragmentJoinGroupBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final FrameLayout joinFrameLayout;
    @NonNull
    public final LinearLayout linearLayoutPlus;
    @NonNull
    public final LinearLayout rootLinearLayout;
    @NonNull
    public final LinearLayout scanGroupQRCodeLinearLayout;
    @NonNull
    public final EditText scanResultEditText;
    /**
     * The initial -1 marks the binding as pending before any explicit invalidate.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private GroupViewModel mGroupViewModel;

    public FragmentJoinGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Uses five slots, the root plus four mapped ids. Each cast below must match the view type
        // in the layout, or a ClassCastException is thrown.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.joinFrameLayout = (FrameLayout) bindings[4];
        this.linearLayoutPlus = (LinearLayout) bindings[1];
        this.rootLinearLayout = (LinearLayout) bindings[0];
        // Drops the tag that bind matched, before setRootTag ties the root to this binding.
        this.rootLinearLayout.setTag(null);
        this.scanGroupQRCodeLinearLayout = (LinearLayout) bindings[2];
        this.scanResultEditText = (EditText) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // scanResultEditText is placed at 3 here and read back as bindings[3] into an EditText;
        // changing one side without the other breaks the mapping.
        sViewsWithIds.put(R.id.linear_layout_plus, 1);
        sViewsWithIds.put(R.id.scanGroupQRCodeLinearLayout, 2);
        sViewsWithIds.put(R.id.scanResultEditText, 3);
        sViewsWithIds.put(R.id.joinFrameLayout, 4);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a rebind as pending until executeBindings clears it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 1 is handled, and any other id returns false. A non-null object of the wrong
        // type under id 1 fails the cast.
        if (1 == variableId) {
            setGroupViewModel((GroupViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGroupViewModel(@Nullable GroupViewModel GroupViewModel) {
        this.mGroupViewModel = GroupViewModel;
    }

    @Nullable
    public GroupViewModel getGroupViewModel() {
        return this.mGroupViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field because none is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reads and clears the flags in one locked step, so hasPendingBindings reports false
            // after this pass.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentJoinGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentJoinGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentJoinGroupBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_join_group, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentJoinGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentJoinGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and no attach, then applies the same tag check as bind.
        return bind(inflater.inflate(R.layout.fragment_join_group, null, false), component);
    }

    @NonNull
    public static FragmentJoinGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentJoinGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Any other tag, including none, ends in the RuntimeException, which quotes the tag found.
        if ("layout/fragment_join_group_0".equals(view.getTag())) {
            return new FragmentJoinGroupBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
