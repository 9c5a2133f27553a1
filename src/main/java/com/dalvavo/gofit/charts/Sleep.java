/*
 * Copies a CRPSleepInfo from the BLE library into a serializable snapshot: four totals and a list
 * of SleepDetail. Every detail is converted against the same base, which is the start time of the
 * first detail. The intervals therefore share one reference point.
 */
package com.dalvavo.gofit.charts;

import com.caltenex.ble.conn.bean.CRPSleepInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Sleep implements Serializable {

    private ArrayList<SleepDetail> mDetails;
    private int mTotalTime;
    private int mRestFullTime;
    private int mLightTime;
    private int mSoberTime;


    public Sleep() {
    }

    /**
     * A null or empty detail list leaves mDetails empty, never null. Only the no-argument
     * constructor leaves it null.
     */
    public Sleep(CRPSleepInfo info) {
        mTotalTime = info.getTotalTime();
        mRestFullTime = info.getRestfulTime();
        mLightTime = info.getLightTime();
        mSoberTime = info.getSoberTime();
        mDetails = new ArrayList<>();
        final List<CRPSleepInfo.DetailBean> details = info.getDetails();
        if (details != null && details.size() > 0) {
            final CRPSleepInfo.DetailBean first = details.get(0);
            // Utils.getTime turns the first segment's start into the base that is passed to every
            // SleepDetail, including the first one.
            int btime = Utils.getTime(first.getStartTime());
            for (CRPSleepInfo.DetailBean detail : details)
                mDetails.add(new SleepDetail(btime, detail));
        }
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public int getRestFullTime() {
        return mRestFullTime;
    }

    public int getLightTime() {
        return mLightTime;
    }

    public int getSoberTime() {
        return mSoberTime;
    }

    /**
     * Returns the internal list itself, so changes made by the caller show up in this object.
     */
    public List<SleepDetail> getDetails() {
        return mDetails;
    }

    @Override
    public String toString() {
        return "Sleep{" +
                "mTotalTime=" + mTotalTime +
                ", mRestFullTime=" + mRestFullTime +
                ", mLightTime=" + mLightTime +
                ", mSoberTime=" + mSoberTime +
                ", mDetails=" + mDetails +
                '}';
    }

}
