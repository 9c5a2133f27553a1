/*
 * Holds a list of heart-rate samples with its integer average, minimum and maximum, computed once
 * in the list constructor and read through getters.
 */
package com.dalvavo.gofit.charts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Heartrate implements Serializable {
    private int mAverage;
    private ArrayList<Integer> mData;

    private int mMax;
    private int mMin;

    public Heartrate() {
    }

    /**
     * Copies the list and computes all three values in one pass: {60, 72, 81} gives an average of
     * 213/3 = 71, a min of 60 and a max of 81. data must be non-empty, because the average divides
     * by its size.
     */
    public Heartrate(List<Integer> data) {
        int avg = 0, min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;

        ArrayList<Integer> newdata = new ArrayList<>();
        newdata.addAll(data);
        for (Integer i : data) {
            avg+= i.intValue();

            if (max < i.intValue())
                max = i;

            if (min > i.intValue())
                min = i;
        }
        avg/= data.size();

        mAverage = avg;
        mData = newdata;
        mMax = max;
        mMin = min;
    }

    public int getMax() {
        return mMax;
    }

    public int getMin() {
        return mMin;
    }

    public int getAverage() {
        return mAverage;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Integer> getData() {
        return mData;
    }
} // end class Heartrate
