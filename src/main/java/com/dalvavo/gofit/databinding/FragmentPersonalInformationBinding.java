/*
 * Gives typed access to the nine views of the fragment_personal_information layout, including
 * avatar, name, gender, age and walking figures, and keeps a GroupViewModel slot. In the
 * constructor, the static table passes each view id to mapBindings, which returns a nine-entry
 * array; each entry is cast into its public field, and the root's layout tag is swapped for a
 * reference to this binding. The static inflate and bind methods are the entry points, and bind
 * rejects any view whose tag does not name this layout. Pending work is tracked only by
 * mDirtyFlags, which is shared under the instance lock by invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package com.dalvavo.gofit.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.dalvavo.gofit.R;

public class FragmentPersonalInformationBinding extends android.databinding.ViewDataBinding  {

    /**
     * Stays null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Assigns slots 1 to 8 to the eight named views, leaving 0 for the root. The constructor
        // reads these slots by number, so for example R.id.ageTextView maps to 4 and ageTextView
        // is read from bindings[4].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bigAvatarImageView, 1);
        sViewsWithIds.put(R.id.userNameTextView, 2);
        sViewsWithIds.put(R.id.userGenderImageView, 3);
        sViewsWithIds.put(R.id.ageTextView, 4);
        sViewsWithIds.put(R.id.userWalkTargetTextView, 5);
        sViewsWithIds.put(R.id.userWalkStepHighTextView, 6);
        sViewsWithIds.put(R.id.userWalkKMTextView, 7);
        sViewsWithIds.put(R.id.uesrWalkTargetCompleteTextView, 8);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.TextView ageTextView;
    @android.support.annotation.NonNull
    public final android.widget.ImageView bigAvatarImageView;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout rootLinearLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView uesrWalkTargetCompleteTextView;
    @android.support.annotation.NonNull
    public final android.widget.ImageView userGenderImageView;
    @android.support.annotation.NonNull
    public final android.widget.TextView userNameTextView;
    @android.support.annotation.NonNull
    public final android.widget.TextView userWalkKMTextView;
    @android.support.annotation.NonNull
    public final android.widget.TextView userWalkStepHighTextView;
    @android.support.annotation.NonNull
    public final android.widget.TextView userWalkTargetTextView;
    // variables
    @Nullable
    private com.dalvavo.gofit.device.group.viewmodel.GroupViewModel mGroupViewModel;
    /**
     * Every bit is set at the start, so a new binding reports pending work until executeBindings
     * first resets it.
     */
    private long mDirtyFlags = -1L;

    public FragmentPersonalInformationBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Passes 0 observed local fields, which is consistent with onFieldChange having no cases.
        super(bindingComponent, root, 0);
        // Array length 9 is the root slot plus the eight id slots. Fields are assigned in name
        // order, not slot order, so each index must match sViewsWithIds rather than the line
        // position.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ageTextView = (android.widget.TextView) bindings[4];
        this.bigAvatarImageView = (android.widget.ImageView) bindings[1];
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag string from the root after mapping, and setRootTag then
        // associates the root view with this binding.
        this.rootLinearLayout.setTag(null);
        this.uesrWalkTargetCompleteTextView = (android.widget.TextView) bindings[8];
        this.userGenderImageView = (android.widget.ImageView) bindings[3];
        this.userNameTextView = (android.widget.TextView) bindings[2];
        this.userWalkKMTextView = (android.widget.TextView) bindings[7];
        this.userWalkStepHighTextView = (android.widget.TextView) bindings[6];
        this.userWalkTargetTextView = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // Marks the binding dirty and schedules its first rebind as the last step of construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are changed under the instance monitor, the same lock that hasPendingBindings
        // and executeBindings use.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag value, including the initial -1L, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Recognises only id 1. A wrong object type throws ClassCastException on the cast, null is
        // accepted, and every other id returns false without side effects.
        if (1 == variableId) {
            setGroupViewModel((com.dalvavo.gofit.device.group.viewmodel.GroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Plain assignment without invalidation, so views keep whatever they showed before.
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
        // With no observed fields, every notification returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the current flags and zeroes them as one locked step. Nothing is written to the
        // views afterwards, so running a rebind only clears the pending state.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @android.support.annotation.NonNull
    public static FragmentPersonalInformationBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentPersonalInformationBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPersonalInformationBinding>inflate(inflater, com.dalvavo.gofit.R.layout.fragment_personal_information, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentPersonalInformationBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentPersonalInformationBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the inflated root is returned unattached and
        // then goes through bind's tag check.
        return bind(inflater.inflate(com.dalvavo.gofit.R.layout.fragment_personal_information, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentPersonalInformationBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentPersonalInformationBinding bind(@android.support.annotation.NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with exactly this string is accepted. A missing or foreign tag throws
        // RuntimeException, and the message includes the tag value.
        if (!"layout/fragment_personal_information_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPersonalInformationBinding(bindingComponent, view);
    }
}
