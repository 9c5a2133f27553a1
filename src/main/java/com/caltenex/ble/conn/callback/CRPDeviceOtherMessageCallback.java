/*
 * Receives whether the band's other-message reminder is enabled, as a boolean.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceOtherMessageCallback {
    void onOtherMessage(boolean enable);
}
