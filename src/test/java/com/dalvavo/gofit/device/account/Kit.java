package com.dalvavo.gofit.device.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.LoginFacebookActivity;
import com.dalvavo.gofit.device.Util;
import com.dalvavo.gofit.device.encryptionapi;
import com.google.zxing.client.android.Intents;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the account, help and points tests: waiting, dialogs, the scanner's answer, the stand-in server. */
final class Kit {

    private Kit() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Util.shar_gofit, 0);
    }

    /** Runs the main looper while the app's AsyncTasks talk to the stand-in server, until done holds. */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Turns the number picker of the open dialog to value and taps its OK (the dialogs keep OK on the negative button). */
    static void pick(int value) {
        AlertDialog d = dialog();
        ((NumberPicker) d.findViewById(R.id.number_dialog)).setValue(value);
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scanner app (started through IntentIntegrator) reads contents and hands it back. */
    static void scanned(Activity activity, String contents) {
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertTrue(asked.getAction(), Intents.Scan.ACTION.equals(asked.getAction()));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
    }

    /** The sign-in screen the caller opened: the person types an account and taps OK; its answer goes back. */
    static void signIn(Activity caller, String id, String name, String email) {
        Intent asked = shadowOf(caller).getNextStartedActivity();
        LoginFacebookActivity login = Robolectric.buildActivity(LoginFacebookActivity.class, asked).setup().get();
        ((EditText) login.findViewById(R.id.edt_loginfacebook_id)).setText(id);
        ((EditText) login.findViewById(R.id.edt_loginfacebook_name)).setText(name);
        ((EditText) login.findViewById(R.id.edt_loginfacebook_email)).setText(email);
        login.findViewById(R.id.btn_loginfacebook_ok).performClick();
        assertTrue(login.isFinishing());
        shadowOf(caller).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** The stand-in server's store, as its test hook shows it. */
    static JSONObject store() throws Exception {
        return new JSONObject(call("http://127.0.0.1/__stub/store", null));
    }

    static JSONObject user(String field, String value) throws Exception {
        JSONObject users = store().getJSONObject("users");
        for (Iterator<String> i = users.keys(); i.hasNext(); ) {
            JSONObject u = users.getJSONObject(i.next());
            if (value.equals(u.optString(field))) return u;
        }
        return null;
    }

    /** One field of the server's user whose byField is value ("" if none). */
    static String at(String byField, String value, String field) {
        try {
            JSONObject u = user(byField, value);
            return u == null ? "" : u.optString(field);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * An account made at the stand-in server (addUser with the app's own field encryption), its ids kept in the
     * preferences as AccountbindActivity keeps them. Returns the plain userNumber.
     */
    static String account(String name, String gender, String year, String tall, String weight, String walk) throws Exception {
        String form = "fbUserId=&googleUserId=&userName=" + enc(name) + "&userEmail=&userGender=" + gender
                + "&userBirthday=" + enc(year + "-01-01") + "&userPhone=&userTall=" + tall + "&userWeight=" + weight
                + "&userWalkTarget=" + walk + "&userIdNumber=" + enc("1") + "&key=" + enc("YOUR_SHA_KEY") + "&os=android";
        JSONObject reply = new JSONObject(call("http://service.example/system/api/addUser", form));
        String number = encryptionapi.Decryptresult(reply.getString("userNumber"));
        prefs().edit().putString(Util.str_UserID_key, encryptionapi.Decryptresult(reply.getString("userId")))
                .putString(Util.str_UserNumeber_key, number).putBoolean(Util.str_OneUserInfo_Set_key, true).commit();
        return number;
    }

    private static String enc(String text) throws Exception {
        return URLEncoder.encode(encryptionapi.Encryptionresult(text), "UTF-8");
    }

    private static String call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
        }
        return body.toString("UTF-8");
    }
}
