package com.caltenex.ble.conn.bean;

/**
 * Functions the band reports as supported: one flag byte per function.
 */
public class CRPFunctionInfo {
    private byte[] functions;

    public CRPFunctionInfo(byte[] functions) {
        this.functions = functions;
    }

    public boolean isSupport(int function) {
        return functions != null && function >= 0 && function < functions.length
                && functions[function] != 0;
    }
}
