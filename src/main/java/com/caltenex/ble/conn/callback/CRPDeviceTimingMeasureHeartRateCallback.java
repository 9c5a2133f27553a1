/*
 * Receives whether timed heart-rate measuring on the band is enabled.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceTimingMeasureHeartRateCallback {
    void onTimingMeasure(boolean enable);
}
