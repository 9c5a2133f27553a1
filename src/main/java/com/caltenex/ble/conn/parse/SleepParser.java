/*
 * Turns a list of sleep state changes into totals per state and a list of detail segments. Each
 * 3-byte entry holds a state and the hour and minute it begins. That time also ends the previous
 * entry's state, so a segment is added only from the second entry on.
 */
package com.caltenex.ble.conn.parse;

import com.caltenex.ble.util.DateUtil;
import com.caltenex.ble.util.LogUtil;
import com.caltenex.ble.conn.bean.CRPSleepInfo;

import java.util.ArrayList;

public class SleepParser {
    /**
     * Minutes between two times of day; an end hour before the start hour means the next day.
     */
    private int calcDuration(int startHour, int startMinute, int endHour, int endMinute) {
        if (startHour > endHour) {
            endHour += 24;
        }
        return (endHour - startHour) * 60 + endMinute - startMinute;
    }

    private void addDetail(CRPSleepInfo sleepInfo, int stateType, int startHour, int startMinute,
                           int endHour, int endMinute, int duration) {
        // States 0, 1 and 2 add to sober, light and restful time; other states only get a detail
        // entry.
        switch (stateType) {
            case 0:
                sleepInfo.setSoberTime(sleepInfo.getSoberTime() + duration);
                break;
            case 1:
                sleepInfo.setLightTime(sleepInfo.getLightTime() + duration);
                break;
            case 2:
                sleepInfo.setRestfulTime(sleepInfo.getRestfulTime() + duration);
                break;
            default:
                break;
        }

        CRPSleepInfo.DetailBean detail =
                buildDetail(stateType, startHour, startMinute, endHour, endMinute, duration);

        if (sleepInfo.getDetails() == null) {
            sleepInfo.setDetails(new ArrayList<CRPSleepInfo.DetailBean>());
        }

        if (detail != null) {
            sleepInfo.getDetails().add(detail);
        }
    }

    public CRPSleepInfo.DetailBean buildDetail(int state, int startHour, int startMinute,
                                               int endHour, int endMinute, int duration) {
        CRPSleepInfo.DetailBean detail = new CRPSleepInfo.DetailBean();
        detail.setTotalTime(duration);
        detail.setType(state);
        detail.setStartTime(DateUtil.getTime(startHour, startMinute));
        detail.setEndTime(DateUtil.getTime(endHour, endMinute));

        return detail;
    }

    public CRPSleepInfo parse(byte[] data, boolean isFinished) {
        CRPSleepInfo sleepInfo = new CRPSleepInfo();
        if (data == null) {
            return sleepInfo;
        }

        if (data.length % 3 != 0) {
            return sleepInfo;
        }

        int dataLength = data.length;

        byte[] tempBuff = new byte[3];
        // -1 marks that no entry has been read yet, so the first entry only sets the start time.
        int state = -1;

        byte startHour = 0;
        byte startMinute = 0;
        byte endHour = 0;
        byte endMinute = 0;
        int duration = 0;
        for (int i = 0; i < dataLength; i += 3) {
            System.arraycopy(data, i, tempBuff, 0, tempBuff.length);
            endHour = tempBuff[1];
            endMinute = tempBuff[2];

            duration = calcDuration(startHour, startMinute, endHour, endMinute);
            if (state >= 0) {
                addDetail(sleepInfo, state, startHour, startMinute, endHour, endMinute, duration);
            }

            state = tempBuff[0];
            // While the night is still open, a last state other than 0 is extended to the current
            // hour and minute read through DateUtil.format.
            if (!isFinished && i == dataLength - 3) {
                if (state != 0) {
                    // the last state lasts until now
                    int nowHour = Integer.valueOf(DateUtil.format("HH"));
                    int nowMinute = Integer.valueOf(DateUtil.format("mm"));
                    duration = calcDuration(endHour, endMinute, nowHour, nowMinute);
                    addDetail(sleepInfo, state, endHour, endMinute, nowHour, nowMinute, duration);
                }
            }

            LogUtil.debug("state: " + state + " light: " + duration);
            startHour = endHour;
            startMinute = endMinute;
        }
        // Sober time is left out of the total. Example: entries (1,23,10), (2,0,40) and (0,1,30)
        // give 90 light and 50 restful minutes, for a total of 140.
        sleepInfo.setTotalTime(sleepInfo.getRestfulTime() + sleepInfo.getLightTime());

        return sleepInfo;
    }
}
