/*
 * Shows blood-oxygen readings on one chart card. The constructor sets the icons, wraps the bound
 * bar chart in a ChartHelper, creates an OxygenSummary and loads history through setRecord.
 * setRecord puts the first stored reading in the summary and, when there is one, setLastStatistics
 * draws the chart from the same mData list. startMeasure and stopMeasure add the oxygen-specific
 * device calls around the superclass measurement flow, and the tvTTS click re-reads history to
 * speak the first value.
 */
package com.dalvavo.gofit.charts;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;

public class GroupOxygenChart extends ChartRecord {

	@BindView(R.id.indicator)
	ImageView indicator;
	@BindView(R.id.btn_submit)
	ImageView btn_submit;
	@BindView(R.id.tv_submit)
	TextView tv_submit;
	@BindView(R.id.chartsummary)
	BarChart chartsummary;
	@BindView(R.id.tvTTS)
	ImageView tvTTS;

    @BindDrawable(R.drawable.blood_oxygen)
    Drawable blood_oxygen;
    @BindDrawable(R.drawable.recording)
    Drawable recording;

    @BindColor(R.color.colorMain)
    int colorMain;
    @BindColor(R.color.colorAccent)
    int colorAccent;

	private ChartHelper mChartHelper;
	private OxygenSummary mSummary;
	private ArrayList<IntValue> mData;

	public GroupOxygenChart(AppCompatActivity act) {
		super(act, R.string.bloodoxygen_title);
		// The bound drawables must already be set when the superclass constructor returns, because
		// they are used here right away.
		titleicon.setImageDrawable(blood_oxygen);
        btn_date.setImageDrawable(recording);

		mChartHelper = new ChartHelper(chartsummary, new ChartHelper.RecordFormatter(), colorMain);
		mSummary = new OxygenSummary(act.findViewById(R.id.oxygensummary), R.string.bloodoxygen_title);

		// null is passed as the time on first display, the same argument the tvTTS click uses.
		setRecord(null);
	}

	@Override
	ChartActivity.ChartType getChartType() {
		return mSummary.getChartType();
	}

	@Override
	public void setRecord(String time) {
		// Clearing the chart first means an empty history leaves no bars from an earlier record.
		mChartHelper.reset();
		mData = getHistoryHelper().getOxygens(getAct(), time);
		IntValue first = null;
		if (null != mData && mData.size() > 0) {
			first = mData.get(0);
		}
		// A null or empty list shows 0 with measure time 0L and skips setLastStatistics, which
		// reads mData without a null check.
		if (null == first) {
			mSummary.setSummary(0, 0L);
		} else {
            mSummary.setSummary(first.getValue(), first.getMeasureTime());
            setLastStatistics();
		}
	}

	@Override
	protected void startMeasure(final DeviceHelper deviceHelper) {
		// Superclass setup runs before the oxygen measurement is started on the given helper.
		super.startMeasure(deviceHelper);
		deviceHelper.startMeasureOxygen();
		showInfo(info_measureduration);
	}

	@Override
	protected void stopMeasure() {
        dismissDialog();
		super.stopMeasure();
		final DeviceHelper h = getHelper();
		// The helper is checked for null before the oxygen stop call.
		if (h != null) {
			h.stopMeasureOxygen();
		}
	}

    // Fills the chart with the last 7 records, oldest on the left.
    private void setLastStatistics() {
        IAxisValueFormatter valueFormatter = mChartHelper.getFormaterValue();
        ArrayList<Pair<Integer, Integer>> values = new ArrayList<>(7);
        // With any other formatter no points are added, and an empty data set is passed to
        // setData.
        if (valueFormatter instanceof ChartHelper.RecordFormatter) {
            String[] labels = new String[7];
            for (int i = 0; i < 7; i++) {
                // Slot i takes list index 6 - i, so index 0 lands in the rightmost slot. With 3
                // records, slots 0 to 3 get an empty label and 0, and slots 4, 5 and 6 get indices
                // 2, 1 and 0. Records past index 6 are never shown.
                int orgindex = 6 - i;
                if (orgindex < mData.size()) {
                    IntValue obj = mData.get(orgindex);
                    labels[i] = obj.toString();
                    values.add(new Pair<>(Utils.getX(i), obj.getValue()));
                } else {
                    labels[i] = "";
                    values.add(new Pair<>(Utils.getX(i), 0));
                }
            }
            ((ChartHelper.RecordFormatter) valueFormatter).setValue(labels);
        }
        IBarDataSet ds = mChartHelper.getDataSet(values, colorAccent, colorAccent);
        mChartHelper.setData(ds);
    }

	@OnClick(R.id.tvTTS)
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.tvTTS:
				// Reloading overwrites mData, the list the chart was built from, with the history
				// for a null time.
				mData = getHistoryHelper().getOxygens(getAct(), null);
				IntValue first = null;
				if (null != mData && mData.size() > 0) {
					first = mData.get(0);
				}
				// 0 is spoken when there is no reading.
				int sbp = first == null ? 0 : first.getValue();
				DeviceHelper.bloodOxygenTTS(sbp);
				break;
		}
	}
}
