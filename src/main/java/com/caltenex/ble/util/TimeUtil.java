/*
 * Reads the device's local clock through Calendar and gives either seconds since midnight or the
 * start of a day relative to today.
 */
package com.caltenex.ble.util;

import java.util.Calendar;

public class TimeUtil {
    private TimeUtil() {
    }

    public static int getSecondOfDay() {
        Calendar calendar = Calendar.getInstance();
        // At 13:05:30 this gives 13 * 3600 + 5 * 60 + 30 = 47130.
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND);
    }

    /**
     * Midnight of today plus dayOffset days, in milliseconds.
     */
    public static long getDayStartTime(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        // The day is shifted before the time fields are zeroed, and Calendar carries into month
        // and year, so -1 on the 1st gives the previous month's last day.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
