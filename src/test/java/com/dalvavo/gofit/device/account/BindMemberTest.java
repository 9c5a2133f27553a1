/*
 * Exercises BindMemberActivity for an account made by Kit.account: the user number shown on the
 * screen, a scanned company code and a sign-in bind. The company scan is checked at the server's
 * userIdNumber, in the preferences, in the welcome screen started next and in the logo saved to
 * storage. The sign-in is checked at the server's fbUserId, through the confirmation dialog and in
 * the bind status. A third screen opened afterwards shows that a bound account disables the
 * sign-in button.
 */
package com.dalvavo.gofit.device.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.BindMemberActivity;
import com.dalvavo.gofit.device.Util;
import com.dalvavo.gofit.device.WelcomeActivity;
import com.dalvavo.gofit.device.getIsFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Member binding: a company code and a sign-in account are bound to the user at the server. */
@RunWith(RobolectricTestRunner.class)
public class BindMemberTest {

    @Test
    public void companyCodeThenSignInAreBoundAtTheServer() throws Exception {
        String number = Kit.account("Finn", "1", "1980", "180", "80", "8000");
        BindMemberActivity screen = Robolectric.buildActivity(BindMemberActivity.class).setup().get();
        assertEquals("17GoFiter ID: " + number, ((TextView) screen.findViewById(R.id.tv_bindmember_userid)).getText().toString());

        screen.findViewById(R.id.btn_accountbin_scancompany).performClick();
        // From "ACME-3" only the company id 3 reaches the preferences and the server.
        Kit.scanned(screen, "ACME-3");
        // The next activity and the server's company field are awaited together, since the upload
        // and the screen change both happen in the background.
        Kit.until(() -> shadowOf(screen).peekNextStartedActivity() != null && Kit.at("userNumber", number, "userIdNumber").equals("3"));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", Kit.prefs().getString(Util.str_CompanyId_key, ""));
        // The company logo downloaded after the scan is saved under the app's folder, 256 pixels
        // wide.
        assertEquals(256, getIsFile.getBitmapFromSDCard(Util.strfrodername + Util.strlogo_png).getWidth());

        String fb = Kit.unique("fb");
        BindMemberActivity again = Robolectric.buildActivity(BindMemberActivity.class).setup().get();
        again.findViewById(R.id.btn_bindmember_fb).performClick();
        Kit.signIn(again, fb, "Finn F", "finn@mail.example");
        Kit.until(() -> Kit.at("userNumber", number, "fbUserId").equals(fb));
        // The message is polled because the dialog appears only after the server's answer is
        // handled.
        Kit.until(() -> again.getString(R.string.bindmemberdialog_ok).equals(shadowOf(Kit.dialog()).getMessage().toString()));
        Kit.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Kit.until(() -> again.isFinishing());
        assertEquals("Facebook", Kit.prefs().getString(Util.str_BindStatus_key, ""));

        // bound now: the sign-in button is off
        BindMemberActivity bound = Robolectric.buildActivity(BindMemberActivity.class).setup().get();
        // A new screen reads the bound state when it is created, so the disabled button shows the
        // bind was kept.
        assertFalse(bound.findViewById(R.id.btn_bindmember_fb).isEnabled());
    }
}
