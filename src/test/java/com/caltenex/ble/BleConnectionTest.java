/*
 * Drives the band SDK on Robolectric's main looper against FakeBand. setUp installs a fresh
 * FakeBand and client for each test. connect opens a link and records every reported connection
 * state in states. idle moves the looper's clock so that queued commands and replies are
 * delivered. Each test sets values on the band, calls the connection's sync, measure, query or
 * send methods, idles once, then checks what the listeners or the band received. Several commands
 * can be issued before a single idle because they queue on the connection.
 */
package com.caltenex.ble;

import android.app.Application;
import android.os.Looper;

import com.caltenex.ble.band.FakeBand;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.caltenex.ble.conn.callback.CRPDeviceBatteryCallback;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.caltenex.ble.conn.command.CommandBuilder;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.caltenex.ble.conn.listener.CRPBloodPressureChangeListener;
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
    /**
     * Filled by the listener that connect installs, so a test can compare the whole sequence of
     * states.
     */
    private final List<Integer> states = new ArrayList<>();

    /**
     * Posted callbacks and band replies run only when this advances the main looper, so tests call
     * it after issuing their commands.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Before
    public void setUp() {
        // A new band and client per test keeps step, sleep and connection data from carrying over
        // between tests.
        band = FakeBand.install(RuntimeEnvironment.getApplication());
        client = CRPBleClient.create(RuntimeEnvironment.getApplication());
    }

    private CRPBleConnection connect(CRPBleDevice device) {
        CRPBleConnection connection = device.connect();
        // The listener is set before any idle, so the connecting state is still recorded.
        connection.setConnectionStateListener(new CRPBleConnectionStateListener() {
            @Override
            public void onConnectionStateChange(int state) {
                states.add(state);
            }
        });
        // Lets the link pass through connecting (1) and connected (2) before returning.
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
        // Idles past the 10000 ms scan timeout, so onScanComplete has fired as well.
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertEquals(1, seen.size());
        assertEquals("F600", seen.get(0).getDevice().getName());
        assertEquals(1, complete.size());

        // The device is looked up by the address that the scan reported.
        CRPBleDevice device = client.getBleDevice(seen.get(0).getDevice().getAddress());
        CRPBleConnection connection = connect(device);
        assertEquals(Arrays.asList(1, 2), states);
        assertTrue(device.isConnected());
        assertTrue(band.isConnected());

        // A link lost on the band's side adds state 0 to states without any disconnect call.
        band.dropLink();
        idle();
        assertEquals(Arrays.asList(1, 2, 0), states);
        assertFalse(connection.isConnected());
        // a link already down is not reported down again
        device.disconnect();
        assertEquals(Arrays.asList(1, 2, 0), states);
    }

    /**
     * Connects to FakeBand's default address and fails the test at once if the link did not come
     * up.
     */
    private CRPBleConnection connected() {
        CRPBleConnection connection = connect(client.getBleDevice(FakeBand.DEFAULT_MAC));
        assertTrue(connection.isConnected());
        return connection;
    }

    /**
     * Records each step callback as "day steps/distance/calories", with "now" in place of the day
     * for today's figures.
     */
    private static class Steps implements CRPStepChangeListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStepChange(CRPStepInfo info) {
            events.add("now " + info.getSteps() + "/" + info.getDistance() + "/" + info.getCalories());
        }

        @Override
        public void onPastStepChange(int day, CRPStepInfo info) {
            events.add(day + " " + info.getSteps() + "/" + info.getDistance() + "/" + info.getCalories());
        }
    }

    @Test
    public void liveTodayAndPastSteps() {
        CRPBleConnection connection = connected();
        Steps steps = new Steps();
        connection.setStepChangeListener(steps);
        band.setSteps(1234, 950, 48);
        idle();
        // setSteps followed by idle has already pushed one live update; syncStep asks again, which
        // gives the second identical "now" entry.
        connection.syncStep();
        band.setPastSteps(1, 8000, 6100, 310);
        // A past day is addressed by how many days back it lies, and it comes back tagged with
        // that same number, here 1.
        connection.syncPastStep((byte) 1);
        idle();
        assertEquals(Arrays.asList("now 1234/950/48", "now 1234/950/48", "1 8000/6100/310"),
                steps.events);
    }

    @Test
    public void sleepWithDetails() {
        CRPBleConnection connection = connected();
        final List<CRPSleepInfo> now = new ArrayList<>();
        final List<CRPSleepInfo> past = new ArrayList<>();
        connection.setSleepChangeListener(new CRPSleepChangeListener() {
            @Override
            public void onSleepChange(CRPSleepInfo info) {
                now.add(info);
            }

            @Override
            public void onPastSleepChange(int day, CRPSleepInfo info) {
                assertEquals(3, day);
                past.add(info);
            }
        });
        // light from 23:30, restful from 01:10, awake at 06:00
        band.setPastSleep(3, new int[]{1, 23, 30}, new int[]{2, 1, 10}, new int[]{0, 6, 0});
        // Today's sleep is light from 22:00 until awake at 22:40, which is the 40 minutes checked
        // at the end.
        band.setSleep(new int[]{1, 22, 0}, new int[]{0, 22, 40});
        connection.syncPastSleep((byte) 3);
        connection.syncSleep();
        idle();
        // Worked figures: light from 23:30 to 01:10 is 100 minutes, restful from 01:10 to 06:00 is
        // 290, and the total is 390. The awake mark only ends the second segment, so there are two
        // details.
        CRPSleepInfo night = past.get(0);
        assertEquals(100, night.getLightTime());
        assertEquals(290, night.getRestfulTime());
        assertEquals(390, night.getTotalTime());
        assertEquals(2, night.getDetails().size());
        assertEquals("23:30", night.getDetails().get(0).getStartTime());
        assertEquals("01:10", night.getDetails().get(1).getStartTime());
        assertEquals("06:00", night.getDetails().get(1).getEndTime());
        assertEquals(40, now.get(0).getLightTime());
    }

    /**
     * Keeps single-measure rates apart from full results. Both the measure-complete and the
     * 24-hour callbacks feed results, and the per-beat and movement callbacks are ignored.
     */
    private static class Heart implements CRPHeartRateChangeListener {
        final List<Integer> once = new ArrayList<>();
        final List<CRPHeartRateInfo> results = new ArrayList<>();

        @Override
        public void onMeasuring(int rate) {
        }

        @Override
        public void onOnceMeasureComplete(int rate) {
            once.add(rate);
        }

        @Override
        public void onMeasureComplete(CRPHeartRateInfo info) {
            results.add(info);
        }

        @Override
        public void on24HourMeasureResult(CRPHeartRateInfo info) {
            results.add(info);
        }

        @Override
        public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list) {
        }
    }

    @Test
    public void heartRateOnceAndDynamic() {
        CRPBleConnection connection = connected();
        Heart heart = new Heart();
        connection.setHeartRateChangeListener(heart);
        band.setOnceHeartRate(76);
        connection.startMeasureOnceHeartRate();
        idle();
        assertEquals(Arrays.asList(76), heart.once);

        int[] rates = new int[20];
        for (int i = 0; i < rates.length; i++) {
            rates[i] = 90 + i;
        }
        // Index 3 is set to 250 and comes back as 0, while the other values pass through
        // unchanged; index 19 is 90 + 19 = 109.
        rates[3] = 250;
        // The start time is given in seconds and reported in milliseconds: 1700000000 * 1000 =
        // 1700000000000.
        band.setDynamicHeartRate(1700000000L, rates);
        connection.startMeasureDynamicRate();
        // Stopping before any idle still delivers the dynamic result once the looper runs.
        connection.stopMeasureDynamicRtae();
        idle();
        CRPHeartRateInfo info = heart.results.get(0);
        assertEquals(CRPHeartRateInfo.HeartRateType.PART_HEART_RATE, info.getHeartRateType());
        assertEquals(1700000000000L, info.getStartMeasureTime());
        assertEquals(20, info.getMeasureData().size());
        assertEquals(Integer.valueOf(0), info.getMeasureData().get(3));
        assertEquals(Integer.valueOf(109), info.getMeasureData().get(19));
    }

    @Test
    public void bloodPressureOxygenBatteryFirmware() {
        CRPBleConnection connection = connected();
        final List<String> got = new ArrayList<>();
        connection.setBloodPressureChangeListener(new CRPBloodPressureChangeListener() {
            @Override
            public void onBloodPressureChange(int systolic, int diastolic) {
                got.add("bp " + systolic + "/" + diastolic);
            }
        });
        connection.setBloodOxygenChangeListener(new CRPBloodOxygenChangeListener() {
            @Override
            public void onBloodOxygenChange(int oxygen) {
                got.add("spo2 " + oxygen);
            }
        });
        // All values are set before any request, and the assertion shows the replies arriving in
        // the order the requests were made.
        band.setBloodPressure(131, 85);
        band.setBloodOxygen(96);
        band.setBattery(64);
        connection.startMeasureBloodPressure();
        connection.startMeasureBloodOxygen();
        CRPDeviceBatteryCallback battery = new CRPDeviceBatteryCallback() {
            @Override
            public void onDeviceBattery(int battery) {
                got.add("battery " + battery);
            }
        };
        CRPDeviceFirmwareVersionCallback firmware = new CRPDeviceFirmwareVersionCallback() {
            @Override
            public void onDeviceFirmwareVersion(String version) {
                got.add("firmware " + version);
            }
        };
        connection.queryDeviceBattery(battery);
        connection.queryFrimwareVersion(firmware);
        idle();
        assertEquals(Arrays.asList("bp 131/85", "spo2 96", "battery 64", "firmware F600-V1-1.2.3"),
                got);

        // an empty read ends its command too, so the read queued after it still runs
        got.clear();
        band.setFirmwareVersion("");
        band.setBattery(63);
        connection.queryFrimwareVersion(firmware);
        connection.queryDeviceBattery(battery);
        idle();
        // No firmware entry appears, because an empty version string produces no callback, yet the
        // battery read queued behind it is still answered.
        assertEquals(Arrays.asList("battery 63"), got);
    }

    @Test
    public void alarmAndDoNotDisturbSentThenReadBack() {
        CRPBleConnection connection = connected();
        CRPAlarmClockInfo alarm = new CRPAlarmClockInfo();
        alarm.setId(1);
        alarm.setHour(6);
        alarm.setMinute(5);
        alarm.setRepeatMode(127);
        alarm.setEnable(true);
        connection.sendAlarmClock(alarm);
        CRPPeriodTimeInfo period = new CRPPeriodTimeInfo();
        period.setStartHour(22);
        period.setStartMinute(30);
        period.setEndHour(7);
        period.setEndMinute(0);
        // The period runs from 22:30 to 07:00, across midnight.
        connection.sendDoNotDistrubTime(period);
        final List<CRPAlarmClockInfo> alarms = new ArrayList<>();
        final List<String> periods = new ArrayList<>();
        connection.queryAllAlarmClock(new CRPDeviceAlarmClockCallback() {
            @Override
            public void onAlarmClock(List<CRPAlarmClockInfo> list) {
                alarms.addAll(list);
            }
        });
        connection.queryDoNotDistrubTime(new CRPDevicePeriodTimeCallback() {
            @Override
            public void onPeriodTime(int type, CRPPeriodTimeInfo info) {
                periods.add(type + " " + info.getStartHour() + ":" + info.getStartMinute() + "-"
                        + info.getEndHour() + ":" + info.getEndMinute());
            }
        });
        idle();
        // Three alarms come back, and the one sent with id 1 is at index 1.
        assertEquals(3, alarms.size());
        // the app reads an alarm back from its text: field 1 after "time: ", field 3 after "enable: "
        String[] fields = String.valueOf(alarms.get(1)).split("/");
        // The minute is not zero-padded, so 6:05 reads "06:5"; substring(6) skips the "time: "
        // prefix.
        assertEquals("06:5", fields[1].trim().substring(6));
        assertEquals("true", fields[3].trim().substring(8));
        assertEquals(127, alarms.get(1).getRepeatMode());
        // The period is reported with type 2, and its minutes print unpadded, so 07:00 reads 7:0.
        assertEquals(Arrays.asList("2 22:30-7:0"), periods);
        // The band stores the start as minutes after midnight: 22 * 60 + 30 = 1350.
        assertEquals(22 * 60 + 30, band.getPeriod(CommandBuilder.CMD_DO_NOT_DISTURB_PERIOD)[0]);
    }

    @Test
    public void messageSentAsTextPackets() {
        CRPBleConnection connection = connected();
        // The line break inside the text reaches the band as a single space.
        connection.sendMessage("Call from\nAnna", 0, 0);
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            longText.append("word ");
        }
        connection.sendMessage(longText.toString(), 1, 0);
        idle();
        assertEquals("Call from Anna", band.getMessages().get(0));
        // 300 characters, cut at the 230 limit of a band with a resource channel
        String cut = band.getMessages().get(1);
        assertEquals(230, cut.length());
        // The cut keeps 229 characters and adds one ellipsis character, making exactly 230.
        assertEquals(longText.substring(0, 229) + "\u2026", cut);
    }
}
