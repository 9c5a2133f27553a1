/*
 * Gives 0 for null or fewer than four bytes; otherwise it returns ByteUtil.toUnsignedInt's value
 * cast to int.
 */
package com.caltenex.ble.conn.protocol;

import com.caltenex.ble.util.ByteUtil;

public class GoalStepParser {
    private GoalStepParser() {
    }

    /**
     * Four bytes, big-endian.
     */
    public static int parse(byte[] data) {
        if (data == null || data.length < 4) {
            return 0;
        }
        return (int) ByteUtil.toUnsignedInt(data);
    }
}
