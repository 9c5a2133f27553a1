/*
 * Keeps the BluetoothGatt of the connected band in one shared instance. The error path in
 * BaseGattHandler closes the link through disconnect here.
 */
package com.caltenex.ble.conn.gatt;

import android.bluetooth.BluetoothGatt;

/**
 * The BluetoothGatt of the band now connected (null when none).
 */
public class GattHolder {
    private static GattHolder instance = new GattHolder();
    private BluetoothGatt gatt;

    private GattHolder() {
    }

    public static GattHolder getInstance() {
        return instance;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    /**
     * Does nothing while no gatt is set, so it can be called before any connection.
     */
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }
}
