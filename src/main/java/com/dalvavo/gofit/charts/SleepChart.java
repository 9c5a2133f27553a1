/*
 * Renders the sleep screen for one chosen day. setDate loads seven days of records ending on the
 * summary date into the static mSleeps array. It then draws a weekly bar chart of restful and
 * light time and three comparison charts for bedtime hour, wake-up hour and total hours, and
 * places a score indicator that setSleepQuality computes from a set of deductions. Interval texts
 * and comparison percentages come from DeviceHelper.dataSleepServer; when that cache lacks the
 * day, getUserSleepInfoFromServer requests 60 days and getSleepByUser_taskFinish refills the
 * cache, saves missing days locally and redraws. mSleeps is shared with the static
 * getSleepQuality_after_linked, so each fill path overwrites the other's week.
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

import com.dalvavo.gofit.charts.gofitapi.DataSleep;
import com.dalvavo.gofit.charts.gofitapi.GetSleepByUser;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SleepChart extends ChartBase implements ViewTreeObserver.OnGlobalLayoutListener, ChartActivity.IDay, GetSleepByUser.AsyncTaskResult<String> {

    /**
     * Type codes passed to getSleepInterval and getSleepCompareValue: 1 selects the sleep interval
     * and sleepRange, 2 the fall-asleep pair and 3 the wake-up pair. getSleepByUser_taskFinish
     * passes the literals 1, 2 and 3 directly, so these values must not change.
     */
    private final int SLEEP_INTERVAL = 1;
    private final int FALLASLEEP_INTERVAL = 2;
    private final int WAKEUP_INTERVAL = 3;
    @BindView(R.id.tvTTS)
    ImageView tvTTS;
    @BindView(R.id.indicator)
    ImageView indicator;

    @BindColor(com.dalvavo.gofit.R.color.cardview_light_background)
    int colorAlphaAccent;

    @BindColor(com.dalvavo.gofit.R.color.cardview_dark_background)
    int colorAccent;

    @BindColor(com.dalvavo.gofit.R.color.colorAccent)
    int colorHighlight;

    @BindColor(com.dalvavo.gofit.R.color.colorAlphaAccent)
    int colorMain;

    @BindDrawable(com.dalvavo.gofit.R.id.btn_messangeselect_whatsapp)
    Drawable bar_chart_user;

    @BindDrawable(com.dalvavo.gofit.R.id.btn_system)
    Drawable home_sleep;

    @BindDimen(com.dalvavo.gofit.R.drawable.btn_show_style3_n)
    int paddingexlarge;

    /**
     * Chart helpers are built once in the constructor and reset at the start of each setDate and
     * in destory. mChartSummary draws the weekly chart; the other three draw one comparison chart
     * each.
     */
    private final ChartHelper mChartSummary;
    private final ChartHelper mChartSleepLess;
    @BindView(R.id.sleepsummary)
    TextView summarysleepless;

    private final ChartHelper mChartGoToBed;
    @BindView(R.id.sleepgotobed)
    TextView summarygotobed;

    private final ChartHelper mChartGetUp;
    @BindView(R.id.sleepgetup)
    TextView summarygetup;

    @BindView(R.id.sleep_chart_sect)
    RelativeLayout colorsect;

    @BindView(R.id.sleep_chart_color12)
    TableRow colorchart;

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

    @BindView(R.id.sleep_chart_sect_value)
    TextView summarycount;

    /**
     * The arrays without "value" in their names go to the formatters and to Utils.setChart as they
     * are. The *value arrays are replaced on each redraw by seven-element results from
     * getSleepCompareValue.
     */
    @BindArray(com.dalvavo.gofit.R.array.stepcompare)
    int[] sleeplessvalue;
    @BindArray(com.dalvavo.gofit.R.array.sleeplessvalue)
    int[] sleepless;
    @BindArray(com.dalvavo.gofit.R.array.sleepless)
    int[] sleepgotobedvalue;
    @BindArray(com.dalvavo.gofit.R.array.sleepgotobedvalue)
    int[] sleepgotobed;
    @BindArray(com.dalvavo.gofit.R.array.sleepgotobed)
    int[] sleepgetupvalue;
    @BindArray(com.dalvavo.gofit.R.array.sleepgetupvalue)
    int[] sleepgetup;
    @BindView(R.id.bar_chart_user)
    BarChart chartsleepless;

    @BindView(R.id.bar_chart_gotobed)
    BarChart chartgotobed;

    @BindView(R.id.bar_chart_getup)
    BarChart chartgetup;

    @BindView(R.id.bar_chart_aweek)
    BarChart chartaweek;
    /**
     * Static, so every instance shares it; the constructor sets it and destory clears it.
     */
    static Activity activity;
    /**
     * Per-day values taken from mSleeps[6] in setDate: totaltime in minutes, and gotobed and getup
     * as the first and last detail entries. gotobedtime and getuptime are those entries' times in
     * whole hours. getSleepByUser_taskFinish reuses them when it redraws, so they must stay from
     * the last setDate.
     */
    int totaltime = 0;
    SleepDetail gotobed = null;
    SleepDetail getup = null;
    int getuptime = 0;
    int gotobedtime = 0;
    /**
     * Last date given to setDate; the click handler and the server callback reuse it.
     */
    Date dateChoose;
    private SleepSummary mSummary;
    /**
     * Seven slots: index 0 is six days before the shown date and index 6 is the date itself. Null
     * marks a day with no record. The static deduction methods read it.
     */
    private static Sleep[] mSleeps;
    /**
     * A quarter of colorchart's width, and zero until the first layout pass measures it.
     * setSleepQuality multiplies it by the band position, so before layout the indicator stays at
     * the padding offset.
     */
    private int mWidth;

    public SleepChart(final AppCompatActivity activity) {
        super(activity, R.string.sleep_title);
        this.activity = activity;
        titleicon.setImageDrawable(home_sleep);
        // mSleeps is static, so it is allocated only the first time; later instances reuse the
        // same array.
        if (mSleeps == null) {
            mSleeps = new Sleep[7];
        }

        mSummary = new SleepSummary(activity.findViewById(R.id.sleepsummary), R.string.sleep_amount);

        // Half the icon width and the full icon height are passed to the three comparison chart
        // helpers, but not to the weekly one.
        int halfIconWidth = bar_chart_user.getIntrinsicWidth() / 2;
        int iconHeight = bar_chart_user.getIntrinsicHeight() ;

        mChartSummary = new ChartHelper(chartaweek, new ChartHelper.SleepDayFormatter(), colorMain);
        mChartGetUp = new ChartHelper(chartgetup, new ChartHelper.SleepHourFormatter(sleepgetup), colorMain, halfIconWidth, iconHeight);
        mChartGoToBed = new ChartHelper(chartgotobed, new ChartHelper.SleepTimeFormatter(sleepgotobed), colorMain, halfIconWidth, iconHeight);
        mChartSleepLess = new ChartHelper(chartsleepless, new ChartHelper.SleepTimeFormatter(sleepless), colorMain, halfIconWidth, iconHeight);

        // Starts the summary at the current time; the setDate call below immediately replaces it
        // with yesterday.
        mSummary.setSummary(Calendar.getInstance().getTime(), getHelper().getHistory(), getAct(), false);
        // Zero makes onGlobalLayout measure the colour bar on its next call.
        mWidth = 0;

        // The screen opens on yesterday, with now false.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -1);
        setDate(c.getTime(), false);
    }

    /**
     * Called after setDate registers this listener. It measures the colour bar only while mWidth
     * is still zero, then repositions the indicator now that band widths are known. Later layout
     * passes do nothing.
     */
    @Override
    public void onGlobalLayout() {
        if (mWidth == 0) {
            mWidth = colorchart.getWidth() / 4;
            setSleepQuality(null);
        }
    }

    /**
     * Redraws everything for dataValue. The summary date is set first because
     * setLastWeekStatistics reads it back through mSummary.getDate(). The week is loaded before
     * mSleeps[6] is read, and the per-day fields are recomputed before the comparison charts use
     * them. Interval texts come from the server cache when it has the day; otherwise a download is
     * started.
     */
    @Override
    public void setDate(Date dataValue,Boolean now) {

        dateChoose = dataValue;
        Utils.myDebug("SleepChart.java setData dataValue=" + dataValue.toString() );
        mSummary.setSummary(dataValue, getHelper().getHistory(), getAct(),now);

        // Clears all four charts so data from the previous date does not remain.
        mChartGetUp.reset();
        mChartSleepLess.reset();
        mChartGoToBed.reset();
        mChartSummary.reset();
        titleicon.setImageDrawable(home_sleep);

        // Must run before the next line: it fills mSleeps, and slot 6 is then the chosen day.
        setLastWeekStatistics();

        final Sleep sleep = mSleeps[6];

        // Removing before adding keeps the listener registered only once across repeated setDate
        // calls.
        colorchart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        colorchart.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Resets the per-day fields so a day without a record shows zeros instead of the previous
        // day's values.
        totaltime = 0;
        gotobed = null;
        getup = null;
        getuptime = 0;
        gotobedtime = 0;
        if (sleep != null) {
            totaltime = sleep.getTotalTime();
            List<SleepDetail> temp = sleep.getDetails();

            // The first detail gives the bedtime and the last gives the wake-up time. Their minute
            // values are divided by 60 to get whole hours.
            if (temp != null && temp.size() > 0) {
                gotobed = temp.get(0);
                getup = temp.get(temp.size() - 1);
                getuptime = getup.getETime() / 60;
                gotobedtime = gotobed.getBTime() / 60;
            }
        }
        setSleepQuality(dataValue);
        // Hours below 12 get 24 added so that times after midnight plot after evening ones. A 7
        // o'clock wake-up becomes 31, a bedtime at 1 becomes 25 and one at 23 stays 23. A day
        // without detail plots 0.
        sleepgetupvalue = getSleepCompareValue(dateChoose, WAKEUP_INTERVAL);
        Utils.setChart(getup == null ? 0 : getuptime < 12 ? getuptime + 24 : getuptime, mChartGetUp, sleepgetup,
                sleepgetupvalue, colorAlphaAccent, colorAccent);
        sleepgotobedvalue = getSleepCompareValue(dateChoose, FALLASLEEP_INTERVAL);
        Utils.setChart(gotobed == null ? 0 : (gotobedtime < 12 ? gotobedtime + 24 : gotobedtime), mChartGoToBed, sleepgotobed,
                sleepgotobedvalue, colorAlphaAccent, colorAccent);
        sleeplessvalue = getSleepCompareValue(dateChoose, SLEEP_INTERVAL);
        // Total minutes are truncated to whole hours; 450 minutes plots as 7.
        Utils.setChart(totaltime / 60, mChartSleepLess, sleepless
                , sleeplessvalue, colorAlphaAccent, colorAccent);
        // When the download flag is off and the cache already holds this date, the three interval
        // texts are shown from the cache. Otherwise the flag is cleared and a server request is
        // sent, whose callback fills the texts later.
        if (!DeviceHelper.toggle_downloadSleepData) {
            if (dateExist(dateChoose)){
                summarygotobed.setText(getSleepInterval(dateChoose, FALLASLEEP_INTERVAL));
                summarygetup.setText(getSleepInterval(dateChoose, WAKEUP_INTERVAL));
                summarysleepless.setText(getSleepInterval(dateChoose, SLEEP_INTERVAL));
            }else{
                DeviceHelper.toggle_downloadSleepData = false;
                getUserSleepInfoFromServer();
            }
        } else {
            DeviceHelper.toggle_downloadSleepData = false;
            getUserSleepInfoFromServer();
        }

        // In a Chinese locale the labels are fixed at size 17 and the three value texts at 17 ×
        // 1.3 = 22.1.
        if(Utils.isChineseEnv()) {
            summarygotobed.setTextSize(17 * 1.3f);
            sleep_chart_txt11 .setTextSize(17);
            sleep_chart_txt12 .setTextSize(17);
            summarygetup .setTextSize(17* 1.3f);
            sleep_chart_txt21 .setTextSize(17);
            sleep_chart_txt22 .setTextSize(17);
            summarysleepless .setTextSize(17* 1.3f);
            sleep_chart_txt31 .setTextSize(17);
            sleep_chart_txt32 .setTextSize(17);
        }
    }

    /**
     * Requests the window from 60 days ago to today. Both dates use the "yyyy-MM-dd " pattern
     * exactly as written, including the trailing space. Setting connectionResult to this routes
     * the reply to getSleepByUser_taskFinish.
     */
    private void getUserSleepInfoFromServer() {
        Utils.myDebug("getUserSleepInfoFromServer() 1");
        Calendar c;
        c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        String endday = sdf.format(c.getTime());

        // request the last 60 days
        c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -60);
        sdf = new SimpleDateFormat("yyyy-MM-dd ");
        String startday = sdf.format(c.getTime());

        GetSleepByUser getClock = new GetSleepByUser(null, DeviceHelper.mApiKey, DeviceHelper.mUserNumger, startday, endday);
        getClock.connectionResult = this;
        getClock.execute("");
    }

    /**
     * Redraws the same date with now set to true, which setDate passes on to the summary.
     */
    @OnClick(R.id.tvTTS)
    void onClick(View view) {
        if (R.id.tvTTS == view.getId()) {
            setDate(dateChoose, true);
        }
    }

    /**
     * Resets the charts and the summary, and detaches the layout listener so it cannot reposition
     * the indicator after teardown. The shared static activity is cleared before the base class
     * finishes.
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
     * Score = 100 − 3 × (sum of six deductions); deductions summing to 5 give 85. getIndex finds
     * the SLEEP_SCORE band and rate is the fraction through it. For a band from 60 to 80, a score
     * of 70 gives rate 0.5. The indicator's left margin becomes padding + mWidth × (index + rate)
     * − half its width, which centres it on that point. With no record or zero total time, the
     * score shown is 0 and the indicator sits at the padding.
     */
    private void setSleepQuality(Date sleepday) {
        final Sleep sleep = mSleeps[6];
        final int halfWidth = indicator.getWidth() / 2;
        float margin = paddingexlarge;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        float firstMargin = 0.0f;
        if (sleep != null) {
            int sleeptotaltime = sleep.getTotalTime();
            if (sleeptotaltime > 0) {
                float totalrate = 0f;
                totalrate += getDeductionLoop();
                totalrate += getDeductionDuration(sleeptotaltime);
                totalrate += getDeductionRate(sleep.getRestFullTime(), sleeptotaltime);
                totalrate += getDeductionWake(sleep);
                totalrate += getDeductionWakeTime(sleep.getSoberTime());
                totalrate += getDeductionStartTime(sleep);

                firstMargin = 100f - totalrate * 3.0f;

                // move the indicator to the score's position inside its band
                int index = getIndex(Consts.SLEEP_SCORE, (int) firstMargin);
                float rate;
                if (index == 0) {
                    rate = firstMargin / Consts.SLEEP_SCORE[index];
                } else {
                    rate = (firstMargin - Consts.SLEEP_SCORE[index - 1])/(Consts.SLEEP_SCORE[index] - Consts.SLEEP_SCORE[index - 1]);
                }
                margin += mWidth * (index + rate);
            }
        }
        params.leftMargin = (int) (margin - halfWidth);
        // The layout params are changed in place, so a layout request on the parent is needed to
        // apply the new margin.
        colorsect.requestLayout();

        // The score is truncated to an int for display.
        summarycount.setText(String.valueOf((int)firstMargin));
    }

    /**
     * Static version of the score in setSleepQuality, usable without a chart instance. It first
     * reloads mSleeps for the week ending on dateparam, because getDeductionLoop counts missing
     * days there. It then scores the given sleep with the same formula. It returns 0 for a null
     * sleep or zero total time and does not move any view.
     */
    public static int getSleepQuality_after_linked(Sleep sleep,Date dateparam) {
        setLastWeekStatistics_after_linked(dateparam);
        int ret = 0;
        if (sleep != null) {
            int sleeptotaltime = sleep.getTotalTime();
            if (sleeptotaltime > 0) {
                float totalrate = 0f;
                totalrate += getDeductionLoop();
                totalrate += getDeductionDuration(sleeptotaltime);
                totalrate += getDeductionRate(sleep.getRestFullTime(), sleeptotaltime);
                totalrate += getDeductionWake(sleep);
                totalrate += getDeductionWakeTime(sleep.getSoberTime());
                totalrate += getDeductionStartTime(sleep);

                ret = (int)(100f - totalrate * 3.0f);
            }
        }
        return ret;
    }

    /**
     * Counts how many of the seven loaded days have no record; a full week costs nothing.
     */
    private static int getDeductionLoop() {
        int nLoop = 0;
        for (final Sleep sleep : mSleeps) {
            if (sleep != null) {
                ++nLoop;
            }
        }
        nLoop = 7 - nLoop;
        // Two missing days give val 2 for the ascending threshold lookup.
        return getDeduction(Consts.SLEEP_LOOP, nLoop);
    }

    /**
     * Descending lookup: the first threshold at or above the duration in minutes selects the
     * deduction.
     */
    private static int getDeductionDuration(int duration) {
        return getDeductionDes(Consts.SLEEP_DURATION, duration);
    }

    /**
     * Percentage of restful time in the total, truncated. For example, 90 of 450 minutes gives 20.
     * Callers check that total is above zero before calling.
     */
    private static int getDeductionRate(float rest, float total) {
        return getDeductionDes(Consts.SLEEP_DEEPRATE, (int) (rest * 100 / total));
    }

    /**
     * Counts detail entries of type 0 and scores that count with the ascending lookup.
     */
    private static int getDeductionWake(Sleep sleep) {
        int nWake = 0;
        final List<SleepDetail> sleepDetailList = sleep.getDetails();
        for (final SleepDetail sleepDetail : sleepDetailList) {
            if (sleepDetail.getType() == 0) {
                ++nWake;
            }
        }

        return getDeduction(Consts.SLEEP_WAKE, nWake);
    }

    /**
     * The sober time from the record is compared against the thresholds as it is, with no unit
     * conversion.
     */
    private static int getDeductionWakeTime(int soberTime) {
        return getDeduction(Consts.SLEEP_WAKETIME, soberTime);
    }

    /**
     * Scores the first detail's start hour, with times before noon moved past 24. A start 30
     * minutes after midnight gives hour 24 and one at 22:30 gives 22. A null or empty detail list
     * costs nothing.
     */
    private static int getDeductionStartTime(Sleep sleep) {
        final List<SleepDetail> sleepDetailList = sleep.getDetails();
        if (sleepDetailList != null && sleepDetailList.size() > 0) {
            final SleepDetail sleepDetail = sleepDetailList.get(0);
            // times before noon count as the next day's hours
            int nHour = sleepDetail.getBTime() < 12 * 60 ? sleepDetail.getBTime() / 60 + 24 : sleepDetail.getBTime() / 60;
            return getDeduction(Consts.SLEEP_STARTTIME, nHour);
        }

        return 0;
    }

    /**
     * Compares val against every threshold except the last, and the first one that is at or below
     * val picks SLEEP_RATE at the same index. If none matches, SLEEP_RATE at the last index is
     * used, so the last threshold acts only as the fallback position. SLEEP_RATE must be at least
     * as long as numbs.
     */
    private static int getDeduction(int[] numbs, int val) {
        int result = Consts.SLEEP_RATE[numbs.length - 1];
        for (int i = 0, n = numbs.length - 1; i < n; ++i) {
            if (numbs[i] <= val) {
                result = Consts.SLEEP_RATE[i];
                break;
            }

        }

        return result;
    }

    /**
     * Same scan as getDeduction, but a threshold matches when it is at or above val.
     */
    private static int getDeductionDes(int[] numbs, int val) {
        int result = Consts.SLEEP_RATE[numbs.length - 1];
        for (int i = 0, n = numbs.length - 1; i < n; ++i) {
            if (numbs[i] >= val) {
                result = Consts.SLEEP_RATE[i];
                break;
            }

        }

        return result;
    }

    // first index from 1 whose value is not below val, or the array length
    private int getIndex(int[] numbs, int val) {
        // Starting at 1 keeps the result at least 1, so the caller can always read the lower bound
        // numbs[result - 1].
        int result = 1;
        for (int n = numbs.length; result < n; ++result) {
            if (numbs[result] >= val) {
                break;
            }
        }

        return result;
    }

    /**
     * Loads the seven days from dateparam − 6 to dateparam into the static mSleeps, allocating it
     * if needed. It uses DeviceHelper's history store and context, so no chart instance is
     * required.
     */
    private static void setLastWeekStatistics_after_linked(Date dateparam) {
        Calendar c = Calendar.getInstance();
        c.setTime(dateparam);
        c.add(Calendar.DAY_OF_YEAR, -6);
        final SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        if (mSleeps == null) {
            mSleeps = new Sleep[7];
        }
        final String[] labels = new String[7];
        for (int i = 0; i < 7; ++i) {
            labels[i] = formatter.format(c.getTime());

            final Sleep sleep = DeviceHelper.mHistoryUtils.getSleep(DeviceHelper.mCtx, c.getTime());

            mSleeps[i] = sleep;

            c.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Loads the week ending on the summary date into mSleeps and builds two series at
     * Utils.getX(i): restful time and light time, with 0 for days without a record. The date
     * labels go to the weekly chart's formatter.
     */
    private void setLastWeekStatistics() {
        Calendar c = Calendar.getInstance();
        Utils.myDebug("setLastWeekStatistics mSummary.getDate()=" + mSummary.getDate());
        c.setTime(mSummary.getDate());
        c.add(Calendar.DAY_OF_YEAR, -6);
        final SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");

        final List<Pair<Integer, Integer>> values = new ArrayList<>(7);
        final List<Pair<Integer, Integer>> values1 = new ArrayList<>(7);
        final String[] labels = new String[7];
        for (int i = 0; i < 7; ++i) {
            labels[i] = formatter.format(c.getTime());
            final Sleep sleep;
            sleep = getHistoryHelper().getSleep(getAct(), c.getTime());
            mSleeps[i] = sleep;
            values.add(new Pair<>(Utils.getX(i), sleep == null ? 0 : sleep.getRestFullTime()));
            values1.add(new Pair<>(Utils.getX(i), sleep == null ? 0 : sleep.getLightTime()));

            c.add(Calendar.DAY_OF_YEAR, 1);
        }


        final IAxisValueFormatter formaterValue = mChartSummary.getFormaterValue();
        // Labels are applied only when the helper's formatter is a SleepDayFormatter, which is the
        // type the constructor gives it.
        if (formaterValue instanceof ChartHelper.SleepDayFormatter) {
            ChartHelper.SleepDayFormatter fmt = (ChartHelper.SleepDayFormatter) formaterValue;
            fmt.setValues(labels);
        }
        // The light-time set uses colorAccent and the restful-time set uses colorHighlight.
        mChartSummary.setData(new IBarDataSet[]{mChartSummary.getDataSet(values1, colorAccent, colorAccent),
                mChartSummary.getDataSet(values, colorHighlight, colorHighlight)});
    }

    /**
     * Parses the server reply and acts only when code is "200". Each array entry becomes a
     * DataSleep with its three range lists, and days missing from local history are saved from the
     * server's start and end times. Afterwards the interval texts and comparison charts are
     * redrawn from the refreshed cache.
     */
    @Override
    public void getSleepByUser_taskFinish(String result) {
        Utils.myDebug("getSleepByUser_taskFinish() 1 result=" + result);

        String data = "";
        String date = "";
        String sleepLightTime = "";
        String sleepDeepTime = "";
        String sleepTime = "";
        String wakeTime = "";
        String sleepRank = "";
        String sleepInterval = "";
        String fallAsleepRank = "";
        String fallAsleepInterval = "";
        String wakeUpRank = "";
        String wakeUpInterval = "";

        String code = "";

        try {
            JSONObject json = new JSONObject(result);
            code = json.getString("code");
            if (code.equals("200")) {
                data = json.getString("data");
                JSONArray arr = new JSONArray(data);
                // The cache is cleared only when at least one entry arrived, so an empty array
                // keeps the previous data.
                if (arr.length() > 0)
                    DeviceHelper.dataSleepServer.clear();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject tempJSONObj = arr.getJSONObject(i);

                    date = tempJSONObj.getString("date");
                    sleepLightTime = tempJSONObj.getString("sleepLightTime");
                    sleepDeepTime = tempJSONObj.getString("sleepDeepTime");
                    sleepTime = tempJSONObj.getString("sleepTime");
                    wakeTime = tempJSONObj.getString("wakeTime");
                    sleepRank = tempJSONObj.getString("sleepRank");
                    sleepInterval = tempJSONObj.getString("sleepInterval");
                    fallAsleepRank = tempJSONObj.getString("fallAsleepRank");
                    fallAsleepInterval = tempJSONObj.getString("fallAsleepInterval");
                    wakeUpRank = tempJSONObj.getString("wakeUpRank");
                    wakeUpInterval = tempJSONObj.getString("wakeUpInterval");

                    Object octave = new DataSleep(date, sleepLightTime,sleepDeepTime,sleepTime,wakeTime,sleepRank,sleepInterval,fallAsleepRank,fallAsleepInterval,wakeUpRank,wakeUpInterval);
                    {

                        // The entry date uses "yyyy-MM-dd"; the local lookup decides whether this
                        // day still needs saving.
                        Date dateTmp = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                        Sleep mSleep = DeviceHelper.mHistoryUtils.getSleep(DeviceHelper.mCtx, dateTmp);
                        // store server data locally when the day has no record yet
                        if (mSleep == null) {
                            // A parse failure here is logged and skips only this day's local save;
                            // the entry is still added to the cache.
                            try {
                                CRPSleepInfo mSleepInfoTmp = new CRPSleepInfo();
                                // Sober minutes are the time between sleepTime and wakeTime minus
                                // light and deep minutes. From 23:00 to 07:00 is 480 minutes, so
                                // light 300 and deep 120 leave 60.
                                String soberTime = SleepChart.getSoberTime(sleepTime, wakeTime, sleepLightTime, sleepDeepTime);
                                String totalTime = SleepChart.getTotalTime(sleepTime, wakeTime);

                                mSleepInfoTmp.setRestfulTime(Integer.parseInt(sleepDeepTime));
                                mSleepInfoTmp.setLightTime(Integer.parseInt(sleepLightTime));
                                mSleepInfoTmp.setSoberTime(Integer.parseInt(soberTime));
                                mSleepInfoTmp.setTotalTime(Integer.parseInt(totalTime));
                                CRPSleepInfo.DetailBean mDetailBean = new CRPSleepInfo.DetailBean();
                                mDetailBean.setTotalTime(Integer.parseInt(totalTime));
                                // Start and end timestamps arrive as "yyyy-MM-dd HH:mm:ss" and are
                                // stored as "HH:mm" in a single type-1 detail covering the whole
                                // night.
                                Date dateValue = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sleepTime);
                                mDetailBean.setStartTime(new SimpleDateFormat("HH:mm").format(dateValue));
                                dateValue = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(wakeTime);
                                mDetailBean.setEndTime(new SimpleDateFormat("HH:mm").format(dateValue));
                                mDetailBean.setType(1);

                                mSleepInfoTmp.setDetails(Collections.singletonList(mDetailBean));
                                Date dateTmp2 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                                DeviceHelper.mHistoryUtils.saveSleep(DeviceHelper.mCtx, mSleepInfoTmp, dateTmp2);
                            }catch (Exception e) {
                                Log.e("SleepChart", "getSleepByUser err=" + e.toString());
                            }
                        }
                    }

                    // Each range array is parsed in order into the matching list, and that order
                    // later fills the slots of getSleepCompareValue's result.
                    data = tempJSONObj.getString("sleepRange");
                    JSONArray arrRange = new JSONArray(data);
                    for (int j = 0; j < arrRange.length(); j++) {
                        JSONObject tempJSONObjRange = arrRange.getJSONObject(j);

                        String rangeNumber = tempJSONObjRange.getString("rangeNumber");
                        String rangeName = tempJSONObjRange.getString("rangeName");
                        String total = tempJSONObjRange.getString("total");
                        String percent = tempJSONObjRange.getString("percent");


                        {
                            {
                                DataSleep.Range mRange = new DataSleep.Range(rangeNumber, rangeName, total, percent);
                                ((DataSleep)octave).sleepRangeAdd(mRange);
                            }
                        }
                    }


                    data = tempJSONObj.getString("fallAsleepRange");
                    JSONArray arrfallAsleepRangeRange = new JSONArray(data);
                    for (int j = 0; j < arrfallAsleepRangeRange.length(); j++) {
                        JSONObject tempJSONObjRange = arrfallAsleepRangeRange.getJSONObject(j);

                        String rangeNumber = tempJSONObjRange.getString("rangeNumber");
                        String rangeName = tempJSONObjRange.getString("rangeName");
                        String total = tempJSONObjRange.getString("total");
                        String percent = tempJSONObjRange.getString("percent");


                        {
                            {
                                DataSleep.Range mRange = new DataSleep.Range(rangeNumber, rangeName, total, percent);
                                ((DataSleep)octave).fallAsleepRangeAdd(mRange);
                            }
                        }
                    }


                    data = tempJSONObj.getString("wakeUpRange");
                    JSONArray arrwakeUpRangeRange = new JSONArray(data);
                    for (int j = 0; j < arrwakeUpRangeRange.length(); j++) {
                        JSONObject tempJSONObjRange = arrwakeUpRangeRange.getJSONObject(j);

                        String rangeNumber = tempJSONObjRange.getString("rangeNumber");
                        String rangeName = tempJSONObjRange.getString("rangeName");
                        String total = tempJSONObjRange.getString("total");
                        String percent = tempJSONObjRange.getString("percent");


                        {
                            {
                                DataSleep.Range mRange = new DataSleep.Range(rangeNumber, rangeName, total, percent);
                                ((DataSleep)octave).wakeUpRangeAdd(mRange);
                            }
                        }
                    }

                    // The entry is added only after all three range lists are filled. An exception
                    // before this point ends the loop, keeping entries already added.
                    DeviceHelper.dataSleepServer.add((DataSleep)octave);
                }
            }
        } catch (Exception e) {
            // Any JSON or date failure outside the inner save block stops parsing here; the redraw
            // below still runs with whatever the cache holds.
            Log.e("getSleepByUser_finish", "err=" + e.toString());
        }
        // The redraw is skipped when this view field is null. It reuses the per-day hour and total
        // fields from the last setDate instead of rereading history.
        if (summarygotobed != null) {
            summarygotobed.setText(getSleepInterval(dateChoose, 2));
            summarygetup.setText(getSleepInterval(dateChoose, 3));
            summarysleepless.setText(getSleepInterval(dateChoose, 1));

            sleepgetupvalue = getSleepCompareValue(dateChoose, WAKEUP_INTERVAL);
            Utils.setChart(getup == null ? 0 : (getuptime < 12 ? getuptime + 24 : getuptime), mChartGetUp, sleepgetup,
                    sleepgetupvalue, colorAlphaAccent, colorAccent);
            sleepgotobedvalue = getSleepCompareValue(dateChoose, FALLASLEEP_INTERVAL);
            Utils.setChart(gotobed == null ? 0 : (gotobedtime < 12 ? gotobedtime + 24 : gotobedtime), mChartGoToBed, sleepgotobed,
                    sleepgotobedvalue, colorAlphaAccent, colorAccent);
            sleeplessvalue = getSleepCompareValue(dateChoose, SLEEP_INTERVAL);
            Utils.setChart(totaltime / 60, mChartSleepLess, sleepless
                    , sleeplessvalue, colorAlphaAccent, colorAccent);
        }
    }


    /**
     * Minutes between the two timestamps (millisecond difference / 1000 / 60) minus light and deep
     * minutes. The result is returned as text for the Integer.parseInt call in the caller.
     */
    public static String getSoberTime(String sleepTime, String wakeTime, String sleepLightTime, String sleepDeepTime) {
        int light = Integer.parseInt(sleepLightTime);
        int deep = Integer.parseInt(sleepDeepTime);
        long total = (Utils.dateTimeToMillisecond(wakeTime) - Utils.dateTimeToMillisecond(sleepTime)) / 1000 / 60;
        return "" + (total - light - deep);
    }

    /**
     * Whole minutes from sleepTime to wakeTime, returned as text.
     */
    public static String getTotalTime(String sleepTime, String wakeTime) {

        long total = (Utils.dateTimeToMillisecond(wakeTime) - Utils.dateTimeToMillisecond(sleepTime)) / 1000 / 60;
        return "" + total;
    }

    /**
     * Returns the interval string of the first cached entry whose date appears inside dataValue's
     * formatted date. Type 1 gives sleep, 2 fall-asleep and 3 wake-up. It returns "0" when no
     * entry matches. Every entry examined before a match, and its ranges, is written to the debug
     * log.
     */
    private String getSleepInterval(Date dataValue, int type) {

        for (int i = 0; i < DeviceHelper.dataSleepServer.size(); i++) {
            Utils.myDebug("\n");
            Utils.myDebug("i=" + i + " date=" + DeviceHelper.dataSleepServer.get(i).get_date()  + " sleepLightTime=" + DeviceHelper.dataSleepServer.get(i).get_sleepLightTime() + " sleepDeepTime=" + DeviceHelper.dataSleepServer.get(i).get_sleepDeepTime() + " sleepTime=" + DeviceHelper.dataSleepServer.get(i).get_sleepTime() + " wakeTime=" + DeviceHelper.dataSleepServer.get(i).get_wakeTime() + " sleepRank=" + DeviceHelper.dataSleepServer.get(i).get_sleepRank() + " sleepInterval=" + DeviceHelper.dataSleepServer.get(i).get_sleepInterval() + " fallAsleepRank=" + DeviceHelper.dataSleepServer.get(i).get_fallAsleepRank() + " fallAsleepInterval=" + DeviceHelper.dataSleepServer.get(i).get_fallAsleepInterval() + " wakeUpRank=" + DeviceHelper.dataSleepServer.get(i).get_wakeUpRank() + " wakeUpInterval=" + DeviceHelper.dataSleepServer.get(i).get_wakeUpInterval());

            // Matching uses containment, not equality, and the same test is used in
            // getSleepCompareValue and dateExist.
            if (Utils.getSimpleDateString(dataValue).contains(DeviceHelper.dataSleepServer.get(i).get_date())) {
                if (type == 1) {
                    return DeviceHelper.dataSleepServer.get(i).get_sleepInterval();
                } else if (type == 2) {
                    return DeviceHelper.dataSleepServer.get(i).get_fallAsleepInterval();
                } else if (type == 3) {
                    return DeviceHelper.dataSleepServer.get(i).get_wakeUpInterval();
                }
            }

            for(int m=0;  m<DeviceHelper.dataSleepServer.get(i).sleepRange.size(); m++  ) {
                Utils.myDebug("i=" + i + " getRangeNumber=" + DeviceHelper.dataSleepServer.get(i).sleepRange.get(m).getRangeNumber() + " getRangeName=" + DeviceHelper.dataSleepServer.get(i).sleepRange.get(m).getRangeName() + " getTotal=" + DeviceHelper.dataSleepServer.get(i).sleepRange.get(m).getTotal() + " getPercent=" + DeviceHelper.dataSleepServer.get(i).sleepRange.get(m).getPercent());
            }
            for(int m=0;  m<DeviceHelper.dataSleepServer.get(i).fallAsleepRange.size(); m++  ) {
                Utils.myDebug("i=" + i + " getRangeNumber=" + DeviceHelper.dataSleepServer.get(i).fallAsleepRange.get(m).getRangeNumber() + " getRangeName=" + DeviceHelper.dataSleepServer.get(i).fallAsleepRange.get(m).getRangeName() + " getTotal=" + DeviceHelper.dataSleepServer.get(i).fallAsleepRange.get(m).getTotal() + " getPercent=" + DeviceHelper.dataSleepServer.get(i).fallAsleepRange.get(m).getPercent());
            }
            for(int m=0;  m<DeviceHelper.dataSleepServer.get(i).wakeUpRange.size(); m++  ) {
                Utils.myDebug("i=" + i + " getRangeNumber=" + DeviceHelper.dataSleepServer.get(i).wakeUpRange.get(m).getRangeNumber() + " getRangeName=" + DeviceHelper.dataSleepServer.get(i).wakeUpRange.get(m).getRangeName() + " getTotal=" + DeviceHelper.dataSleepServer.get(i).wakeUpRange.get(m).getTotal() + " getPercent=" + DeviceHelper.dataSleepServer.get(i).wakeUpRange.get(m).getPercent());
            }
        }
        return "0";
    }

    /**
     * Returns seven percentages from the first matching entry's range list for the given type, in
     * list order. Fewer ranges leave trailing zeros, and no match returns all zeros. A percent
     * that is not an integer makes Integer.parseInt throw.
     */
    private int[] getSleepCompareValue(Date dataValue, int type) {

        int result[] = {0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < DeviceHelper.dataSleepServer.size(); i++) {
            if (Utils.getSimpleDateString(dataValue).contains(DeviceHelper.dataSleepServer.get(i).get_date())) {
                if (type == 1) {
                    int j = 0;
                    for (int k = 0; k < DeviceHelper.dataSleepServer.get(i).sleepRange.size(); k++)
                        result[j++] = Integer.parseInt(DeviceHelper.dataSleepServer.get(i).sleepRange.get(k).getPercent());
                } else if (type == 2) {
                    int j = 0;
                    for (int k = 0; k < DeviceHelper.dataSleepServer.get(i).fallAsleepRange.size(); k++)
                        result[j++] = Integer.parseInt(DeviceHelper.dataSleepServer.get(i).fallAsleepRange.get(k).getPercent());
                } else if (type == 3) {
                    int j = 0;
                    for (int k = 0; k < DeviceHelper.dataSleepServer.get(i).wakeUpRange.size(); k++)
                        result[j++] = Integer.parseInt(DeviceHelper.dataSleepServer.get(i).wakeUpRange.get(k).getPercent());
                }
                // Returns on the first date match, so a later duplicate entry for the same day is
                // never read.
                return result;
            }
        }
        return result;
    }

    /**
     * Uses the same containment test as getSleepInterval, so true means the interval texts can be
     * filled from the cache without a download.
     */
    private boolean dateExist(Date dataValue) {

        for (int i = 0; i < DeviceHelper.dataSleepServer.size(); i++) {
            if (Utils.getSimpleDateString(dataValue).contains(DeviceHelper.dataSleepServer.get(i).get_date())) {
                return true;
            }
        }
        return false;
    }
}
