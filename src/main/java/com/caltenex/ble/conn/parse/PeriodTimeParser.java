/*
 * Decodes 4 bytes as two unsigned 16-bit minute counts and splits each into hours and minutes; for
 * example 90 gives 1:30 and 1380 gives 23:00.
 */
package com.caltenex.ble.conn.parse;

import com.caltenex.ble.util.ByteUtil;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;

public class PeriodTimeParser {
    private static final int DATA_LENGTH = 4;

    private PeriodTimeParser() {
    }

    public static CRPPeriodTimeInfo parse(byte[] data) {
        if (data == null || data.length != DATA_LENGTH) {
            return null;
        }

        byte[] shortBuff = new byte[2];

        // Bytes 0 and 1 are the start, bytes 2 and 3 the end.
        System.arraycopy(data, 0, shortBuff, 0, 2);
        long startTime = ByteUtil.toUnsignedShort(shortBuff);

        System.arraycopy(data, 2, shortBuff, 0, 2);
        long endTime = ByteUtil.toUnsignedShort(shortBuff);

        int startHour = (int) (startTime / 60);
        int startMinute = (int) (startTime % 60);

        int endHour = (int) (endTime / 60);
        int endMinute = (int) (endTime % 60);

        return new CRPPeriodTimeInfo(startHour, startMinute, endHour, endMinute);
    }
}
