package com.caltenex.ble.conn.bean;

/**
 * Step totals of one day: distance in the band's raw unit (the app divides by 1000), steps and
 * calories.
 */
public class CRPStepInfo {
    private int distance;
    private int steps;
    private int calories;

    public CRPStepInfo(int distance, int steps, int calories) {
        this.distance = distance;
        this.steps = steps;
        this.calories = calories;
    }

    public int getDistance() {
        return distance;
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }

    @Override
    public String toString() {
        return "CRPStepInfo{distance=" + distance + ", steps=" + steps + ", calories=" + calories + "}";
    }
}
