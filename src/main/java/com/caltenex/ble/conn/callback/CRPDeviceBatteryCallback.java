/*
 * Receives the value for the callback registered through queryDeviceBattery.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceBatteryCallback {
    void onDeviceBattery(int battery);
}
