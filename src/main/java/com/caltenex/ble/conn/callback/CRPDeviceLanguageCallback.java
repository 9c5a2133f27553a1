/*
 * Receives the band's language setting as one int code.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceLanguageCallback {
    void onDeviceLanguage(int language);
}
