package com.caltenex.ble;

import android.app.Application;
import android.os.Looper;

import com.caltenex.ble.band.FakeBand;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.scan.bean.CRPScanDevice;
import com.caltenex.ble.scan.callback.CRPScanCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK as a caller uses it (CRPBleClient, CRPBleDevice, CRPBleConnection) against the band
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleConnectionTest {
    private FakeBand band;
    private CRPBleClient client;
    private final List<Integer> states = new ArrayList<>();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Before
    public void setUp() {
        band = FakeBand.install(RuntimeEnvironment.getApplication());
        client = CRPBleClient.create(RuntimeEnvironment.getApplication());
    }

    private CRPBleConnection connect(CRPBleDevice device) {
        CRPBleConnection connection = device.connect();
        connection.setConnectionStateListener(new CRPBleConnectionStateListener() {
            @Override
            public void onConnectionStateChange(int state) {
                states.add(state);
            }
        });
        idle();
        return connection;
    }

    @Test
    public void scanFindsTheBandThenConnectAndLinkLoss() {
        final List<CRPScanDevice> seen = new ArrayList<>();
        final List<CRPScanDevice> complete = new ArrayList<>();
        assertTrue(client.isBluetoothEnable());
        client.scanDevice(new CRPScanCallback() {
            @Override
            public void onScanning(CRPScanDevice device) {
                seen.add(device);
            }

            @Override
            public void onScanComplete(List<CRPScanDevice> list) {
                complete.addAll(list);
            }
        }, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertEquals(1, seen.size());
        assertEquals("F600", seen.get(0).getDevice().getName());
        assertEquals(1, complete.size());

        CRPBleDevice device = client.getBleDevice(seen.get(0).getDevice().getAddress());
        CRPBleConnection connection = connect(device);
        assertEquals(Arrays.asList(1, 2), states);
        assertTrue(device.isConnected());
        assertTrue(band.isConnected());

        band.dropLink();
        idle();
        assertEquals(Arrays.asList(1, 2, 0), states);
        assertFalse(connection.isConnected());
        // a link already down is not reported down again
        device.disconnect();
        assertEquals(Arrays.asList(1, 2, 0), states);
    }
}
