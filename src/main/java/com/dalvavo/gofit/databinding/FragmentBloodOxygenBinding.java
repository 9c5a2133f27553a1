/*
 * Binds the fragment_blood_oxygen layout to public view fields and can hold a GroupViewModel. The
 * constructor asks mapBindings for eleven slots. The root LinearLayout and the top RelativeLayout
 * come from their binding tags, at slots 0 and 1, and nine more views come from the id table in
 * slots 2 to 10. Each slot is cast to the type of its field. A long of dirty bits, under the
 * object's lock, links invalidateAll, hasPendingBindings and executeBindings. Static inflate and
 * bind methods build instances after checking the root view's tag.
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
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

public class FragmentBloodOxygenBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
            // Each entry maps a resource id to an array slot. For example, R.id.count maps to 3,
            // and the constructor casts bindings[3] to TextView for the count field. Slots 0 and 1
            // are absent because the root and top views are reached through their binding tags.
            sViewsWithIds.put(R.id.oxygensummary, 2);
            sViewsWithIds.put(R.id.count, 3);
            sViewsWithIds.put(R.id.colorsect, 4);
            sViewsWithIds.put(R.id.indicator, 5);
            sViewsWithIds.put(R.id.label_oxygen, 6);
            sViewsWithIds.put(R.id.colorchart, 7);
            sViewsWithIds.put(R.id.value0, 8);
            sViewsWithIds.put(R.id.value1, 9);
            sViewsWithIds.put(R.id.value2, 10);
    }
    // views
    @NonNull
    public final TableRow colorchart;
    @NonNull
    public final RelativeLayout colorsect;
    @NonNull
    public final TextView count;
    @NonNull
    public final ImageView indicator;
    @NonNull
    public final TextView labelOxygen;
    @NonNull
    public final RelativeLayout oxygensummary;
    @NonNull
    public final LinearLayout rootLinearLayout;
    @NonNull
    public final RelativeLayout top;
    @NonNull
    public final View value0;
    @NonNull
    public final View value1;
    @NonNull
    public final View value2;
    // variables
    @Nullable
    private GroupViewModel mGroupViewModel;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentBloodOxygenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count, 11, is the highest slot (10) plus one. If it is smaller, bindings[10] throws
        // ArrayIndexOutOfBoundsException.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // Each cast must match the view type in the layout. A mismatch, such as colorchart not
        // being a TableRow, throws ClassCastException when the binding is built.
        this.colorchart = (TableRow) bindings[7];
        this.colorsect = (RelativeLayout) bindings[4];
        this.count = (TextView) bindings[3];
        this.indicator = (ImageView) bindings[5];
        this.labelOxygen = (TextView) bindings[6];
        this.oxygensummary = (RelativeLayout) bindings[2];
        this.rootLinearLayout = (LinearLayout) bindings[0];
        // The root and top views were found through binding tags, so both tags are cleared once
        // the views are mapped. Views found by id carry no such tag and are left alone.
        this.rootLinearLayout.setTag(null);
        this.top = (RelativeLayout) bindings[1];
        this.top.setTag(null);
        // These three are typed only as View, so callers get no subclass methods without a cast of
        // their own.
        this.value0 = (View) bindings[8];
        this.value1 = (View) bindings[9];
        this.value2 = (View) bindings[10];
        // Records this binding on the root view so DataBindingUtil can look it up from the view
        // later.
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with 0x2. Any nonzero value makes hasPendingBindings true,
                // and requestRebind asks for executeBindings to run later.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock matches the one in invalidateAll and executeBindings, so the flags are read
        // whole.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 1 takes a GroupViewModel and returns true. A value of the wrong type throws
        // ClassCastException, and any other id returns false.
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
     * Only stores the reference. No dirty bit is set and no rebind is requested.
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
        // Always returns false, so no observed field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clears the flags in the same locked block that reads them, so an invalidateAll from
            // another thread lands wholly before or wholly after.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentBloodOxygenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBloodOxygenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaching it to root, and returns the
        // binding class tied to this layout id; the cast relies on that class being this one.
        return (FragmentBloodOxygenBinding)DataBindingUtil.<FragmentBloodOxygenBinding>inflate(inflater, R.layout.fragment_blood_oxygen, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentBloodOxygenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBloodOxygenBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's layout params from a parent are not applied,
        // then checks the tag through bind.
        return bind(inflater.inflate(R.layout.fragment_blood_oxygen, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentBloodOxygenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBloodOxygenBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a null tag or a tag from any other layout with a RuntimeException that shows the
        // tag it found.
        if (!"layout/fragment_blood_oxygen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBloodOxygenBinding(bindingComponent, view);
    }
}
