/*
 * Converts between big-endian byte groups and Java ints, longs and strings for link frames. The
 * readers mask each byte with 0xFF so its sign bit does not spread, and the writers keep only the
 * low bytes of the value.
 */
package com.caltenex.ble.util;

/**
 * Multi-byte values on the link are big-endian.
 */
public class ByteUtil {
    private ByteUtil() {
    }

    public static int toUnsignedByte(byte b) {
        return b & 0xFF;
    }

    public static int toShort(byte high, byte low) {
        // The cast to short makes this result signed: 0xFF, 0xFE gives -2, where bytesToInt gives
        // 65534.
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    public static int bytesToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int toUnsignedShort(byte[] data) {
        return bytesToInt(data[0], data[1]);
    }

    public static int toUnsigned24(byte[] data) {
        // Reads only the first three bytes, so data must hold at least three.
        return ((data[0] & 0xFF) << 16) | ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
    }

    public static long toUnsignedInt(byte[] data) {
        // The first byte is widened to long before the 24-bit shift, so values from 0x80000000
        // upward stay positive.
        return ((long) (data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16)
                | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
    }

    public static byte[] shortToBytes(int value) {
        // Bits above the low 16 are dropped: 0x12345 becomes 0x23, 0x45.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intTo24Bytes(int value) {
        return new byte[]{(byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] longToBytes(long value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8),
                (byte) value};
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // Each byte becomes two uppercase hex digits and a space, and trim removes the last
            // space, so {0x0A, (byte) 0xFF} gives "0A FF".
            builder.append(String.format("%02X ", b & 0xFF));
        }
        return builder.toString().trim();
    }

    /**
     * The MD5 field holds the 32 hex characters as ASCII.
     */
    public static String toMd5String(byte[] data) {
        // Uses the platform default charset; trim also strips trailing zero bytes and other
        // control characters that pad the field.
        return new String(data).trim();
    }
}
