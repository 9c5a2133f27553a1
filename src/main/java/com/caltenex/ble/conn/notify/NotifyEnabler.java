/*
 * Turns on notifications for the device's notify characteristics one at a time by writing each
 * one's client configuration descriptor. enable starts with the main characteristic. Each
 * descriptor-write callback passed to onDescriptorWrite picks the next characteristic from the
 * UUID just confirmed, and the method returns true once the chain ends without failure. Failures
 * go to onGattError.
 */
package com.caltenex.ble.conn.notify;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.caltenex.ble.util.UuidConstants;
import com.caltenex.ble.conn.characteristic.CharacteristicHolder;

import java.util.UUID;

public class NotifyEnabler extends BaseGattHandler {

    /**
     * Returns false for a null gatt, characteristic or value; otherwise it returns true only when
     * local notification is enabled and the descriptor write is accepted.
     */
    private boolean setNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                    byte[] value) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        if (value == null) {
            return false;
        }

        boolean isSuccess = false;
        if (gatt.setCharacteristicNotification(characteristic, true)) {
            BluetoothGattDescriptor clientConfig =
                    characteristic.getDescriptor(UuidConstants.CLIENT_CONFIG_UUID);
            clientConfig.setValue(value);
            isSuccess = gatt.writeDescriptor(clientConfig);
        }

        return isSuccess;
    }

    public void enable(BluetoothGatt gatt) {
        // Stays true when the holder is missing or the write fails, so either case reports through
        // onGattError.
        boolean notificationFailed = true;
        CharacteristicHolder characteristicHolder = getCharacteristicHolder();
        if (characteristicHolder != null) {
            BluetoothGattCharacteristic notifyCharacteristic = characteristicHolder.getMainNotify();
            if (setNotification(gatt, notifyCharacteristic,
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                notificationFailed = false;
            }
        }

        if (notificationFailed) {
            onGattError();
        }
    }

    /**
     * Confirming NOTIFY_UUID_1 enables the first notify characteristic. NOTIFY_UUID_2 enables the
     * second one, or ends the chain if there is none. NOTIFY_UUID_3 ends the chain. Any other UUID
     * returns false without an error.
     */
    public boolean onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        CharacteristicHolder characteristicHolder = getCharacteristicHolder();

        boolean notificationSuccess = true;
        boolean finishNotification = false;
        if (characteristicHolder != null) {
            UUID uuid = descriptor.getCharacteristic().getUuid();
            BluetoothGattCharacteristic characteristic = null;
            if (UuidConstants.NOTIFY_UUID_1.equals(uuid)) {
                notificationSuccess =
                        setNotification(gatt, characteristicHolder.getFirstNotify(),
                                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else if (UuidConstants.NOTIFY_UUID_2.equals(uuid)) {
                characteristic = characteristicHolder.getSecondNotify();
                if (characteristic == null) {
                    finishNotification = true;
                }
            } else if (UuidConstants.NOTIFY_UUID_3.equals(uuid)) {
                finishNotification = true;
            }

            if (characteristic != null) {
                notificationSuccess =
                        setNotification(gatt, characteristic,
                                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
        }

        if (characteristicHolder == null || !notificationSuccess) {
            onGattError();
        }

        return finishNotification && notificationSuccess;
    }
}
