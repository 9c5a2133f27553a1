package com.dalvavo.gofit.device.main;

import com.caltenex.ble.band.FakeBand;
import com.caltenex.ble.conn.command.CommandBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On connect the band gets the time, 24-hour time system and the phone's language; its three alarms come back into the preferences. */
@RunWith(RobolectricTestRunner.class)
public class OnConnectSetupTest {
    /**
     * Kept so tearDown can restore the default locale. Locale.setDefault is JVM-wide, and the
     * change would otherwise leak into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(locale);
        MainScreen.reset();
    }

    @Test
    public void bandIsSetUpAndAlarmsAreReadBack() throws Exception {
        Locale.setDefault(Locale.JAPAN);
        FakeBand band = MainScreen.band();
        // Bytes 1, 2 and 3 set the switch, the hour and the minute, which come back as true and
        // "06:30".
        byte[] alarm2 = band.getAlarm(1); // the band holds alarm 2 at 6:30, on
        alarm2[1] = 1;
        alarm2[2] = 6;
        alarm2[3] = 30;
        MainScreen.start();
        MainScreen.awaitConnected(true);
        MainScreen.idle();

        Calendar now = Calendar.getInstance();
        // The expected band time is local wall-clock seconds: epoch milliseconds plus the zone's
        // offset at that instant, divided by 1000. In a +9 h zone, for example, the offset adds
        // 32400 s. The band's value must lie within 120 s of it.
        long local = (now.getTimeInMillis() + TimeZone.getDefault().getOffset(now.getTimeInMillis())) / 1000;
        assertTrue(Math.abs(band.getTime() - local) < 120);
        assertArrayEquals(new byte[]{1}, band.getSetting(CommandBuilder.CMD_TIME_SYSTEM)); // str_SetTime_key 0: 24 h
        assertArrayEquals(new byte[]{2}, band.getSetting(CommandBuilder.CMD_LANGUAGE)); // Japanese
        assertEquals(3, MainScreen.prefs().getInt("str_SetLanguage_key", -1));

        // Alarms 1 and 3 were not preset and read back as 07:00, with alarm 1 switched off.
        assertEquals("07:00", MainScreen.prefs().getString("str_Clock_Alarm1_key", null));
        assertEquals(false, MainScreen.prefs().getBoolean("str_Clock_Switch1_key", true));
        assertEquals("06:30", MainScreen.prefs().getString("str_Clock_Alarm2_key", null));
        assertEquals(true, MainScreen.prefs().getBoolean("str_Clock_Switch2_key", false));
        assertEquals("07:00", MainScreen.prefs().getString("str_Clock_Alarm3_key", null));
        // 127 has its seven low bits set.
        assertArrayEquals(new byte[]{1, 1, 6, 30, 127}, band.getAlarm(1)); // written back with every day repeating
    }
}
