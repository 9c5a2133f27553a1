/*
 * Walks the first-run profile screen through its five pickers (gender, height, weight, birth year,
 * step goal), each opened by a click and set by Kit.pick. Each choice is checked in the label or
 * the shared preferences. OK must then start the company-scan screen and finish this one.
 */
package com.dalvavo.gofit.device.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.OneUserInfoSetActivity;
import com.dalvavo.gofit.device.QRcodeScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first-run profile pickers keep each choice in the preferences, then OK goes on to the company scan. */
@RunWith(RobolectricTestRunner.class)
public class OneUserInfoSetTest {

    @Test
    public void pickedProfileLandsInPreferencesThenCompanyScan() {
        OneUserInfoSetActivity screen = Robolectric.buildActivity(OneUserInfoSetActivity.class).setup().get();
        TextView height = screen.findViewById(R.id.tv_oneuserinfoset_height);
        assertEquals("170CM", height.getText().toString()); // the resource default, before any choice

        screen.findViewById(R.id.layout_oneuserinfoset_gender).performClick();
        // Index 1 is Female; the preferences keep both the text and the index.
        Kit.pick(1);
        screen.findViewById(R.id.layout_oneuserinfoset_height).performClick();
        // Height, weight and year pickers take the value itself, so 182 is stored as "182".
        Kit.pick(182);
        screen.findViewById(R.id.layout_oneuserinfoset_weight).performClick();
        Kit.pick(75);
        screen.findViewById(R.id.layout_oneuserinfoset_birthday).performClick();
        Kit.pick(1985);
        screen.findViewById(R.id.layout_oneuserinfoset_aims).performClick();
        Kit.pick(9); // the tenth goal, 10000 steps

        // The height label follows the picker at once, with the CM suffix.
        assertEquals("182CM", height.getText().toString());
        assertEquals("Female", Kit.prefs().getString("str_UserInfo_Gender_key", ""));
        assertEquals(1, Kit.prefs().getInt("str_UserInfo_Gender_Index_key", -1));
        assertEquals("182", Kit.prefs().getString("str_UserInfo_Height_key", ""));
        assertEquals("75", Kit.prefs().getString("str_UserInfo_Weight_key", ""));
        assertEquals("1985", Kit.prefs().getString("str_UserInfo_Birthday_key", ""));
        assertEquals(10000, Kit.prefs().getInt("str_Aims_StepsNumber_key", 0));

        screen.findViewById(R.id.btn_oneuserinfoset_ok).performClick();
        // OK both starts the scan screen and finishes this one, so the profile screen does not
        // stay behind it.
        assertEquals(QRcodeScanActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, screen.isFinishing());
    }
}
