package com.dalvavo.gofit.device.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.caltenex.ble.band.FakeBand;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.LinkReset;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.dalvavo.gofit.device.encryptionapi;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test set-up: the band stand-in stored as the user's band, and the main screen started as the splash starts it. */
class MainScreen {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences(Util.shar_gofit, 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Drops the DeviceHelper (and its timer), link state and status text a test leaves in static fields. */
    static void reset() throws Exception {
        LinkReset.reset();
        DeviceHelper.dataExerciseServer.clear();
    }

    /** A new account at the server stand-in, as the sign-up screen makes it; returns its plain user id. */
    static String addUser(String walkTarget) throws Exception {
        String form = "key=" + enc("YOUR_API_KEY") + "&fbUserId=" + enc("fb-" + System.nanoTime())
                + "&userName=" + enc("Mei") + "&userWalkTarget=" + walkTarget;
        HttpURLConnection c = (HttpURLConnection) new URL("http://service.example/system/api/addUser").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return encryptionapi.Decryptresult(new JSONObject(in.next()).getString("userId"));
    }

    static String enc(String text) throws Exception {
        return URLEncoder.encode(encryptionapi.Encryptionresult(text), "UTF-8");
    }

    /** The band stand-in, stored as the bound band (as ScanActivity stores it). */
    static FakeBand band() throws Exception {
        reset();
        FakeBand band = FakeBand.install(app());
        prefs().edit().putBoolean(Util.str_OneUserInfo_Set_key, true)
                .putString(Util.str_BandMacAdress_key, FakeBand.DEFAULT_MAC)
                .putString(Util.str_BandMacName_key, FakeBand.DEFAULT_NAME).commit();
        return band;
    }

    static DeviceActivity start() {
        return Robolectric.buildActivity(DeviceActivity.class).setup().get();
    }

    /** Waits (real time: DeviceHelper's connect task runs on a timer thread after 3 s) for the link. */
    static void awaitConnected(boolean connected) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (DeviceHelper.isDeviceConnect() != connected && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        idle();
        assertTrue("band connected=" + connected, DeviceHelper.isDeviceConnect() == connected);
    }

    /** The band stored, the main screen started and connected to it. */
    static DeviceActivity connected() throws Exception {
        band();
        DeviceActivity da = start();
        awaitConnected(true);
        return da;
    }

    /** Opens the band page ("sleep" tab) of the main screen. */
    static void bandPage(DeviceActivity da) {
        da.findViewById(com.dalvavo.gofit.R.id.btn_tabfragment_systemhome).performClick();
        idle();
    }

    /** Starts the screen the given one opened last, as the system starts it. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return screen;
    }

    static void send(Intent intent) {
        app().sendBroadcast(intent);
        idle();
    }

    /** The last broadcast sent with this action, or null. */
    static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }
}
