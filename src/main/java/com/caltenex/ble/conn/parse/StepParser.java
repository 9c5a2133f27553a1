/*
 * Decodes a 9-byte step packet as three unsigned 24-bit values: distance, steps and calories, in
 * that order.
 */
package com.caltenex.ble.conn.parse;

import com.caltenex.ble.util.ByteUtil;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;

public class StepParser {
    public CRPStepInfo parse(byte[] data) {
        if (data == null) {
            return null;
        }

        if (data.length != 9) {
            return null;
        }

        byte[] tripleBuff = new byte[3];
        System.arraycopy(data, 0, tripleBuff, 0, tripleBuff.length);
        int distance = ByteUtil.toUnsigned24(tripleBuff);

        System.arraycopy(data, 3, tripleBuff, 0, tripleBuff.length);
        int steps = ByteUtil.toUnsigned24(tripleBuff);

        System.arraycopy(data, 6, tripleBuff, 0, tripleBuff.length);
        int calories = ByteUtil.toUnsigned24(tripleBuff);
        // If any of the three is 0, all three are reported as 0.
        if (distance == 0 || calories == 0 || steps == 0) {
            distance = 0;
            steps = 0;
            calories = 0;
        }

        return new CRPStepInfo(distance, steps, calories);
    }

    /**
     * Without a listener nothing is parsed; with one, the listener receives null for a packet that
     * is null or not 9 bytes long.
     */
    public void notifyStep(byte[] data, CRPStepChangeListener stepChangeListener) {
        if (stepChangeListener != null) {
            CRPStepInfo stepInfo = parse(data);
            stepChangeListener.onStepChange(stepInfo);
        }
    }
}
