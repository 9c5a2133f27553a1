/*
 * Receives the band's goal step count as a plain int.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceGoalStepCallback {
    void onGoalStep(int steps);
}
