package com.dalvavo.gofit.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.caltenex.ble.band.FakeBand;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.LinkReset;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The keep-alive service, started with no link manager yet, binds DeviceHelper to the stored band and connects to it; the close event stops it. */
@RunWith(RobolectricTestRunner.class)
public class Check17ServiceTest {

    @After
    public void tearDown() {
        LinkReset.reset();
    }

    @Test
    public void serviceConnectsTheStoredBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LinkReset.reset(); // a fresh process
        FakeBand band = FakeBand.install(app);
        app.getSharedPreferences(Util.shar_gofit, 0).edit().putString(Util.str_BandMacAdress_key, FakeBand.DEFAULT_MAC)
                .putString(Util.str_BandMacName_key, FakeBand.DEFAULT_NAME).commit();

        ServiceController<Check17Service> service = Robolectric.buildService(Check17Service.class).create().startCommand(0, 1);
        assertEquals(FakeBand.DEFAULT_MAC, DeviceHelper.getInstance().getBindDevice());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        // DeviceHelper connects 3 s after the band is bound
        for (int i = 0; i < 100 && !band.isConnected(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(band.isConnected());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DeviceHelper.isDeviceConnect());

        // the close event stops the service, and once destroyed it takes no more events
        EventBus.getDefault().post("closeService");
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(EventBus.getDefault().isRegistered(service.get()));
    }
}
