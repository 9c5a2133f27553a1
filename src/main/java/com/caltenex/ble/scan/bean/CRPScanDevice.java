/*
 * Holds one scan result: the device, its signal strength as rssi, and the raw scan record bytes
 * passed in by the caller.
 */
package com.caltenex.ble.scan.bean;

import android.bluetooth.BluetoothDevice;

/**
 * One band seen in a scan.
 */
public class CRPScanDevice {
    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;

    public CRPScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        // The scan record bytes are left out, so the text stays short.
        return "CRPScanDevice{device=" + device + ", rssi=" + rssi + "}";
    }
}
