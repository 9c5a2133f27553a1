/*
 * Ties a BluetoothDevice to at most one CRPBleConnection at a time. connect closes any earlier
 * connection and makes a new one, so listeners set on the old object are lost and must be set on
 * the one returned.
 */
package com.caltenex.ble.conn;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * A band by address; connect opens the GATT link and returns the connection to talk through.
 */
public class CRPBleDevice {
    private Context context;
    private BluetoothDevice device;
    private CRPBleConnection connection;

    public CRPBleDevice(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public String getName() {
        return device.getName();
    }

    public CRPBleConnection connect() {
        if (connection != null) {
            connection.close();
        }
        connection = new CRPBleConnection(context, device);
        connection.connect();
        return connection;
    }

    public void disconnect() {
        if (connection != null) {
            connection.close();
            // Dropping the reference makes isConnected false at once and lets a later connect
            // start fresh.
            connection = null;
        }
    }

    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }
}
