/*
 * Receives the band's time system setting as one int code.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceTimeSystemCallback {
    void onTimeSystem(int timeSystem);
}
