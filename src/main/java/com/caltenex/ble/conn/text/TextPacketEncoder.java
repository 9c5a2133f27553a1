/*
 * Builds the byte packets that send text to the device. The message is trimmed and normalized,
 * then cut to a byte budget that depends on its type. One flag byte encoded from the type and
 * setting is placed in front, and PacketFramer frames the result under command 65. The cancel
 * packet uses the same command with a single 0xFF payload byte.
 */
package com.caltenex.ble.conn.text;

import android.text.TextUtils;

import com.caltenex.ble.util.StringHelper;
import com.caltenex.ble.conn.protocol.PacketFramer;
import com.caltenex.ble.trans.upgrade.file.UpgradeFiles;

import java.io.UnsupportedEncodingException;

/**
 * 文本数据包编码。
 */
public class TextPacketEncoder {

    /**
     * These budgets are measured in estimated UTF-8 bytes. Type 0 always gets 38; any other type
     * gets 92 or 230, depending on UpgradeFiles.isDeviceReady().
     */
    private static final int MAX_LENGTH_SHORT = 38;
    private static final int MAX_LENGTH_DEFAULT = 92;
    private static final int MAX_LENGTH_UPGRADE = 230;

    private TextPacketEncoder() {
    }

    /**
     * 裁切文本。
     *
     * @param msg     文本
     * @param msgType 文本类型
     * @return 裁切后的文本
     */
    public static String truncateText(String msg, int msgType) {
        int maxLength = MAX_LENGTH_SHORT;

        if (msgType != 0) {
            if (UpgradeFiles.isDeviceReady()) {
                maxLength = MAX_LENGTH_UPGRADE;
            } else {
                maxLength = MAX_LENGTH_DEFAULT;
            }
        }

        // The character that reaches the budget is left out, and an ellipsis is added. Example: 38
        // ASCII characters with budget 38 reach count 38 at index 37, so len is 37 and the result
        // is 37 characters plus "…".
        int count = 0;
        int len = 0;
        for (int i = 0; i < msg.length(); i++) {
            if (isChineseChar(msg.charAt(i))) {
                count += 3;
            } else {
                count += 1;
            }

            if (count >= maxLength) {
                break;
            }

            len++;
        }

        if (count >= maxLength) {
            msg = TextUtils.concat(msg.substring(0, len), String.valueOf('…')).toString();
        }

        return msg.trim();
    }

    private static boolean isChineseChar(char c) {
        // Characters from 0x4E00 upward are weighted 3, as in UTF-8. All other characters count as
        // 1, even those that take 2 bytes in UTF-8.
        return (c >= 0x4E00 && c <= 171941);
    }

    public static byte[] buildCancelPacket() {
        byte[] cancelBytes = new byte[]{(byte) 0xFF};
        return PacketFramer.build(65, cancelBytes);
    }

    /**
     * 构建文本发送数据。
     *
     * @param msg     message
     * @param msgType 文本类型
     * @param setting 开关数据
     * @return 构建好的数据
     */
    public static byte[] buildTextPacket(String msg, int msgType, int setting) {

        // Null or empty text, or a negative type, yields null and no packet.
        if (TextUtils.isEmpty(msg)) {
            return null;
        }

        if (msgType < 0) {
            return null;
        }

        msg = StringHelper.normalize(msg.trim());
        msg = truncateText(msg, msgType);

        byte[] data = null;

        byte[] msgBytes;
        try {
            msgBytes = msg.getBytes("UTF-8");

            data = new byte[msgBytes.length + 1];

            // Only the low 8 bits of the encoded flags are kept in the leading byte.
            data[0] = (byte) (MessageTypeFlags.encode(msgType, setting) & 0xFF);

            System.arraycopy(msgBytes, 0, data, 1, msgBytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return PacketFramer.build(65, data);
    }
}
