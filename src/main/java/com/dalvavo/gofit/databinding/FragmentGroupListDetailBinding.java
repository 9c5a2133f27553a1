/*
 * Binds the group list detail layout to Java fields. The constructor walks the inflated view tree
 * once and keeps a typed reference to each of 17 views: slot 0 is the root FrameLayout, and slots
 * 1 to 16 come from a static map of resource ids. The static inflate and bind methods are the
 * entry points, and each reaches the constructor either through DataBindingUtil or through bind,
 * which first checks the root's layout tag. A GroupViewModel can be stored through setVariable or
 * its setter, and a dirty-flag word guarded by the object lock tracks whether a rebind is pending.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

public class FragmentGroupListDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout administratorPlusMenuLinearLayout;
    @NonNull
    public final LinearLayout editGroupLinearLayout;
    @NonNull
    public final LinearLayout editMemberLinearLayout;
    @NonNull
    public final LinearLayout exitGroupLinearLayout;
    @NonNull
    public final FrameLayout finishEditFrameLayout;
    @NonNull
    public final TextView groupNameTextView;
    @NonNull
    public final LinearLayout memberPlusMenuLinearLayout;
    @NonNull
    public final TextView notHavePermissionTextView;
    @NonNull
    public final LinearLayout plusLinearLayout;
    @NonNull
    public final FrameLayout plusMenuFrameLayout;
    @NonNull
    public final LinearLayout qrCodeLinearLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout rootFrameLayout;
    @NonNull
    public final LinearLayout sleepRankingLinearLayout;
    @NonNull
    public final LinearLayout stepCountRankingLinearLayout;
    @NonNull
    public final ImageView trophyImageView;
    @NonNull
    public final LinearLayout trophyLinearLayout;
    /**
     * Starts at -1, with every bit set, so a fresh binding already reports pending bindings; zero
     * means nothing is pending.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private GroupViewModel mGroupViewModel;

    public FragmentGroupListDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observable local fields passed to the base class, so no field is
        // registered for change tracking.
        super(bindingComponent, root, 0);
        // Fills 17 slots, the root at 0 plus one per entry in sViewsWithIds. Each cast below must
        // match the view type in the layout, or construction fails with ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.administratorPlusMenuLinearLayout = (LinearLayout) bindings[12];
        this.editGroupLinearLayout = (LinearLayout) bindings[13];
        this.editMemberLinearLayout = (LinearLayout) bindings[14];
        this.exitGroupLinearLayout = (LinearLayout) bindings[16];
        this.finishEditFrameLayout = (FrameLayout) bindings[5];
        this.groupNameTextView = (TextView) bindings[1];
        this.memberPlusMenuLinearLayout = (LinearLayout) bindings[9];
        this.notHavePermissionTextView = (TextView) bindings[4];
        this.plusLinearLayout = (LinearLayout) bindings[2];
        this.plusMenuFrameLayout = (FrameLayout) bindings[8];
        this.qrCodeLinearLayout = (LinearLayout) bindings[15];
        this.recyclerView = (RecyclerView) bindings[3];
        this.rootFrameLayout = (FrameLayout) bindings[0];
        // Clears the layout tag that bind tested, and setRootTag then attaches this binding to the
        // root view.
        this.rootFrameLayout.setTag(null);
        this.sleepRankingLinearLayout = (LinearLayout) bindings[11];
        this.stepCountRankingLinearLayout = (LinearLayout) bindings[10];
        this.trophyImageView = (ImageView) bindings[7];
        this.trophyLinearLayout = (LinearLayout) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Runs once at class load, after sViewsWithIds is created above. Each slot number must
        // equal the index the constructor casts; for example, groupNameTextView is put at 1 and
        // read back as bindings[1].
        sViewsWithIds.put(R.id.groupNameTextView, 1);
        sViewsWithIds.put(R.id.plusLinearLayout, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.notHavePermissionTextView, 4);
        sViewsWithIds.put(R.id.finishEditFrameLayout, 5);
        sViewsWithIds.put(R.id.trophyLinearLayout, 6);
        sViewsWithIds.put(R.id.trophyImageView, 7);
        sViewsWithIds.put(R.id.plusMenuFrameLayout, 8);
        sViewsWithIds.put(R.id.memberPlusMenuLinearLayout, 9);
        sViewsWithIds.put(R.id.stepCountRankingLinearLayout, 10);
        sViewsWithIds.put(R.id.sleepRankingLinearLayout, 11);
        sViewsWithIds.put(R.id.administratorPlusMenuLinearLayout, 12);
        sViewsWithIds.put(R.id.editGroupLinearLayout, 13);
        sViewsWithIds.put(R.id.editMemberLinearLayout, 14);
        sViewsWithIds.put(R.id.qrCodeLinearLayout, 15);
        sViewsWithIds.put(R.id.exitGroupLinearLayout, 16);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a rebind as pending, and the lock keeps this write from
            // interleaving with executeBindings clearing the flags.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction or invalidateAll until executeBindings resets the flags
            // to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted, and any other id returns false so the caller learns this
        // layout has no such variable. A non-null object of another type under id 1 throws
        // ClassCastException, while null is stored as is.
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
        // Reads and zeroes the flags in one locked step, so hasPendingBindings turns false until a
        // later invalidateAll sets them again.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentGroupListDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupListDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // DataBindingUtil inflates the layout into root, attaching it only if attachToRoot is
        // true, and returns the binding that is cast here.
        return (FragmentGroupListDetailBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_group_list_detail, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGroupListDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupListDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller must add the view; bind
        // then verifies the tag.
        return bind(inflater.inflate(R.layout.fragment_group_list_detail, null, false), component);
    }

    @NonNull
    public static FragmentGroupListDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentGroupListDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // A view from another layout, or one with no tag, fails this test and ends in the
        // exception, which quotes the tag found.
        if ("layout/fragment_group_list_detail_0".equals(view.getTag())) {
            return new FragmentGroupListDetailBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
