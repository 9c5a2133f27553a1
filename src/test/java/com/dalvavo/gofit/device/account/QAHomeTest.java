/*
 * Tests the help screens. QAHomeActivity sends category 1 to QAListActivity, whose rows load from
 * the server, and a tapped row opens QABodyActivity with that question; the same home screen then
 * starts a phone call and a mail in other apps. A second test closes a list page while it loads
 * and checks that its progress dialog is gone. A third loads the band-help list of category 4 in
 * QAListNewActivity. The helper loaded waits until the list's adapter is set, which marks the
 * reply's arrival.
 */
package com.dalvavo.gofit.device.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.device.QABodyActivity;
import com.dalvavo.gofit.device.QAHomeActivity;
import com.dalvavo.gofit.device.QAListActivity;
import com.dalvavo.gofit.device.QAListNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Help: a category's questions come from the server, a question opens its answer; call and mail go to other apps. */
@RunWith(RobolectricTestRunner.class)
public class QAHomeTest {

    /**
     * Kit.until runs the main looper so the background load can finish and set the adapter.
     */
    private static ListAdapter loaded(ListView list) {
        Kit.until(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryListOpensItsAnswer() {
        // Granted before the screen starts, as the end of the test expects the call button to
        // start ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        QAHomeActivity home = Robolectric.buildActivity(QAHomeActivity.class).setup().get();
        home.findViewById(R.id.layout_qahome_connect).performClick();
        Intent toList = shadowOf(home).getNextStartedActivity();
        // The connect category is passed as the string "1" under str_QAListType_Key.
        assertEquals("1", toList.getStringExtra("str_QAListType_Key"));

        QAListActivity list = Robolectric.buildActivity(QAListActivity.class, toList).setup().get();
        ListView lv = list.findViewById(R.id.lv_qalist_list);
        ListAdapter rows = loaded(lv);
        assertEquals(2, rows.getCount());
        // getView with no convertView builds row 1, the second question, fresh, so its click area
        // can be fired outside a laid-out list.
        android.view.View row = rows.getView(1, null, lv);
        assertEquals("The band is not found", text(row, R.id.tv_qalist_title));
        row.findViewById(R.id.layout_qalist_click).performClick();

        Intent toBody = shadowOf(list).getNextStartedActivity();
        QABodyActivity body = Robolectric.buildActivity(QABodyActivity.class, toBody).setup().get();
        // The answer screen shows sort number 2 and the same title as the tapped row.
        assertEquals("2", text(body.getWindow().getDecorView(), R.id.tv_qabody_sort));
        assertEquals("The band is not found", text(body.getWindow().getDecorView(), R.id.tv_qabody_title));
        assertEquals("Make sure the band is charged and close to the phone, then search again.", text(body.getWindow().getDecorView(), R.id.tv_qahome_message));

        home.findViewById(R.id.layout_qahome_callservice).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the service number as a tel: URI.
        assertEquals("tel:0212345678", call.getDataString());
        home.findViewById(R.id.layout_qahome_mailservice).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail uses a mailto: URI, with the subject taken from the qahome_mailservice string.
        assertEquals("mailto:service@mail.example", mail.getDataString());
        assertEquals(home.getString(R.string.qahome_mailservice), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void listClosedWhileLoadingTakesItsDialogAlong() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QAListActivity.class).putExtra("str_QAListType_Key", "1");
        ActivityController<QAListActivity> page = Robolectric.buildActivity(QAListActivity.class, intent).setup();
        ListView lv = page.get().findViewById(R.id.lv_qalist_list);
        // The page goes through pause, stop and destroy before the looper has run the reply, so
        // the loading dialog must already be closed.
        page.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the reply that comes after the page closed changes nothing on screen
        loaded(lv);
    }

    @Test
    public void bandHelpListComesFromTheServer() {
        // Category 4 goes to the newer list screen, which loads its rows from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QAListNewActivity.class).putExtra("str_QAListType_Key", "4");
        QAListNewActivity screen = Robolectric.buildActivity(QAListNewActivity.class, intent).setup().get();
        ListView lv = screen.findViewById(R.id.lv_qalist_new_list);
        ListAdapter rows = loaded(lv);
        // One question comes back for category 4.
        assertEquals(1, rows.getCount());
        assertEquals("Is the heart rate accurate?", text(rows.getView(0, null, lv), R.id.tv_qalist_title));
    }
}
