/*
 * Receives the band's dominant-hand setting as one int code.
 */
package com.caltenex.ble.conn.callback;

public interface CRPDeviceDominantHandCallback {
    void onDominantHand(int hand);
}
