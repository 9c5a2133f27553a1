/*
 * Static pass-throughs that hand a context or intent straight to Utils for the step count, the
 * connection state and two SharedPreferences stores. Also holds string constants for broadcast
 * actions and extra keys.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class EXUtils {
    /**
     * These values are matched as exact strings, so any place that sends or reads these actions
     * and keys must spell them identically.
     */
    public static final String ACTION_STATECHNAGE = "stateChange";
    public static final String ACTION_TO_QALISTACTIVITY = "ACTION_TO_QALISTACTIVITY";
    public static final String ACTION_To_QueryReturnWeatherInfo = "ACTION_To_QueryReturnWeatherInfo";
    public static final String KEY_To_QueryRetuenWeather_PM25 = "KEY_To_QueryRetuenWeather_PM25";
    public static final String KEY_To_QueryRetuenWeather_Temp= "KEY_To_QueryRetuenWeather_Temp";

    public static int getSteps(Context ctx) {
        return (Utils.getHistoryStepCount(ctx));
    }

    public static int getConnectionState(Intent intent) {
        return Utils.getConnectedExtra(intent);
    }

    /**
     * The history preferences are the store Utils.getMeasurePref returns.
     */
    public static SharedPreferences getHistoryPref(Context ctx) {
        return (Utils.getMeasurePref(ctx));

    }

    public static SharedPreferences getAnnouncePref(Context ctx) {
        return (Utils.getAnnouncePreferences(ctx));
    }
}
