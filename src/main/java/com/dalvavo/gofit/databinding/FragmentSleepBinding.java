/*
 * Gives typed access to the views of the fragment_sleep layout: a sleep summary block with date
 * and total hours and minutes, rows of hour and minute counts for the deep, light and sober
 * groups, a BarChart from the MPAndroidChart library, and start and end time labels. The
 * constructor sends the static table of 24 view ids to mapBindings, gets back a 25-entry array
 * with the root at slot 0, and casts each entry into its public field. The inflate overloads and
 * bind produce the binding, and bind first checks that the root carries this layout's tag.
 * mDirtyFlags, guarded by the instance lock, records only whether a rebind is pending and is
 * shared by invalidateAll, hasPendingBindings and executeBindings.
 */
package com.dalvavo.gofit.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.dalvavo.gofit.R;

public class FragmentSleepBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null since no other binding layouts are included here.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each of the 24 view ids a fixed slot from 1 to 24, with slot 0 taken by the root.
        // Ids with underscores become camel-case fields, so R.id.icon_deep takes slot 10 and is
        // read into iconDeep, and R.id.chartsleeprange takes slot 22.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sleepsummary, 1);
        sViewsWithIds.put(R.id.top, 2);
        sViewsWithIds.put(R.id.summarytitle, 3);
        sViewsWithIds.put(R.id.labeldate, 4);
        sViewsWithIds.put(R.id.dateTextView, 5);
        sViewsWithIds.put(R.id.llStep, 6);
        sViewsWithIds.put(R.id.hourCountTextView, 7);
        sViewsWithIds.put(R.id.minuteCountTextView, 8);
        sViewsWithIds.put(R.id.labelgroup, 9);
        sViewsWithIds.put(R.id.icon_deep, 10);
        sViewsWithIds.put(R.id.deepHourTextView, 11);
        sViewsWithIds.put(R.id.deephourunit, 12);
        sViewsWithIds.put(R.id.deepMinutesTextView, 13);
        sViewsWithIds.put(R.id.icon_light, 14);
        sViewsWithIds.put(R.id.lightHourTextView, 15);
        sViewsWithIds.put(R.id.lighthourunit, 16);
        sViewsWithIds.put(R.id.lightMinutesTextView, 17);
        sViewsWithIds.put(R.id.icon_sober, 18);
        sViewsWithIds.put(R.id.soberHourTextView, 19);
        sViewsWithIds.put(R.id.soberhourunit, 20);
        sViewsWithIds.put(R.id.soberMinutesTextView, 21);
        sViewsWithIds.put(R.id.chartsleeprange, 22);
        sViewsWithIds.put(R.id.startTimeTextView, 23);
        sViewsWithIds.put(R.id.endTimeTextView, 24);
    }
    // views
    @android.support.annotation.NonNull
    public final com.github.mikephil.charting.charts.BarChart chartsleeprange;
    @android.support.annotation.NonNull
    public final android.widget.TextView dateTextView;
    @android.support.annotation.NonNull
    public final android.widget.TextView deepHourTextView;
    @android.support.annotation.NonNull
    public final android.widget.TextView deepMinutesTextView;
    @android.support.annotation.NonNull
    public final android.widget.TextView deephourunit;
    @android.support.annotation.NonNull
    public final android.widget.TextView endTimeTextView;
    @android.support.annotation.NonNull
    public final android.widget.TextView hourCountTextView;
    /**
     * The icon fields are typed as TextView, so the views at slots 10, 14 and 18 must be TextViews
     * for the casts to succeed.
     */
    @android.support.annotation.NonNull
    public final android.widget.TextView iconDeep;
    @android.support.annotation.NonNull
    public final android.widget.TextView iconLight;
    @android.support.annotation.NonNull
    public final android.widget.TextView iconSober;
    @android.support.annotation.NonNull
    public final android.widget.TextView labeldate;
    /**
     * Slot 9 holds a TableRow, which is the only view in this binding of that type.
     */
    @android.support.annotation.NonNull
    public final android.widget.TableRow labelgroup;
    @android.support.annotation.NonNull
    public final android.widget.TextView lightHourTextView;
    @android.support.annotation.NonNull
    public final android.widget.TextView lightMinutesTextView;
    @android.support.annotation.NonNull
    public final android.widget.TextView lighthourunit;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout llStep;
    @android.support.annotation.NonNull
    public final android.widget.TextView minuteCountTextView;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout rootLinearLayout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout sleepsummary;
    @android.support.annotation.NonNull
    public final android.widget.TextView soberHourTextView;
    @android.support.annotation.NonNull
    public final android.widget.TextView soberMinutesTextView;
    @android.support.annotation.NonNull
    public final android.widget.TextView soberhourunit;
    @android.support.annotation.NonNull
    public final android.widget.TextView startTimeTextView;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout summarytitle;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout top;
    // variables
    @Nullable
    private com.dalvavo.gofit.device.group.viewmodel.GroupViewModel mGroupViewModel;
    /**
     * Starts with all 64 bits set, so a binding is pending from the moment it is built until
     * executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentSleepBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 0 declares no observed local fields, in line with onFieldChange handling none.
        super(bindingComponent, root, 0);
        // Length 25 is the root slot plus the 24 id slots. Every index read below must be below 25
        // and must match sViewsWithIds; a swapped index puts a view into the wrong field or fails
        // a cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        // Assignments follow field-name order, so indices jump around; for instance
        // endTimeTextView reads slot 24 while hourCountTextView reads slot 7.
        this.chartsleeprange = (com.github.mikephil.charting.charts.BarChart) bindings[22];
        this.dateTextView = (android.widget.TextView) bindings[5];
        this.deepHourTextView = (android.widget.TextView) bindings[11];
        this.deepMinutesTextView = (android.widget.TextView) bindings[13];
        this.deephourunit = (android.widget.TextView) bindings[12];
        this.endTimeTextView = (android.widget.TextView) bindings[24];
        this.hourCountTextView = (android.widget.TextView) bindings[7];
        this.iconDeep = (android.widget.TextView) bindings[10];
        this.iconLight = (android.widget.TextView) bindings[14];
        this.iconSober = (android.widget.TextView) bindings[18];
        this.labeldate = (android.widget.TextView) bindings[4];
        this.labelgroup = (android.widget.TableRow) bindings[9];
        this.lightHourTextView = (android.widget.TextView) bindings[15];
        this.lightMinutesTextView = (android.widget.TextView) bindings[17];
        this.lighthourunit = (android.widget.TextView) bindings[16];
        this.llStep = (android.widget.LinearLayout) bindings[6];
        this.minuteCountTextView = (android.widget.TextView) bindings[8];
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag string from the root once every slot is mapped, and setRootTag
        // then associates this binding with the root view.
        this.rootLinearLayout.setTag(null);
        this.sleepsummary = (android.widget.RelativeLayout) bindings[1];
        this.soberHourTextView = (android.widget.TextView) bindings[19];
        this.soberMinutesTextView = (android.widget.TextView) bindings[21];
        this.soberhourunit = (android.widget.TextView) bindings[20];
        this.startTimeTextView = (android.widget.TextView) bindings[23];
        this.summarytitle = (android.widget.RelativeLayout) bindings[3];
        this.top = (android.widget.RelativeLayout) bindings[2];
        setRootTag(root);
        // As the last step, marks all bindings dirty and asks the framework to schedule a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a nonzero value while holding the instance monitor, then requests the
                // rebind outside the lock.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Takes the same lock as the writers, so a reset performed in executeBindings is seen
        // here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is handled; it is cast to GroupViewModel, which throws ClassCastException for
        // any other non-null type and accepts null. Every other id returns false and changes
        // nothing.
        if (1 == variableId) {
            setGroupViewModel((com.dalvavo.gofit.device.group.viewmodel.GroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only replaces the stored reference. The flags stay as they are and no rebind is requested,
     * so the sleep views are not refreshed by this call.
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
        // Every local field id falls through to false, because none are observed.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and zeroes them as one locked step. No view is assigned afterwards, so
        // a rebind here only clears the pending state and the chart and text views keep their
        // contents.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @android.support.annotation.NonNull
    public static FragmentSleepBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component kept by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentSleepBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates fragment_sleep under root, attaching it only if attachToRoot is
        // true, and returns its binding.
        return android.databinding.DataBindingUtil.<FragmentSleepBinding>inflate(inflater, com.dalvavo.gofit.R.layout.fragment_sleep, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentSleepBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentSleepBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then routes the new root view through
        // bind so the tag check still applies.
        return bind(inflater.inflate(com.dalvavo.gofit.R.layout.fragment_sleep, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static FragmentSleepBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static FragmentSleepBinding bind(@android.support.annotation.NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not exactly this string, including an untagged view, throws
        // RuntimeException with the actual tag in the message, so bind works only on the root of
        // this layout.
        if (!"layout/fragment_sleep_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSleepBinding(bindingComponent, view);
    }
}
