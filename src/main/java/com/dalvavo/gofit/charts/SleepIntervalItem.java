/*
 * Holds three interval values as strings. Each setter replaces any value containing the text
 * "null" with "0". A getter therefore returns the stored string, "0", or null if its setter was
 * never called.
 */
package com.dalvavo.gofit.charts;

public class SleepIntervalItem {

    private String  fall_asleep_interval;// 入睡时间
    private String  wakeup_interval;//醒来时间
    private String  sleep_interval;//睡眠时间

    public String get_fall_asleep_interval() {
        return fall_asleep_interval;
    }

    public void set_fall_asleep_interval(String _fall_asleep_interval) {
        // contains matches anywhere in the string, so "12null" also becomes "0". A null argument
        // throws NullPointerException, because contains is called on it.
        if(_fall_asleep_interval.contains("null")){
            fall_asleep_interval = "0";
        }else{
            fall_asleep_interval = _fall_asleep_interval;
        }
    }

    public String get_wakeup_interval() {
        return wakeup_interval;
    }

    public void set_wakeup_interval(String _wakeup_interval) {
        // The same rule as the fall-asleep setter: any value containing "null" is stored as "0".
        if(_wakeup_interval.contains("null")){
            wakeup_interval = "0";
        }else{
            wakeup_interval = _wakeup_interval;
        }
    }

    public String get_sleep_interval() {
        return sleep_interval;
    }

    public void set_sleep_interval(String _sleep_interval) {
        // The same rule again; the three setters share no code, so a change to one must be
        // repeated in the others.
        if(_sleep_interval.contains("null")){
            sleep_interval = "0";
        }else{
            sleep_interval = _sleep_interval;
        }
    }
}
