package com.caltenex.ble.conn.bean;

/**
 * One of the band's three alarms. toString is read back by the app: fields split on "/", the
 * second is "time: HH:M" (hour two digits, minute as is), the fourth "enable: true|false".
 */
public class CRPAlarmClockInfo {
    private int id;
    private int hour;
    private int minute;
    private int repeatMode;
    private boolean enable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "id: " + id + " / time: " + (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":" + minute + " / repeat: " + repeatMode
                + " / enable: " + enable;
    }
}
