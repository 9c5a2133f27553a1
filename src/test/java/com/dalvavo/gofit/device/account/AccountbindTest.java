/*
 * Drives AccountbindActivity under Robolectric through its two ways to an account: the skip link,
 * which builds the account from profile values seeded in the shared preferences, and the sign-in
 * button, which hands off to the sign-in screen through Kit.signIn. Both tests wait with Kit.until
 * for the screen to finish and read which activity it started. They then compare the server's
 * stored user, fetched through Kit.user, with what the app wrote to the preferences. The second
 * test clears the preferences and signs in again with the same id, to check that the existing
 * account is found rather than made anew.
 */
package com.dalvavo.gofit.device.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.AccountbindActivity;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account creation at the server (skip) and through the sign-in screen, both ending on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountbindTest {

    /**
     * setup() runs create, start and resume, so the views and click listeners are ready when this
     * returns.
     */
    private static AccountbindActivity open() {
        return Robolectric.buildActivity(AccountbindActivity.class).setup().get();
    }

    /**
     * Kit.until keeps the main looper running so the screen's background work can finish; only
     * then is the started activity read and its class name returned.
     */
    private static String next(AccountbindActivity screen) {
        Kit.until(() -> screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void skipCreatesTheAccountFromTheLocalProfile() throws Exception {
        // what the profile pickers and the company scan left behind
        Kit.prefs().edit().putInt("str_UserInfo_Gender_Index_key", 1).putString("str_UserInfo_Height_key", "182")
                .putString("str_UserInfo_Weight_key", "75").putString("str_UserInfo_Birthday_key", "1985")
                .putInt("str_Aims_StepsNumber_key", 10000).putString(Util.str_CompanyId_key, "2").commit();
        AccountbindActivity screen = open();
        screen.findViewById(R.id.tv_accountbin_skip).performClick();

        assertEquals(DeviceActivity.class.getName(), next(screen));
        // The user is looked up by the userNumber the app saved; the default "?" matches no user,
        // so a missing number leaves user null and the next line fails.
        JSONObject user = Kit.user("userNumber", Kit.prefs().getString(Util.str_UserNumeber_key, "?"));
        assertEquals(Kit.prefs().getString(Util.str_UserID_key, ""), user.getString("userId"));
        // Gender index 1 from the preferences reaches the server as "2", and the birth year 1985
        // as the full date 1985-01-01.
        assertEquals("2", user.getString("userGender"));
        assertEquals("182", user.getString("userTall"));
        assertEquals("75", user.getString("userWeight"));
        assertEquals("1985-01-01", user.getString("userBirthday"));
        assertEquals("10000", user.getString("userWalkTarget"));
        assertEquals("2", user.getString("userIdNumber"));
        assertEquals(true, Kit.prefs().getBoolean(Util.str_OneUserInfo_Set_key, false));
    }

    @Test
    public void signInMakesTheAccountOnceThenFindsIt() throws Exception {
        // A fresh id each run, so an account left at the server by an earlier run cannot answer
        // this sign-in.
        String fb = Kit.unique("fb");
        AccountbindActivity screen = open();
        // The click starts the sign-in screen; Kit.signIn fills it, confirms it and passes its
        // result back to this screen.
        screen.findViewById(R.id.btn_bindmember_fb).performClick();
        Kit.signIn(screen, fb, "Carol", "carol@mail.example");

        assertEquals(DeviceActivity.class.getName(), next(screen));
        JSONObject user = Kit.user("fbUserId", fb);
        assertEquals("Carol", user.getString("userName"));
        assertEquals("carol@mail.example", user.getString("userEmail"));
        assertEquals(user.getString("userNumber"), Kit.prefs().getString(Util.str_UserNumeber_key, ""));
        assertEquals("Facebook", Kit.prefs().getString(Util.str_BindStatus_key, ""));

        // the same sign-in on a new phone finds that account: the app says so and keeps its ids
        Kit.prefs().edit().clear().commit();
        // With the preferences cleared the app holds no ids, so any ids that appear next can only
        // come from the account already at the server.
        screen = open();
        screen.findViewById(R.id.btn_bindmember_fb).performClick();
        Kit.signIn(screen, fb, "Carol", "carol@mail.example");
        // The lookup is asynchronous, so the saved user number is polled for before the ids are
        // compared.
        Kit.until(() -> Kit.prefs().contains(Util.str_UserNumeber_key));
        assertEquals(user.getString("userNumber"), Kit.prefs().getString(Util.str_UserNumeber_key, ""));
        assertEquals(user.getString("userId"), Kit.prefs().getString(Util.str_UserID_key, ""));
        // The found-account dialog must be confirmed before the screen goes on to the main screen.
        Kit.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(DeviceActivity.class.getName(), next(screen));
    }
}
