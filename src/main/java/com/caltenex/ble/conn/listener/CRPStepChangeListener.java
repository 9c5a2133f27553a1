/*
 * Receives today's steps, or past steps together with their day number.
 */
package com.caltenex.ble.conn.listener;

import com.caltenex.ble.conn.bean.CRPStepInfo;

public interface CRPStepChangeListener {
    void onStepChange(CRPStepInfo info);
    void onPastStepChange(int day, CRPStepInfo info);
}
