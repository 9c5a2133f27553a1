/*
 * Fills one page of the sleep chart screen from a Sleep record. setSummary(Date...) loads the
 * record through HistoryHelper for that date and passes it to setSummary(Sleep...). That method
 * writes the total, deep, light and awake durations and the bedtime and wake time into the bound
 * TextViews, redraws the range chart through setSleepRange and, when asked, speaks or shows a
 * summary. setSleepRange turns each SleepDetail into a run of bar points via addrecord, one data
 * set per sleep type. The chart helper built in the constructor is shared state that is reset when
 * there is no data and by destory.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepSummary extends SummaryBase implements View.OnTouchListener {


    @BindView(R.id.chartsleeprange)
    BarChart chartsleeprange;
    @BindView(R.id.count2)
    TextView count2;
    @BindView(R.id.starttime)
    TextView starttime;
    @BindView(R.id.endtime)
    TextView endtime;
    @BindView(R.id.deephour)
    TextView deephour;
    @BindView(R.id.deepminutes)
    TextView deepminutes;
    @BindView(R.id.soberhour)
    TextView soberhour;
    @BindView(R.id.soberminutes)
    TextView soberminutes;
    @BindView(R.id.lighthour)
    TextView lighthour;
    @BindView(R.id.lightminutes)
    TextView lightminutes;
    @BindDimen(R.dimen.offsety) int offsety;
    @BindDimen(R.dimen.txtfourth) int txtfourth;
    @BindDrawable(R.drawable.sleeping_time) Drawable sleeping_time;
    @BindString(R.string.default_value) String default_value;
    @BindColor(R.color.colorAccent) int colorAccent;
    @BindColor(R.color.colorMain) int colorMain;
    @BindColor(R.color.colorHighlight) int colorHighlight;

    /**
     * Date of the last requested summary; null until setSummary(Date...) runs and again after
     * destory, and while null the date label is left unchanged.
     */
    private Date mDate;
    private final ChartHelper mChartSleepRange;

    /**
     * chartsleeprange and the bound resources must already be set when this body runs, since the
     * chart helper and marker are built from them here.
     */
    public SleepSummary(View rootView, int pos) {
        super(rootView, pos, ChartActivity.ChartType.Sleep);
        Log.d("more", "SleepSummary, SleepSummary");
        mChartSleepRange= new ChartHelper(chartsleeprange);
        mChartSleepRange.setXAxis_sleep(0,null,false, colorMain);
        mChartSleepRange.setYAxis(0, false, false, colorMain, 0, 80, false, null);
        // Touch events on the chart go to onTouch below.
        mChartSleepRange.enableTouch(this);
        TxtImageMarker marker = new TxtImageMarker(rootView.getContext(),
                R.drawable.sleeping_time,
                colorHighlight,
                txtfourth,
                sleeping_time,
                -40,
                offsety);
        marker.setChartView(chartsleeprange);
        mChartSleepRange.setMarker(marker);
    }

    public Date getDate(){
        return mDate;
    }

    /**
     * mDate is stored before loading, so getDate reflects the request even when no sleep record
     * exists and the view is blanked.
     */
    public void setSummary(Date date, HistoryHelper historyHelper, Context context, boolean isReadAloud){
        Log.d("more", "SleepSummary, setSummary");
        mDate=date;
        Sleep summary = historyHelper.getSleep(context,mDate);
        if (summary==null)
            Log.e("setSummary getSleep", "=null");
        setSummary(summary, context, isReadAloud);
    }
    /**
     * Start and end labels get their defaults first and are overwritten only when the record has
     * details, so a record without details still shows the default bedtime and wake time.
     */
    public void setSummary(Sleep summary, Context context, Boolean isReadAloud){
        Log.d("more", "SleepSummary, setSummary2");
        if (mDate!=null){
            setDateByFormat("yyyy-MM-dd",mDate);
        }
        starttime.setText(R.string.sleep_default_gotobed);
        endtime.setText(R.string.sleep_default_getup);
        int deep_h=0;
        int deep_m=0;
        int light_h=0;
        int light_m=0;
        int sober_h=0;
        int sober_m=0;
        Pair<String, String> ts=null;
        // With no record every number shows default_value and the chart is cleared, so no value
        // from an earlier date is left on screen.
        if (summary==null) {
            Log.d("more", "SleepSummary, setSummary2, sleep == null");
            count.setText(default_value);
            count2.setText(default_value);
            mChartSleepRange.reset();
            deephour.setText(default_value);
            deepminutes.setText(default_value);
            soberhour.setText(default_value);
            soberminutes.setText(default_value);
            lighthour.setText(default_value);
            lightminutes.setText(default_value);
        }else{
            Log.d("more", "SleepSummary, setSummary, sleep != null");
            // Durations are split into hours and minutes, for example a deep sleep time of 135
            // gives 2 and 15.
            deep_h=summary.getRestFullTime()/60;
            deep_m=summary.getRestFullTime()%60;
            light_h=summary.getLightTime()/60;
            light_m=summary.getLightTime()%60;
            sober_h=summary.getSoberTime()/60;
            sober_m=summary.getSoberTime()%60;
            deephour.setText(Utils.getFormatTime(deep_h));
            deepminutes.setText(Utils.getFormatTime(deep_m));
            soberhour.setText(Utils.getFormatTime(sober_h));
            soberminutes.setText(Utils.getFormatTime(sober_m));
            lighthour.setText(Utils.getFormatTime(light_h));
            lightminutes.setText(Utils.getFormatTime(light_m));
            ts=Utils.getTimes(summary.getTotalTime());
            count.setText(ts.first);
            count2.setText(ts.second);
            List<SleepDetail> sleepDetail=summary.getDetails();
            // Bedtime is the first detail's begin time and wake time is the last detail's end
            // time, so the list is read as ordered by time.
            if (sleepDetail!=null && sleepDetail.size()>0) {
                SleepDetail sdFirst = sleepDetail.get(0);
                SleepDetail sdLast = sleepDetail.get(sleepDetail.size() - 1);
                starttime.setText(Utils.getTimeFormat(sdFirst.getBTime()));
                endtime.setText(Utils.getTimeFormat(sdLast.getETime()));
            }
            setSleepRange(summary);
        }
        // ts is assigned only in the non-null branch, and the spoken text is built only when
        // summary is non-null, so ts.first and ts.second are set whenever they are read.
        if (isReadAloud) {
            String speakstring;
            if (summary!=null) {
                if (Utils.isChineseEnv())
                    speakstring = Utils.getDateTimeStringForTTS(mDate) + ",您的,總睡眠時間為," + ts.first + "小時," + ts.second + "分,深眠為,"
                            + deep_h + "小時," + deep_m + "分,淺眠為," + light_h + "小時," + light_m + "分,清醒為,"
                            + sober_h + "小時," + sober_m + "分,";
                else
                    speakstring = Utils.getDateTimeStringForTTS(mDate) + "your total sleep time is" + ts.first + "hours and" + ts.second + "minutes。"
                            + "deep sleep is" + deep_h + "hours and" + deep_m + "minutes。"
                            + "light sleep is" + light_h + "hours and" + light_m + "minutes。"
                            + "Awake time is" + sober_h + "hours and" + sober_m + "minutes。";
                DeviceHelper.tts.convertTextToSpeech(speakstring);
            }else{
                speakstring = (String) context.getString(R.string.tts_no_data);
                TTS.showDialog(speakstring);
            }
        }
    }

    @Override
    public void destory() {
        // The chart is cleared and the date dropped before the base class tears down the rest.
        mChartSleepRange.reset();
        mDate=null;
        super.destory();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift moves the highlight, to the lifted position truncated to whole
        // pixels.
        if (event.getAction()==MotionEvent.ACTION_UP){
            mChartSleepRange.setHighight((int) event.getX(), (int) event.getY());
        }
        // Returning true consumes every event, including moves and downs that change nothing.
        return true;
    }

    private void setSleepRange(Sleep summary){
        if (summary==null)
            return;
        List<SleepDetail> sleepDetail=summary.getDetails();
        if (sleepDetail!=null && sleepDetail.size()>0) {
            ArrayList<Map<String, String>> recordsLight = new ArrayList<>(sleepDetail.size());
            ArrayList<Map<String, String>> recordsDeep = new ArrayList<>(sleepDetail.size());
            ArrayList<Map<String, String>> recordsOther = new ArrayList<>(sleepDetail.size());
            String date;
            int base_time=sleepDetail.get(0).getBTime();
            int x;
            int i_bTime=0;
            int i_eTime=0;
            // Starting at Integer.MIN_VALUE ensures the first record can never be read as having
            // wrapped past midnight.
            float f_bTime=Integer.MIN_VALUE;
            float f_eTime=Integer.MIN_VALUE;
            // Scales the whole night, sleep plus awake time, to about 200 x units. For example,
            // 420 plus 60 minutes gives 200/480, about 0.417 per minute.
            float mColumn=200f/(summary.getTotalTime()+summary.getSoberTime());
            int x2;
            for (SleepDetail sd : sleepDetail) {
                date = Utils.getTimeFormat(sd.getBTime()) + "_" + Utils.getTimeFormat(sd.getETime());
                // once a time goes backwards, the record has passed midnight
                if (i_bTime==0 && f_bTime>sd.getBTime()){
                    i_bTime=1;
                }
                if (i_eTime==0 && f_eTime>sd.getETime()){
                    i_eTime=1;
                }
                // Positions are relative to the first record's start; after the wrap, a day of
                // minutes is added first. The int x is
                // multiplied by the float scale and truncated back to int.
                x=i_bTime!=0 ? sd.getBTime()+24*60-base_time : sd.getBTime()-base_time;
                x*=mColumn;
                x2=i_eTime!=0 ? sd.getETime()+24*60-base_time : sd.getETime()-base_time;
                x2*=mColumn;
                // Type 1 goes to the deep set, type 2 to the light set, and any other type to the
                // third set.
                if (sd.getType() == 1) {
                    addrecord(x, x2, recordsDeep, date);
                } else if (sd.getType() == 2) {
                    addrecord(x, x2, recordsLight, date);
                } else {
                    addrecord(x, x2, recordsOther, date);
                }
                f_bTime=sd.getBTime();
                f_eTime=sd.getETime();
            }
            // Data sets are passed in the order deep, other, light, with colors colorAccent,
            // colorMain and colorHighlight.
            mChartSleepRange.setData(false,
                    new IBarDataSet[]{
                    mChartSleepRange.getDataSet(recordsDeep, colorAccent),
                    mChartSleepRange.getDataSet(recordsOther, colorMain),
                    mChartSleepRange.getDataSet(recordsLight, colorHighlight)}
            );
        }else{
            mChartSleepRange.reset();
        }
    }

    /**
     * Emits one point every 5 units from x to x2 inclusive, all at height 70 and all labelled with
     * the record's begin_end times. For example, x 30 and x2 45 give four points at 30, 35, 40 and
     * 45, and x greater than x2 gives none.
     */
    private void addrecord(int x, int x2, ArrayList<Map<String,String>> records, String date){
        for (int j=x;j<=x2; j+=5){
            Map<String,String> map=new HashMap<String,String>();
            map.put("x",String.valueOf(j));
            map.put("y",String.valueOf(70));
            map.put("data",date);
            records.add(map);
        }
    }



}
