// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served by a Maven registry):
// the data sets of a bar chart and the bar width in x units.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> mDataSets;
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public int getIndexOfDataSet(IBarDataSet dataSet) {
        return mDataSets.indexOf(dataSet);
    }

    /** The first data set holding an entry at e's x and y, or null. */
    public IBarDataSet getDataSetForEntry(Entry e) {
        if (e == null) return null;
        for (IBarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry o = set.getEntryForIndex(i);
                if (o == e || (o.getX() == e.getX() && o.getY() == e.getY())) return set;
            }
        }
        return null;
    }

    /** The entry of the highlighted data set closest to the highlight's x, or null. */
    public Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mDataSets.size()) return null;
        IBarDataSet set = mDataSets.get(h.getDataSetIndex());
        Entry closest = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (closest == null || Math.abs(e.getX() - h.getX()) < Math.abs(closest.getX() - h.getX())) {
                closest = e;
            }
        }
        return closest;
    }
}
