/*
 * Receives the band's unit setting as one int code.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceMetricSystemCallback {
    void onMetricSystem(int unit);
}
