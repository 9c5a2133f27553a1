package com.caltenex.ble.trans.upgrade;

import android.os.Environment;

import java.io.File;

public class UpgradeConstants {
    /**
     * Where upgrade files are put; the file whose name contains DeviceInfo.getDfuFileName() is
     * used.
     */
    public static String FILE_DIR = Environment.getExternalStorageDirectory() + File.separator
            + "caltenex" + File.separator + "upgrade";

    private UpgradeConstants() {
    }
}
