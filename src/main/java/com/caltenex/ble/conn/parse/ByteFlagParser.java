/*
 * Returns true only when the first byte is 0x01; null or empty data gives false.
 */
package com.caltenex.ble.conn.parse;

public class ByteFlagParser {
    private ByteFlagParser() {
    }

    public static boolean parseFlag(byte[] data) {
        boolean isReceive = false;
        if (data != null && data.length > 0) {
            if (data[0] == 0x01) {
                isReceive = true;
            } else {
                isReceive = false;
            }
        }
        return isReceive;
    }

}
