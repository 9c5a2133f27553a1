package com.caltenex.ble.trans;

import com.caltenex.ble.util.ByteUtil;

/**
 * Upgrade data goes out as block packets, not frames: BLOCK_TYPE, the block size (2 bytes), then
 * the block, padded with 0xFF to the block size.
 */
public class PacketTypeChecker {
    public static final byte BLOCK_TYPE = (byte) 0xFC;
    public static final int BLOCK_HEADER_LENGTH = 3;

    private PacketTypeChecker() {
    }

    public static boolean isTypePacket(byte[] data) {
        return data != null && data.length > 0 && data[0] == BLOCK_TYPE;
    }

    public static byte[] buildBlockPacket(byte[] block, int blockSize) {
        byte[] packet = new byte[BLOCK_HEADER_LENGTH + blockSize];
        packet[0] = BLOCK_TYPE;
        System.arraycopy(ByteUtil.shortToBytes(blockSize), 0, packet, 1, 2);
        for (int i = 0; i < blockSize; i++) {
            packet[BLOCK_HEADER_LENGTH + i] = i < block.length ? block[i] : (byte) 0xFF;
        }
        return packet;
    }
}
