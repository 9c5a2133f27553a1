package com.dalvavo.gofit.device.main;

import android.content.Intent;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.gofitapi.AddExercise;
import com.dalvavo.gofit.device.AimsStepSetActivity;
import com.dalvavo.gofit.device.BindMemberActivity;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.PointHomeActivity;
import com.dalvavo.gofit.device.QAHomeActivity;
import com.dalvavo.gofit.device.UserInfoSetActivity;
import com.dalvavo.gofit.device.Util;
import com.dalvavo.gofit.device.encryptionapi;
import com.dalvavo.gofit.device.group.view.GroupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab: 60-day step statistics from the user's records at the server, and each row's screen. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Clears the static helper and link state so the next test starts without this one's
     * connection.
     */
    @After
    public void tearDown() throws Exception {
        MainScreen.reset();
    }

    /** A day's steps as the app uploads them (AddExercise). */
    private static void walked(String userId, int daysAgo, int steps, String km) {
        // The record date is today moved back daysAgo days, in local time, as yyyy-MM-dd. The key
        // and user id are encrypted with encryptionapi before sending. The fixed "100" and "60"
        // fill two further fields.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        String key = encryptionapi.Encryptionresult("YOUR_API_KEY");
        String user = encryptionapi.Encryptionresult(userId);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        new AddExercise(null, key, user, km, "" + steps, "100", "60", date)
                .getHtmlByPost("http://api.example/system/api/addExercise", key, user, km, "" + steps, "100", "60", date);
    }

    private static String text(DeviceActivity da, int id) {
        return ((TextView) da.findViewById(id)).getText().toString();
    }

    /**
     * Taps a row and reports where it went: the class name for an intent naming a component,
     * otherwise its data string, as for the store link. Reading the next started activity consumes
     * it, so each call sees only its own row's intent.
     */
    private static String opens(DeviceActivity da, int id) {
        da.findViewById(id).performClick();
        MainScreen.idle();
        Intent next = shadowOf(da).getNextStartedActivity();
        return next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
    }

    /**
     * The expected figures come from the uploads. The days in the last 60 have 9000, 5000 and
     * 12000 steps, so the best day is 12000; the 20000 from 70 days ago is excluded. The km add up
     * to 6.5 + 3.25 + 8.1 = 17.85. Two days, 9000 and 12000, reach the 8000 target, while 5000
     * does not.
     */
    @Test
    public void statisticsFromTheServerAndRows() throws Exception {
        MainScreen.reset();
        String userId = MainScreen.addUser("8000");
        walked(userId, 1, 9000, "6.5");
        walked(userId, 2, 5000, "3.25");
        walked(userId, 70, 20000, "15"); // outside the 60 days
        walked(userId, 3, 12000, "8.1");
        MainScreen.prefs().edit().putBoolean(Util.str_OneUserInfo_Set_key, true).putString("str_UserID_key", userId)
                .putString("str_UserName_key", "Mei").commit();

        DeviceActivity da = MainScreen.start();
        da.findViewById(R.id.btn_tabfragment_userinfo).performClick();
        MainScreen.idle();
        // Polls for up to 30 s, idling every 100 ms, until the server's best day replaces the
        // text.
        long end = System.currentTimeMillis() + 30000;
        while (!text(da, R.id.tv_userinfo_totalsteps).equals("12000") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            MainScreen.idle();
        }
        assertEquals("12000", text(da, R.id.tv_userinfo_totalsteps)); // best day
        // %.2f of 17.85f gives "17.85" in the default locale.
        assertEquals(String.format("%.2f", 17.85f), text(da, R.id.tv_userinfo_totalkm));
        assertEquals("2", text(da, R.id.tv_userinfo_goal_achieve)); // days at the 8000 goal

        // Intents started earlier are dropped, so the first opens() call reads its own row's
        // intent.
        shadowOf(da).clearNextStartedActivities();
        assertEquals(PointHomeActivity.class.getName(), opens(da, R.id.img_userinfo_icon));
        assertEquals(UserInfoSetActivity.class.getName(), opens(da, R.id.layout_userinfo_info));
        assertEquals(AimsStepSetActivity.class.getName(), opens(da, R.id.layout_userinfo_aims));
        assertEquals(BindMemberActivity.class.getName(), opens(da, R.id.layout_userinfo_account));
        assertEquals("market://details?id=com.dalvavo.gofit", opens(da, R.id.layout_userinfo_abouts));
        assertEquals(QAHomeActivity.class.getName(), opens(da, R.id.layout_userinfo_qa));
        MainScreen.idle(); // the group button is enabled 2 s after the page is made
        MainScreen.idle();
        assertEquals(GroupActivity.class.getName(), opens(da, R.id.linear_layout_userinfo_group));
    }
}
