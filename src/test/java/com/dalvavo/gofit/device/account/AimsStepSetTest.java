/*
 * Checks the step-goal screen against an account made by Kit.account with an 8000-step goal. The
 * shown goal is polled for, since it comes from the server. A goal then picked in the number
 * dialog must update the label and the preferences at once, and reach the server afterwards.
 */
package com.dalvavo.gofit.device.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.AimsStepSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The step goal screen shows the server's goal; a new goal goes to the server and to the preferences. */
@RunWith(RobolectricTestRunner.class)
public class AimsStepSetTest {

    @Test
    public void newGoalReachesServerAndPreferences() throws Exception {
        String number = Kit.account("Eve", "2", "1992", "165", "55", "8000");
        AimsStepSetActivity screen = Robolectric.buildActivity(AimsStepSetActivity.class).setup().get();
        TextView goal = screen.findViewById(R.id.tv_aimsstep_aims);
        Kit.until(() -> goal.getText().toString().equals("8000 steps"));

        screen.findViewById(R.id.layout_aimsstep_aims).performClick();
        // Index 11 gives 12000 and index 9 gives 10000, so the list starts at 1000 and rises by
        // 1000.
        Kit.pick(11); // 12000
        assertEquals("12000 steps", goal.getText().toString());
        assertEquals(12000, Kit.prefs().getInt("str_Aims_StepsNumber_key", 0));
        assertEquals(11, Kit.prefs().getInt("str_Aims_StepsNumber_Index_key", 0));
        // The server update runs in the background, so it is polled rather than asserted at once.
        Kit.until(() -> Kit.at("userNumber", number, "userWalkTarget").equals("12000"));
    }
}
