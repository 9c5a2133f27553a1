package com.caltenex.ble.util;

import android.content.Context;

/**
 * The application context given to CRPBleClient.create and the last firmware version read.
 */
public class VersionStore {
    private static Context context;
    private static String firmwareVersion;

    private VersionStore() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setFirmwareVersion(String version) {
        firmwareVersion = version;
    }

    public static String getFirmwareVersion() {
        return firmwareVersion;
    }
}
