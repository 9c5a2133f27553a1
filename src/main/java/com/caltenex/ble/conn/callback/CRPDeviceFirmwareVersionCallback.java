/*
 * Receives the band's firmware version as a string, once it is read.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceFirmwareVersionCallback {
    void onDeviceFirmwareVersion(String version);
}
