/*
 * Displays one oxygen reading: the number, its measure time, and a color chart with an indicator.
 * mWidth gates the color chart. Values set before the first global layout are only stored and
 * shown as text, and the first layout callback replays them with the chart. destory removes the
 * layout listener.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.dalvavo.gofit.R;

import java.util.ArrayList;
import java.util.Date;

public class OxygenSummary extends SummaryBase implements ViewTreeObserver.OnGlobalLayoutListener
{
    @BindView(R.id.indicator)
    ImageView indicator;
    @BindView(R.id.colorsect)
    View colorsect;
    @BindView(R.id.colorchart)
    View colorchart;
    @BindView(R.id.count)
    TextView count;
    @BindViews({R.id.value0, R.id.value1, R.id.value2})
    View[] mValues;

    private long mTime;
    private int mValue;
    /**
     * Works as a flag, 0 until the first layout pass and 1 after; it holds no width.
     */
    private int mWidth = 0;

    public OxygenSummary(View view, int title)
    {
        super(view, title, ChartActivity.ChartType.Oxygen);
        //注册布局即将显示的监听
        colorchart.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout()
    {
        // 页面布局完成后再显示数值
        if (mWidth == 0)
        {
            // onGlobalLayout fires on every layout pass, but only the first one acts.
            mWidth = 1;
            setSummary(mValue, mTime);
        }
    }

    /**
     * 刷新数据并显示
     */
    void setSummary(HistoryHelper historyHelper, Context context)
    {
        ArrayList<IntValue> list = historyHelper.getOxygens(context, null);
        // An empty or null list, or a null first entry, leaves the stored value and time
        // unchanged.
        if (list != null && list.size() > 0)
        {
            IntValue value = list.get(0);
            if (value != null)
                setSummary(value.getValue(), value.getMeasureTime());
        }
    }

    void setSummary(int value, long time)
    {
        mValue = value;
        mTime = time;
        setSummary();
    }

    @Override
    void destory()
    {
        colorchart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.destory();
    }

    private void setSummary()
    {
        count.setText(String.valueOf(mValue));
        // A time of 0 gives Date(0), the epoch.
        setDateByFormat("yyyy-MM-dd HH:mm:ss", new Date(mTime));
        if (mWidth > 0)
            Utils.setColorChart(Consts.OXYGEN, mValue, indicator, mValues, colorsect);
    }
}
