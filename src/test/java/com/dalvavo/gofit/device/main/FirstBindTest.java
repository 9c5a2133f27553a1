package com.dalvavo.gofit.device.main;

import android.support.v7.widget.RecyclerView;

import com.caltenex.ble.band.FakeBand;
import com.caltenex.ble.conn.command.CommandBuilder;
import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.Util;
import com.dalvavo.gofit.scan.ScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding from the first run: the tip leads to the scan, the band picked there opens a new main
 * screen and the first one closes, so the band is set up once (not by two main screens).
 */
@RunWith(RobolectricTestRunner.class)
public class FirstBindTest {

    @After
    public void tearDown() throws Exception {
        MainScreen.reset();
    }

    @Test
    public void pickedBandReplacesTheFirstMainScreen() throws Exception {
        MainScreen.reset();
        FakeBand band = FakeBand.install(MainScreen.app());
        MainScreen.prefs().edit().putBoolean(Util.str_OneUserInfo_Set_key, true).commit();
        ActivityController<DeviceActivity> shell = Robolectric.buildActivity(DeviceActivity.class).setup();
        DeviceActivity first = shell.get();
        MainScreen.idle();
        shadowOf(MainScreen.app()).getLatestPopupWindow().getContentView().performClick(); // the first-run tip
        MainScreen.idle();
        ScanActivity scan = MainScreen.follow(first, ScanActivity.class);
        RecyclerView list = (RecyclerView) scan.findViewById(R.id.scan_results);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        DeviceActivity second = MainScreen.follow(scan, DeviceActivity.class);

        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        shell.pause().stop().destroy(); // the system ends the finished screen
        MainScreen.awaitConnected(true);
        assertEquals(1, band.getPayloads(CommandBuilder.CMD_SYNC_TIME).size());
    }
}
