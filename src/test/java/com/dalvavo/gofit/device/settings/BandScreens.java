package com.dalvavo.gofit.device.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.caltenex.ble.band.FakeBand;
import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.LinkReset;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.Util;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test set-up: the main screen bound to the band stand-in, and the band-tab screens it opens. */
public class BandScreens {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Idles (real time passes too: timers and server calls) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(what, condition.call());
    }

    /** Drops the DeviceHelper an earlier test left (and its connect timer). */
    public static void reset() throws Exception {
        LinkReset.reset();
    }

    /** A set-up user with the band F600 bound: DeviceActivity starts and connects to the band. */
    public static DeviceActivity connectedMain() throws Exception {
        reset();
        final FakeBand band = FakeBand.install(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences(Util.shar_gofit, 0).edit()
                .putBoolean(Util.str_OneUserInfo_Set_key, true)
                .putString(Util.str_BandMacName_key, FakeBand.DEFAULT_NAME)
                .putString(Util.str_BandMacAdress_key, FakeBand.DEFAULT_MAC).commit();
        DeviceActivity main = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        waitFor("band connected", new Callable<Boolean>() {
            public Boolean call() {
                return band.isConnected() && DeviceHelper.isDeviceConnect();
            }
        });
        idle();
        return main;
    }

    /** Taps a row of the band tab (or of a screen) and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> screen) {
        if (from instanceof DeviceActivity) {
            from.findViewById(R.id.btn_tabfragment_systemhome).performClick();
            idle();
        }
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(screen.getName() + " opened", next != null && screen.getName().equals(next.getComponent().getClassName()));
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        idle();
        return c;
    }

    /** Sets the time on the picker dialog now showing and presses OK. */
    public static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks an entry of the list dialog now showing. */
    public static void pickItem(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(which);
        idle();
    }

    /** The drawable resource a view shows as its background. */
    public static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }
}
