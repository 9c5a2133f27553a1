/*
 * Sends byte arrays to the device over GATT in chunks of at most 20 bytes, with one shared
 * instance holding the current payload, offset and ready flag. send only queues a Command.
 * startSend takes a payload, picks the target characteristic through sendType and writes the first
 * chunk, and each continueSend writes the next chunk. When the offset reaches the end, finishSend
 * resets the state and, after a delay, asks CommandQueue to run its next command.
 */
package com.caltenex.ble.conn.notify;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.caltenex.ble.conn.timer.TimerUtil;
import com.caltenex.ble.conn.gatt.GattHolder;
import com.caltenex.ble.conn.queue.Command;
import com.caltenex.ble.conn.queue.CommandQueue;
import com.caltenex.ble.conn.characteristic.CharacteristicHolder;
import com.caltenex.ble.conn.listener.CRPBleSendStateListener;
import com.caltenex.ble.trans.PacketTypeChecker;
import com.caltenex.ble.trans.check.UpgradeChecker;
import com.caltenex.ble.trans.upgrade.transfer.FirmwareUpgrader;

public class GattWriter extends BaseGattHandler {
    private static GattWriter instance;

    private static final int MAX_PACKET_SIZE = 20;
    private static final long SEND_DELAY = 50;
    private byte[] data = null;
    /**
     * Selects the write characteristic: 1 is the primary, 2 the secondary and any other value the
     * default; only 99 reports to the send-state listener.
     */
    private int sendType;
    /**
     * 发送准备状态
     */
    private boolean ready = true;
    private int offset = 0;
    private CRPBleSendStateListener sendStateListener;

    private GattWriter() {

    }

    public static GattWriter getInstance() {
        if (instance == null) {
            instance = new GattWriter();
        }
        return instance;
    }

    public void setSendStateListener(CRPBleSendStateListener bleSendStateListener) {
        sendStateListener = bleSendStateListener;
    }

    /**
     * Null is dropped; otherwise the bytes go into a Command with first argument 0 on the shared
     * CommandQueue instead of being written here.
     */
    public void send(final byte[] data) {
        if (data == null) {
            return;
        }

        Command writeCommand = new Command(0, data);
        CommandQueue.getInstance().add(writeCommand);
    }

    /**
     * 开始发送
     *
     * @param data 待传输的文件与资源数据
     */
    public void startSend(byte[] data) {
        // While a transfer runs, a new payload is dropped rather than queued.
        if (!ready) {
            return;
        }

        // Packets that PacketTypeChecker accepts take type 1 or 2 from the upgrade state, and keep
        // the previous sendType if neither check holds; other payloads carry the type in byte 4,
        // so they need at least 5 bytes.
        if (PacketTypeChecker.isTypePacket(data)) {
            if (FirmwareUpgrader.getInstance().isReady()) {
                sendType = 1;
            } else if (UpgradeChecker.getInstance().isUpgrading()) {
                sendType = 2;
            }
        } else {
            sendType = data[4];
        }

        this.data = data;
        ready = false;
        sendNext();
    }

    public void continueSend() {
        sendNext();
    }

    /**
     * Example: a 45-byte payload goes out as 20, 20 and 5 bytes over three calls, and the fourth
     * call finds size 0 and finishes.
     */
    private void sendNext() {
        int size = data.length - offset;
        if (size > MAX_PACKET_SIZE) {
            size = MAX_PACKET_SIZE;
        } else if (size <= 0) {
            finishSend();
            return;
        }

        BluetoothGattCharacteristic writeCharacteristic = pickCharacteristic();
        BluetoothGatt gatt = GattHolder.getInstance().getGatt();
        if (writeCharacteristic == null || gatt == null) {
            onGattError();
            return;
        }

        byte[] buffer = new byte[size];
        System.arraycopy(data, offset, buffer, 0, buffer.length);
        writeCharacteristic.setValue(buffer);

        // The offset only moves on when the write is accepted, so a rejected chunk is sent again
        // after SEND_DELAY.
        if (gatt.writeCharacteristic(writeCharacteristic)) {
            offset += size;
        } else {
            // The retry runs only while ready is still false, so a reset in the meantime cancels
            // it.
            TimerUtil.schedule(new Runnable() {
                @Override
                public void run() {
                    if (!ready) {
                        sendNext();
                    }
                }
            }, SEND_DELAY);
        }
    }

    private void finishSend() {
        // the upgrade transfers (types 1 and 2) go on without a delay
        long delayMillis = (sendType == 1
                || sendType == 2)
                ? 0 : SEND_DELAY;
        // State is cleared before the queue is told to go on, so the next command's startSend is
        // not refused by the ready check.
        reset();

        notifySendState(1, delayMillis);
    }

    private BluetoothGattCharacteristic pickCharacteristic() {
        CharacteristicHolder characteristicHolder = getCharacteristicHolder();
        if (characteristicHolder == null) {
            return null;
        }

        BluetoothGattCharacteristic characteristic;
        // Types 1 and 2 switch their characteristic to write-without-response; the default
        // characteristic is returned with its write type untouched.
        if (sendType == 1) {
            characteristic = characteristicHolder.getPrimaryWrite();
        } else if (sendType == 2) {
            characteristic = characteristicHolder.getSecondaryWrite();
        } else {
            characteristic = characteristicHolder.getDefaultWrite();
            return characteristic;
        }

        if (characteristic != null) {
            characteristic.setWriteType(
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }

        return characteristic;
    }

    private void notifySendState(final int flag, long delayMillis) {
        if (sendType == 99 && sendStateListener != null) {
            sendStateListener.onSendStateChange(flag);
        }

        TimerUtil.schedule(new Runnable() {
            @Override
            public void run() {
                CommandQueue.getInstance().runNext();
            }
        }, delayMillis);
    }

    public void reset() {
        offset = 0;
        ready = true;
    }
}
