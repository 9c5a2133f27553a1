/*
 * Base for chart screens with a start/stop measurement button, where the button's selected state
 * is the measuring flag. onClickSubmit flips that state through startMeasure and stopMeasure,
 * which subclasses extend. A listener on the history preferences resets the button and clears the
 * record on the UI thread; a Pressure chart whose stored measure time is negative gets an
 * invalid-measurement dialog instead. While measuring, a back press asks for confirmation first.
 */
package com.dalvavo.gofit.charts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.dalvavo.gofit.R;

abstract class ChartRecord extends ChartBase implements ChartActivity.IRecord, SharedPreferences.OnSharedPreferenceChangeListener {

    @BindString(R.string.info_measuring)
    String info_measuring;
    @BindString(R.string.info_stopmeasure)
    String info_stopmeasure;
    @BindString(android.R.string.ok)
    String ok;
    @BindString(android.R.string.cancel)
    String cancel;
    @BindString(R.string.info_measureduration)
    String info_measureduration;
    @BindString(R.string.info_measureinvalid)
    String info_measureinvalid;
    /**
     * Set to null by unregister, which makes a second unregister do nothing.
     */
    private SharedPreferences mPreferences;
    /**
     * The dialog last opened by showInfo, kept so it can be dismissed before a new one opens or on
     * reset.
     */
    private InfoDialogFragment mDialog;

    @BindView(R.id.btn_submit)
    ImageView btn_submit;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * The listener stays registered from here until destory or a confirmed back press.
     */
    public ChartRecord(AppCompatActivity act, final int chartid) {
        super(act, chartid);
        mPreferences = Utils.getHistoryPref(act);
        mPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void destory() {
        unregister();
        super.destory();
    }

    /**
     * Returns true to consume the back press while measuring. On confirmation, stopMeasure
     * deselects the button, so the repeated onBackPressed finds isMeasuring false and lets the
     * activity leave.
     */
    @Override
    public final boolean onBackPress() {
        if (isMeasuring()) {
            InfoDialogFragment.newInstance(info_measuring, info_stopmeasure, ok, cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        unregister();
                        stopMeasure();
                        getAct().onBackPressed();
                    }
                }
            }).show(getAct().getSupportFragmentManager(), InfoDialogFragment.class.getSimpleName());
            return true;
        }
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        // Any key change triggers this; chart types not listed ignore it.
        ChartActivity.ChartType type = getChartType();
        if (type == ChartActivity.ChartType.Oxygen) {
            reset();
        } else if (type == ChartActivity.ChartType.Pressure) {
            long interval = Utils.getMeasureTime(getAct(), ChartActivity.ChartType.Pressure);
            // A negative stored interval counts as an invalid measurement.
            if (interval < 0) {
                resetError();
            } else {
                reset();
            }
        } else if (type == ChartActivity.ChartType.HeartrateOnce) {
            reset();
        } else if (type == ChartActivity.ChartType.HeartrateSport) {
            reset();
        } else if (type == ChartActivity.ChartType.HeartrateTraining || type == ChartActivity.ChartType.HeartrateDaily) {
            reset();
        }
    }

    @OnClick(R.id.btn_submit)
    final void onClickSubmit() {
        // The stop branch leaves the button disabled; within this class, only reset and resetError
        // enable it again.
        btn_submit.setEnabled(false);
        if (btn_submit.isSelected()) {
            stopMeasure();
        } else {
            DeviceHelper helper = getHelper();
            if (helper != null && helper.isConnected()) {
                startMeasure(helper);
            } else {
                InfoDialogFragment.newInstance("", error_noconnection).show(getAct().getSupportFragmentManager(), InfoDialogFragment.class.getSimpleName());
            }
            btn_submit.setEnabled(true);
            tv_submit.setText(R.string.click_stop_measure);
        }
    }

    /**
     * The button's selected state is the single source of the measuring flag.
     */
    protected boolean isMeasuring() {
        return btn_submit.isSelected();
    }

    /**
     * Stops any speech on the shared text-to-speech instance before marking the measurement as
     * running. Overrides should call super so the button state stays in step.
     */
    protected void startMeasure(DeviceHelper helper) {
        if (DeviceHelper.tts != null) {
            DeviceHelper.tts.tts.stop();
        }
        btn_submit.setSelected(true);
    }

    protected void stopMeasure() {
        btn_submit.setSelected(false);
        tv_submit.setText(R.string.click_start_measure);
    }

    /**
     * dismissAllowingStateLoss lets this run even after the activity has saved its state.
     */
    protected void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismissAllowingStateLoss();
            mDialog = null;
        }
    }

    /**
     * Closes any earlier dialog first, so only one info dialog is tracked. Its cancel button stops
     * the measurement.
     */
    protected void showInfo(String info) {
        dismissDialog();
        mDialog = InfoDialogFragment.newInstance(info_measuring, info, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopMeasure();
            }
        });
        mDialog.show(getAct().getSupportFragmentManager(), InfoDialogFragment.class.getSimpleName());
    }

    private void unregister() {
        if (mPreferences != null) {
            mPreferences.unregisterOnSharedPreferenceChangeListener(this);
            mPreferences = null;
        }
    }

    /**
     * Returns quietly when there is no activity. The btn_submit check skips the view updates once
     * the views have been unbound.
     */
    private void reset() {
        Activity act = getAct();
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                if (btn_submit != null) {
                    btn_submit.setSelected(false);
                    btn_submit.setEnabled(true);
                    tv_submit.setText(R.string.click_start_measure);
                    setRecord(null);
                }
            }
        });
    }

    /**
     * Same as reset, then shows the invalid-measurement dialog with only an OK button.
     */
    private void resetError() {
        Activity act = getAct();
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                if (btn_submit != null) {
                    btn_submit.setSelected(false);
                    btn_submit.setEnabled(true);
                    tv_submit.setText(R.string.click_start_measure);
                    setRecord(null);
                }
                InfoDialogFragment.newInstance(info_measuring, info_measureinvalid, ok, null).show(getAct().getSupportFragmentManager(), InfoDialogFragment.class.getSimpleName());
            }
        });
    }

}
