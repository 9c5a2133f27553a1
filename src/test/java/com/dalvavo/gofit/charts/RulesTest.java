package com.dalvavo.gofit.charts;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.caltenex.ble.conn.bean.CRPSleepInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The rules the chart jobs rest on: record order and limits in the store, and the sleep score. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** A night from bedHour:00 lasting minutes, half light then half restful, no waking. */
    static CRPSleepInfo night(int bedHour, int minutes) {
        CRPSleepInfo info = new CRPSleepInfo();
        info.setLightTime(minutes / 2);
        info.setRestfulTime(minutes - minutes / 2);
        info.setTotalTime(minutes);
        List<CRPSleepInfo.DetailBean> details = new ArrayList<>();
        int start = bedHour * 60;
        for (int type = 1; type <= 2; type++) {
            CRPSleepInfo.DetailBean d = new CRPSleepInfo.DetailBean();
            int length = type == 1 ? minutes / 2 : minutes - minutes / 2;
            d.setType(type);
            d.setTotalTime(length);
            d.setStartTime(Utils.getTimeFormat(start));
            d.setEndTime(Utils.getTimeFormat(start + length));
            details.add(d);
            start += length;
        }
        info.setDetails(details);
        return info;
    }

    /** Every pressure reading is listed, newest first; a picked one shows with at most six before it. */
    @Test
    public void pressureRecordsAreAllListedNewestFirstAndAPickHoldsSeven() throws Exception {
        Band.bind();
        Application app = RuntimeEnvironment.getApplication();
        HistoryHelper history = new HistoryHelper();
        long base = System.currentTimeMillis() - 20 * 3600000L;
        for (int i = 0; i < 9; i++) {
            history.saveBloodPressureGroup(app, base + i * 3600000L, 110 + i, 70 + i);
        }

        Intent intent = new Intent(app, RecordActivity.class).putExtra("mark", "Pressure");
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ListView list = (ListView) records.findViewById(R.id.listview);
        assertEquals(9, list.getCount());
        assertEquals("118/78", ((Map) list.getItemAtPosition(0)).get("title"));
        assertEquals("110/70", ((Map) list.getItemAtPosition(8)).get("title"));

        ArrayList<ExPressure> fromPick = history.getBloodPressure(app, String.valueOf(base + 7 * 3600000L));
        assertEquals(7, fromPick.size());
        assertEquals(117, fromPick.get(0).getSbp());
        assertEquals(111, fromPick.get(6).getSbp());
    }

    /** Seven nights of eight hours from 22:00: nothing is deducted, the page shows 100. */
    @Test
    public void aFullWeekOfGoodNightsScores100() throws Exception {
        Band.bind();
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 7; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, -i);
            new HistoryHelper().saveSleep(app, night(22, 480), c.getTime());
        }
        app.getSharedPreferences("shar_gofit", 0).edit().putBoolean("bool_sleep_flag", true).commit();
        ChartActivity act = MeasureTest.open(ChartActivity.ChartType.Sleep);

        assertEquals("100", ((TextView) act.findViewById(R.id.summarycount)).getText().toString());
    }

    /** The week behind 2 January reaches back into December of the year before. */
    @Test
    public void sleepScoreWeekCrossesTheNewYear() throws Exception {
        Band.bind();
        Application app = RuntimeEnvironment.getApplication();
        Calendar c = new GregorianCalendar(2026, Calendar.JANUARY, 2, 8, 0);
        for (int i = 0; i < 7; i++) {
            new HistoryHelper().saveSleep(app, night(22, 480), c.getTime());
            c.add(Calendar.DAY_OF_YEAR, -1);
        }
        Sleep last = new HistoryHelper().getSleep(app, new GregorianCalendar(2026, Calendar.JANUARY, 2).getTime());

        assertEquals(100, SleepChart.getSleepQuality_after_linked(last, new GregorianCalendar(2026, Calendar.JANUARY, 2).getTime()));
        // scored against a week with no stored night: seven missing days cost 3 points, 9 off the score
        assertEquals(91, SleepChart.getSleepQuality_after_linked(last, new GregorianCalendar(2026, Calendar.JANUARY, 20).getTime()));
    }
}
