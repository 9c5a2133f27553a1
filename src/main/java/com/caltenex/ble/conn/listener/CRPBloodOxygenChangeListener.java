/*
 * Receives a blood oxygen reading as a single int value.
 */
package com.caltenex.ble.conn.listener;

public interface CRPBloodOxygenChangeListener {
    void onBloodOxygenChange(int oxygen);
}
