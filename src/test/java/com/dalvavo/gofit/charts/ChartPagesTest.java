/*
 * Exercises ChartActivity's pages without a band. Band.bind brings up DeviceHelper with nothing
 * bound, the store is filled directly through HistoryHelper, and each test opens a page via
 * MeasureTest.open and reads its views. openPicker and giveBack form a round trip. The date button
 * must start a picker for a result with a given request code, and the picker is built from that
 * same intent. Its result is then handed back to the page, which shows the picked day or reading.
 * Spoken output is read from the text-to-speech shadow.
 */
package com.dalvavo.gofit.charts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltenex.ble.conn.bean.CRPStepInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chart pages ChartActivity opens, their day/week views, history picks and read-aloud. */
@RunWith(RobolectricTestRunner.class)
public class ChartPagesTest {

    /**
     * Keeps the current time of day, so saved entries and expected labels refer to the same day.
     */
    private static Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return c.getTime();
    }

    private static String title(Activity act) {
        return ((TextView) act.findViewById(R.id.title)).getText().toString();
    }

    /** The page's date button opens a picker for a result; the picker runs and its result comes back. */
    private static <T extends Activity> T openPicker(ChartActivity chart, Class<T> picker, int code) {
        // The click must start the picker for a result. The class and request-code checks catch a
        // page opening the wrong picker or the right one under another code.
        chart.findViewById(R.id.btn_date).performClick();
        ShadowActivity.IntentForResult request = shadowOf(chart).getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        assertEquals(code, request.requestCode);
        // Building the picker from the recorded intent gives it whatever extras the page passed.
        T act = Robolectric.buildActivity(picker, request.intent).setup().get();
        Band.idle();
        return act;
    }

    private static void giveBack(ChartActivity chart, Activity picker, int code) {
        // The picker must have finished itself after the pick. Its result code and intent are then
        // delivered to the page as an activity result.
        assertTrue(picker.isFinishing());
        shadowOf(chart).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Band.idle();
    }

    @Test
    public void everyTypeOpensItsPage() throws Exception {
        Band.bind();
        Application app = RuntimeEnvironment.getApplication();
        // Pairs each chart type with its expected title. The once and sport heart-rate pages share
        // one title, as do the training and daily pages.
        Object[][] pages = {
                {ChartActivity.ChartType.Step, R.string.step_title},
                {ChartActivity.ChartType.Sleep, R.string.sleep_title},
                {ChartActivity.ChartType.HeartrateOnce, R.string.heartrate_title},
                {ChartActivity.ChartType.HeartrateSport, R.string.heartrate_title},
                {ChartActivity.ChartType.HeartrateTraining, R.string.training_title},
                {ChartActivity.ChartType.HeartrateDaily, R.string.training_title},
                {ChartActivity.ChartType.Pressure, R.string.bloodpressure_title},
                {ChartActivity.ChartType.Oxygen, R.string.bloodoxygen_title}};
        for (Object[] page : pages) {
            ChartActivity act = MeasureTest.open((ChartActivity.ChartType) page[0]);
            assertEquals(app.getString((Integer) page[1]), title(act));
            // Only the sleep page starts another activity on a first visit, so only it is checked.
            if (page[0] == ChartActivity.ChartType.Sleep) {
                // the first visit shows the sleep intro
                assertEquals(SleepImageActivity.class.getName(),
                        shadowOf(act).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void stepPageShowsTheSevenDaysEndingTodayAndReadsTheDayAloud() throws Exception {
        Band.bind();
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 7; i++) {
            // Day i back gets 800(i+1), 1000(i+1) and 40(i+1): today 800, 1000, 40, and six days
            // back 5600, 7000, 280.
            new HistoryHelper().saveStep(app, new CRPStepInfo(800 * (i + 1), 1000 * (i + 1), 40 * (i + 1)), daysAgo(i));
        }
        ChartActivity act = MeasureTest.open(ChartActivity.ChartType.Step);

        SimpleDateFormat md = new SimpleDateFormat("MM/dd");
        int[] days = {R.id.day0, R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6};
        for (int i = 0; i < 7; i++) {
            // Labels run oldest first in MM/dd: day0 shows six days ago, day6 shows today.
            assertEquals(md.format(daysAgo(6 - i)), ((TextView) act.findViewById(days[i])).getText().toString());
        }
        // The step card's count shows today's second value, 1000, not the first, 800.
        assertEquals("1000", MeasureTest.text(act.getWindow().getDecorView(), R.id.stepsummary, R.id.count));
        assertEquals("8", ((TextView) act.findViewById(R.id.summarycount)).getText().toString());

        act.findViewById(R.id.tvTTS).performClick();
        Band.idle();
        // Reading the day aloud includes the count shown on the card.
        assertTrue(MeasureTest.spoken().contains("1000"));
    }

    /** The calendar marks the days with steps; a day of the previous month comes back with its year. */
    @Test
    public void calendarPickShowsThatDaysSteps() throws Exception {
        Band.bind();
        Application app = RuntimeEnvironment.getApplication();
        // The first of the previous month must appear in the calendar's previous-month grid, and
        // the pick has to carry its own year.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        first.set(Calendar.DATE, 1);
        new HistoryHelper().saveStep(app, new CRPStepInfo(3000, 4321, 120), first.getTime());
        ChartActivity chart = MeasureTest.open(ChartActivity.ChartType.Step);

        CalendarActivity cal = openPicker(chart, CalendarActivity.class, 100);
        GridView previous = (GridView) cal.findViewById(R.id.previous);
        int pos = 0;
        // Scans for the cell whose date is "1"; its position depends on the cells placed before
        // it.
        while (!"1".equals(((Map) previous.getItemAtPosition(pos)).get("date"))) {
            pos++;
        }
        // Only the day with saved steps is marked; the next cell, the 2nd, has none.
        assertEquals("true", ((Map) previous.getItemAtPosition(pos)).get("mark"));
        assertEquals("false", ((Map) previous.getItemAtPosition(pos + 1)).get("mark"));
        previous.performItemClick(null, pos, pos);
        Date picked = (Date) shadowOf(cal).getResultIntent().getSerializableExtra("date");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(first.getTime()),
                new SimpleDateFormat("yyyy-MM-dd").format(picked));
        giveBack(chart, cal, 100);

        // After the result the card shows the picked day's second value, 4321.
        assertEquals("4321", MeasureTest.text(chart.getWindow().getDecorView(), R.id.stepsummary, R.id.count));
    }

    @Test
    public void recordPickShowsThatReading() throws Exception {
        Band.bind();
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        HistoryHelper history = new HistoryHelper();
        // Three readings an hour apart, the newest being 97, an hour ago.
        history.saveOxygenGroup(app, now - 3 * 3600000L, 91);
        history.saveOxygenGroup(app, now - 2 * 3600000L, 94);
        history.saveOxygenGroup(app, now - 3600000L, 97);
        ChartActivity chart = MeasureTest.open(ChartActivity.ChartType.Oxygen);
        assertEquals("97", MeasureTest.text(chart.getWindow().getDecorView(), R.id.oxygensummary, R.id.count));

        RecordActivity records = openPicker(chart, RecordActivity.class, 101);
        ListView list = (ListView) records.findViewById(R.id.listview);
        assertEquals(3, list.getCount());
        // The records list runs newest first, so position 2 is the oldest reading, 91.
        assertEquals("97", ((Map) list.getItemAtPosition(0)).get("title"));
        list.performItemClick(null, 2, 2);
        // The pick comes back as the reading's time in milliseconds, passed as a string.
        assertEquals(String.valueOf(now - 3 * 3600000L), shadowOf(records).getResultIntent().getStringExtra("date"));
        giveBack(chart, records, 101);

        // After the pick the card shows the chosen reading, not the latest 97.
        assertEquals("91", MeasureTest.text(chart.getWindow().getDecorView(), R.id.oxygensummary, R.id.count));
    }
}
