/*
 * Measures through a chart page's submit button against a band connected by Band.connect. The
 * FakeBand is preset with the reading, the page is opened, the button pressed and the looper
 * idled. Then the history store, the page's summary card and the last spoken text are checked. The
 * static helpers open, text and spoken are also used by ChartPagesTest. After each test LinkReset
 * runs, so the next one starts with no DeviceHelper link.
 */
package com.dalvavo.gofit.charts;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltenex.ble.band.FakeBand;
import com.caltenex.ble.conn.command.CommandBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Heart rate, blood pressure and oxygen by a chart page's measure button: the page asks the band
 * to measure, the result comes back through DeviceHelper into the history store, the page shows
 * it and reads it aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    @After
    public void tearDown() {
        LinkReset.reset(); // no band link outlives the test
    }

    /**
     * Opens the page for a type by passing the enum's name as the "type" extra. setup brings the
     * activity up to resumed, and the idle lets posted work finish.
     */
    static ChartActivity open(ChartActivity.ChartType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class).putExtra("type", type.name());
        ChartActivity act = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        Band.idle();
        return act;
    }

    /**
     * Looks inside the given card first, since cards reuse child ids such as R.id.count.
     */
    static String text(View root, int card, int id) {
        return ((TextView) root.findViewById(card).findViewById(id)).getText().toString();
    }

    static String spoken() {
        // Reads the last utterance of the text-to-speech engine held by DeviceHelper.tts.
        return shadowOf(DeviceHelper.tts.tts).getLastSpokenText();
    }

    /**
     * An idle follows each press so the band's answer and the page's update have run before any
     * check.
     */
    private static void press(ChartActivity act) {
        act.findViewById(R.id.btn_submit).performClick();
        Band.idle();
    }

    @Test
    public void oxygenMeasuredOnTheBandIsStoredShownAndSpoken() throws Exception {
        FakeBand band = Band.connect();
        band.setBloodOxygen(96);
        ChartActivity act = open(ChartActivity.ChartType.Oxygen);

        press(act);

        // Only one reading is stored, so index 0 is it.
        assertEquals(96, DeviceHelper.getInstance().getHistory().getOxygens(act, null).get(0).getValue());
        assertEquals("96", text(act.getWindow().getDecorView(), R.id.oxygensummary, R.id.count));
        // A button no longer selected shows the page left its measuring state once the result
        // arrived.
        assertFalse(act.findViewById(R.id.btn_submit).isSelected());
        assertTrue(spoken().contains("96"));
    }

    @Test
    public void pressureMeasuredOnTheBandIsStoredShownAndSpoken() throws Exception {
        FakeBand band = Band.connect();
        band.setBloodPressure(131, 86);
        ChartActivity act = open(ChartActivity.ChartType.Pressure);

        press(act);

        ExPressure p = DeviceHelper.getInstance().getHistory().getBloodPressure(act, null).get(0);
        assertEquals(131, p.getSbp());
        assertEquals(86, p.getDbp());
        assertEquals("131/86", text(act.getWindow().getDecorView(), R.id.pressuresummary, R.id.count));
        assertTrue(spoken().contains("131"));
    }

    @Test
    public void failedPressureReadingIsNotStoredAndIsReportedInvalid() throws Exception {
        FakeBand band = Band.connect();
        // Both values at 255 make a failed reading. It must not be stored; it is reported in a
        // dialog instead.
        band.setBloodPressure(255, 255);
        ChartActivity act = open(ChartActivity.ChartType.Pressure);

        press(act);

        assertEquals(0, DeviceHelper.getInstance().getHistory().getBloodPressure(act, null).size());
        assertEquals(act.getString(R.string.info_measureinvalid),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(act.findViewById(R.id.btn_submit).isSelected());
    }

    @Test
    public void onceHeartRateMeasuredOnTheBandIsStoredShownAndSpoken() throws Exception {
        FakeBand band = Band.connect();
        band.setOnceHeartRate(77);
        ChartActivity act = open(ChartActivity.ChartType.HeartrateOnce);

        press(act);

        assertEquals(77, DeviceHelper.getInstance().getHistory().getOnceyHeartrate(act, null).get(0).getValue());
        assertEquals("77", text(act.getWindow().getDecorView(), R.id.oncesummary, R.id.count));
        assertTrue(spoken().contains("77"));
    }

    /** Also the zone rule: with no age the maximum is 220, zones below 110, 154, 176, 198 and above. */
    @Test
    public void dynamicHeartRateSeriesIsStoredAndCountedIntoZones() throws Exception {
        FakeBand band = Band.connect();
        // The series starts ten minutes ago, counted in seconds.
        long start = System.currentTimeMillis() / 1000 - 600;
        band.setDynamicHeartRate(start, 100, 120, 160, 180, 200, 105);
        // the page a band of any other name opens from the heart-rate card
        ChartActivity act = open(ChartActivity.ChartType.HeartrateDaily);

        // The stored record and the zone bars are checked only after the second press.
        press(act);
        press(act);

        ExHeartrate stored = DeviceHelper.getInstance().getHistory().getSportHeartrate(act).get(0);
        // Six readings were given and the stored duration is 6.
        assertEquals(6, stored.getDuration());
        int[] zones = new int[5];
        int[] ids = {R.id.progress_relax, R.id.progress_fat, R.id.progress_heartenhance,
                R.id.progress_hearttolerance, R.id.progress_heartoxygen};
        for (int i = 0; i < 5; i++) {
            zones[i] = ((ProgressBar) act.findViewById(ids[i])).getProgress();
        }
        // Zones from the 220 maximum: 100 and 105 fall below 110, 120 below 154, 160 below 176,
        // 180 below 198, and 200 is above. That gives 2, 1, 1, 1, 1.
        assertArrayEquals(new int[]{2, 1, 1, 1, 1}, zones);
    }

    @Test
    public void allDayHeartRateTimingIsSwitchedOnTheBand() throws Exception {
        FakeBand band = Band.connect();
        Application app = RuntimeEnvironment.getApplication();

        Utils.saveOtherset_HeartRateDay(app, true);
        DeviceHelper.setTimingMeasureHeartRate();
        Band.idle();
        // With the setting on, the command CMD_TIMING_MEASURE carries payload 5; turned off, it
        // carries 0.
        assertArrayEquals(new byte[]{5}, band.getSetting(CommandBuilder.CMD_TIMING_MEASURE));

        Utils.saveOtherset_HeartRateDay(app, false);
        DeviceHelper.setTimingMeasureHeartRate();
        Band.idle();
        assertArrayEquals(new byte[]{0}, band.getSetting(CommandBuilder.CMD_TIMING_MEASURE));
    }
}
