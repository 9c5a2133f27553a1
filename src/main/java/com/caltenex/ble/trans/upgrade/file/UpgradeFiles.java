/*
 * Static helpers for a firmware upgrade: one reports whether the connection registry has a
 * characteristic holder whose characteristic is set, the other looks in the upgrade directory for
 * the file to send. Neither keeps state. FirmwareUpgrader opens whatever findUpgradeFile returns.
 */
package com.caltenex.ble.trans.upgrade.file;

import com.caltenex.ble.conn.characteristic.CharacteristicHolder;
import com.caltenex.ble.conn.device.CharacteristicRegistry;
import com.caltenex.ble.store.device.DeviceInfo;
import com.caltenex.ble.trans.upgrade.UpgradeConstants;

import java.io.File;

public class UpgradeFiles {
    private UpgradeFiles() {
    }

    public static boolean isDeviceReady() {
        CharacteristicHolder characteristicHolder = CharacteristicRegistry.getInstance().getCharacteristicHolder();
        if (characteristicHolder == null) {
            return false;
        }
        return characteristicHolder.getCharacteristic() != null;
    }

    public static File findUpgradeFile() {
        File fileDir = new File(UpgradeConstants.FILE_DIR);
        // Returns null when the directory is missing, when listing fails or is empty, or when no
        // name matches.
        if (fileDir == null || !fileDir.exists()) {
            return null;
        }

        File[] files = fileDir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }

        String deviceDfuFileName = DeviceInfo.getDfuFileName();
        // The match is a substring test on the name. listFiles gives no set order, so with several
        // matches any one may be returned.
        for (File file : files) {
            if (file.getName().contains(deviceDfuFileName)) {
                return file;
            }
        }
        return null;
    }
}
