/*
 * Expands the band's 16-bit Bluetooth identifiers into full 128-bit UUIDs on the standard
 * Bluetooth base UUID.
 */
package com.caltenex.ble.util;

import java.util.UUID;

/**
 * The band's GATT layout. Notify chain: NOTIFY_UUID_1 carries command frames, NOTIFY_UUID_2 the
 * live steps, NOTIFY_UUID_3 (optional) the measuring values.
 */
public class UuidConstants {
    private static UUID uuid(String shortId) {
        // A short id such as "fee7" fills the first group, giving
        // 0000fee7-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    public static final UUID SERVICE_UUID = uuid("fee7");
    public static final UUID WRITE_UUID = uuid("fee2");
    public static final UUID PRIMARY_WRITE_UUID = uuid("fee5");
    public static final UUID SECONDARY_WRITE_UUID = uuid("fee6");
    public static final UUID NOTIFY_UUID_1 = uuid("fee3");
    public static final UUID NOTIFY_UUID_2 = uuid("fee1");
    public static final UUID NOTIFY_UUID_3 = uuid("fee9");
    /**
     * STEP_UUID and MEASURING_UUID refer to the same objects as their notify constants, so both
     * equals and == match either name.
     */
    public static final UUID STEP_UUID = NOTIFY_UUID_2;
    public static final UUID MEASURING_UUID = NOTIFY_UUID_3;
    /**
     * The standard client characteristic configuration descriptor, which is written to turn
     * notifications on for a characteristic.
     */
    public static final UUID CLIENT_CONFIG_UUID = uuid("2902");

    /**
     * Standard Bluetooth services and characteristics: the battery service and battery level, and
     * the device information service and firmware revision string.
     */
    public static final UUID BATTERY_SERVICE_UUID = uuid("180f");
    public static final UUID BATTERY_UUID = uuid("2a19");
    public static final UUID DEVICE_INFO_SERVICE_UUID = uuid("180a");
    public static final UUID FIRMWARE_VERSION_UUID = uuid("2a26");
    public static final UUID DFU_STATUS_UUID = uuid("feec");

    private UuidConstants() {
    }
}
