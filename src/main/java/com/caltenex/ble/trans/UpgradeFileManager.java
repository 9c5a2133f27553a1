/*
 * Reads an upgrade file in fixed 128-byte blocks for transfer and computes its checksum. create
 * opens the file read-only and records its length once. getMaxOffset derives the block count from
 * that length, getBlock seeks to offset times BLOCK_SIZE and reads one block, and getFileCrc
 * streams the whole file through crc16. All of these share one RandomAccessFile and each call
 * seeks first, so call order does not matter while the file is open. close releases the file and
 * clears the field, after which getFileLength returns -1.
 */
package com.caltenex.ble.trans;

import com.caltenex.ble.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * An upgrade file read block by block. An offset is a block index; the CRC is CRC-16/CCITT
 * (polynomial 0x1021, start 0xFFFF) over the whole file.
 */
public class UpgradeFileManager {
    public static final int BLOCK_SIZE = 128;

    private RandomAccessFile file;
    private long fileLength;

    private UpgradeFileManager(RandomAccessFile file, long fileLength) {
        this.file = file;
        this.fileLength = fileLength;
    }

    /**
     * Returns null instead of throwing for a null path, a directory, a missing file or a failed
     * open, so callers must check the result.
     */
    public static UpgradeFileManager create(File upgradeFile) {
        if (upgradeFile == null || !upgradeFile.isFile()) {
            return null;
        }
        try {
            return new UpgradeFileManager(new RandomAccessFile(upgradeFile, "r"),
                    upgradeFile.length());
        } catch (IOException e) {
            LogUtil.print("upgrade file: " + e);
            return null;
        }
    }

    /**
     * Updates crc bit by bit, most significant bit first, over the first length bytes only;
     * because it continues from the given crc, feeding the file in pieces gives the same value as
     * one pass.
     */
    public static int crc16(byte[] data, int length, int crc) {
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // Left shifts push bits above bit 15, and masking after each byte keeps crc a 16-bit
            // value for the next XOR and for the caller.
            crc &= 0xFFFF;
        }
        return crc;
    }

    public int getFileCrc() {
        int crc = 0xFFFF;
        byte[] buffer = new byte[BLOCK_SIZE];
        try {
            file.seek(0);
            int read;
            // The last read may return fewer than BLOCK_SIZE bytes, so only the bytes read are
            // fed; read returns -1 at end of file, which ends the loop.
            while ((read = file.read(buffer)) > 0) {
                crc = crc16(buffer, read, crc);
            }
        } catch (IOException e) {
            LogUtil.print("upgrade file: " + e);
            // -1 lies outside the 16-bit range of a CRC, so callers can tell a read failure from a
            // checksum.
            return -1;
        }
        return crc;
    }

    /**
     * The block at the given index, or null past the end of the file.
     */
    public byte[] getBlock(int offset) {
        if (offset < 0 || offset >= getMaxOffset()) {
            return null;
        }
        try {
            long position = (long) offset * BLOCK_SIZE;
            // The last block may be short: in a 300-byte file, offset 2 starts at 256 and gets 44
            // bytes, which PacketTypeChecker.buildBlockPacket pads with 0xFF.
            byte[] block = new byte[(int) Math.min(BLOCK_SIZE, fileLength - position)];
            file.seek(position);
            file.readFully(block);
            return block;
        } catch (IOException e) {
            LogUtil.print("upgrade file: " + e);
            return null;
        }
    }

    public int getBlockSize() {
        return BLOCK_SIZE;
    }

    /**
     * The number of blocks.
     */
    public int getMaxOffset() {
        // Ceiling division: 300 bytes give (300 + 127) / 128 = 3 blocks, and an empty file gives
        // 0, so getBlock rejects every offset.
        return (int) ((fileLength + BLOCK_SIZE - 1) / BLOCK_SIZE);
    }

    public long getFileLength() {
        return file == null ? -1 : fileLength;
    }

    public void close() {
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            LogUtil.print("upgrade file: " + e);
        }
        // Cleared even when close throws, so getFileLength reports -1 afterwards and a second
        // close does nothing.
        file = null;
    }
}
