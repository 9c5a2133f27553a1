/*
 * Wraps the inflated create-group layout and exposes its group-name EditText, seven
 * IndeterminateCheckBox options, each with its own LinearLayout, the root LinearLayout and a
 * FrameLayout as typed final fields. The static inflate overloads either hand the layout resource
 * to DataBindingUtil or inflate it and pass the root to bind. bind checks the root's layout tag
 * before constructing. The constructor has mapBindings fill a 17-slot array that the static id
 * table indexes, then copies each slot into its field. A GroupViewModel can be attached through
 * setVariable or its setter and read back through the getter. Dirty flags guarded by the instance
 * lock record whether a rebind is pending: invalidateAll sets them and executeBindings clears
 * them.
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

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

/**
 * 描    述：添加群组布局
 */
public class FragmentCreateGroupBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no included
     * layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slots of the array that mapBindings returns; it is filled once in
     * the static block and shared by every instance.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final IndeterminateCheckBox bloodOxygenIndeterminateCheckBox;
    @NonNull
    public final LinearLayout bloodOxygenLinearLayout;
    @NonNull
    public final IndeterminateCheckBox bloodPressureIndeterminateCheckBox;
    @NonNull
    public final LinearLayout bloodPressureLinearLayout;
    @NonNull
    public final FrameLayout buildFrameLayout;
    @NonNull
    public final IndeterminateCheckBox feetIndeterminateCheckBox;
    @NonNull
    public final LinearLayout feetLinearLayout;
    @NonNull
    public final EditText groupNameEditText;
    @NonNull
    public final IndeterminateCheckBox heartIndeterminateCheckBox;
    @NonNull
    public final LinearLayout heartLinearLayout;
    @NonNull
    public final LinearLayout rootLinearLayout;
    @NonNull
    public final IndeterminateCheckBox sleepIndeterminateCheckBox;
    @NonNull
    public final LinearLayout sleepLinearLayout;
    @NonNull
    public final IndeterminateCheckBox sleepRankingIndeterminateCheckBox;
    @NonNull
    public final LinearLayout sleepRankingLinearLayout;
    @NonNull
    public final IndeterminateCheckBox sportAwardIndeterminateCheckBox;
    @NonNull
    public final LinearLayout sportAwardLinearLayout;
    /**
     * Bit set of pending changes that starts with every bit set (-1), is reset to 2 by
     * invalidateAll in the constructor and is cleared to 0 by executeBindings; it is only read or
     * written inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private GroupViewModel mGroupViewModel;

    /**
     * Marks the binding dirty under the lock, then asks the base class to schedule
     * executeBindings; the request is made after the lock is released, so the lock covers only the
     * flag write.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    /**
     * Any nonzero flag value counts as pending, so this is true from construction until
     * executeBindings runs.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Variable id 1 is the only id accepted and is routed to setGroupViewModel. A value of another
     * type fails the cast with ClassCastException, and null is stored as is. Any other id returns
     * false, so the caller learns that the variable does not belong to this layout.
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
     * Only stores the reference and leaves mDirtyFlags unchanged, so hasPendingBindings does not
     * change.
     */
    public void setGroupViewModel(@Nullable GroupViewModel GroupViewModel) {
        this.mGroupViewModel = GroupViewModel;
    }

    @Nullable
    public GroupViewModel getGroupViewModel() {
        return this.mGroupViewModel;
    }

    /**
     * The constructor registers no observable fields (it passes 0 to the base class), so there is
     * no field change to react to and false is always returned.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags in one synchronized step, so a concurrent invalidateAll either
     * lands before the snapshot or leaves a fresh nonzero value for the next pass.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Runs mapBindings over the tree with 17 slots, where slot 0 holds the root and slots 1 to 16
     * come from sViewsWithIds. For example, R.id.heartIndeterminateCheckBox maps to 7, so
     * bindings[7] becomes heartIndeterminateCheckBox. A view whose type differs from its field's
     * type fails its cast here.
     */
    public FragmentCreateGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.bloodOxygenIndeterminateCheckBox = (IndeterminateCheckBox) bindings[11];
        this.bloodOxygenLinearLayout = (LinearLayout) bindings[10];
        this.bloodPressureIndeterminateCheckBox = (IndeterminateCheckBox) bindings[9];
        this.bloodPressureLinearLayout = (LinearLayout) bindings[8];
        this.buildFrameLayout = (FrameLayout) bindings[16];
        this.feetIndeterminateCheckBox = (IndeterminateCheckBox) bindings[3];
        this.feetLinearLayout = (LinearLayout) bindings[2];
        this.groupNameEditText = (EditText) bindings[1];
        this.heartIndeterminateCheckBox = (IndeterminateCheckBox) bindings[7];
        this.heartLinearLayout = (LinearLayout) bindings[6];
        this.rootLinearLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, so the root no longer carries it once bound.
        this.rootLinearLayout.setTag(null);
        this.sleepIndeterminateCheckBox = (IndeterminateCheckBox) bindings[5];
        this.sleepLinearLayout = (LinearLayout) bindings[4];
        this.sleepRankingIndeterminateCheckBox = (IndeterminateCheckBox) bindings[15];
        this.sleepRankingLinearLayout = (LinearLayout) bindings[14];
        this.sportAwardIndeterminateCheckBox = (IndeterminateCheckBox) bindings[13];
        this.sportAwardLinearLayout = (LinearLayout) bindings[12];
        // Records this binding on the root view so the data binding library can find it from the
        // view later.
        this.setRootTag(root);
        // Queues the first binding pass, which makes hasPendingBindings return true.
        this.invalidateAll();
    }

    @NonNull
    public static FragmentCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout resource under the given parent and attaches it only
     * when attachToRoot is true; the binding it returns is cast to this type.
     */
    @NonNull
    public static FragmentCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentCreateGroupBinding) DataBindingUtil.<FragmentCreateGroupBinding>inflate(inflater, R.layout.fragment_create_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root to
     * a hierarchy; the root is then validated through bind.
     */
    @NonNull
    public static FragmentCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_create_group, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCreateGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root's tag must equal the exact layout tag string. A view from another layout, or one
     * with no tag, throws RuntimeException with the tag in the message instead of yielding a
     * binding with mismatched fields.
     */
    @NonNull
    public static FragmentCreateGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_create_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new FragmentCreateGroupBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        // Slot numbers 1 to 16 leave 0 for the root; each must match the index read in the
        // constructor and stay below the 17 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.groupNameEditText, 1);
        sViewsWithIds.put(R.id.feetLinearLayout, 2);
        sViewsWithIds.put(R.id.feetIndeterminateCheckBox, 3);
        sViewsWithIds.put(R.id.sleepLinearLayout, 4);
        sViewsWithIds.put(R.id.sleepIndeterminateCheckBox, 5);
        sViewsWithIds.put(R.id.heartLinearLayout, 6);
        sViewsWithIds.put(R.id.heartIndeterminateCheckBox, 7);
        sViewsWithIds.put(R.id.bloodPressureLinearLayout, 8);
        sViewsWithIds.put(R.id.bloodPressureIndeterminateCheckBox, 9);
        sViewsWithIds.put(R.id.bloodOxygenLinearLayout, 10);
        sViewsWithIds.put(R.id.bloodOxygenIndeterminateCheckBox, 11);
        sViewsWithIds.put(R.id.sportAwardLinearLayout, 12);
        sViewsWithIds.put(R.id.sportAwardIndeterminateCheckBox, 13);
        sViewsWithIds.put(R.id.sleepRankingLinearLayout, 14);
        sViewsWithIds.put(R.id.sleepRankingIndeterminateCheckBox, 15);
        sViewsWithIds.put(R.id.buildFrameLayout, 16);
    }
}
