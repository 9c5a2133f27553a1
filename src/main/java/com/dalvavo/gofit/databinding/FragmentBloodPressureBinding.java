/*
 * Binds the fragment_blood_pressure layout to twenty-three public view fields and can hold a
 * GroupViewModel. The constructor requests twenty-four slots from mapBindings. Slot 0 is the root
 * LinearLayout, found by its binding tag, and slots 1 to 23 come from the id table, including top.
 * The layout has a high-pressure and a low-pressure row, each with an indicator image, a label, a
 * TableRow and four plain Views. A long of dirty bits, guarded by the object's lock, is set by
 * invalidateAll, tested by hasPendingBindings and cleared by executeBindings. Static inflate and
 * bind methods check the root view's tag before construction.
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

public class FragmentBloodPressureBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
            // Maps each resource id to an array slot, numbered 1 to 23 with no gaps. For example,
            // R.id.pressure_low_4 maps to 23, and the constructor casts bindings[23] to View for
            // pressureLow4. Slot 0 is left for the root. Unlike the blood-oxygen layout, top is
            // found here by id, at slot 2.
            sViewsWithIds.put(R.id.pressuresummary, 1);
            sViewsWithIds.put(R.id.top, 2);
            sViewsWithIds.put(R.id.summarytitle, 3);
            sViewsWithIds.put(R.id.labeldate, 4);
            sViewsWithIds.put(R.id.dateTextView, 5);
            sViewsWithIds.put(R.id.count, 6);
            sViewsWithIds.put(R.id.colorsect, 7);
            sViewsWithIds.put(R.id.indicator, 8);
            sViewsWithIds.put(R.id.indicatorSBPressureLinearLayout, 9);
            // Slots 10 to 16 hold the high-pressure group: indicator image, label, TableRow, then
            // the four plain Views in order.
            sViewsWithIds.put(R.id.pressure_high_indictor, 10);
            sViewsWithIds.put(R.id.label_pressure_high, 11);
            sViewsWithIds.put(R.id.pressure_high, 12);
            sViewsWithIds.put(R.id.pressure_high_1, 13);
            sViewsWithIds.put(R.id.pressure_high_2, 14);
            sViewsWithIds.put(R.id.pressure_high_3, 15);
            sViewsWithIds.put(R.id.pressure_high_4, 16);
            // Slots 17 to 23 mirror the high group for low pressure, in the same order.
            sViewsWithIds.put(R.id.pressure_low_indictor, 17);
            sViewsWithIds.put(R.id.label_pressure_low, 18);
            sViewsWithIds.put(R.id.pressure_low, 19);
            sViewsWithIds.put(R.id.pressure_low_1, 20);
            sViewsWithIds.put(R.id.pressure_low_2, 21);
            sViewsWithIds.put(R.id.pressure_low_3, 22);
            sViewsWithIds.put(R.id.pressure_low_4, 23);
    }
    // views
    @NonNull
    public final RelativeLayout colorsect;
    @NonNull
    public final TextView count;
    @NonNull
    public final TextView dateTextView;
    @NonNull
    public final LinearLayout indicator;
    @NonNull
    public final LinearLayout indicatorSBPressureLinearLayout;
    @NonNull
    public final TextView labelPressureHigh;
    @NonNull
    public final TextView labelPressureLow;
    @NonNull
    public final TextView labeldate;
    @NonNull
    public final TableRow pressureHigh;
    @NonNull
    public final View pressureHigh1;
    @NonNull
    public final View pressureHigh2;
    @NonNull
    public final View pressureHigh3;
    @NonNull
    public final View pressureHigh4;
    @NonNull
    public final ImageView pressureHighIndictor;
    @NonNull
    public final TableRow pressureLow;
    @NonNull
    public final View pressureLow1;
    @NonNull
    public final View pressureLow2;
    @NonNull
    public final View pressureLow3;
    @NonNull
    public final View pressureLow4;
    @NonNull
    public final ImageView pressureLowIndictor;
    @NonNull
    public final RelativeLayout pressuresummary;
    @NonNull
    public final LinearLayout rootLinearLayout;
    @NonNull
    public final RelativeLayout summarytitle;
    @NonNull
    public final RelativeLayout top;
    // variables
    @Nullable
    private GroupViewModel mGroupViewModel;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentBloodPressureBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count, 24, is the highest slot (23) plus one. Adding a view by id means a new table
        // entry, a new field assignment and a larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        // Assignments follow field order, not slot order. Each cast must match the layout's view
        // type, or construction throws ClassCastException.
        this.colorsect = (RelativeLayout) bindings[7];
        this.count = (TextView) bindings[6];
        this.dateTextView = (TextView) bindings[5];
        // This indicator is a LinearLayout here, while the two pressure indicator views are
        // ImageViews.
        this.indicator = (LinearLayout) bindings[8];
        this.indicatorSBPressureLinearLayout = (LinearLayout) bindings[9];
        this.labelPressureHigh = (TextView) bindings[11];
        this.labelPressureLow = (TextView) bindings[18];
        this.labeldate = (TextView) bindings[4];
        this.pressureHigh = (TableRow) bindings[12];
        this.pressureHigh1 = (View) bindings[13];
        this.pressureHigh2 = (View) bindings[14];
        this.pressureHigh3 = (View) bindings[15];
        this.pressureHigh4 = (View) bindings[16];
        // pressureHighIndictor and pressureLowIndictor take slots 10 and 17, the first slot of
        // each group.
        this.pressureHighIndictor = (ImageView) bindings[10];
        this.pressureLow = (TableRow) bindings[19];
        this.pressureLow1 = (View) bindings[20];
        this.pressureLow2 = (View) bindings[21];
        this.pressureLow3 = (View) bindings[22];
        this.pressureLow4 = (View) bindings[23];
        this.pressureLowIndictor = (ImageView) bindings[17];
        this.pressuresummary = (RelativeLayout) bindings[1];
        this.rootLinearLayout = (LinearLayout) bindings[0];
        // Only the root is reached by binding tag, so only its tag is cleared. Every other view
        // came from the id table and keeps whatever tag the layout gives it.
        this.rootLinearLayout.setTag(null);
        this.summarytitle = (RelativeLayout) bindings[3];
        this.top = (RelativeLayout) bindings[2];
        // Records this binding on the root view for later lookup through DataBindingUtil.
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to 0x2 under the lock and then requests a rebind.
                // hasPendingBindings stays true until executeBindings zeroes the flags.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock is the same one taken in invalidateAll and executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 1 routes to setGroupViewModel, with a cast that throws for a value of another type.
        // Every other id returns false, so callers can tell an unknown id was ignored.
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
     * Keeps the reference only. It does not change mDirtyFlags or request a rebind.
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
        // Returns false for every change, so no observed field schedules work for this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the clear share one lock, so a flag set by invalidateAll cannot be lost
            // between them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentBloodPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBloodPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching to root only when attachToRoot is true,
        // and picks the binding class from the layout id; the cast assumes that class is this one.
        return (FragmentBloodPressureBinding)DataBindingUtil.<FragmentBloodPressureBinding>inflate(inflater, R.layout.fragment_blood_pressure, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentBloodPressureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBloodPressureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attach, then goes through bind so the tag check still
        // runs.
        return bind(inflater.inflate(R.layout.fragment_blood_pressure, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentBloodPressureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBloodPressureBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag, or the tag of any other layout, fails this test and throws a
        // RuntimeException naming the tag found.
        if (!"layout/fragment_blood_pressure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBloodPressureBinding(bindingComponent, view);
    }
}
