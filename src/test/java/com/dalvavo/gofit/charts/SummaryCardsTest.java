/*
 * Fills the local history with one step record for today, a seven-hour night for yesterday, two
 * oxygen readings an hour apart, one blood pressure and one single heart rate, then builds the
 * main activity and switches to the tab holding the summary cards. Each card's count field must
 * show the newest stored value. Tapping the pressure card must start the chart page with
 * "Pressure" as its type. Band.idle is called after each view step so that queued main-looper work
 * has run before views or intents are read.
 */
package com.dalvavo.gofit.charts;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.dalvavo.gofit.device.DeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The summary tab of the main screen shows the stored history; a card opens its chart page. */
@RunWith(RobolectricTestRunner.class)
public class SummaryCardsTest {

    @Test
    public void cardsShowTheNewestHistoryAndOpenTheirPage() throws Exception {
        Band.reset();
        Application app = RuntimeEnvironment.getApplication();
        HistoryHelper history = new HistoryHelper();
        long now = System.currentTimeMillis();
        // Of the three numbers, only 3456 is expected below, on the steps card.
        history.saveStep(app, new CRPStepInfo(2500, 3456, 98), Calendar.getInstance().getTime());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // night(22, 420) is 420 minutes, seven hours, and the sleep card is expected to show it as
        // "07".
        history.saveSleep(app, RulesTest.night(22, 420), yesterday.getTime());
        // Two oxygen readings two hours and one hour ago: the card must show 97, the later one,
        // not 93.
        history.saveOxygenGroup(app, now - 7200000L, 93);
        history.saveOxygenGroup(app, now - 3600000L, 97);
        history.saveBloodPressureGroup(app, now - 3600000L, 118, 79);
        history.saveOnceHeartrate(app, 66, now - 3600000L);

        DeviceActivity main = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        Band.idle();
        // This tab button switches to the summary page; its cards exist only after the tap and the
        // idle that follows.
        main.findViewById(com.dalvavo.gofit.R.id.layout_tabfragment_steps).performClick();
        Band.idle();
        View root = main.getWindow().getDecorView();

        assertEquals("3456", MeasureTest.text(root, R.id.stepsummary, R.id.count));
        assertEquals("07", MeasureTest.text(root, R.id.sleepsummary, R.id.count));
        assertEquals("97", MeasureTest.text(root, R.id.oxygensummary, R.id.count));
        assertEquals("118/79", MeasureTest.text(root, R.id.pressuresummary, R.id.count));
        assertEquals("66", MeasureTest.text(root, R.id.oncesummary, R.id.count));

        root.findViewById(R.id.pressuresummary).performClick();
        Band.idle(); // ButterKnife's click guard (a static flag) is re-enabled by a post; left pending, later tests' taps are ignored
        // The card tap's intent names the chart page, and the page kind travels in the "type"
        // extra.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Pressure", page.getStringExtra("type"));
    }
}
