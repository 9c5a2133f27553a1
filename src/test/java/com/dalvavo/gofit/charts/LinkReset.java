package com.dalvavo.gofit.charts;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;
import com.dalvavo.gofit.device.Util;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;

/**
 * Test set-up shared by every test that binds DeviceHelper. Robolectric keeps static fields from test to test, and a
 * DeviceHelper only dropped from mInstance lives on: its timer, its band link, its EventBus registration and its
 * 60-s "still connecting?" check (an Rx timer) later tear down the next test's link and connect the band itself.
 * This retires it completely and clears the link state.
 */
public class LinkReset {

    public static void reset() {
        DeviceHelper old = ReflectionHelpers.getStaticField(DeviceHelper.class, "mInstance");
        if (old != null) {
            ((Timer) ReflectionHelpers.getField(old, "mTimer")).cancel(); // no connect task runs from now on
            synchronized (old) { // waits for a connect already running on the timer thread
                EventBus.getDefault().unregister(old);
                ReflectionHelpers.callInstanceMethod(old, "releaseConnection");
                CRPBleDevice device = ReflectionHelpers.getField(old, "mBleDevice");
                if (device != null) {
                    CRPBleConnection link = ReflectionHelpers.getField(device, "connection");
                    if (link != null) {
                        link.setConnectionStateListener(null);
                    }
                    old.disconnect();
                }
                // its pending 60-s check then sees a later state change and leaves the link alone
                ReflectionHelpers.setField(old, "restartCheckConnectionTime", Long.MAX_VALUE / 2);
            }
            ReflectionHelpers.setStaticField(DeviceHelper.class, "mInstance", null);
        }
        ReflectionHelpers.setStaticField(DeviceHelper.class, "mBleConnection", null);
        ReflectionHelpers.setStaticField(DeviceHelper.class, "mState", 0);
        Util.str_Connected = "";
        TTS.alert = null; // an earlier test's spoken-result dialog: dismissing it later crashes on its dead window
    }
}
