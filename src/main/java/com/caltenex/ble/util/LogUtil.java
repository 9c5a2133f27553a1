/*
 * Sends log, debug and print messages alike to Android's debug log under one tag, so the three
 * calls cannot be told apart.
 */
package com.caltenex.ble.util;

import android.util.Log;

public class LogUtil {
    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d("more", msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void print(String msg) {
        log(msg);
    }
}
