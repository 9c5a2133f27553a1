package com.dalvavo.gofit.charts;

import android.app.Application;
import android.os.Looper;

import com.caltenex.ble.band.FakeBand;
import com.dalvavo.gofit.device.Check17Service;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test set-up: an empty history store and the band bound through DeviceHelper, as the app binds it. */
class Band {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Drops the DeviceHelper of an earlier test (its timer too) and empties the store. */
    static void reset() throws Exception {
        LinkReset.reset();
        TTS.activity = null;
        new HistoryHelper().destroyDatabase(RuntimeEnvironment.getApplication());
    }

    /** DeviceHelper bound with no band, as the keep-alive service binds it. */
    static void bind() throws Exception {
        reset();
        Robolectric.buildService(Check17Service.class).create().startCommand(0, 1);
    }

    /** Installs the band, binds DeviceHelper to it and waits for the connection (3 s connect delay). */
    static FakeBand connect() throws Exception {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        FakeBand band = FakeBand.install(app);
        app.getSharedPreferences(Util.shar_gofit, 0).edit().putString(Util.str_BandMacAdress_key, FakeBand.DEFAULT_MAC).commit();
        Robolectric.buildService(Check17Service.class).create().startCommand(0, 1); // binds DeviceHelper to the stored band
        idle();
        waitConnected();
        return band;
    }

    /** The main screen started with the band stored as bound: it binds DeviceHelper and, once connected, syncs. */
    static DeviceActivity startMain(FakeBand band) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(Util.shar_gofit, 0).edit()
                .putString(Util.str_BandMacAdress_key, FakeBand.DEFAULT_MAC)
                .putString(Util.str_BandMacName_key, FakeBand.DEFAULT_NAME).commit();
        DeviceActivity main = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        idle();
        waitConnected();
        idle();
        return main;
    }

    private static void waitConnected() throws Exception {
        // the connect task runs on DeviceHelper's timer 3 s later; the looper is idled only after it
        long end = System.currentTimeMillis() + 15000;
        while (DeviceHelper.getInstance().getBleConnection() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        while (!DeviceHelper.isDeviceConnect() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("band connected", DeviceHelper.isDeviceConnect());
    }
}
