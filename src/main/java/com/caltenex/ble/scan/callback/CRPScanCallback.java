/*
 * Receives each device as the scan finds it, then a list when the scan completes.
 */
package com.caltenex.ble.scan.callback;

import com.caltenex.ble.scan.bean.CRPScanDevice;
import java.util.List;

public interface CRPScanCallback {
    void onScanning(CRPScanDevice device);
    void onScanComplete(List<CRPScanDevice> list);
}
