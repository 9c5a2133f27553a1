/*
 * Lists the stored measurements of one kind and lets the user pick one. onCreate reads the "mark"
 * extra as a ChartType name and loads the matching history through HistoryHelper. It turns each
 * entry into a map of strings and shows the rows through a SimpleAdapter; setViewValue fills each
 * row's icon according to mChartType. Tapping a row returns that row's raw measure time in the
 * "date" extra with RESULT_OK and closes the screen. mChartType is shared by onCreate and the
 * binder, so it must be set before any row is drawn.
 */
package com.dalvavo.gofit.charts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.ChartActivity.ChartType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own SimpleAdapter.ViewBinder so that one method can choose the row icon for every
 * chart type.
 */
public class RecordActivity extends Activity implements SimpleAdapter.ViewBinder {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;

    @BindDrawable(R.drawable.blood_pressure)
    Drawable blood_pressure;
    @BindDrawable(R.drawable.blood_oxygen)
    Drawable blood_oxygen;
    @BindDrawable(R.drawable.home_heart_rate)
    Drawable home_heart_rate;
    @BindDrawable(R.drawable.training)
    Drawable training;

    @BindString(R.string.record_date)
    String record_date;
    @BindString(R.string.record_date2)
    String record_date2;

    /**
     * Returned by ButterKnife.bind. onDestroy uses it to clear the view fields and the list click
     * listener.
     */
    private Unbinder mUnbinder;
    private HistoryHelper mHistory;
    private ChartType mChartType;
    /**
     * One map per list row, in the order HistoryHelper returned the entries. The list click
     * handler reads these maps back.
     */
    private ArrayList<Map<String, String>> mData;
    private SimpleAdapter mRecordAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.record);

        // With no "mark" extra the screen falls back to oxygen records.
        String mark = getIntent().getStringExtra("mark");
        if (mark != null) {
            // Enum valueOf throws IllegalArgumentException if the extra is not exactly the name of
            // a ChartType constant, so a wrong mark crashes onCreate.
            mChartType = ChartType.valueOf(mark);
        } else {
            mChartType = ChartType.Oxygen;
        }

        // Must run after setContentView, so the views exist. It must also run before the branches
        // below, which use title, listview, record_date and the drawables filled in by
        // RecordActivity_ViewBinding.
        mUnbinder = ButterKnife.bind(this);

        mHistory = new HistoryHelper();

        // Each branch sets the title, loads one kind of history and builds mData and
        // mRecordAdapter. If mChartType matches no branch, mRecordAdapter stays null and the list
        // is given no adapter.
        if (mChartType == ChartType.Oxygen) {
            title.setText(getString(R.string.record, getString(R.string.bloodoxygen_title)));

            ArrayList<IntValue> oxygens = mHistory.getOxygens(this, null);
            mData = new ArrayList<Map<String, String>>(oxygens.size());

            Map<String, String> item = null;
            for (IntValue oxygen : oxygens) {
                item = new HashMap<String, String>();
                // The oxygen title is the plain integer from getValue; the other branches use the
                // entry's toString.
                item.put("title", String.valueOf(oxygen.getValue()));
                item.put("message", getString(R.string.bloodoxygen_unit));
                // The raw epoch milliseconds are stored as text. This key is not shown in the row;
                // onClick returns it to the caller.
                item.put("date", String.valueOf(oxygen.getMeasureTime()));

                Date date = new Date(oxygen.getMeasureTime());
                // record_date is a SimpleDateFormat pattern from resources. A new formatter is
                // built for each row and uses the device's default locale and time zone.
                item.put("time", new SimpleDateFormat(record_date).format(date));

                mData.add(item);
            }

            // The "icon" key is never put in the maps, so SimpleAdapter passes null data for
            // android.R.id.icon and setViewValue picks the drawable. The other keys map in order:
            // title to android.R.id.title, message to text1, time to text2.
            mRecordAdapter = new SimpleAdapter(this, mData, R.layout.list_record,
                    new String[]{"icon", "title", "message", "time"},
                    new int[]{android.R.id.icon, android.R.id.title, android.R.id.text1,
                            android.R.id.text2});
            // Without this binder the icon ImageView would get an empty value and show no image.
            mRecordAdapter.setViewBinder(this);

        } else if (mChartType == ChartType.Pressure) {
            Log.d("more","RecordActivity, mChartType == ChartActivity.ChartType.Pressure, 使用到了getBloodPressure");
            title.setText(getString(R.string.record, getString(R.string.bloodpressure_title)));

            ArrayList<ExPressure> pressures = mHistory.getBloodPressure(this, null);
            mData = new ArrayList<Map<String, String>>(pressures.size());

            Map<String, String> item = null;
            for (ExPressure pressure : pressures) {
                item = new HashMap<String, String>();
                // The row title is whatever ExPressure.toString returns.
                item.put("title", pressure.toString());
                item.put("message", getString(R.string.bloodpressure_unit));
                item.put("date", String.valueOf(pressure.getMeasureTime()));

                Date date = new Date(pressure.getMeasureTime());
                item.put("time", new SimpleDateFormat(record_date).format(date));

                mData.add(item);
            }

            mRecordAdapter = new SimpleAdapter(this, mData, R.layout.list_record,
                    new String[]{"icon", "title", "message", "time"},
                    new int[]{android.R.id.icon, android.R.id.title, android.R.id.text1,
                            android.R.id.text2});
            mRecordAdapter.setViewBinder(this);

        } else if (mChartType == ChartType.HeartrateOnce) {

            title.setText(getString(R.string.record, getString(R.string.heartrate_title)));

            // Single heart-rate readings use the same list_record layout as oxygen and pressure.
            ArrayList<IntValue> heartrates = mHistory.getOnceyHeartrate(this, null);
            mData = new ArrayList<Map<String, String>>(heartrates.size());

            Map<String, String> item = null;
            for (IntValue heartrate : heartrates) {
                item = new HashMap<String, String>();
                item.put("title", heartrate.toString());
                item.put("message", getString(R.string.heartrate_unit));
                item.put("date", String.valueOf(heartrate.getMeasureTime()));

                Date date = new Date(heartrate.getMeasureTime());
                item.put("time", new SimpleDateFormat(record_date).format(date));

                mData.add(item);
            }

            mRecordAdapter = new SimpleAdapter(this, mData, R.layout.list_record,
                    new String[]{"icon", "title", "message", "time"},
                    new int[]{android.R.id.icon, android.R.id.title, android.R.id.text1,
                            android.R.id.text2});
            mRecordAdapter.setViewBinder(this);

        } else if (mChartType == ChartType.HeartrateTraining) {

            title.setText(getString(R.string.record, getString(R.string.training_title)));

            // HeartrateTraining and HeartrateSport load the same getSportHeartrate data and use
            // the list_heartrate layout. They differ only in the title string and in the icon
            // chosen in setViewValue.
            ArrayList<ExHeartrate> heartrates = mHistory.getSportHeartrate(this);
            mData = new ArrayList<Map<String, String>>(heartrates.size());

            Map<String, String> item = null;
            for (ExHeartrate heartrate : heartrates) {
                item = new HashMap<String, String>();
                item.put("title", heartrate.toString());
                item.put("message", getString(R.string.heartrate_unit));
                item.put("date", String.valueOf(heartrate.getMeasureTime()));

                Date date = new Date(heartrate.getMeasureTime());
                item.put("time", new SimpleDateFormat(record_date).format(date));

                mData.add(item);
            }

            mRecordAdapter = new SimpleAdapter(this, mData, R.layout.list_heartrate,
                    new String[]{"icon", "title", "message", "time"},
                    new int[]{android.R.id.icon, android.R.id.title, android.R.id.text1,
                            android.R.id.text2});
            mRecordAdapter.setViewBinder(this);

        } else if (mChartType == ChartType.HeartrateSport) {

            title.setText(getString(R.string.record, getString(R.string.heartrate_title)));

            ArrayList<ExHeartrate> heartrates = mHistory.getSportHeartrate(this);
            mData = new ArrayList<Map<String, String>>(heartrates.size());

            Map<String, String> item = null;
            for (ExHeartrate heartrate : heartrates) {
                item = new HashMap<String, String>();
                item.put("title", heartrate.toString());
                item.put("message", getString(R.string.heartrate_unit));
                item.put("date", String.valueOf(heartrate.getMeasureTime()));

                Date date = new Date(heartrate.getMeasureTime());
                item.put("time", new SimpleDateFormat(record_date).format(date));

                mData.add(item);
            }

            mRecordAdapter = new SimpleAdapter(this, mData, R.layout.list_heartrate,
                    new String[]{"icon", "title", "message", "time"},
                    new int[]{android.R.id.icon, android.R.id.title, android.R.id.text1,
                            android.R.id.text2});
            mRecordAdapter.setViewBinder(this);

        }

        // Runs after every branch; mRecordAdapter is null only when no branch matched.
        listview.setAdapter(mRecordAdapter);
    }

    @Override
    protected void onDestroy() {
        // The row data is cleared before super.onDestroy, and the views are unbound only after it
        // returns.
        if (mData != null) {
            mData.clear();
            mData = null;
        }
        mChartType = null;

        super.onDestroy();
        // unbind nulls title and listview and removes the item click listener. Clearing mUnbinder
        // keeps a second onDestroy from calling it again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        int id = view.getId();

        if (id == android.R.id.icon) {
            // Pressure, Oxygen and HeartrateTraining each have their own drawable. Every other
            // type, including HeartrateOnce and HeartrateSport, gets home_heart_rate.
            if (mChartType == ChartType.Pressure) {
                ((ImageView) view).setImageDrawable(blood_pressure);
            } else if (mChartType == ChartType.Oxygen) {
                ((ImageView) view).setImageDrawable(blood_oxygen);
            } else if (mChartType == ChartType.HeartrateTraining) {
                ((ImageView) view).setImageDrawable(training);
            } else {
                ((ImageView) view).setImageDrawable(home_heart_rate);
            }
            return true;
        }
        // The title, text1 and text2 views fall through here and get their map strings as plain
        // text.
        return false;
    }

    @OnItemClick(R.id.listview)
    void onClick(AdapterView<?> parent, int pos) {
        // The cast holds because every row in mData was created as a HashMap.
        HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(pos);
        // The epoch milliseconds as text; for example, a reading taken at 1500 ms returns "1500".
        String date = item.get("date");

        Intent intent = new Intent();
        intent.putExtra("date", date);
        // The result is set before finish so the calling activity receives it.
        setResult(RESULT_OK, intent);

        finish();
    }
}
