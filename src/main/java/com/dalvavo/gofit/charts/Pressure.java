/*
 * A serializable pair of systolic and diastolic pressure; the no-argument constructor leaves both
 * at 0.
 */
package com.dalvavo.gofit.charts;

import java.io.Serializable;

/**
 * 收缩压、舒张压
 */
public class Pressure implements Serializable 
{
    private int mSbp;
    private int mDbp;

    public Pressure(){}
    public Pressure(int sbp, int dbp)
    {
        mSbp = sbp;
        mDbp = dbp;
    }

    public int getSbp() {
        return mSbp;
    }

    public int getDbp() {
        return mDbp;
    }

    /**
     * Formats as systolic/diastolic, so 120 and 80 give "120/80".
     */
    @Override
    public String toString() {
        return mSbp + "/" + mDbp;
    }
}
