/*
 * Receives the device's DFU status as one int code from the band.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceDfuStatusCallback {
    void onDeviceDfuStatus(int status);
}
