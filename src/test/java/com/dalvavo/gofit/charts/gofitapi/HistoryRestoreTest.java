/*
 * Checks that step and sleep history the server holds comes back into the local store when chart
 * pages open. Before each test the local database is destroyed and DeviceHelper is rebound with
 * its server lists cleared. The first test uploads one exercise day and one night through the
 * app's own tasks, sets DeviceHelper's key and user, opens the Step and Sleep pages and waits for
 * both to arrive. The second opens the Sleep page for an account with no history and expects the
 * night already in dataSleepServer to remain.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.dalvavo.gofit.charts.ChartActivity;
import com.dalvavo.gofit.charts.DeviceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The step and sleep history the server holds for an account comes back into the app, as the chart pages fetch it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRestoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Today shifted by offset days as yyyy-MM-dd, so -1 gives yesterday; the restored records are
     * compared against this form.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Opens a chart page as the summary cards do; the page asks the server for the last 60 days. */
    private void open(String type) throws Exception {
        Robolectric.buildActivity(ChartActivity.class, new Intent(app, ChartActivity.class).putExtra(ChartActivity.TYPE, type)).setup();
        // Waits in real time before idling, so work finished off the main thread has posted its
        // result, which the idle then runs.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void finish(AsyncTask<String, Void, String> task) throws Exception {
        // get blocks up to 15 seconds and throws on timeout or failure, so the server holds the
        // record before any page asks; the idle then runs onPostExecute on the main looper.
        task.get(15, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void emptyLocalHistory() throws Exception {
        Server.bindDeviceHelper();
        // With the local store emptied, a step record read later can only have come from the
        // server.
        DeviceHelper.mHistoryUtils.destroyDatabase(app);
    }

    @Test
    public void serverHistoryRefillsTheApp() throws Exception {
        String[] account = Server.newAccount("Ben");
        // 6543 is the step count asserted after the restore.
        finish(new AddExercise(app, Server.KEY, account[0], "3", "6543", "210", "52", day(-2) + " ").execute(""));
        finish(new AddSleep(app, Server.KEY, account[0], "250", "110", day(-1), day(-1) + " 23:30", day(0) + " 06:30", 85).execute(""));

        DeviceHelper.mApiKey = Server.KEY;
        DeviceHelper.mUserNumger = account[0];
        open("Step");
        open("Sleep");

        final Date twoDaysAgo = new SimpleDateFormat("yyyy-MM-dd").parse(day(-2));
        // Waits until a step record exists for two days ago and the server sleep list is
        // non-empty.
        Server.await(() -> DeviceHelper.mHistoryUtils.getStep(app, twoDaysAgo) != null && DeviceHelper.dataSleepServer.size() > 0);
        assertEquals(6543, DeviceHelper.mHistoryUtils.getStep(app, twoDaysAgo).getStep());
        assertEquals(1, DeviceHelper.dataSleepServer.size());
        DataSleep night = DeviceHelper.dataSleepServer.get(0);
        // Date, light minutes, deep minutes and start time of the restored night; the start sent
        // as "23:30" comes back with ":00" seconds.
        assertEquals(day(-1) + " 250 110 " + day(-1) + " 23:30:00", night.get_date() + " " + night.get_sleepLightTime() + " "
                + night.get_sleepDeepTime() + " " + night.get_sleepTime());
    }

    @Test
    public void anEmptyHistoryKeepsWhatTheAppHad() throws Exception {
        String[] account = Server.newAccount("Cai");
        // A night placed before the page opens; an empty reply from the server must not clear it.
        DeviceHelper.dataSleepServer.add(new DataSleep(day(-3), "200", "100", day(-4) + " 23:00:00", day(-3) + " 07:00:00",
                "1", "50%", "1", "50%", "1", "50%"));
        DeviceHelper.mApiKey = Server.KEY;
        DeviceHelper.mUserNumger = account[0];
        open("Sleep");

        assertEquals(1, DeviceHelper.dataSleepServer.size());
        assertEquals(day(-3), DeviceHelper.dataSleepServer.get(0).get_date());
    }
}
