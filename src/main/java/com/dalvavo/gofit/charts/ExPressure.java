/*
 * Holds one blood-pressure reading (systolic, diastolic and a timestamp) under a record id.
 * toString formats the reading as systolic/diastolic.
 */
package com.dalvavo.gofit.charts;

public class ExPressure extends Record {
    private int mDbp;
    private int mSbp;
    private long timestamp;

    public ExPressure() {

    }

    public ExPressure(long id, int sbp, int dbp, long timestamp) {
        super(id);
        mSbp = sbp;
        mDbp = dbp;
        this.timestamp = timestamp;
    }

    public int getSbp() {
        return mSbp;
    }

    public int getDbp() {
        return mDbp;
    }

    public long getTimestamp() { return timestamp; }

    @Override
    public String toString() {
        // A reading with sbp 120 and dbp 80 prints "120/80".
        return mSbp + "/" + mDbp;
    }
}
