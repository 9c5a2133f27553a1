/*
 * Drives a firmware upgrade over GATT as a singleton that reacts to offset ACKs from the device.
 * resumeUpgrade opens the upgrade file and sends its length. Each later ACK either asks for the
 * block at an offset, which is sent and reported as progress, or carries the complete offset with
 * a CRC. That CRC is compared with the file's CRC and answered with a result packet. The open file
 * manager and the upgrading flag are shared state: finishUpgrade releases the file and clears the
 * flag, and a failed length or block read reopens the file and starts again from the length
 * packet.
 */
package com.caltenex.ble.trans.upgrade.transfer;

import com.caltenex.ble.R;
import com.caltenex.ble.util.ByteUtil;
import com.caltenex.ble.util.LogUtil;
import com.caltenex.ble.util.VersionStore;
import com.caltenex.ble.conn.protocol.PacketFramer;
import com.caltenex.ble.conn.listener.CRPBleFirmwareUpgradeListener;
import com.caltenex.ble.conn.notify.GattWriter;
import com.caltenex.ble.trans.PacketTypeChecker;
import com.caltenex.ble.trans.UpgradeFileManager;
import com.caltenex.ble.trans.upgrade.file.UpgradeFiles;

public class FirmwareUpgrader {
    private UpgradeFileManager fileManager;
    private CRPBleFirmwareUpgradeListener listener;

    private boolean upgrading = false;
    /**
     * The last percentage reported. Starting at -1 makes the first computed value differ, so it is
     * always sent.
     */
    private int progress = -1;

    private FirmwareUpgrader() {
    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class InstanceHolder {
        private static FirmwareUpgrader instance = new FirmwareUpgrader();
    }

    public static FirmwareUpgrader getInstance() {
        return FirmwareUpgrader.InstanceHolder.instance;
    }

    private void verifyFileCrc(int upgradeFileCrc) {
        if (fileManager == null) {
            notifyError(VersionStore.getContext().getString(R.string.dfu_status_error_msg));
            return;
        }

        createFileManager();

        int calcFileCrc = fileManager.getFileCrc();
        LogUtil.print("upgradeFileCrc: " + upgradeFileCrc);
        LogUtil.print("calcFileCrc: " + calcFileCrc);

        // On a match, the listener hears completion before the result packet goes out. On a
        // mismatch, the all-0xFF packet is followed by the file length, sent from the still-open
        // file.
        boolean result = (upgradeFileCrc == calcFileCrc);
        sendUpgradeResult(result);
        if (!result) {
            sendFileLength();
        }
    }

    private void notifyError(String message) {
        if (listener == null) {
            return;
        }
        // Reporting also finishes the upgrade. With no listener set, nothing is reported and the
        // file stays open.
        listener.onError(23, message);
        finishUpgrade();
    }

    /**
     * The result packet is type 99 with four bytes: zeros by default on success, all 0xFF on
     * failure.
     */
    private void sendUpgradeResult(boolean result) {
        final int LENGTH = 4;
        final byte ERROR = (byte) 0xFF;
        byte[] packet = new byte[LENGTH];

        if (result) {
            notifyCompleted();
        } else {
            for (int i = 0; i < packet.length; i++) {
                packet[i] = ERROR;
            }
        }

        byte[] command = PacketFramer.build(99, packet);
        sendCommand(command);
    }

    private void sendCommand(byte[] command) {
        GattWriter.getInstance().send(command);
    }

    private void sendFirmwareBlock(int offset) {
        if (fileManager == null) {
            LogUtil.print("UpgradeFileManager is null");
            createFileManager();
            if (fileManager == null) {
                return;
            }
        }

        byte[] block = fileManager.getBlock(offset);
        int blockSize = fileManager.getBlockSize();
        // A null block sends nothing for this offset. Instead the file is reopened and the length
        // is resent.
        if (block == null) {
            resetFileManager();
            sendFileLength();
        } else {
            sendCommand(PacketTypeChecker.buildBlockPacket(block, blockSize));
        }
    }

    public void setUpgradeListener(CRPBleFirmwareUpgradeListener listener) {
        this.listener = listener;
    }

    private void updateProgress(int offset) {
        if (listener == null) {
            return;
        }
        if (fileManager == null) {
            return;
        }

        // Offset 300 against a max offset of 1200 gives 30000 / 1200 = 25. The listener hears only
        // when this integer percent changes.
        int newProgress = (offset * 100) / fileManager.getMaxOffset();
        if (newProgress != progress) {
            progress = newProgress;
            listener.onUpgradeProgressChanged(progress, -1.0f);
        }
    }

    public void finishUpgrade() {
        releaseFileManager();
        upgrading = false;
    }

    private void sendFileLength() {
        long fileLength = fileManager.getFileLength();
        // A negative length resets the file and calls resumeUpgrade again, which only sends the
        // length if no upgrade is marked as running. If the new file still reports a negative
        // length, an error is reported instead.
        if (fileLength < 0) {
            resetFileManager();
            if (fileManager == null || fileManager.getFileLength() >= 0) {
                resumeUpgrade();
            } else {
                notifyError(VersionStore.getContext().getString(R.string.dfu_status_error_msg));
            }
        } else {
            byte[] command = PacketFramer.build(99,
                    ByteUtil.longToBytes(fileLength));
            sendCommand(command);
        }
    }

    private void notifyCompleted() {
        if (listener == null) {
            return;
        }
        listener.onUpgradeCompleted();
        finishUpgrade();
    }

    private void createFileManager() {
        if (fileManager != null) {
            return;
        }
        // Creates only when none is open, so repeated calls reuse the open manager.
        fileManager = UpgradeFileManager.create(UpgradeFiles.findUpgradeFile());
    }

    private void releaseFileManager() {
        if (fileManager != null) {
            fileManager.close();
            // Clearing the field after close lets createFileManager open a fresh manager, which
            // resetFileManager relies on.
            fileManager = null;
        }
    }

    private void resetFileManager() {
        releaseFileManager();
        createFileManager();
    }

    public void handleOffset(FirmwareOffset firmwareOffset) {
        int offset = firmwareOffset.getOffset();
        LogUtil.print("upgrade trans offset: " + offset);
        // A short payload is dropped here without marking the upgrade as running.
        if (offset < 0) {
            return;
        }

        // Any valid ACK sets the flag, so later resumeUpgrade calls send no length until
        // finishUpgrade.
        markUpgrading();

        // The complete offset must be tested before block handling. getCrc is valid here because
        // getOffset has just parsed the payload.
        if (offset == FirmwareOffset.COMPLETE_OFFSET) {
            verifyFileCrc(firmwareOffset.getCrc());
        } else {
            sendFirmwareBlock(offset);
            // Progress is computed after the send. If the block read failed and the file was
            // reopened, it uses the new manager, or is skipped when that manager is null.
            updateProgress(offset);
        }
    }

    private void markUpgrading() {
        upgrading = true;
    }

    private boolean isUpgrading() {
        return upgrading;
    }

    public void resumeUpgrade() {
        // This is the call that sends the first length packet of an upgrade.
        createFileManager();

        // Once an offset reply has marked the upgrade as running, resume sends nothing until
        // finishUpgrade clears the flag, as it does when the link is closed.
        if (fileManager != null && !isUpgrading()) {
            sendFileLength();
        } else {
            if (fileManager == null) {
                notifyError(VersionStore.getContext().getString(R.string.dfu_status_error_msg));
            }
        }
    }

    /**
     * True only while a file manager is open. It says nothing about the GATT link, which
     * UpgradeFiles.isDeviceReady checks.
     */
    public boolean isReady() {
        return fileManager != null;
    }
}
