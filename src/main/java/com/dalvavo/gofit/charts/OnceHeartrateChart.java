/*
 * Screen section for single heart-rate measurements. It loads stored readings through the history
 * helper, shows the newest in an OnceHeartSummary, draws up to seven recent readings as bars and
 * starts or stops measuring on the device helper. The constructor sets the icons, builds the
 * summary and the chart helper, then calls setRecord(null) to fill both. The speaker button reads
 * the newest value aloud.
 */
package com.dalvavo.gofit.charts;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;

class OnceHeartrateChart extends ChartRecord {
	// Fields
	@BindView(com.dalvavo.gofit.R.layout.activity_tips) BarChart chartsummary;
	@BindView(com.dalvavo.gofit.R.layout.activity_openstoreqrcode) ImageView btn_submit;
	@BindView(R.id.tv_submit) TextView tv_submit;

	@BindView(R.id.tvTTS) ImageView tvTTS;
	
	@BindView(R.layout.notification_template_big_media_custom) ImageView indicator;

	@BindDrawable(com.dalvavo.gofit.R.id.btn_submit) Drawable home_heart_rate;

	@BindDrawable(com.dalvavo.gofit.R.id.chartcompare) Drawable recording;

	@BindColor(com.dalvavo.gofit.R.color.colorAlphaAccent) int colorMain;
	@BindColor(com.dalvavo.gofit.R.color.cardview_dark_background) int colorAccent;

	@BindString(R.string.heartrate_value0) String heartrate_value0;
	@BindString(R.string.heartrate_value1) String heartrate_value1;
	@BindString(R.string.heartrate_value2) String heartrate_value2;
	@BindString(R.string.heartrate_value3) String heartrate_value3;
	@BindString(R.string.heartrate_value4) String heartrate_value4;
	@BindString(R.string.heartrate_value5) String heartrate_value5;
	
	private ChartHelper mChartHelper;
	private OnceHeartSummary mSummary;

	private ArrayList<IntValue> mData;

	public OnceHeartrateChart(AppCompatActivity act, int zone) {
		super(act, R.string.heartrate_title);
		Log.d("more", "OnceHeartrateChart, OnceHeartrateChart");
		titleicon.setImageDrawable(home_heart_rate);
		btn_date.setImageDrawable(recording);
		// zone is passed as the summary's line factor, which scales its heart-rate thresholds.
		mSummary = new OnceHeartSummary(act.findViewById(R.id.oncesummary), R.string.heartrate_amount, zone);
		
		mChartHelper = new ChartHelper(chartsummary, new ChartHelper.RecordFormatter(), colorMain);
		
		setRecord(null);
	}
	
	@Override
	public void setRecord(String date) {
		Log.d("more", "OnceHeartrateChart, setRecord");
		 // The chart is cleared first so that an empty result leaves no old bars; with no readings
		 // the summary gets value 0 and time 0 and no new bars are set.
		 mChartHelper.reset();
		mData = getHelper().getHistory().getOnceyHeartrate(getAct(), date);

		IntValue today = null;
		if(mData!=null)
		if (mData.size() > 0) {
			today = mData.get(0);
		}
		
		if (today == null)
			mSummary.setSummary(0, 0);
		else {
			mSummary.setSummary(today.getValue(), today.getMeasureTime());
			setLastStatistics();
		}
	}
	
	@Override
	ChartActivity.ChartType getChartType() {
		return mSummary.getChartType();
	}
	
	@Override
	protected void startMeasure(DeviceHelper helper) {
		Log.d("more", "OnceHeartrateChart, startMeasure");
		Utils.myDebug("OnceHeartrateChart.java startMeasure 1");
		
		super.startMeasure(helper);
		// Any speech in progress is stopped before the measurement begins.
		if(DeviceHelper.tts!=null)
			DeviceHelper.tts.tts.stop();

		helper.startMeasureOnceHeartrate();
		showInfo(info_measureduration);
	
	}
	
	@Override
	protected void stopMeasure() {
		super.stopMeasure();
		Log.d("more", "OnceHeartrateChart, stopMeasure");
		DeviceHelper helper = getHelper();
		// The stop request is skipped when no device helper is available.
		if (helper != null)
		{
			helper.stopMeasureOnceHeartrate();

		}
	}

	private void setLastStatistics() {
		Log.d("more", "OnceHeartrateChart, setLastStatistics");
		IAxisValueFormatter formatter = mChartHelper.getFormaterValue();
		final ArrayList<Pair<Integer, Integer>> ouput = new ArrayList<>(7);
		// Both the labels and the bar points are filled only when the formatter is a
		// RecordFormatter; otherwise an empty list reaches getDataSet.
		if(formatter instanceof ChartHelper.RecordFormatter) {
			final int count = 7;
			final String[] output = new String[count];
			for (int i = 0; i < count; i++) {
				// Newest record is first in the data, so fill the chart from the right
				final int index = count - 1 - i;
				
				// With three readings, i from 0 to 3 maps to indexes 6 to 3, which lie past the
				// end and give blank labels and 0 bars, while i 4, 5 and 6 show indexes 2, 1 and
				// 0, so the newest reading lands in the rightmost bar.
				if (index < mData.size()) {
					IntValue value = mData.get(index);
					output[i] = value.toString();
					ouput.add(new Pair<>(Utils.getX(i), value.getValue()));
				} else {
					output[i] = "";
					ouput.add(new Pair<>(Utils.getX(i), 0));
				}
			}
			((ChartHelper.RecordFormatter) formatter).setValue(output);
		}

		IBarDataSet IBarDataSet = mChartHelper.getDataSet(ouput, colorAccent, colorAccent);

		mChartHelper.setData(new IBarDataSet[]{IBarDataSet});
	}

	@OnClick(R.id.tvTTS)
	void onClick(View v) {
		if (R.id.tvTTS == v.getId()) {
			// Reloads the undated list into mData, replacing what setRecord loaded, and speaks the
			// value of element 0, or 0 when the list is null, empty or starts with a null entry.
			mData= getHelper().getHistory().getOnceyHeartrate(getAct(), null);

			IntValue today = null;
			int value =0;
				if(mData!=null){
					if (mData.size() > 0)
						today = mData.get(0);

					if (today != null)
						value = today.getValue();
				}
				else  value=0;
					DeviceHelper.heartRateTTS(value);
				}
	}
}
