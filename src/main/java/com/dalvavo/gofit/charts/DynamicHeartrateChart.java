/*
 * Shows one sport or training heart-rate record. The constructor picks the title and icon from the
 * chart type, then loads the default record. setRecord loads a record through the history helper
 * and lets the summary view turn it into per-zone counts. It then fills five progress bars and
 * five unit labels from those counts, or resets them all to zero when the summary returns null.
 * startMeasure and stopMeasure wrap the base measuring calls with the device helper's dynamic
 * start and stop.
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

class DynamicHeartrateChart extends ChartRecord {
    @BindColor(com.dalvavo.gofit.R.color.colorAlphaAccent)
    int colorMain;

    @BindDrawable(com.dalvavo.gofit.R.id.btn_submit)
    Drawable home_heart_rate;
    @BindDrawable(com.dalvavo.gofit.R.id.confirmation_code)
    Drawable training;
    @BindString(R.string.heartrate_summaryunit)
    String heartrate_summaryunit;
    @BindView(com.dalvavo.gofit.R.layout.activity_openstoreqrcode)
    ImageView btn_submit;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.summarycount)
    TextView summarycount;
    @BindViews({R.id.progress_relax, R.id.progress_fat, R.id.progress_heartenhance,
            R.id.progress_hearttolerance, R.id.progress_heartoxygen})
    ProgressBar[] progress;
    @BindViews({R.id.unit_relax, R.id.unit_fat, R.id.unit_heartenhance,
            R.id.unit_hearttolerance, R.id.unit_heartoxygen})
    TextView[] times;
    /**
     * Upper heart-rate limit fixed at construction and handed to the summary on every setRecord
     * call.
     */
    private final int mMaxHeartrate;
    private DynamicHeartrareSummary mSummary;
    private String mTarget;
    private ExHeartrate mData;

    public DynamicHeartrateChart(AppCompatActivity act, ChartActivity.ChartType type, int maxHeartrate) {
        // HeartrateSport selects the heart-rate title; any other chart type gets the training
        // title.
        super(act, type == ChartActivity.ChartType.HeartrateSport ? R.string.heartrate_title : R.string.training_title);
        // The icon follows the same choice as the title.
        titleicon.setImageDrawable(type == ChartActivity.ChartType.HeartrateSport ? home_heart_rate : training);
        mSummary = new DynamicHeartrareSummary(act.findViewById(R.id.dynamicsummary), R.string.heartrate_amount, type);
        mMaxHeartrate = maxHeartrate;
        // Loads the record for a null key straight away, so the views are filled as soon as the
        // chart is built.
        setRecord(null);
    }

    @Override
    public void setRecord(String str) {
        mTarget = str;
        mData = getHistoryHelper().getSportHeartrate(getAct(), mTarget);
        // The summary yields one count per zone, or null when there is nothing to show. The loop
        // below assumes at most five counts, matching the five bound bars and labels.
        int[] summaryList = mSummary.setSummary(mData, mMaxHeartrate);
        if (summaryList != null) {
            // The duration is the record's sample count and becomes every bar's maximum, so each
            // bar shows a zone as a share of all samples. For example, 120 samples and a zone
            // count of 30 give a quarter-filled bar.
            int max = mData.getDuration();
            Pair<String, String> pair = Utils.getTimes(max);
            summarycount.setText(getAct().getString(R.string.heartrate_summary, pair.first, pair.second));
            int index = 0;
            // index walks progress and times in step with summaryList, so count k lands in bar k
            // and label k.
            for (int i : summaryList) {
                ProgressBar pb = progress[index];
                pb.setMax(max);
                pb.setProgress(i);
                times[index++].setText(String.valueOf(i) + heartrate_summaryunit);
            }
        } else {
            // When there is no data the total text, every progress bar and every label are reset
            // to zero.
            summarycount.setText(getAct().getString(R.string.heartrate_summary, "00", "00"));
            for (int j = 0; j < progress.length; j++) {
                progress[j].setProgress(0);
                times[j].setText("0" + heartrate_summaryunit);
            }
        }
    }

    @Override
    ChartActivity.ChartType getChartType() {
        // The chart type was given to the summary in the constructor and is read back from it.
        return mSummary.getChartType();
    }

    @Override
    protected void startMeasure(DeviceHelper helper) {
        super.startMeasure(helper);
        // The base start runs first, then the device begins dynamic measurement.
        helper.startDynamic();
    }

    @Override
    protected void stopMeasure() {
        super.stopMeasure();
        DeviceHelper helper = getHelper();
        // The helper is checked because it can be null after the base stop; the dynamic stop is
        // skipped in that case.
        if (helper != null) helper.stopDynamic();
    }
}
