/*
 * Owns one GATT link to a band and drives its setup. The steps run in order: connectGatt, service
 * discovery, a CharacteristicHolder registered in CharacteristicRegistry, then NotifyEnabler
 * turning notifications on; the state becomes CONNECTED only when that chain reports done. The
 * link is published in the GattHolder singleton. The shared GattWriter and CommandQueue are reset
 * on connect, and on close when this link is still the published one; FirmwareUpgrader's transfer
 * is also finished then. Every GATT callback first checks that its BluetoothGatt is the current
 * one. Requests go out through GattWriter, whose next write is released by onCharacteristicWrite.
 * Reads go to DeviceInfoHandler and notifications to CommandDispatcher, which call the listeners
 * and callbacks set here.
 */
package com.caltenex.ble.conn;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import com.caltenex.ble.conn.bean.CRPFutureWeatherInfo;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.conn.bean.CRPTodayWeatherInfo;
import com.caltenex.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.caltenex.ble.conn.callback.CRPDeviceBatteryCallback;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.callback.CRPDeviceGoalStepCallback;
import com.caltenex.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.caltenex.ble.conn.callback.CRPDeviceQuickViewCallback;
import com.caltenex.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
import com.caltenex.ble.conn.callback.CRPDeviceVersionCallback;
import com.caltenex.ble.conn.callback.CRPDeviceWatchFacesCallback;
import com.caltenex.ble.conn.characteristic.CharacteristicHolder;
import com.caltenex.ble.conn.command.CommandBuilder;
import com.caltenex.ble.conn.device.CharacteristicRegistry;
import com.caltenex.ble.conn.gatt.GattHolder;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.caltenex.ble.conn.listener.CRPBloodPressureChangeListener;
import com.caltenex.ble.conn.listener.CRPCameraOperationListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPPhoneOperationListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.conn.listener.CRPWeatherChangeListener;
import com.caltenex.ble.conn.notify.CommandDispatcher;
import com.caltenex.ble.conn.notify.DeviceInfoHandler;
import com.caltenex.ble.conn.notify.GattWriter;
import com.caltenex.ble.conn.notify.NotifyEnabler;
import com.caltenex.ble.conn.queue.CommandQueue;
import com.caltenex.ble.conn.text.TextPacketEncoder;
import com.caltenex.ble.trans.upgrade.transfer.FirmwareUpgrader;
import com.caltenex.ble.util.LogUtil;

/**
 * The GATT link to one band: connects, runs the notify chain, sends the request frames and hands
 * what the band sends to the dispatcher's listeners and callbacks.
 * States: 0 disconnected, 1 connecting, 2 connected.
 */
public class CRPBleConnection {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private Context context;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    /**
     * setState reports only changes, so the listener hears each value once per transition, not
     * once per call.
     */
    private int state = STATE_DISCONNECTED;
    private CRPBleConnectionStateListener connectionStateListener;

    /**
     * These handlers hold every listener and callback set through this class. CRPBleDevice.connect
     * makes a new connection with new handlers, so listeners must be set again on the returned
     * object.
     */
    private CommandDispatcher commandDispatcher = new CommandDispatcher();
    private DeviceInfoHandler deviceInfoHandler = new DeviceInfoHandler();
    /**
     * Walks the descriptor writes that turn notifications on, one write per onDescriptorWrite.
     */
    private NotifyEnabler notifyEnabler = new NotifyEnabler();

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            LogUtil.log("gatt state: " + status + " " + newState);
            // Drops events for any other gatt, such as a late disconnect from a link already
            // closed, so they cannot close or change the current link.
            if (g != gatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                // Publishes the link as soon as it is up; close clears it only while it is still
                // this link.
                GattHolder.getInstance().setGatt(g);
                // discoverServices returns false when the request cannot be started, and the link
                // is torn down rather than left up with no services.
                if (!g.discoverServices()) {
                    close();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED
                    || status != BluetoothGatt.GATT_SUCCESS) {
                // Any disconnect, or a failing status even with newState CONNECTED, closes the
                // link and reports DISCONNECTED.
                close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (g != gatt) {
                return;
            }
            // The holder is registered before notifications are enabled, because the descriptor
            // chain and later writes look characteristics up through the registry.
            CharacteristicRegistry.getInstance().setCharacteristicHolder(new CharacteristicHolder(g));
            // Starts the descriptor-write chain, and the state stays CONNECTING until it finishes.
            notifyEnabler.enable(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor,
                                      int status) {
            if (g == gatt && notifyEnabler.onDescriptorWrite(g, descriptor)) {
                // Only here does the band count as connected, so isConnected is false during
                // discovery and notification setup.
                setState(STATE_CONNECTED);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g,
                                          BluetoothGattCharacteristic characteristic, int status) {
            if (g == gatt) {
                // Android GATT allows one outstanding operation, so each completed write lets
                // GattWriter send its next queued data. Without this call, sending stops after the
                // first write.
                GattWriter.getInstance().continueSend();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g,
                                         BluetoothGattCharacteristic characteristic, int status) {
            if (g == gatt) {
                // Read results, such as the step, battery and firmware reads, go to
                // DeviceInfoHandler.
                deviceInfoHandler.handleCharacteristic(characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g,
                                            BluetoothGattCharacteristic characteristic) {
            if (g == gatt) {
                // Notifications from the band go to CommandDispatcher, which decodes them and
                // calls the matching listener or callback.
                commandDispatcher.handleCharacteristic(characteristic);
            }
        }
    };

    /**
     * Package-private: connections are made only through CRPBleDevice.connect.
     */
    CRPBleConnection(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    /**
     * CONNECTING is reported to the listener set right after CRPBleDevice.connect(), when it is set.
     */
    void connect() {
        // Clears writer and queue data left from any earlier link, then points the queue at this
        // connection's DeviceInfoHandler.
        GattWriter.getInstance().reset();
        CommandQueue.getInstance().clear();
        CommandQueue.getInstance().setDeviceInfoHandler(deviceInfoHandler);
        // Set directly rather than through setState, so no listener hears it;
        // setConnectionStateListener reports CONNECTING instead.
        state = STATE_CONNECTING;
        // autoConnect false asks for one direct attempt, and every result arrives in gattCallback.
        gatt = device.connectGatt(context, false, gattCallback);
    }

    /**
     * Ends the link; DISCONNECTED is reported once, and not again for a link already down.
     */
    void close() {
        // gatt is cleared first, so callbacks from the old link fail the g == gatt check and a
        // second close skips the teardown.
        BluetoothGatt oldGatt = gatt;
        gatt = null;
        if (oldGatt != null) {
            // Shared state is reset only while GattHolder still holds this link, so closing an
            // older link cannot wipe a newer connection's writer, queue or registry.
            if (GattHolder.getInstance().getGatt() == oldGatt) {
                GattHolder.getInstance().setGatt(null);
                CharacteristicRegistry.getInstance().setCharacteristicHolder(null);
                CommandQueue.getInstance().clear();
                GattWriter.getInstance().reset();
                // A transfer cut off with the link is over, so resumeUpgrade can start it again.
                FirmwareUpgrader.getInstance().finishUpgrade();
            }
            oldGatt.disconnect();
            oldGatt.close();
        }
        // Example: a failed link closes itself from the callback, and a later disconnect calls
        // close again; the second call reports nothing because the state is already DISCONNECTED.
        setState(STATE_DISCONNECTED);
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (connectionStateListener != null) {
            connectionStateListener.onConnectionStateChange(newState);
        }
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    /**
     * Every request goes through the shared GattWriter, which queues the data and sends it as each
     * earlier write completes.
     */
    private void send(byte[] data) {
        GattWriter.getInstance().send(data);
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        connectionStateListener = listener;
        // Replays CONNECTING to a listener set while the link is being made, because connect
        // changed the state without telling anyone.
        if (listener != null && state == STATE_CONNECTING) {
            listener.onConnectionStateChange(STATE_CONNECTING);
        }
    }

    public void setStepChangeListener(CRPStepChangeListener listener) {
        // Step data comes both as notifications and as characteristic reads (syncStep), so both
        // handlers get the listener.
        commandDispatcher.setStepChangeListener(listener);
        deviceInfoHandler.setStepChangeListener(listener);
    }

    public void setSleepChangeListener(CRPSleepChangeListener listener) {
        commandDispatcher.setSleepChangeListener(listener);
    }

    public void setBloodPressureChangeListener(CRPBloodPressureChangeListener listener) {
        commandDispatcher.setBloodPressureChangeListener(listener);
    }

    public void setBloodOxygenChangeListener(CRPBloodOxygenChangeListener listener) {
        commandDispatcher.setBloodOxygenChangeListener(listener);
    }

    public void setHeartRateChangeListener(CRPHeartRateChangeListener listener) {
        commandDispatcher.setHeartRateChangeListener(listener);
    }

    public void setPhoneOperationListener(CRPPhoneOperationListener listener) {
        commandDispatcher.setPhoneOperationListener(listener);
    }

    public void setCameraOperationListener(CRPCameraOperationListener listener) {
        commandDispatcher.setCameraOperationListener(listener);
    }

    /**
     * The band asks for the weather (cmd 100).
     */
    public void setWeatherChangeListener(CRPWeatherChangeListener listener) {
        commandDispatcher.setWeatherChangeListener(listener);
    }

    /**
     * The band reports its goal steps (cmd 38).
     */
    public void setGoalStepCallback(CRPDeviceGoalStepCallback callback) {
        commandDispatcher.setGoalStepCallback(callback);
    }

    public void syncTime() {
        send(CommandBuilder.buildSyncTime());
    }

    /**
     * Today's steps: a read of the step characteristic, answered through onStepChange.
     */
    public void syncStep() {
        // Sends no frame: DeviceInfoHandler starts the read, and its result comes back through
        // onCharacteristicRead.
        deviceInfoHandler.requestDeviceInfo();
    }

    /**
     * Day 1 yesterday, 2 the day before (answered through onPastStepChange).
     */
    public void syncPastStep(byte day) {
        // syncPastStep and syncPastSleep build the same frame kind, and only the day byte tells
        // steps (1, 2) from sleep (3, 4).
        send(CommandBuilder.buildPastRequest(day));
    }

    public void syncSleep() {
        // The answer arrives as notifications and reaches the sleep listener through
        // CommandDispatcher.
        send(CommandBuilder.buildQuery(CommandBuilder.CMD_SLEEP));
    }

    /**
     * Day 3 last night, 4 the night before (answered through onPastSleepChange).
     */
    public void syncPastSleep(byte day) {
        send(CommandBuilder.buildPastRequest(day));
    }

    public void sendTimeSystem(byte timeSystem) {
        send(CommandBuilder.buildSetting(CommandBuilder.CMD_TIME_SYSTEM, timeSystem));
    }

    public void sendDeviceVersion(byte version) {
        send(CommandBuilder.buildSetting(CommandBuilder.CMD_DEVICE_VERSION, version));
    }

    public void queryDeviceVersion(CRPDeviceVersionCallback callback) {
        // The callback is stored before the query is sent, so the answer never arrives with no
        // callback set; a later query replaces the earlier callback.
        commandDispatcher.setVersionCallback(callback);
        send(CommandBuilder.buildQuery(CommandBuilder.CMD_DEVICE_VERSION));
    }

    public void queryFrimwareVersion(CRPDeviceFirmwareVersionCallback callback) {
        // Only registers the callback and sends nothing, so it fires when DeviceInfoHandler next
        // handles a matching read.
        deviceInfoHandler.setFirmwareVersionCallback(callback);
    }

    public void queryDeviceBattery(CRPDeviceBatteryCallback callback) {
        // Like the firmware query, this only registers the callback and sends nothing.
        deviceInfoHandler.setBatteryCallback(callback);
    }

    public void sendSedentaryReminder(boolean enable) {
        // true is sent as setting value 1 and false as 0.
        send(CommandBuilder.buildSetting(CommandBuilder.CMD_SEDENTARY_REMINDER, enable ? 1 : 0));
    }

    public void querySedentaryReminder(CRPDeviceSedentaryReminderCallback callback) {
        commandDispatcher.setSedentaryReminderCallback(callback);
        send(CommandBuilder.buildQuery(CommandBuilder.CMD_SEDENTARY_REMINDER));
    }

    public void sendDeviceLanguage(byte language) {
        send(CommandBuilder.buildSetting(CommandBuilder.CMD_LANGUAGE, language));
    }

    public void sendGoalSteps(int steps) {
        // The step goal is packed by CommandBuilder rather than sent as a one-byte setting, so the
        // goal is not limited to one byte here.
        send(CommandBuilder.buildGoalSteps(steps));
    }

    public void sendAlarmClock(CRPAlarmClockInfo info) {
        send(CommandBuilder.buildAlarmClock(info));
    }

    public void queryAllAlarmClock(CRPDeviceAlarmClockCallback callback) {
        // The replacement rule applies: only the last callback set answers, and one response is
        // meant to carry the full list.
        commandDispatcher.setAlarmClockCallback(callback);
        send(CommandBuilder.buildQuery(CommandBuilder.CMD_ALARM_CLOCK));
    }

    public void sendWatchFaces(byte type) {
        send(CommandBuilder.buildSetting(CommandBuilder.CMD_WATCH_FACES, type));
    }

    public void queryWatchFaces(CRPDeviceWatchFacesCallback callback) {
        commandDispatcher.setWatchFacesCallback(callback);
        send(CommandBuilder.buildQuery(CommandBuilder.CMD_WATCH_FACES));
    }

    public void sendQuickView(boolean enable) {
        send(CommandBuilder.buildSetting(CommandBuilder.CMD_QUICK_VIEW, enable ? 1 : 0));
    }

    public void queryQuickView(CRPDeviceQuickViewCallback callback) {
        commandDispatcher.setQuickViewCallback(callback);
        send(CommandBuilder.buildQuery(CommandBuilder.CMD_QUICK_VIEW));
    }

    public void sendQuickViewTime(CRPPeriodTimeInfo info) {
        send(CommandBuilder.buildPeriodTime(CommandBuilder.CMD_QUICK_VIEW_PERIOD, info));
    }

    public void queryQuickViewTime(CRPDevicePeriodTimeCallback callback) {
        // Quick-view and do-not-disturb queries share one period-time callback, so with both
        // queries pending each answer goes to the callback set last.
        commandDispatcher.setPeriodTimeCallback(callback);
        send(CommandBuilder.buildQuery(CommandBuilder.CMD_QUICK_VIEW_PERIOD));
    }

    public void sendDoNotDistrubTime(CRPPeriodTimeInfo info) {
        send(CommandBuilder.buildPeriodTime(CommandBuilder.CMD_DO_NOT_DISTURB_PERIOD, info));
    }

    public void queryDoNotDistrubTime(CRPDevicePeriodTimeCallback callback) {
        commandDispatcher.setPeriodTimeCallback(callback);
        send(CommandBuilder.buildQuery(CommandBuilder.CMD_DO_NOT_DISTURB_PERIOD));
    }

    public void findDevice() {
        // Sent as a query frame with no payload; no callback is registered, so the band's reaction
        // gives no result here.
        send(CommandBuilder.buildQuery(CommandBuilder.CMD_FIND_DEVICE));
    }

    public void sendGsensorCalibration() {
        send(CommandBuilder.buildQuery(CommandBuilder.CMD_GSENSOR_CALIBRATION));
    }

    public void sendTodayWeather(CRPTodayWeatherInfo info) {
        // Weather frames can also be sent unprompted; the weather listener covers the band asking
        // for them.
        send(CommandBuilder.buildTodayWeather(info));
    }

    public void sendFutureWeather(CRPFutureWeatherInfo info) {
        send(CommandBuilder.buildFutureWeather(info));
    }

    /**
     * The message as text packets (TextPacketEncoder); versionType is the flag setting.
     */
    public void sendMessage(String msg, int type, int versionType) {
        send(TextPacketEncoder.buildTextPacket(msg, type, versionType));
    }

    public void startMeasureOnceHeartRate() {
        // Each measurement is started and stopped by the same command with a true or false flag,
        // and readings come back through the matching listener.
        send(CommandBuilder.buildMeasure(CommandBuilder.CMD_ONCE_HEART_RATE, true));
    }

    public void stopMeasureOnceHeartRate() {
        send(CommandBuilder.buildMeasure(CommandBuilder.CMD_ONCE_HEART_RATE, false));
    }

    public void startMeasureBloodOxygen() {
        send(CommandBuilder.buildMeasure(CommandBuilder.CMD_BLOOD_OXYGEN, true));
    }

    public void stopMeasureBloodOxygen() {
        send(CommandBuilder.buildMeasure(CommandBuilder.CMD_BLOOD_OXYGEN, false));
    }

    public void startMeasureBloodPressure() {
        send(CommandBuilder.buildMeasure(CommandBuilder.CMD_BLOOD_PRESSURE, true));
    }

    public void stopMeasureBloodPressure() {
        send(CommandBuilder.buildMeasure(CommandBuilder.CMD_BLOOD_PRESSURE, false));
    }

    public void startMeasureDynamicRate() {
        // Ended by stopMeasureDynamicRtae, which also asks for the recorded series.
        send(CommandBuilder.buildMeasure(CommandBuilder.CMD_DYNAMIC_HEART_RATE, true));
    }

    /**
     * Stops the measurement and asks for the recorded series (cmd 52 packets, each followed by
     * the next request from HeartRateParser).
     */
    public void stopMeasureDynamicRtae() {
        send(CommandBuilder.buildMeasure(CommandBuilder.CMD_DYNAMIC_HEART_RATE, false));
        send(CommandBuilder.buildPartRequest());
    }

    /**
     * Type 1: today's series in 5-minute slots (cmd 53); otherwise in 1-minute slots (cmd 54).
     */
    public void queryTodayHeartRate(int type) {
        if (type == 1) {
            send(CommandBuilder.buildDayRequest((byte) 0));
        } else {
            send(CommandBuilder.buildSummaryRequest((byte) 0));
        }
    }

    public void openTimingMeasureHeartRate(int interval) {
        // interval is sent as the setting value, and closeTimingMeasureHeartRate sends 0 for the
        // same setting.
        send(CommandBuilder.buildSetting(CommandBuilder.CMD_TIMING_MEASURE, interval));
    }

    public void closeTimingMeasureHeartRate() {
        send(CommandBuilder.buildSetting(CommandBuilder.CMD_TIMING_MEASURE, 0));
    }
}
