/*
 * Fills Robolectric's LE scanner with three advertisers: the FakeBand F600 at -55 dBm, an F602 at
 * -100 dBm and a "Mi Band 3" at -40 dBm. It then opens the scan screen from the main screen. The
 * list must hold two rows, strongest signal first, labelled with model names (CV01, CV02-1) rather
 * than the advertised ones. The Mi Band must be left out even though its signal is the strongest.
 * Picking the first row must store the band in preferences, return to DeviceActivity and connect.
 */
package com.dalvavo.gofit.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caltenex.ble.band.FakeBand;
import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.Util;
import com.dalvavo.gofit.device.settings.BandScreens;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the band tab the scan lists the known band models near by, nearest first, leaves out
 * other devices, and the band picked is stored and connected.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @After
    public void tearDown() throws Exception {
        BandScreens.reset(); // the band link outlives the test in DeviceHelper's statics
    }

    /**
     * Adds a scan result with no scan record and timestamp 0, so the name comes only from the
     * shadowed device. FakeBand.install is unlike this: its result carries the name in an
     * advertisement.
     */
    private static void advertise(String mac, String name, int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, rssi, 0));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
     * throw a NullPointerException here.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsNearestBandFirstAndBindsThePickedOne() throws Exception {
        BandScreens.reset();
        Application app = RuntimeEnvironment.getApplication();
        final FakeBand band = FakeBand.install(app); // an F600 at -55 dBm
        advertise("C0:FF:EE:60:02:02", "F602", -100); // a listed model farther away
        advertise("C0:FF:EE:00:00:09", "Mi Band 3", -40); // not a model the app accepts
        DeviceActivity main = Robolectric.buildActivity(DeviceActivity.class).setup().get();

        ScanActivity scan = BandScreens.open(main, R.id.btn_systemhome_bindband, ScanActivity.class).get();
        RecyclerView list = (RecyclerView) scan.findViewById(R.id.scan_results);
        assertEquals(2, list.getAdapter().getItemCount());
        // -55 dBm beats -100 dBm, so the F600 row comes first, with its MAC in text2.
        assertEquals("CV01", row(list, 0, android.R.id.text1));
        assertEquals(FakeBand.DEFAULT_MAC, row(list, 0, android.R.id.text2));
        assertEquals("CV02-1", row(list, 1, android.R.id.text1));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(scan.isFinishing());
        assertEquals(FakeBand.DEFAULT_NAME, app.getSharedPreferences(Util.shar_gofit, 0).getString(Util.str_BandMacName_key, ""));
        assertEquals(FakeBand.DEFAULT_MAC, app.getSharedPreferences(Util.shar_gofit, 0).getString(Util.str_BandMacAdress_key, ""));
        // This is waited for rather than asserted at once, because FakeBand.accept reports the
        // connection from a runnable posted to the main looper. isConnected also needs that GATT
        // link to be open and not closed.
        BandScreens.waitFor("picked band connected", new Callable<Boolean>() {
            public Boolean call() {
                return band.isConnected() && DeviceHelper.isDeviceConnect();
            }
        });
    }
}
