/*
 * Returns the first answer byte signed; null or empty data gives 0.
 */
package com.caltenex.ble.conn.protocol;

public class VersionParser {
    private VersionParser() {
    }

    public static byte parse(byte[] data) {
        return data != null && data.length > 0 ? data[0] : 0;
    }
}
