/*
 * Receives whether the band's quick view is enabled, as a boolean.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceQuickViewCallback {
    void onQuickView(boolean enable);
}
