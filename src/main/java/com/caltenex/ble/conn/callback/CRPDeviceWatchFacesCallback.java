/*
 * Receives the band's selected watch face type as one int.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceWatchFacesCallback {
    void onWatchFaces(int type);
}
