package com.dalvavo.gofit.device.main;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltenex.ble.band.FakeBand;
import com.caltenex.ble.conn.command.CommandBuilder;
import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.CalibrationActivity;
import com.dalvavo.gofit.device.CameraSurfaceViewActivity;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.MessangeListenerService;
import com.dalvavo.gofit.device.MessangeSelectActivity;
import com.dalvavo.gofit.device.OthersetActivity;
import com.dalvavo.gofit.device.Preview;
import com.dalvavo.gofit.device.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The band page's features with the band connected. */
@RunWith(RobolectricTestRunner.class)
public class BandPageTest {

    /**
     * Runs after every test, pass or fail, so the static link state one test leaves cannot connect
     * or time out in the next.
     */
    @After
    public void tearDown() throws Exception {
        MainScreen.reset();
    }
    // an SMS-DELIVER PDU as the radio hands it over: "How are you?"
    private static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

    /**
     * Turns the hex text into raw bytes, two characters per byte. A pair such as "FF" parses to
     * 255, and the cast keeps the low eight bits, giving -1. The integer division means an odd
     * trailing character would be ignored.
     */
    private static byte[] pdu() {
        byte[] b = new byte[PDU.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /**
     * Returns the dialog shown most recently; the cast throws if that dialog is not an
     * AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * SMS is switched on and calls off on the selection screen, so the first ringing call must not
     * reach the band and the SMS broadcast leaves exactly one message. The call state goes back to
     * idle before calls are turned on again, so the next ringing is a fresh state change. That
     * call's text is then the second message, after the SMS at index 0.
     */
    @Test
    public void smsAndCallReachTheBandAsTheUserChose() throws Exception {
        DeviceActivity da = MainScreen.connected();
        FakeBand band = FakeBand.get();
        MainScreen.bandPage(da);
        da.findViewById(R.id.layout_systemhome_sendmessange).performClick();
        MessangeSelectActivity select = MainScreen.follow(da, MessangeSelectActivity.class);
        select.findViewById(R.id.cb_messangeselect_messange).performClick(); // SMS on (off by default)
        select.findViewById(R.id.cb_messangeselect_phone).performClick(); // calls off

        TelephonyManager phone = (TelephonyManager) da.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0912345678");
        // The broadcast carries the PDU under "pdus" as an array of byte arrays, the shape the
        // platform uses for SMS_RECEIVED.
        MainScreen.send(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu()}));
        assertEquals(Collections.singletonList("How are you?"), band.getMessages());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        select.findViewById(R.id.cb_messangeselect_phone).performClick(); // calls on again
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0912345678");
        MainScreen.idle();
        assertEquals(da.getString(R.string.inthecall), band.getMessages().get(1));
    }

    /**
     * Only WhatsApp is turned off, so of the two notifications posted straight to the listener
     * service only the LINE one may reach the band. The payload check below reads the first byte
     * of the first message command. 0x80 | 9 is 0x89, or 137, and & 0xFF reads the signed byte as
     * 0..255 so the two compare equal.
     */
    @Test
    public void appNotificationsReachTheBandAsTheUserChose() throws Exception {
        DeviceActivity da = MainScreen.connected();
        FakeBand band = FakeBand.get();
        MainScreen.bandPage(da);
        da.findViewById(R.id.layout_systemhome_sendmessange).performClick();
        MessangeSelectActivity select = MainScreen.follow(da, MessangeSelectActivity.class);
        select.findViewById(R.id.cb_messangeselect_whatsapp).performClick(); // WhatsApp off
        MainScreen.idle();

        MessangeListenerService listener = Robolectric.setupService(MessangeListenerService.class);
        listener.onNotificationPosted(posted("jp.naver.line.android", "See you at 7"));
        listener.onNotificationPosted(posted("com.whatsapp", "Lunch?"));
        MainScreen.idle();
        assertEquals(Collections.singletonList("See you at 7"), band.getMessages());
        // LINE is type 9; bit 7 is the version flag the band's firmware (1.2.3) gave
        assertEquals(0x80 | 9, band.getPayloads(CommandBuilder.CMD_MESSAGE).get(0)[0] & 0xFF);
    }

    /**
     * Wraps a notification whose content text is the message in a StatusBarNotification for the
     * given package, passed as both package and op package. It uses id 1, no tag, the current user
     * and the current time as post time. "chat" is the channel id given to the
     * Notification.Builder constructor.
     */
    private static StatusBarNotification posted(String pkg, String text) {
        Notification n = new Notification.Builder(MainScreen.app(), "chat").setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    /**
     * The camera permission is granted before the photo row is tapped and the camera screen
     * starts. Robolectric's fake surface holder raises no callbacks by itself, so surfaceCreated
     * is called by hand on each registered callback; the Preview is taken as the frame's last
     * child. The opened Camera is read from Preview's private "camera" field by reflection, so
     * renaming that field breaks this test.
     */
    @Test
    public void bandShutterFocusesTheCamera() throws Exception {
        DeviceActivity da = MainScreen.connected();
        shadowOf(MainScreen.app()).grantPermissions(android.Manifest.permission.CAMERA);
        MainScreen.bandPage(da);
        da.findViewById(R.id.layout_systemhome_photo).performClick();
        CameraSurfaceViewActivity camera = MainScreen.follow(da, CameraSurfaceViewActivity.class);
        FrameLayout frame = (FrameLayout) camera.findViewById(R.id.preview);
        Preview preview = (Preview) frame.getChildAt(frame.getChildCount() - 1);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder()); // the preview surface comes up
        }
        Field field = Preview.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera opened = (Camera) field.get(preview);
        assertFalse(shadowOf(opened).hasRequestedAutoFocus());

        // A shutter press on the band must start autofocus: it is checked as not requested before
        // the press and requested after it.
        FakeBand.get().pressShutter();
        MainScreen.idle();
        assertTrue(shadowOf(opened).hasRequestedAutoFocus());
        shadowOf(opened).invokeAutoFocusCallback(true, opened); // in focus: the picture is taken and saved
        assertEquals(camera.getString(R.string.str_camera_ok), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Operation 0 depends on the music state: with music active it broadcasts the music service
     * command "pause", with none it broadcasts "play". Operation 2 sends a media button intent
     * with KEYCODE_MEDIA_NEXT and operation 1 one with KEYCODE_MEDIA_PREVIOUS. Each press is
     * followed by idle() so its broadcast is out before lastBroadcast looks. lastBroadcast picks
     * the newest intent with the action, so earlier presses do not interfere.
     */
    @Test
    public void bandKeysBecomeMediaCommands() throws Exception {
        MainScreen.connected();
        FakeBand band = FakeBand.get();
        AudioManager audio = (AudioManager) MainScreen.app().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);

        band.pressPhoneOperation(0);
        MainScreen.idle();
        assertEquals("pause", MainScreen.lastBroadcast("com.android.music.musicservicecommand").getStringExtra("command"));
        shadowOf(audio).setIsMusicActive(false);
        band.pressPhoneOperation(0);
        MainScreen.idle();
        assertEquals("play", MainScreen.lastBroadcast("com.android.music.musicservicecommand").getStringExtra("command"));
        band.pressPhoneOperation(2);
        MainScreen.idle();
        KeyEvent next = MainScreen.lastBroadcast(Intent.ACTION_MEDIA_BUTTON).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, next.getKeyCode());
        band.pressPhoneOperation(1);
        MainScreen.idle();
        KeyEvent previous = MainScreen.lastBroadcast(Intent.ACTION_MEDIA_BUTTON).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, previous.getKeyCode());
    }

    /**
     * Goes from the band page to the other-settings screen and then to calibration. Pressing start
     * must send exactly one G-sensor calibration command to the band.
     */
    @Test
    public void calibrationReachesTheBand() throws Exception {
        DeviceActivity da = MainScreen.connected();
        MainScreen.bandPage(da);
        da.findViewById(R.id.layout_systemhome_otherset).performClick();
        OthersetActivity otherset = MainScreen.follow(da, OthersetActivity.class);
        otherset.findViewById(R.id.layout_otherset_calibration).performClick();
        CalibrationActivity calibration = MainScreen.follow(otherset, CalibrationActivity.class);
        calibration.findViewById(R.id.btn_calibration_start).performClick();
        MainScreen.idle();
        assertEquals(1, FakeBand.get().getPayloads(CommandBuilder.CMD_GSENSOR_CALIBRATION).size());
    }

    /**
     * Confirming the unbind dialog must drop the link and forget the band. The stored address and
     * name are read with null as default and compared with "", so they must be overwritten with
     * empty strings; a removed key would give null and fail. The "data" entry of "devicePref" must
     * have no value. The sleep is real time, so a delayed reconnect task on the helper's timer
     * would have fired before the last check.
     */
    @Test
    public void unbindDropsTheBandAndForgetsIt() throws Exception {
        DeviceActivity da = MainScreen.connected();
        FakeBand band = FakeBand.get();
        MainScreen.bandPage(da);
        da.findViewById(R.id.btn_systemhome_disconnected).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreen.awaitConnected(false);

        assertFalse(band.isConnected());
        assertEquals("", MainScreen.prefs().getString(Util.str_BandMacAdress_key, null));
        assertEquals("", MainScreen.prefs().getString(Util.str_BandMacName_key, null));
        assertNull(MainScreen.app().getSharedPreferences("devicePref", 0).getString("data", null));
        assertEquals(da.getString(R.string.connect_state) + da.getString(R.string.state_disconnected),
                ((TextView) da.findViewById(R.id.tv_connect_state)).getText().toString());
        assertEquals(View.VISIBLE, da.findViewById(R.id.btn_systemhome_bindband).getVisibility());
        Thread.sleep(6000); // DeviceHelper's reconnect delay passes: nothing reconnects
        MainScreen.idle();
        assertFalse(band.isConnected());
    }

    /**
     * The band is stored but the link is not awaited, so unbind is confirmed before the connect
     * task has run. The page must still swap the unbind button for the bind button.
     */
    @Test
    public void unbindBeforeTheLinkIsUpShowsTheBindButton() throws Exception {
        MainScreen.band();
        DeviceActivity da = MainScreen.start();
        MainScreen.bandPage(da);
        da.findViewById(R.id.btn_systemhome_disconnected).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreen.idle();
        assertEquals(View.VISIBLE, da.findViewById(R.id.btn_systemhome_bindband).getVisibility());
        assertEquals(View.GONE, da.findViewById(R.id.btn_systemhome_disconnected).getVisibility());
    }

    /**
     * The version dialog's message is the label, a full-width colon, "Ver" and the app's
     * versionName from the package manager. The dialog's negative button must start an ACTION_VIEW
     * intent for the app's store page.
     */
    @Test
    public void versionDialogLinksToTheStore() throws Exception {
        DeviceActivity da = MainScreen.connected();
        MainScreen.bandPage(da);
        da.findViewById(R.id.layout_systemhome_var).performClick();
        String version = da.getPackageManager().getPackageInfo(da.getPackageName(), 0).versionName;
        assertEquals(da.getString(R.string.str_fragmentsystemhome_ver) + "：Ver" + version,
                shadowOf(dialog()).getMessage().toString());
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MainScreen.idle();
        Intent store = shadowOf(da).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dalvavo.gofit", store.getDataString());
    }
}
