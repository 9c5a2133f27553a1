/*
 * Configures one MPAndroidChart BarChart for display-only use and feeds it bar data. The
 * constructors switch off touch, zoom, legend, description and the right axis, and then set up the
 * x axis and the left y axis. The getDataSet overloads turn (x, y) pairs or string maps into a
 * BarDataSet, raising the left axis maximum when the data outgrows it. The setData overloads wrap
 * the sets in BarData with a bar width and install them on the chart. The nested formatters map an
 * x value to a label by the bucket ceil(value / 10), the same 10-unit spacing that setHighight
 * uses for markerIndex. Call setYAxis before building data sets: it overwrites the axis maximum
 * that getDataSet may have raised.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.dalvavo.gofit.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.MarkerImage;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every setter changes the shared chart directly, so for each axis property the most recent call
 * wins.
 */
class ChartHelper {
    private final BarChart mChart;

    /**
     * Base setup that the other constructors reach through this(view). Touch stays off until
     * enableTouch turns it back on, and highlights only come from code through setHighight.
     */
    ChartHelper(BarChart view) {
        mChart = view;
        mChart.setDrawBarShadow(false);
        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);
        mChart.getLegend().setEnabled(false);
        mChart.setTouchEnabled(false);
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.setDrawValueAboveBar(true);
        mChart.setHighlightPerTapEnabled(false);
    }

    /**
     * Chart without a marker: 8 x labels, and a left axis with labelCount 0, so it is disabled,
     * maximum 0 and 15% top space. getDataSet raises the 0 maximum as soon as any positive y
     * arrives.
     */
    ChartHelper(BarChart view, IAxisValueFormatter xFormatter, int color) {
        this(view);

        setXAxis(8, xFormatter, true, color);
        setYAxis(0, false, false, color, 0, 15, false, null);
    }

    /**
     * Same as the plain constructor, but with the drawable marker offset by the given size and 80%
     * top space on the y axis.
     */
    ChartHelper(BarChart view, IAxisValueFormatter xFormatter, int color, int markerWidth, int markerHeight) {
        this(view);

        setXAxis(8, xFormatter, true, color);
        setDefaultMarker(view.getContext(), markerWidth, markerHeight);
        setYAxis(0, false, false, color, 0, 80, false, null);
        Utils.myDebug("ChartHelper() constructor!");
    }

    /**
     * Fixes the x range to 0..70; with one bar slot per 10 units, that gives 7 slots.
     */
    void setXAxis(int labelCount, IAxisValueFormatter valueFormatter, boolean drawAxisLine, int mainColor) {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // The true flag forces exactly labelCount evenly spaced labels instead of letting the axis
        // choose its own.
        xAxis.setLabelCount(labelCount, true);
        xAxis.setAxisMaximum(70);
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(valueFormatter);
        xAxis.setTextSize(9);
        xAxis.setAxisMinimum(0);
        xAxis.setDrawAxisLine(drawAxisLine);
        // A null formatter hides the labels rather than falling back to plain numbers.
        xAxis.setDrawLabels(valueFormatter != null);
        xAxis.setAxisLineColor(mainColor);
        xAxis.setTextColor(mainColor);
    }

    /**
     * Identical to setXAxis except for the range 0..200, which gives 20 slots of 10 units.
     */
    void setXAxis_sleep(int labelCount, IAxisValueFormatter valueFormatter, boolean drawAxisLine, int mainColor) {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(labelCount, true);
        xAxis.setAxisMaximum(200);
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(valueFormatter);
        xAxis.setTextSize(9);
        xAxis.setAxisMinimum(0);
        xAxis.setDrawAxisLine(drawAxisLine);
        xAxis.setDrawLabels(valueFormatter != null);
        xAxis.setAxisLineColor(mainColor);
        xAxis.setTextColor(mainColor);
    }

    /**
     * A labelCount of 0 disables the left axis and its labels entirely. The range is fixed to
     * 0..maximum, and percent is passed as the top spacing.
     */
    void setYAxis(int labelCount, boolean drawGridLines, boolean drawAxisLine, int mainColor, int maximum, int percent, boolean hasDashedLine, IAxisValueFormatter valueFormatter) {
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setEnabled(labelCount > 0);
        leftAxis.setLabelCount(labelCount);
        leftAxis.setSpaceTop(percent);
        leftAxis.setDrawAxisLine(drawAxisLine);
        leftAxis.setDrawLabels(labelCount > 0);
        leftAxis.setDrawGridLines(drawGridLines);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setAxisLineColor(mainColor);
        leftAxis.setTextColor(mainColor);
        leftAxis.setGridColor(mainColor);
        leftAxis.setAxisMaximum(maximum);
        leftAxis.setAxisMinimum(0);
        leftAxis.setValueFormatter(valueFormatter);
        // Six-unit dashes and gaps, starting at phase 6.
        if (hasDashedLine) leftAxis.setGridDashedLine(new DashPathEffect(new float[]{6f, 6f, 6f, 6f, 6f, 6f}, 6f));
        if (drawGridLines) leftAxis.setGridLineWidth(1f);
    }

    /**
     * Markers are drawn only for highlighted entries, so this has visible effect only together
     * with setHighight.
     */
    void setMarker(MarkerImage markerImage) {
        mChart.setMarker(markerImage);
        mChart.setDrawMarkers(true);
    }

    /**
     * Clearing the data empties the chart; requestLayout asks the view to measure and lay itself
     * out again.
     */
    void reset() {
        mChart.setData(null);
        mChart.requestLayout();
    }

    /**
     * Returns whatever formatter the x axis currently holds, for example the one passed to
     * setXAxis.
     */
    IAxisValueFormatter getFormaterValue() {
        XAxis xAxis = mChart.getXAxis();
        return xAxis.getValueFormatter();
    }

    /**
     * Pair.first becomes the x and Pair.second the y of each bar. The running maximum starts at 0,
     * so data with only zero or negative y never changes the axis.
     */
    BarDataSet getDataSet(java.util.List<Pair<Integer, Integer>> values, int color1, int color2) {
        ArrayList<BarEntry> barEntries = new ArrayList<>(values.size());
        int maximum = 0;

        int size = values.size();
        for (int i = 0; i < size; i++) {
            Pair<Integer, Integer> f = values.get(i);
            BarEntry item = new BarEntry(f.first, f.second);
            if (f.second > maximum) {
                maximum = f.second;
            }
            barEntries.add(item);
        }

        // leave headroom above the highest bar
        YAxis leftAxis = mChart.getAxisLeft();
        float max = leftAxis.getAxisMaximum();
        if (max < maximum) {
            // For example, an axis maximum of 0 with a highest bar of 50 becomes 65. With a
            // maximum already at 80, the same data leaves it unchanged, so this only ever grows
            // the axis.
            leftAxis.setAxisMaximum(1.3f * maximum);
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setColor(color1);
        // color2 shows only when a bar of this set is highlighted.
        barDataSet.setHighLightColor(color2);
        barDataSet.setBarBorderWidth(0f);
        barDataSet.setDrawValues(false);
        return barDataSet;
    }

    /**
     * Each map needs "x" and "y" as integer strings; Integer.parseInt throws NumberFormatException
     * on text that is null or not a number. The "data" string rides along as the entry's data,
     * which addHighLight hands to a TxtImageMarker.
     */
    BarDataSet getDataSet(ArrayList<Map<String, String>> values, int color1) {
        ArrayList<BarEntry> barEntries = new ArrayList<>(values.size());
        int maximum = 0;

        int size = values.size();
        for (int i = 0; i < size; i++) {
            Map<String, String> f = values.get(i);
            int x = Integer.parseInt(f.get("x"));
            int y = Integer.parseInt(f.get("y"));
            BarEntry item = new BarEntry(x, y, f.get("data"));
            if (y > maximum) {
                maximum = y;
            }
            barEntries.add(item);
        }

        YAxis leftAxis = mChart.getAxisLeft();
        float max = leftAxis.getAxisMaximum();
        // Same headroom rule as the pair overload: largest y 200 over a maximum of 150 gives 260.
        if (max < maximum) {
            leftAxis.setAxisMaximum(1.3f * maximum);
        }

        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setColor(color1);
        barDataSet.setHighLightAlpha(1);//no visible highlight
        barDataSet.setBarBorderWidth(0f);
        barDataSet.setDrawValues(false);
        return barDataSet;
    }

    /**
     * With adjustBarWidth set, the width depends on the largest entry count across all sets. For
     * example, sets of 10 and 20 entries give 20, and so 0.6 × 5 = 3.
     */
    void setData(boolean adjustBarWidth, IBarDataSet... dataSets) {
        BarData barData = new BarData(dataSets);

        if (adjustBarWidth) {
            int maximumEntry = 0;
            for (IBarDataSet set : dataSets) {
                if (maximumEntry < set.getEntryCount()) {
                    maximumEntry = set.getEntryCount();
                }
            }
            adjustBarWidth(barData, maximumEntry, 5f);
        } else {
            // A fixed 5 units is half of the 10-unit slot that the formatters and setHighight
            // assume.
            barData.setBarWidth(5f);
        }
        mChart.setData(barData);
        mChart.requestLayout();
    }

    void setData(IBarDataSet... dataSets) {
        BarData barData = new BarData(dataSets);
        barData.setBarWidth(5f);
        mChart.setData(barData);
        mChart.requestLayout();
    }

    /**
     * Unlike the IBarDataSet overloads, this does not call requestLayout after installing the
     * data.
     */
    void setData(ArrayList<Pair<Integer, Integer>> values, int color1, int color2) {
        BarDataSet barDataSet = getDataSet(values, color1, color2);
        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(5f);
        mChart.setData(barData);
    }

    /**
     * After installing the data, this highlights the bar in slot markerIndex.
     */
    void setData(ArrayList<Pair<Integer, Integer>> values, int color1, int color2, int markerWidth, int markerHeight, int markerIndex) {
        Log.d("more", "ChartHelper, setData");
        Log.d("more", "ChartHelper, values: " + values.toString());
        Log.d("more", "ChartHelper, color: " + color1);
        Log.d("more", "ChartHelper, color2: " + color2);
        BarDataSet barDataSet = getDataSet(values, color1, color2);
        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(5f);
        mChart.setData(barData);
        // Three int arguments resolve to the setHighight(int, int, int) overload, so markerWidth
        // and markerHeight land in its r and g parameters.
        setHighight(markerWidth, markerHeight, markerIndex);
    }

    /**
     * The listener is attached before touch is enabled on the chart.
     */
    void enableTouch(View.OnTouchListener onTouchListener) {
        mChart.setOnTouchListener(onTouchListener);
        mChart.setTouchEnabled(true);
    }

    /**
     * Clears every current highlight, then highlights whatever entry lies under the pixel point
     * (markerWidth, markerHeight).
     */
    void setHighight(int markerWidth, int markerHeight) {
        mChart.highlightValues(null);
        addHighLight(markerWidth, markerHeight);
    }

    void setHighight(int r, int g, int markerIndex) {
        Utils.myDebug("setHighight markIndex=" + markerIndex);
        // The x is markerIndex × 10 in data set 0; markerIndex 3 gives x = 30, the fourth 10-unit
        // slot.
        Highlight highlight = new Highlight(markerIndex * 10, 0, 0);
        if (highlight != null) {
            mChart.highlightValue(highlight);
        }
    }

    /**
     * Scales the base width by entry count: under 8 keeps it, 8–15 ×0.8, 16–31 ×0.6, 32–47 ×0.4,
     * 48 and up ×0.2. For example, 40 entries with base 5 give 2.
     */
    private void adjustBarWidth(BarData barData, int maximumEntry, float maximumWidth) {
        if (maximumEntry >= 8) {
            if (maximumEntry < 16) {
                maximumWidth = 0.8f * maximumWidth;
            } else if (maximumEntry < 32) {
                maximumWidth = 0.6f * maximumWidth;
            } else if (maximumEntry < 48) {
                maximumWidth = 0.4f * maximumWidth;
            } else {
                maximumWidth = 0.2f * maximumWidth;
            }
        }
        barData.setBarWidth(maximumWidth);
    }

    /**
     * The offset shifts the image left by markerWidth and up by markerHeight from the highlighted
     * point.
     */
    private void setDefaultMarker(Context context, int markerWidth, int markerHeight) {
        Utils.myDebug("ChartHelper.java next setDefaultMaker markerX=" + markerWidth + " markerY=" + markerHeight);

        MarkerImage markerView = new MarkerImage(context, R.drawable.bar_chart_user);
        markerView.setOffset(-markerWidth, -markerHeight);
        mChart.setMarker(markerView);
        mChart.setDrawMarkers(true);
    }

    /**
     * x and y are pixel coordinates on the chart. The entry found there is highlighted in its own
     * data set, found through its index, so the right set is marked when several are shown.
     */
    private void addHighLight(float x, float y) {

        Entry e = mChart.getEntryByTouchPoint(x, y);

        BarData barData = mChart.getBarData();

        // No data, or no entry at the point, means nothing to highlight.
        if (barData == null || e == null) return;

        int index = barData.getIndexOfDataSet((IBarDataSet) barData.getDataSetForEntry(e));

        Utils.myDebug("ChartHelper.java next addHighLight index=" + index);

        IMarker _marker = mChart.getMarker();
        // Only a TxtImageMarker receives the entry's data string, which the map-based getDataSet
        // attached as the "data" value.
        if (_marker instanceof TxtImageMarker) {
            ((TxtImageMarker) _marker).setContext((String) ((Entry) e).getData());
        }
        mChart.highlightValue(e.getX(), e.getY(), index);
    }

    /**
     * Labels can be supplied after construction; until setValue runs, every label is blank. For
     * example, value 25 gives ceil(2.5) = 3, so it shows mLabels[3].
     */
    static class RecordFormatter implements IAxisValueFormatter {
        private String[] mLabels;

        public RecordFormatter() {
        }

        /**
         * getFormattedValue reads the array on each call, so a new array applies to the labels
         * drawn after it.
         */
        public void setValue(String[] values) {
            mLabels = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (mLabels == null) {
                return "";
            }
            // each bar occupies 10 units on the x axis
            int position = (int) Math.ceil(value / 10);
            // Positions past the last label come out blank instead of out of range.
            if (position >= mLabels.length) {
                return "";
            }
            return mLabels[position];
        }
    }

    /**
     * Same slot-to-label mapping as RecordFormatter, but the labels are fixed when the formatter
     * is built.
     */
    static class WeekFormatter implements IAxisValueFormatter {
        private final String[] mWeeks;

        public WeekFormatter(String[] weeks) {
            mWeeks = weeks;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int position = (int) Math.ceil(value / 10);
            if (position >= mWeeks.length) {
                return "";
            }
            return mWeeks[position];
        }
    }

    /**
     * Shows the integer part of positive values, so 72.9 gives "72"; zero and below give a blank
     * label.
     */
    static class HeartFormatter implements IAxisValueFormatter {
        public HeartFormatter() {
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (value <= 0) {
                return "";
            }
            return String.valueOf((int) value);
        }
    }

    /**
     * Labels the bucket between two adjacent thresholds, in thousands, with integer division so
     * 2500 shows as 2.
     */
    static class StepAmountFormatter implements IAxisValueFormatter {
        /**
         * Each formatter keeps the thresholds it was built with.
         */
        private final int[] Values;

        public StepAmountFormatter(int[] values) {
            Values = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Negative values stay in bucket 0. With thresholds {2000, 5000, 10000}: value 0 gives
            // "0K - 2K", 15 gives slot 2 and "5K - 10K", 30 gives "10K - ∞K", and 40 gives a blank
            // label.
            int position = 0;
            if (value >= 0) {
                position = (int) Math.ceil(value / 10);
            }
            if (position > Values.length) {
                return "";
            }
            String label;
            if (position == Values.length) {
                int a = Values[position - 1] / 1000;
                label = String.format("%dK - %sK", a, "\u221E");
            } else if (position == 0) {
                int a = Values[position] / 1000;
                label = String.format("%dK - %sK", 0, String.valueOf(a));

            } else {
                int a = Values[position - 1] / 1000;
                int b = Values[position] / 1000;
                label = String.format("%dK - %sK", a, String.valueOf(b));
            }
            return label;
        }
    }

    /**
     * Like StepAmountFormatter, but the thresholds are shown as hours of the day, reduced modulo
     * 24. With {22, 26}: slot 0 gives "<22", slot 1 gives "22-2" and slot 2 gives ">2".
     */
    static class SleepTimeFormatter implements IAxisValueFormatter {
        private final int[] Values;

        public SleepTimeFormatter(int[] values) {
            Values = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int position = 0;
            if (value >= 0) {
                position = (int) Math.ceil(value / 10);
            }
            if (position > Values.length) {
                return "";
            }
            String label;
            if (position == Values.length) {
                int a = Values[position - 1] % 24;
                label = String.format(">%d", a);
            } else if (position == 0) {
                int a = Values[position] % 24;
                label = String.format("<%d", a);

            } else {
                int a = Values[position - 1] % 24;
                int b = Values[position] % 24;
                label = String.format("%d-%d", a, b);
            }
            return label;
        }
    }

    /**
     * Same slot-to-label mapping as RecordFormatter, with labels that can be set later and are
     * blank until then.
     */
    static class SleepDayFormatter implements IAxisValueFormatter {
        private String[] Values;

        public SleepDayFormatter() {
        }

        public void setValues(String[] values) {
            Values = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (Values == null) {
                return "";
            }
            int position = (int) Math.ceil(value / 10);
            if (position >= Values.length) {
                return "";
            }
            return Values[position];
        }
    }

    /**
     * Same bucket and modulo-24 hour rule as SleepTimeFormatter, giving the same labels for the
     * same thresholds.
     */
    static class SleepHourFormatter implements IAxisValueFormatter {
        private final int[] Values;

        public SleepHourFormatter(int[] values) {
            Values = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int position = 0;
            if (value >= 0) {
                position = (int) Math.ceil(value / 10);
            }
            if (position > Values.length) {
                return "";
            }
            String label;
            if (position == Values.length) {
                int a = Values[position - 1] % 24;
                label = String.format(">%d", a);
            } else if (position == 0) {
                int a = Values[position] % 24;
                label = String.format("<%d", a);

            } else {
                int a = Values[position - 1] % 24;
                int b = Values[position] % 24;
                label = String.format("%d-%d", a, b);
            }
            return label;
        }
    }
}
