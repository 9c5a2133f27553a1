/*
 * Reads the first answer byte as 0 to 255; null or empty data gives 0.
 */
package com.caltenex.ble.conn.protocol;

import com.caltenex.ble.util.ByteUtil;

public class DominantHandParser {
    private DominantHandParser() {
    }

    public static int parse(byte[] data) {
        return data != null && data.length > 0 ? ByteUtil.toUnsignedByte(data[0]) : 0;
    }
}
