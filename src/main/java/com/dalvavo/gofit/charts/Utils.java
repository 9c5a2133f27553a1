/*
 * Static helpers for the chart screens. They persist small values in several private
 * SharedPreferences files, convert between minute counts, clock strings, date strings and epoch
 * milliseconds, sort heart-rate samples into five zones against Consts.HEARTRATE, and position
 * chart markers. No in-memory state is shared; everything that persists lives in those preference
 * files, so a getter only sees what its matching save method wrote. Several methods share the
 * "data" key of "historyPref" and of "announcePref". Date strings from getSimpleDateString end
 * with a space and are reused as key suffixes for per-day sleep and step summaries.
 */
package com.dalvavo.gofit.charts;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvavo.gofit.charts.gofitapi.WeatherItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every member is static, so callers use the class name and never need an instance.
 */
public class Utils {

    /**
     * Compile-time switch read by myDebug only; the Log.d calls at the top of setChart log
     * whatever its value.
     */
    public static final boolean MY_DEBUG = false;

    /**
     * Reads the "data" int of "historyPref", which is the key saveStep writes and getSteps also
     * reads; gives 0 before the first save.
     */
    static int getHistoryStepCount(Context context) { // steps of current day
        SharedPreferences prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE);
        return prefs.getInt("data", 0);
    }

    /**
     * Gives -1 when the intent carries no int "connected" extra; behaves the same as
     * getConnectionState.
     */
    static int getConnectedExtra(Intent intent) {
        return intent.getIntExtra("connected", -1);
    }

    /**
     * Returns the same "measurePref" file used by getMeasureTime, markMeasureTime and
     * getHistoryPref.
     */
    static SharedPreferences getMeasurePref(Context context) {
        return context.getSharedPreferences("measurePref", Context.MODE_PRIVATE);
    }

    /**
     * Same "announcePref" file as getAnnouncePref and accAnnounceSeq, whose counter lives in its
     * "data" key.
     */
    static SharedPreferences getAnnouncePreferences(Context context) {
        return context.getSharedPreferences("announcePref", Context.MODE_PRIVATE);
    }

    /**
     * Maps a device name to a heart-rate chart type by case-sensitive substring checks. A null
     * name gives HeartrateOnce, and any name matching no branch, including an empty one, gives
     * HeartrateDaily.
     */
    static ChartActivity.ChartType getHeartrateType(String deviceName) {
        if (deviceName == null)
            return ChartActivity.ChartType.HeartrateOnce;

        // Branches are tested in order and the first match wins, so a name holding both "F-601"
        // and "F600" gives HeartrateOnce. "F601" without a hyphen skips this branch and gives
        // HeartrateSport. Calling toString on a String returns the same text.
        if (deviceName.toString().contains("F-601") || deviceName.toString().contains("f602") || deviceName.toString().contains("F-602") ||
                deviceName.toString().contains("m28") || deviceName.toString().contains("M28") ||
                deviceName.toString().contains("Y7") || deviceName.toString().contains("Y 7") || deviceName.toString().contains("H19") ||
                deviceName.toString().contains("V60") || deviceName.toString().contains("v60") ||
                deviceName.toString().contains("CV600") || deviceName.toString().contains("CV60Y"))
            return ChartActivity.ChartType.HeartrateOnce;
        else if (deviceName.toString().contains("FIT751") || deviceName.toString().contains("F601") || deviceName.toString().contains("F602") || deviceName.toString().contains("F603"))
            return ChartActivity.ChartType.HeartrateSport;
        else if (deviceName.toString().contains("F600"))
            return ChartActivity.ChartType.HeartrateTraining;
        else
            return ChartActivity.ChartType.HeartrateDaily;
    }

    /**
     * An unknown (null) device is assumed to support oxygen.
     */
    static boolean hasOxygen(String deviceName) {
        if (deviceName == null)
            return true;
        return !deviceName.toString().contains("F605"); // explicitly disable oxygen for "F605"
    }

    /**
     * Same rule as hasOxygen, kept separate so pressure support can differ per device later
     * without touching callers.
     */
    static boolean hasPressure(String deviceName) {
        if (deviceName == null)
            return true;
        return !deviceName.toString().contains("F605"); // explicitly disable pressure for "F605"
    }

    /**
     * Gives year-month-day plus a trailing space, in the default time zone. That space becomes
     * part of the per-day keys built in getSleepInterval and getStepInterval, so anything saved
     * for those keys needs a suffix in exactly this form. A null date gives "0".
     */
    public static String getSimpleDateString(Date date) {
        if (date == null)
            return "0";
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd ");
        return myFormat.format(date.getTime());
    }

    /**
     * Converts "HH:mm" to minutes since midnight, e.g. "07:45" -> 7 * 60 + 45 = 465. A part is
     * added only when TextUtils.isDigitsOnly accepts it, so "ab:30" gives 30. Extra parts such as
     * seconds are ignored. The text needs a non-empty part after a colon, or strArray[1] does not
     * exist.
     */
    static int getTime(String sTime) {
        String[] strArray = sTime.split(":");
        int mTime = 0;
        if (TextUtils.isDigitsOnly(strArray[0]))
            mTime += Integer.parseInt(strArray[0]) * 60;
        if (TextUtils.isDigitsOnly(strArray[1]))
            mTime += Integer.parseInt(strArray[1]);
        return mTime;
    }

    // sClock: start clock time in minutes
    // Warning: on a toggle hour clock, 11:10 PM would be converted to 23 * 60 + 10; while 10:10 will be converted to 10 * 60 + 24 * 60 + 10
    static int getTime(String sTime, int sClock) {
        // Parsing works the same as getTime(String); only the wrap step below differs.
        String[] strArray = sTime.split(":");
        int mTime = 0;
        if (TextUtils.isDigitsOnly(strArray[0])) // hour
            mTime += Integer.parseInt(strArray[0]) * 60;
        if (TextUtils.isDigitsOnly(strArray[1])) // minute
            mTime += Integer.parseInt(strArray[1]);

        // Example: sClock = 22 * 60 = 1320 and "01:30" gives 90 < 1320, so it becomes 90 + 1440 =
        // 1530. Times after midnight then sort after the session start. A time equal to sClock is
        // not shifted.
        if (mTime < sClock) // add 24 hours if mTime < sClock
            mTime += 24 * 60;

        return mTime;
    }

    /**
     * Reduces modulo one day first, e.g. 1530 % 1440 = 90 -> "01:30". This undoes the shift added
     * by getTime(String, int). Expects a non-negative count, since getTimes assumes 0 <= t < 1440.
     */
    public static String getTimeFormat(int mTime) { // mTime is in minutes
        int realTime = mTime % (24 * 60); // total minutes for any 24 hours
        Pair<String, String> mTimes = getTimes(realTime);
        return mTimes.first + ":" + mTimes.second;
    }

    /**
     * Pads to two digits: 7 -> "07", 12 -> "12". Values of three or more digits pass through
     * unchanged.
     */
    static String getFormatTime(int t) {
        if (t < 10)
            return "0" + t;
        return String.valueOf(t);
    }

    /**
     * Long twin of getTimeFormat(int) for counts beyond int range. No time-zone offset is applied;
     * the result is just the count modulo 1440 shown as hours and minutes.
     */
    static String getTimeFormat(long time) { // time is in minutes
        long realTime = time % (24 * 60); // total minutes for any 24 hours
        Pair<String, String> times = getTimes(realTime);
        return times.first + ":" + times.second;
    }

    // t is in minutes, we assume 0 <= t < 24 * 60
    static Pair<String, String> getTimes(int t) {
        // Example: 465 -> hour 7 -> "07", minute 45 -> "45".
        int hour = t / 60;
        int minute = t % 60;
        String hrStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        return new Pair<>(hrStr, minStr);
    }
    /**
     * Same padding as the int version; getTimeFormat(long) calls this overload.
     */
    static Pair<String, String> getTimes(long t) {
        long hour = t / 60;
        long minute = t % 60;
        String hrStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        return new Pair<>(hrStr, minStr);
    }

    /**
     * Counts each rate into five zones whose upper bounds are Consts.HEARTRATE[0..3], each scaled
     * by type. Bounds are exclusive, so a rate equal to a bound falls into the next zone.
     * summaryStatus needs at least five slots and is only incremented, never reset, so counts add
     * up over calls. Empty rates leaves it untouched.
     */
    static void getSummaryStatus(int[] summaryStatus, ArrayList<Integer> rates, int type) {
        int cnt = rates.size();
        for (int i = 0; i < cnt; i++) {
            int rate = rates.get(i);
            if (rate < Consts.HEARTRATE[0] * type) {
                summaryStatus[0]++;
            } else if (rate < Consts.HEARTRATE[1] * type) {
                summaryStatus[1]++;
            } else if (rate < Consts.HEARTRATE[2] * type) {
                summaryStatus[2]++;
            } else if (rate < Consts.HEARTRATE[3] * type) {
                summaryStatus[3]++;
            } else {
                summaryStatus[4]++;
            }
        }
    }

    /**
     * Pairs each rate with a time of hourStep times its 1-based position, truncated to int. For
     * hourStep 0.5 and four samples the times are 0, 1, 1, 2.
     */
    static ArrayList<Pair<Integer, Integer>> getSummaryStatus(ArrayList<Integer> rates, float hourStep) {
        final ArrayList<Pair<Integer,Integer>> summary = new ArrayList<>(rates.size());
        int cnt = rates.size();
        for (int i = 0; i < cnt; ) {
            int rate = rates.get(i);
            // The ++i here is the loop's only step. It also puts the first sample at hourStep
            // instead of 0.
            int time = (int)(hourStep * (++i));
            summary.add(new Pair<Integer,Integer>(time, rate));
        }
        return summary;
    }

    /**
     * Builds the same time/rate pairs as the two-argument form while also counting zones. Its
     * bounds are Consts.HEARTRATE[1..4] instead of [0..3], so the lowest zone here covers
     * everything below HEARTRATE[1] * type. Consts.HEARTRATE needs at least five entries for this
     * variant.
     */
    static ArrayList<Pair<Integer, Integer>> getSummaryStatus(int[] summaryStatus, ArrayList<Integer> rates, int type, float hourStep) {
        final ArrayList<Pair<Integer,Integer>> summary = new ArrayList<>(rates.size());
        int cnt = rates.size();
        for (int i = 0; i < cnt; ) {
            int rate = rates.get(i);
            int time = (int)(hourStep * (++i));
            summary.add(new Pair<Integer,Integer>(time, rate));
            if (rate < Consts.HEARTRATE[1] * type) {
                summaryStatus[0]++;
            } else if (rate < Consts.HEARTRATE[2] * type) {
                summaryStatus[1]++;
            } else if (rate < Consts.HEARTRATE[3] * type) {
                summaryStatus[2]++;
            } else if (rate < Consts.HEARTRATE[4] * type) {
                summaryStatus[3]++;
            } else {
                summaryStatus[4]++;
            }
        }
        return summary;
    }

    /**
     * Builds up to seven chart points, with x from getX (5, 15, ... 65) and y from colors[i]. It
     * picks a marker index by comparing progress with status, then passes the points, both colors
     * and the marker coordinates and index to mChart.setData. colors needs at least seven entries.
     */
    static void setChart(int progress, ChartHelper mChart, int[] status, int[] colors, int color1, int color2) {
        Log.d("more","Utils, setChart");
        Log.d("more","Utils, currentValue: "+progress);
        Log.d("more","Utils, labels: "+status);
        Log.d("more","Utils, values: "+colors);
        Log.d("more","Utils, color1: "+color1);
        Log.d("more","Utils, color2: "+color2);

        int index = 0;
        // Only the length of this array is read; it sets the loop at seven points.
        final int[] colorsNormal = new int[] {59, 17, 11, 6, 4, 2, 1};
        myDebug("Utils.java setChart() currentValue=" + progress);
        ArrayList<Pair<Integer, Integer>> vals = new ArrayList<>(7);
        // index moves to i whenever progress reaches status[index], and the loop runs only while
        // index < status.length. Example: status {0, 100, 200}, progress 150: i=0 -> 0, i=1 -> 1,
        // i=2 -> 2 (150 >= 100). From i=3 on, 150 < 200, so index stays 2 and all seven points are
        // added.
        for (int i = 0; i < colorsNormal.length && index < status.length; i++) {
            if (progress >= status[index]) {
                index = i;
            }
            vals.add(new Pair<>(Utils.getX(i), colors[i]));
        }
        myDebug("setChart() currentValue=" + progress +
                " markIndex=" + index);
        // The marker is the point at the chosen index, so its x is getX(index) and its y is
        // colors[index].
        Pair<Integer, Integer> marker = vals.get(index);
        myDebug("setChart() marker.first=" + marker.first + " marker.second=" + marker.second);
        mChart.setData(vals, color1, color2, marker.first, marker.second, index);
    }

    /**
     * Uses a fixed 0.008 per step, e.g. 10000 steps -> 80.0. A null step gives 0.
     */
    static float getMetByStep(Step step) {
        float met = 0;
        if (step != null)
            met = 0.008f * step.getStep();

        return met;
    }

    /**
     * Step, Sleep and HeartrateDaily open CalendarActivity with request code 100; every other type
     * opens RecordActivity with 101. The caller's onActivityResult can tell from that code which
     * screen returns.
     */
    static void showHistory(Activity activity, ChartActivity.ChartType type) {
        Intent intent;
        int code = 0;
        switch (type) {
            case Step:
                code = 100;
                intent = new Intent(activity, CalendarActivity.class);
                break;
            case Sleep:
                code = 100;
                intent = new Intent(activity, CalendarActivity.class);
                break;
            case HeartrateDaily:
                code = 100;
                intent = new Intent(activity, CalendarActivity.class);
                break;
            default:
                code = 101;
                intent = new Intent(activity, RecordActivity.class);
        }
        // The receiving screen gets the enum name as a String under "mark", so renaming a
        // ChartType constant changes what it receives.
        intent.putExtra("mark", type.name());
        activity.startActivityForResult(intent, code);
    }

    /**
     * Moves view run so its center sits at progress along a bar of adjacent segments, where
     * colorCharts[k] spans colors[k]..colors[k+1]. colors needs at least two ascending values with
     * no two neighbours equal, colorCharts needs colors.length - 1 views, and every view must
     * already be laid out, or its width reads 0.
     */
    static void setColorChart(int[] colors, int progress, View run, View[] colorCharts, View layout) {
        // Clamps progress into [colors[0], colors[last]] so the marker never leaves the bar.
        if (progress < colors[0])
            progress = colors[0];
        if (progress > colors[colors.length - 1])
            progress = colors[colors.length - 1];
        int index = 1;
        // The width is halved in int arithmetic before the float conversion, so a 21-pixel view
        // gives -10. Starting here centers the view on the computed point.
        float marginX = - run.getWidth() / 2;
        // Adds whole segment widths for each boundary progress exceeds. A progress equal to
        // colors[index] stops the loop, so it lands at the right end of segment index - 1.
        for (index = 1; index < colors.length && progress > colors[index]; index++) {
            marginX += colorCharts[index - 1].getWidth();
        }
        // Interpolates inside the segment. Example: colors {0, 50, 100}, segments 200 px wide, run
        // 20 px, progress 75: -10 + 200 = 190 from the loop, plus 200 * 25 / 50 = 100, so the
        // margin is 290.
        marginX += (float) colorCharts[index - 1].getWidth() * (progress - colors[index - 1]) / (colors[index] - colors[index - 1]);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) run.getLayoutParams();
        // The cast needs run to sit inside a RelativeLayout; other parent types throw
        // ClassCastException.
        layoutParams.leftMargin = (int) marginX;
        // Changing leftMargin in place does not start a layout pass, so the parent is asked to lay
        // out again.
        layout.requestLayout();
    }

    /**
     * Same key and default as getHistoryStepCount.
     */
    static int getSteps(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE);
        return prefs.getInt("data", 0);
    }

    /**
     * Same extra and -1 default as getConnectedExtra.
     */
    static int getConnectionState(Intent intent) {
        return intent.getIntExtra("connected", -1);
    }

    /**
     * Despite its name, it returns the "measurePref" file, the same one getMeasurePref returns.
     */
    static SharedPreferences getHistoryPref(Context context)
    {
        return context.getSharedPreferences("measurePref", Context.MODE_PRIVATE);
    }
    /**
     * Same file as getAnnouncePreferences.
     */
    static SharedPreferences getAnnouncePref(Context context) {
        return context.getSharedPreferences("announcePref", Context.MODE_PRIVATE);
    }


    /**
     * Returns the next announcement number and stores it in the "data" key of "announcePref". With
     * nothing stored, the first call returns 1. The application context opens the same file as the
     * activity context would.
     */
    static int accAnnounceSeq(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("announcePref", Context.MODE_PRIVATE);
        int seq = prefs.getInt("data", 0) + 1;
        // Wraps the counter into 0..99: a stored 99 gives 100 % 100 = 0.
        seq %= 100;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("data", seq);
        // apply updates the in-memory values at once, so an immediate next call already reads the
        // new number even before the disk write ends.
        editor.apply();
        return seq;
    }

    /**
     * Overwrites the single "data" value; no per-day history is kept under this key.
     */
    public static void saveStep(Context context, int step) { //save current day steps
        SharedPreferences.Editor prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE).edit();
        prefs.putInt("data", step);
        prefs.apply();
    }

    /**
     * One timestamp serves every type: whichever markMeasureTime call ran last. Gives -1 if none
     * has run.
     */
    public static long getMeasureTime(Context context, ChartActivity.ChartType type) {
        SharedPreferences prefs = context.getSharedPreferences("measurePref", Context.MODE_PRIVATE);
        return prefs.getLong("title", -1);
    }

    /**
     * Stores the current wall-clock time under "title" and the type name under "message",
     * replacing the previous pair.
     */
    public static void markMeasureTime(Context context, ChartActivity.ChartType type) {
        SharedPreferences.Editor editor = context.getSharedPreferences("measurePref", Context.MODE_PRIVATE).edit();
        editor.putLong("title", System.currentTimeMillis());
        editor.putString("message", type.name());
        editor.apply();
    }

    /**
     * Same as the overload above but with a caller-supplied epoch time in milliseconds.
     */
    public static void markMeasureTime(Context context, ChartActivity.ChartType type, long millisecond) {
        SharedPreferences.Editor editor = context.getSharedPreferences("measurePref", Context.MODE_PRIVATE).edit();
        editor.putLong("title", millisecond);
        editor.putString("message", type.name());
        editor.apply();
    }

    /**
     * Formats in the default time zone with a 24-hour clock and seconds.
     */
    public static String milliSecondToSimpleDateString(long millisecond) {
        java.util.Date date = new Date(millisecond);
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return myFormat.format(date);
    }

    /**
     * Parses in the default time zone. DateFormat.parse(String) ignores text after the matched
     * pattern, so output of milliSecondToSimpleDateString parses back with its seconds dropped. If
     * parsing fails, the stack trace is printed and 0 is returned.
     */
    public static long dateTimeToMillisecond(String sDate) { //milliseconds
        java.util.Date date = null;
        long milliSecond = 0;
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            date = myFormat.parse(sDate);
            milliSecond = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliSecond;
    }

    /**
     * Builds the current date and time as text for speech. A Chinese-language pattern is used when
     * isChineseEnv is true. Otherwise an English pattern with an abbreviated month, unpadded hour,
     * minute and second, an AM/PM marker and a fixed final character is used.
     */
    public static String getDateTimeStringForTTS() {
        SimpleDateFormat myFormat;
        if (isChineseEnv())
            myFormat = new SimpleDateFormat("yyyy\u5e74,MM\u6708dd\u65e5, HH\u9ede,mm\u5206");
        else
            myFormat = new SimpleDateFormat("MMM d yyyy h:m:s aa\u3002", java.util.Locale.ENGLISH);
        Date date = new Date();
        return myFormat.format(date);
    }

    /**
     * Date-only form of the above for a given date. The English pattern puts no separators between
     * month, day and year.
     */
    static String getDateTimeStringForTTS(Date date) {
        SimpleDateFormat
                myFormat;
        if (isChineseEnv())
            myFormat = new SimpleDateFormat("yyyy\u5e74,MM\u6708dd\u65e5");
        else
            myFormat = new SimpleDateFormat("MMMdyyyy\u3002", java.util.Locale.ENGLISH);
        return myFormat.format(date);
    }

    /**
     * Today's date in the same format as getSimpleDateString, trailing space included, so it
     * matches the per-day key suffixes.
     */
    public static String getSimpleDateTimeString() {
        SimpleDateFormat
                myFormat;
        myFormat = new SimpleDateFormat("yyyy-MM-dd ");
        Date date = new Date();
        return myFormat.format(date);
    }

    /**
     * Example: age 30 -> 190.
     */
    static int getMaxHeartrate(int age) {
        return 220 - age;
    }

    /**
     * Centers of 10-wide slots: index 0 -> 5, index 6 -> 65. setChart uses these as x positions.
     */
    static int getX(int index) {
        return index * 10 + 5;
    }

    /**
     * Can be called from any thread because the toast is posted to the UI thread.
     */
    public static void showToast(Context content, String message) {
        // A Context that is not an Activity throws ClassCastException here. A null passes the cast
        // and is skipped by the check below.
        Activity activity = (Activity) content;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(content, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Blocks the calling thread. If it is interrupted, the method logs and returns early instead
     * of throwing.
     */
    public static void sleep(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            myDebug("MyUtil.sleep error=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * getDisplayLanguage gives the language name written in the default locale's own language, so
     * under a Chinese locale it contains the literal checked first. Every other language returns
     * false.
     */
    public static boolean isChineseEnv(){
        String language= java.util.Locale.getDefault().getDisplayLanguage();
        if(language==null){
            return false;
        }else if(language.contains("中文") || language.contains("zh_TW") || language.contains("zh_CN") || language.contains("zh_HK")){
            return true;
        }else{
            return false;
        }
    }

    // whether this app's process is running in the foreground
    public static boolean isForeground(Context context) {
        // Looks for the process named exactly like the package, ignoring case, and reports whether
        // its importance is IMPORTANCE_FOREGROUND. Processes with suffixed names do not match. A
        // null or empty list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        if (procList == null || procList.isEmpty()) {
            return false;
        }                
        for (ActivityManager.RunningAppProcessInfo process : procList) {
            if (context.getPackageName().equalsIgnoreCase(process.processName)) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
                // The first matching process decides the result, even when it is not in the
                // foreground.
                return false;
            }
        }
        return false;
    }

    // if the sleep hour is 0-20 and the data hour is 20-23, move dataDate back one day
    public static String checkSleepTime(String sleepTime,String dataDate)
    {
        // A sleep time without a colon leaves dataDate unchanged. dataDate itself is not checked,
        // so it must hold a colon with two hour digits before it.
        if(sleepTime==null || !sleepTime.contains(":")){
            return dataDate;
        }

        // Takes the two characters before the last colon as the hour. In a "yyyy-MM-dd HH:mm"
        // value that colon sits between HH and mm. A one-digit hour such as "2:30" puts the start
        // at -1, which substring rejects.
        int data_hour_pos=dataDate.lastIndexOf(":")-2;
        String data_hour=dataDate.substring(data_hour_pos,dataDate.lastIndexOf(":"));
        int sleep_hour_pos=sleepTime.lastIndexOf(":")-2;
        String sleep_hour=sleepTime.substring(sleep_hour_pos,sleepTime.lastIndexOf(":"));
        if(sleep_hour==null){
            return dataDate;
        }

        int dataHour=Integer.parseInt(data_hour);
        int sleepHour=Integer.parseInt(sleep_hour);
        // Example: sleep hour 2 and data hour 21 meet both ranges, so the date moves back one day
        // and the time stays 21:40. Sleep hour 21 or data hour 19 leaves it unchanged.
        if(sleepHour>=0 && sleepHour<=20 && dataHour>=20 && dataHour<=23){
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                    calendar.setTime(sdf.parse(dataDate));//use dataDate 
            } catch (ParseException e) {
                    e.printStackTrace();
            }
            // Calendar.add crosses month and year ends, so the first day of a month becomes the
            // last day of the one before.
            calendar.add(Calendar.DATE, - 1);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The result keeps the "yyyy-MM-dd HH:mm" form of the input.
            dataDate =formatter.format(calendar.getTime());
        }
        return dataDate;
    }


    // if the sleep hour is before 20:00, change sleepDate to the previous day
    public static String checkSleepDate(String sleepDate)
    {
        // A null value or one without a colon is returned unchanged. Any other value comes back as
        // a date only.
        if(sleepDate==null || !sleepDate.contains(":")){
            return sleepDate;
        }

        // Uses the same rule as checkSleepTime: the two characters before the last colon are the
        // hour.
        int sleep_hour_pos=sleepDate.lastIndexOf(":")-2;
        String sleep_hour=sleepDate.substring(sleep_hour_pos,sleepDate.lastIndexOf(":"));
        if(sleep_hour==null){
            return sleepDate;
        }

        Calendar calendar = Calendar.getInstance();
        // Only the date part is parsed; DateFormat.parse(String) ignores the trailing time text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
                calendar.setTime(sdf.parse(sleepDate));//use sleepDate 
        } catch (ParseException e) {
                e.printStackTrace();
        }
        // Example: hour 19 -> the previous day; hour 22 -> the same day. The cutoff is 20:00, and
        // hour 20 counts as the same day.
        if(Integer.parseInt(sleep_hour)<20){
            calendar.add(Calendar.DATE, - 1);
        }
        // The result has no trailing space, unlike getSimpleDateString, so it does not match the
        // per-day key suffixes without adding one.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        sleepDate =formatter.format(calendar.getTime());
        return sleepDate;
    }

    /**
     * Returns null until saveSleepUpload_Date has written this key.
     */
    static String getSleepUpload_Date(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE);
        String sleep_upload_date=prefs.getString("sleep_upload_date", null);
        return sleep_upload_date;
    }

    /**
     * Returns null until saveSleepYesterdayUpload_Date has run.
     */
    public static String getSleepYesterdayUpload_Date(Context context) // sleep_yesterday_upload_date
    {
        SharedPreferences prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE);
        String sleep_yesterday_upload_date=prefs.getString("sleep_yesterday_upload_date", null);
        return sleep_yesterday_upload_date;
    }

    /**
     * Returns null until saveSleepBeforeYesterdayUpload_Date has run.
     */
    static String getSleepBeforeYesterdayUpload_Date(Context context) // sleep_before_yesterday_upload_date
    {
        SharedPreferences prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE);
        String sleep_before_yesterday_upload_date=prefs.getString("sleep_before_yesterday_upload_date", null);
        return sleep_before_yesterday_upload_date;
    }

    /**
     * Stores the text unchanged; the getter gives back exactly this string.
     */
    static void saveSleepUpload_Date(Context context,String sleep_upload_date) { //sleep Date
        SharedPreferences.Editor prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE).edit();
        prefs.putString("sleep_upload_date", sleep_upload_date);
        prefs.apply();
    }

    /**
     * Pairs with getSleepYesterdayUpload_Date.
     */
    public static void saveSleepYesterdayUpload_Date(Context context,String sleep_yesterday_upload_date) { //sleep Date
        SharedPreferences.Editor prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE).edit();
        prefs.putString("sleep_yesterday_upload_date", sleep_yesterday_upload_date);
        prefs.apply();
    }

    /**
     * Pairs with getSleepBeforeYesterdayUpload_Date.
     */
    static void saveSleepBeforeYesterdayUpload_Date(Context context,String sleep_before_yesterday_upload_date) { //sleep Date
        SharedPreferences.Editor prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE).edit();
        prefs.putString("sleep_before_yesterday_upload_date", sleep_before_yesterday_upload_date);
        prefs.apply();
    }
    
    /**
     * Returns null until saveStepUpload_Date has run.
     */
    static String getStepUpload_Date(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE);
        return prefs.getString("step_upload_date", null);
    }

    /**
     * Returns null until saveStepYesterdayUpload_Date has run.
     */
    public static String getStepYesterdayUpload_Date(Context context) // step_yesterday_upload_date
    {
        SharedPreferences prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE);
        return prefs.getString("step_yesterday_upload_date", null);
    }

    /**
     * Writes the key read by getStepUpload_Date.
     */
    static void saveStepUpload_Date(Context context,String step_upload_date) {//step_upload_date
        SharedPreferences.Editor prefs;
        myDebug("saveStepUpload_Date date="+step_upload_date); 
        prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE).edit();
        prefs.putString("step_upload_date", step_upload_date); 
        prefs.apply();
    }

    /**
     * Writes the key read by getStepYesterdayUpload_Date.
     */
    public static void saveStepYesterdayUpload_Date(Context context,String step_yesterday_upload_date) {//step_yesterday_upload_date
        SharedPreferences.Editor prefs;
        myDebug("saveStepYesterdayUpload_Date date="+step_yesterday_upload_date);
        prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE).edit();
        prefs.putString("step_yesterday_upload_date", step_yesterday_upload_date); 
        prefs.apply();
    }

    /**
     * Lives in "weatherPref" next to the fields written by saveWeather.
     */
    public static void saveWeatherPM25(Context context,int pm25) {
        myDebug("saveWeatherPM25()...");
        SharedPreferences.Editor prefs = context.getSharedPreferences("weatherPref", Context.MODE_PRIVATE).edit();
        prefs.putInt("pm2.5", pm25);
        prefs.apply();
    }

    /**
     * Returns -1 when no value has been saved.
     */
    public static int getWeatherPM25(Context context) {
        WeatherItem weather=new WeatherItem();
        SharedPreferences prefs = context.getSharedPreferences("weatherPref", Context.MODE_PRIVATE);
        return prefs.getInt("pm2.5",-1);
    }

    /**
     * Writes the city, temperature and weather id in one edit and raises the saved-weather counter
     * by one.
     */
    public static void saveWeather(Context context,WeatherItem item) {
        myDebug("saveWeather()...");
        SharedPreferences.Editor prefs = context.getSharedPreferences("weatherPref", Context.MODE_PRIVATE).edit();
        prefs.putString("city", item.getCity());
        prefs.putString("temp", item.getTemp());
        prefs.putInt("weatherid", item.getWeatherId());
        // The current count is read before the edit is applied, so each call stores the previous
        // value plus one.
        int weather_count = getWeatherCount(context);
        prefs.putInt("weather_count", weather_count+1);
        prefs.apply();
    }

    // number of times weather data has been saved
    static int getWeatherCount(Context context) {
        // The count is 0 before any saveWeather call.
        WeatherItem weather=new WeatherItem();
        SharedPreferences prefs = context.getSharedPreferences("weatherPref", Context.MODE_PRIVATE);
        int count=prefs.getInt("weather_count",0);
        return count;
    }

    /**
     * Builds a fresh item from the stored fields. Before any save it holds city null, temp "0" and
     * weather id 0.
     */
    public static WeatherItem getWeather(Context context) {
        WeatherItem weather=new WeatherItem();
        SharedPreferences prefs = context.getSharedPreferences("weatherPref", Context.MODE_PRIVATE);
        weather.setCity(prefs.getString("city",null));
        weather.setTemp(prefs.getString("temp","0"));
        weather.setWeatherId(prefs.getInt("weatherid",0));
        return weather;
    }
 
    /**
     * Each interval is stored under its name plus simpleDate. For getSleepInterval to find it,
     * simpleDate must equal getSimpleDateString for that day, trailing space included.
     */
    public static void saveSleepInterval(Context context, SleepIntervalItem sleep_interval,String simpleDate) {// Keys are followed by date
        myDebug("saveSleepInterval() simpleDate="+simpleDate);
        myDebug("saveSleepInterval() get_fall_asleep_interval="+sleep_interval.get_fall_asleep_interval());
        myDebug("saveSleepInterval() get_wakeup_interval="+sleep_interval.get_wakeup_interval());
        myDebug("saveSleepInterval() get_sleep_interval="+sleep_interval.get_sleep_interval());
        SharedPreferences.Editor prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE).edit();
        prefs.putString("fall_asleep_interval"+simpleDate, sleep_interval.get_fall_asleep_interval());
        prefs.putString("wakeup_interval"+simpleDate, sleep_interval.get_wakeup_interval());
        prefs.putString("sleep_interval"+simpleDate, sleep_interval.get_sleep_interval());
        prefs.apply();
    }

    /**
     * Rebuilds the intervals saved for the given day. Each missing value defaults to "0", and a
     * null date turns the suffix into "0".
     */
    static SleepIntervalItem getSleepInterval(Context context, java.util.Date date) { //Keys are followed by date
        String simpleDate=Utils.getSimpleDateString(date);
        SleepIntervalItem sleep_interval=new SleepIntervalItem();
        SharedPreferences prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE);
        sleep_interval.set_fall_asleep_interval(prefs.getString("fall_asleep_interval"+simpleDate,"0"));
        sleep_interval.set_wakeup_interval(prefs.getString("wakeup_interval"+simpleDate,"0"));
        sleep_interval.set_sleep_interval(prefs.getString("sleep_interval"+simpleDate,"0"));
        return sleep_interval;
    }

    // save step summary information
   public static void saveStepInterval(Context context, String maxstep_and_percent, String step_date_simpleDate) { // step Date
    // One string per day, stored under "step_summary_percent" plus the given date suffix.
    SharedPreferences.Editor prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE).edit();
    prefs.putString("step_summary_percent"+step_date_simpleDate, maxstep_and_percent);
    prefs.apply();
}

    // get step summary information
static String getStepInterval(Context context, java.util.Date date) { //step date
        // Builds the same suffix form that saveStepInterval callers must use.
        String simpleDate=Utils.getSimpleDateString(date);//step date
        SharedPreferences prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE);
        String step_value =prefs.getString("step_summary_percent"+simpleDate,"0");
        // A stored value that contains the text "null" anywhere is reported as "0", like a missing
        // one.
        if(step_value.contains("null")){
            step_value ="0";
        }
        return step_value;
    }

    /**
     * Reads the goal from "shar_gofit" and falls back to 8000 when it is unset.
     */
    public static int getGoalStep(Context context) { 
        int step=8000;
        SharedPreferences prefs = context.getSharedPreferences("shar_gofit", Context.MODE_PRIVATE);
        step=prefs.getInt("str_Aims_StepsNumber_key",8000);
        return step;
    }

    // store the status of all day heartrate
    public static boolean getOtherset_HeartRateAllDay(Context context) { 
        boolean AllDay=false;
        SharedPreferences prefs = context.getSharedPreferences("devicePref", Context.MODE_PRIVATE);
        // Gives false until saveOtherset_HeartRateDay writes true.
        AllDay=prefs.getBoolean("otherset_heartrate_allday",false);
        return AllDay;
    }

    /**
     * Writes the key read by getOtherset_HeartRateAllDay.
     */
    public static void saveOtherset_HeartRateDay(Context context, boolean AllDay) { 
        SharedPreferences.Editor prefs = context.getSharedPreferences("devicePref", Context.MODE_PRIVATE).edit();
        prefs.putBoolean("otherset_heartrate_allday", AllDay);
        prefs.apply();
    }

/**
 * Gives false until saveOtherset_Weather writes true.
 */
public static boolean getOtherset_Weather(Context context) { //store the status of Weather
        boolean weather=false;
        SharedPreferences prefs = context.getSharedPreferences("devicePref", Context.MODE_PRIVATE);
        weather=prefs.getBoolean("otherset_weather",false);
        return weather;
    }

/**
 * Writes the flag read by getOtherset_Weather.
 */
public static void saveOtherset_Weather(Context context, boolean weather) { //store the status of Weather
        SharedPreferences.Editor prefs = context.getSharedPreferences("devicePref", Context.MODE_PRIVATE).edit();
        prefs.putBoolean("otherset_weather", weather);
        prefs.apply();
    }

/**
 * Returns null until saveWeatherWOEID has run.
 */
public static String getWeatherWOEID(Context context) { //store the value of WOEID
        String woeid=null;
        SharedPreferences prefs = context.getSharedPreferences("devicePref", Context.MODE_PRIVATE);
        woeid=prefs.getString("weather_woeid",null);
        return woeid;
    }
/**
 * Writes the key read by getWeatherWOEID.
 */
public static void saveWeatherWOEID(Context context, String woeid) { 
        SharedPreferences.Editor prefs = context.getSharedPreferences("devicePref", Context.MODE_PRIVATE).edit();
        prefs.putString("weather_woeid",woeid);
        prefs.apply();
    }

/**
 * Returns null until saveWeatherWOEID_City has run.
 */
public static String getWeatherWOEID_City(Context context) { //store the value of WOEID
        String woeid_city=null;
        SharedPreferences prefs = context.getSharedPreferences("devicePref", Context.MODE_PRIVATE);
        woeid_city=prefs.getString("weather_woeid_city",null);
        return woeid_city;
    }
/**
 * Writes the key read by getWeatherWOEID_City.
 */
public static void saveWeatherWOEID_City(Context context, String woeid_city) { //store the value of WOEID
        SharedPreferences.Editor prefs = context.getSharedPreferences("devicePref", Context.MODE_PRIVATE).edit();
        prefs.putString("weather_woeid_city",woeid_city);
        prefs.apply();
    }

/**
 * Returns null until saveWeatherWOEID_State has run.
 */
public static String getWeatherWOEID_State(Context context) { //store the value of WOEID
        String woeid_state=null;
        SharedPreferences prefs = context.getSharedPreferences("devicePref", Context.MODE_PRIVATE);
        woeid_state=prefs.getString("weather_woeid_state",null);
        return woeid_state;
    }
/**
 * Writes the key read by getWeatherWOEID_State.
 */
public static void saveWeatherWOEID_State(Context context, String woeid_state) { 
        SharedPreferences.Editor prefs = context.getSharedPreferences("devicePref", Context.MODE_PRIVATE).edit();
        prefs.putString("weather_woeid_state",woeid_state);
        prefs.apply();
    }

/**
 * Writes a fixed marker, after which isFirsttimeLaunch reports false.
 */
public static void saveFirsttimeLaunch(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE).edit();
        prefs.putString("firsttime_home_launch","firsttime_home_launch");
        prefs.apply();
    }

/**
 * True only while the key is absent; any stored string counts as already launched.
 */
public static Boolean isFirsttimeLaunch(Context context) {
        String firsttimeLaunch=null;
        SharedPreferences prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE);
        firsttimeLaunch=prefs.getString("firsttime_home_launch",null);
            return firsttimeLaunch == null ;
    }

/**
 * Writes the marker checked by isFirsttimeQaLaunch.
 */
public static void saveFirsttimeQALaunch(Context context) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE).edit();
        prefs.putString("firsttime_qa_launch","firsttime_qa_launch");
        prefs.apply();
    }

/**
 * False only when the stored value equals the marker exactly; an absent or different value gives
 * true.
 */
public static Boolean isFirsttimeQaLaunch(Context context) {
        String firsttimeQaLaunch=null;
        SharedPreferences prefs = context.getSharedPreferences("historyPref", Context.MODE_PRIVATE);
        firsttimeQaLaunch=prefs.getString("firsttime_qa_launch",null);
        if(firsttimeQaLaunch!=null && firsttimeQaLaunch.equals("firsttime_qa_launch")){
            if(firsttimeQaLaunch.equals("firsttime_qa_launch"))
                return false;
            else 
                return true;
        }else
            return true;
    }

/**
 * Reads from "shar_gofit" and returns null when unset.
 */
public static String getCompanyID(Context context) { 
        String ComanyID;
        SharedPreferences prefs = context.getSharedPreferences("shar_gofit", Context.MODE_PRIVATE);
        ComanyID=prefs.getString("str_CompanyId_key",null);
        return ComanyID;
}

// find attribute value in xml text
public static String getAttributeValue(String key, String str) {
        // Only the first occurrence of key is used. A null str throws before this check.
        if (!str.contains(key)) {
            return null;
        }
        String result = null;
        // Skips the key plus one character, meant to be the opening quote after "=". Example: key
        // "id=" in <a id="42">: start = 3 + 3 + 1 = 7, end is the next quote at 9, result "42". A
        // key without "=" lands on the quote itself and yields "".
        int start = str.indexOf(key) + key.length() + 1;
        // If no closing quote follows, end is -1 and substring throws.
        int end = str.indexOf("\"", start);
        result = str.substring(start, end);
        return result;
    }

    /**
     * Message strings are still built at each call site even while logging is off.
     */
    public static void myDebug(String message)
    {
        if(Utils.MY_DEBUG  ){
            Log.d("gofit", message);
        }
    }    
}
