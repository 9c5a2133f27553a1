/*
 * Holds one measurement time as a long. Only the constructor sets it, and the no-argument form
 * leaves it 0.
 */
package com.dalvavo.gofit.charts;

public class Record {

    private long mMeasureTime;

    public Record() {
    }

    public Record(long mMeasureTime) {
        this.mMeasureTime = mMeasureTime;
    }

    public long getMeasureTime() {
        return mMeasureTime;
    }
}
