/*
 * Receives the band's device version as one int value.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceVersionCallback {
    void onDeviceVersion(int version);
}
