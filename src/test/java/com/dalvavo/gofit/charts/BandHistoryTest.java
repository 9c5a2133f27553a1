package com.dalvavo.gofit.charts;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.caltenex.ble.band.FakeBand;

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
 * J14-J16: what the band counts reaches DeviceHelper and is kept in the history store, read back
 * through HistoryHelper as the chart pages read it.
 */
@RunWith(RobolectricTestRunner.class)
public class BandHistoryTest {

    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return c.getTime();
    }

    @Test
    public void liveStepsAreStoredForTodayAndNotified() throws Exception {
        FakeBand band = Band.connect();
        Application app = RuntimeEnvironment.getApplication();

        band.setSteps(5321, 3900, 210);
        Band.idle();

        Step step = DeviceHelper.getInstance().getHistory().getStep(app, new Date());
        assertEquals(5321, step.getStep());
        assertEquals(210, step.getCalories());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(DeviceHelper.NOTIFICATION_ID_17GOFIT);
        assertTrue(shadowOf(n).getContentText().toString().contains("5321"));
    }
}
