/*
 * Receives the BLE connection state as one int code.
 */
package com.caltenex.ble.conn.listener;

public interface CRPBleConnectionStateListener {
    void onConnectionStateChange(int state);
}
