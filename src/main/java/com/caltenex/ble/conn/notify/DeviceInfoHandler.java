/*
 * Asks the device for its info, firmware version, battery level and DFU status, and reports the
 * read results. Each request is queued on the shared CommandQueue as a one-byte command from 16 to
 * 19. readInfo maps those same bytes to characteristics and starts a GATT read. The result comes
 * back through handleCharacteristic, which reports the value and then advances the queue.
 * Registering the battery, DFU status or firmware version callback queues the matching request
 * straight away.
 */
package com.caltenex.ble.conn.notify;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.support.annotation.Nullable;

import com.caltenex.ble.util.UuidConstants;
import com.caltenex.ble.util.VersionStore;
import com.caltenex.ble.conn.protocol.DfuStatusParser;
import com.caltenex.ble.conn.callback.CRPDeviceBatteryCallback;
import com.caltenex.ble.conn.callback.CRPDeviceDfuStatusCallback;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.gatt.GattHolder;
import com.caltenex.ble.conn.queue.Command;
import com.caltenex.ble.conn.queue.CommandQueue;
import com.caltenex.ble.conn.characteristic.CharacteristicHolder;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.conn.parse.StepParser;

import java.util.UUID;

public class DeviceInfoHandler extends BaseGattHandler {

    private CRPDeviceBatteryCallback batteryCallback;
    private CRPDeviceDfuStatusCallback dfuStatusCallback;
    private CRPDeviceFirmwareVersionCallback firmwareVersionCallback;
    private CRPStepChangeListener stepChangeListener;

    private StepParser stepParser = new StepParser();

    /**
     * 向设备发送获取设备信息的命令
     *
     * @param cmd 获取的内容类型
     */
    private void sendCommand(byte cmd) {
        // The single payload byte is the request code that readInfo later switches on.
        byte[] bytes = new byte[]{cmd};
        Command command = new Command(1, bytes);
        CommandQueue.getInstance().add(command);
    }

    @Nullable
    private CharacteristicHolder getCharacteristicSet() {
        // Null means no characteristic holder was found, and readInfo then just advances the
        // queue.
        CharacteristicHolder characteristicHolder = findCharacteristicHolder();
        if (characteristicHolder == null) {
            return null;
        }
        return characteristicHolder;
    }

    private void readCharacteristic2(BluetoothGattCharacteristic gattCharacteristic) {
        BluetoothGatt bluetoothGatt = GattHolder.getInstance().getGatt();
        // Android returns false when it cannot start the read, and in that case no read result
        // follows. onReadFailed is therefore called here instead of waiting for one.
        if (!bluetoothGatt.readCharacteristic(gattCharacteristic)) {
            onReadFailed();
        }
    }

    /**
     * 获取设备信息
     */
    public void requestDeviceInfo() {
        sendCommand((byte) 16);
    }

    /**
     * 读取设备信息
     *
     * @param cmd 读取的内容类型
     */
    public void readInfo(int cmd) {
        CharacteristicHolder characteristicHolder = getCharacteristicSet();
        if (characteristicHolder != null) {

            BluetoothGattCharacteristic characteristic;
            switch (cmd) {
                case 16:
                    characteristic = characteristicHolder.getDeviceInfoCharacteristic();
                    readCharacteristic2(characteristic);
                    // Returning here skips the queue advance at the end; once the read result
                    // arrives, handleCharacteristic advances the queue.
                    return;
                case 17:
                    characteristic = characteristicHolder.getFirmwareVersionCharacteristic();
                    readCharacteristic2(characteristic);
                    return;
                case 18:
                    characteristic = characteristicHolder.getBatteryCharacteristic();
                    readCharacteristic2(characteristic);
                    return;
                case 19:
                    characteristic = characteristicHolder.getDfuStatusCharacteristic();
                    readCharacteristic2(characteristic);
                    return;
                default:
                    break;
            }
        }

        // This is reached when no holder exists or cmd is not 16 to 19, for example 20. Advancing
        // here stops the queue from waiting on a read that never started.
        CommandQueue.getInstance().next();
    }

    @Override
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // Only a non-empty value is reported. Every read result, empty or not, ends the current
        // command, so the queue advances after each one.
        if (value != null && value.length > 0) {
            UUID uuid = characteristic.getUuid();
            if (UuidConstants.FIRMWARE_VERSION_UUID.equals(uuid)) {
                // The bytes are decoded with the platform default charset.
                String firmwareVersion = new String(value);
                // The version is stored before the callback runs, so code inside the callback
                // already sees the stored value.
                VersionStore.setFirmwareVersion(firmwareVersion);
                firmwareVersionCallback.onDeviceFirmwareVersion(firmwareVersion);
            } else if (UuidConstants.BATTERY_UUID.equals(uuid)) {
                // The first byte is reported as a signed Java byte, exactly as received; any extra
                // bytes are ignored.
                batteryCallback.onDeviceBattery(value[0]);
            } else if (UuidConstants.STEP_UUID.equals(uuid)) {
                stepParser.notifyStep(value, stepChangeListener);
            } else if (UuidConstants.DFU_STATUS_UUID.equals(uuid)) {
                int dfuStatus = DfuStatusParser.parse(value);
                dfuStatusCallback.onDeviceDfuStatus(dfuStatus);
            }
        }

        CommandQueue.getInstance().next();
    }

    public void setBatteryCallback(CRPDeviceBatteryCallback batteryCallback) {
        // The callback is stored before the request is queued, so the read result has a target
        // when it arrives.
        this.batteryCallback = batteryCallback;
        sendCommand((byte) 18);
    }

    public void setDfuStatusCallback(CRPDeviceDfuStatusCallback dfuStatusCallback) {
        this.dfuStatusCallback = dfuStatusCallback;
        sendCommand((byte) 19);
    }

    public void setFirmwareVersionCallback(CRPDeviceFirmwareVersionCallback firmwareVersionCallback) {
        this.firmwareVersionCallback = firmwareVersionCallback;
        sendCommand((byte) 17);
    }

    public void setStepChangeListener(CRPStepChangeListener stepChangeListener) {
        // No read is queued here; step values arrive only in step characteristic results handled
        // above.
        this.stepChangeListener = stepChangeListener;
    }
}
