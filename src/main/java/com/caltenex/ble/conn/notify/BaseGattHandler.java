package com.caltenex.ble.conn.notify;

import android.bluetooth.BluetoothGattCharacteristic;

import com.caltenex.ble.conn.characteristic.CharacteristicHolder;
import com.caltenex.ble.conn.device.CharacteristicRegistry;
import com.caltenex.ble.conn.gatt.GattHolder;
import com.caltenex.ble.conn.queue.CommandQueue;
import com.caltenex.ble.util.LogUtil;

/**
 * Common base of the GATT handlers: access to the connection's characteristics and the error
 * paths.
 */
public class BaseGattHandler {

    /**
     * A value arrived for a characteristic; handlers that consume values override this.
     */
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
    }

    protected CharacteristicHolder getCharacteristicHolder() {
        return CharacteristicRegistry.getInstance().getCharacteristicHolder();
    }

    protected CharacteristicHolder findCharacteristicHolder() {
        return getCharacteristicHolder();
    }

    /**
     * The link can't be used (a characteristic or the gatt is missing, or a step was refused):
     * the pending work is dropped and the link closed, which reports DISCONNECTED.
     */
    protected void onGattError() {
        LogUtil.log("gatt error");
        GattWriter.getInstance().reset();
        CommandQueue.getInstance().clear();
        GattHolder.getInstance().disconnect();
    }

    /**
     * A read could not be started, so no result will advance the queue: advance it here.
     */
    protected void onReadFailed() {
        LogUtil.log("read failed");
        CommandQueue.getInstance().next();
    }
}
