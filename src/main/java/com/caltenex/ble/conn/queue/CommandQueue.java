/*
 * Serializes band commands so that only one write or read is in flight at a time. The running
 * flag, guarded by the commands lock, records whether a command is in flight. clear drops the
 * queued work and marks the queue idle, so the next add starts it again.
 */
package com.caltenex.ble.conn.queue;

import com.caltenex.ble.conn.notify.DeviceInfoHandler;
import com.caltenex.ble.conn.notify.GattWriter;

import java.util.LinkedList;

/**
 * Runs writes and reads one at a time: a command starts when the one before it has finished
 * (GattWriter calls runNext, DeviceInfoHandler calls next).
 */
public class CommandQueue {
    private static CommandQueue instance = new CommandQueue();
    private final LinkedList<Command> commands = new LinkedList<>();
    private boolean running = false;
    private DeviceInfoHandler deviceInfoHandler;

    private CommandQueue() {
    }

    public static CommandQueue getInstance() {
        return instance;
    }

    public void setDeviceInfoHandler(DeviceInfoHandler deviceInfoHandler) {
        this.deviceInfoHandler = deviceInfoHandler;
    }

    public void add(Command command) {
        boolean start;
        synchronized (commands) {
            commands.add(command);
            // Only the call that finds the queue idle starts it; any later add only enqueues and
            // waits for the running command to finish.
            start = !running;
            running = true;
        }
        if (start) {
            runNext();
        }
    }

    public void runNext() {
        Command command;
        synchronized (commands) {
            command = commands.poll();
            // running drops to false once the queue is empty, so the next add restarts it.
            running = command != null;
        }
        if (command == null) {
            return;
        }
        // A read while no DeviceInfoHandler is set, or an unknown type, is skipped by recursing to
        // the next command.
        if (command.getType() == Command.TYPE_READ && deviceInfoHandler != null) {
            deviceInfoHandler.readInfo(command.getData()[0]);
        } else if (command.getType() == Command.TYPE_WRITE) {
            GattWriter.getInstance().startSend(command.getData());
        } else {
            runNext();
        }
    }

    public void next() {
        runNext();
    }

    public void clear() {
        synchronized (commands) {
            commands.clear();
            running = false;
        }
    }
}
