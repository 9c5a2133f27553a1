/*
 * Stand-in for the fitness band itself (a BLE peripheral, not part of this project): a device on
 * Robolectric's Bluetooth shadows. It advertises in scans, accepts the GATT connection, exposes the
 * service and characteristics of UuidConstants, acknowledges each write by posting it on the main
 * looper, and answers each request frame with frames computed from the state set on it. Frame
 * layout and command ids are read from the SDK's own PacketFramer, CommandBuilder and
 * PacketTypeChecker.
 */
package com.caltenex.ble.band;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.caltenex.ble.conn.command.CommandBuilder;
import com.caltenex.ble.conn.protocol.PacketFramer;
import com.caltenex.ble.trans.PacketTypeChecker;
import com.caltenex.ble.util.ByteUtil;
import com.caltenex.ble.util.UuidConstants;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class FakeBand {
    public static final String DEFAULT_MAC = "C0:FF:EE:60:06:01";
    public static final String DEFAULT_NAME = "F600";
    private static final int CHUNK = 20;
    private static final int RATES_PER_PACKET = 72;
    private static final int PART_RATES_PER_PACKET = 15;

    private static FakeBand current;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback sdkCallback;
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    private final List<BluetoothGattService> services = new ArrayList<>();

    // what the band was sent
    private final List<byte[]> frames = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private final Map<Integer, byte[]> settings = new HashMap<>();
    private final byte[][] alarms = new byte[3][];
    private ByteArrayOutputStream frameBuffer;
    private int frameLength;
    private ByteArrayOutputStream blockBuffer;
    private int blockLength;

    // what the band measures
    private int[] steps = new int[3];
    private final Map<Integer, int[]> pastSteps = new HashMap<>();
    private int[][] sleep = new int[0][];
    private final Map<Integer, int[][]> pastSleep = new HashMap<>();
    private int onceHeartRate = 72;
    private long dynamicStartSeconds;
    private int[] dynamicRates = new int[0];
    private int dynamicPacket = -1;
    private int[] todayRates = new int[288];
    private int[] yesterdayRates = new int[288];
    private int[] minuteRates = new int[1440];
    private int systolic = 120;
    private int diastolic = 80;
    private int bloodOxygen = 98;
    private int deviceVersion = 1;

    // firmware upgrade
    private long upgradeLength = -1;
    private final ByteArrayOutputStream upgradeData = new ByteArrayOutputStream();
    private boolean awaitingUpgradeResult;
    private Boolean upgradeResult;

    private FakeBand(BluetoothDevice device) {
        this.device = device;
        buildServices();
        for (int i = 0; i < alarms.length; i++) {
            alarms[i] = new byte[]{(byte) i, 0, 7, 0, 0};
        }
        setBattery(87);
        setFirmwareVersion("F600-V1-1.2.3");
        setDfuStatus(0);
        setSteps(0, 0, 0);
    }

    /** Installs the default band (F600 at DEFAULT_MAC): Bluetooth on, permissions, advertised. */
    public static FakeBand install(Context context) {
        return install(context, DEFAULT_MAC, DEFAULT_NAME);
    }

    public static FakeBand install(Context context, String mac, String name) {
        Application app = (Application) context.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        final FakeBand band = new FakeBand(device);
        shadowDevice.setGattConnectionInterceptor(
                new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
                    @Override
                    public void onNewGattConnection(BluetoothGatt gatt) {
                        band.accept(gatt);
                    }
                });
        // A single scan result is registered once, with a fixed signal strength of -55 dBm and the
        // timestamp taken at install. A real BLE advertiser repeats its advertisement, and the
        // RSSI the phone sees varies from packet to packet.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(advertisement(name)), -55,
                SystemClock.elapsedRealtimeNanos()));
        current = band;
        return band;
    }

    /** The band installed last. */
    public static FakeBand get() {
        return current;
    }

    private static byte[] advertisement(String name) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[3 + 2 + nameBytes.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        return record;
    }

    private BluetoothGattCharacteristic add(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(UuidConstants.CLIENT_CONFIG_UUID,
                    BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        }
        service.addCharacteristic(c);
        characteristics.put(uuid, c);
        return c;
    }

    private void buildServices() {
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        int read = BluetoothGattCharacteristic.PROPERTY_READ;
        BluetoothGattService main = new BluetoothGattService(UuidConstants.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        add(main, UuidConstants.WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE);
        add(main, UuidConstants.PRIMARY_WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        add(main, UuidConstants.SECONDARY_WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        add(main, UuidConstants.NOTIFY_UUID_1, notify);
        add(main, UuidConstants.STEP_UUID, notify | read);
        add(main, UuidConstants.MEASURING_UUID, notify);
        add(main, UuidConstants.DFU_STATUS_UUID, read);
        BluetoothGattService battery = new BluetoothGattService(UuidConstants.BATTERY_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        add(battery, UuidConstants.BATTERY_UUID, read);
        BluetoothGattService info = new BluetoothGattService(UuidConstants.DEVICE_INFO_SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        add(info, UuidConstants.FIRMWARE_VERSION_UUID, read);
        services.add(main);
        services.add(battery);
        services.add(info);
    }

    /**
     * A new GATT connection from the phone: serve it and report it connected (posted). A real
     * connect call takes a radio round trip, during which the phone's running main looper handles
     * what is already posted to it; a call from another thread waits for the test to idle it.
     */
    private void accept(final BluetoothGatt newGatt) {
        long end = System.currentTimeMillis() + 1000;
        while (Looper.myLooper() != Looper.getMainLooper() && System.currentTimeMillis() < end
                && !shadowOf(Looper.getMainLooper()).isIdle()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        for (BluetoothGattService service : services) {
            shadowGatt.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                shadowGatt.allowCharacteristicNotification(c);
            }
        }
        final BluetoothGattCallback callback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Relay(callback));
        // The connection report, like every relayed callback below, is posted to the main looper,
        // so the phone's code sees it only when that looper runs. Android itself delivers
        // BluetoothGattCallback calls on a binder thread unless connectGatt was given a Handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                gatt = newGatt;
                sdkCallback = callback;
                frameBuffer = null;
                blockBuffer = null;
                shadowOf(newGatt).notifyConnection(device.getAddress());
            }
        });
    }

    /** The band goes out of range: the phone sees the link drop. */
    public void dropLink() {
        // The disconnection reaches the phone at once, on the calling thread. A real link loss is
        // noticed only after the link supervision timeout has passed.
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(device.getAddress());
            gatt = null;
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    /** Stands between the phone's stack and the SDK callback: what a real stack does later. */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback target;

        Relay(BluetoothGattCallback target) {
            this.target = target;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                gatt = null;
            }
            target.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d,
                                      final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onDescriptorWrite(g, d, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt g, final BluetoothGattCharacteristic c,
                                         final byte[] value, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    c.setValue(value);
                    target.onCharacteristicRead(g, c, value, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c,
                                         int status) {
            onCharacteristicRead(g, c, c.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c,
                                          final int status) {
            final byte[] chunk = c.getValue().clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    target.onCharacteristicWrite(g, c, status);
                }
            });
            received(c.getUuid(), chunk);
        }
    }

    // ---- receiving ----

    private void received(UUID uuid, byte[] chunk) {
        if (UuidConstants.WRITE_UUID.equals(uuid)) {
            if (frameBuffer == null && chunk.length > 3 && chunk[0] == PacketFramer.HEADER_1
                    && chunk[1] == PacketFramer.HEADER_2) {
                frameBuffer = new ByteArrayOutputStream();
                frameLength = chunk[3] & 0xFF;
            }
            if (frameBuffer == null) {
                return;
            }
            frameBuffer.write(chunk, 0, chunk.length);
            if (frameBuffer.size() >= frameLength) {
                byte[] frame = frameBuffer.toByteArray();
                frameBuffer = null;
                frames.add(frame);
                handleFrame(frame[PacketFramer.CMD_INDEX] & 0xFF,
                        Arrays.copyOfRange(frame, PacketFramer.HEADER_LENGTH, frame.length));
            }
        } else if (UuidConstants.PRIMARY_WRITE_UUID.equals(uuid)) {
            if (blockBuffer == null && PacketTypeChecker.isTypePacket(chunk)) {
                blockBuffer = new ByteArrayOutputStream();
                blockLength = PacketTypeChecker.BLOCK_HEADER_LENGTH
                        + ByteUtil.bytesToInt(chunk[1], chunk[2]);
            }
            if (blockBuffer == null) {
                return;
            }
            blockBuffer.write(chunk, 0, chunk.length);
            if (blockBuffer.size() >= blockLength) {
                byte[] block = blockBuffer.toByteArray();
                blockBuffer = null;
                handleBlock(block);
            }
        }
    }

    private static boolean isSetting(int cmd) {
        int query = cmd + CommandBuilder.SET_OFFSET;
        return query == CommandBuilder.CMD_ALARM_CLOCK
                || (query >= CommandBuilder.CMD_GOAL_STEP && query <= CommandBuilder.CMD_TIMING_MEASURE)
                || query == CommandBuilder.CMD_QUICK_VIEW_PERIOD
                || query == CommandBuilder.CMD_DO_NOT_DISTURB_PERIOD;
    }

    private void handleFrame(int cmd, byte[] payload) {
        if (isSetting(cmd)) {
            int query = cmd + CommandBuilder.SET_OFFSET;
            if (query == CommandBuilder.CMD_ALARM_CLOCK && payload.length == 5
                    && payload[0] >= 0 && payload[0] < alarms.length) {
                alarms[payload[0]] = payload;
            } else {
                settings.put(query, payload);
            }
            return;
        }
        boolean start = payload.length > 0 && payload[0] == CommandBuilder.START;
        switch (cmd) {
            case CommandBuilder.CMD_ALARM_CLOCK:
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] alarm : alarms) {
                    all.write(alarm, 0, alarm.length);
                }
                reply(cmd, all.toByteArray());
                break;
            case CommandBuilder.CMD_DEVICE_VERSION:
                reply(cmd, new byte[]{(byte) deviceVersion});
                break;
            case CommandBuilder.CMD_TIMING_MEASURE:
                byte[] interval = settings.get(cmd);
                reply(cmd, new byte[]{interval != null && interval.length > 0 ? interval[0] : 0});
                break;
            case CommandBuilder.CMD_TIME_SYSTEM:
            case CommandBuilder.CMD_QUICK_VIEW:
            case CommandBuilder.CMD_WATCH_FACES:
            case CommandBuilder.CMD_LANGUAGE:
            case CommandBuilder.CMD_SEDENTARY_REMINDER:
            case CommandBuilder.CMD_GOAL_STEP:
                reply(cmd, settings.containsKey(cmd) ? settings.get(cmd) : new byte[]{0});
                break;
            case CommandBuilder.CMD_QUICK_VIEW_PERIOD:
            case CommandBuilder.CMD_DO_NOT_DISTURB_PERIOD:
                reply(cmd, settings.containsKey(cmd) ? settings.get(cmd) : new byte[4]);
                break;
            case CommandBuilder.CMD_SLEEP:
                reply(cmd, sleepBytes(sleep));
                break;
            case CommandBuilder.CMD_PAST:
                int day = payload.length > 0 ? payload[0] : 0;
                byte[] body = day <= 2 ? stepBytes(pastSteps.containsKey(day) ? pastSteps.get(day)
                        : new int[3]) : sleepBytes(pastSleep.containsKey(day) ? pastSleep.get(day)
                        : new int[0][]);
                byte[] answer = new byte[body.length + 1];
                answer[0] = (byte) day;
                System.arraycopy(body, 0, answer, 1, body.length);
                reply(cmd, answer);
                break;
            case CommandBuilder.CMD_ONCE_HEART_RATE:
                if (start) {
                    reply(cmd, new byte[]{(byte) onceHeartRate});
                }
                break;
            case CommandBuilder.CMD_BLOOD_PRESSURE:
                if (start) {
                    reply(cmd, new byte[]{0, (byte) systolic, (byte) diastolic});
                }
                break;
            case CommandBuilder.CMD_BLOOD_OXYGEN:
                if (start) {
                    reply(cmd, new byte[]{(byte) bloodOxygen});
                }
                break;
            case CommandBuilder.CMD_DYNAMIC_HEART_RATE:
                dynamicPacket = 0;
                break;
            case CommandBuilder.CMD_PART_HEART_RATE:
                replyPart();
                break;
            case CommandBuilder.CMD_TODAY_HEART_RATE:
                int index = payload.length > 0 ? payload[0] : 0;
                if (index >= 0 && index <= 7) {
                    replyRates(cmd, index, index < 4 ? todayRates : yesterdayRates, index % 4);
                }
                break;
            case CommandBuilder.CMD_SUMMARY_HEART_RATE:
                int summaryIndex = payload.length > 0 ? payload[0] : 0;
                if (summaryIndex >= 0 && summaryIndex < 20) {
                    replyRates(cmd, summaryIndex, minuteRates, summaryIndex);
                }
                break;
            case CommandBuilder.CMD_MESSAGE:
                if (payload.length > 1) {
                    messages.add(new String(payload, 1, payload.length - 1, StandardCharsets.UTF_8));
                }
                break;
            case CommandBuilder.CMD_FIRMWARE:
                handleUpgradeFrame(payload);
                break;
            default:
                break;
        }
    }

    private void handleUpgradeFrame(byte[] payload) {
        if (payload.length != 4) {
            return;
        }
        if (awaitingUpgradeResult) {
            awaitingUpgradeResult = false;
            upgradeResult = payload[0] == 0 && payload[1] == 0 && payload[2] == 0 && payload[3] == 0;
            return;
        }
        upgradeLength = ByteUtil.toUnsignedInt(payload);
        upgradeData.reset();
        upgradeResult = null;
        reply(CommandBuilder.CMD_FIRMWARE, ByteUtil.shortToBytes(0));
    }

    private void handleBlock(byte[] block) {
        if (upgradeLength < 0) {
            return;
        }
        int size = block.length - PacketTypeChecker.BLOCK_HEADER_LENGTH;
        int take = (int) Math.min(size, upgradeLength - upgradeData.size());
        upgradeData.write(block, PacketTypeChecker.BLOCK_HEADER_LENGTH, take);
        if (upgradeData.size() >= upgradeLength) {
            int crc = crc16(upgradeData.toByteArray());
            awaitingUpgradeResult = true;
            reply(CommandBuilder.CMD_FIRMWARE, new byte[]{(byte) 0xFF, (byte) 0xFF,
                    (byte) (crc >> 8), (byte) crc});
        } else {
            reply(CommandBuilder.CMD_FIRMWARE, ByteUtil.shortToBytes(upgradeData.size() / size));
        }
    }

    /** CRC-16/CCITT, start 0xFFFF, as the band checks an upgrade file. */
    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    private void replyPart() {
        if (dynamicPacket < 0) {
            return;
        }
        int packetCount = (dynamicRates.length + PART_RATES_PER_PACKET - 1) / PART_RATES_PER_PACKET;
        int packet = dynamicPacket++;
        if (packet >= Math.max(packetCount, 1)) {
            dynamicPacket = -1;
            reply(CommandBuilder.CMD_PART_HEART_RATE, new byte[]{2});
            return;
        }
        int from = packet * PART_RATES_PER_PACKET;
        int to = Math.min(dynamicRates.length, from + PART_RATES_PER_PACKET);
        int head = packet == 0 ? 5 : 1;
        byte[] answer = new byte[head + to - from];
        answer[0] = (byte) (packet == 0 ? 0 : 1);
        if (packet == 0) {
            System.arraycopy(ByteUtil.longToBytes(dynamicStartSeconds), 0, answer, 1, 4);
        }
        for (int i = from; i < to; i++) {
            answer[head + i - from] = (byte) dynamicRates[i];
        }
        reply(CommandBuilder.CMD_PART_HEART_RATE, answer);
    }

    private void replyRates(int cmd, int index, int[] rates, int packet) {
        byte[] answer = new byte[1 + RATES_PER_PACKET];
        answer[0] = (byte) index;
        for (int i = 0; i < RATES_PER_PACKET; i++) {
            answer[1 + i] = (byte) rates[packet * RATES_PER_PACKET + i];
        }
        reply(cmd, answer);
    }

    private static byte[] stepBytes(int[] value) {
        byte[] bytes = new byte[9];
        System.arraycopy(ByteUtil.intTo24Bytes(value[1]), 0, bytes, 0, 3);
        System.arraycopy(ByteUtil.intTo24Bytes(value[0]), 0, bytes, 3, 3);
        System.arraycopy(ByteUtil.intTo24Bytes(value[2]), 0, bytes, 6, 3);
        return bytes;
    }

    private static byte[] sleepBytes(int[][] entries) {
        byte[] bytes = new byte[entries.length * 3];
        for (int i = 0; i < entries.length; i++) {
            for (int j = 0; j < 3; j++) {
                bytes[i * 3 + j] = (byte) entries[i][j];
            }
        }
        return bytes;
    }

    // ---- sending ----

    /** Sends one frame to the phone on the frame notify characteristic, in 20-byte chunks. */
    public void reply(int cmd, byte[] payload) {
        byte[] frame = PacketFramer.build(cmd, payload);
        // Frames are always cut into 20-byte notifications, the payload that fits the default ATT
        // MTU of 23. A BLE stack that has exchanged a larger MTU can send up to MTU minus 3 bytes
        // per notification, so this never exercises that path.
        for (int offset = 0; offset < frame.length; offset += CHUNK) {
            notify(UuidConstants.NOTIFY_UUID_1,
                    Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + CHUNK)));
        }
    }

    /** Sends raw bytes on a notify characteristic (posted, as a notification arrives). */
    public void notify(UUID uuid, final byte[] value) {
        final BluetoothGattCharacteristic c = characteristics.get(uuid);
        // The notification is delivered whenever a connection exists, whether or not the phone has
        // written the client configuration descriptor. A real GATT server sends notifications only
        // after the client has enabled them through that descriptor, so a phone that skips the
        // descriptor write still receives data here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gatt != null && sdkCallback != null) {
                    c.setValue(value);
                    sdkCallback.onCharacteristicChanged(gatt, c, value);
                }
            }
        });
    }

    // ---- band state set by a test or the start ----

    /** Today's totals; also pushed as a live step notification when connected. */
    public void setSteps(int stepCount, int distance, int calories) {
        steps = new int[]{stepCount, distance, calories};
        characteristics.get(UuidConstants.STEP_UUID).setValue(stepBytes(steps));
        notify(UuidConstants.STEP_UUID, stepBytes(steps));
    }

    /** Day 1 yesterday, 2 the day before. */
    public void setPastSteps(int day, int stepCount, int distance, int calories) {
        pastSteps.put(day, new int[]{stepCount, distance, calories});
    }

    /** Entries {state 0 awake/1 light/2 restful, hour, minute}, each closing the span before. */
    public void setSleep(int[]... entries) {
        sleep = entries;
    }

    /** Day 3 last night, 4 the night before. */
    public void setPastSleep(int day, int[]... entries) {
        pastSleep.put(day, entries);
    }

    public void setOnceHeartRate(int bpm) {
        onceHeartRate = bpm;
    }

    /** The series recorded while dynamic measuring runs, starting at startSeconds (epoch). */
    public void setDynamicHeartRate(long startSeconds, int... rates) {
        dynamicStartSeconds = startSeconds;
        dynamicRates = rates;
    }

    /** 288 five-minute slots of today and of yesterday, 1440 one-minute slots of today. */
    public void setDayHeartRates(int[] today, int[] yesterday, int[] minutes) {
        todayRates = today;
        yesterdayRates = yesterday;
        minuteRates = minutes;
    }

    public void setBloodPressure(int systolic, int diastolic) {
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    public void setBloodOxygen(int percent) {
        bloodOxygen = percent;
    }

    public void setBattery(int percent) {
        characteristics.get(UuidConstants.BATTERY_UUID).setValue(new byte[]{(byte) percent});
    }

    public void setFirmwareVersion(String version) {
        characteristics.get(UuidConstants.FIRMWARE_VERSION_UUID)
                .setValue(version.getBytes(StandardCharsets.US_ASCII));
    }

    public void setDfuStatus(int status) {
        characteristics.get(UuidConstants.DFU_STATUS_UUID).setValue(new byte[]{(byte) status});
    }

    public void setDeviceVersion(int version) {
        deviceVersion = version;
    }

    /** The band's music keys: 0 play/pause, 1 previous, 2 next. */
    public void pressPhoneOperation(int operation) {
        reply(103, new byte[]{(byte) operation});
    }

    /** The band's shutter key in camera mode. */
    public void pressShutter() {
        reply(102, new byte[0]);
    }

    /** The band asks for the weather. */
    public void requestWeather() {
        reply(100, new byte[0]);
    }

    // ---- what the band received ----

    /** Every whole frame written to the band, in order. */
    public List<byte[]> getFrames() {
        return frames;
    }

    /** Payloads of the frames with this command id (as CommandBuilder defines them). */
    public List<byte[]> getPayloads(int cmd) {
        List<byte[]> payloads = new ArrayList<>();
        for (byte[] frame : frames) {
            if ((frame[PacketFramer.CMD_INDEX] & 0xFF) == (cmd & 0xFF)) {
                payloads.add(Arrays.copyOfRange(frame, PacketFramer.HEADER_LENGTH, frame.length));
            }
        }
        return payloads;
    }

    /** The texts of the messages shown on the band. */
    public List<String> getMessages() {
        return messages;
    }

    /** The band's clock as set by the phone: local seconds since 1970, -1 if never set. */
    public long getTime() {
        List<byte[]> times = getPayloads(CommandBuilder.CMD_SYNC_TIME);
        return times.isEmpty() ? -1 : ByteUtil.toUnsignedInt(times.get(times.size() - 1));
    }

    /** The setting stored under its query id (e.g. CommandBuilder.CMD_LANGUAGE), or null. */
    public byte[] getSetting(int queryCmd) {
        return settings.get(queryCmd);
    }

    /** Alarm id 0..2 as {id, enable, hour, minute, repeat}. */
    public byte[] getAlarm(int id) {
        return alarms[id];
    }

    /** A stored period (quick view or do-not-disturb) as {startMinuteOfDay, endMinuteOfDay}. */
    public int[] getPeriod(int queryCmd) {
        byte[] value = settings.get(queryCmd);
        if (value == null || value.length != 4) {
            return null;
        }
        return new int[]{ByteUtil.bytesToInt(value[0], value[1]), ByteUtil.bytesToInt(value[2], value[3])};
    }

    /** The firmware bytes received in the last upgrade. */
    public byte[] getUpgradeData() {
        return upgradeData.toByteArray();
    }

    /** The phone's answer to the band's CRC: true ok, false mismatch, null not yet. */
    public Boolean getUpgradeResult() {
        return upgradeResult;
    }
}
