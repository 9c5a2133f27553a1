/*
 * Drives the BLE library against a FakeBand under Robolectric to check three multi-packet paths.
 * First, a firmware file written to the upgrade directory is streamed to the band and still
 * arrives whole after the link drops mid-transfer. Second, today's 288-slot heart-rate series
 * reaches the 24-hour listener with its future slots zeroed. Third, notification chunks are joined
 * into frames, and chunks that belong to no valid frame are discarded. Each test installs a fresh
 * band and connects through the shared helper. It then runs the main looper via
 * BleConnectionTest.idle, so queued BLE work and callbacks have finished before any assertion.
 */
package com.caltenex.ble;

import android.app.Application;
import android.os.Looper;

import com.caltenex.ble.band.FakeBand;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.caltenex.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.trans.upgrade.UpgradeConstants;
import com.caltenex.ble.trans.upgrade.transfer.FirmwareUpgrader;
import com.caltenex.ble.util.TimeUtil;
import com.caltenex.ble.util.UuidConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Multi-packet transfers: firmware upgrade, the 24-hour heart-rate series, and the dispatcher's
 * frame reassembly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleTransferTest {

    /**
     * Opens a connection to the band's default address and idles the looper so the asynchronous
     * connect can finish. The assertion fails the test here, not later at the first query, when
     * the connect does not complete.
     */
    private CRPBleConnection connect(FakeBand band) {
        CRPBleConnection connection = CRPBleClient.create(RuntimeEnvironment.getApplication())
                .getBleDevice(FakeBand.DEFAULT_MAC).connect();
        BleConnectionTest.idle();
        assertTrue(connection.isConnected());
        return connection;
    }

    @Test
    public void firmwareUpgradeFileStreamedToTheBand() throws Exception {
        FakeBand band = FakeBand.install(RuntimeEnvironment.getApplication());
        connect(band);
        // Each byte is i*7 cut to a byte, so the pattern wraps (i = 40 gives 280, stored as 24). A
        // misplaced or repeated block would therefore show up in the final array comparison.
        byte[] firmware = new byte[1000];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i * 7);
        }
        File dir = new File(UpgradeConstants.FILE_DIR);
        dir.mkdirs();
        // The upgrader is given no path; resumeUpgrade is expected to find this file in
        // UpgradeConstants.FILE_DIR.
        FileOutputStream out = new FileOutputStream(new File(dir, "F600-V1_2.0.0.bin"));
        out.write(firmware);
        out.close();
        final List<String> events = new ArrayList<>();
        // Percent values are recorded as strings in the same list as the done and error markers,
        // so the order of every callback can be checked from one list.
        FirmwareUpgrader.getInstance().setUpgradeListener(new CRPBleFirmwareUpgradeListener() {
            @Override
            public void onUpgradeProgressChanged(int percent, float speed) {
                events.add(String.valueOf(percent));
            }

            @Override
            public void onUpgradeCompleted() {
                events.add("done");
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + message);
            }
        });
        FirmwareUpgrader.getInstance().resumeUpgrade();
        // the band goes out of range after the first blocks; back in range, the upgrade starts again
        while (band.getUpgradeData().length == 0) {
            // Runs looper tasks one at a time, so the link can be dropped as soon as the band
            // holds some upgrade data rather than after the whole file has gone.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        band.dropLink();
        BleConnectionTest.idle();
        // A fresh connection is needed before the second resumeUpgrade. The data the band ends
        // with must equal the whole file, not the partial first attempt plus a tail.
        connect(band);
        FirmwareUpgrader.getInstance().resumeUpgrade();
        BleConnectionTest.idle();
        assertArrayEquals(firmware, band.getUpgradeData());
        assertEquals(Boolean.TRUE, band.getUpgradeResult());
        // The first event must be 0 percent and the last the completion, so an error after the
        // retry fails here.
        assertEquals("done", events.get(events.size() - 1));
        assertEquals("0", events.get(0));
    }

    @Test
    public void todayHeartRateSeriesClearsOnlyTheFuture() {
        FakeBand band = FakeBand.install(RuntimeEnvironment.getApplication());
        CRPBleConnection connection = connect(band);
        int[] today = new int[288];
        Arrays.fill(today, 70);
        // Only today's 288 slots carry a rate; the other two series are all zeros.
        band.setDayHeartRates(today, new int[288], new int[1440]);
        final List<CRPHeartRateInfo> results = new ArrayList<>();
        connection.setHeartRateChangeListener(new CRPHeartRateChangeListener() {
            @Override
            public void onMeasuring(int rate) {
            }

            @Override
            public void onOnceMeasureComplete(int rate) {
            }

            @Override
            public void onMeasureComplete(CRPHeartRateInfo info) {
            }

            @Override
            public void on24HourMeasureResult(CRPHeartRateInfo info) {
                results.add(info);
            }

            @Override
            public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list) {
            }
        });
        // Index of the current five-minute slot; at 10:00 it is 36000 / 60 / 5 = 120.
        int slotNow = TimeUtil.getSecondOfDay() / 60 / 5;
        connection.queryTodayHeartRate(1);
        BleConnectionTest.idle();
        // The first result delivered to the listener is taken as today's series, and the type
        // check confirms it.
        List<Integer> values = results.get(0).getMeasureData();
        assertEquals(CRPHeartRateInfo.HeartRateType.TODAY_HEART_RATE,
                results.get(0).getHeartRateType());
        assertEquals(288, values.size());
        // five-minute slots up to now keep their rate, later ones are cleared
        int kept = 0;
        for (int value : values) {
            kept += value == 70 ? 1 : 0;
        }
        // The slot holding the current time may be either kept or cleared, so at 10:00 either 120
        // or 121 slots of 70 pass.
        assertTrue(kept == slotNow || kept == slotNow + 1);
        // The last slot, 23:55, must read 0 even though the band sent 70 for it.
        assertEquals(Integer.valueOf(0), values.get(287));
    }

    @Test
    public void framesReassembledAndStrayChunksDropped() {
        FakeBand band = FakeBand.install(RuntimeEnvironment.getApplication());
        CRPBleConnection connection = connect(band);
        final List<Integer> oxygen = new ArrayList<>();
        // Values reaching the oxygen listener are the only output of the dispatcher that this test
        // can observe.
        connection.setBloodOxygenChangeListener(new CRPBloodOxygenChangeListener() {
            @Override
            public void onBloodOxygenChange(int value) {
                oxygen.add(value);
            }
        });
        // one frame in three chunks: FE EA 10 LEN 107 [97]
        band.notify(UuidConstants.NOTIFY_UUID_1, new byte[]{(byte) 0xFE, (byte) 0xEA, 0x10, 6});
        band.notify(UuidConstants.NOTIFY_UUID_1, new byte[]{107});
        band.notify(UuidConstants.NOTIFY_UUID_1, new byte[]{97});
        // a stray chunk after it, and a frame whose second chunk overruns its length
        band.notify(UuidConstants.NOTIFY_UUID_1, new byte[]{1, 2, 3, 4, 5});
        band.notify(UuidConstants.NOTIFY_UUID_1, new byte[]{(byte) 0xFE, (byte) 0xEA, 0x10, 6});
        // The header plus three bytes makes seven, one more than the length byte 6 allows. The
        // first frame's header plus two bytes was exactly 6.
        band.notify(UuidConstants.NOTIFY_UUID_1, new byte[]{107, 90, 91});
        // A reply built by the band itself follows; its reaching the listener shows the dispatcher
        // recovered after the overrun frame.
        band.reply(107, new byte[]{95});
        BleConnectionTest.idle();
        // Exactly 97 and then 95 arrive. The stray bytes, and the 90 and 91 of the overrun frame,
        // produce no value.
        assertEquals(Arrays.asList(97, 95), oxygen);
    }
}
