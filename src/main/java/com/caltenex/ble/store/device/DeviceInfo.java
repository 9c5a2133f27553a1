package com.caltenex.ble.store.device;

import com.caltenex.ble.util.VersionStore;

public class DeviceInfo {
    private DeviceInfo() {
    }

    /**
     * The model part of the firmware version ("MODEL-HW-1.2.3" gives "MODEL-HW"); empty while no
     * version was read, which matches any file.
     */
    public static String getDfuFileName() {
        String version = VersionStore.getFirmwareVersion();
        if (version == null || version.lastIndexOf('-') < 0) {
            return "";
        }
        return version.substring(0, version.lastIndexOf('-'));
    }
}
