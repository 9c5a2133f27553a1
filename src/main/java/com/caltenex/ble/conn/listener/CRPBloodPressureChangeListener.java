/*
 * Receives a blood pressure reading as systolic and diastolic values.
 */
package com.caltenex.ble.conn.listener;

public interface CRPBloodPressureChangeListener {
    void onBloodPressureChange(int systolic, int diastolic);
}
