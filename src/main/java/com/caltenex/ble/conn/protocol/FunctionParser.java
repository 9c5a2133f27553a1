/*
 * Wraps the raw answer bytes, null included, in a CRPFunctionInfo without reading them here.
 */
package com.caltenex.ble.conn.protocol;

import com.caltenex.ble.conn.bean.CRPFunctionInfo;

public class FunctionParser {
    private FunctionParser() {
    }

    public static CRPFunctionInfo parse(byte[] data) {
        return new CRPFunctionInfo(data);
    }
}
