/*
 * Helpers the gofitapi tests share for talking to the server over HTTP: making accounts, posting
 * forms, reading back a user's stored records and rebinding DeviceHelper with its static server
 * lists emptied. Field values the app sends encoded go through encryptionapi.Encryptionresult here
 * too, and records turns a userId back with Decryptresult before matching it against the store.
 * await drives the main looper while polling a condition, because results of background work
 * arrive there, and fails after 15 seconds.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.os.Looper;

import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.LinkReset;

import com.dalvavo.gofit.device.Check17Service;
import com.dalvavo.gofit.device.encryptionapi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Test set-up against the stand-in server (stubs/server), which mvn starts before the tests. */
class Server {
    /** The API key as DeviceActivity builds it. */
    static final String KEY = encryptionapi.Encryptionresult("YOUR_API_KEY");

    /** A new account made as AccountbindActivity's "skip" makes it; returns {userId as the app sends it, userNumber as sent}. */
    static String[] newAccount(String name) throws Exception {
        // Name, birthday and id number are encoded as the app encodes them; the remaining fields
        // go plain.
        JSONObject reply = new JSONObject(post("http://service.example/system/api/addUser", "fbUserId", "", "googleUserId", "",
                "userName", encryptionapi.Encryptionresult(name), "userEmail", "", "userGender", "2",
                "userBirthday", encryptionapi.Encryptionresult("1990-01-01"), "userPhone", "", "userTall", "160", "userWeight", "50",
                "userWalkTarget", "8000", "userIdNumber", encryptionapi.Encryptionresult("1"), "key", KEY, "os", "android"));
        // Tests use index 0 as DeviceHelper.mUserNumger and for uploads, and index 1 for the
        // announcement poll.
        return new String[]{reply.getString("userId"), reply.getString("userNumber")};
    }

    /** Binds DeviceHelper as the keep-alive service does, dropping the one an earlier test bound (and its timer). */
    static DeviceHelper bindDeviceHelper() throws Exception {
        LinkReset.reset();
        Robolectric.buildService(Check17Service.class).create().startCommand(0, 1);
        // These static lists outlive a test, so they are emptied after binding; HistoryRestoreTest
        // relies on dataSleepServer starting empty.
        DeviceHelper.dataExerciseServer.clear();
        DeviceHelper.dataSleepServer.clear();
        DeviceHelper.lst_FutureBean.clear();
        return DeviceHelper.getInstance();
    }

    /**
     * form must hold name, value pairs in turn; values are URL-encoded as UTF-8, names are not, so
     * ("title", "a b") becomes title=a+b.
     */
    static String post(String url, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2)
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // getInputStream throws on an error status, so a failed request fails the calling test.
        return read(c.getInputStream());
    }

    /** The records the server holds in one of its tables for a user. */
    static JSONArray records(String table, String userId) throws Exception {
        String plain = encryptionapi.Decryptresult(userId);
        JSONObject store = new JSONObject(read(new URL("http://127.0.0.1/__stub/store").openStream()));
        // exercise and sleep are objects keyed by user and then by day, flattened by byUser; the
        // other tables are flat arrays, filtered below, where an entry with no userId is kept for
        // every user.
        JSONArray all = table.equals("exercise") || table.equals("sleep") ? byUser(store.getJSONObject(table), plain) : store.getJSONArray(table);
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            if (!all.getJSONObject(i).has("userId") || all.getJSONObject(i).getString("userId").equals(plain)) mine.put(all.get(i));
        return mine;
    }

    private static JSONArray byUser(JSONObject table, String user) throws Exception {
        JSONArray list = new JSONArray();
        if (!table.has(user)) return list;
        JSONObject days = table.getJSONObject(user);
        // One list entry per day key under this user.
        for (java.util.Iterator<String> it = days.keys(); it.hasNext(); ) list.put(days.getJSONObject(it.next()));
        return list;
    }

    /** Idles the main looper until the condition holds (background tasks post their results there). */
    static void await(Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
            // Each round sleeps 50 ms of real time so other threads progress, then advances the
            // main looper 100 ms so posted and delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    interface Check {
        boolean ok() throws Exception;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks, then decodes the whole body once, so a UTF-8 character split
        // across two chunks stays whole.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
