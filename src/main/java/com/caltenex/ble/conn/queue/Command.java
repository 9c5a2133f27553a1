package com.caltenex.ble.conn.queue;

/**
 * Type 0: a frame to write; type 1: a device-info read, data[0] being the read code.
 */
public class Command {
    public static final int TYPE_WRITE = 0;
    public static final int TYPE_READ = 1;

    private int type;
    private byte[] data;

    public Command(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
