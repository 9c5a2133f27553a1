/*
 * Drives the step screen for one chosen date: it fills a summary panel, seven daily goal-progress
 * bars, a weekly bar chart and a comparison chart from local history, then tops up from a server.
 * setDate redraws everything for a new date and must keep its step order, because
 * setLastWeekStatistics fills mSteps and mWeekDay, which setSummaryChart then reads. Server
 * replies arrive later through getExerciseByUser_taskFinish. That callback refills the shared
 * DeviceHelper.dataExerciseServer cache and local history, then redraws the compare chart and
 * interval text from the cache. The speaker icon replays setDate for the current date with speech
 * on.
 */
package com.dalvavo.gofit.charts;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.gofitapi.DataExercise;
import com.dalvavo.gofit.charts.gofitapi.GetExerciseByUser;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.github.mikephil.charting.charts.BarChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IDay so the host activity can push a new date, and AsyncTaskResult so the server task
 * can hand back its raw JSON string.
 */
public class StepChart extends ChartBase implements ChartActivity.IDay, GetExerciseByUser.AsyncTaskResult<String> {
    @BindView(R.id.summarycount)
    TextView summarycount;
    @BindView(R.id.weekmetcount)
    TextView weekmetcount;
    @BindView(R.id.metmin)
    TextView metmin;
    @BindView(R.id.step_summary_percent)
    TextView step_summary_percent;

    @BindView(R.id.chartcompare)
    BarChart chartcompare;
    @BindView(R.id.chartsummary)
    BarChart chartsummary;
    @BindView(R.id.tvTTS)
    ImageView tvTTS;

    @BindViews({R.id.day0, R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6})
    TextView[] days;
    @BindViews({R.id.progress0, R.id.progress1, R.id.progress2,
            R.id.progress3, R.id.progress4, R.id.progress5, R.id.progress6})
    ExProgressbar[] progresses;

    @BindDrawable(R.drawable.bar_chart_user)
    Drawable bar_chart_user;
    @BindDrawable(R.drawable.home_step)
    Drawable home_step;

    @BindArray(R.array.week_label)
    String[] week_label;
    @BindArray(R.array.stepcompare)
    int[] stepcompare;
    @BindArray(R.array.stepcomparevalue)
    int[] stepcomparevalue;
    @BindColor(R.color.colorMain)
    int colorMain;
    @BindColor(R.color.colorAccent)
    int colorAccent;
    @BindColor(R.color.colorAlphaAccent)
    int colorAlphaAccent;
    @BindDimen(R.dimen.progresssizedy)
    int progresssizedy;

    /**
     * Date most recently passed to setDate; the speaker button and the server callback both reuse
     * it.
     */
    Date dateChoose;
    /**
     * Step total of the chosen date as returned by setLastWeekStatistics, kept so the server
     * callback can redraw the compare chart without recounting.
     */
    int stepCount;

    /**
     * Seven days ending at the chosen date, oldest first; index 6 is the chosen date and null
     * marks a day with no history.
     */
    private final Step[] mSteps;
    private final StepSummary mSummary;
    /**
     * Daily goal read once at construction; each day's steps are divided by it to get a
     * percentage, so this instance does not see a goal changed later.
     */
    private final int mGoalStep;

    /**
     * Calendar.DAY_OF_WEEK of the chosen date, 1 for Sunday up to 7 for Saturday, set by
     * setLastWeekStatistics.
     */
    private int mWeekDay;
    private ChartHelper mChartCompare;
    private ChartHelper mChartSummary;
    /**
     * Decoded once and shared by all seven progress bars; recycled in destory, so the bars must
     * not draw after that.
     */
    private Bitmap mBackground ;
    private Bitmap mDrawable ;

    public StepChart(AppCompatActivity act) {
        super(act, R.string.step_title);
        // home_step is read right after super returns, so the bound fields must already be set by
        // then.
        titleicon.setImageDrawable(home_step);
        mWeekDay = 0;
        mSteps = new Step[7];
        mSummary = new StepSummary(act.findViewById(R.id.stepsummary), R.string.step_title);

        mGoalStep = getHelper().getHistory().getGoalStep(act);

        int width  = bar_chart_user.getIntrinsicWidth()  / 2; //這參數為何用 bar_chart_user
        int height = bar_chart_user.getIntrinsicHeight();//這參數為何用 bar_chart_user
        // The compare chart gets a per-bar size taken from the bar_chart_user drawable: half its
        // intrinsic width by its full height.
        mChartCompare = new ChartHelper(chartcompare, new ChartHelper.StepAmountFormatter(stepcompare), colorMain, width, height);
        mChartSummary = new ChartHelper(chartsummary, new ChartHelper.WeekFormatter(week_label), colorMain);

        mBackground = BitmapFactory.decodeResource(act.getResources(), R.drawable.percent1);
        mDrawable 	= BitmapFactory.decodeResource(act.getResources(), R.drawable.percent2);

        for (ExProgressbar progress : progresses) {
            progress.setBitmap(mBackground, mDrawable);
        }

        // Starts on today's date without speech, so the screen is populated as soon as it is
        // built.
        setDate(Calendar.getInstance().getTime(),false);
    }

    @Override
    public void setDate(Date date,Boolean speak) {
        dateChoose = date;
        // Runs first because it stores the date in mSummary, which setLastWeekStatistics reads
        // back through getDate; with speak true this is the only call that talks, since the later
        // summary call passes false.
        mSummary.setSummary(date, getHelper().getHistory(), getAct(),speak);

        mChartCompare.reset();
        mChartSummary.reset();
//      更新七天圖(無資料日期仍會移到這幾天的位置，但是進度是零)，回傳選定日期的值
        stepCount = setLastWeekStatistics();
        // Depends on mSteps and mWeekDay just filled above.
        setSummaryChart(date);
        // Uses whatever server data is cached now; if the cache lacks this date the array is all
        // zeros until the callback redraws.
        stepcomparevalue = getStepCompareValue(dateChoose);
        Utils.setChart(stepCount, mChartCompare, stepcompare, stepcomparevalue, colorAlphaAccent, colorAccent);

        // A fetch runs when the download flag is raised elsewhere or the cache has no entry for
        // this date; clearing the flag first means the flag alone triggers at most one fetch.
        if(DeviceHelper.toggle_downloadStepData||!dateExist(dateChoose)) {
            DeviceHelper.toggle_downloadStepData=false;
            getUserTotalStepInfoFromServer();
        }
    }

    @OnClick(R.id.tvTTS)
    void onClick(View view) {
        // Replays setDate on the same date with speech on, which also rebuilds every chart.
        switch (view.getId()) {
            case R.id.tvTTS:  setDate(dateChoose,true);      break;
        }
    }

    @Override
    public void destory() {
        // Resets both charts and recycles the shared bitmaps before the base teardown; the
        // progress bars still hold those bitmaps afterwards.
        mSummary.destory();
        mChartSummary.reset();
        mChartCompare.reset();

        if (mBackground != null) {
            mBackground.recycle();
        }
        if (mDrawable != null) {
            mDrawable.recycle();
        }

        super.destory();
    }

    @Override
    ChartActivity.ChartType getChartType() {
        return mSummary.getChartType();
    }

    /**
     * Fills the seven-day strip ending at the summary's date and returns that date's step count.
     * Each bar shows steps as an integer percent of the goal, e.g. 4500 steps against a 6000 goal
     * gives 4500*100/6000 = 75; a day with no history shows 0.
     */
    private int setLastWeekStatistics() {
        Utils.myDebug("SetpChart.java setLastWeekStatistics()");
        Calendar c = Calendar.getInstance();
        c.setTime(mSummary.getDate());

        mWeekDay = c.get(Calendar.DAY_OF_WEEK);
        // Six days back, carrying into the previous week (and year).
        c.add(Calendar.DAY_OF_YEAR, -6);
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        Step step = null;
        // Display 7 days from last week
        for (int i = 0; i < 7; ++i) {
            step = getHelper().getHistory().getStep(getAct(), c.getTime());
            days[i].setText(formatter.format(c.getTime()));
            mSteps[i] = step;
            progresses[i].setProgress(step != null ? step.getStep() * 100 / mGoalStep : 0, progresssizedy);
            c.add(Calendar.DAY_OF_YEAR, +1);//從倒數第7天開始往下一天
        }

        // step still holds the last day looked up, which is the chosen date itself; the summary is
        // refilled from it without speech and its count (0 when null) becomes the return value.
        return mSummary.setSummary(step, getAct(), false);
    }

    /**
     * Charts MET values for the chosen date and the earlier days of the same Sunday-based week,
     * and writes the day's value and the week's sum as text.
     */
    private void setSummaryChart(Date date) {
        // Set data for summary chart
        ArrayList<Pair<Integer, Integer>> values = new ArrayList<>(7);
        // Value for the chosen date; it is shown alone in summarycount before the loop adds the
        // other days into the same variable.
        int last20mins = (int) Utils.getMetByStep(mSteps[6]);

        summarycount.setText(String.valueOf(last20mins));  //statistic of current date
        values.add(new Pair(Utils.getX(mWeekDay-1), last20mins));//先記錄選定日期的一天

        // i walks mSteps back from index 5 while w walks the weekday index back from the day
        // before; the loop stops after Sunday (w 0), so a Wednesday (mWeekDay 4) adds w 2, 1, 0
        // from mSteps 5, 4, 3 and a Sunday adds none.
        for (int i = 5, w = mWeekDay-2; i >= 0 && w >= 0; i--, w--) {
            int met  = (int) Utils.getMetByStep(mSteps[i]);
            last20mins += met;//累積七天
            values.add(new Pair(Utils.getX(w), met));//記錄有前幾天就幾天
        }

        mChartSummary.setData(values, colorAlphaAccent, colorAlphaAccent);
        // Sum over the charted days only, which is seven just when the chosen date is a Saturday.
        weekmetcount.setText(String.valueOf(last20mins));  //statistic of seven days
        // Interval text comes from the server cache, "0" if the date is not there.
        step_summary_percent.setText(getStepInterval(dateChoose));
    }

    @SuppressLint("LongLogTag")
    private void getUserTotalStepInfoFromServer() {
        try {
            Utils.myDebug("getUserTotalStepInfoFromServer() 1");
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf_end = new SimpleDateFormat("yyyy-MM-dd ");
            String end_date = sdf_end.format(calendar.getTime());
            calendar.add(Calendar.DATE, -60);
            SimpleDateFormat sdf_start = new SimpleDateFormat("yyyy-MM-dd ");
            String start_date = sdf_start.format(calendar.getTime());

            //getExerciseByUser api
            GetExerciseByUser getStepByUser = new GetExerciseByUser(null, DeviceHelper.mApiKey, DeviceHelper.mUserNumger, start_date, end_date);
            Log.d("more", "StepChart, getUserTotalStepInfoFromServer, userId: " + DeviceHelper.mUserNumger);
            getStepByUser.connectionResult = StepChart.this;

            getStepByUser.execute("");
        } catch (Exception err) {
            Log.e("getUserTotalStepInfoFromServer", "err=" + err.toString());
        }
    }

    @Override
    public void getExerciseByUser_taskFinish(String aResult) {
        Log.d("more", "StepChart, getExerciseByUser_taskFinish");
        Log.d("more", "StepChart, getExerciseByUser_taskFinish, result: " + aResult);
        Utils.myDebug("getHeartrateByUser_taskFinish() 1 result=" + aResult);
        String result       = "";
        String code         = "";

        try {
            JSONObject jsonobj = new JSONObject(aResult);
            code = jsonobj.getString("code");
            if (code.equals("200")) {
                result = jsonobj.getString("data");
                JSONArray jsonarray = new JSONArray(result);
                // The cache is cleared only when the reply has entries, so an empty list keeps the
                // previous data.
                if(jsonarray.length() > 0) {
                    DeviceHelper.dataExerciseServer.clear();
                }
                // A JSON error outside the inner try ends this loop through the outer catch,
                // leaving the cache with the entries added so far and skipping the redraw.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject 	= jsonarray.getJSONObject(i);
                    String get_date 		= jsonobject.getString("date");
                    String get_step 		= jsonobject.getString("step");
                    String get_km 			= jsonobject.getString("km");
                    String get_kcal 		= jsonobject.getString("kcal");
                    String get_time 		= jsonobject.getString("time");
                    String get_interval 	= jsonobject.getString("interval");
                    String get_range 	    = jsonobject.getString("range");
                    DataExercise dataExercisePerDate = new DataExercise(get_date, get_step, get_km, get_kcal, get_time, get_interval);

                    try {
                        //補資料庫
                        CRPStepInfo mCRPStepInfo = new CRPStepInfo(Integer.parseInt(String.valueOf((int)Float.parseFloat(get_km))), Integer.parseInt(get_step), Integer.parseInt(get_kcal));
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        Date get_date2 = df.parse(get_date);
                        DeviceHelper.mHistoryUtils.saveStep(DeviceHelper.mCtx, mCRPStepInfo, get_date2);
                    } catch (Exception e) {
                        Log.e("getExerciseByUser", "err=" + e.toString());
                    }

                    JSONArray jsonarray_array 	= new JSONArray(get_range);
                    for (int j = 0; j < jsonarray_array.length(); j++) {
                        JSONObject jsonobject_inner = jsonarray_array.getJSONObject(j);
                        String rangeNumber 	        = jsonobject_inner.getString("rangeNumber");
                        String rangeName 		    = jsonobject_inner.getString("rangeName");
                        String total 		        = jsonobject_inner.getString("total");
                        String percent 		        = jsonobject_inner.getString("percent");
                        DataExercise.Range dataExercisePerRange = new DataExercise.Range(rangeNumber, rangeName, total, percent);

                        dataExercisePerDate.rangeAdd(dataExercisePerRange);
                    }
                    DeviceHelper.dataExerciseServer.add(dataExercisePerDate);
                }

                //reset chart
                if(step_summary_percent!=null) {
                    // Reached only while step_summary_percent is still bound, so a reply after
                    // unbind changes nothing on screen. Only the interval text and compare chart
                    // are refreshed; the weekly bars keep the data they were drawn from.
                    step_summary_percent.setText(getStepInterval(dateChoose));
                    stepcomparevalue = getStepCompareValue(dateChoose);
                    Utils.setChart(stepCount, mChartCompare, stepcompare, stepcomparevalue, colorAlphaAccent, colorAccent);
                }
            }
        } catch (Exception err) {
            Log.e("getExerciseByUser", "err=" + err.toString());
        }
    }

    /**
     * Returns the interval of the first cached entry whose date string appears inside the chosen
     * date's formatted string, else "0".
     */
    private String getStepInterval(Date date) {
        String value = "0";
        int i;

        try {
            for(i = 0; i < DeviceHelper.dataExerciseServer.size(); i++) {
                Utils.myDebug("\n");
                Utils.myDebug("i=" + i + " get_date=" + DeviceHelper.dataExerciseServer.get(i).get_date() +
                        " get_step=" + DeviceHelper.dataExerciseServer.get(i).get_step() +
                        " get_km=" + DeviceHelper.dataExerciseServer.get(i).get_km() +
                        " get_kcal=" + DeviceHelper.dataExerciseServer.get(i).get_kcal() +
                        " get_interval=" + DeviceHelper.dataExerciseServer.get(i).get_interval());
                String dateText = Utils.getSimpleDateString(date);
                if(dateText.contains(DeviceHelper.dataExerciseServer.get(i).get_date())) {
                    value = DeviceHelper.dataExerciseServer.get(i).get_interval();
                    return value;
                }

                // Only logs the ranges; it does not affect the result.
                for(int j = 0; j<DeviceHelper.dataExerciseServer.get(i).range.size(); j++) {
                    Utils.myDebug("i=" + i + " getRangeNumber=" + DeviceHelper.dataExerciseServer.get(i).range.get(j).getRangeNumber() +
                            " getRangeName=" + DeviceHelper.dataExerciseServer.get(i).range.get(j).getRangeName() +
                            " getTotal=" + DeviceHelper.dataExerciseServer.get(i).range.get(j).getTotal() +
                            " getPercent=" + DeviceHelper.dataExerciseServer.get(i).range.get(j).getPercent());
                }
            }
        } catch (Exception err) {
            Log.e("getStepInterval", "err=" + err.toString());
        }
        return value;
    }

    /**
     * Builds seven comparison slots from the percent field of each range of the matching cached
     * entry, in range order; slots past the last range stay 0, and with no match all seven are 0.
     */
    private int[] getStepCompareValue(Date date) {
        int i, j, k=0;
        int value[] = {0,0,0,0,0,0,0};
        try {
            for(i = 0; i < DeviceHelper.dataExerciseServer.size(); i++) {
                String dateText = Utils.getSimpleDateString(date);
                if(dateText.contains(DeviceHelper.dataExerciseServer.get(i).get_date())) {
                    // k counts ranges and j counts slots, and both start at 0 because the method
                    // returns after the one match. A non-numeric percent or more than seven ranges
                    // throws into the catch, which still returns the slots filled so far.
                    for(j = 0; k<DeviceHelper.dataExerciseServer.get(i).range.size(); k++,j++) {
                        value[j] = Integer.parseInt(DeviceHelper.dataExerciseServer.get(i).range.get(k).getPercent());
                    }
                    return value;
                }
            }
        } catch (Exception err) {
            Log.e("getStepInterval", "err=" + err.toString());
        }
        return value;
    }

    /**
     * Uses the same substring match as the two lookups above, so true here means they will find an
     * entry for this date.
     */
    private boolean dateExist(Date date) {
        for(int i = 0; i < DeviceHelper.dataExerciseServer.size(); i++) {
            String dateText = Utils.getSimpleDateString(date);
            if(dateText.contains(DeviceHelper.dataExerciseServer.get(i).get_date())) {
                return true;
            }
        }
        return false;
    }
}
