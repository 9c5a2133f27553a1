/*
 * Checks, against a FakeBand, that steps, sleep and past-day data from the band end up in
 * DeviceHelper's history store under the right calendar day. One test connects through
 * Band.connect and pushes live steps. The others preset the band before Band.startMain, so the
 * main screen's sync on connect pulls the data. The teardown retires the DeviceHelper, so its link
 * and timers do not reach the next test.
 */
package com.dalvavo.gofit.charts;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.caltenex.ble.band.FakeBand;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the band counts reaches DeviceHelper and is kept in the history store, read back
 * through HistoryHelper as the chart pages read it.
 */
@RunWith(RobolectricTestRunner.class)
public class BandHistoryTest {

    @After
    public void tearDown() {
        LinkReset.reset(); // no band link outlives the test
    }

    /**
     * Keeps the time of day and moves back whole calendar days, so a store lookup lands on that
     * date.
     */
    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return c.getTime();
    }

    @Test
    public void liveStepsAreStoredForTodayAndNotified() throws Exception {
        FakeBand band = Band.connect();
        Application app = RuntimeEnvironment.getApplication();

        // Steps of 5321 and calories of 210 must both be stored, and the step count must also
        // reach the ongoing notification.
        band.setSteps(5321, 3900, 210);
        Band.idle();

        Step step = DeviceHelper.getInstance().getHistory().getStep(app, new Date());
        assertEquals(5321, step.getStep());
        assertEquals(210, step.getCalories());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(DeviceHelper.NOTIFICATION_ID_17GOFIT);
        assertTrue(shadowOf(n).getContentText().toString().contains("5321"));
    }

    @Test
    public void lastNightsSleepIsStoredForYesterday() throws Exception {
        // Only reset here, not Band.connect: startMain does the binding, and the data has to be on
        // the band before it connects so the sync finds it.
        Band.reset();
        Application app = RuntimeEnvironment.getApplication();
        FakeBand band = FakeBand.install(app);
        // light 23:00-00:30, restful 00:30-03:00, light 03:00-04:00, restful 04:00-06:00, light to 07:00
        band.setSleep(new int[]{1, 23, 0}, new int[]{2, 0, 30}, new int[]{1, 3, 0}, new int[]{2, 4, 0},
                new int[]{1, 6, 0}, new int[]{0, 7, 0});

        Band.startMain(band);

        Sleep sleep = DeviceHelper.getInstance().getHistory().getSleep(app, daysAgo(1));
        // The segments add up to 90 + 150 + 60 + 120 + 60 = 480 minutes in all, of which 150 + 120
        // = 270 are restful. The closing {0, 7, 0} entry ends the night and is not among the 5
        // details.
        assertEquals(480, sleep.getTotalTime());
        assertEquals(270, sleep.getRestFullTime());
        assertEquals(5, sleep.getDetails().size());
        assertEquals("23:00", Utils.getTimeFormat(sleep.getDetails().get(0).getBTime()));
    }

    /** The main screen's sync on connect asks the band for yesterday's steps and the two nights before. */
    @Test
    public void pastDaysStepsAndSleepLandInTheirDays() throws Exception {
        Band.reset();
        Application app = RuntimeEnvironment.getApplication();
        FakeBand band = FakeBand.install(app);
        band.setPastSteps(1, 7012, 5100, 260);
        band.setPastSleep(3, new int[]{1, 22, 0}, new int[]{2, 23, 0}, new int[]{0, 6, 0});
        band.setPastSleep(4, new int[]{1, 0, 0}, new int[]{0, 5, 0});

        Band.startMain(band);

        HistoryHelper history = DeviceHelper.getInstance().getHistory();
        // Steps preset for band day 1 land yesterday, while sleep preset at 3 and 4 lands two and
        // three days back. Those nights last 22:00 to 06:00, which is 480 minutes, and 00:00 to
        // 05:00, which is 300.
        assertEquals(7012, history.getStep(app, daysAgo(1)).getStep());
        assertEquals(480, history.getSleep(app, daysAgo(2)).getTotalTime());
        assertEquals(300, history.getSleep(app, daysAgo(3)).getTotalTime());
    }
}
