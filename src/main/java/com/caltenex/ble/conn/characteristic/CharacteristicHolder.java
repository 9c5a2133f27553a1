package com.caltenex.ble.conn.characteristic;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.caltenex.ble.util.UuidConstants;

import java.util.UUID;

/**
 * The characteristics of one connected band, looked up by UUID over all its services; any of
 * them may be null when the band lacks it.
 */
public class CharacteristicHolder {
    private BluetoothGatt gatt;

    public CharacteristicHolder(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    private BluetoothGattCharacteristic find(UUID uuid) {
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return null;
    }

    public BluetoothGattCharacteristic getDefaultWrite() {
        return find(UuidConstants.WRITE_UUID);
    }

    /** Firmware upgrade channel. */
    public BluetoothGattCharacteristic getPrimaryWrite() {
        return find(UuidConstants.PRIMARY_WRITE_UUID);
    }

    /** Resource channel. */
    public BluetoothGattCharacteristic getSecondaryWrite() {
        return find(UuidConstants.SECONDARY_WRITE_UUID);
    }

    public BluetoothGattCharacteristic getMainNotify() {
        return find(UuidConstants.NOTIFY_UUID_1);
    }

    public BluetoothGattCharacteristic getFirstNotify() {
        return find(UuidConstants.NOTIFY_UUID_2);
    }

    public BluetoothGattCharacteristic getSecondNotify() {
        return find(UuidConstants.NOTIFY_UUID_3);
    }

    /** The step characteristic, read for today's steps (code 16). */
    public BluetoothGattCharacteristic getDeviceInfoCharacteristic() {
        return find(UuidConstants.STEP_UUID);
    }

    public BluetoothGattCharacteristic getFirmwareVersionCharacteristic() {
        return find(UuidConstants.FIRMWARE_VERSION_UUID);
    }

    public BluetoothGattCharacteristic getBatteryCharacteristic() {
        return find(UuidConstants.BATTERY_UUID);
    }

    public BluetoothGattCharacteristic getDfuStatusCharacteristic() {
        return find(UuidConstants.DFU_STATUS_UUID);
    }

    /**
     * The resource channel: bands that have one take the longer text messages.
     */
    public BluetoothGattCharacteristic getCharacteristic() {
        return getSecondaryWrite();
    }
}
