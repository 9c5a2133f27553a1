/*
 * Shows blood-pressure readings: a summary of the first record the history query returns and a
 * seven-slot chart with two data sets, systolic and diastolic, plus measure start and stop and a
 * spoken readout. setRecord reloads mData through getHelper().getHistory() and updates
 * PressureSummary. Only when a record exists does it call setLastStatistics, which fills the chart
 * from that same list. The constructor ends with setRecord(null) for the first display.
 */
package com.dalvavo.gofit.charts;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;

/**
 *
 * 血压的图表
 */

public class PressureChart extends ChartRecord {
    @BindColor(R.color.colorAlphaAccent)
    int colorMain;
    @BindColor(R.color.cardview_dark_background)
    int colorAccent;
    @BindColor(R.color.colorAccent)
    int colorHighlight;

    @BindDrawable(R.id.btn_openstore_ok)
    Drawable blood_pressure;
    @BindDrawable(R.id.chartcompare)
    Drawable recording;

    @BindView(R.id.chartsummary)
    BarChart chartsummary;                  // 血压统计图表

    @BindView(R.id.tvTTS)
    ImageView tvTTS;                        // 血压TTS

    private ChartHelper mChartHelper;
    private PressureSummary mSummary;
    /**
     * Latest query result; both setRecord and onClick replace it.
     */
    private ArrayList<ExPressure> mData;

    public PressureChart(AppCompatActivity activity)
    {
        super(activity, R.string.bloodpressure_title);
        titleicon.setImageDrawable(blood_pressure);
        btn_date.setImageDrawable(recording);

        mChartHelper = new ChartHelper(chartsummary, new ChartHelper.RecordFormatter(), colorMain);
        mSummary = new PressureSummary(activity.findViewById(R.id.pressuresummary), R.string.bloodpressure_title);
        //初始化血压图表
        setRecord(null);
    }

    @Override
    public void setRecord(String strDate)
    {
        // History is reached through getHelper(), which must be non-null here; stopMeasure, by
        // contrast, checks it for null.
        Log.d("more","PressureChart, setRecord");
        //更新数据并显示
        mChartHelper.reset();
        // 显示血压统计图
        mData = getHelper().getHistory().getBloodPressure(getAct(), strDate);

        ExPressure pressure = null;
        if (mData != null && mData.size() > 0)
            pressure = mData.get(0);

        // With no record the summary gets 0/0 at time 0, and the chart gets no new data after the
        // reset.
        if (pressure == null)
        {
            mSummary.setSummary(0, 0, 0);
        } else {
            mSummary.setSummary(pressure.getSbp(), pressure.getDbp(), pressure.getMeasureTime());
            setLastStatistics();
        }
    }

    @Override
    ChartActivity.ChartType getChartType() {
        return mSummary.getChartType();
    }

    @Override
    protected void startMeasure(DeviceHelper helper)
    {
        // The base start runs before the device call; helper must be non-null.
        super.startMeasure(helper);
        helper.startMeasurePressure();
        // 显示提示信息
        showInfo(info_measureduration);
    }

    @Override
    protected void stopMeasure()
    {
        // The dialog is closed and the base stop runs first; the device call is skipped when
        // getHelper() returns null.
        dismissDialog();
        super.stopMeasure();
        DeviceHelper helper = getHelper();
        if (helper != null)
            helper.stopMeasurePressure();
    }

    /**
     * Slot i takes mData[6 - i], so mData[0] ends up in the last slot. Each slot adds systolic to
     * valuesAccent and diastolic to valuesHighlight, both at the same x from Utils.getX(i). With
     * two records, slots 0 to 4 are empty zeros, slot 5 is mData[1] and slot 6 is mData[0].
     * Entries past index 6 are ignored. Without a RecordFormatter both lists stay empty.
     */
    private void setLastStatistics()
    {
        int index_xy = 0;
        IAxisValueFormatter formater = mChartHelper.getFormaterValue();

        ArrayList<Pair<Integer, Integer>> valuesAccent = new ArrayList<>(7);
        ArrayList<Pair<Integer, Integer>> valuesHighlight = new ArrayList<>(7);
        if (formater instanceof ChartHelper.RecordFormatter)
        {
            String[] strings = new String[7];
            for(int i=0;i<7;i++)
            {
                index_xy = 6 - i;
                if (index_xy < mData.size())
                {
                    ExPressure pressure = mData.get(index_xy);
                    // The label is the record's own toString, such as "120/80".
                    strings[i] = pressure.toString();
                    valuesAccent.add(new Pair<>(Utils.getX(i), pressure.getSbp()));
                    valuesHighlight.add(new Pair<>(Utils.getX(i), pressure.getDbp()));
                } else {
                    strings[i] = "";
                    valuesAccent.add(new Pair<>(Utils.getX(i), 0));
                    valuesHighlight.add(new Pair<>(Utils.getX(i), 0));
                }
            }
            ((ChartHelper.RecordFormatter) formater).setValue(strings);
        }
        // Systolic comes first in colorAccent and diastolic second in colorHighlight.
        mChartHelper.setData(new IBarDataSet[]{
                mChartHelper.getDataSet(valuesAccent, colorAccent, colorAccent),
                mChartHelper.getDataSet(valuesHighlight, colorHighlight, colorHighlight) });
    }

    @OnClick(R.id.tvTTS)
    void onClick(View v)
    {
        int id = v.getId();
        if (R.id.tvTTS == id)
        {
            // Always queries with a null date and overwrites mData; with no record both spoken
            // values are 0.
            mData = getHelper().getHistory().getBloodPressure(getAct(), null);
            ExPressure pressure = null;
            if (mData != null && mData.size() > 0)
                pressure = mData.get(0);

            if (pressure == null)
                DeviceHelper.bloodPressureTTS(0, 0);
            else
                DeviceHelper.bloodPressureTTS(pressure.getSbp(), pressure.getDbp());
        }
    }

}
