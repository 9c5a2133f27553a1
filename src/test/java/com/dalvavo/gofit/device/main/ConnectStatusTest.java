package com.dalvavo.gofit.device.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.caltenex.ble.band.FakeBand;
import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.DeviceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The stored band connects (the status line shows connecting first); the status line and the band page follow the link; battery; drop and reconnect. */
@RunWith(RobolectricTestRunner.class)
public class ConnectStatusTest {

    /**
     * Clears static link state after the test, so the link this test leaves cannot carry into the
     * next one.
     */
    @After
    public void tearDown() throws Exception {
        MainScreen.reset();
    }

    private static String text(DeviceActivity da, int id) {
        return ((TextView) da.findViewById(id)).getText().toString();
    }

    /**
     * The battery is set before start, so the reading taken after connect reports 64. Only the
     * last two recorded texts are compared, so any text set before them does not matter. subList
     * needs at least two entries or it throws.
     */
    @Test
    public void statusAndBatteryFollowTheLink() throws Exception {
        FakeBand band = MainScreen.band();
        band.setBattery(64);
        DeviceActivity da = MainScreen.start();
        final List<String> shown = new ArrayList<>();
        ((TextView) da.findViewById(R.id.tv_connect_state)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        MainScreen.awaitConnected(true);
        String prefix = da.getString(R.string.connect_state);
        String connecting = prefix + da.getString(R.string.state_connecting);
        String connected = prefix + da.getString(R.string.state_connected);
        assertEquals(connected, text(da, R.id.tv_connect_state));
        assertEquals(Arrays.asList(connecting, connected), shown.subList(shown.size() - 2, shown.size()));

        // Opening the tab is followed by two idles, two seconds of looper time, before the band
        // page's fields are read.
        da.findViewById(R.id.btn_tabfragment_systemhome).performClick();
        MainScreen.idle();
        MainScreen.idle();
        assertEquals(da.getString(R.string.state_connected), text(da, R.id.tv_systemhome_isconnected));
        assertEquals(da.getString(R.string.query_battery) + "64%", text(da, R.id.tv_systemhome_battery));
        assertEquals(FakeBand.DEFAULT_MAC, text(da, R.id.tv_systemhome_bandadress));

        band.dropLink();
        MainScreen.awaitConnected(false);
        assertEquals(prefix + da.getString(R.string.state_disconnected), text(da, R.id.tv_connect_state));
        assertEquals(da.getString(R.string.state_disconnected), text(da, R.id.tv_systemhome_isconnected));
        // After the drop the battery text must be emptied, not left at the old reading.
        assertEquals("", text(da, R.id.tv_systemhome_battery));

        // The list is emptied so the reconnect's texts are checked on their own.
        shown.clear();
        MainScreen.awaitConnected(true);
        assertEquals(connected, text(da, R.id.tv_connect_state));
        assertEquals(Arrays.asList(connecting, connected), shown.subList(shown.size() - 2, shown.size())); // connecting again while it reconnects
        assertEquals(da.getString(R.string.query_battery) + "64%", text(da, R.id.tv_systemhome_battery));
    }
}
