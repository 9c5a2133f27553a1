package com.dalvavo.gofit.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash waits for the storage permission and closes without it; once it is granted, it
 * routes a new user to the profile setup and a set-up user with a stored band to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static String routedTo(WelcomeActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashRoutesOnceStorageIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent ask = shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(routedTo(splash));

        // the person refuses it: the splash closes instead of waiting
        WelcomeActivity refused = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        refused.onRequestPermissionsResult(200, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());

        // the person allows it in the system dialog
        shadowOf(app).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(200, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(OneUserInfoSetActivity.class.getName(), routedTo(splash));

        app.getSharedPreferences(Util.shar_gofit, 0).edit().putBoolean(Util.str_OneUserInfo_Set_key, true)
                .putString(Util.str_BandMacAdress_key, "AA:BB:CC:DD:EE:01").commit();
        splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(DeviceActivity.class.getName(), routedTo(splash));
    }
}
