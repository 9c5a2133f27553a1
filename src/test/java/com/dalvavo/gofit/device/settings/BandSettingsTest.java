/*
 * Checks that band-tab settings made on screen reach the FakeBand and show again, under
 * Robolectric. Every test starts from connectedMain() and opens a sub-screen from a row with
 * open(). It then acts through clicks and the pickTime and pickItem helpers. It reads the band
 * back through getSetting, getAlarm, getPeriod or getPayloads, and the screen through texts and
 * background drawables. FakeBand acknowledges writes and sends its replies by posting them to the
 * main looper, which is why most clicks are followed by idle().
 */
package com.dalvavo.gofit.device.settings;

import static com.dalvavo.gofit.device.settings.BandScreens.background;
import static com.dalvavo.gofit.device.settings.BandScreens.connectedMain;
import static com.dalvavo.gofit.device.settings.BandScreens.idle;
import static com.dalvavo.gofit.device.settings.BandScreens.open;
import static com.dalvavo.gofit.device.settings.BandScreens.pickItem;
import static com.dalvavo.gofit.device.settings.BandScreens.pickTime;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.caltenex.ble.band.FakeBand;
import com.caltenex.ble.conn.command.CommandBuilder;
import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.BandFaceActivity;
import com.dalvavo.gofit.device.ClockActivity;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.DonotdisturbActivity;
import com.dalvavo.gofit.device.EffectiveActivity;
import com.dalvavo.gofit.device.OthersetActivity;
import com.dalvavo.gofit.device.Util;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The band-tab settings screens, with the main screen connected to the band stand-in:
 * each setting reaches the band and comes back on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {

    @After
    public void tearDown() throws Exception {
        BandScreens.reset(); // the band link outlives the test in DeviceHelper's statics
    }

    /**
     * Casts the view, so the id must belong to a TextView of that activity. An id not in its
     * layout fails with a NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Leaves a sub-screen in Android's own order: pause, stop, destroy. It then idles, so whatever
     * those callbacks posted has run before the caller asserts on the band or on the screen
     * beneath.
     */
    private static void close(ActivityController<?> c) {
        c.pause().stop().destroy();
        idle();
    }

    @Test
    public void watchFaceReachesTheBandAndIsReadBack() throws Exception {
        DeviceActivity main = connectedMain();
        ActivityController<BandFaceActivity> c = open(main, R.id.layout_systemhome_bandface, BandFaceActivity.class);
        c.get().findViewById(R.id.btn_bandface_select_2).performClick();
        idle();
        // FakeBand stores a set frame's payload under its query id, which is the command plus
        // CommandBuilder.SET_OFFSET. Looking up CMD_WATCH_FACES therefore returns what was sent:
        // button 2 arrives as the single byte 2.
        assertArrayEquals(new byte[]{2}, FakeBand.get().getSetting(CommandBuilder.CMD_WATCH_FACES));
        close(c);

        BandFaceActivity face = open(main, R.id.layout_systemhome_bandface, BandFaceActivity.class).get();
        assertEquals(R.drawable.btn_show_style2_h, background(face.findViewById(R.id.btn_bandface_select_2)));
        assertEquals(R.drawable.btn_show_style1, background(face.findViewById(R.id.btn_bandface_select_1)));

        // commit() writes before it returns, so the next screen sees the model name P69. The
        // chosen face 2 must then use the style5 highlight instead of the style2 one.
        main.getSharedPreferences("shar_gofit", 0).edit().putString("str_BandMacName_key", "P69").commit();
        BandFaceActivity p69 = open(main, R.id.layout_systemhome_bandface, BandFaceActivity.class).get();
        assertEquals(R.drawable.btn_show_style5_2_h, background(p69.findViewById(R.id.btn_bandface_select_2)));
    }

    /**
     * The second alarm row maps to alarm id 1. FakeBand keeps three alarm slots and stores each
     * 5-byte alarm frame in the slot named by its first byte.
     */
    @Test
    public void alarmTimeAndSwitchReachTheBand() throws Exception {
        DeviceActivity main = connectedMain();
        ClockActivity clock = open(main, R.id.layout_systemhome_clock, ClockActivity.class).get();
        clock.findViewById(R.id.layout_clocl_click2).performClick();
        pickTime(7, 5);
        clock.findViewById(R.id.btn_clock_time_switch2).performClick();
        idle();
        // {id, enabled, hour, minute, every day}
        assertArrayEquals(new byte[]{1, 1, 7, 5, 127}, FakeBand.get().getAlarm(1));

        clock = open(main, R.id.layout_systemhome_clock, ClockActivity.class).get();
        // The hour is not padded here, so 7 and 5 give "7:05", unlike the periods below. Slot 0 is
        // never touched in this test, and FakeBand starts every slot disabled as {id, 0, 7, 0, 0}.
        assertEquals("7:05", text(clock, R.id.tv_clocl_time2));
        assertEquals(R.drawable.btn_open, background(clock.findViewById(R.id.btn_clock_time_switch2)));
        assertEquals(R.drawable.btn_off, background(clock.findViewById(R.id.btn_clock_time_switch1)));
    }

    @Test
    public void otherSettingsReachTheBandAndShow() throws Exception {
        DeviceActivity main = connectedMain();
        final FakeBand band = FakeBand.get();
        final OthersetActivity set = open(main, R.id.layout_systemhome_otherset, OthersetActivity.class).get();
        // Nothing has been set on the band yet, and FakeBand answers an unset CMD_QUICK_VIEW query
        // with {0}.
        assertEquals(R.drawable.btn_off, background(set.findViewById(R.id.btn_otherset_flip)));
        assertFalse(set.findViewById(R.id.layout_otherset_effective).isEnabled());

        set.findViewById(R.id.layout_otherset_findband).performClick();
        idle();
        // Find-band is a one-shot command rather than a stored setting, so it is checked by
        // counting frames: one click gives exactly one CMD_FIND_DEVICE frame.
        assertEquals(1, band.getPayloads(CommandBuilder.CMD_FIND_DEVICE).size());

        set.findViewById(R.id.btn_otherset_flip).performClick();
        idle();
        assertArrayEquals(new byte[]{1}, band.getSetting(CommandBuilder.CMD_QUICK_VIEW));
        assertEquals(R.drawable.btn_open, background(set.findViewById(R.id.btn_otherset_flip)));
        assertTrue(set.findViewById(R.id.layout_otherset_effective).isEnabled());

        set.findViewById(R.id.btn_otherset_sedentary1).performClick();
        idle();
        assertArrayEquals(new byte[]{1}, band.getSetting(CommandBuilder.CMD_SEDENTARY_REMINDER));
        assertEquals(R.drawable.btn_open, background(set.findViewById(R.id.btn_otherset_sedentary1)));

        set.findViewById(R.id.layout_otherset_setlanguage).performClick();
        // Position 2 of the language list is sent unchanged as the byte 2.
        pickItem(2);
        assertArrayEquals(new byte[]{2}, band.getSetting(CommandBuilder.CMD_LANGUAGE));
        assertEquals("日本語", text(set, R.id.tv_otherset_setlanguage));

        set.findViewById(R.id.layout_otherset_settime).performClick();
        // Here position and value differ: position 1 of the time list is sent as 0 and labelled
        // "12-hour".
        pickItem(1);
        assertArrayEquals(new byte[]{0}, band.getSetting(CommandBuilder.CMD_TIME_SYSTEM));
        assertEquals("12-hour", text(set, R.id.tv_otherset_settime));

        set.findViewById(R.id.btn_otherset_alldayheart).performClick();
        idle();
        // FakeBand answers a later CMD_TIMING_MEASURE query with the first byte of this stored
        // value, or with 0 when nothing is stored.
        assertArrayEquals(new byte[]{5}, band.getSetting(CommandBuilder.CMD_TIMING_MEASURE));
        assertEquals(R.drawable.btn_open, background(set.findViewById(R.id.btn_otherset_alldayheart)));

        // weather on: the hourly refresh fetches it (server stand-in), sends it to the band and labels it
        set.findViewById(R.id.btn_otherset_showweather).performClick();
        // Moves the main looper's clock an hour ahead and runs each delayed task due in that span,
        // so the hourly refresh fires without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.HOURS);
        BandScreens.waitFor("weather label", new Callable<Boolean>() {
            public Boolean call() {
                return text(set, R.id.tv_otherset_showweather).contains("PM2.5");
            }
        });
        assertEquals(1, band.getPayloads(CommandBuilder.CMD_TODAY_WEATHER).size());
    }

    @Test
    public void doNotDisturbPeriodReachesTheBandAndShows() throws Exception {
        DeviceActivity main = connectedMain();
        OthersetActivity set = open(main, R.id.layout_systemhome_otherset, OthersetActivity.class).get();
        ActivityController<DonotdisturbActivity> c = open(set, R.id.layout_otherset_donotdisturb, DonotdisturbActivity.class);
        c.get().findViewById(R.id.layout_donotdisturb_startclick).performClick();
        pickTime(22, 30);
        c.get().findViewById(R.id.layout_donotdisturb_endclick).performClick();
        pickTime(7, 0);
        close(c); // back to the settings

        // getPeriod turns the stored 4-byte payload into two 2-byte values, both minutes of the
        // day: 22*60+30 = 1350 and 7*60 = 420. The end is lower than the start because the period
        // crosses midnight.
        assertArrayEquals(new int[]{22 * 60 + 30, 7 * 60}, FakeBand.get().getPeriod(CommandBuilder.CMD_DO_NOT_DISTURB_PERIOD));
        assertEquals("22:30~07:00", text(set, R.id.tv_otherset_donotdisturb));
    }

    @Test
    public void quickViewPeriodReachesTheBandAndIsReadBack() throws Exception {
        DeviceActivity main = connectedMain();
        OthersetActivity set = open(main, R.id.layout_systemhome_otherset, OthersetActivity.class).get();
        set.findViewById(R.id.btn_otherset_flip).performClick(); // the period row opens once quick view is on
        idle();
        ActivityController<EffectiveActivity> c = open(set, R.id.layout_otherset_effective, EffectiveActivity.class);
        c.get().findViewById(R.id.layout_effective_startclick).performClick();
        pickTime(8, 15);
        c.get().findViewById(R.id.layout_effective_endclick).performClick();
        pickTime(21, 45);
        close(c);
        // 8:15 is 8*60+15 = 495 and 21:45 is 21*60+45 = 1305 minutes of the day.
        assertArrayEquals(new int[]{8 * 60 + 15, 21 * 60 + 45}, FakeBand.get().getPeriod(CommandBuilder.CMD_QUICK_VIEW_PERIOD));

        EffectiveActivity again = open(set, R.id.layout_otherset_effective, EffectiveActivity.class).get();
        // A fresh editor must show the stored times with two-digit hours, "08:15" rather than
        // "8:15".
        assertEquals("08:15", text(again, R.id.tv_effective_starttime));
        assertEquals("21:45", text(again, R.id.tv_effective_endtime));
    }
}
