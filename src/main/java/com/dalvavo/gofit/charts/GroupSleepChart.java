/*
 * Shows the sleep of one chosen day: a score with a marker on a colour bar, a seven-day bar chart
 * of light and deep sleep, and three comparison charts for bedtime, get-up time and sleep length.
 * setDate drives it. It loads seven days of history into the static mSleeps array, with slot 6
 * holding the chosen day, and derives that day's hours. It then scores the day, draws the charts
 * and starts an asynchronous server request. The callback wipes and rebuilds local sleep storage
 * from the response and fills DeviceHelper.dataSleepServer with per-day intervals and range
 * percentages. It then redraws the comparison charts. A static entry point scores a day without a
 * view.
 */
package com.dalvavo.gofit.charts;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.gofitapi.DataSleep;
import com.dalvavo.gofit.charts.gofitapi.GetSleepByUser;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.snappydb.SnappydbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSleepChart extends ChartBase implements ViewTreeObserver.OnGlobalLayoutListener , ChartActivity.IDay , GetSleepByUser.AsyncTaskResult<String> {

    /**
     * Seven days of sleep records shared by every instance and by the static scoring path. Slot 6
     * is the day being scored and slots 0 to 5 are the six days before it. Each fill overwrites
     * all seven slots, so the most recent loader wins. getDeductionLoop reads it, so it must be
     * filled before any score is computed.
     */
    private static Sleep[] mSleeps;

    @BindView(R.id.sleepsummary)
    TextView summarycount;
    @BindView(R.id.sleepchartframe)
    TableRow colorchart;
    @BindView(R.id.sleepchartsect)
    RelativeLayout colorsect;
    @BindView(R.id.home_icon)
    ImageView indicator;
    @BindView(R.id.sleepchartaweek)
    BarChart chartaweek;
    @BindView(R.id.sleep_chart_txt11)
    TextView sleep_chart_txt11;
    @BindView(R.id.sleep_chart_txt12)
    TextView sleep_chart_txt12;
    @BindView(R.id.sleep_chart_txt21)
    TextView sleep_chart_txt21;
    @BindView(R.id.sleep_chart_txt22)
    TextView sleep_chart_txt22;
    @BindView(R.id.sleep_chart_txt31)
    TextView sleep_chart_txt31;
    @BindView(R.id.sleep_chart_txt32)
    TextView sleep_chart_txt32;

    @BindView(R.id.sleepchartgotobed)
    BarChart chartgotobed;
    @BindView(R.id.sleepchartgetup)
    BarChart chartgetup;
    @BindView(R.id.sleepchartsleepless)
    BarChart chartsleepless;
    @BindView(R.id.tvTTS)
    ImageView tvTTS;

    @BindDimen(R.drawable.btn_show_style3_n)
    int paddingexlarge;
    @BindDrawable(R.id.btn_system)
    Drawable home_sleep;
    @BindDrawable(R.id.btn_messangeselect_whatsapp)
    Drawable bar_chart_user;
    @BindColor(R.color.colorAlphaAccent)
    int colorMain;
    @BindColor(R.color.cardview_light_background)
    int colorAlphaAccent;
    @BindColor(R.color.cardview_dark_background)
    int colorAccent;
    @BindColor(R.color.colorAccent)
    int colorHighlight;


    @BindView(R.id.sleepgotobed)
    TextView summarygotobed;
    @BindView(R.id.sleepgetup)
    TextView summarygetup;
    @BindView(R.id.sleepsleepless)
    TextView summarysleepless;


    @BindArray(R.array.sleepgotobed)
    int sleepgotobed[];
    @BindArray(R.array.sleepgotobedvalue)
    int sleepgotobedvalue[];

    @BindArray(R.array.sleepgetup)
    int sleepgetup[];
    @BindArray(R.array.sleepgetupvalue)
    int sleepgetupvalue[];

    @BindArray(R.array.sleepless)
    int sleepless[];
    @BindArray(R.array.sleeplessvalue)
    int sleeplessvalue[];

    /**
     * Mode selectors for getSleepInterval and getSleepCompareValue. They pick the sleep-length,
     * bedtime or get-up data of a server entry.
     */
    private final int SLEEP_INTERVAL = 1;
    private final int FALLASLEEP_INTERVAL = 2;
    private final int WAKEUP_INTERVAL = 3;
    /**
     * The day last passed to setDate. The TTS click and the server callback both reuse it.
     */
    Date dateChoose;
    /**
     * totaltime, gotobed, getup, getuptime and gotobedtime are derived in setDate from mSleeps[6].
     * The server callback reuses them unchanged when it redraws the charts.
     */
    int totaltime = 0;
    SleepDetail gotobed = null;
    SleepDetail getup = null;
    int getuptime = 0;
    int gotobedtime = 0;
    /**
     * Set by the constructor and cleared in destory. Being static, it always holds the last
     * constructed chart's activity.
     */
    static Activity activity;
    private final ChartHelper mChartSummary;
    private final ChartHelper mChartGetUp;
    private final ChartHelper mChartGoToBed;
    private final ChartHelper mChartSleepLess;
    private SleepSummary mSummary;
    /**
     * Width of one quarter of the colour bar. It stays zero until the first layout pass measures
     * it, and while zero the score marker never moves off its base position.
     */
    private int mWidth;
    /**
     * Set by the callback when a 200 response carries an empty array. It decides whether the store
     * is wiped a second time and whether the sleep-length chart is redrawn.
     */
    private boolean isEmptyData;


    /**
     * The summary is first set to today, then setDate replaces it with the previous day.
     * Construction therefore also loads a week of history and starts a server request.
     */
    public GroupSleepChart(AppCompatActivity activity) {
        super(activity, R.string.sleep_title);
        Log.d("more","GroupSleepChart, GroupSleepChart");
        GroupSleepChart.activity = activity;

        titleicon.setImageDrawable(home_sleep);

        if (mSleeps == null) {
            mSleeps = new Sleep[7];
        }

        mSummary = new SleepSummary(activity.findViewById(R.id.sleepsummary), R.string.sleep_amount);

        // Half the drawable's intrinsic width and its full height. These sizes are handed to the
        // three comparison charts.
        int iconWidth = bar_chart_user.getIntrinsicWidth() / 2;
        int iconHeight = bar_chart_user.getIntrinsicHeight();
        mChartSummary = new ChartHelper(chartaweek, new ChartHelper.SleepDayFormatter(), colorMain);
        mChartGetUp = new ChartHelper(chartgetup, new ChartHelper.SleepHourFormatter(sleepgetup),
                colorMain, iconWidth, iconHeight);
        mChartGoToBed = new ChartHelper(chartgotobed, new ChartHelper.SleepTimeFormatter(sleepgotobed),
                colorMain, iconWidth, iconHeight);
        mChartSleepLess = new ChartHelper(chartsleepless, new ChartHelper.SleepTimeFormatter(sleepless),
                colorMain, iconWidth, iconHeight);

        Date todayDate = Calendar.getInstance().getTime();
        mSummary.setSummary(todayDate, getHelper().getHistory(), getAct(), false);

        mWidth = 0;
        Calendar calendar = Calendar.getInstance();
        // add carries into the year, so on 1 January this gives 31 December of the previous one.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        setDate(calendar.getTime() , false);//load historyUtils
    }

    @Override
    public void onGlobalLayout() {
        // Runs only while mWidth is zero, so in practice once. For example, a colour bar 800
        // pixels wide gives mWidth 200, and the marker is then placed again with that width.
        if (mWidth == 0) {
            mWidth = colorchart.getWidth() / 4;
            setSleepQuality(null);
        }
    }

    /**
     * The order matters. The summary date is set first, because setLastWeekStatistics reads it.
     * The week must be loaded before mSleeps[6] is read and before the score is computed. The
     * comparison charts use whatever dataSleepServer held from the previous response. The fetch at
     * the end refreshes that data and redraws through the callback.
     */
    @Override
    public void setDate(Date dateValue , Boolean speakSummary){
        Log.d("more","GroupSleepChart, setDate");
        dateChoose = dateValue;
        Utils.myDebug("SleepChart.java setData dataValue=" + dateValue.toString());
        mSummary.setSummary(dateValue, getHelper().getHistory(), getAct() , speakSummary);

        mChartGetUp.reset();//each batch reset to the default
        mChartSleepLess.reset();//each batch reset to the default
        mChartGoToBed.reset();//each batch reset to the default
        mChartSummary.reset();
        titleicon.setImageDrawable(home_sleep);

        // Fills mSleeps from the date held by mSummary, which was set just above. Reading slot 6
        // or scoring before this call would use the previously shown week.
        setLastWeekStatistics();
        Sleep sleepInfo = mSleeps[6];
        // Any earlier registration is removed before adding, so only one listener stays registered
        // and the single removal in destory releases it; onGlobalLayout only acts while mWidth is
        // still zero.
        colorchart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        colorchart.getViewTreeObserver().addOnGlobalLayoutListener(this);

        totaltime = 0;
        gotobed = null;
        getup = null;
        getuptime = 0;
        gotobedtime = 0;
        if (sleepInfo != null) {
            Log.d("more","GroupSleepChart, sleep != null");
            totaltime = sleepInfo.getTotalTime();
            List<SleepDetail> details = sleepInfo.getDetails();
            // The first detail supplies the bedtime and the last the get-up time. When the day has
            // no data, the fields keep the cleared values set above.
            if (details != null && details.size() > 0) {
                gotobed = details.get(0);
                getup = details.get(details.size() - 1);
                // Integer division drops the remainder. An ETime of 450 gives 7.
                getuptime = getup.getETime() / 60;
                gotobedtime = gotobed.getBTime() / 60;
            }
        }
        setSleepQuality(dateValue);

        // Percentages come from the last server response. They stay all zero until a response that
        // covers dateChoose has arrived.
        sleepgetupvalue = getSleepCompareValue(dateChoose , WAKEUP_INTERVAL);
        // Hours below 12 gain 24, so times after midnight rank after evening ones. A get-up hour
        // of 7 becomes 31, and a bedtime hour of 1 becomes 25 while 23 stays 23. With no detail
        // the chart gets 0.
        Utils.setChart(getup == null ? 0 : (getuptime < 12 ? getuptime + 24 : getuptime), mChartGetUp,
                this.sleepgetup, this.sleepgetupvalue, colorAlphaAccent, colorAccent);
        sleepgotobedvalue = getSleepCompareValue(dateChoose , FALLASLEEP_INTERVAL);
        Utils.setChart(gotobed == null ? 0 : (gotobedtime < 12 ? gotobedtime + 24 : gotobedtime), mChartGoToBed,
                this.sleepgotobed, this.sleepgotobedvalue, colorAlphaAccent, colorAccent);
        sleeplessvalue = getSleepCompareValue(dateChoose , SLEEP_INTERVAL);
        // Total time divided by 60 with truncation. A value of 450 gives 7.
        Utils.setChart(totaltime / 60, mChartSleepLess,
                this.sleepless, this.sleeplessvalue, colorAlphaAccent, colorAccent);

        // Asynchronous request. Its callback wipes the local store, so the week loaded above
        // reflects the store as it was before this request.
        getUserSleepInfoFromServer();

        if (Utils.isChineseEnv()){
            Log.d("more","GroupSleepChart, setDate, Utils.isChineseEnv()");
            // Headline values get 1.3 times the label size, which is 22.1 against 17.
            summarygotobed.setTextSize(1.3f*17);
            sleep_chart_txt11.setTextSize(17);
            sleep_chart_txt12.setTextSize(17);
            summarygetup.setTextSize(1.3f*17);
            sleep_chart_txt21.setTextSize(17);
            sleep_chart_txt22.setTextSize(17);
            summarysleepless.setTextSize(1.3f*17);
            sleep_chart_txt31.setTextSize(17);
            sleep_chart_txt32.setTextSize(17);
        }
    }

    /**
     * Requests the 60 days up to today, both bounds formatted as yyyy-MM-dd followed by a space.
     * This chart is set as connectionResult before execute, so the reply arrives in
     * getSleepByUser_taskFinish.
     */
    private void getUserSleepInfoFromServer(){
        Log.d("more","GroupSleepChart, getUserSleepInfoFromServer");
        Utils.myDebug("getUserSleepInfoFromServer() 1");
        Calendar b = Calendar.getInstance();
        String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd ").format(b.getTime());

        String oldDateandTime = "";

        Calendar a = Calendar.getInstance();
        // Calendar.add rolls months and years as needed, so 60 days back can land in the previous
        // year.
        a.add(Calendar.DAY_OF_MONTH , -60);
        oldDateandTime =  new SimpleDateFormat("yyyy-MM-dd ").format(a.getTime());

        GetSleepByUser getSleepByUser = new GetSleepByUser(null , DeviceHelper.mApiKey  ,DeviceHelper.mUserNumger
                ,oldDateandTime ,currentDateandTime);
        Log.d("more","GroupSleepChart, getUserSleepInfoFromServer, userId: " + DeviceHelper.mUserNumger);
        getSleepByUser.connectionResult = GroupSleepChart.this;
        getSleepByUser.execute("");
    }

    /**
     * Re-runs the whole of setDate for the same day with speech enabled. This also reloads the
     * week and repeats the server request.
     */
    @OnClick(R.id.tvTTS)
    void onClick(View v) {
        if (R.id.tvTTS == v.getId()) {
            setDate(dateChoose, true);
        }
    }

    /**
     * Resets the charts and summary, removes the layout listener that setDate registered and
     * clears the static activity before the base teardown.
     */
    @Override
    public void destory() {

        mChartGetUp.reset();
        mChartGoToBed.reset();
        mChartSleepLess.reset();
        mSummary.destory();
        mChartSummary.reset();

        colorchart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity = null;
        super.destory();
    }

    @Override
    ChartActivity.ChartType getChartType() {
        return ChartActivity.ChartType.Sleep;
    }

    /**
     * Scores mSleeps[6] and moves the marker along the colour bar. With no record, or a total time
     * of zero, the score is 0 and the marker sits at paddingexlarge less half its own width.
     */
    private void setSleepQuality(Date date) {
        Sleep sleep = mSleeps[6];
        float sleepQuality = 0;
        // Half the marker's width, so leftMargin centres the marker on the computed point. Before
        // the marker is measured this is zero.
        int offset = indicator.getWidth() / 2;
        float center = paddingexlarge;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        if (sleep != null && sleep.getTotalTime() > 0) {

            float deduct = getDeductionLoop() + sleepQuality + getDeductionDuration(sleep.getTotalTime())
                    + getDeductionRate(sleep.getRestFullTime(), sleep.getTotalTime()) + getDeductionWake(sleep)
                    + getDeductionWakeTime(sleep.getSoberTime())
                    + getDeductionStartTime(sleep);

            // Each deduction point costs 3. A total deduction of 5 gives 85, and a total above 33
            // drives the score below zero.
            sleepQuality = 100 - deduct * 3;
            // getIndex returns at least 1. The ratio is therefore the score's position between
            // SLEEP_SCORE[index-1] and SLEEP_SCORE[index]. For example, with bounds 60 and 80 a
            // score of 70 gives a ratio of 0.5.
            int index = getIndex(Consts.SLEEP_SCORE, (int) sleepQuality);
            // position of the score inside its score band
            float ratio = index == 0 ? sleepQuality / Consts.SLEEP_SCORE[index]
                    : (sleepQuality - Consts.SLEEP_SCORE[index - 1])
                    / (Consts.SLEEP_SCORE[index] - Consts.SLEEP_SCORE[index - 1]);
            // Each score band spans mWidth pixels. With index 2, ratio 0.5 and mWidth 200, the
            // centre moves by 500.
            center += mWidth * (index + ratio);
        }
        // Only leftMargin changes. Requesting layout on the parent section applies it.
        layoutParams.leftMargin = (int) (center - offset);
        colorsect.requestLayout();
        summarycount.setText(String.valueOf(((int) sleepQuality)));
    }

    /**
     * Static scoring for callers without a chart. It first refills mSleeps for the seven days
     * ending on date, because getDeductionLoop reads that array. It then applies the same
     * deductions as setSleepQuality without touching any view. The refill overwrites the week that
     * an open chart is showing.
     */
    public static int getSleepQuality_after_linked(Sleep sleep , Date date) {

        float sleepQuality = 0;

        setLastWeekStatistics_after_linked(date);

        if (sleep != null && sleep.getTotalTime() > 0) {

            float deduct = getDeductionLoop() + sleepQuality + getDeductionDuration(sleep.getTotalTime())
                    + getDeductionRate(sleep.getRestFullTime(), sleep.getTotalTime()) + getDeductionWake(sleep)
                    + getDeductionWakeTime(sleep.getSoberTime())
                    + getDeductionStartTime(sleep);

            sleepQuality = 100 - deduct * 3;
        }
        return (int) sleepQuality;
    }

    /**
     * Counts the slots that hold a record. For example, 5 filled slots out of 7 give a lookup
     * value of 2.
     */
    private static int getDeductionLoop() {
        int count = 0;
        for (Sleep sleep : mSleeps) {
            if (sleep != null) {
                count++;
            }
        }
        // The deduction uses the number of the seven loaded days that lack sleep data, 0 to 7.
        return getDeduction(Consts.SLEEP_LOOP, 7 - count);
    }

    /**
     * Descending lookup: the first threshold at or above the total time picks the deduction.
     */
    private static int getDeductionDuration(int time) {
        return getDeductionDes(Consts.SLEEP_DURATION, time);
    }

    /**
     * The restful share as a truncated percentage. Restful 120 of 480 gives 25. Callers only reach
     * this when total is above zero.
     */
    private static int getDeductionRate(float restful, float total) {
        return getDeductionDes(Consts.SLEEP_DEEPRATE, (int) (restful * 100 / total));
    }

    /**
     * Counts the detail segments of type 0. Records that the callback builds from server data
     * carry a single type-1 detail, so they count zero here.
     */
    private static int getDeductionWake(Sleep sleep) {
        int count = 0;
        List<SleepDetail> sleepDetails = sleep.getDetails();
        for (SleepDetail detail : sleepDetails) {
            if (detail.getType() == 0) {
                count++;
            }
        }
        return getDeduction(Consts.SLEEP_WAKE, count);
    }

    private static int getDeductionWakeTime(int soberTime) {
        return getDeduction(Consts.SLEEP_WAKETIME, soberTime);
    }

    /**
     * Start hour of the first detail, shifted like the chart values. A start of 90 gives 25 and
     * 1380 gives 23, while 720 is the first value kept unshifted (12). A record without details
     * adds no deduction.
     */
    private static int getDeductionStartTime(Sleep sleep) {
        SleepDetail Detail = null;
        List<SleepDetail> sleepDetails = sleep.getDetails();
        if (sleepDetails != null && sleepDetails.size() > 0) {
            Detail = sleepDetails.get(0);
            int startTime = Detail.getBTime() < 720 ? Detail.getBTime() / 60 + 24
                    : Detail.getBTime() / 60;
            return getDeduction(Consts.SLEEP_STARTTIME, startTime);
        }
        return 0;
    }

    /**
     * Scans every threshold except the last. The first item[i] at or below value picks
     * SLEEP_RATE[i]. If none matches, SLEEP_RATE[item.length - 1] applies. For example, with
     * thresholds 6, 4, 2, 0 a value of 3 matches at i = 2. SLEEP_RATE needs at least as many
     * entries as item.
     */
    private static int getDeduction(int[] item, int value) {
        int defaultDeduction = Consts.SLEEP_RATE[item.length - 1];
        for (int i = 0, len = item.length - 1; i < len; i++) {
            if (item[i] <= value) {
                return Consts.SLEEP_RATE[i];
            }
        }
        return defaultDeduction;
    }

    /**
     * Mirror of getDeduction using at-or-above. With thresholds 2, 4, 6, 8 a value of 5 matches at
     * i = 2, and a value above 6 falls to the last rate.
     */
    private static int getDeductionDes(int[] item, int value) {
        int defaultDeduction = Consts.SLEEP_RATE[item.length - 1];
        for (int i = 0, len = item.length - 1; i < len; i++) {
            if (item[i] >= value) {
                return Consts.SLEEP_RATE[i];
            }
        }
        return defaultDeduction;
    }

    /**
     * Starts at 1, so Durations[0] is never compared and a total at or below Durations[1] yields
     * 1. A total above every entry yields the array length.
     */
    private int getIndex(int[] Durations, int total) {
        int len = Durations.length;
        int i = 1;
        while (i < len) {
            if (Durations[i] >= total) {
                return i;
            }
            i++;
        }
        return i;
    }

    /**
     * Static fill that reads storage through the DeviceHelper context and history instead of this
     * chart's helpers. It creates the array if no chart has done so yet. Unlike
     * setLastWeekStatistics it builds no chart data.
     */
    private static void setLastWeekStatistics_after_linked(Date date) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        // Roll back six days so the loop covers the six previous days plus date itself, in slots 0
        // to 6, carrying into the previous year.
        mCalendar.add(Calendar.DAY_OF_YEAR, -6);

        String sdf = "MM/dd", today;
        SimpleDateFormat format = new SimpleDateFormat(sdf);
        if (mSleeps == null) {
            mSleeps = new Sleep[7];
        }
        String[] day = new String[7];
        // The calendar advances one day per pass. For a day D, slot 0 holds D minus 6 and slot 6
        // holds D.
        for (int i = 0; i < 7; i++) {
            today = format.format(mCalendar.getTime());
            day[i] = today;
            Sleep sleep = DeviceHelper.mHistoryUtils.getSleep(DeviceHelper.mCtx, mCalendar.getTime());
            mSleeps[i] = sleep;
            mCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }

    }
    /**
     * Fills mSleeps and the week chart together for the six days before the summary date and the
     * summary date itself.
     */
    private void setLastWeekStatistics() {
        Calendar mCalendar = Calendar.getInstance();
        Utils.myDebug("setLastWeekStatistics mSummary.getDate()=" + mSummary.getDate());
        mCalendar.setTime(mSummary.getDate());
        // Same six days back as the static version, so slot 6 is the summary date.
        mCalendar.add(Calendar.DAY_OF_YEAR, -6);

        String sdf = "MM/dd", today;

        SimpleDateFormat format = new SimpleDateFormat(sdf);
        List<Pair<Integer, Integer>> deep = new ArrayList<>(7);
        List<Pair<Integer, Integer>> rest = new ArrayList<>(7);
        String[] day = new String[7];
        for (int i = 0; i < 7; i++) {
            today = format.format(mCalendar.getTime());
            day[i] = today;
            Sleep sleep = getHistoryHelper().getSleep(getAct(), mCalendar.getTime());
            mSleeps[i] = sleep;

            // Days without a record still get a bar position, with height 0 in both series.
            // Utils.getX maps the slot to its x value.
            deep.add(new Pair<>(Utils.getX(i), sleep == null ? 0 : sleep.getRestFullTime()));
            rest.add(new Pair<>(Utils.getX(i), sleep == null ? 0 : sleep.getLightTime()));
            mCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // The MM/dd labels are pushed only when the axis formatter is a SleepDayFormatter, which
        // is the one the constructor installs.
        IAxisValueFormatter resultValue = mChartSummary.getFormaterValue();
        if (resultValue instanceof ChartHelper.SleepDayFormatter) {
            ((ChartHelper.SleepDayFormatter) resultValue).setValues(day);
        }
        // The light-sleep series goes first in colorAccent and the deep-sleep series second in
        // colorHighlight.
        mChartSummary.setData(new IBarDataSet[]{
                mChartSummary.getDataSet(rest, colorAccent, colorAccent),
                mChartSummary.getDataSet(deep, colorHighlight, colorHighlight),
        });

    }

    /**
     * Wipes local sleep storage and then rebuilds it from the response. It also replaces
     * dataSleepServer and redraws the comparison charts for dateChoose.
     */
    @Override
    public void getSleepByUser_taskFinish(String result) {
        Log.d("more","GroupSleepChart, getSleepByUser_taskFinish");
        Log.d("more","GroupSleepChart, getSleepByUser_taskFinish, result: " + result);
        Utils.myDebug("getSleepByUser_taskFinish() 1 result=" +result);
        try {
            // Runs before the response is even parsed. An error response or a malformed one
            // therefore leaves the store empty.
            DeviceHelper.mHistoryUtils.destroyDatabase(DeviceHelper.mCtx);//clear all data in the database
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            String code = jsonResult.getString("code");
            // Only the string code "200" is handled. Any other code leaves dataSleepServer holding
            // the previous response.
            if (code.equals("200")){
                String data = jsonResult.getString("data");
                JSONArray array = new JSONArray(data);
                // Both branches clear the list; only the flag differs.
                if (array.length()>0){
                    Log.d("more","GroupSleepChart, getSleepByUser_taskFinish, array.length() > 0");
                    DeviceHelper.dataSleepServer.clear();
                    isEmptyData = false;
                } else {
                    Log.d("more","GroupSleepChart, getSleepByUser_taskFinish, !array.length() > 0");
                    DeviceHelper.dataSleepServer.clear();
                    isEmptyData = true;
                }
                // A missing key or bad JSON in any entry jumps to the outer catch. Later entries
                // are then skipped, while earlier ones stay in the list.
                for (int i =0;i<array.length();i++){
                    JSONObject obj = array.getJSONObject(i);
                    String date = obj.getString("date");
                    String sleepLightTime = obj.getString("sleepLightTime");
                    String sleepDeepTime = obj.getString("sleepDeepTime");
                    String sleepTime = obj.getString("sleepTime");
                    String wakeTime = obj.getString("wakeTime");
                    String sleepRank = obj.getString("sleepRank");
                    String sleepInterval = obj.getString("sleepInterval");
                    String fallAsleepRank = obj.getString("fallAsleepRank");
                    String fallAsleepInterval = obj.getString("fallAsleepInterval");
                    String wakeUpRank = obj.getString("wakeUpRank");
                    String wakeUpInterval = obj.getString("wakeUpInterval");

                    DataSleep dataSleepserver = new DataSleep(date ,sleepLightTime ,sleepDeepTime ,
                            sleepTime ,wakeTime ,sleepRank ,sleepInterval ,
                            fallAsleepRank ,fallAsleepInterval , wakeUpRank ,wakeUpInterval );

                    //save to database
                    Date currentDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);//date for getSleep
                    // The store was just wiped, so this lookup normally finds nothing. If the
                    // response repeats a date, the first entry saved for it is kept.
                    Sleep testStep = DeviceHelper.mHistoryUtils.getSleep(DeviceHelper.mCtx , currentDate);
                    if (testStep == null){//it does not exist on the database when read from GoFit server
                        // A failure while converting one entry is logged and only skips its save.
                        // Its ranges are still parsed and the entry is still added.
                        try {
                            CRPSleepInfo crpSleepInfo = new CRPSleepInfo();
                            // Sober minutes are the span from sleepTime to wakeTime less the light
                            // and deep minutes.
                            String soberTime = getSoberTime(sleepTime,wakeTime,sleepLightTime,sleepDeepTime);
                            String totalTime = getTotalTime(sleepTime,wakeTime);
                            crpSleepInfo.setRestfulTime(Integer.parseInt(sleepDeepTime));
                            crpSleepInfo.setLightTime(Integer.parseInt(sleepLightTime));
                            crpSleepInfo.setSoberTime(Integer.parseInt(soberTime));
                            crpSleepInfo.setTotalTime(Integer.parseInt(totalTime));
                            CRPSleepInfo.DetailBean detailBean = new CRPSleepInfo.DetailBean();
                            detailBean.setTotalTime(Integer.parseInt(totalTime));
                            // sleepTime and wakeTime arrive as full date-times, and only HH:mm is
                            // kept for the detail.
                            Date trimedSleepTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sleepTime);
                            String sleepTimeNew = new SimpleDateFormat("HH:mm").format(trimedSleepTime);
                            detailBean.setStartTime(sleepTimeNew);
                            Date trimedWakeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(wakeTime);
                            String wakeTimeNew = new SimpleDateFormat("HH:mm").format(trimedWakeTime);
                            detailBean.setEndTime(wakeTimeNew);
                            // One type-1 detail spans the whole night.
                            detailBean.setType(1);
                            crpSleepInfo.setDetails(Collections.singletonList(detailBean));

                            Date revisedDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);

                            DeviceHelper.mHistoryUtils.saveSleep(DeviceHelper.mCtx , crpSleepInfo, revisedDate);
                        }catch (Exception e){
                            Log.e("SleepChart","getSleepByUser err="+e.toString());
                        }
                    }

                    // The range lists arrive as JSON text inside a string field and are parsed a
                    // second time.
                    String sleepRange = obj.getString("sleepRange");
                    JSONArray dataRange = new JSONArray(sleepRange);
                    for (int j =0 ;j<dataRange.length();j++){
                        JSONObject objRange = dataRange.getJSONObject(j);
                        String rangeNumber = objRange.getString("rangeNumber");
                        String rangeName = objRange.getString("rangeName");
                        String total      = objRange.getString("total");
                        String percent      = objRange.getString("percent");

                        dataSleepserver.sleepRangeAdd(new DataSleep.Range(rangeNumber,rangeName,total,percent));
                    }

                    String fallAsleepRange = obj.getString("fallAsleepRange");
                    JSONArray dataFallAsleepRange = new JSONArray(fallAsleepRange);
                    for (int j =0 ;j<dataFallAsleepRange.length();j++){
                        JSONObject objFallAsleepRange = dataFallAsleepRange.getJSONObject(j);
                        String rangeNumber =objFallAsleepRange.getString("rangeNumber");
                        String rangeName =  objFallAsleepRange.getString("rangeName");
                        String total =    objFallAsleepRange.getString("total");
                        String percent =    objFallAsleepRange.getString("percent");

                        dataSleepserver.fallAsleepRangeAdd(new DataSleep.Range(rangeNumber, rangeName, total, percent));
                    }

                    String wakeUpRange = obj.getString("wakeUpRange");
                    JSONArray dataWakeUpRange = new JSONArray(wakeUpRange);
                    for (int j =0 ;j<dataWakeUpRange.length();j++) {
                        JSONObject objWakeUpRange = dataWakeUpRange.getJSONObject(j);
                        String rangeNumber = objWakeUpRange.getString("rangeNumber");
                        String rangeName = objWakeUpRange.getString("rangeName");
                        String total = objWakeUpRange.getString("total");
                        String percent = objWakeUpRange.getString("percent");

                        dataSleepserver.wakeUpRangeAdd(new DataSleep.Range(rangeNumber, rangeName, total, percent));
                    }
                    // Added only after all three range lists are parsed. An error in any of them
                    // drops this entry.
                    DeviceHelper.dataSleepServer.add(dataSleepserver);
                }
            }
        } catch (Exception e) {
            Log.e("getSleepByUser_finish","err="+ e.toString());
        }
        // Runs only while the summary view is bound. The hours and total reused here come from
        // setDate and are not taken from the records just saved.
        if (summarygotobed!=null){
            summarygotobed.setText(getSleepInterval(dateChoose ,FALLASLEEP_INTERVAL));
            summarygetup.setText(getSleepInterval(dateChoose ,WAKEUP_INTERVAL));
            summarysleepless.setText(getSleepInterval(dateChoose ,SLEEP_INTERVAL));

            sleepgetupvalue = getSleepCompareValue(dateChoose , WAKEUP_INTERVAL);
            Utils.setChart(getup == null ? 0 : (getuptime < 12 ? getuptime + 24 : getuptime), mChartGetUp,
                    this.sleepgetup, this.sleepgetupvalue, colorAlphaAccent, colorAccent);
            sleepgotobedvalue = getSleepCompareValue(dateChoose , FALLASLEEP_INTERVAL);
            Utils.setChart(gotobed == null ? 0 : (gotobedtime < 12 ? gotobedtime + 24 : gotobedtime), mChartGoToBed,
                    this.sleepgotobed, this.sleepgotobedvalue, colorAlphaAccent, colorAccent);
            sleeplessvalue = getSleepCompareValue(dateChoose , SLEEP_INTERVAL);
            // An empty response wipes the store again and leaves the sleep-length chart as setDate
            // drew it.
            if (isEmptyData){
                Log.d("more","GroupSleepChart, getSleepByUser_taskFinish, isEmptyData");
                try {
                    DeviceHelper.mHistoryUtils.destroyDatabase(DeviceHelper.mCtx);//clear all data in the database
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }else{
                Log.d("more","GroupSleepChart, getSleepByUser_taskFinish, !isEmptyData");
                Utils.setChart(totaltime / 60, mChartSleepLess,
                        this.sleepless, this.sleeplessvalue, colorAlphaAccent, colorAccent);
            }
        }
    }

    /**
     * Takes whole minutes between two date-times, treating the difference as milliseconds, and
     * subtracts light and deep time. For example, 23:00 to 07:00 next day is 480 minutes, so light
     * 300 and deep 120 leave 60. The result is negative when light plus deep exceed the span.
     */
    public static String getSoberTime(String a,String b,String lightTime,String deepTime){
        int lightTimeInt = Integer.parseInt(lightTime);
        int deepTimeInt = Integer.parseInt(deepTime);

        long l = Utils.dateTimeToMillisecond(b) - Utils.dateTimeToMillisecond(a);
        long soberInt = l/1000/60 - lightTimeInt - deepTimeInt;
        String soberTime = ""+soberInt;
        return soberTime;
    }

    /**
     * Whole minutes from a to b, truncated. For example, 23:00 to 06:30 next day gives 450.
     */
    public static String getTotalTime(String a,String b){
        long l = Utils.dateTimeToMillisecond(b) - Utils.dateTimeToMillisecond(a);
        long totalTime = l/1000/60;
        return ""+totalTime;
    }


    /**
     * Linear search of dataSleepServer for the first entry matching date, returning the interval
     * text for the mode. It returns "0" when no entry matches or the mode matches no selector.
     * Entries it passes over are written to the debug log together with their ranges.
     */
    private String getSleepInterval(Date date , int intervalMode){
        for (int i =0;i<DeviceHelper.dataSleepServer.size();i++){
            Utils.myDebug("\n");
            Utils.myDebug("i="+i+" date="+DeviceHelper.dataSleepServer.get(i).get_date() +" sleepLightTime="+DeviceHelper.dataSleepServer.get(i).get_sleepLightTime()+" sleepDeepTime="+DeviceHelper.dataSleepServer.get(i).get_sleepDeepTime()+" sleepTime="+DeviceHelper.dataSleepServer.get(i).get_sleepTime()+" wakeTime="+DeviceHelper.dataSleepServer.get(i).get_wakeTime()+" sleepRank="+DeviceHelper.dataSleepServer.get(i).get_sleepRank()+" sleepInterval="+DeviceHelper.dataSleepServer.get(i).get_sleepInterval()+" fallAsleepRank="+DeviceHelper.dataSleepServer.get(i).get_fallAsleepRank()+
                    " fallAsleepInterval="+DeviceHelper.dataSleepServer.get(i).get_fallAsleepInterval()+" wakeUpRank="+DeviceHelper.dataSleepServer.get(i).get_wakeUpRank()+" wakeUpInterval="+DeviceHelper.dataSleepServer.get(i).get_wakeUpInterval());
            // The match is a containment test, so the server date only has to appear inside the
            // formatted date string.
            if (Utils.getSimpleDateString(date).contains(DeviceHelper.dataSleepServer.get(i).get_date())){
                if (intervalMode==SLEEP_INTERVAL){
                    return DeviceHelper.dataSleepServer.get(i).get_sleepInterval();
                }else if (intervalMode==FALLASLEEP_INTERVAL){
                    return DeviceHelper.dataSleepServer.get(i).get_fallAsleepInterval();
                }else if (intervalMode==WAKEUP_INTERVAL){
                    return DeviceHelper.dataSleepServer.get(i).get_wakeUpInterval();
                }
            }
            // Reached only for entries that did not return above, so only non-matching entries
            // have their ranges logged.
            for (int j=0;j<DeviceHelper.dataSleepServer.get(i).sleepRange.size();j++) {
                Utils.myDebug("i="+i+" getRangeNumber="+DeviceHelper.dataSleepServer.get(i).sleepRange.get(j).getRangeNumber()
                        +" getRangeName="+DeviceHelper.dataSleepServer.get(i).sleepRange.get(j).getRangeName()
                        +" getTotal="+DeviceHelper.dataSleepServer.get(i).sleepRange.get(j).getTotal()
                        +" getPercent="+DeviceHelper.dataSleepServer.get(i).sleepRange.get(j).getPercent()
                );
            }
            for (int j=0;j<DeviceHelper.dataSleepServer.get(i).fallAsleepRange.size();j++) {
                Utils.myDebug("i="+i+" getRangeNumber="+DeviceHelper.dataSleepServer.get(i).fallAsleepRange.get(j).getRangeNumber()
                        +" getRangeName="+DeviceHelper.dataSleepServer.get(i).fallAsleepRange.get(j).getRangeName()
                        +" getTotal="+DeviceHelper.dataSleepServer.get(i).fallAsleepRange.get(j).getTotal()
                        +" getPercent="+DeviceHelper.dataSleepServer.get(i).fallAsleepRange.get(j).getPercent()
                );
            }
            for (int j=0;j<DeviceHelper.dataSleepServer.get(i).wakeUpRange.size();j++) {
                Utils.myDebug("i="+i+" getRangeNumber="+DeviceHelper.dataSleepServer.get(i).wakeUpRange.get(j).getRangeNumber()
                        +" getRangeName="+DeviceHelper.dataSleepServer.get(i).wakeUpRange.get(j).getRangeName()
                        +" getTotal="+DeviceHelper.dataSleepServer.get(i).wakeUpRange.get(j).getTotal()
                        +" getPercent="+DeviceHelper.dataSleepServer.get(i).wakeUpRange.get(j).getPercent()
                );
            }
        }
        return "0";
    }

    /**
     * Returns seven slots of range percentages for the first entry matching date, or all zeros
     * when none matches. Ranges fill the slots from 0 in list order, and any slot past the list
     * stays 0. For example, percents 20, 50 and 30 give 20, 50, 30, 0, 0, 0, 0.
     */
    private int[] getSleepCompareValue(Date date , int intervalMode){
        int[] values = {0,0,0,0,0,0,0};
        for (int i =0;i<DeviceHelper.dataSleepServer.size();i++){
            if (Utils.getSimpleDateString(date).contains(DeviceHelper.dataSleepServer.get(i).get_date())){
                if (intervalMode==SLEEP_INTERVAL){
                    for (int j=0, k=0; j < DeviceHelper.dataSleepServer.get(i).sleepRange.size(); j++)
                    {
                        values[k++] = Integer.parseInt(DeviceHelper.dataSleepServer.get(i).sleepRange.get(j).getPercent());
                    }
                }else if (intervalMode==FALLASLEEP_INTERVAL){
                    for (int j=0, k=0; j < DeviceHelper.dataSleepServer.get(i).fallAsleepRange.size(); j++)
                    {
                        values[k++] = Integer.parseInt(DeviceHelper.dataSleepServer.get(i).fallAsleepRange.get(j).getPercent());
                    }
                }else if (intervalMode==WAKEUP_INTERVAL){
                    for (int j=0, k=0; j < DeviceHelper.dataSleepServer.get(i).wakeUpRange.size(); j++)
                    {
                        values[k++] = Integer.parseInt(DeviceHelper.dataSleepServer.get(i).wakeUpRange.get(j).getPercent());
                    }
                }
                return values;
            }
        }
        return values;
    }

    /**
     * Uses the same containment test as getSleepInterval to report whether any server entry covers
     * date.
     */
    private boolean dateExist(Date date){
        for (int i =0;i<DeviceHelper.dataSleepServer.size();i++) {
            if (Utils.getSimpleDateString(date).contains(DeviceHelper.dataSleepServer.get(i).get_date())) {
                return true;
            }
        }
        return false;
    }

}
