/*
 * Drives the step page of the chart screen. For a chosen date it fills seven day labels and goal
 * progress bars, a week-to-date MET bar chart and a comparison bar chart. It then asks the server
 * for the last 60 days of exercise data. setDate is the entry point: it is called from the
 * constructor with today's date, from the TTS button and through ChartActivity.IDay, and it reads
 * local step history before it starts the request. The result lands in
 * getExerciseByUser_taskFinish, which rewrites local step history and the shared
 * DeviceHelper.dataExerciseServer list. getStepInterval and getStepCompareValue then search that
 * list by date to fill the interval text and the comparison values.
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
import com.snappydb.SnappydbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives dates through setDate as the ChartActivity.IDay listener, and receives the
 * GetExerciseByUser response through getExerciseByUser_taskFinish.
 */
public class GroupStepChart extends ChartBase implements ChartActivity.IDay, GetExerciseByUser.AsyncTaskResult<String> {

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
    /**
     * Seven labels, one per day of the window; index i labels the same day as progresses[i] and
     * mSteps[i].
     */
    @BindViews({R.id.day0, R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6})
    TextView[] days;
    @BindViews({R.id.progress0, R.id.progress1, R.id.progress2, R.id.progress3, R.id.progress4, R.id.progress5, R.id.progress6})
    ExProgressbar[] progresses;

    @BindDrawable(R.drawable.bar_chart_user)
    Drawable bar_chart_user;

    @BindDrawable(R.drawable.home_step)
    Drawable home_step;

    @BindArray(R.array.week_label)
    String[] week_label;
    /**
     * Axis labels for the comparison chart, handed to StepAmountFormatter in the constructor.
     */
    @BindArray(R.array.stepcompare)
    int[] stepcompare;
    /**
     * Seven comparison values, starting from the resource array and replaced by
     * getStepCompareValue in setDate and again after each server response.
     */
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

    private ChartHelper mChartCompare;
    private ChartHelper mChartSummary;

    /**
     * Calendar.DAY_OF_WEEK of the selected day, 1 for Sunday through 7 for Saturday;
     * setSummaryChart uses it to place bars and to stop at the start of the week.
     */
    private int mWeekDay = 0;
    /**
     * Daily step records for the window: index 0 is six days before the selected day and index 6
     * is the selected day. Entries are null where history has no record.
     */
    private final Step[] mSteps = new Step[7];
    private final StepSummary mSummary;
    /**
     * Value returned by mSummary.setSummary for the selected day, kept so the server callback can
     * redraw the comparison chart without recomputing it.
     */
    int stepCount;
    private final int mGoalStep;
    /**
     * True when the last server response held no rows; it decides whether the callback redraws the
     * comparison chart.
     */
    private boolean isEmptyData;

    /**
     * Bitmaps decoded once and shared by all seven progress bars; they are recycled in destory.
     */
    private Bitmap mBackground;
    private Bitmap mDrawable;

    /**
     * Date last passed to setDate, reused by the TTS click, setSummaryChart and the server
     * callback.
     */
    Date  dateChoose;

    public GroupStepChart(AppCompatActivity act) {
        super(act, R.string.step_title);
        Log.d("more", "GroupStepChart, GroupStepChart");
        // home_step and the other bound fields are read right after super returns, so they must
        // already be set by then.
        titleicon.setImageDrawable(home_step);
        mSummary = new StepSummary(act.findViewById(R.id.stepsummary),R.string.step_title);
        // Divisor for every progress percentage in setLastWeekStatistics.
        mGoalStep = getHelper().getHistory().getGoalStep(act);

        // The compare helper gets half the marker drawable's intrinsic width and its full height.
        final int drawableWidth = bar_chart_user.getIntrinsicWidth() / 2;
        final int drawableHeight = bar_chart_user.getIntrinsicHeight();

        mChartCompare = new ChartHelper(chartcompare, new ChartHelper.StepAmountFormatter(stepcompare), colorMain, drawableWidth, drawableHeight);
        mChartSummary = new ChartHelper(chartsummary, new ChartHelper.WeekFormatter(week_label), colorMain);

        mBackground = BitmapFactory.decodeResource(act.getResources(), R.drawable.percent1);
        mDrawable = BitmapFactory.decodeResource(act.getResources(), R.drawable.percent2);

        for (ExProgressbar p : progresses) {
            p.setBitmap(mBackground, mDrawable);
        }
        // The first render uses today's date without speech, and it also starts the first server
        // request.
        setDate(Calendar.getInstance().getTime(), false);
    }

    @Override
    public void setDate(Date date, Boolean bTTS) {
        Log.d("more", "GroupStepChart, setDate");
        // Stored first because setSummaryChart, the TTS click and the later server callback read
        // dateChoose rather than the parameter.
        dateChoose=date;
        mSummary.setSummary(date, getHelper().getHistory(), getAct(), bTTS);

        // Both charts are cleared before new data is added, so bars from the previous date do not
        // remain.
        mChartCompare.reset();
        mChartSummary.reset();

         // Order matters: setLastWeekStatistics fills mSteps and mWeekDay, which setSummaryChart
         // reads next. Its anchor day comes from mSummary.getDate(), so mSummary.setSummary runs
         // before it.
         stepCount = setLastWeekStatistics();
        setSummaryChart(date);

        // Values come from the cached server list, which may still hold the previous fetch or be
        // empty; the callback recomputes them when fresh data arrives.
        stepcomparevalue = getStepCompareValue(dateChoose);

        Log.d("more", "GroupStepChart, setDate, Utils.setChart()1");
        Utils.setChart(stepCount,mChartCompare, stepcompare, stepcomparevalue, colorAlphaAccent, colorAccent);

        // The chart is drawn from local data first; the server result updates the interval text
        // and the comparison chart later.
        getUserTotalStepInfoFromServer();
    }

    @OnClick(R.id.tvTTS)
    void onClick(View v) {
        if (R.id.tvTTS == v.getId()) {
            // Redraws the same date with speech turned on.
            setDate(dateChoose, true);
        }
    }


    @Override
    public void destory() {

        Log.d("more", "GroupStepChart, destory");
        mSummary.destory();
        mChartSummary.reset();
        mChartCompare.reset();

        // decodeResource can return null, hence the checks before recycling.
        if (mBackground != null)
            mBackground.recycle();
        if (mDrawable != null)
            mDrawable.recycle();
        super.destory();
    }

    @Override
    ChartActivity.ChartType getChartType() {
        Log.d("more", "GroupStepChart, getChartType");
        return mSummary.getChartType();
    }

    /**
     * Walks the seven days that end at the summary date, oldest first. For each day it sets the
     * label, stores the record in mSteps and sets the progress bar. It returns what
     * mSummary.setSummary gives for the last day handled.
     */
    private int setLastWeekStatistics() {
        Log.d("more", "GroupStepChart, setLastWeekStatistics");

        Utils.myDebug("SetpChart.java setLastWeekStatistics()");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mSummary.getDate());
        mWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Stepping back six days first makes the loop end exactly on the selected day.
        calendar.add(Calendar.DAY_OF_YEAR, -6);

        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
        Step step = null;
        for (int i = 0; i < 7; i++) {

            step = getHelper().getHistory().getStep(getAct(), calendar.getTime());
            days[i].setText(format.format(calendar.getTime()));
            mSteps[i] = step;
            // Progress is an integer percentage of the goal: with 4500 steps and a goal of 6000,
            // 4500*100/6000 = 75. A missing record shows 0.
            progresses[i].setProgress((step != null) ? (step.getStep() * 100 / mGoalStep) : 0, progresssizedy);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // After the loop, step holds the selected day's record, which may be null; the result
        // becomes stepCount in setDate.
        return mSummary.setSummary(step, getAct(), false);
    }

    /**
     * Builds the week-to-date MET chart. The selected day comes first, then earlier days, walking
     * back only to the start of the week. For a Wednesday (mWeekDay 4) it adds day indexes 3, 2, 1
     * and 0, then stops at -1, giving four bars. A Sunday yields a single bar.
     */
    private void setSummaryChart(Date date) {

        Log.d("more", "GroupStepChart, setSummaryChart");
        final ArrayList<Pair<Integer, Integer>> stepcount = new ArrayList<>(7);
        int idx = 0;
        // mSteps[6] is the selected day; its MET alone goes to summarycount.
        int count = (int)Utils.getMetByStep(mSteps[idx + 6]);
        summarycount.setText(String.valueOf(count));
        // mWeekDay is 1-based, so mWeekDay - 1 gives the zero-based day passed to Utils.getX.
        stepcount.add(new Pair<Integer, Integer>(Utils.getX(mWeekDay - 1), count));

        int day;
        for (idx = 5, day = mWeekDay - 2; idx >= 0; --idx, --day) {
            // A negative day index means the walk has passed the start of the week, so older days
            // in mSteps are left out.
            if (day < 0) break;

            final int current = (int)Utils.getMetByStep(mSteps[idx]);
            count += current;
            stepcount.add(new Pair<Integer, Integer>(Utils.getX(day), current));
        }
        mChartSummary.setData(stepcount, colorAlphaAccent,colorAlphaAccent);
        // count now holds the MET total from the start of the week through the selected day.
        weekmetcount.setText(String.valueOf(count));

        step_summary_percent.setText(getStepInterval(dateChoose));
    }
    //Get User Sport Information from server

    @SuppressLint("LongLogTag")
    private void getUserTotalStepInfoFromServer(){
        try {
            Utils.myDebug("getUserTotalStepInfoFromServer() 1");

            //------- get now date ---------
            Calendar calNowDate = Calendar.getInstance();

            final String dateraw = "yyyy-MM-dd ";
            SimpleDateFormat sdf = new SimpleDateFormat(dateraw);
            String nowDate2 = sdf.format(calNowDate.getTime());
            String regNowDate = nowDate2;

            // 60 days back
            Calendar calPassDate = Calendar.getInstance();
            calPassDate.add(Calendar.DATE, -60);

            sdf = new SimpleDateFormat(dateraw);
            nowDate2 = sdf.format(calPassDate.getTime());
            String regPassDate = nowDate2;
            //---------------------------------------------------------------
            GetExerciseByUser getExerciseByUser = new GetExerciseByUser(null, DeviceHelper.mApiKey, DeviceHelper.mUserNumger, regPassDate,regNowDate);
            Log.d("more", "GroupStepChart, getUserTotalStepInfoFromServer, mUserNumger: " + DeviceHelper.mUserNumger);

            // Setting this as connectionResult routes the response to
            // getExerciseByUser_taskFinish.
            getExerciseByUser.connectionResult = this;
            getExerciseByUser.execute("");

        }catch (Exception e) {
            // Any failure is only logged, and the screen keeps what setDate drew from local
            // history.
            Log.e("getUserTotalStepInfoFromServer", "err="+e.toString());
        }
    }

    //getExerciseByUser Result

    @Override
    public void getExerciseByUser_taskFinish(String result) {
        Log.d("more", "GroupStepChart, getExerciseByUser_taskFinish");
        Log.d("more", "GroupStepChart, getExerciseByUser_taskFinish, result: " + result);
        Utils.myDebug("getHeartrateByUser_taskFinish() 1 result="+result);

        //----------- get and check json data ----------
        try {

            JSONObject jObj = new JSONObject(result);
            String code= jObj.getString("code");
            // Any other code leaves the history, the cache and the screen unchanged.
            if(code.equals("200")){
                String success = jObj.getString("data");
                // The data field is read as a string and re-parsed as an array.
                JSONArray arr = new JSONArray(success);
                int totalLen = arr.length();
                ArrayList<DataExercise> parsed = new ArrayList<>();
                ArrayList<CRPStepInfo> infos = new ArrayList<>();
                ArrayList<Date> createDates = new ArrayList<>();

                for(int k=0;k<totalLen;k++) {
                    JSONObject obj = arr.getJSONObject(k);
                    // getString throws when a key is missing, which jumps to the outer catch; the
                    // whole response is then dropped before the cache or history is touched.
                    String _date = obj.getString("date");
                    String _step = obj.getString("step");
                    String _km = obj.getString("km");
                    String _kcal = obj.getString("kcal");
                    String _time = obj.getString("time");
                    String _interval = obj.getString("interval");
                    String _range = obj.getString("range");

                    DataExercise d = new DataExercise(_date,_step,_km,_kcal,_time,_interval);

                    //save step info
                    try {

                        // km is parsed as a float and truncated, so "3.7" becomes 3; step and kcal
                        // must be whole numbers or this row's record is skipped.
                        CRPStepInfo info = new CRPStepInfo((int) Float.parseFloat(_km), Integer.parseInt(_step), Integer.parseInt(_kcal));
                        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
                        Date _createDate = dateFormat.parse(_date);
                        // infos and createDates are appended together, only after the date has
                        // parsed, so index k refers to the same row in both.
                        infos.add(info);
                        createDates.add(_createDate);
                    }catch (Exception e){
                        Log.e("getExerciseByUser", "err="+e.toString());
                    }
                    //end Step info save

                    JSONArray arrRange = new JSONArray(_range);
                    for(int i=0;i<arrRange.length();i++) {
                        JSONObject objRange = arrRange.getJSONObject(i);
                        String _rangeNumger = objRange.getString("rangeNumber");
                        String _rangeName = objRange.getString("rangeName");
                        String _total = objRange.getString("total");
                        String _percent = objRange.getString("percent");

                        DataExercise.Range rangeAdd = new DataExercise.Range(_rangeNumger,_rangeName,_total,_percent);
                        d.rangeAdd(rangeAdd);
                    }
                    parsed.add(d);
                }//end for

                try {
                    // The history database is destroyed before the saveStep loop below, so the
                    // server rows are written after it; a failure here is only printed.
                    DeviceHelper.mHistoryUtils.destroyDatabase(DeviceHelper.mCtx);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }

                // Both branches clear the shared cache; they differ only in isEmptyData.
                if(totalLen>0){
                    Log.d("more", "GroupStepChart, getExerciseByUser_taskFinish, array.length() > 0");
                    DeviceHelper.dataExerciseServer.clear();
                    isEmptyData = false;
                }else{
                    Log.d("more", "GroupStepChart, getExerciseByUser_taskFinish, !array.length() > 0");
                    DeviceHelper.dataExerciseServer.clear();
                    isEmptyData = true;
                }

                for(int k=0;k<infos.size();k++) {
                    try {
                        // A row that fails to save is logged and the remaining rows are still
                        // saved.
                        DeviceHelper.mHistoryUtils.saveStep(DeviceHelper.mCtx, infos.get(k), createDates.get(k));
                    }catch (Exception e){
                        Log.e("getExerciseByUser", "err="+e.toString());
                    }
                }
                // The cache gets every parsed row, including rows whose step record was skipped.
                for(DataExercise de : parsed) {
                    DeviceHelper.dataExerciseServer.add(de);
                }

                // unbind sets the bound views to null, so a response arriving after unbind skips
                // all screen updates.
                if( step_summary_percent != null) {
                    Log.d("more", "GroupStepChart, getExerciseByUser_taskFinish, step_summary_percent != null");
                    step_summary_percent.setText(getStepInterval(dateChoose));
                    stepcomparevalue = getStepCompareValue(dateChoose);

                    if(isEmptyData){
                        Log.d("more", "GroupStepChart, setDate, isEmptyData");

                        // With no rows, the database is destroyed again and the comparison chart
                        // keeps what setDate drew.
                        DeviceHelper.mHistoryUtils.destroyDatabase(DeviceHelper.mCtx);
                    }else{
                        Log.d("more", "GroupStepChart, setDate, !isEmptyData");

                        // The redraw uses stepCount from the last setDate together with the fresh
                        // comparison values.
                        Utils.setChart(stepCount,mChartCompare, stepcompare, stepcomparevalue, colorAlphaAccent, colorAccent);
                    }
                }
            }
        }
        catch(Exception e) {
            Log.e("getExerciseByUser", "err="+e.toString());
        }
    }

    /**
     * Returns the interval string of the first cached row whose date appears in the formatted
     * date, or "0" when none matches or an exception occurs.
     */
    private String getStepInterval(Date date){
        Log.d("more", "GroupStepChart, getStepInterval");

        try { //判斷是否有此日期

            for( int i = 0; i<DeviceHelper.dataExerciseServer.size();i++){
                Utils.myDebug("\n");
                Utils.myDebug("i="+i+" get_date="+DeviceHelper.dataExerciseServer.get(i).get_date()+
                                      " get_step="+DeviceHelper.dataExerciseServer.get(i).get_step()+
                                      " get_km="+DeviceHelper.dataExerciseServer.get(i).get_km()+
                                      " get_kcal="+DeviceHelper.dataExerciseServer.get(i).get_kcal()+
                                      " get_interval="+DeviceHelper.dataExerciseServer.get(i).get_interval());

                // A row matches when the formatted date contains the row's date string; this
                // containment test is also used in getStepCompareValue and dateExist.
                if(Utils.getSimpleDateString(date).contains(DeviceHelper.dataExerciseServer.get(i).get_date())){
                    return  DeviceHelper.dataExerciseServer.get(i).get_interval();
                }
                // Only logs the ranges of rows that did not match.
                for(int j = 0 ; j<DeviceHelper.dataExerciseServer.get(i).range.size() ; j++){
                    Utils.myDebug("i="+i+" getRangeNumber="+DeviceHelper.dataExerciseServer.get(i).range.get(j).getRangeNumber()+
                            " getRangeName="+DeviceHelper.dataExerciseServer.get(i).range.get(j).getRangeName()+
                            " getTotal="+DeviceHelper.dataExerciseServer.get(i).range.get(j).getTotal()+
                            " getPercent="+DeviceHelper.dataExerciseServer.get(i).range.get(j).getPercent());
                }
            }
        }catch(Exception e){
            Log.e("getStepInterval", "err="+e.toString());
        }
        return "0";
    }

    /**
     * Builds seven comparison values from the percents of the first cached row matching the date,
     * in range order, with zeros elsewhere. For percents "10", "25" and "40" the result is {10,
     * 25, 40, 0, 0, 0, 0}.
     */
    private int[] getStepCompareValue(Date date){
        Log.d("more", "GroupStepChart, getStepCompareValue");

        int[] stepcomparevalue = {0,0,0,0,0,0,0};

        try { //判斷是否有此日期

            for( int i = 0; i<DeviceHelper.dataExerciseServer.size();i++){
                if(Utils.getSimpleDateString(date).contains(DeviceHelper.dataExerciseServer.get(i).get_date())){
                    int k = 0;
                    for(int j = 0 ; j<DeviceHelper.dataExerciseServer.get(i).range.size();j++){
                        // More than seven ranges, or a percent that is not an integer, throws
                        // here; the catch then returns the array with the entries filled so far.
                        stepcomparevalue[k] = Integer.parseInt(DeviceHelper.dataExerciseServer.get(i).range.get(j).getPercent());
                        k++;
                    }
                    return  stepcomparevalue;
                }
            }
        }catch(Exception e){
            Log.e("getStepInterval", "err="+e.toString());
        }
        return stepcomparevalue;
    }

    /**
     * Reports whether any cached row matches the date under the same containment test.
     */
    private boolean dateExist(Date date){
        boolean isExist = false;
        for( int i = 0; i<DeviceHelper.dataExerciseServer.size();i++){
            if(Utils.getSimpleDateString(date).contains(DeviceHelper.dataExerciseServer.get(i).get_date())){
                return true;
            }
        }
        return isExist;
    }
}
