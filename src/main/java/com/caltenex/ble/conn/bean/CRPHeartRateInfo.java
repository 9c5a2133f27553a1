/*
 * Heart-rate series set once through the constructor: the start time, the readings, the spacing
 * between them, and whether it is a partial, today's or yesterday's series.
 */
package com.caltenex.ble.conn.bean;

import java.util.List;

public class CRPHeartRateInfo {
    public enum HeartRateType {
        PART_HEART_RATE, TODAY_HEART_RATE, YESTERDAY_HEART_RATE
    }

    private long startMeasureTime;
    private List<Integer> measureData;
    private int timeInterval;
    private HeartRateType heartRateType;

    public CRPHeartRateInfo(long startMeasureTime, List<Integer> measureData, int timeInterval,
                            HeartRateType heartRateType) {
        this.startMeasureTime = startMeasureTime;
        this.measureData = measureData;
        this.timeInterval = timeInterval;
        this.heartRateType = heartRateType;
    }

    public long getStartMeasureTime() {
        return startMeasureTime;
    }

    public List<Integer> getMeasureData() {
        // Returns the constructor's list itself, so changes made by the caller show through this
        // object.
        return measureData;
    }

    public HeartRateType getHeartRateType() {
        return heartRateType;
    }
}
