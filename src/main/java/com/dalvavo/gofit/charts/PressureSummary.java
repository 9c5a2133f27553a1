/*
 * Displays one blood-pressure reading as "sbp/dbp" text, its measure time, and two color charts
 * that share colorsect. Systolic is drawn against the PRESSURE_HIGH ranges with four high views,
 * and diastolic against PRESSURE_LOW with four low views. mWidth holds both charts back until the
 * first global layout on pressure_high, which replays the stored values. destory removes that
 * listener.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.dalvavo.gofit.R;

import java.util.ArrayList;
import java.util.Date;

public class PressureSummary extends SummaryBase implements ViewTreeObserver.OnGlobalLayoutListener
{
    @BindView(R.id.pressure_low_indictor)
    ImageView pressure_low_indictor;
    @BindView(R.id.colorsect)
    View colorsect;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.pressure_high_indictor)
    ImageView pressure_high_indictor;
    @BindView(R.id.pressure_high)
    View pressure_high;

    @BindViews({R.id.pressure_low_1, R.id.pressure_low_2, R.id.pressure_low_3, R.id.pressure_low_4})
    View[] pressure_lows;
    @BindViews({R.id.pressure_high_1, R.id.pressure_high_2, R.id.pressure_high_3, R.id.pressure_high_4})
    View[] pressure_highs;

    private long mTime;
    private int mSbp;
    private int mDbp;
    /**
     * A flag, not a width: 0 before the first layout pass and 1 after.
     */
    private int mWidth = 0;

    public PressureSummary(View view, int title)
    {
        super(view, title, ChartActivity.ChartType.Pressure);
        //注册布局即将显示的监听
        pressure_high.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout()
    {
        // 页面布局完成后再显示数值
        if (mWidth == 0)
        {
            // Only the first layout callback re-renders; later passes do nothing.
            mWidth = 1;
            setSummary(mSbp, mDbp, mTime);
        }
    }

    /**
     * 刷新数据并显示
     */
    void setSummary(HistoryHelper historyHelper, Context context)
    {
        Log.d("more", "PressureSummary, setSummary, 使用到了getBloodPressure");
        ArrayList<ExPressure> list = historyHelper.getBloodPressure(context, null);
        // An empty or null list, or a null first entry, leaves the stored values unchanged.
        if (list != null && list.size() > 0)
        {
            ExPressure pressure = list.get(0);
            if (pressure != null)
                setSummary(pressure.getSbp(), pressure.getDbp(), pressure.getMeasureTime());
        }
    }

    void setSummary(int sbp, int dbp, long time)
    {
        // All three fields are stored before rendering, so a later layout callback replays this
        // reading.
        mTime = time;
        mSbp = sbp;
        mDbp = dbp;
        setSummary();
    }
    void setSummary()
    {
        // A time of 0 gives the epoch date.
        setDateByFormat("yyyy-MM-dd HH:mm:ss", new Date(mTime));
        count.setText(mSbp + "/" + mDbp);
        if (mWidth > 0)
        {
            // Both charts write to the same colorsect view, and the low chart is drawn second.
            Utils.setColorChart(Consts.PRESSURE_HIGH, mSbp, pressure_high_indictor, pressure_highs, colorsect);
            Utils.setColorChart(Consts.PRESSURE_LOW, mDbp, pressure_low_indictor, pressure_lows, colorsect);
        }
    }

    @Override
    void destory()
    {
        pressure_high.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.destory();
    }
}
