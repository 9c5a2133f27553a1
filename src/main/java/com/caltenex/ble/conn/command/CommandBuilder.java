package com.caltenex.ble.conn.command;

import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import com.caltenex.ble.conn.bean.CRPFutureWeatherInfo;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.conn.bean.CRPTodayWeatherInfo;
import com.caltenex.ble.conn.protocol.PacketFramer;
import com.caltenex.ble.util.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.TimeZone;

/**
 * Request frames sent to the band. A query uses the id the band answers with; a setting uses
 * that id minus 16 (SET_OFFSET), e.g. alarms are set with 17 and queried/answered with 33.
 */
public class CommandBuilder {
    public static final int SET_OFFSET = 16;

    public static final int CMD_ALARM_CLOCK = 33;
    public static final int CMD_GOAL_STEP = 38;
    public static final int CMD_TIME_SYSTEM = 39;
    public static final int CMD_QUICK_VIEW = 40;
    public static final int CMD_WATCH_FACES = 41;
    public static final int CMD_LANGUAGE = 43;
    public static final int CMD_SEDENTARY_REMINDER = 45;
    public static final int CMD_DEVICE_VERSION = 46;
    public static final int CMD_TIMING_MEASURE = 47;
    public static final int CMD_SYNC_TIME = 49;
    public static final int CMD_SLEEP = 50;
    public static final int CMD_PAST = 51;
    public static final int CMD_PART_HEART_RATE = 52;
    public static final int CMD_TODAY_HEART_RATE = 53;
    public static final int CMD_SUMMARY_HEART_RATE = 54;
    public static final int CMD_MESSAGE = 65;
    public static final int CMD_FIND_DEVICE = 97;
    public static final int CMD_GSENSOR_CALIBRATION = 98;
    public static final int CMD_FIRMWARE = 99;
    public static final int CMD_TODAY_WEATHER = 101;
    public static final int CMD_DYNAMIC_HEART_RATE = 104;
    public static final int CMD_BLOOD_PRESSURE = 105;
    public static final int CMD_BLOOD_OXYGEN = 107;
    public static final int CMD_FUTURE_WEATHER = 108;
    public static final int CMD_ONCE_HEART_RATE = 109;
    /** Quick-view period (answer type 1) and do-not-disturb period (answer type 2). */
    public static final int CMD_QUICK_VIEW_PERIOD = 0x81;
    public static final int CMD_DO_NOT_DISTURB_PERIOD = 0x82;

    public static final byte START = 1;
    public static final byte STOP = 0;

    private CommandBuilder() {
    }

    public static byte[] buildQuery(int cmd) {
        return PacketFramer.build(cmd, null);
    }

    public static byte[] buildSetting(int cmd, byte[] value) {
        return PacketFramer.build(cmd - SET_OFFSET, value);
    }

    public static byte[] buildSetting(int cmd, int value) {
        return buildSetting(cmd, new byte[]{(byte) value});
    }

    /** Start (1) or stop (0) a measurement whose result comes back under the same id. */
    public static byte[] buildMeasure(int cmd, boolean start) {
        return PacketFramer.build(cmd, new byte[]{start ? START : STOP});
    }

    public static byte[] buildDayRequest(byte index) {
        return PacketFramer.build(CMD_TODAY_HEART_RATE, new byte[]{index});
    }

    public static byte[] buildPartRequest() {
        return PacketFramer.build(CMD_PART_HEART_RATE, null);
    }

    public static byte[] buildSummaryRequest(byte index) {
        return PacketFramer.build(CMD_SUMMARY_HEART_RATE, new byte[]{index});
    }

    /** Local time as seconds since 1970 with the zone offset added. */
    public static byte[] buildSyncTime() {
        long now = System.currentTimeMillis();
        long local = (now + TimeZone.getDefault().getOffset(now)) / 1000;
        return PacketFramer.build(CMD_SYNC_TIME, ByteUtil.longToBytes(local));
    }

    /** Day 1 and 2 ask for past steps, 3 and 4 for past sleep. */
    public static byte[] buildPastRequest(byte day) {
        return PacketFramer.build(CMD_PAST, new byte[]{day});
    }

    public static byte[] buildGoalSteps(int steps) {
        return buildSetting(CMD_GOAL_STEP, ByteUtil.longToBytes(steps));
    }

    /** 5 bytes: id, enable, hour, minute, repeat mode (the layout AlarmClockParser reads). */
    public static byte[] buildAlarmClock(CRPAlarmClockInfo info) {
        return buildSetting(CMD_ALARM_CLOCK, new byte[]{(byte) info.getId(),
                (byte) (info.isEnable() ? 1 : 0), (byte) info.getHour(), (byte) info.getMinute(),
                (byte) info.getRepeatMode()});
    }

    /** Start and end minute of the day, 2 bytes each (the layout PeriodTimeParser reads). */
    public static byte[] buildPeriodTime(int cmd, CRPPeriodTimeInfo info) {
        byte[] value = new byte[4];
        System.arraycopy(ByteUtil.shortToBytes(info.getStartHour() * 60 + info.getStartMinute()),
                0, value, 0, 2);
        System.arraycopy(ByteUtil.shortToBytes(info.getEndHour() * 60 + info.getEndMinute()),
                0, value, 2, 2);
        return buildSetting(cmd, value);
    }

    /** Weather id, temperature (signed), PM2.5 (2 bytes), then the city in UTF-8. */
    public static byte[] buildTodayWeather(CRPTodayWeatherInfo info) {
        byte[] city = new byte[0];
        try {
            if (info.getCity() != null) {
                city = info.getCity().getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] value = new byte[4 + city.length];
        value[0] = (byte) info.getWeatherId();
        value[1] = (byte) info.getTemp();
        System.arraycopy(ByteUtil.shortToBytes(info.getPm25()), 0, value, 2, 2);
        System.arraycopy(city, 0, value, 4, city.length);
        return PacketFramer.build(CMD_TODAY_WEATHER, value);
    }

    /** Three bytes a day: weather id, high, low. */
    public static byte[] buildFutureWeather(CRPFutureWeatherInfo info) {
        List<CRPFutureWeatherInfo.FutureBean> future = info.getFuture();
        int count = future == null ? 0 : future.size();
        byte[] value = new byte[count * 3];
        for (int i = 0; i < count; i++) {
            CRPFutureWeatherInfo.FutureBean bean = future.get(i);
            value[i * 3] = (byte) bean.getWeatherId();
            value[i * 3 + 1] = (byte) bean.getHighTemperature();
            value[i * 3 + 2] = (byte) bean.getLowTemperature();
        }
        return PacketFramer.build(CMD_FUTURE_WEATHER, value);
    }
}
