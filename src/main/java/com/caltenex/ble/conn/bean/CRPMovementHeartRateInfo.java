/*
 * Record of one workout, filled field by field through setters and read only through toString,
 * which prints every field on one line.
 */
package com.caltenex.ble.conn.bean;

public class CRPMovementHeartRateInfo {
    private int type;
    private long startTime;
    private long endTime;
    private int validTime;
    private int steps;
    private int distance;
    private int calories;

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    /**
     * Fields never set print as 0, so a partly filled record cannot be told from real zeros.
     */
    @Override
    public String toString() {
        return "CRPMovementHeartRateInfo{type=" + type + ", startTime=" + startTime + ", endTime="
                + endTime + ", validTime=" + validTime + ", steps=" + steps + ", distance="
                + distance + ", calories=" + calories + "}";
    }
}
