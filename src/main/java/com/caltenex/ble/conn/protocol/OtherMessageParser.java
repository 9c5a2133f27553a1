/*
 * Reads an on/off answer as a boolean through ByteFlagParser.parseFlag.
 */
package com.caltenex.ble.conn.protocol;

import com.caltenex.ble.conn.parse.ByteFlagParser;

public class OtherMessageParser {
    private OtherMessageParser() {
    }

    public static boolean parse(byte[] data) {
        return ByteFlagParser.parseFlag(data);
    }
}
