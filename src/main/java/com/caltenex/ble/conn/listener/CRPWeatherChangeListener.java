/*
 * Notified, without any data, when the weather is to be updated.
 */
package com.caltenex.ble.conn.listener;

public interface CRPWeatherChangeListener {
    void onUpdateWeather();
}
