/*
 * Each call builds its own Handler bound to the main looper, so every scheduled runnable runs on
 * the UI thread.
 */
package com.caltenex.ble.conn.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs delayed work on the main looper.
 */
public class TimerUtil {
    private TimerUtil() {
    }

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void schedule(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
