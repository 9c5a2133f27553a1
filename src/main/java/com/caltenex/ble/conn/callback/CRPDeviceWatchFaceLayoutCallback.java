/*
 * Receives the band's watch face layout whenever it changes, as CRPWatchFaceLayoutInfo.
 */
package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPWatchFaceLayoutInfo;

public interface CRPDeviceWatchFaceLayoutCallback {
    void onWatchFaceLayoutChange(CRPWatchFaceLayoutInfo info);
}
