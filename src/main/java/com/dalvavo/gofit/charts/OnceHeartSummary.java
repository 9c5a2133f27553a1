/*
 * Shows the latest single heart-rate reading with its time and places it on a color scale. The
 * thresholds are scaled once in the constructor. The color chart is drawn only after a global
 * layout pass, at which point the stored value and time are drawn again.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import java.util.ArrayList;
import java.util.Date;

public class OnceHeartSummary extends SummaryBase implements ViewTreeObserver.OnGlobalLayoutListener {
	// Fields
	@BindView(R.layout.notification_template_big_media_custom) ImageView indicator;
	@BindView(com.dalvavo.gofit.R.layout.base_popup_window_group_creation_menu) View colorsect;
	@BindView(com.dalvavo.gofit.R.layout.announcement) View colorchart;
	@BindView(com.dalvavo.gofit.R.layout.calendar_grid) TextView count;
	
	@BindViews({R.id.value0, R.id.value1, R.id.value2, R.id.value3, R.id.value4}) View[] mValues;
	
	private int mValue;
	private long mTime;
	
	private final int[] mCompare = new int[Consts.HEARTRATE.length];
	private int mWidth;
	
	public OnceHeartSummary(View view, int unit, float line) {
		super(view, unit, ChartActivity.ChartType.HeartrateOnce);
		
		int length = Consts.HEARTRATE.length;

		for (int i = 0; i < length; i++)
			mCompare[i] = (int) (Consts.HEARTRATE[i] * line);

		colorchart.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}
	
	@Override
	public void onGlobalLayout() {
		// mWidth works as a once-only flag: the first layout sets it to 1 and replays the last
		// setSummary values, and later layouts change nothing.
		if (mWidth == 0) {
			mWidth = 1;
			
			setSummary(mValue, mTime);
		}
	}
	
	/**
	 * Uses only element 0 of the list; with a null or empty list the view keeps its previous
	 * content.
	 */
	void setSummary(HistoryHelper helper, Context context) {
		ArrayList<IntValue> data = helper.getOnceyHeartrate(context, null);
		if (data != null && data.size()>0) {
			IntValue value = data.get(0);
			if (value != null)
				setSummary(value.getValue(), value.getMeasureTime());
		}
	}
	
	void setSummary(int value, long time) {
		mTime = time;
		mValue = value;
		
		setSummary();
	}
	
	void setSummary() {
		setDateByFormat("yyyy-MM-dd HH:mm:ss", new Date(mTime));
		count.setText(String.valueOf(mValue));
		
		// The color chart is only drawn after the first layout pass
		if (mWidth > 0) {
			Utils.setColorChart(mCompare, mValue, indicator, mValues, colorsect);
		}
	}
	
	@Override
	void destory() {
		colorchart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		
		super.destory();
	}
}
