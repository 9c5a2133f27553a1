/*
 * Notified through onTakePhoto when a take-photo operation arrives, with no data.
 */
package com.caltenex.ble.conn.listener;

public interface CRPCameraOperationListener {
    void onTakePhoto();
}
