/*
 * A serializable record of one sleep segment from CRPSleepInfo.DetailBean. The total time and type
 * are copied as given. The start and end are converted by Utils.getTime against the base that
 * Sleep passes in, which is the first segment's start.
 */
package com.dalvavo.gofit.charts;

import com.caltenex.ble.conn.bean.CRPSleepInfo;

import java.io.Serializable;

public class SleepDetail implements Serializable {

    private int mTotalTime;
    private int mType;
    private int mBtime;
    private int mETime;

    public SleepDetail() {
    }

    public SleepDetail(int btime, CRPSleepInfo.DetailBean detail) {
        mTotalTime = detail.getTotalTime();
        mType = detail.getType();
        // Start and end use the same btime, so all segments of one Sleep share one scale.
        mBtime = Utils.getTime(detail.getStartTime(), btime);
        mETime = Utils.getTime(detail.getEndTime(), btime);
    }

    public int getBTime() {
        return mBtime;
    }

    public int getETime() {
        return mETime;
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public int getType() {
        return mType;
    }


    @Override
    public String toString() {
        return "SleepDetail{" +
                "mTotalTime=" + mTotalTime +
                ", mType=" + mType +
                ", mBtime=" + mBtime +
                ", mETime=" + mETime +
                '}';
    }
}
