/*
 * Receives the band's alarms after queryAllAlarmClock, as a list.
 */
package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import java.util.List;

public interface CRPDeviceAlarmClockCallback {
    void onAlarmClock(List<CRPAlarmClockInfo> list);
}
