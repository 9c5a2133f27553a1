/*
 * Helpers shared by the group tests, in three parts. Plain HttpURLConnection form posts make
 * accounts, band records and groups. open and close drive GroupActivity through Robolectric
 * controllers after setting the static sign-in fields. A set of lookups reads the views of every
 * attached window, topmost first and only where shown. Waiting mixes main-looper idling with real
 * sleeps, so replies from the app's HTTP threads can arrive and their callbacks can run. open must
 * run before any screen is read; it starts Check17Service once, when no DeviceHelper instance
 * exists.
 */
package com.dalvavo.gofit.device.group;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.device.Check17Service;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.encryptionapi;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * What the group tests share: people (accounts and band records made at the server stand-in the
 * way the app's own uploads make them), a person's GroupActivity as DeviceActivity leaves the
 * signed-in state for it (DeviceHelper bound as the main screen binds it), and a finger and eyes on
 * whatever window is on top.
 */
class GroupScreens {

    /** Server-side id (encrypted the way DeviceActivity sends it) of a new account. */
    static String newPerson(String name, String gender, String birthday) throws Exception {
        // Text fields are encrypted with enc, while height 170, weight 60 and walk target 8000 are
        // fixed, and the tests read these back; a random fbUserId makes each call a new account.
        String body = post("http://service.example/system/api/addUser",
                "fbUserId", enc("fb" + UUID.randomUUID()), "googleUserId", "", "userName", enc(name),
                "userEmail", enc(""), "userGender", gender, "userBirthday", enc(birthday), "userPhone", "",
                "userTall", "170", "userWeight", "60", "userWalkTarget", "8000", "userIdNumber", enc("1"),
                "key", apikey(), "os", "android");
        // The reply is JSON, and its userId string is returned as given.
        return (String) new Gson().fromJson(body, Map.class).get("userId");
    }

    static String enc(String plain) {
        return encryptionapi.Encryptionresult(plain);
    }

    static String apikey() {
        return enc("YOUR_API_KEY");
    }

    /**
     * The date is taken in the default time zone and then formatted, e.g. day(-1, "yyyy-MM-dd
     * 08:00:00") gives yesterday at eight.
     */
    static String day(int daysFromToday, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromToday);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    static void uploadSteps(String userId, int steps) throws Exception {
        // Figures are derived from the steps: for 9100, about 6.37 km, 9100/25=364 kcal, and
        // (int)72.8=72 minutes.
        post("http://api.example/system/api/addExercise", "userId", userId, "exerciseKM", String.valueOf(steps * 0.0007f),
                "exerciseStep", String.valueOf(steps), "exerciseKcal", String.valueOf(steps / 25),
                "exerciseTime", String.valueOf((int) (steps * 0.008)), "exerciseDate", day(0, "yyyy-MM-dd "), "key", apikey());
    }

    static void uploadSleep(String userId, int light, int deep, int score) throws Exception {
        // The night runs from yesterday 23:00 to today 07:00 and is filed under yesterday; light
        // and deep are minutes.
        post("https://fitness-api.example/system/api/addSleep", "userId", userId, "sleepLightTime", String.valueOf(light),
                "sleepDeepTime", String.valueOf(deep), "sleepDate", day(-1, "yyyy-MM-dd"), "sleepTime", day(-1, "yyyy-MM-dd 23:00"),
                "wakeTime", day(0, "yyyy-MM-dd 07:00"), "sleepScore", String.valueOf(score), "key", apikey());
    }

    static void uploadPressure(String userId, String time, int sbp, int dbp) throws Exception {
        post("http://api.example/system/api/addBloodpressure", "userId", userId, "pressureTime", time,
                "SBPressure", String.valueOf(sbp), "DBPressure", String.valueOf(dbp), "key", apikey());
    }

    static void uploadOxygen(String userId, String time, int spo2) throws Exception {
        post("http://api.example/system/api/addBloodoxygen", "userId", userId, "spo2", String.valueOf(spo2),
                "oxygenTime", time, "key", apikey());
    }

    /**
     * Base of the group endpoints; each method name is appended to it.
     */
    static final String GROUP_API = "https://api.fitness-groups.example/system/api/";

    /** A group made from another phone: its owner's create call, and the invite code it got. */
    static String newGroup(String owner, String name, String familyType) throws Exception {
        // The create call returns no code the test reads, so the owner's groups are listed and the
        // first one with this name supplies its familyNumber.
        post(GROUP_API + "addFamily", "key", apikey(), "userId", owner, "familyName", name, "familyType", familyType);
        for (Object row : (List<?>) new Gson().fromJson(post(GROUP_API + "checkMyFamily", "key", apikey(), "userId", owner), Map.class).get("data")) {
            if (name.equals(((Map<?, ?>) row).get("familyName"))) {
                return String.valueOf(((Map<?, ?>) row).get("familyNumber"));
            }
        }
        throw new AssertionError("group " + name + " not listed for its owner");
    }

    /** Another phone joins with the code, and the owner's phone lets it in as a member. */
    static void joinAsMember(String owner, String member, String name, String code) throws Exception {
        post(GROUP_API + "joinFamily", "key", apikey(), "userId", member, "familyNumber", code);
        Map<?, ?> group = null;
        // The last group with this name is kept; if none matches, group stays null and the next
        // loop throws NullPointerException.
        for (Object row : (List<?>) new Gson().fromJson(post(GROUP_API + "checkMyFamily", "key", apikey(), "userId", owner), Map.class).get("data")) {
            if (name.equals(((Map<?, ?>) row).get("familyName"))) {
                group = (Map<?, ?>) row;
            }
        }
        for (Map<?, ?> row : members(owner, String.valueOf(group.get("familyId")))) {
            if (member.equals(row.get("userId"))) {
                // Setting identity "1" admits the member, which is what makes the group's count go
                // up.
                post(GROUP_API + "identityFamily", "key", apikey(), "userId", owner, "familyGroupId", String.valueOf(row.get("familyGroupId")), "identity", "1");
            }
        }
    }

    /** The member rows the server now holds for the group. */
    @SuppressWarnings("unchecked")
    static List<Map<?, ?>> members(String asUser, String familyId) throws Exception {
        // The rows sit under "data" in the JSON reply, each parsed into a map.
        return (List<Map<?, ?>>) new Gson().fromJson(post(GROUP_API + "checkFamilyUser", "key", apikey(), "userId", asUser, "familyId", familyId), Map.class).get("data");
    }

    /**
     * fields alternates names and values, so an odd count throws ArrayIndexOutOfBoundsException;
     * only the values are URL-encoded.
     */
    static String post(String url, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter reads the whole body as one token, and an empty body gives ""; an
            // error status makes getInputStream throw instead.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /**
     * The person's phone after sign-in: DeviceHelper bound, DeviceActivity's api key and user id.
     * Then GroupActivity as FragmentUserinfo starts it.
     */
    static ActivityController<GroupActivity> open(String userId) {
        // DeviceHelper's instance comes from the service, so this start is needed only on the
        // first open in a process.
        if (DeviceHelper.getInstance() == null) {
            Robolectric.buildService(Check17Service.class).create().startCommand(0, 1);
        }
        // The static sign-in fields are set before the activity is built, because its screens read
        // them as they load.
        DeviceActivity.apikey = apikey();
        DeviceActivity.userId = userId;
        DeviceHelper.mApiKey = apikey();
        DeviceHelper.mUserNumger = userId;
        // The window is attached before the first screen asks the server, as on a phone, where the
        // first frame (which runs the screen's posted loading dialog) comes before any reply.
        ActivityController<GroupActivity> controller = Robolectric.buildActivity(GroupActivity.class).create().visible();
        controller.start().postCreate(null).resume();
        // One short idle runs the work posted during resume before the caller reads the screen.
        idle();
        return controller;
    }

    static void close(ActivityController<? extends Activity> controller) {
        controller.pause().stop().destroy();
        idle();
    }

    static void idle() {
        // Only tasks due within 20 ms of looper time run, so a long delay stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the looper, the server and the app's timers run until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 20 seconds of real time; each pass advances the looper 50 ms and sleeps 20
        // ms, so HTTP threads can deliver their replies.
        long end = System.currentTimeMillis() + 20000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                // The failure message lists the visible text of every window, to show where the
                // screen stopped.
                fail("timed out waiting for " + what + "; on screen: " + screenText());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (NullPointerException notYetOnScreen) {
            return false;
        }
    }

    /** Waits until the group server has answered every request, then runs the answers. */
    static void allRepliesIn() {
        // The count comes from the app's Retrofit client's OkHttp dispatcher; the idle that
        // follows runs the callbacks the replies posted.
        waitFor("the replies", () -> ((OkHttpClient) BuildRetrofit.getInstance().callFactory()).dispatcher().runningCallsCount() == 0);
        idle();
    }

    static void waitForText(String text) {
        waitFor("\"" + text + "\"", () -> textView(text) != null);
    }

    private static List<View> windows() {
        // The window list is reversed so later-added windows, such as dialogs, are searched before
        // the activity.
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        java.util.Collections.reverse(roots);
        return roots;
    }

    /** The shown view with this id in the topmost window that has one. */
    static View view(int id) {
        for (View root : windows()) {
            // find skips hidden subtrees, so a view that exists but is not shown is not returned.
            View found = find(root, v -> v.getId() == id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static TextView textView(String text) {
        for (View root : windows()) {
            // Matching is by contains, so "Bob" would also match a view showing "Bobby"; the first
            // hit in tree order wins.
            View found = find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
            if (found != null) {
                return (TextView) found;
            }
        }
        return null;
    }

    static String text(int id) {
        // If no such view is shown, this throws NullPointerException, which waitFor treats as not
        // yet.
        return ((TextView) view(id)).getText().toString();
    }

    static void tap(int id) {
        View v = view(id);
        if (v == null) {
            // The resource entry name makes the failure readable instead of a bare id number.
            fail("nothing to tap with id " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + "; on screen: " + screenText());
        }
        v.performClick();
        idle();
    }

    /** Taps the list row (the clickable row around the text) showing this text. */
    static void tapRow(String text) {
        for (View root : windows()) {
            // Only text that sits inside a clickable ancestor counts, so a title with the same
            // text is passed over.
            View v = find(root, t -> t instanceof TextView && ((TextView) t).getText().toString().contains(text) && rowOf(t) != null);
            if (v != null) {
                rowOf(v).performClick();
                idle();
                return;
            }
        }
        fail("no row shows " + text + "; on screen: " + screenText());
    }

    private static View rowOf(View v) {
        // The search starts at the parent, so the text view's own click listener is ignored.
        while (v.getParent() instanceof View) {
            v = (View) v.getParent();
            if (v.hasOnClickListeners()) {
                return v;
            }
        }
        return null;
    }

    static void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    static void answerYes() {
        // The most recent alert dialog is answered, so this must follow the tap that opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String screenText() {
        StringBuilder all = new StringBuilder();
        for (View root : windows()) {
            collect(root, all);
        }
        return all.toString();
    }

    private static void collect(View v, StringBuilder all) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Each non-empty text is wrapped in brackets, so adjacent views stay apart in failure
            // messages.
            all.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), all);
            }
        }
    }

    interface ViewTest {
        /**
         * The lambdas in this class implement this single method to pick views in find.
         */
        boolean matches(View v);
    }

    /**
     * Depth-first, parent before children; a hidden view stops the search down that branch, and
     * the first match is returned.
     */
    private static View find(View v, ViewTest test) {
        if (!v.isShown()) {
            return null;
        }
        if (test.matches(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
