/*
 * Reads a watch face layout. Bytes 0 to 2 are the time position and the top and bottom content,
 * bytes 3 and 4 the text color, and bytes 5 to 36 are turned into the background picture's MD5
 * string.
 */
package com.caltenex.ble.conn.parse;

import com.caltenex.ble.util.ByteUtil;
import com.caltenex.ble.conn.bean.CRPWatchFaceLayoutInfo;

public class WatchFaceLayoutParser {
    private static final int MD5_OFFSET = 5;
    private static final int MD5_LENGTH = 32;

    private WatchFaceLayoutParser() {
    }

    public static CRPWatchFaceLayoutInfo parse(byte[] data) {
        // Needs at least 37 bytes; any bytes past index 36 are ignored.
        if (data == null || data.length < MD5_OFFSET + MD5_LENGTH) {
            return null;
        }

        CRPWatchFaceLayoutInfo watchFaceLayoutInfo = new CRPWatchFaceLayoutInfo();

        watchFaceLayoutInfo.setTimePosition(data[0]);
        watchFaceLayoutInfo.setTimeTopContent(data[1]);
        watchFaceLayoutInfo.setTimeBottomContent(data[2]);
        watchFaceLayoutInfo.setTextColor(ByteUtil.toShort(data[3], data[4]));

        byte[] md5DataBuff = new byte[MD5_LENGTH];
        System.arraycopy(data, MD5_OFFSET, md5DataBuff, 0, md5DataBuff.length);
        String backgroundPictureMd5 = ByteUtil.toMd5String(md5DataBuff);
        watchFaceLayoutInfo.setBackgroundPictureMd5(backgroundPictureMd5);

        return watchFaceLayoutInfo;
    }
}
