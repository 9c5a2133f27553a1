/*
 * Formats a time of day and the current date with a fixed US locale, so digits stay ASCII whatever
 * language the device uses.
 */
package com.caltenex.ble.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private DateUtil() {
    }

    public static String getTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
