/*
 * Holds one heart-rate record: the sample list plus its average, maximum and minimum, copied from
 * a Heartrate at construction. The duration is simply the number of samples.
 */
package com.dalvavo.gofit.charts;

import java.util.ArrayList;

public class ExHeartrate extends Record {
    private int mMax;
    private int mMin;
    private ArrayList<Integer> mData;
    private int mAverage;

    /**
     * Leaves the list null and the statistics at zero, so getDuration gives 0 and getData gives
     * null.
     */
    public ExHeartrate() {

    }

    public ExHeartrate(long measureId, Heartrate data) {
        super(measureId);
        mData = data.getData();
        mAverage = data.getAverage();
        mMax = data.getMax();
        mMin = data.getMin();
    }

    public int getMax() {
        return mMax;
    }

    public int getMin() {
        return mMin;
    }

    public int getDuration() {
        int count = 0;
        // A null list and an empty list both give 0; a record of 90 samples gives 90.
        if (mData != null && mData.size() > 0) count = mData.size();
        return count;
    }

    public int getAverage() {
        return mAverage;
    }

    public ArrayList<Integer> getData() {
        return mData;
    }

    @Override
    public String toString() {
        // Only the average is printed, for example "72".
        return String.valueOf(mAverage);
    }
}
