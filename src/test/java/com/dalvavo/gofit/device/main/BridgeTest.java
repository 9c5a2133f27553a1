package com.dalvavo.gofit.device.main;

import android.content.Intent;

import com.caltenex.ble.band.FakeBand;
import com.caltenex.ble.conn.command.CommandBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J20-J24, band side: the setting screens' ACTION_To_* broadcasts reach the band through the main
 * screen's bridge, and the reply broadcasts carry what the band holds.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @After
    public void tearDown() throws Exception {
        MainScreen.reset();
    }

    private static Intent send(String action, String... extras) {
        Intent intent = new Intent(action);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        MainScreen.send(intent);
        return intent;
    }

    @Test
    public void faceAndOtherSettingsReachTheBandAndComeBack() throws Exception {
        MainScreen.connected();
        FakeBand band = FakeBand.get();

        send("ACTION_To_SendBandFaceType", "KEY_To_SendBandFaceType", "2"); // J20
        send("ACTION_To_BandFaceType");
        assertEquals("2", MainScreen.lastBroadcast("ACTION_To_RetuenBandFaceType").getStringExtra("KEY_To_RetueBandFaceType"));

        send("ACTION_To_SendSedentary", "KEY_To_SendSedentaryType", "true"); // J22
        send("ACTION_To_QuerySendSedentary");
        assertTrue(MainScreen.lastBroadcast("ACTION_To_ReturnSendSedentaryType").getBooleanExtra("KEY_To_ReturnSendSedentaryType", false));
        send("ACTION_To_SendDominantHand", "KEY_To_SendDominantHandType", "true");
        send("ACTION_To_QueryDominantHand");
        assertTrue(MainScreen.lastBroadcast("ACTION_To_ReturnDominantHandType").getBooleanExtra("KEY_To_ReturnDominantHandType", false));
        send("ACTION_To_SendSetLanguage", "KEY_To_SendSetLanguageType", "2");
        assertArrayEquals(new byte[]{2}, band.getSetting(CommandBuilder.CMD_LANGUAGE)); // F600: index 2 is byte 2
        send("ACTION_To_SendTimeformat", "KEY_To_SendTimeformatType", "1");
        assertArrayEquals(new byte[]{0}, band.getSetting(CommandBuilder.CMD_TIME_SYSTEM)); // 12 h
        send("ACTION_To_SendFindBand");
        assertEquals(1, band.getPayloads(CommandBuilder.CMD_FIND_DEVICE).size());
    }

    @Test
    public void alarmsAndPeriodsReachTheBandAndComeBack() throws Exception {
        MainScreen.connected();
        FakeBand band = FakeBand.get();

        Intent alarm = new Intent("ACTION_To_ClockTime_3").putExtra("KEY_To_ClockTime_3", "21:05")
                .putExtra("str_Clock_Alarm3_flag_key", false); // J21
        MainScreen.send(alarm);
        assertArrayEquals(new byte[]{2, 0, 21, 5, 127}, band.getAlarm(2));

        send("ACTION_To_ReturnDonotdisturbTime", "KEY_To_ReturnDonotdisturbStartTime", "22:00",
                "KEY_To_ReturnDonotdisturbEndTime", "07:30"); // J23
        assertArrayEquals(new int[]{22 * 60, 7 * 60 + 30}, band.getPeriod(CommandBuilder.CMD_DO_NOT_DISTURB_PERIOD));
        send("ACTION_To_QueryDonotdisturbTime");
        Intent dnd = MainScreen.lastBroadcast("ACTION_To_QueryReturnDonotdisturbTime");
        assertEquals("22:00", dnd.getStringExtra("KEY_To_QueryRetuenDonotdisturbStartTime"));
        assertEquals("07:30", dnd.getStringExtra("KEY_To_QueryRetuenDonotdisturbEndTime"));

        send("ACTION_To_ReturnEffectiveTime", "KEY_To_ReturnEffectiveStartTime", "08:15",
                "KEY_To_ReturnEffectiveEndTime", "20:45"); // J24
        assertArrayEquals(new int[]{8 * 60 + 15, 20 * 60 + 45}, band.getPeriod(CommandBuilder.CMD_QUICK_VIEW_PERIOD));
        send("ACTION_To_QueryEffectiveTime");
        Intent quick = MainScreen.lastBroadcast("ACTION_To_QueryReturnEffectiveTime");
        assertEquals("08:15", quick.getStringExtra("KEY_To_QueryRetuenEffectiveStartTime"));
        assertEquals("20:45", quick.getStringExtra("KEY_To_QueryRetuenEffectiveEndTime"));
    }
}
