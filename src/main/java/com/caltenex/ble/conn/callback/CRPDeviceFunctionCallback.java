/*
 * Receives a CRPFunctionInfo whenever the band reports its function set.
 */
package com.caltenex.ble.conn.callback;

import com.caltenex.ble.conn.bean.CRPFunctionInfo;

public interface CRPDeviceFunctionCallback {
    void onFunctionChenge(CRPFunctionInfo info);
}
