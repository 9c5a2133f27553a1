/*
 * Shows the band's latest steps, sleep, heart rate, blood pressure and oxygen readings on one
 * page, and refreshes them from broadcasts. onCreateView fills the views from strings saved in the
 * shar_gofit preferences. It also wires every tile to one click listener that opens ChartActivity
 * with a chart type, and registers a receiver that onDestroyView unregisters. The three measure
 * buttons broadcast start actions and show a blocking dialog whose stop button broadcasts the
 * matching stop action; pressure and oxygen results also stop the measurement and close that
 * dialog themselves. Each received reading is written back to the same preference keys, so the
 * next view created shows it again.
 */
package com.dalvavo.gofit.device;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.ChartActivity;
import com.dalvavo.gofit.charts.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Must stay attached to an activity for its whole view lifetime, because the button listeners,
 * dialogs and receiver all call getActivity() to send broadcasts, build dialogs or start the chart
 * page.
 */
public class FragmentHeartbeat extends Fragment {

    private Context mContext;
    private LayoutInflater myInflater;
    private View mView = null;
    /**
     * Preference file shared between reading and writing: the keys read in onCreateView are the
     * same ones the receiver commits, so this file is what carries readings across view
     * recreation.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Read once per onCreateView from str_BandMacName_key; mClickListener chooses the heart-rate
     * chart by substrings of it, so a changed band name is only seen after the view is rebuilt.
     */
    private String mDeviceName;
    /**
     * One editor reused by every receiver branch; each branch puts its own keys and then commits
     * synchronously before returning.
     */
    private SharedPreferences.Editor mEditor;

    TextView tv_main_stepsnum, tv_main_steps_updatetime, tv_main_distance, tv_main_calories, tv_main_minute;
    TextView tv_main_sleep_updatetime, tv_main_sleeptime, tv_main_light, tv_main_deep;
    TextView tv_main_heartnum,tv_main_heart_updatetime,tv_main_pressurenum,tv_main_pressure_updatetime;
    TextView tv_main_xygennum,tv_main_xygen_updatetime;
    Button btn_main_heart,btn_main_pressure;
    Button btn_main_oxygen;
    /**
     * Holds the most recently created pressure or oxygen dialog so that a returned result can
     * close it; heartDialog does not store its dialog here, so only its own stop button closes it.
     */
    AlertDialog about_dialog;
    /**
     * Built non-cancelable once per view; the pressure and oxygen result branches dismiss it.
     */
    ProgressDialog mProgressDialog;
    private String Lowest_Rate = "";
    private String Verage_Rate = "";
    private String Highest_Rate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("more", "FragmentHeartbeat, onCreateView");
        Utils.myDebug("FragmentHeartbeat.java R.layout.fragment_main");
        myInflater = inflater;
        // Inflated with no parent, so layout parameters that would come from the container are not
        // applied to the root view.
        mView = myInflater.inflate(R.layout.fragment_main, null);

        mContext = getActivity().getApplicationContext();
        // Same file and keys the receiver writes to, so values committed while an earlier view was
        // alive are shown again here.
        mSharedPreferences = getActivity().getSharedPreferences("shar_gofit", Context.MODE_PRIVATE);
        mDeviceName = mSharedPreferences.getString("str_BandMacName_key", "");
        mEditor = mSharedPreferences.edit();

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getResources().getString(R.string.measurement));
        mProgressDialog.setCancelable(false);

        // The stored distance is already in kilometres, converted by parseDistance before saving,
        // so it is shown here without further conversion.
        String str_StepsNum = mSharedPreferences.getString("str_StepsNum_key", "");
        String str_Distance = mSharedPreferences.getString("str_Distance_key", "");
        String str_Calories = mSharedPreferences.getString("str_Calories_key", "");
        String str_UpdateTime = mSharedPreferences.getString("str_UpdateTime_key", "");

        // Sleep values are stored as already formatted hour and minute text, not as raw minute
        // counts, and are shown as they are.
        String str_TotalSleepNum = mSharedPreferences.getString("str_TotalSleepNum_key", "");
        String str_DeepSleepNum = mSharedPreferences.getString("str_DeepSleepNum_key", "");
        String str_LightSleepNum = mSharedPreferences.getString("str_LightSleepNum_key", "");
        String str_SleepUpdateTim = mSharedPreferences.getString("str_SleepUpdateTim_key", "");

        String str_HeartUpdateTime = mSharedPreferences.getString("str_HeartUpdateTime_key", "");
        String str_Heart = mSharedPreferences.getString("str_Heart_key", "");

        String str_PressureTime = mSharedPreferences.getString("str_PressureTime_key", "");
        String str_Pressure = mSharedPreferences.getString("str_Pressure_key", "");

        String str_OxygenTime = mSharedPreferences.getString("str_OxygenTime_key", "");
        String str_Oxygen = mSharedPreferences.getString("str_Oxygen_key", "");

        //Chart buttons
        mView.findViewById(R.id.step1).setOnClickListener(mClickListener);
        mView.findViewById(R.id.step2).setOnClickListener(mClickListener);
        mView.findViewById(R.id.step3).setOnClickListener(mClickListener);
        mView.findViewById(R.id.step4).setOnClickListener(mClickListener);
        mView.findViewById(R.id.step5).setOnClickListener(mClickListener);
        mView.findViewById(R.id.step6).setOnClickListener(mClickListener);
        mView.findViewById(R.id.step7).setOnClickListener(mClickListener);

        // Every chart tile and value view shares mClickListener, which picks the chart from the
        // view id; an id wired here must also appear in its switch or the click does nothing.
        mView.findViewById(R.id.sleep1).setOnClickListener(mClickListener);
        mView.findViewById(R.id.sleep2).setOnClickListener(mClickListener);
        mView.findViewById(R.id.sleep3).setOnClickListener(mClickListener);
        mView.findViewById(R.id.sleep4).setOnClickListener(mClickListener);

        mView.findViewById(R.id.oxygen1).setOnClickListener(mClickListener);
        mView.findViewById(R.id.oxygen2).setOnClickListener(mClickListener);
        mView.findViewById(R.id.oxygen3).setOnClickListener(mClickListener);
        mView.findViewById(R.id.oxygen4).setOnClickListener(mClickListener);
        mView.findViewById(R.id.oxygen5).setOnClickListener(mClickListener);
        mView.findViewById(R.id.oxygen6).setOnClickListener(mClickListener);

        mView.findViewById(R.id.pressure1).setOnClickListener(mClickListener);
        mView.findViewById(R.id.pressure2).setOnClickListener(mClickListener);
        mView.findViewById(R.id.pressure3).setOnClickListener(mClickListener);
        mView.findViewById(R.id.pressure4).setOnClickListener(mClickListener);
        mView.findViewById(R.id.pressure5).setOnClickListener(mClickListener);
        mView.findViewById(R.id.pressure6).setOnClickListener(mClickListener);
        mView.findViewById(R.id.pressure7).setOnClickListener(mClickListener);
        mView.findViewById(R.id.pressure8).setOnClickListener(mClickListener);
        mView.findViewById(R.id.pressure9).setOnClickListener(mClickListener);

        mView.findViewById(R.id.heartrate1).setOnClickListener(mClickListener);
        mView.findViewById(R.id.heartrate2).setOnClickListener(mClickListener);
        mView.findViewById(R.id.heartrate3).setOnClickListener(mClickListener);
        mView.findViewById(R.id.heartrate4).setOnClickListener(mClickListener);
        mView.findViewById(R.id.heartrate5).setOnClickListener(mClickListener);
        mView.findViewById(R.id.heartrate6).setOnClickListener(mClickListener);
        mView.findViewById(R.id.heartrate7).setOnClickListener(mClickListener);
        mView.findViewById(R.id.heartrate8).setOnClickListener(mClickListener);
        mView.findViewById(R.id.heartrate9).setOnClickListener(mClickListener);

        tv_main_stepsnum = (TextView) mView.findViewById(R.id.tv_main_stepsnum);
        tv_main_steps_updatetime = (TextView) mView.findViewById(R.id.tv_main_steps_updatetime);
        tv_main_distance = (TextView) mView.findViewById(R.id.tv_main_distance);
        tv_main_calories = (TextView) mView.findViewById(R.id.tv_main_calories);
        tv_main_minute = (TextView) mView.findViewById(R.id.tv_main_minute);

        tv_main_sleep_updatetime = (TextView) mView.findViewById(R.id.tv_main_sleep_updatetime);
        tv_main_sleeptime = (TextView) mView.findViewById(R.id.tv_main_sleeptime);
        tv_main_deep = (TextView) mView.findViewById(R.id.tv_main_deep);
        tv_main_light = (TextView) mView.findViewById(R.id.tv_main_light);

        //心跳率 - 血压 - 氧气
        btn_main_heart = (Button) mView.findViewById(R.id.btn_main_heart);
        btn_main_pressure = (Button) mView.findViewById(R.id.btn_main_pressure);
        btn_main_oxygen = (Button) mView.findViewById(R.id.btn_main_oxygen);

        tv_main_heartnum = (TextView) mView.findViewById(R.id.tv_main_heartnum);
        tv_main_heart_updatetime = (TextView) mView.findViewById(R.id.tv_main_heart_updatetime);

        tv_main_pressurenum = (TextView) mView.findViewById(R.id.tv_main_pressurenum);
        tv_main_pressure_updatetime = (TextView) mView.findViewById(R.id.tv_main_pressure_updatetime);

        tv_main_xygennum = (TextView) mView.findViewById(R.id.tv_main_xygennum);
        tv_main_xygen_updatetime = (TextView) mView.findViewById(R.id.tv_main_xygen_updatetime);

        // Units are appended as resource strings after the stored text, e.g. a stored distance of
        // 3.8 is shown as 3.8 followed by the kilometers string.
        tv_main_stepsnum.setText(str_StepsNum);
        tv_main_distance.setText((str_Distance)+ getResources().getString(R.string.kilometers));
        tv_main_calories.setText((str_Calories)+ getResources().getString(R.string.calories));
        tv_main_steps_updatetime.setText(str_UpdateTime);

        tv_main_sleeptime.setText(str_TotalSleepNum);
        // A tab separates the label resource from the stored duration text.
        tv_main_deep.setText(getResources().getString(R.string.sleep_restful) + "\t" + str_DeepSleepNum);
        tv_main_light.setText(getResources().getString(R.string.sleep_light) + "\t" + str_LightSleepNum);
        tv_main_sleep_updatetime.setText(str_SleepUpdateTim);

        tv_main_heartnum.setText(str_Heart+ getResources().getString(R.string.time_minute));
        tv_main_heart_updatetime.setText(str_HeartUpdateTime);

        tv_main_pressurenum.setText(str_Pressure);
        tv_main_pressure_updatetime.setText(str_PressureTime);

        // Oxygen is shown as a percentage by appending a percent sign, e.g. 97 becomes 97%.
        tv_main_xygennum.setText(str_Oxygen + "%");
        tv_main_xygen_updatetime.setText(str_OxygenTime);

        // The oxygen number view gets no listener, so only its update time opens the oxygen chart
        // among the value views.
        tv_main_xygen_updatetime.setOnClickListener(mClickListener);
        tv_main_stepsnum.setOnClickListener(mClickListener);
        tv_main_steps_updatetime.setOnClickListener(mClickListener);
        tv_main_distance.setOnClickListener(mClickListener);
        tv_main_calories.setOnClickListener(mClickListener);
        tv_main_minute.setOnClickListener(mClickListener);

        tv_main_sleep_updatetime.setOnClickListener(mClickListener);
        tv_main_sleeptime.setOnClickListener(mClickListener);
        tv_main_light.setOnClickListener(mClickListener);
        tv_main_deep.setOnClickListener(mClickListener);

        tv_main_pressure_updatetime.setOnClickListener(mClickListener);
        tv_main_pressurenum.setOnClickListener(mClickListener);

        tv_main_heart_updatetime.setOnClickListener(mClickListener);
        tv_main_heartnum.setOnClickListener(mClickListener);

        // Each measure button has its own listener with its own flag, starting true, so the first
        // click on a fresh view always starts a measurement.
        btn_main_heart.setOnClickListener(new View.OnClickListener() {
            boolean flag = true;

            @Override
            public void onClick(View view) {
                // Starts when this listener has not started yet or when the label was set back to
                // START by the dialog's stop button; any other click only sets flag to true, so
                // the click after that starts again.
                if (flag || "START".contentEquals(btn_main_heart.getText())) {
                    // The start is a plain broadcast with no extras; the matching stop broadcast
                    // is sent from heartDialog's stop button.
                    Intent intent = new Intent("ACTION_To_StartHeartType");
                    getActivity().sendBroadcast(intent);
                    flag = false;
                    btn_main_heart.setBackgroundResource(R.drawable.btn_start_stop_h);
                    btn_main_heart.setText("STOP");

                    // The dialog cannot be cancelled, so the user leaves it only through its stop
                    // button, which also resets this button's label and background.
                    heartDialog();
                } else {
                    flag = true;
                }
            }
        });


        // Same start logic as the heart button; in addition, a pressure result arriving through
        // the receiver resets this button and closes the dialog without the user pressing stop.
        btn_main_pressure.setOnClickListener(new View.OnClickListener() {
            boolean flag = true;

            @Override
            public void onClick(View view) {
                if (flag || "START".contentEquals(btn_main_pressure.getText())) {
                    Intent intent = new Intent("ACTION_To_StartPressureType");
                    getActivity().sendBroadcast(intent);
                    btn_main_pressure.setBackgroundResource(R.drawable.btn_start_stop_h);
                    btn_main_pressure.setText("STOP");
                    flag = false;
                    pressureDialog();
                } else {
                    flag = true;
                }
            }
        });


        // Same start logic again; an oxygen result arriving through the receiver resets this
        // button and closes its dialog as well.
        btn_main_oxygen.setOnClickListener(new View.OnClickListener() {
            boolean flag = true;

            @Override
            public void onClick(View view) {
                if (flag || "START".contentEquals(btn_main_oxygen.getText())) {
                    Intent intent = new Intent("ACTION_To_StartOxygenType");
                    getActivity().sendBroadcast(intent);
                    flag = false;
                    btn_main_oxygen.setBackgroundResource(R.drawable.btn_start_stop_h);
                    btn_main_oxygen.setText("STOP");
                    oxygenDialog();
                } else {
                    flag = true;
                }
            }
        });


        // Registered here and unregistered in onDestroyView, so the receiver only runs while the
        // text views it writes to exist.
        getActivity().registerReceiver(setContinueReceiver, setContinueIntentFilter());
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Must pair with the registration in onCreateView, since unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(setContinueReceiver);
        super.onDestroyView();
    }

    /**
     * Dialog
     */

    private void heartDialog() {
        // The positive button is the only way out of this dialog; it broadcasts the heart stop
        // action and restores the START look, which lets the button's listener start a new
        // measurement.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.str_heartdialog_messange)).setPositiveButton(getResources().getString(R.string.stop), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                Intent intent = new Intent("ACTION_To_StopHeartType");
                getActivity().sendBroadcast(intent);
                btn_main_heart.setBackgroundResource(R.drawable.btn_start_stop);
                btn_main_heart.setText("START");
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Stored in about_dialog so a returned pressure reading can dismiss it; its stop button does
     * the same stop broadcast and button reset that the receiver's pressure branch does.
     */
    private void pressureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.str_pressuredialog_messange)).setPositiveButton(getResources().getString(R.string.stop), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                Intent intent = new Intent("ACTION_To_StopPressureType");
                getActivity().sendBroadcast(intent);
                btn_main_pressure.setBackgroundResource(R.drawable.btn_start_stop);
                btn_main_pressure.setText("START");
            }
        });
        builder.setCancelable(false);
        about_dialog = builder.create();
        about_dialog.show();
    }

    /**
     * Shares about_dialog with pressureDialog, so creating one replaces the reference to the other
     * and a result only closes the last one created.
     */
    private void oxygenDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.str_oxygendialog_messange)).setPositiveButton(getResources().getString(R.string.stop), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                Intent intent = new Intent("ACTION_To_StopOxygenType");
                getActivity().sendBroadcast(intent);
                btn_main_oxygen.setBackgroundResource(R.drawable.btn_start_stop);
                btn_main_oxygen.setText("START");
            }
        });
        builder.setCancelable(false);
        about_dialog = builder.create();
        about_dialog.show();
    }

    /**
     * Converts a whole number of metres to kilometres as text, e.g. 3800 gives 3.8 and 250 gives
     * 0.25; input that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    private String DistancetoKm(String data) {
        double result = (Integer.parseInt(data)) / 1000.0;
        return result + "";
    }

    /**
     * Turns that exception into null so the steps branch can skip its whole update when the
     * distance field is not a number.
     */
    private String parseDistance(String data) {
        try {
            return DistancetoKm(data);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Splits on dashes and reads the first two fields as deep and light minutes, e.g. 95-130 gives
     * {95, 130}; null input, fewer than two fields or a non-integer field gives null, and fields
     * after the second are ignored.
     */
    private static int[] parseSleepMinutes(String data) {
        if (data == null) {
            return null;
        }
        String[] parts = data.split("-");
        if (parts.length < 2) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The OK handler is empty because an AlertDialog button already closes the dialog; the dialog
     * only shows a message.
     */
    private void connectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.str_main_connectiondialog))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Maps each tile and value view id to one chart type and opens ChartActivity; an id not listed
     * matches no case and the click does nothing.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.step1:
                case R.id.step2:
                case R.id.step3:
                case R.id.step4:
                case R.id.step5:
                case R.id.step6:
                case R.id.step7:
                case R.id.tv_main_stepsnum:
                case R.id.tv_main_steps_updatetime:
                case R.id.tv_main_distance:
                case R.id.tv_main_calories:
                case R.id.tv_main_minute:
                    Utils.myDebug("FragmentHeartbeat.java OnClickListener() 2");
                    toChartPage(ChartActivity.ChartType.Step);
                    break;
                case R.id.sleep1:
                case R.id.sleep2:
                case R.id.sleep3:
                case R.id.sleep4:
                case R.id.tv_main_sleep_updatetime:
                case R.id.tv_main_sleeptime:
                case R.id.tv_main_light:
                case R.id.tv_main_deep:
                    Utils.myDebug("FragmentHeartbeat.java OnClickListener() 1");
                    toChartPage(ChartActivity.ChartType.Sleep);
                    break;
                case R.id.oxygen1:
                case R.id.oxygen2:
                case R.id.oxygen3:
                case R.id.oxygen4:
                case R.id.oxygen5:
                case R.id.oxygen6:
                case R.id.tv_main_xygen_updatetime:
                    Utils.myDebug("FragmentHeartbeat.java OnClickListener() 3");
                    toChartPage(ChartActivity.ChartType.Oxygen);
                    break;
                case R.id.pressure1:
                case R.id.pressure2:
                case R.id.pressure3:
                case R.id.pressure4:
                case R.id.pressure5:
                case R.id.pressure6:
                case R.id.pressure7:
                case R.id.pressure8:
                case R.id.pressure9:
                case R.id.tv_main_pressure_updatetime:
                case R.id.tv_main_pressurenum:
                    Utils.myDebug("FragmentHeartbeat.java OnClickListener() 4");
                    toChartPage(ChartActivity.ChartType.Pressure);
                    break;
                case R.id.heartrate1:
                case R.id.heartrate2:
                case R.id.heartrate3:
                case R.id.heartrate4:
                case R.id.heartrate5:
                case R.id.heartrate6:
                case R.id.heartrate7:
                case R.id.heartrate8:
                case R.id.heartrate9:
                case R.id.tv_main_heart_updatetime:
                case R.id.tv_main_heartnum:
                    // Matching is case-sensitive substring search and the first group that matches
                    // wins, e.g. a name containing F-601 opens the daily chart, one containing
                    // F601 without the dash opens the sport chart, and a name matching no group
                    // opens nothing.
                    Utils.myDebug("FragmentHeartbeat.java OnClickListener() 4");
                    // The heart rate chart type depends on the band model
                    if (mDeviceName.contains("F-601") ||
                            mDeviceName.contains("f602") ||
                            mDeviceName.contains("F-602") ||
                            mDeviceName.contains("M28") ||
                            mDeviceName.contains("m28") ||
                            mDeviceName.contains("Y7") ||
                            mDeviceName.contains("Y 7") ||
                            mDeviceName.contains("H19")) {
                        toChartPage(ChartActivity.ChartType.HeartrateDaily);
                    } else if (mDeviceName.contains("FIT751") ||
                            mDeviceName.contains("F601") ||
                            mDeviceName.contains("F602") ||
                            mDeviceName.contains("F603")) {
                        toChartPage(ChartActivity.ChartType.HeartrateSport);
                    } else if (mDeviceName.contains("f600")) {
                        toChartPage(ChartActivity.ChartType.HeartrateTraining);
                    } else if (mDeviceName.contains("f605")) {
                        // Lowercase only: a name containing F605 in capitals matches none of these
                        // checks and no chart opens.
                        toChartPage(ChartActivity.ChartType.HeartrateDaily);
                    }
                    break;
            }
        }
    };

    /**
     * Passes the enum constant's name, such as Sleep or HeartrateSport, as the string extra type
     * rather than the enum value itself.
     */
    private void toChartPage(ChartActivity.ChartType chartType) {
        Log.d("more", "FragmentHeartbeat, toChartPage");
        Intent intent = new Intent(getActivity(), ChartActivity.class);
        intent.putExtra("type", chartType.name());
        startActivity(intent);
    }

    /**
     * Broadcast Action
     */

    boolean flag = false;
    /**
     * Each holds the latest raw extra of one reading; its receiver branch overwrites it before
     * use, so it keeps the last payload received even when that payload was rejected.
     */
    String strSteps = "";
    String strSleeps = "";
    String strHeartRate = "";
    String strPressure = "";
    String strOxygen = "";

    /**
     * Handles the five actions listed in setContinueIntentFilter with independent if blocks; every
     * branch that accepts a reading stamps the current time, updates its views and commits value
     * and time together. It runs on the main thread, which is what allows it to touch views
     * directly.
     */
    private final BroadcastReceiver setContinueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Utils.myDebug("FragmentHeartbeat setContinueReceiver action=" + action.toString());

            //Steps
            if ("ACTION_To_STEPS".equals(action)) {
                // Timestamp pattern is year/month/day/hour:minute:second in the device's default
                // time zone; every branch builds the same pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
                String str_Updatetime = sdf.format(new Date(System.currentTimeMillis()));
                strSteps = intent.getStringExtra("KEY_To_IMEI");
                // A null or empty payload leaves the steps views and saved values untouched.
                if (strSteps == null || strSteps.equals("")) {
                } else {
                    // Payload is steps-metres-calories, e.g. 5234-3800-150 shows 5234 steps, 3.8
                    // km and 150 calories; fewer than three fields or a non-integer distance skips
                    // the update.
                    final String[] parts = strSteps.split("-");
                    Log.e("TAG", "strSteps---->" + strSteps);
                    final String str_Distance = parts.length >= 3 ? parseDistance(parts[1]) : null;
                    if (str_Distance != null) {
                        tv_main_stepsnum.setText(parts[0]);
                        tv_main_distance.setText(str_Distance + getResources().getString(R.string.kilometers));
                        tv_main_calories.setText(parts[2] + getResources().getString(R.string.calories));
                        tv_main_steps_updatetime.setText(str_Updatetime);

                        // Distance is saved already in kilometres, which is why onCreateView shows
                        // it without converting it again.
                        mEditor.putString("str_StepsNum_key", parts[0]);
                        mEditor.putString("str_Distance_key", str_Distance);
                        mEditor.putString("str_Calories_key", parts[2]);
                        mEditor.putString("str_UpdateTime_key", str_Updatetime);
                        mEditor.commit();
                    }
                }
            }
            //Sleep
            if ("ACTION_To_SLEEPS".equals(action)) {
                strSleeps = intent.getStringExtra("KEY_To_SLEEPS");
                // A null result from parseSleepMinutes skips every sleep view and key; only the
                // raw payload is logged.
                final int[] sleepMinutes = parseSleepMinutes(strSleeps);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
                String str_SleepUpdateTim = sdf.format(new Date(System.currentTimeMillis()));
                if (sleepMinutes == null) {
                } else {
                    String strRestful = "";
                    String strLight = "";
                    String strSleeps1 = "";

                    int int_deep = sleepMinutes[0];
                    int int_light = sleepMinutes[1];
                    int int_sums = int_deep + int_light;

                    //RestfulSleep
                    if (int_deep > 60) {
                        int h = int_deep / 60;
                        int m = int_deep % 60;
                        strRestful = h + getResources().getString(R.string.hour) + m + getResources().getString(R.string.minute);
                    } else {
                        strRestful = int_deep + getResources().getString(R.string.minute);
                    }
                    tv_main_deep.setText(getResources().getString(R.string.sleep_restful) + "\t" + strRestful);
                    //LightSleep
                    if (int_light > 60) {
                        int h = int_light / 60;
                        int m = int_light % 60;
                        strLight = h + getResources().getString(R.string.hour) + m + getResources().getString(R.string.minute);
                    } else {
                        strLight = int_light + getResources().getString(R.string.minute);
                    }
                    tv_main_light.setText(getResources().getString(R.string.sleep_light) + "\t" + strLight);
                    //sum
                    if (int_sums > 60) {
                        int h = int_sums / 60;
                        int m = int_sums % 60;
                        strSleeps1 = h + getResources().getString(R.string.hour) + m + getResources().getString(R.string.minute);
                    } else {
                        strSleeps1 = int_sums + getResources().getString(R.string.minute);
                    }
                    tv_main_sleeptime.setText(strSleeps1);


                    tv_main_sleep_updatetime.setText(str_SleepUpdateTim);
                    // Saved as the formatted text, which onCreateView shows as is on the next
                    // view.
                    mEditor.putString("str_TotalSleepNum_key", strSleeps1);
                    mEditor.putString("str_DeepSleepNum_key", strRestful);
                    mEditor.putString("str_LightSleepNum_key", strLight);
                    mEditor.putString("str_SleepUpdateTim_key", str_SleepUpdateTim);
                    mEditor.commit();
                }

                Log.e("TAG", "strSleeps: " + strSleeps);

            }

            if ("ACTION_To_ReturnHeartRate".equals(action)) {
                Utils.myDebug("FragmentHeartbeat.java BroadcastReceiver setContinueReceiver-> ACTION_To_ReturnHeartRate");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
                String str_HeartUpdateTime = sdf.format(new Date(System.currentTimeMillis()));
                // Unlike steps and sleep, this payload is not checked or parsed; it is shown with
                // the time_minute string appended and saved as received.
                strHeartRate = intent.getStringExtra("KEY_To_ReturnHeartRate");
                Log.e("TAG", "strHeartRate: " + strHeartRate);
                tv_main_heartnum.setText(strHeartRate+ getResources().getString(R.string.time_minute));

                tv_main_heart_updatetime.setText(str_HeartUpdateTime);
                mEditor.putString("str_Heart_key", "" + strHeartRate);
                mEditor.putString("str_HeartUpdateTime_key", str_HeartUpdateTime);
                mEditor.commit();

            }
            if ("ACTION_To_ReturnPressure".equals(action)) {
                // A result ends the measurement from this side: the stop action is broadcast and
                // the button reset, just as the dialog's stop button would do, before the value is
                // shown and saved.
                mProgressDialog.dismiss();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
                String str_PressureTime = sdf.format(new Date(System.currentTimeMillis()));
                strPressure = intent.getStringExtra("KEY_To_ReturnPressure");
                Log.e("TAG", "strHeartRate: " + strPressure);

                Intent intent1 = new Intent("ACTION_To_StopPressureType");
                getActivity().sendBroadcast(intent1);
                // Sets the fragment-level flag, not the per-button flags held by the measure
                // button listeners.
                flag = true;
                btn_main_pressure.setBackgroundResource(R.drawable.btn_start_stop);
                btn_main_pressure.setText("START");

                tv_main_pressurenum.setText(strPressure);

                tv_main_pressure_updatetime.setText(str_PressureTime);
                mEditor.putString("str_Pressure_key", "" + strPressure);
                mEditor.putString("str_PressureTime_key", str_PressureTime);
                mEditor.commit();
                // about_dialog is null until a pressure or oxygen dialog has been created;
                // otherwise this closes whichever of the two was created last.
                if (about_dialog != null) {
                    about_dialog.dismiss();
                }
            }
            // Mirrors the pressure branch for oxygen; the reading gets a percent sign on screen
            // but is saved without it.
            if ("ACTION_To_ReturnOxygen".equals(action)) {
                mProgressDialog.dismiss();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss");
                String str_OxygenTime = sdf.format(new Date(System.currentTimeMillis()));
                strOxygen = intent.getStringExtra("KEY_To_ReturnOxygen");
                Log.e("TAG", "strHeartRate: " + strOxygen);
                Intent intent1 = new Intent("ACTION_To_StopOxygenType");
                getActivity().sendBroadcast(intent1);
                flag = true;
                btn_main_oxygen.setBackgroundResource(R.drawable.btn_start_stop);
                btn_main_oxygen.setText("START");
                tv_main_xygennum.setText((strOxygen)+"" + "%");

                tv_main_xygen_updatetime.setText(str_OxygenTime);
                mEditor.putString("str_Oxygen_key", "" + strOxygen);
                mEditor.putString("str_OxygenTime_key", str_OxygenTime);
                mEditor.commit();
                if (about_dialog != null) {
                    about_dialog.dismiss();
                }
            }
            Utils.myDebug("FragmentHeartbeat setContinueReceiver 10");
        }
    };


    /**
     * Broadcast Action Filter
     */

    private static IntentFilter setContinueIntentFilter() {
        // Lists exactly the actions that onReceive tests for; an action handled there must also be
        // added here or it is never delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_To_STEPS");
        filter.addAction("ACTION_To_SLEEPS");
        filter.addAction("ACTION_To_ReturnHeartRate");
        filter.addAction("ACTION_To_ReturnPressure");
        filter.addAction("ACTION_To_ReturnOxygen");
        return filter;
    }
}
