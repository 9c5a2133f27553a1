package com.dalvavo.gofit.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.Announcement;
import com.dalvavo.gofit.charts.LinkReset;
import com.dalvavo.gofit.charts.SummaryFragment;
import com.dalvavo.gofit.scan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main shell on first run: the four tab buttons open their pages, the status line follows
 * the band link, the help button and the first-run tip open their screens, back closes the shell.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment tap(DeviceActivity da, int id, String tag) {
        da.findViewById(id).performClick();
        idle();
        assertEquals(tag, ((FragmentTabHost) da.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        Fragment page = da.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(page.isVisible());
        return page;
    }

    @Test
    public void mainShellTabsStatusHelpTipAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        LinkReset.reset(); // a fresh process: no link manager, no status yet
        DeviceActivity da = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        idle();

        TextView status = (TextView) da.findViewById(R.id.tv_connect_state);
        assertEquals(da.getString(R.string.connect_state) + da.getString(R.string.state_disconnected), status.getText().toString());

        assertTrue(tap(da, R.id.btn_tabfragment_systemhome, "sleep") instanceof FragmentSystemHome);
        assertTrue(tap(da, R.id.layout_tabfragment_userinfo, "userinfo") instanceof FragmentUserinfo);
        assertTrue(tap(da, R.id.btn_tabfragment_alarm, "announce") instanceof Announcement);
        assertTrue(tap(da, R.id.layout_tabfragment_steps, "heart") instanceof SummaryFragment);

        // the band link reports "connecting" for the stored band
        app.getSharedPreferences(Util.shar_gofit, 0).edit().putString(Util.str_BandMacName_key, "F602").commit();
        app.sendBroadcast(new Intent("stateChange").putExtra("connected", 1));
        idle();
        assertEquals(da.getString(R.string.connect_state) + da.getString(R.string.state_connecting), status.getText().toString());

        da.findViewById(R.id.btn_ble_connect_state).performClick();
        Intent help = shadowOf(da).getNextStartedActivity();
        assertEquals(QAListNewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("1", help.getStringExtra("str_QAListType_Key"));

        // first run: the tip over the band tab; tapping it opens the band scan
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        tip.getContentView().performClick();
        idle();
        assertEquals(ScanActivity.class.getName(), shadowOf(da).getNextStartedActivity().getComponent().getClassName());

        da.onBackPressed();
        assertTrue(da.isFinishing());
    }
}
