/*
 * Binds the group QR code layout. The constructor maps six views from the inflated tree into typed
 * fields, with the root LinearLayout in slot 0 and five views placed in slots 1 to 5 through
 * sViewsWithIds. Callers reach it through inflate, which goes via DataBindingUtil or bind, and
 * bind accepts only a view tagged for this layout. A GroupViewModel can be stored and read back,
 * and mDirtyFlags, guarded by the object lock, records whether a rebind is pending.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

public class FragmentGroupQrcodeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView groupCodeTextView;
    @NonNull
    public final TextView groupNameTextView;
    @NonNull
    public final ImageView groupQrcodeImageView;
    @NonNull
    public final LinearLayout linearLayoutPlus;
    /**
     * The root LinearLayout is private, and the same view is available from the base class's
     * getRoot.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final FrameLayout returnFrameLayout;
    /**
     * Starts at -1 so that every bit is set, which makes the binding count as pending from the
     * start.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private GroupViewModel mGroupViewModel;

    public FragmentGroupQrcodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Uses six slots, the root plus the five ids registered in the static block. A view whose
        // type differs from its cast below throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.groupCodeTextView = (TextView) bindings[4];
        this.groupNameTextView = (TextView) bindings[1];
        this.groupQrcodeImageView = (ImageView) bindings[3];
        this.linearLayoutPlus = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag that bind matched, before setRootTag links the root view to this
        // binding.
        this.mboundView0.setTag(null);
        this.returnFrameLayout = (FrameLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Slot numbers must line up with the constructor's indexes; for example, returnFrameLayout
        // is put at 5 and read as bindings[5].
        sViewsWithIds.put(R.id.groupNameTextView, 1);
        sViewsWithIds.put(R.id.linear_layout_plus, 2);
        sViewsWithIds.put(R.id.groupQrcodeImageView, 3);
        sViewsWithIds.put(R.id.groupCodeTextView, 4);
        sViewsWithIds.put(R.id.returnFrameLayout, 5);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A nonzero value means a rebind is pending, and requestRebind below asks the base
            // class to schedule executeBindings.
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
        // Only id 1 is accepted, and other ids return false. A non-null object that is not a
        // GroupViewModel throws ClassCastException on the cast.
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
        // Returns false for any field because nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and resets the flags under the lock, so a flag set by another thread is
            // either seen here or left for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentGroupQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentGroupQrcodeBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_group_qrcode, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGroupQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupQrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates detached from any parent, then bind checks the tag, so a root without the
        // expected tag throws instead of returning.
        return bind(inflater.inflate(R.layout.fragment_group_qrcode, null, false), component);
    }

    @NonNull
    public static FragmentGroupQrcodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupQrcodeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // A null or foreign tag fails the equals test and ends in the RuntimeException below.
        if ("layout/fragment_group_qrcode_0".equals(view.getTag())) {
            return new FragmentGroupQrcodeBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
