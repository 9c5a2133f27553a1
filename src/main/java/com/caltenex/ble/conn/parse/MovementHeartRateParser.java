/*
 * Splits a 72-byte buffer into three 24-byte movement records and decodes each into a
 * CRPMovementHeartRateInfo.
 */
package com.caltenex.ble.conn.parse;

import com.caltenex.ble.util.ByteUtil;
import com.caltenex.ble.util.LogUtil;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;

import java.util.ArrayList;
import java.util.List;

public class MovementHeartRateParser {
    private static final int DATA_LENGTH = 72;
    private static final int RECORD_COUNT = 3;
    private static final int MIN_DURATION_MS = 60 * 1000;

    private MovementHeartRateParser() {
    }

    public static List<CRPMovementHeartRateInfo> parse(byte[] data) {
        if (data == null || data.length != DATA_LENGTH) {
            return null;
        }

        // 72 / 3 gives 24 bytes per record; tempBuff is reused, and parseRecord reads from it
        // before the next copy overwrites it.
        int dataLength = data.length / RECORD_COUNT;

        byte[] tempBuff = new byte[dataLength];

        List<CRPMovementHeartRateInfo> infoList = new ArrayList<>();
        for (int i = 0; i < RECORD_COUNT; i++) {
            System.arraycopy(data, i * dataLength, tempBuff, 0, dataLength);
            LogUtil.debug("heart rate data: " + ByteUtil.toHex(tempBuff));

            CRPMovementHeartRateInfo movementHeartRateInfo = parseRecord(tempBuff);
            // A record shorter than a minute yields null, so the list always has three entries but
            // some can be null.
            infoList.add(movementHeartRateInfo);
        }

        return infoList;
    }

    /**
     * Layout: bytes 0 to 3 are the start and 4 to 7 the end as unsigned seconds, 8 and 9 a value
     * divided by 60, 11 the type, 12 to 15 steps, 16 to 19 distance and 20 to 21 calories; byte
     * pairs are passed to ByteUtil.toShort with the higher index first.
     */
    private static CRPMovementHeartRateInfo parseRecord(byte[] data) {
        byte[] longBuff = new byte[4];

        System.arraycopy(data, 0, longBuff, 0, 4);
        long startTime = ByteUtil.toUnsignedInt(longBuff) * 1000L;

        System.arraycopy(data, 4, longBuff, 0, 4);
        long endTime = ByteUtil.toUnsignedInt(longBuff) * 1000L;

        // Example: a start of 1000 s and an end of 1050 s are 50,000 ms apart, under 60,000, so
        // the record is null.
        if (endTime - startTime < MIN_DURATION_MS) {
            return null;
        }

        int validTime = ByteUtil.toShort(data[9], data[8]) / 60;
        byte type = data[11];

        System.arraycopy(data, 12, longBuff, 0, 4);
        int steps = (int) ByteUtil.toUnsignedInt(longBuff);

        System.arraycopy(data, 16, longBuff, 0, 4);
        int distance = (int) ByteUtil.toUnsignedInt(longBuff);

        int calories = ByteUtil.toShort(data[21], data[20]);

        CRPMovementHeartRateInfo movementHeartRateInfo = new CRPMovementHeartRateInfo();
        movementHeartRateInfo.setType(type);
        movementHeartRateInfo.setStartTime(startTime);
        movementHeartRateInfo.setEndTime(endTime);
        movementHeartRateInfo.setValidTime(validTime);
        movementHeartRateInfo.setSteps(steps);
        movementHeartRateInfo.setDistance(distance);
        movementHeartRateInfo.setCalories(calories);

        return movementHeartRateInfo;
    }
}
