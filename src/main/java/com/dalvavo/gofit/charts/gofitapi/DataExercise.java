/*
 * Holds one exercise summary: six strings fixed by the constructor plus an ordered list of Range
 * entries that callers append with rangeAdd and read back by index. Values are kept exactly as
 * given, with no parsing or checks.
 */
package com.dalvavo.gofit.charts.gofitapi;

import java.util.ArrayList;
import java.util.List;

public class DataExercise {
    /**
     * The list is public, so callers may also read its size or change it directly; each instance
     * starts with its own empty list.
     */
    public List<Range> range = new ArrayList<Range>();
    private String date;
    private String step;
    private String km;
    private String kcal;
    private String time;
    private String interval;


    public DataExercise(String _date, String _step, String _km, String _kcal, String _time, String _interval) {
        date = _date;
        step = _step;
        km = _km;
        kcal = _kcal;
        time = _time;
        interval = _interval;
        range.clear();//不需要清空
    }

    /**
     * Entries keep insertion order, which is the order getRange indexes them in.
     */
    public void rangeAdd(Range r) {
        range.add(r);
    }

    public String get_date() {
        return date;
    }

    public String get_step() {
        return step;
    }

    public String get_km() {
        return km;
    }

    public String get_kcal() {
        return kcal;
    }

    public String get_time() {
        return time;
    }

    public String get_interval() {
        return interval;
    }

    /**
     * Throws IndexOutOfBoundsException unless num is from 0 to range.size() - 1.
     */
    public Range getRange(int num) {
        return range.get(num);
    }

    /**
     * One entry of the breakdown as four unparsed strings. It is static, so it can be built
     * without a DataExercise.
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
