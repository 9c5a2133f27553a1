/*
 * Reads a 3-byte blood pressure packet, ignoring byte 0, and passes bytes 1 and 2 as unsigned
 * systolic and diastolic values to the listener; for example 0x78 gives 120.
 */
package com.caltenex.ble.conn.parse;

import com.caltenex.ble.util.ByteUtil;
import com.caltenex.ble.conn.listener.CRPBloodPressureChangeListener;

public class BloodPressureParser {
    public void parse(byte[] data, CRPBloodPressureChangeListener bloodPressureListener) {
        if (bloodPressureListener == null || data == null) {
            return;
        }

        if (data.length != 3) {
            return;
        }

        int systole = ByteUtil.toUnsignedByte(data[1]);
        int diastolic = ByteUtil.toUnsignedByte(data[2]);
        bloodPressureListener.onBloodPressureChange(systole, diastolic);
    }
}
