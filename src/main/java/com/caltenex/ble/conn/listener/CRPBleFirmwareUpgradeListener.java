/*
 * Reports upgrade progress as percent and speed, completion, or an error.
 */
package com.caltenex.ble.conn.listener;

public interface CRPBleFirmwareUpgradeListener {
    void onUpgradeProgressChanged(int percent, float speed);
    void onUpgradeCompleted();
    void onError(int code, String message);
}
