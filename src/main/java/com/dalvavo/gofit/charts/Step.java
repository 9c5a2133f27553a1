/*
 * Serializable holder for a step count, a distance and a calorie total, copied from a device
 * CRPStepInfo reading. The no-argument constructor leaves all three at zero.
 */
package com.dalvavo.gofit.charts;

import com.caltenex.ble.conn.bean.CRPStepInfo;

import java.io.Serializable;

public class Step implements Serializable {

    private int mStep;
    private float mDistance;
    private long mCalories;

    public Step(){

    }

    public Step(CRPStepInfo info) {
        mStep = info.getSteps();
        mDistance = info.getDistance();
        mCalories = info.getCalories();
    }

    public int getStep() {
        return mStep;
    }

    public float getDistance() {
        return mDistance;
    }

    public long getCalories() {
        return mCalories;
    }


    @Override
    public String toString() {
        return "Step{" +
                "mStep=" + mStep +
                ", mDistance=" + mDistance +
                ", mCalories=" + mCalories +
                '}';
    }
}
