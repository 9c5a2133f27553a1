/*
 * Shows three alarm slots, each with a time label and an on/off button, and keeps their times and
 * switch states in the "shar_gofit" preferences so they survive restarts. onCreate loads the
 * stored values, paints the buttons and labels, and attaches two handlers per slot: a row click
 * that opens a 24-hour TimePickerDialog, and a button click that flips the switch. Every change is
 * committed to preferences and announced as an ACTION_To_ClockTime_N broadcast. That broadcast
 * always carries both the slot's time string and its switch flag, so a listener gets the slot's
 * full state from any one message. A receiver registered for the activity's lifetime records a
 * band face type string that arrives by broadcast.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvavo.gofit.R;

import java.util.Calendar;

public class ClockActivity extends Activity {

    /**
     * One editor shared by every handler, and each write is followed by commit(). In the time-set
     * callbacks the commit happens before the broadcast; in the switch handlers the broadcast goes
     * out first.
     */
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    /**
     * Views are grouped by slot number: suffix N in each group belongs to the same slot and pairs
     * with the preference keys str_Clock_AlarmN_key and str_Clock_SwitchN_key.
     */
    Button btn_clock_time_switch1,btn_clock_time_switch2,btn_clock_time_switch3;
    LinearLayout layout_clocl_click1,layout_clocl_click2,layout_clocl_click3;
    TextView tv_clocl_time1,tv_clocl_time2,tv_clocl_time3;

    int intTime;
    private TimePickerDialog timePickerDialog;
    private TimePickerDialog.OnTimeSetListener onTimeSetListener;
    private TextView textview;

    /**
     * Kept as a final field so the same instance passed to registerReceiver in onCreate is the one
     * handed to unregisterReceiver in onDestroy.
     */
    private final BroadcastReceiver setContinueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, and the check also keeps the extra from being
            // read for any other intent. A missing extra makes getStringExtra return null, so
            // strBandFaceType can become null here.
            if ("ACTION_To_RetuenBandFaceType".equals(intent.getAction())) {
                strBandFaceType = intent.getStringExtra("KEY_To_RetueBandFaceType");
                Log.e("TAG","BandFaceActivity---->strBandFaceType: "+strBandFaceType);
            }
        }
    };
    /**
     * Builds the filter used at registration; adding another action here also needs a matching
     * branch in onReceive.
     */
    private static IntentFilter setContinueIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_To_RetuenBandFaceType");
        return intentFilter;
    }


    /**
     * Times are held as "H:MM" text, with the hour unpadded and the minute padded to two digits,
     * e.g. 7:05 or 13:30. The empty initial values are replaced in onCreate before any view shows
     * them.
     */
    String strClockTime_1 ="",strClockTime_2 ="" ,strClockTime_3 ="";
    /**
     * Latest value from the receiver; starts empty and is overwritten each time the action
     * arrives.
     */
    String strBandFaceType="";
    /**
     * In-memory mirror of each slot's switch. The button handlers flip and persist it, and the
     * time-set callbacks read it to report the current on/off state alongside a new time.
     */
    boolean bool_switch_1 = false,bool_switch_2=false,bool_switch_3 = false;

    /**
     * Order matters here: the layout must be set before findViewById, and preferences must be read
     * before the labels and buttons are painted.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        mSharedPreferences = getSharedPreferences("shar_gofit", Context.MODE_PRIVATE);
        // Obtained once and reused by all handlers; puts take effect only when commit() is called.
        mEditor = mSharedPreferences.edit();
        btn_clock_time_switch1 = (Button) findViewById(R.id.btn_clock_time_switch1);
        btn_clock_time_switch2 = (Button) findViewById(R.id.btn_clock_time_switch2);
        btn_clock_time_switch3 = (Button) findViewById(R.id.btn_clock_time_switch3);
        tv_clocl_time1 = (TextView) findViewById(R.id.tv_clocl_time1);
        tv_clocl_time2 = (TextView) findViewById(R.id.tv_clocl_time2);
        tv_clocl_time3 = (TextView) findViewById(R.id.tv_clocl_time3);
        layout_clocl_click1 = (LinearLayout) findViewById(R.id.layout_clocl_click1);
        layout_clocl_click2 = (LinearLayout) findViewById(R.id.layout_clocl_click2);
        layout_clocl_click3 = (LinearLayout) findViewById(R.id.layout_clocl_click3);

        // "00:00" is the default for a slot that has never been set. The dialog never writes that
        // exact text, because the hour is not padded and midnight is stored as "0:00". The
        // row-click handlers can therefore use "00:00" to detect a never-set slot.
        strClockTime_1 = mSharedPreferences.getString("str_Clock_Alarm1_key","00:00");
        strClockTime_2 = mSharedPreferences.getString("str_Clock_Alarm2_key","00:00");
        strClockTime_3 = mSharedPreferences.getString("str_Clock_Alarm3_key","00:00");
        // Switches default to off, so a fresh install shows three off buttons.
        bool_switch_1  = mSharedPreferences.getBoolean("str_Clock_Switch1_key",false);
        bool_switch_2  = mSharedPreferences.getBoolean("str_Clock_Switch2_key",false);
        bool_switch_3  = mSharedPreferences.getBoolean("str_Clock_Switch3_key",false);
        // Read with default 0 when the key is absent.
        intTime = mSharedPreferences.getInt("str_SetTime_key",0);


        // Buttons show their state only through the background drawable, btn_open for on and
        // btn_off for off. The click handlers swap the same two resources, so the picture and the
        // flag stay in step.
        if (bool_switch_1) {
            btn_clock_time_switch1.setBackgroundResource(R.drawable.btn_open);
        }else {
            btn_clock_time_switch1.setBackgroundResource(R.drawable.btn_off);
        }
        tv_clocl_time1.setText(strClockTime_1);

        if (bool_switch_2) {
            btn_clock_time_switch2.setBackgroundResource(R.drawable.btn_open);
        }else {
            btn_clock_time_switch2.setBackgroundResource(R.drawable.btn_off);
        }
        tv_clocl_time2.setText(strClockTime_2);


        if (bool_switch_3) {
            btn_clock_time_switch3.setBackgroundResource(R.drawable.btn_open);
        }else {
            btn_clock_time_switch3.setBackgroundResource(R.drawable.btn_off);
        }
        tv_clocl_time3.setText(strClockTime_3);

        layout_clocl_click1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the committed value instead of using strClockTime_1, so the dialog
                // starts from what is stored in preferences.
                strClockTime_1 = mSharedPreferences.getString("str_Clock_Alarm1_key","00:00");
                // For a never-set slot the picker opens at 0:00. Otherwise the stored text is
                // parsed so the picker opens at the saved time.
                if (strClockTime_1.equals("00:00")) {
                    Calendar calendar = Calendar.getInstance(); //如果不指定时区，获取当前时区下的日历
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);

                    // The last argument true gives a 24-hour picker, so hourOfDay arrives as 0..23
                    // and matches the unpadded hour that is stored.
                    TimePickerDialog dialog = new TimePickerDialog(ClockActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Only the minute is zero-padded: hour 9 with minute 5 gives "9:05",
                            // and hour 9 with minute 30 gives "9:30". Both branches update the
                            // label and preferences the same way; only the format differs.
                            if (minute <10) {
                                strClockTime_1  = hourOfDay +":"+"0"+minute;
                                tv_clocl_time1.setText(strClockTime_1);
                                mEditor.putString("str_Clock_Alarm1_key",strClockTime_1);
                                mEditor.commit();
                            }else {
                                strClockTime_1  = hourOfDay +":"+minute;
                                tv_clocl_time1.setText(strClockTime_1);
                                mEditor.putString("str_Clock_Alarm1_key",strClockTime_1);
                                mEditor.commit();
                            }
                            // Sent after the commit, carrying the new time with the switch flag
                            // unchanged, so a time edit alone never turns the alarm on or off.
                            Intent i = new Intent("ACTION_To_ClockTime_1");
                            i.putExtra("str_Clock_Alarm1_flag_key",bool_switch_1);
                            i.putExtra("KEY_To_ClockTime_1", strClockTime_1);
                            sendBroadcast(i);

                        }
                    }, 0, 0, true);

                    dialog.show();
                }else {
                    // Expects the "H:MM" form that onTimeSet writes: "7:05" splits to ["7","05"]
                    // and parses to 7 and 5. Text without a colon or with non-digits would throw
                    // here.
                    String[] time= strClockTime_1.split(":");
                    int   myHour = Integer.parseInt(time[0]);
                    int   myMinute = Integer.parseInt(time[1]);
                    Calendar calendar = Calendar.getInstance(); //如果不指定时区，获取当前时区下的日历
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);

                    // Same callback as the never-set branch; only the picker's starting hour and
                    // minute differ.
                    TimePickerDialog dialog = new TimePickerDialog(ClockActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            if (minute <10) {
                                strClockTime_1  = hourOfDay +":"+"0"+minute;
                                tv_clocl_time1.setText(strClockTime_1);
                                mEditor.putString("str_Clock_Alarm1_key",strClockTime_1);
                                mEditor.commit();
                            }else {
                                strClockTime_1  = hourOfDay +":"+minute;
                                tv_clocl_time1.setText(strClockTime_1);
                                mEditor.putString("str_Clock_Alarm1_key",strClockTime_1);
                                mEditor.commit();
                            }
                            Intent i = new Intent("ACTION_To_ClockTime_1");
                            i.putExtra("str_Clock_Alarm1_flag_key", bool_switch_1);
                            i.putExtra("KEY_To_ClockTime_1", strClockTime_1);
                            sendBroadcast(i);
                        }
                    }, myHour, myMinute, true);

                    dialog.show();
                }

            }
        });

        // Toggles slot 1. It broadcasts the new flag (the opposite of bool_switch_1) with the
        // in-memory time, then repaints the button and updates the flag. If no time was ever set,
        // the time sent is the "00:00" loaded in onCreate.
        btn_clock_time_switch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bool_switch_1) {
                    Intent i = new Intent("ACTION_To_ClockTime_1");
                    i.putExtra("str_Clock_Alarm1_flag_key", true);
                    i.putExtra("KEY_To_ClockTime_1", strClockTime_1);
                    sendBroadcast(i);
                    btn_clock_time_switch1.setBackgroundResource(R.drawable.btn_open);
                    bool_switch_1 = true;
                    Log.e("TAG","1-----strClockTime_1>"+strClockTime_1);
                }else {
                    Intent i = new Intent("ACTION_To_ClockTime_1");
                    i.putExtra("str_Clock_Alarm1_flag_key", false);
                    i.putExtra("KEY_To_ClockTime_1", strClockTime_1);
                    sendBroadcast(i);
                    btn_clock_time_switch1.setBackgroundResource(R.drawable.btn_off);
                    bool_switch_1 = false;
                }

                // Persisted after either branch, so the next onCreate restores whichever state was
                // last shown.
                mEditor.putBoolean("str_Clock_Switch1_key",bool_switch_1);
                mEditor.commit();

            }
        });



        // Slot 2 repeats slot 1 step for step, with keys, views and action names ending in 2. A
        // change to one slot's flow has to be copied to the other two.
        layout_clocl_click2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same committed-value lookup as slot 1, against str_Clock_Alarm2_key.
                strClockTime_2 = mSharedPreferences.getString("str_Clock_Alarm2_key","00:00");
                if (strClockTime_2.equals("00:00")) {
                    Calendar calendar = Calendar.getInstance(); //如果不指定时区，获取当前时区下的日历
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);

                    TimePickerDialog dialog = new TimePickerDialog(ClockActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            if (minute <10) {
                                strClockTime_2  = hourOfDay +":"+"0"+minute;
                                tv_clocl_time2.setText(strClockTime_2);
                                mEditor.putString("str_Clock_Alarm2_key",strClockTime_2);
                                mEditor.commit();
                            }else {
                                strClockTime_2  = hourOfDay +":"+minute;
                                tv_clocl_time2.setText(strClockTime_2);
                                mEditor.putString("str_Clock_Alarm2_key",strClockTime_2);
                                mEditor.commit();
                            }
                            Intent i = new Intent("ACTION_To_ClockTime_2");
                            i.putExtra("str_Clock_Alarm2_flag_key",bool_switch_2);
                            i.putExtra("KEY_To_ClockTime_2", strClockTime_2);
                            sendBroadcast(i);

                        }
                    }, 0, 0, true);

                    dialog.show();
                }else {
                    String[] time= strClockTime_2.split(":");
                    int   myHour = Integer.parseInt(time[0]);
                    int   myMinute = Integer.parseInt(time[1]);
                    Calendar calendar = Calendar.getInstance(); //如果不指定时区，获取当前时区下的日历
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);

                    TimePickerDialog dialog = new TimePickerDialog(ClockActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            if (minute <10) {
                                strClockTime_2  = hourOfDay +":"+"0"+minute;
                                tv_clocl_time2.setText(strClockTime_2);
                                mEditor.putString("str_Clock_Alarm2_key",strClockTime_2);
                                mEditor.commit();
                            }else {
                                strClockTime_2  = hourOfDay +":"+minute;
                                tv_clocl_time2.setText(strClockTime_2);
                                mEditor.putString("str_Clock_Alarm2_key",strClockTime_2);
                                mEditor.commit();
                            }
                            Intent i = new Intent("ACTION_To_ClockTime_2");
                            i.putExtra("str_Clock_Alarm2_flag_key", bool_switch_2);
                            i.putExtra("KEY_To_ClockTime_2", strClockTime_2);
                            sendBroadcast(i);
                        }
                    }, myHour, myMinute, true);

                    dialog.show();
                }


            }
        });

        // Slot 2 toggle: same sequence as slot 1, using str_Clock_Switch2_key and
        // ACTION_To_ClockTime_2.
        btn_clock_time_switch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bool_switch_2) {
                    Intent i = new Intent("ACTION_To_ClockTime_2");
                    i.putExtra("str_Clock_Alarm2_flag_key", true);
                    i.putExtra("KEY_To_ClockTime_2", strClockTime_2);
                    sendBroadcast(i);
                    btn_clock_time_switch2.setBackgroundResource(R.drawable.btn_open);
                    bool_switch_2 = true;
                    Log.e("TAG","1-----strClockTime_2>"+strClockTime_2);
                }else {
                    Intent i = new Intent("ACTION_To_ClockTime_2");
                    i.putExtra("str_Clock_Alarm2_flag_key", false);
                    i.putExtra("KEY_To_ClockTime_2", strClockTime_2);
                    sendBroadcast(i);
                    btn_clock_time_switch2.setBackgroundResource(R.drawable.btn_off);
                    bool_switch_2 = false;
                }

                mEditor.putBoolean("str_Clock_Switch2_key",bool_switch_2);
                mEditor.commit();

            }
        });


        // Slot 3 time editor, identical to slots 1 and 2 but using str_Clock_Alarm3_key,
        // tv_clocl_time3 and ACTION_To_ClockTime_3.
        layout_clocl_click3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strClockTime_3 = mSharedPreferences.getString("str_Clock_Alarm3_key","00:00");
                if (strClockTime_3.equals("00:00")) {
                    Calendar calendar = Calendar.getInstance(); //如果不指定时区，获取当前时区下的日历
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);

                    TimePickerDialog dialog = new TimePickerDialog(ClockActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            if (minute <10) {
                                strClockTime_3  = hourOfDay +":"+"0"+minute;
                                tv_clocl_time3.setText(strClockTime_3);
                                mEditor.putString("str_Clock_Alarm3_key",strClockTime_3);
                                mEditor.commit();
                            }else {
                                strClockTime_3  = hourOfDay +":"+minute;
                                tv_clocl_time3.setText(strClockTime_3);
                                mEditor.putString("str_Clock_Alarm3_key",strClockTime_3);
                                mEditor.commit();
                            }
                            Intent i = new Intent("ACTION_To_ClockTime_3");
                            i.putExtra("str_Clock_Alarm3_flag_key",bool_switch_3);
                            i.putExtra("KEY_To_ClockTime_3", strClockTime_3);
                            sendBroadcast(i);
                        }
                    }, 0, 0, true);

                    dialog.show();
                }else {
                    String[] time= strClockTime_3.split(":");
                    int   myHour = Integer.parseInt(time[0]);
                    int   myMinute = Integer.parseInt(time[1]);
                    Calendar calendar = Calendar.getInstance(); //如果不指定时区，获取当前时区下的日历
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);

                    TimePickerDialog dialog = new TimePickerDialog(ClockActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            if (minute <10) {
                                strClockTime_3  = hourOfDay +":"+"0"+minute;
                                tv_clocl_time3.setText(strClockTime_3);
                                mEditor.putString("str_Clock_Alarm3_key",strClockTime_3);
                                mEditor.commit();
                            }else {
                                strClockTime_3  = hourOfDay +":"+minute;
                                tv_clocl_time3.setText(strClockTime_3);
                                mEditor.putString("str_Clock_Alarm3_key",strClockTime_3);
                                mEditor.commit();
                            }
                            Intent i = new Intent("ACTION_To_ClockTime_3");
                            i.putExtra("str_Clock_Alarm3_flag_key", bool_switch_3);
                            i.putExtra("KEY_To_ClockTime_3", strClockTime_3);
                            sendBroadcast(i);
                        }
                    }, myHour, myMinute, true);

                    dialog.show();
                }

            }
        });

        // Slot 3 toggle; unlike slots 1 and 2 it writes no log line, but otherwise the flow
        // matches.
        btn_clock_time_switch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bool_switch_3) {
                    Intent i = new Intent("ACTION_To_ClockTime_3");
                    i.putExtra("str_Clock_Alarm3_flag_key", true);
                    i.putExtra("KEY_To_ClockTime_3", strClockTime_3);
                    sendBroadcast(i);
                    btn_clock_time_switch3.setBackgroundResource(R.drawable.btn_open);
                    bool_switch_3 = true;
                }else {
                    Intent i = new Intent("ACTION_To_ClockTime_3");
                    i.putExtra("str_Clock_Alarm3_flag_key", false);
                    i.putExtra("KEY_To_ClockTime_3", strClockTime_3);
                    sendBroadcast(i);
                    btn_clock_time_switch3.setBackgroundResource(R.drawable.btn_off);
                    bool_switch_3 = false;
                }
                // Committed whichever way the switch went.
                mEditor.putBoolean("str_Clock_Switch3_key",bool_switch_3);
                mEditor.commit();

            }
        });



        // Registered last in onCreate, after every view and handler exists; it pairs with the
        // unregister in onDestroy.
        registerReceiver(setContinueReceiver, setContinueIntentFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. This call therefore relies on the registration at the end of onCreate having
        // run.
        unregisterReceiver(setContinueReceiver);
    }
}
