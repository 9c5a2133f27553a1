package com.caltenex.ble.conn.bean;

/**
 * Functions the band reports as supported: one flag byte per function.
 */
public class CRPFunctionInfo {
    private byte[] functions;

    public CRPFunctionInfo(byte[] functions) {
        this.functions = functions;
    }

    @Override
    public String toString() {
        return "CRPFunctionInfo{functions=" + java.util.Arrays.toString(functions) + "}";
    }
}
