/*
 * Receives the state of a send as one int code.
 */
package com.caltenex.ble.conn.listener;

public interface CRPBleSendStateListener {
    void onSendStateChange(int state);
}
