/*
 * Shows one heart-rate session, titled and iconed for either the sport or the training chart type,
 * with five progress bars under a summary panel. The constructor sets the title and icon, builds a
 * DynamicHeartrareSummary over the dynamic summary view, and calls setRecord(null) to load a
 * session at once. setRecord loads the session from the history helper and lets the summary draw
 * its chart and return per-zone counts. It then maps those counts onto the bars and their labels.
 * Measuring switches the device helper's dynamic mode on and off around the base class's own start
 * and stop.
 */
package com.dalvavo.gofit.charts;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;

import com.dalvavo.gofit.R;

class DailyHeartrateChart extends ChartRecord {
    @BindView(R.id.summarycount)
    TextView summarycount;
    @BindView(R.id.btn_submit)
    ImageView btn_submit;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindViews({R.id.progress_relax, R.id.progress_fat, R.id.progress_heartenhance, R.id.progress_hearttolerance, R.id.progress_heartoxygen})
    ProgressBar[] progress;
    @BindViews({R.id.unit_relax, R.id.unit_fat, R.id.unit_heartenhance, R.id.unit_hearttolerance, R.id.unit_heartoxygen})
    TextView[] times;

    @BindDrawable(R.drawable.home_heart_rate) Drawable home_heart_rate;
    @BindDrawable(R.drawable.training) Drawable training;

    @BindColor(R.color.colorAlphaAccent) int colorMain;
    @BindString(R.string.heartrate_summaryunit) String heartrate_summaryunit;

    private DynamicHeartrareSummary mSummary;
    private final int mMaxHeartrate;
    private String mTarget;
    private ExHeartrate mData;
    public DailyHeartrateChart(AppCompatActivity act,ChartActivity.ChartType mChartType,int maxheartrate) {
        super(act, mChartType == ChartActivity.ChartType.HeartrateSport ? R.string.heartrate_title: R.string.training_title);
        titleicon.setImageDrawable(mChartType == ChartActivity.ChartType.HeartrateSport ? home_heart_rate : training);
        mSummary = new DynamicHeartrareSummary(act.findViewById(R.id.dynamicsummary), R.string.heartrate_amount,mChartType);
        mMaxHeartrate = maxheartrate;
        setRecord(null);
    }

    @Override
    public void setRecord(String target){
        mTarget = target;
        mData = getHistoryHelper().getSportHeartrate(getAct(), mTarget);
        // status is null when there is no session or its duration is not positive; otherwise it
        // holds exactly five counts.
        int[] status = mSummary.setSummary(mData,mMaxHeartrate);
        if(status!=null){
            // The session duration becomes every bar's maximum, so a count of 15 in a 30-minute
            // session fills half a bar.
            int max = mData.getDuration();
            Pair<String,String> times =  Utils.getTimes(max);
            summarycount.setText(getAct().getString(R.string.heartrate_summary,times.first,times.second));

            int i = 0;
            for(int s:status){
                ProgressBar p = progress[i];
                p.setMax(max);
                p.setProgress(s);

                // The this. prefix is needed because the local Pair named times hides this field.
                this.times[i].setText((s)+heartrate_summaryunit);
                i++;
            }
        }else{
            summarycount.setText(getAct().getString(R.string.heartrate_summary,"00","00"));
        }
    }

    @Override
    ChartActivity.ChartType getChartType() {
        return mSummary.getChartType();
    }

    @Override
    protected void startMeasure(DeviceHelper dh) {
        super.startMeasure(dh);
        dh.startDynamic();
    }

    @Override
    protected void stopMeasure() {
        super.stopMeasure();
        DeviceHelper dh = getHelper();
        if(dh!=null)
            dh.stopDynamic();
    }


}
