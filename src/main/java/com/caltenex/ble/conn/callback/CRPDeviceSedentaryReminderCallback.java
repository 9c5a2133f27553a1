/*
 * Receives whether the band's sedentary reminder is enabled, as a boolean.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceSedentaryReminderCallback {
    void onSedentaryReminder(boolean enable);
}
