/*
 * Shows blood-oxygen readings: a summary card for the first record the history query returns, a
 * seven-slot bar chart of up to seven records, measure start and stop, and a spoken readout.
 * setRecord drives the display. It reloads mData and updates OxygenSummary, and only when a record
 * exists it calls setLastStatistics to fill the chart from that same list. The bound colors,
 * drawables and views must already be in place when the constructor body runs, and the
 * constructor's final setRecord(null) produces the first display.
 */
package com.dalvavo.gofit.charts;

import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 血氧的图表
 *
 */

public class OxygenChart extends ChartRecord
{
    @BindColor(R.color.colorAlphaAccent)
    int colorMain;
    @BindColor(R.color.cardview_dark_background)
    int colorAccent;

    @BindDrawable(R.id.btn_no_arrow)
    Drawable blood_oxygen;
    @BindDrawable(R.id.chartcompare)
    Drawable recording;

    @BindView(R.id.indicator)
    ImageView indicator;                // 指示器
    @BindView(R.id.btn_submit)
    ImageView btn_submit;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.chartsummary)
    BarChart chartsummary;              // 血氧统计图表

    @BindView(R.id.tvTTS)
    ImageView tvTTS;                    // 血氧TTS

    /**
     * Wraps chartsummary with a RecordFormatter, whose labels setLastStatistics replaces on each
     * refresh.
     */
    private ChartHelper mChartHelper;
    private OxygenSummary mSummary;
    /**
     * Holds the latest query result; setRecord and onClick both overwrite it.
     */
    private ArrayList<IntValue> mData;


    public OxygenChart(AppCompatActivity activity) {
        super(activity, R.string.bloodoxygen_title);
        titleicon.setImageDrawable(blood_oxygen);
        btn_date.setImageDrawable(recording);

        mChartHelper = new ChartHelper(chartsummary, new ChartHelper.RecordFormatter(), colorMain);
        mSummary = new OxygenSummary(activity.findViewById(R.id.oxygensummary), R.string.bloodoxygen_title);

        // 初始化显示
        setRecord(null);
    }

    @Override
    public void setRecord(String strDate)
    {
        //更新数据并显示
        mChartHelper.reset();
        // The reset above runs on every call, even when no record is found, in which case no new
        // data set is added afterwards.
        mData = getHistoryHelper().getOxygens(getAct(), strDate);

        IntValue oxygen = null;
        if (mData != null && mData.size() > 0)
            oxygen = mData.get(0);

        // With no record the summary gets value 0 and time 0, and setLastStatistics is skipped, so
        // it never sees an empty mData.
        if (oxygen == null)
        {
            mSummary.setSummary(0, 0);
        } else {
            mSummary.setSummary(oxygen.getValue(), oxygen.getMeasureTime());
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
        // The base start runs before the device is told to measure oxygen; helper must be non-null
        // here.
        super.startMeasure(helper);
        helper.startMeasureOxygen();
        showInfo(info_measureduration);
    }

    @Override
    protected void stopMeasure()
    {
        // The dialog is closed and the base stop runs before the device call; when getHelper()
        // returns null only the UI side stops.
        dismissDialog();
        super.stopMeasure();
        DeviceHelper helper = getHelper();
        if (helper != null)
            helper.stopMeasureOxygen();
    }

    /**
     * Builds seven bars in reverse of mData's order: slot i reads mData[6 - i], so mData[0] lands
     * in the last slot. With three records, slots 0 to 3 get an empty label and value 0, slot 4
     * gets mData[2], slot 5 mData[1] and slot 6 mData[0]. Records past index 6 are not shown. If
     * the formatter is not a RecordFormatter, valuesAccent stays empty and an empty data set is
     * still passed to setData.
     */
    private void setLastStatistics()
    {
        int index1 = 0;
        IAxisValueFormatter formater = mChartHelper.getFormaterValue();
        ArrayList<Pair<Integer, Integer>> valuesAccent = new ArrayList<>(7);
        if (formater instanceof ChartHelper.RecordFormatter)
        {
            String[] strings = new String[7];
            for(int i=0;i<7;i++)
            {
                index1 = 6 - i;
                if (index1 < mData.size())
                {
                    IntValue json = mData.get(index1);
                    // The slot label is the record's own toString.
                    strings[i] = json.toString();
                    valuesAccent.add(new Pair<>(Utils.getX(i), json.getValue()));
                } else {
                    strings[i] = "";
                    valuesAccent.add(new Pair<>(Utils.getX(i), 0));
                }
            }
            ((ChartHelper.RecordFormatter) formater).setValue(strings);
        }
        mChartHelper.setData(new IBarDataSet[]{ mChartHelper.getDataSet(valuesAccent, colorAccent, colorAccent) });
    }

    @OnClick(R.id.tvTTS)
    void onClick(View v)
    {
        int id = v.getId();
        if (R.id.tvTTS == id)
        {
            // Reloads with a null date whatever date setRecord last used, and replaces mData with
            // that result; 0 is spoken when nothing is found.
            mData = getHistoryHelper().getOxygens(getAct(), null);
            IntValue value = null;
            if (mData != null && mData.size() > 0)
                value = mData.get(0);
            DeviceHelper.bloodOxygenTTS(value != null ? value.getValue() : 0);
        }
    }
}
