package com.caltenex.ble.conn.protocol;

/**
 * Frames one command: FE EA, a flag byte, the total length (header included), the command id,
 * then the payload. Incoming frames have the same layout (CommandDispatcher).
 */
public class PacketFramer {
    public static final byte HEADER_1 = (byte) 0xFE;
    public static final byte HEADER_2 = (byte) 0xEA;
    public static final byte HEADER_FLAG = (byte) 0x10;
    public static final int HEADER_LENGTH = 5;
    public static final int CMD_INDEX = 4;

    private PacketFramer() {
    }

    public static byte[] build(int cmd, byte[] payload) {
        int length = payload == null ? 0 : payload.length;
        byte[] packet = new byte[HEADER_LENGTH + length];
        packet[0] = HEADER_1;
        packet[1] = HEADER_2;
        packet[2] = HEADER_FLAG;
        packet[3] = (byte) packet.length;
        packet[CMD_INDEX] = (byte) cmd;
        if (length > 0) {
            System.arraycopy(payload, 0, packet, HEADER_LENGTH, length);
        }
        return packet;
    }
}
