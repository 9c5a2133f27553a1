/*
 * Fills a heart-rate summary panel with a session's start and end times, its highest and lowest
 * readings, a count label and a bar chart. The constructor sets up the chart axes once. The
 * overloads that take a record reset the chart and then either draw the record or, for null, write
 * zero defaults. The other overloads look the record up first. The overload taking a maximum heart
 * rate also returns five per-zone counts to its caller.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DynamicHeartrareSummary extends SummaryBase {

    @BindView(com.dalvavo.gofit.R.layout.item_qalist)
    TextView heartrate_max;
    @BindView(com.dalvavo.gofit.R.layout.list_announce)
    TextView heartrate_min;
    @BindView(com.dalvavo.gofit.R.layout.fragment_group_qrcode)
    TextView endtime;
    @BindView(R.id.starttime)
    TextView starttime;
    @BindView(com.dalvavo.gofit.R.layout.activity_tips)
    BarChart chartsummary;
    @BindColor(com.dalvavo.gofit.R.color.colorAlphaAccent)
    int colorMain;

    private ChartHelper mChartHelper;
    private String mTarget;

    public DynamicHeartrareSummary(View root,int id,ChartActivity.ChartType mChartType) {
        super(root,id,mChartType);
        mChartHelper = new ChartHelper(chartsummary);
        mChartHelper.setXAxis(0,null,false,colorMain);
        mChartHelper.setYAxis(4,true,true,colorMain,200,15,  false, new ChartHelper.HeartFormatter());
    }

    public void setSummary(String target, HistoryHelper mHistoryHelper, Context context){
        mTarget = target;
        ExHeartrate data = mHistoryHelper.getSportHeartrate(context,mTarget);
        setSummary(data);
    }

    public void setSummary(ExHeartrate data){
        mChartHelper.reset();
        if(data!=null){
            setSummaryByHeartrate(data);
            setStatistics(data);
        }else{
            setDefault();
        }
    }

    public void setSummary(HistoryHelper mHistoryHelper, Context act) {
        ArrayList<ExHeartrate> heartrates = mHistoryHelper.getSportHeartrate(act);
        // With a null or empty list, or a null first entry, nothing is reset and the panel keeps
        // what it showed before.
        if(heartrates!=null && heartrates.size()>0){
            ExHeartrate data = heartrates.get(0);
            if(data!=null)
                setSummary(data);
        }
    }


    public  int[] setSummary(ExHeartrate data,int MaxHeartrate){
        mChartHelper.reset();
        if(data!=null){
            setSummaryByHeartrate(data);
            return setStatistics(data,MaxHeartrate);
        }else{
            setDefault();
            return null;
        }

    }

    @Override
    public void destory() {
        mChartHelper.reset();
    }

    private void setDefault(){
        starttime.setText("00:00");
        endtime.setText("00:00");
        heartrate_max.setText(String.valueOf(0));
        heartrate_min.setText(String.valueOf(0));
    }
    private void setSummaryByHeartrate(ExHeartrate data){
        Date inputdate = new Date(data.getMeasureTime());
        setDateByFormat(Consts.HISTORYDATETIMEFORMAT,inputdate );

        // The formatter uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(Consts.TIMEFORMAT);
        starttime.setText(format.format(new Date(data.getMeasureTime())));
        // Duration is counted in minutes, so a session starting at 10:00 with duration 45 ends at
        // 10:45.
        endtime.setText(format.format(new Date(data.getMeasureTime() + data.getDuration() * 60 * 1000)));
        heartrate_max.setText(String.valueOf(data.getMax()));
        heartrate_min.setText(String.valueOf(data.getMin()));
    }
    private void setStatistics(ExHeartrate data){
        int duration = data.getDuration();
        count.setText(data.toString());
        // A non-positive duration leaves the chart empty after the earlier reset.
        if(duration<=0)
            return;

        // Bars are spaced by XMAX/(duration+1) in float arithmetic, so a 34-minute session gets
        // 70/35 = 2.0 per step.
        ArrayList<android.util.Pair<Integer, Integer>> statics = Utils.getSummaryStatus(data.getData(),Consts.XMAX/(duration+1));
        mChartHelper.setData(true,new IBarDataSet[]{mChartHelper.getDataSet(statics,colorMain,colorMain)});
    }

    private  int[] setStatistics(ExHeartrate data,int MaxHeartrate){
        int duration = data.getDuration();
        count.setText(data.toString());
        // Returning null here makes DailyHeartrateChart.setRecord show the zero summary.
        if(duration<=0)
            return null;

        // The five-slot array goes into Utils.getSummaryStatus along with the samples and the
        // maximum heart rate. The same array is what the caller receives, with one slot per zone
        // bar.
        int[] statics = new int[5];
        mChartHelper.setData(new IBarDataSet[]{mChartHelper.getDataSet(Utils.getSummaryStatus(statics,data.getData(),MaxHeartrate,Consts.XMAX/(duration+1)),colorMain,colorMain)});
        return statics;
    }
}
