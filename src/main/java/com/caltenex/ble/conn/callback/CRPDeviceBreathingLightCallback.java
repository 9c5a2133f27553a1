/*
 * Receives whether the band's breathing light is enabled, as a boolean.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceBreathingLightCallback {
    void onBreathingLight(boolean enable);
}
