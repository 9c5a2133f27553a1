/*
 * Collects heart rate values sent over several packets and returns a CRPHeartRateInfo once a
 * series is complete. Each parse method appends one packet to a list kept in the instance. Until
 * the last packet arrives, it sends a request for the next one through GattWriter, so one instance
 * must see a series in order. The series are the part record (start, middle and end packets),
 * today and yesterday at 5-minute slots, and the summary at 1-minute slots.
 */
package com.caltenex.ble.conn.parse;

import com.caltenex.ble.util.ByteUtil;
import com.caltenex.ble.util.TimeUtil;
import com.caltenex.ble.conn.command.CommandBuilder;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.notify.GattWriter;

import java.util.ArrayList;
import java.util.List;

public class HeartRateParser {
    private static final int MIN_HEART_RATE = 40;
    private static final int MAX_HEART_RATE = 200;

    private static final int DEFAULT_INTERVAL = 1;
    private static final int TODAY_INTERVAL = 5;

    /**
     * Milliseconds taken from the 4-byte seconds value in the part series' first packet.
     */
    private long startTime;
    /**
     * 即时心率值
     */
    private List<Integer> partValues = new ArrayList<>();

    /**
     * 今天心率值
     */
    private List<Integer> todayValues = new ArrayList<>();

    /**
     * 昨天心率值
     */
    private List<Integer> yesterdayValues = new ArrayList<>();

    private List<Integer> summaryValues = new ArrayList<>();

    private CRPHeartRateInfo buildPartInfo() {
        if (partValues == null || partValues.size() < 1) {
            return null;
        }

        // Only one leading zero is removed; a second zero stays.
        if (partValues.get(0) <= 0) {
            partValues.remove(0);
        }
        return new CRPHeartRateInfo(startTime, partValues,
                DEFAULT_INTERVAL, CRPHeartRateInfo.HeartRateType.PART_HEART_RATE);
    }

    /**
     * 去除未来时间的心率为0 (slots are interval minutes long)
     */
    private List<Integer> zeroOutOfRange(List<Integer> values, int interval) {
        // Index of the current slot. For example, 10:30 is 37800 s or 630 min, which at interval 5
        // is slot 126, so slots 126 onward are set to 0 in place.
        int currentTime = TimeUtil.getSecondOfDay() / 60 / interval;
        if (values.size() <= currentTime) {
            return values;
        }

        for (int i = currentTime; i < values.size(); i++) {
            values.set(i, 0);
        }

        return values;
    }

    private void sendDayRequest(byte dayIndex) {
        byte[] command = CommandBuilder.buildDayRequest(dayIndex);
        GattWriter.getInstance().send(command);
    }

    private void requestPartSync() {
        byte[] command = CommandBuilder.buildPartRequest();
        GattWriter.getInstance().send(command);
    }

    private void sendSummaryRequest(byte index) {
        byte[] command = CommandBuilder.buildSummaryRequest(index);
        GattWriter.getInstance().send(command);
    }

    /**
     * Drops the first value, which is the packet's index byte; callers make sure data has at least
     * one byte.
     */
    private List<Integer> parseValuesSkipHeader(byte[] data) {
        List<Integer> values = parseValues(data);
        values.remove(0);
        return values;
    }

    private List<Integer> parseValues(byte[] data) {
        List<Integer> values = new ArrayList<>();
        if (data == null) {
            return values;
        }
        if (data.length < 1) {
            return values;
        }

        for (byte rate : data) {
            int unsignedByte = ByteUtil.toUnsignedByte(rate);
            // Values outside 40 to 200 become 0, so 0xC9 (201) gives 0 and 0x28 (40) is kept.
            if (unsignedByte < MIN_HEART_RATE || unsignedByte > MAX_HEART_RATE) {
                unsignedByte = 0;
            }
            values.add(unsignedByte);
        }

        return values;
    }

    /**
     * Unsigned first byte, or 0 for null or empty data.
     */
    public int getType(byte[] value) {
        byte data = 0;
        if (value != null && value.length > 0) {
            data = value[0];
        }

        return ByteUtil.toUnsignedByte(data);
    }

    /**
     * Returns -1 for null or data shorter than 4 bytes; otherwise returns the unsigned second
     * byte.
     */
    public int getPacketCount(byte[] data) {
        int packetCount = -1;

        if (data == null || data.length < 4) {
            return packetCount;
        }

        packetCount = ByteUtil.toUnsignedByte(data[1]);
        return packetCount;
    }

    public CRPHeartRateInfo parsePart(byte[] data) {
        if (data == null) {
            return null;
        }

        if (data.length < 1) {
            return null;
        }

        byte[] heartRateData = null;
        int type = ByteUtil.toUnsignedByte(data[0]);
        // Type 0 opens a series with a 4-byte seconds timestamp, type 1 continues it and type 2
        // returns the collected values; other types append nothing but still request the next
        // packet.
        switch (type) {
            case 0:
                if (data.length < 5) {
                    return null;
                }

                partValues.clear();
                byte[] timestamp = new byte[4];
                System.arraycopy(data, 1, timestamp, 0, timestamp.length);
                startTime = ByteUtil.toUnsignedInt(timestamp) * 1000L;

                heartRateData = new byte[data.length - 5];
                System.arraycopy(data, 5, heartRateData, 0, heartRateData.length);
                break;
            case 1:
                heartRateData = new byte[data.length - 1];
                System.arraycopy(data, 1, heartRateData, 0, heartRateData.length);
                break;
            case 2:
                return buildPartInfo();

            default:
                break;
        }

        List<Integer> values = parseValues(heartRateData);
        partValues.addAll(values);
        requestPartSync();
        return null;
    }

    public CRPHeartRateInfo parseToday(byte[] data) {
        if (null == data) {
            return null;
        }

        if (data.length < 1) {
            return null;
        }

        // Indexes 0 to 3 fill today and 4 to 7 fill yesterday. Index 0 or 4 starts a new list, 3
        // or 7 returns the series, and any other index requests index + 1.
        byte index = data[0];
        if (0 == index) {
            todayValues = new ArrayList<>();
        } else if (4 == index) {
            yesterdayValues = new ArrayList<>();
        }

        List<Integer> todayRates = parseValuesSkipHeader(data);

        if (index <= 3) {
            todayValues.addAll(todayRates);
        } else if (index <= 7) {
            yesterdayValues.addAll(todayRates);
        }

        if (3 == index) {
            long startTime = TimeUtil.getDayStartTime(0);
            todayValues = zeroOutOfRange(todayValues, TODAY_INTERVAL);
            return new CRPHeartRateInfo(startTime, todayValues, TODAY_INTERVAL,
                    CRPHeartRateInfo.HeartRateType.TODAY_HEART_RATE);
        } else if (7 == index) {
            long startTime = TimeUtil.getDayStartTime(-1);
            return new CRPHeartRateInfo(startTime, yesterdayValues, TODAY_INTERVAL,
                    CRPHeartRateInfo.HeartRateType.YESTERDAY_HEART_RATE);
        } else {
            sendDayRequest(++index);
        }

        return null;
    }

    public boolean hasData(byte[] data) {
        return null != data && data.length >= 1 && 0 != data[0];
    }

    /**
     * Twenty packets, indexes 0 to 19, make up one day at 1-minute intervals.
     */
    public CRPHeartRateInfo parseSummary(byte[] data) {
        if (null == data) {
            return null;
        }

        if (data.length < 1) {
            return null;
        }

        byte index = data[0];
        if (0 == index) {
            summaryValues = new ArrayList<>();
        }

        List<Integer> todayRates = parseValuesSkipHeader(data);
        summaryValues.addAll(todayRates);

        // Each packet before 19 requests the next index; at 19, future slots are zeroed at
        // 1-minute steps and the day is returned.
        if (19 == index) {
            long startTime = TimeUtil.getDayStartTime(0);
            summaryValues = zeroOutOfRange(summaryValues, DEFAULT_INTERVAL);
            return new CRPHeartRateInfo(startTime, summaryValues, DEFAULT_INTERVAL,
                    CRPHeartRateInfo.HeartRateType.TODAY_HEART_RATE);
        } else {
            sendSummaryRequest(++index);
        }

        return null;
    }
}
