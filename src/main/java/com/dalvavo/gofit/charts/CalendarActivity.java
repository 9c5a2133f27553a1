/*
 * Lets the user pick a day from two month grids, the current month and the one before, and returns
 * it as a Date extra named date with RESULT_OK. onCreate reads the chart type from the mark extra,
 * fills one list of cell maps per month through setDays, and shows the matching title. Each cell
 * map holds a day number or an empty string under date. Real days also hold true or false under
 * mark, according to whether HistoryHelper has data for that day. setViewValue turns those values
 * into text or a highlight, and clicks on either grid arrive at onClick.
 */
package com.dalvavo.gofit.charts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarActivity extends Activity implements SimpleAdapter.ViewBinder {
	@BindView(R.id.currentmonth) TextView currentmonth;
	@BindView(R.id.previousmonth) TextView previousmonth;
	@BindView(R.id.current) GridView current;
	@BindView(R.id.previous) GridView previous;
	@BindView(R.id.title) TextView title;
	@BindDimen(R.dimen.paddingtidy) int paddingtidy;
	@BindDimen(R.dimen.weekheight) int weekheight;
	@BindString(R.string.month_format) String month_format;
	@BindDrawable(R.drawable.round) Drawable round;
	@BindColor(R.color.colorHighlight) int colorHighlight;
	@BindColor(R.color.colorMain) int colorMain;

	private ArrayList<Map<String, String>> mCurrentMonth;
	private ArrayList<Map<String, String>> mPreviousMonth;
	private SimpleAdapter mCurrentAdapter;
	private SimpleAdapter mPreviousAdapter;
	private HistoryHelper mController;
	private ChartActivity.ChartType mChartType;
  private Unbinder mUnbinder;
  
  @Override
  public boolean setViewValue(View view, Object data, String what) {
    // Both adapter keys target the same R.id.day view, so the value decides the action: the
    // literal strings true and false come only from mark and set the highlight, and anything else
    // is the day text. Returning true tells SimpleAdapter not to bind the view itself.
    if (view instanceof TextView) {

      if(what != null){
        if (Boolean.FALSE.toString().equals(what)) {
          view.setBackground(null);
          ((TextView)view).setTextColor(colorMain);
        }
        else if (Boolean.TRUE.toString().equals(what)) {
          view.setBackground(round);
          ((TextView)view).setTextColor(colorHighlight);
        }
        else	((TextView)view).setText(what);
      }
    }

    return true;
  }
  
  @OnItemClick({R.id.previous, R.id.current}) void onClick(AdapterView<?> adapterView, int position) {
    // The tag is the zero-based Calendar month that setDays stored on this grid.
    Integer month = (Integer) adapterView.getTag();
    HashMap<String, String> item = (HashMap<String, String>) adapterView.getItemAtPosition(position);
    String day = item.get("date");

    Utils.myDebug("CalendarActivity.java month="+month +" day="+day);
    Utils.myDebug("CalendarActivity.java day.len="+day.length());
    // Padding cells carry an empty date and are ignored, so a click on them leaves the activity
    // open.
    if(month != null && day != null && day.length() != 0){

      // Starting from the current moment, the month and day of month are replaced; a month after
      // the current one (December picked in January) is in the previous year.
      Calendar date = Calendar.getInstance();
      if(TextUtils.isDigitsOnly(day)){
        if (month > date.get(Calendar.MONTH)) date.add(Calendar.YEAR, -1);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DATE, Integer.parseInt(day));
      }

      Intent result = new Intent();
      result.putExtra("date", date.getTime());
      setResult(RESULT_OK, result);
      finish();
    }
  }
  
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.calendar);

    String chart = getIntent().getStringExtra("mark");
    // valueOf needs the exact enum constant name; a missing extra falls back to Step.
    if (   chart != null    ) mChartType = ChartActivity.ChartType.valueOf(chart);
    else	mChartType = ChartActivity.ChartType.Step; //default

    mUnbinder = ButterKnife.bind(this);
    // 42 is six rows of seven, the most cells a month grid can need.
    mCurrentMonth = new ArrayList<>(42);
    mPreviousMonth = new ArrayList<>(42);
    mCurrentAdapter = new SimpleAdapter(this, mCurrentMonth, R.layout.calendar_grid, new String[] { "mark", "date" }, new int[] { R.id.day, R.id.day });
    mPreviousAdapter = new SimpleAdapter(this, mPreviousMonth, R.layout.calendar_grid, new String[] { "mark", "date" }, new int[] { R.id.day, R.id.day });
    current.setAdapter(mCurrentAdapter);
    previous.setAdapter(mPreviousAdapter);

    mCurrentAdapter.setViewBinder(this);
    mPreviousAdapter.setViewBinder(this);
    mController = new HistoryHelper();

    try {

      Utils.myDebug("CalendarActivity.java month_format="+ month_format);
      SimpleDateFormat dt = new SimpleDateFormat(month_format);
      Calendar today = Calendar.getInstance();
      setDays(mCurrentMonth, current, today, currentmonth, dt);
      // setDays leaves today inside the month it drew, so stepping back one month reaches the
      // previous month whatever day it ended on.
      today.add(Calendar.MONTH, -1);
      setDays(mPreviousMonth, previous, today, previousmonth, dt);
      if(mChartType == ChartActivity.ChartType.Step)					title.setText(getString(R.string.history, getString(R.string.step_title)));
      else if(mChartType == ChartActivity.ChartType.Sleep)		title.setText(getString(R.string.history, getString(R.string.sleep_title)));
      else																										title.setText(getString(R.string.history, getString(R.string.heartrate_title)));
    }
    catch (Exception e) {
      Utils.myDebug("CalendarActivity.java err="+e.toString());
    }
  }

  @Override
  protected void onDestroy() {
    // Lists are emptied and the adapters notified so the grids hold no rows before the views are
    // unbound after super.onDestroy.
    if( mCurrentMonth != null) 		{ mCurrentMonth.clear();	 mCurrentMonth = null; 	}
    if( mPreviousMonth != null) 	{ mPreviousMonth.clear();  mPreviousMonth = null; }
    if( mPreviousAdapter != null ){ mPreviousAdapter.notifyDataSetChanged();  mPreviousAdapter = null; }
    if( mCurrentAdapter != null ){ mCurrentAdapter.notifyDataSetChanged();  mCurrentAdapter = null;	 }
    if( mController != null  ) 		 { mController.close(); mController = null; }
    mChartType = null;

    super.onDestroy();

    if ( mUnbinder != null ) { mUnbinder.unbind(); mUnbinder = null; }
  }

  private void setDays(ArrayList<Map<String, String>> list, GridView grid, Calendar month, TextView label, SimpleDateFormat dt) {
    String monthOfYear = dt.format(month.getTime());
    grid.setTag(month.get(Calendar.MONTH));
    label.setText(monthOfYear);
    // From here on the method moves month to the first, through each day and finally to the last
    // day, so the caller's calendar is changed.
    month.set(Calendar.DATE, 1);
    int firstWeekOfYear = month.get(Calendar.WEEK_OF_YEAR);
    int firstDayOfWeek = month.get(Calendar.DAY_OF_WEEK);
    int index = 1;

    // One blank cell per weekday before the first, with DAY_OF_WEEK counting Sunday as 1: a month
    // starting on Wednesday (4) gets three blanks.
    while (index < firstDayOfWeek) {
      HashMap<String, String> item = new HashMap<>(1);
      item.put("date", "");
      list.add(item);
      ++index;
    }

    int lastDayOfMonth = month.getActualMaximum(Calendar.DATE);
    index = 1;

    while (index <= lastDayOfMonth) {
      // Only Step and Sleep are looked up, so for any other chart type every day is marked false.
      Object exists = null;
      if(mChartType == ChartActivity.ChartType.Step)									exists = mController.getStep(this, month.getTime());
      else if(mChartType == ChartActivity.ChartType.Sleep)						exists = mController.getSleep(this, month.getTime());

      HashMap<String, String> item = new HashMap<>(2);
      item.put("date", String.valueOf(index));
      item.put("mark", String.valueOf(exists != null));
      list.add(item);
      ++index;
      // roll wraps within the month instead of moving into the next one, so after the last day the
      // calendar is back on the first; the step after the loop resets it to the last day.
      month.roll(Calendar.DATE, 1);
    }

    month.set(Calendar.DATE, lastDayOfMonth);
    int lastWeekOfYear = month.get(Calendar.WEEK_OF_YEAR);
    // Blanks fill the last row up to Saturday: a month ending on Thursday (5) gets two.
    index = month.get(Calendar.DAY_OF_WEEK) + 1;

    while (index <= 7) {
      HashMap<String, String> item = new HashMap<>(1);
      item.put("date", "");
      list.add(item);
      ++index;
    }

    int weeksInThisMonth = lastWeekOfYear - firstWeekOfYear + 1;
    // the first days of January can fall into the last week of the previous year
    if (firstWeekOfYear > lastWeekOfYear && month.get(Calendar.MONTH) == Calendar.JANUARY) {
      weeksInThisMonth = lastWeekOfYear + 1;
    }
    // the last days of December can fall into week 1 of the next year
    else if (firstWeekOfYear > lastWeekOfYear) {
      month.add(Calendar.DATE, - 7);
      // Counts from the week seven days before the end, plus one for the final week. For example,
      // first week 48 and end-of-month week 1: stepping back gives week 52, so 52 - 48 + 2 = 6
      // rows.
      weeksInThisMonth = month.get(Calendar.WEEK_OF_YEAR) - firstWeekOfYear + 2;
    }

    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) grid.getLayoutParams();
    // Each row takes the week height plus padding above and below, in pixels; six rows with a 40px
    // height and 4px padding give 6 * (40 + 8) = 288.
    params.height = weeksInThisMonth * (weekheight + paddingtidy *2);
  }
}
