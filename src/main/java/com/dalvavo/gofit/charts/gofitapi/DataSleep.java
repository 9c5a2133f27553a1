/*
 * Holds one date's sleep summary: eleven strings fixed by the constructor plus three separate
 * ordered lists of Range entries for sleep, fall-asleep and wake-up. Each list has its own add
 * method and its own indexed getter. Adding to one list never touches the other two, and no value
 * is parsed or checked.
 */
package com.dalvavo.gofit.charts.gofitapi;

import java.util.ArrayList;
import java.util.List;

public class DataSleep {
    /**
     * All three lists are public and start empty for each instance, so callers can check size()
     * before using the indexed getters.
     */
    public List<Range> sleepRange = new ArrayList<Range>();// 保存睡眠曲线容器
    public List<Range> fallAsleepRange = new ArrayList<Range>();// 保存入睡曲线容器
    public List<Range> wakeUpRange = new ArrayList<Range>();// 保存醒来容器
    private String date, sleepLightTime, sleepDeepTime, sleepTime, wakeTime, sleepRank, sleepInterval, fallAsleepRank,
            fallAsleepInterval, wakeUpRank, wakeUpInterval;

    /**
     * All eleven parameters are Strings, so passing two of them in the wrong order still compiles
     * and only shows up as wrong values later.
     */
    public DataSleep(String _date, String _sleepLightTime, String _sleepDeepTime, String _sleepTime, String _wakeTime, String _sleepRank, String _sleepInterval, String _fallAsleepRank, String _fallAsleepInterval, String _wakeUpRank, String _wakeUpInterval) {
        date = _date;
        sleepLightTime = _sleepLightTime;
        sleepDeepTime = _sleepDeepTime;
        sleepTime = _sleepTime;
        wakeTime = _wakeTime;
        sleepRank = _sleepRank;
        sleepInterval = _sleepInterval;
        fallAsleepRank = _fallAsleepRank;
        fallAsleepInterval = _fallAsleepInterval;
        wakeUpRank = _wakeUpRank;
        wakeUpInterval = _wakeUpInterval;
        // The field initializers have just created these lists, so clearing them here leaves them
        // empty as before.
        sleepRange.clear();
        fallAsleepRange.clear();
        wakeUpRange.clear();
    }

    /**
     * Each add appends to the end, so getSleepRange(0) returns the first entry added.
     */
    public void sleepRangeAdd(Range r) {
        sleepRange.add(r);
    }

    public void fallAsleepRangeAdd(Range r) {
        fallAsleepRange.add(r);
    }

    public void wakeUpRangeAdd(Range r) {
        wakeUpRange.add(r);
    }

    public String get_date() {
        return date;
    }

    public String get_sleepLightTime() {
        return sleepLightTime;
    }

    public String get_sleepDeepTime() {
        return sleepDeepTime;
    }

    public String get_sleepTime() {
        return sleepTime;
    }

    public String get_wakeTime() {
        return wakeTime;
    }

    public String get_sleepRank() {
        return sleepRank;
    }

    public String get_sleepInterval() {
        return sleepInterval;
    }

    public String get_fallAsleepRank() {
        return fallAsleepRank;
    }

    public String get_fallAsleepInterval() {
        return fallAsleepInterval;
    }

    public String get_wakeUpRank() {
        return wakeUpRank;
    }

    public String get_wakeUpInterval() {
        return wakeUpInterval;
    }

    /**
     * This getter and the next two throw IndexOutOfBoundsException unless num is from 0 to the
     * matching list's size() - 1.
     */
    public Range getSleepRange(int num) {
        return sleepRange.get(num);
    }

    public Range getfallAsleepRange(int num) {
        return fallAsleepRange.get(num);
    }

    public Range getwakeUpRange(int num) {
        return wakeUpRange.get(num);
    }

    /**
     * A separate type from DataExercise.Range even though both hold the same four strings, so
     * instances of one cannot be passed where the other is expected.
     */
    public static class Range {

        private String rangeNumber;
        private String rangeName;
        private String total;
        private String percent;

        public Range(String _rangeNumber, String _rangeName, String _total, String _percent) {
            rangeNumber = _rangeNumber;
            rangeName = _rangeName;
            total = _total;
            percent = _percent;
        }

        public String getRangeNumber() {
            return rangeNumber;
        }

        public String getRangeName() {
            return rangeName;
        }

        public String getTotal() {
            return total;
        }

        public String getPercent() {
            return percent;
        }
    }
}
