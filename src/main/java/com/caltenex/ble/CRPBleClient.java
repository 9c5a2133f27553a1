/*
 * Wraps the default Bluetooth adapter: it reports whether Bluetooth is on, runs one timed LE scan
 * at a time and turns a MAC address into a CRPBleDevice. A running scan keeps its ScanCallback and
 * its timeout Runnable in fields. That lets cancelScan, or a new scanDevice call, remove the
 * pending timeout and stop the scan before another starts. The timeout is posted on a main-looper
 * Handler, so stopping the scan and calling onScanComplete happen on the main thread. The
 * constructor keeps the application context when there is one and hands it to VersionStore.
 */
package com.caltenex.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.scan.bean.CRPScanDevice;
import com.caltenex.ble.scan.callback.CRPScanCallback;
import com.caltenex.ble.util.LogUtil;
import com.caltenex.ble.util.VersionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the SDK: Bluetooth state, LE scanning and the device for a MAC address.
 */
public class CRPBleClient {
    private Context context;
    /**
     * Scan timeouts are posted on this handler, and cancelScan must remove them through the same
     * instance.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both this and scanTimeout are set only while a scan runs. stopLeScan clears them, so a later
     * cancelScan finds nothing to stop.
     */
    private ScanCallback scanCallback;
    private Runnable scanTimeout;

    private CRPBleClient(Context context) {
        // Keeps the application context, and falls back to the given context when
        // getApplicationContext returns null.
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        VersionStore.setContext(this.context);
    }

    public static CRPBleClient create(Context context) {
        return new CRPBleClient(context);
    }

    private BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothEnable() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Reports each new device through onScanning, and all found through onScanComplete after
     * periodMs.
     */
    public void scanDevice(final CRPScanCallback callback, long periodMs) {
        BluetoothAdapter adapter = getAdapter();
        // With no adapter or no callback nothing is scanned, and neither onScanning nor
        // onScanComplete is ever called.
        if (adapter == null || callback == null) {
            return;
        }
        final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while Bluetooth is off, so the scan is skipped
        // without any callback.
        if (scanner == null) {
            return;
        }
        // Stops any earlier scan and removes its timeout first, so only one scan and one timeout
        // are ever live at once.
        cancelScan();
        // Both the scan callback and the timeout use this list, and it is the list handed to
        // onScanComplete.
        final List<CRPScanDevice> devices = new ArrayList<>();
        final ScanCallback leCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Skips a result for a device already in the list, compared by BluetoothDevice
                // equality (its address). This makes onScanning fire once per device, and the RSSI
                // and record kept are from the first result.
                for (CRPScanDevice device : devices) {
                    if (device.getDevice().equals(result.getDevice())) {
                        return;
                    }
                }
                CRPScanDevice device = new CRPScanDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord() != null ? result.getScanRecord().getBytes() : null);
                devices.add(device);
                callback.onScanning(device);
            }

            @Override
            public void onScanFailed(int errorCode) {
                // A failed scan is only logged. The timeout still fires and reports what was
                // found, which may be an empty list.
                LogUtil.log("scan failed: " + errorCode);
            }
        };
        scanCallback = leCallback;
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                stopLeScan();
                callback.onScanComplete(devices);
            }
        };
        // Example: periodMs 10000 stops the scan and calls onScanComplete about ten seconds after
        // the scan starts.
        handler.postDelayed(scanTimeout, periodMs);
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // A null filter list matches every advertiser, and low-latency mode scans at the highest
        // duty cycle.
        scanner.startScan(null, settings, leCallback);
    }

    private void stopLeScan() {
        BluetoothAdapter adapter = getAdapter();
        // The scan is stopped only when a callback is held and a scanner is still available, but
        // the fields are cleared in every case.
        if (scanCallback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanCallback = null;
        scanTimeout = null;
    }

    public void cancelScan() {
        // Removing the timeout before stopping means a cancelled scan never reaches
        // onScanComplete.
        if (scanTimeout != null) {
            handler.removeCallbacks(scanTimeout);
        }
        stopLeScan();
    }

    /**
     * Null when the address is not a valid MAC or there is no Bluetooth.
     */
    public CRPBleDevice getBleDevice(String macAddress) {
        BluetoothAdapter adapter = getAdapter();
        // checkBluetoothAddress accepts only the upper-case colon form such as 00:11:22:AA:BB:CC,
        // so a lower-case address returns null here.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return null;
        }
        BluetoothDevice device = adapter.getRemoteDevice(macAddress);
        // Each call builds a new CRPBleDevice, so two calls for one address do not share a
        // connection.
        return new CRPBleDevice(context, device);
    }
}
