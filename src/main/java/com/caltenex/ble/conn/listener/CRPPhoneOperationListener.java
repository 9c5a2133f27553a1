/*
 * Receives a phone operation as one int type code.
 */
package com.caltenex.ble.conn.listener;

public interface CRPPhoneOperationListener {
    void onOperationChange(int type);
}
