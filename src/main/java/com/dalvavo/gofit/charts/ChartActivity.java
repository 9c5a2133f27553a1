/*
 * Opens one chart screen chosen by the TYPE extra. onCreate sets the matching layout, then builds
 * a ChartBase subclass that binds to that layout, picking a group or single variant from IS_GROUP.
 * Group charts whose database update is not yet complete show a blocking loading dialog. An
 * EventBus "ChartActivityRecreate" event dismisses that dialog, marks the update complete in the
 * intent and rebuilds the activity. Back presses, history results from onActivityResult and
 * teardown in onDestroy all go through the same mChartBase. EventBus registration is held from
 * onCreate until onDestroy.
 */
package com.dalvavo.gofit.charts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.components.LoadingDialog;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartActivity extends AppCompatActivity {

    private ChartBase mChartBase;
    /**
     * The constant names double as the values of the TYPE extra, because onCreate maps the extra
     * with valueOf, so the spelling and case must match exactly.
     */
    public enum ChartType {Step, Sleep, HeartrateOnce, HeartrateDaily, HeartrateSport, HeartrateTraining, Pressure, Oxygen}

    public static final String SCREEN_WIDTH = "screenWidth";
    public static final String DB_UPDATE_COMPLETED = "DbUpdateCompleted";
    public static final String IS_GROUP = "isGroup";
    public static final String TYPE = "type";
    public static final String AGE = "age";
    /**
     * Implemented by charts that can jump to a chosen day; onActivityResult casts mChartBase to it
     * for request code 100 and always passes needUpdate as false.
     */
    public interface IDay { void setDate(Date date, Boolean needUpdate);}
    /**
     * Implemented by charts that open a record by date string; onActivityResult casts mChartBase
     * to it for request code 101.
     */
    public interface IRecord { void setRecord(String date);}
    /**
     * Created only in createLoadingDialog and dismissed in fragmentUserinfoEventBus when the
     * recreate event arrives.
     */
    private LoadingDialog loadingDialog;

    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;
    /**
     * Mirrors "bool_sleep_flag" in preferences; once true, the sleep intro screen is skipped on
     * every later visit.
     */
    boolean bool_sleepimage_flag = false;
    ImageView tvTTS;
    Button btn_chattitle_questionmark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("more", "ChartActivity, onCreate");
        DeviceHelper.tts.setActivityName(this);

        Intent intent = getIntent();
        String type = intent.getStringExtra(TYPE);
        boolean isGroup = intent.getBooleanExtra(IS_GROUP, false);
        // Used only to size the loading dialog; the fallback of 100 gives an 85 by 85 dialog.
        int width = intent.getIntExtra(SCREEN_WIDTH, 100);
        boolean completeStatus = intent.getBooleanExtra(DB_UPDATE_COMPLETED, false);
        Log.d("more", "ChartActivity, onCreate, isGroup: " + isGroup);
        // A missing age falls back to 0, which is still passed to Utils.getMaxHeartrate for the
        // heart-rate charts.
        int age = intent.getIntExtra(AGE, 0);

        // valueOf throws IllegalArgumentException for a name that is not a constant, and
        // NullPointerException when the extra is absent.
        ChartType chartType = ChartType.valueOf(type);

        mSharedPreferences = getSharedPreferences("shar_gofit", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        bool_sleepimage_flag = mSharedPreferences.getBoolean("bool_sleep_flag", false);

        // Each branch sets the layout before constructing the chart, because the ChartBase
        // constructor binds views from the activity and sets the title at once; with the order
        // reversed, the required views would not be found.
        switch (chartType) {
            case Step:
                setContentView(R.layout.chart_step);
                if (isGroup) {
                    Log.d("more", "ChartActivity, onCreate, GroupStepChart");
                    mChartBase = new GroupStepChart(this);
                    // The loading dialog stays up until the "ChartActivityRecreate" event; after
                    // the recreate, completeStatus is true and this call is skipped.
                    if(!completeStatus) createLoadingDialog(width);
                } else{
                    Log.d("more", "ChartActivity, onCreate, StepChart");
                    mChartBase = new StepChart(this);
                }
                break;
            case Sleep:
                //첫번째 진입시 된다.
                if(!bool_sleepimage_flag) {
                    Intent intent_sleep = new Intent(ChartActivity.this, SleepImageActivity.class);
                    startActivity(intent_sleep);
                    bool_sleepimage_flag = true;
                    mEditor.putBoolean("bool_sleep_flag", bool_sleepimage_flag);
                    mEditor.commit();
                }
                Log.d("more", "ChartActivity, onCreate, Sleep");
                setContentView(R.layout.chart_sleep);
                if (isGroup) {
                    Log.d("more", "ChartActivity, onCreate, GroupSleepChart");
                    mChartBase = new GroupSleepChart(this);
                    if(!completeStatus) createLoadingDialog(width);
                } else{
                    Log.d("more", "ChartActivity, onCreate, SleepChart");
                    mChartBase = new SleepChart(this);
                }
                break;
            case HeartrateOnce:
                Log.d("more", "ChartActivity, onCreate, HeartrateOnce");
                setContentView(R.layout.chart_heartrateonce);
                if (isGroup) {
                    Log.d("more", "ChartActivity, onCreate, GroupOnceHeartrateChart");
                    mChartBase = new GroupOnceHeartrateChart(this, Utils.getMaxHeartrate(age));
                    if(!completeStatus) createLoadingDialog(width);
                } else {
                    Log.d("more", "ChartActivity, onCreate, OnceHeartrateChart");
                    mChartBase = new OnceHeartrateChart(this, Utils.getMaxHeartrate(age));
                }
                break;
            case HeartrateDaily:
                Log.d("more", "ChartActivity, onCreate, HeartrateDaily");
                setContentView(R.layout.chart_heartratedynamic);
                // The three dynamic heart-rate types share one layout and one class; chartType
                // tells DynamicHeartrateChart which data set to show.
                mChartBase = new DynamicHeartrateChart(this, chartType, Utils.getMaxHeartrate(age));
                break;
            case HeartrateSport:
                Log.d("more", "ChartActivity, onCreate, HeartrateSport");
                setContentView(R.layout.chart_heartratedynamic);
                mChartBase = new DynamicHeartrateChart(this, chartType, Utils.getMaxHeartrate(age));
                break;
            case HeartrateTraining:
                Log.d("more", "ChartActivity, onCreate, HeartrateTraining");
                setContentView(R.layout.chart_heartratedynamic);
                mChartBase = new DynamicHeartrateChart(this, chartType, Utils.getMaxHeartrate(age));
                break;
            case Pressure:
                Log.d("more", "ChartActivity, onCreate, Pressure");
                setContentView(R.layout.chart_bloodpressure);
                if (isGroup) {
                    Log.d("more", "ChartActivity, onCreate, GroupPressureChart");
                    mChartBase = new GroupPressureChart(this);
                } else{
                    Log.d("more", "ChartActivity, onCreate, PressureChart");
                    mChartBase = new PressureChart(this);
                }
                break;
            case Oxygen:
                Log.d("more", "ChartActivity, onCreate, Oxygen");
                setContentView(R.layout.chart_bloodoxygen);
                if (isGroup) {
                    Log.d("more", "ChartActivity, onCreate, GroupOxygenChart");
                    mChartBase = new GroupOxygenChart(this);
                } else{
                    Log.d("more", "ChartActivity, onCreate, OxygenChart");
                    mChartBase = new OxygenChart(this);
                }
                break;
        }

        // Every chart layout must contain this button, since a null result would fail at
        // setOnClickListener.
        btn_chattitle_questionmark = (Button)findViewById(R.id.btn_chattitle_questionmark);
        btn_chattitle_questionmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("more", "ChartActivity, onCreate, btn_chattitle_questionmark, onClick");
                // Sends an implicit broadcast rather than starting an activity; the action string
                // is the only link to whatever receiver handles it.
                Intent intent = new Intent("ACTION_TO_QALISTACTIVITY");
                sendBroadcast(intent);
            }
        });

        // Paired with the unregister in onDestroy, so events still arrive while the screen is
        // paused and the subscriber is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("more", "ChartActivity, onResume");
    }

    @Override
    protected void onPause() {
        Log.d("more", "ChartActivity, onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // destory releases the view bindings and the DeviceHelper link; nulling the field makes a
        // later onActivityResult return early.
        if (mChartBase != null) {
            mChartBase.destory();
            mChartBase = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("more", "ChartActivity, onActivityResult");
        try{
            if (mChartBase == null)
                return;

            // Request code 100 carries a serializable Date for an IDay chart, and 101 carries a
            // date string for an IRecord chart. A chart implementing neither interface, or a null
            // intent, throws inside the try and is only logged.
            if (100 == requestCode) {
                if (resultCode == RESULT_OK) {
                    Date date = (Date) intent.getSerializableExtra("date");
                    IDay iDay = (IDay) mChartBase;
                    iDay.setDate(date, false);
                }
            } else if (101 == requestCode) {
                if (resultCode == RESULT_OK) {
                    String date = intent.getStringExtra("date");
                    IRecord iRecord = (IRecord) mChartBase;
                    iRecord.setRecord(date);
                }
            }
        }catch (Exception e){
            Log.e("ChartActivity", "error=" + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // The chart gets the first chance at a back press; when it returns true, the activity
        // stays open.
        final boolean didHandle = mChartBase.onBackPress();
        if (!didHandle)
            super.onBackPressed();
    }

    private void newAlertDialog(String errorNoconnection, String title, String ok, String cancel) {
        new AlertDialog.Builder(this)
                .setMessage(errorNoconnection)
                .show();
    }

    private void createLoadingDialog(int width) {
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        View view = View.inflate(this, R.layout.dialog_loading, null);
        loadingDialog.setView(view);
        // A square dialog of 85 percent of the width, multiplied before dividing to keep integer
        // precision: a width of 1080 gives 918.
        loadingDialog.setProperty(0,0, width*85/100, width*85/100);
        // With both cancel paths turned off, the dialog can be closed only by the dismiss in the
        // event handler.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Receives plain String events on the main thread; only "ChartActivityRecreate" is acted on,
     * and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fragmentUserinfoEventBus(String event) {
        switch (event) {
            case "ChartActivityRecreate":
                Log.d("more", "ChartActivity, ChartActivityRecreate");
                loadingDialog.dismiss();
                // Writing the flag into the current intent before recreate lets the rebuilt
                // onCreate read it as complete and skip the loading dialog.
                getIntent().putExtra(DB_UPDATE_COMPLETED, true);
                recreate();
                break;
        }
    }
}
