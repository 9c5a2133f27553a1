package com.caltenex.ble.trans.check;

import com.caltenex.ble.trans.upgrade.transfer.FirmwareOffset;
import com.caltenex.ble.util.LogUtil;

/**
 * Tracks the band's own DFU ("goDfu", cmd 110) transfer: an offset from the band means it is
 * taking data on the resource channel, the complete offset that it has finished.
 */
public class UpgradeChecker {
    private static UpgradeChecker instance = new UpgradeChecker();
    private boolean upgrading = false;

    private UpgradeChecker() {
    }

    public static UpgradeChecker getInstance() {
        return instance;
    }

    public void handleOffset(FirmwareOffset firmwareOffset) {
        int offset = firmwareOffset.getOffset();
        LogUtil.print("dfu offset: " + offset);
        if (offset < 0) {
            return;
        }
        upgrading = offset != FirmwareOffset.COMPLETE_OFFSET;
    }

    public boolean isUpgrading() {
        return upgrading;
    }
}
