/*
 * Opens the profile screen for an account made with known fields, checks the name, gender, height
 * and birth year it shows, then changes each of those through the screen's dialogs. Because the
 * birthday is the last edit, the test waits until the server holds the new birthday before it
 * opens a second screen. That second screen must show all the edits, plus the unchanged weight.
 */
package com.dalvavo.gofit.device.account;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.UserInfoSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile screen shows the server's copy (getUserData) and each edit goes back to it (editUser). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoSetTest {

    /**
     * The cast means the id must name a TextView on the given screen.
     */
    private static String text(UserInfoSetActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume; a non-empty name field is the
     * sign that the profile has arrived.
     */
    private static UserInfoSetActivity open() {
        UserInfoSetActivity screen = Robolectric.buildActivity(UserInfoSetActivity.class).setup().get();
        Kit.until(() -> text(screen, R.id.tv_userinfo_name).length() > 0);
        return screen;
    }

    @Test
    public void editedProfileGoesToTheServerAndComesBack() throws Exception {
        // The fields given here come back on screen: "1" shows as "Male", "170" as "170CM", and
        // "1990" as "1990 year"; the weight "60" is checked only after the edits, as "60KG".
        String number = Kit.account("Dora", "1", "1990", "170", "60", "8000");
        UserInfoSetActivity screen = open();
        assertEquals("Dora", text(screen, R.id.tv_userinfo_name));
        assertEquals("Male", text(screen, R.id.tv_userinfo_gender));
        assertEquals("170CM", text(screen, R.id.tv_userinfo_height));
        assertEquals("1990 year", text(screen, R.id.tv_userinfo_birthday));

        screen.findViewById(R.id.layout_otherset_name).performClick();
        AlertDialog nameDialog = Kit.dialog();
        ((EditText) nameDialog.findViewById(R.id.editText)).setText("Dorothy");
        // Tapping the negative button is what keeps the typed name, as the reopened screen's
        // "Dorothy" shows.
        nameDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        screen.findViewById(R.id.layout_otherset_gender).performClick();
        // The values picked here return as "Female", "176CM" and "1988 year"; the birth year is
        // stored at the server as "1988-01-01".
        Kit.pick(1);
        screen.findViewById(R.id.layout_otherset_height).performClick();
        Kit.pick(176);
        screen.findViewById(R.id.layout_otherset_birthday).performClick();
        Kit.pick(1988);
        Kit.until(() -> Kit.at("userNumber", number, "userBirthday").equals("1988-01-01"));

        // A new instance is used so the values are read again rather than left over from the first
        // screen.
        UserInfoSetActivity again = open();
        assertEquals("Dorothy", text(again, R.id.tv_userinfo_name));
        assertEquals("Female", text(again, R.id.tv_userinfo_gender));
        assertEquals("176CM", text(again, R.id.tv_userinfo_height));
        assertEquals("60KG", text(again, R.id.tv_userinfo_weight));
        assertEquals("1988 year", text(again, R.id.tv_userinfo_birthday));
    }
}
