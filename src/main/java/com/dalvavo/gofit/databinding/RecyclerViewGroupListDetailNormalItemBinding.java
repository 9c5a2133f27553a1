/*
 * Binds the read-only group-member row layout, holding its three id-tagged views and root
 * LinearLayout as public final fields found in one tree walk by the constructor. Compared with the
 * edit row, this one has no edit or delete icons and exposes its root publicly. No variables are
 * stored and no fields are observed, so its only state is the dirty-flag long that invalidateAll
 * sets, hasPendingBindings reads and executeBindings clears under a lock on the instance. Every
 * static inflate and bind overload ends in the constructor after the layout tag check in bind.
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
import android.widget.TextView;

import com.dalvavo.gofit.R;

public class RecyclerViewGroupListDetailNormalItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three ids take slots 1 to 3; slot 0 is the root, so mapBindings is given length 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.administratorImageView, 1);
        sViewsWithIds.put(R.id.memberNameTextView, 2);
        sViewsWithIds.put(R.id.stepCountTextView, 3);
    }

    @NonNull
    public final ImageView administratorImageView;
    @NonNull
    public final TextView memberNameTextView;
    @NonNull
    public final LinearLayout rootLinearLayout;
    @NonNull
    public final TextView stepCountTextView;
    // status bit map
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The 0 given to super means no observed fields exist for onFieldChange to handle.
     */
    public RecyclerViewGroupListDetailNormalItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.administratorImageView = (ImageView) bindings[1];
        this.memberNameTextView = (TextView) bindings[2];
        this.rootLinearLayout = (LinearLayout) bindings[0];
        // Clearing the marker tag means bind cannot be called twice on this view.
        this.rootLinearLayout.setTag(null);
        this.stepCountTextView = (TextView) bindings[3];
        setRootTag(root);
        // Sets the flags to 0x1 in place of the all-ones start value, leaving one rebind pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock pairs with the locked read-and-clear in executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True whenever any bit remains, which is from construction until executeBindings
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so this returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the flags atomically with respect to invalidateAll; nothing else uses the copied
        // value.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static RecyclerViewGroupListDetailNormalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Applies the default binding component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerViewGroupListDetailNormalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates this layout id, with the parent's layout params applied when a
        // parent is given.
        return DataBindingUtil.<RecyclerViewGroupListDetailNormalItemBinding>inflate(inflater, R.layout.recycler_view_group_list_detail_normal_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RecyclerViewGroupListDetailNormalItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerViewGroupListDetailNormalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent, the root's layout_ attributes are not applied by LayoutInflater.
        return bind(inflater.inflate(R.layout.recycler_view_group_list_detail_normal_item, null, false), bindingComponent);
    }

    @NonNull
    public static RecyclerViewGroupListDetailNormalItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerViewGroupListDetailNormalItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag differs from this layout marker, or is null, makes bind throw
        // RuntimeException rather than produce a partial binding.
        if (!"layout/recycler_view_group_list_detail_normal_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecyclerViewGroupListDetailNormalItemBinding(bindingComponent, view);
    }
}
