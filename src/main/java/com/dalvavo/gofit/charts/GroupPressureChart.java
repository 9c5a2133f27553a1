/*
 * Shows blood-pressure readings on a chart card with paired systolic and diastolic bars. The
 * constructor sets the icons, wraps the bound bar chart in a ChartHelper, creates a
 * PressureSummary and loads history through setRecord. setRecord puts the first reading's sbp, dbp
 * and time in the summary and, when a reading exists, has setLastStatistics draw two data sets
 * from mData. Measurement start and stop add the pressure-specific device calls around the
 * superclass flow, and the tvTTS click re-reads history to speak the first reading.
 */
package com.dalvavo.gofit.charts;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;

public class GroupPressureChart extends ChartRecord{

    @BindView(R.id.chartsummary)
    BarChart chartsummary;
	@BindView(R.id.tvTTS)
	ImageView tvTTS;

    @BindDrawable(R.drawable.blood_pressure)
    Drawable blood_pressure;
    @BindDrawable(R.drawable.recording)
    Drawable recording;

    @BindColor(R.color.colorMain)
    int colorMain;
    @BindColor(R.color.colorAccent)
    int colorAccent;
    @BindColor(R.color.colorHighlight)
    int colorHighlight;

	private ChartHelper mChartHelper;
	private PressureSummary mSummary;
	private ArrayList<ExPressure> mData;

	public GroupPressureChart(AppCompatActivity act) {
		super(act, R.string.bloodpressure_title);
		// Relies on the bound drawables being set before the superclass constructor returns.
		titleicon.setImageDrawable(blood_pressure);
        btn_date.setImageDrawable(recording);

		mChartHelper = new ChartHelper(chartsummary, new ChartHelper.RecordFormatter(), colorMain);
		mSummary = new PressureSummary(act.findViewById(R.id.pressuresummary), R.string.bloodpressure_title);

		setRecord(null);
	}

	@Override
	ChartActivity.ChartType getChartType() {
		return mSummary.getChartType();
	}

	@Override
	public void  setRecord(String time) {
		Log.d("more",  "PressureChart, setRecord");
		// Resetting first clears bars left by an earlier record when the new history is empty.
		mChartHelper.reset();
		mData = getHelper().getHistory().getBloodPressure(getAct(), time);
		ExPressure first = null;
		if (null != mData && mData.size() > 0) {
			first = mData.get(0);
		}
		// With no reading the summary shows 0 and 0 at time 0L, and the chart stays empty, since
		// setLastStatistics reads mData without a null check.
		if (null == first) {
			mSummary.setSummary(0, 0, 0L);
		} else {
			Log.d("more", "GroupPressureChart, setRecord, data != null");
            mSummary.setSummary(first.getSbp(), first.getDbp(), first.getMeasureTime());
            setLastStatistics();
		}
	}

	@Override
	protected void startMeasure(DeviceHelper deviceHelper) {
		super.startMeasure(deviceHelper);
		deviceHelper.startMeasurePressure();
        // The info message is shown after the device has been asked to start.
        showInfo(info_measureduration);
	}

	@Override
	protected void stopMeasure() {
        dismissDialog();
		super.stopMeasure();
		final DeviceHelper h = getHelper();
		// stopMeasurePressure is called only when a helper is present.
		if (h != null) {
			h.stopMeasurePressure();
		}
	}

    // Fills the chart with the last 7 records (systolic and diastolic), oldest on the left.
    private void setLastStatistics() {
        IAxisValueFormatter valueFormatter = mChartHelper.getFormaterValue();
        ArrayList<Pair<Integer, Integer>> valuesSbp = new ArrayList<>(7);
        ArrayList<Pair<Integer, Integer>> valuesDbp = new ArrayList<>(7);
        // With any other formatter both lists stay empty, and two empty data sets are drawn.
        if (valueFormatter instanceof ChartHelper.RecordFormatter) {
            String[] labels = new String[7];
            for (int i = 0; i < 7; i++) {
                // Slot i takes index 6 - i. With 2 readings, slots 0 to 4 get blank labels and 0
                // for both values, slot 5 shows index 1 and slot 6 shows the first reading. The
                // sbp and dbp of one reading share the same x from Utils.getX(i).
                int orgindex = 6 - i;
                if (orgindex < mData.size()) {
                    ExPressure obj = mData.get(orgindex);
                    labels[i] = obj.toString();
                    valuesSbp.add(new Pair<>(Utils.getX(i), obj.getSbp()));
                    valuesDbp.add(new Pair<>(Utils.getX(i), obj.getDbp()));
                } else {
                    labels[i] = "";
                    valuesSbp.add(new Pair<>(Utils.getX(i), 0));
                    valuesDbp.add(new Pair<>(Utils.getX(i), 0));
                }
            }
            ((ChartHelper.RecordFormatter) valueFormatter).setValue(labels);
        }
        IBarDataSet dsSbp = mChartHelper.getDataSet(valuesSbp, colorAccent, colorAccent);
        IBarDataSet dsDbp = mChartHelper.getDataSet(valuesDbp, colorHighlight, colorHighlight);
        // Systolic bars use colorAccent and diastolic bars use colorHighlight; the sbp set is
        // passed to setData before the dbp set.
        mChartHelper.setData(dsSbp, dsDbp);
    }

	@OnClick(R.id.tvTTS)
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.tvTTS:
				// Overwrites mData with the history for a null time, so after setRecord was called
				// with another time the list no longer matches the chart.
				mData = getHelper().getHistory().getBloodPressure(getAct(), null);
                ExPressure first = null;
                if (null != mData && mData.size() > 0) {
                    first = mData.get(0);
                }
                if (null == first) {
					// Speaks 0 and 0 when there is no reading.
					DeviceHelper.bloodPressureTTS(0, 0);
				} else {
					DeviceHelper.bloodPressureTTS(first.getSbp(), first.getDbp());
				}
				break;
		}
	}

}
