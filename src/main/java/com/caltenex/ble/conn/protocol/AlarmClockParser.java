/*
 * Turns an alarm answer into a list of CRPAlarmClockInfo. It reads fixed five-byte records in the
 * layout that CommandBuilder.buildAlarmClock writes.
 */
package com.caltenex.ble.conn.protocol;

import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import com.caltenex.ble.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmClockParser {
    private AlarmClockParser() {
    }

    private static final int RECORD_LENGTH = 5;

    /**
     * Five bytes an alarm: id, enable, hour, minute, repeat mode.
     */
    public static List<CRPAlarmClockInfo> parse(byte[] data) {
        List<CRPAlarmClockInfo> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        // Trailing bytes that don't fill a whole record are ignored: 12 bytes give two alarms, and
        // bytes 10 and 11 are dropped.
        for (int i = 0; i + RECORD_LENGTH <= data.length; i += RECORD_LENGTH) {
            CRPAlarmClockInfo info = new CRPAlarmClockInfo();
            info.setId(data[i]);
            info.setEnable(data[i + 1] == 1);
            info.setHour(data[i + 2]);
            info.setMinute(data[i + 3]);
            // Only the repeat mode is read unsigned, so a byte 0x80 gives 128, not -128.
            info.setRepeatMode(ByteUtil.toUnsignedByte(data[i + 4]));
            list.add(info);
        }
        return list;
    }
}
