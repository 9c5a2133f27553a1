/*
 * Daily time window from a start hour and minute to an end hour and minute. CRPBleConnection sends
 * and queries it for the quick-view and do-not-disturb periods.
 */
package com.caltenex.ble.conn.bean;

public class CRPPeriodTimeInfo {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    /**
     * Leaves every field 0, a 00:00 to 00:00 window, for the setters to fill.
     */
    public CRPPeriodTimeInfo() {
    }

    /**
     * Values are stored unchecked: no range rule and no start-before-end rule is kept here.
     */
    public CRPPeriodTimeInfo(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }
}
