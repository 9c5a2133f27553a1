/*
 * Binds the group list row layout, locating nine id-tagged child views and the root LinearLayout
 * in a single tree walk and keeping them in public final fields. The row holds a group name text,
 * six ImageViews between the name and the enter layout, and the enter LinearLayout. No variables
 * are stored and no fields are observed, so the binding's state is only its dirty flags, which
 * invalidateAll sets, hasPendingBindings reads and executeBindings clears, each while locked on
 * the instance. The static inflate and bind factories all reach the constructor, and the bind path
 * first checks the root's layout tag.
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

public class RecyclerViewGroupListItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids take slots 1 to 9, and slot 0 belongs to the root, so the mapped array has length
        // 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.groupNameTextView, 1);
        sViewsWithIds.put(R.id.feetImageView, 2);
        sViewsWithIds.put(R.id.sleepImageView, 3);
        sViewsWithIds.put(R.id.heartImageView, 4);
        sViewsWithIds.put(R.id.bloodPressureImageView, 5);
        sViewsWithIds.put(R.id.bloodOxygenImageView, 6);
        sViewsWithIds.put(R.id.sportAwardImageView, 7);
        sViewsWithIds.put(R.id.sleepAwardImageView, 8);
        sViewsWithIds.put(R.id.enterLinearLayout, 9);
    }

    @NonNull
    public final ImageView bloodOxygenImageView;
    @NonNull
    public final ImageView bloodPressureImageView;
    @NonNull
    public final LinearLayout enterLinearLayout;
    @NonNull
    public final ImageView feetImageView;
    @NonNull
    public final TextView groupNameTextView;
    @NonNull
    public final ImageView heartImageView;
    @NonNull
    public final LinearLayout rootLinearLayout;
    @NonNull
    public final ImageView sleepAwardImageView;
    @NonNull
    public final ImageView sleepImageView;
    @NonNull
    public final ImageView sportAwardImageView;
    // status bit map
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * super receives 0 observed fields. Each cast assumes the layout puts the named widget type at
     * that slot, and a mismatch throws ClassCastException while the binding is built.
     */
    public RecyclerViewGroupListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.bloodOxygenImageView = (ImageView) bindings[6];
        this.bloodPressureImageView = (ImageView) bindings[5];
        // The enter row maps from slot 9, the last id added to sViewsWithIds.
        this.enterLinearLayout = (LinearLayout) bindings[9];
        this.feetImageView = (ImageView) bindings[2];
        this.groupNameTextView = (TextView) bindings[1];
        this.heartImageView = (ImageView) bindings[4];
        this.rootLinearLayout = (LinearLayout) bindings[0];
        // Once the root is placed at slot 0, its marker tag is cleared, so binding the same view
        // again fails the check in bind.
        this.rootLinearLayout.setTag(null);
        this.sleepAwardImageView = (ImageView) bindings[8];
        this.sleepImageView = (ImageView) bindings[3];
        this.sportAwardImageView = (ImageView) bindings[7];
        // Attaches this binding to the root so DataBindingUtil.getBinding can look it up from the
        // view.
        setRootTag(root);
        // Drops the all-ones start value to 0x1, leaving exactly one pending bit for the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Synchronizing on this keeps the flag write ordered with the locked read-and-clear in
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while bit 0x1 or any other bit is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Takes no variables; reports success for any id and ignores the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and reset happen under one lock so no invalidation is lost between them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static RecyclerViewGroupListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerViewGroupListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Parent-aware inflation: layout params come from the given parent, and the view is
        // attached only when attachToRoot is true.
        return DataBindingUtil.<RecyclerViewGroupListItemBinding>inflate(inflater, R.layout.recycler_view_group_list_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RecyclerViewGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerViewGroupListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent before running the tag check in bind.
        return bind(inflater.inflate(R.layout.recycler_view_group_list_item, null, false), bindingComponent);
    }

    @NonNull
    public static RecyclerViewGroupListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerViewGroupListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the exact marker string passes; a null or cleared tag throws RuntimeException and
        // includes the tag in its message.
        if (!"layout/recycler_view_group_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecyclerViewGroupListItemBinding(bindingComponent, view);
    }
}
