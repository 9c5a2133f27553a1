/*
 * Base for each chart screen. The constructor attaches DeviceHelper to the activity, binds the
 * title-bar views and sets the title. Its date button opens history for the subclass's chart type,
 * and subclasses reach the activity and helper through getters until destory releases them.
 */
package com.dalvavo.gofit.charts;

import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavo.gofit.R;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

abstract class ChartBase {
    abstract ChartActivity.ChartType getChartType();
    /**
     * The default of false lets ChartActivity fall back to its normal back behaviour.
     */
    protected boolean onBackPress() {
        return false;
    }

    /**
     * Static, so it is shared by all chart instances; destory on any one of them sets it to null
     * for all.
     */
    private static DeviceHelper mDeviceHelper;
    private final Unbinder mUnbinder;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.btn_date) ImageView btn_date;
    @BindView(R.id.titleicon) ImageView titleicon;

    private AppCompatActivity mAct;
    @BindString(R.string.error_noconnection) String error_noconnection;

    public ChartBase(AppCompatActivity act, int resTitle) {
        DeviceHelper.bind(act);
        mAct = act;
        mDeviceHelper = DeviceHelper.getInstance();
        // Requires the activity's content view to be set already, because title is dereferenced on
        // the next line.
        mUnbinder = ButterKnife.bind(this, act);
        title.setText(resTitle);
    }

    public void destory() {
        mUnbinder.unbind();
        mAct = null;
        mDeviceHelper = null;
        DeviceHelper.unbind();
    }

    @OnClick(R.id.btn_date)
    void onClickDate() {
        Utils.showHistory(getAct(), getChartType());
    }

    protected HistoryHelper getHistoryHelper() {
        return mDeviceHelper.getHistory();
    }

    protected AppCompatActivity getAct() {
        return mAct;
    }

    protected DeviceHelper getHelper() {
        return mDeviceHelper;
    }
}
