/*
 * Holds the count, date and label text views of a chart summary row, bound to an item view through
 * ButterKnife at construction. The label is set once from a string resource, and the count and
 * date are updated through the setters. destory releases the bindings once the row is done.
 */
package com.dalvavo.gofit.charts;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvavo.gofit.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class SummaryBase {
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.labeldate)
    TextView labeldate;

    private final Unbinder mUnbinder;
    private final ChartActivity.ChartType mType;

    SummaryBase(View itemView, @StringRes int labelResId, ChartActivity.ChartType type) {
        super();
        mType = type;
        mUnbinder = ButterKnife.bind(this, itemView);
        labeldate.setText(labelResId);
    }

    /**
     * Releases the ButterKnife bindings. A second call throws, because the binding clears its
     * target after the first unbind.
     */
    void destory() {
        mUnbinder.unbind();
    }

    void setCount(int count) {
        this.count.setText(String.valueOf(count));
    }

    protected void setDateByFormat(String format, Date time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        date.setText(sdf.format(time));
        // A zero epoch time blanks the date in any time zone, as does a formatted "1970-01-01" in
        // the default time zone.
        if (time.getTime() == 0 || sdf.format(time).contains("1970-01-01")){
                date.setText("");
        }
    }

    protected ChartActivity.ChartType getChartType() {
        return mType;
    }
}
