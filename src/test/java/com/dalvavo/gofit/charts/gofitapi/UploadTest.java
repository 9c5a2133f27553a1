/*
 * Binds a fresh DeviceHelper with a new account's user number and the API key, then feeds it one
 * reading of each kind through the callbacks the band would call. It waits until the server holds
 * exactly one record for that account in each of the exercise, heart, pressure, oxygen and sleep
 * tables. Then it checks the stored fields: today's date, step count and km, the heart count, both
 * pressures, SpO2, and the night's light and deep minutes.
 */
package com.dalvavo.gofit.charts.gofitapi;


import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.dalvavo.gofit.charts.DeviceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** What the band measures is uploaded by DeviceHelper and kept by the server for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void bandReadingsReachTheServer() throws Exception {
        final String[] account = Server.newAccount("Amy");
        DeviceHelper helper = Server.bindDeviceHelper();
        DeviceHelper.mApiKey = Server.KEY;
        DeviceHelper.mUserNumger = account[0];
        DeviceHelper.reUploadExercise = true;

        // For this reading the server is expected to keep 4321 as step and "3" as km.
        helper.onStepChange(new CRPStepInfo(3200, 4321, 150));
        helper.onOnceMeasureComplete(72);
        helper.onBloodPressureChange(121, 79);
        helper.onBloodOxygenChange(97);
        // Light 240 and restful 120 minutes, with one detail from 01:00 to 07:00 whose 360 minutes
        // equal their sum.
        CRPSleepInfo sleep = new CRPSleepInfo();
        sleep.setLightTime(240);
        sleep.setRestfulTime(120);
        CRPSleepInfo.DetailBean night = new CRPSleepInfo.DetailBean();
        night.setType(1);
        night.setStartTime("01:00");
        night.setEndTime("07:00");
        night.setTotalTime(360);
        sleep.setDetails(Collections.singletonList(night));
        helper.onSleepChange(sleep);

        // The wait asks for a count of exactly one, so a table that received the record twice
        // keeps it waiting until it times out.
        Server.await(() -> Server.records("exercise", account[0]).length() == 1 && Server.records("heart", account[0]).length() == 1
                && Server.records("pressure", account[0]).length() == 1 && Server.records("oxygen", account[0]).length() == 1
                && Server.records("sleep", account[0]).length() == 1);
        JSONObject day = Server.records("exercise", account[0]).getJSONObject(0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), day.getString("date"));
        assertEquals("4321", day.getString("step"));
        assertEquals("3", day.getString("km"));
        assertEquals("72", Server.records("heart", account[0]).getJSONObject(0).getString("count"));
        JSONObject pressure = Server.records("pressure", account[0]).getJSONObject(0);
        assertEquals("121/79", pressure.getString("SBPressure") + "/" + pressure.getString("DBPressure"));
        assertEquals("97", Server.records("oxygen", account[0]).getJSONObject(0).getString("spo2"));
        JSONArray nights = Server.records("sleep", account[0]);
        // The restful minutes set above, 120, are expected back as sleepDeepTime.
        assertEquals("240/120", nights.getJSONObject(0).getString("sleepLightTime") + "/" + nights.getJSONObject(0).getString("sleepDeepTime"));
    }
}
