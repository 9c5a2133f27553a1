/*
 * Parses an ACK payload from the device. The first two bytes give the transfer offset, and a
 * four-byte payload also carries a CRC in bytes 2 and 3.
 */
package com.caltenex.ble.trans.upgrade.transfer;

import com.caltenex.ble.util.ByteUtil;

/**
 * 固件传输 ACK Offset
 */
public class FirmwareOffset {
    /**
     * 固件传输完成 Offset
     */
    public static final int COMPLETE_OFFSET = 0xFFFF;
    private byte[] data;
    private int crc = 0;

    public FirmwareOffset(byte[] data) {
        this.data = data;
    }

    /**
     * 获取反馈的 offset
     */
    public int getOffset() {
        // A payload shorter than two bytes gives -1, which handleOffset drops.
        if (data == null || data.length < 2) {
            return -1;
        }

        // Only exactly four bytes fill the CRC. It is set as a side effect of getOffset, so getCrc
        // reads 0 until that call.
        if (data.length == 4) {
            crc = ByteUtil.bytesToInt(data[2], data[3]);
        }

        final int offset = ByteUtil.bytesToInt(data[0], data[1]);
        return offset;
    }

    public int getCrc() {
        return crc;
    }
}
