package com.caltenex.ble.conn.text;

/**
 * The first byte of a text packet: the message type in the low 7 bits; bit 7 is set when a
 * setting is given (non-zero).
 */
public class MessageTypeFlags {
    private MessageTypeFlags() {
    }

    public static int encode(int msgType, int setting) {
        int flags = msgType & 0x7F;
        if (setting != 0) {
            flags |= 0x80;
        }
        return flags;
    }
}
