/*
 * Receives today's sleep as CRPSleepInfo, or past sleep with its day number.
 */
package com.caltenex.ble.conn.listener;

import com.caltenex.ble.conn.bean.CRPSleepInfo;

public interface CRPSleepChangeListener {
    void onSleepChange(CRPSleepInfo info);
    void onPastSleepChange(int day, CRPSleepInfo info);
}
