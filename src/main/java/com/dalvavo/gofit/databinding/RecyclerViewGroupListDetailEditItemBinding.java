/*
 * Binds the editable group-member row layout: the constructor finds five id-tagged views (three
 * ImageViews and two TextViews) plus the root LinearLayout and keeps them in final fields. The
 * root field is private, so callers reach only the five child views. No variables or observed
 * fields exist, so the dirty flags move only between invalidateAll, hasPendingBindings and
 * executeBindings, under a lock on the instance. The static inflate and bind overloads all end in
 * the constructor, and the bind path first checks the view's layout tag.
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

public class RecyclerViewGroupListDetailEditItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids take slots 1 to 5 in the mapped array, with slot 0 kept for the root, giving the
        // length 6 used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.administratorImageView, 1);
        sViewsWithIds.put(R.id.memberNameTextView, 2);
        sViewsWithIds.put(R.id.stepCountTextView, 3);
        sViewsWithIds.put(R.id.editAdministratorImageView, 4);
        sViewsWithIds.put(R.id.deleteImageView, 5);
    }

    @NonNull
    public final ImageView administratorImageView;
    @NonNull
    public final ImageView deleteImageView;
    @NonNull
    public final ImageView editAdministratorImageView;
    @NonNull
    private final LinearLayout rootLinearLayout;
    @NonNull
    public final TextView memberNameTextView;
    @NonNull
    public final TextView stepCountTextView;
    // status bit map
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Passing 0 to super registers no observed fields. The casts rely on each mapped slot holding
     * the widget type named here, otherwise construction throws ClassCastException.
     */
    public RecyclerViewGroupListDetailEditItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.administratorImageView = (ImageView) bindings[1];
        this.deleteImageView = (ImageView) bindings[5];
        this.editAdministratorImageView = (ImageView) bindings[4];
        this.rootLinearLayout = (LinearLayout) bindings[0];
        // Removes the layout marker tag, so a second bind on the same root fails the tag check.
        this.rootLinearLayout.setTag(null);
        this.memberNameTextView = (TextView) bindings[2];
        this.stepCountTextView = (TextView) bindings[3];
        setRootTag(root);
        // Turns the all-ones initial flags into 0x1, so the row reports pending bindings until
        // executeBindings clears them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this class sets.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock as the writers, so the answer reflects a completed
            // invalidateAll or executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags in one locked step; no view is updated from them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static RecyclerViewGroupListDetailEditItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which DataBindingUtil may return as null; the constructor
        // accepts that as the component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerViewGroupListDetailEditItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RecyclerViewGroupListDetailEditItemBinding>inflate(inflater, R.layout.recycler_view_group_list_detail_edit_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RecyclerViewGroupListDetailEditItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerViewGroupListDetailEditItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then validates the tag through bind.
        return bind(inflater.inflate(R.layout.recycler_view_group_list_detail_edit_item, null, false), bindingComponent);
    }

    @NonNull
    public static RecyclerViewGroupListDetailEditItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerViewGroupListDetailEditItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal this exact layout marker; a missing or already-cleared tag throws
        // RuntimeException instead of returning a binding.
        if (!"layout/recycler_view_group_list_detail_edit_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecyclerViewGroupListDetailEditItemBinding(bindingComponent, view);
    }
}
