/*
 * Lets the user choose a start and an end time for do-not-disturb, displayed as HH:mm text and
 * kept in two string fields. On creation it broadcasts a query action, and its receiver fills both
 * text views and both fields from the reply's extras. Tapping either row opens a 24-hour
 * TimePickerDialog seeded with the current clock time, and the chosen time overwrites the matching
 * field and text. On destruction it unregisters the receiver, broadcasts the two current strings
 * under a return action, then broadcasts the query action again.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalvavo.gofit.R;

import java.util.Calendar;

public class DonotdisturbActivity extends Activity {

    /**
     * Tappable rows that open the start and end pickers, bound in onCreate once the layout is set.
     */
    LinearLayout layout_donotdisturb_startclick,layout_donotdisturb_endclick;
    TextView tv_donotdisturb_starttime,tv_donotdisturb_endtime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donotdisturb);

        // findViewById only finds these views after setContentView has inflated the layout, so
        // these lookups must stay below it.
        layout_donotdisturb_startclick = findViewById(R.id.layout_donotdisturb_startclick);
        layout_donotdisturb_endclick = findViewById(R.id.layout_donotdisturb_endclick);
        tv_donotdisturb_starttime=findViewById(R.id.tv_donotdisturb_starttime);
        tv_donotdisturb_endtime=findViewById(R.id.tv_donotdisturb_endtime);

        //查询勿打扰时间
        Intent setIntent=new Intent("ACTION_To_QueryDonotdisturbTime");
        sendBroadcast(setIntent);


        // The clock is read on every tap, so the dialog opens at the current time, not at the
        // stored start time.
        layout_donotdisturb_startclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();//获取日期对象
                int hour = c.get(Calendar.HOUR_OF_DAY);    //获取当前的小时数
                int minute = c.get(Calendar.MINUTE);      //获取当前的分钟数

                final TimePickerDialog Dialog;     //时间选择器对话框

                //创建一个TimePickerDialog实例，并把它显示出来
                //第一个参数this:表示在当前Activity中显示
                //第二个参数是接口：表示选中事件
                //第三个参数hour:表示小时默认值(初始值)
                //第四个参数minute:表示默认值(初始值)
                //第五个参数true:表示以24小时显示
                Dialog = new TimePickerDialog(DonotdisturbActivity.this,

                        //动态监听设置开始的时间
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                // Each part is zero-padded to two digits: hour 7, minute 5 gives
                                // "07:05"; hour 9, minute 30 gives "09:30"; hour 14, minute 3
                                // gives "14:03". The four branches cover every combination, so the
                                // last condition is always true when reached.
                                if(hour<10&&minute<10){
                                    strStartTime="0"+hour+":"+"0"+minute;
                                }else if(hour<10&&minute>=10){
                                    strStartTime="0"+hour+":"+minute;
                                }else if(hour>=10&&minute<10){
                                    strStartTime=hour+":"+"0"+minute;
                                }else
                                if(hour>=10&&minute>=10){
                                    strStartTime=hour+":"+minute;
                                }
                                // Only the shown text and strStartTime change here; nothing is
                                // broadcast until onDestroy.
                                tv_donotdisturb_starttime.setText(strStartTime);
                            }
                        },
                        hour, minute, true);
                Dialog.show();
            }
        });

        // Same flow as the start row, but the result goes to strEndTime and the end text view.
        layout_donotdisturb_endclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();//获取日期对象
                int hour = c.get(Calendar.HOUR_OF_DAY);    //获取当前的小时数
                int minute = c.get(Calendar.MINUTE);      //获取当前的分钟数

                TimePickerDialog Dialog;     //时间选择器对话框

                //创建一个TimePickerDialog实例，并把它显示出来
                //第一个参数this:表示在当前Activity中显示
                //第二个参数是接口：表示选中事件
                //第三个参数hour:表示小时默认值(初始值)
                //第四个参数minute:表示默认值(初始值)
                //第五个参数true:表示以24小时显示
                Dialog = new TimePickerDialog(DonotdisturbActivity.this,

                        //动态监听设置结束的时间
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                if(hour<10&&minute<10){
                                    strEndTime="0"+hour+":"+"0"+minute;
                                }else if(hour<10&&minute>=10){
                                    strEndTime="0"+hour+":"+minute;
                                }else if(hour>=10&&minute<10){
                                    strEndTime=hour+":"+"0"+minute;
                                }else
                                if(hour>=10&&minute>=10){
                                    strEndTime=hour+":"+minute;
                                }
                                tv_donotdisturb_endtime.setText(strEndTime);
                            }
                        },
                        hour, minute, true);

                Dialog.show();
            }
        });
        //注册广播
        registerReceiver(setContinueReceiver, setContinueIntentFilter());
    }


    /**
     * Shared by both picker listeners, the receiver and onDestroy. They hold whatever the last
     * reply or pick wrote, and onDestroy sends them out as they stand.
     */
    String strStartTime="", strEndTime="";

    /**
     * Acts only on the query-reply action. It copies both extras into the text views and the
     * fields, so a later pick replaces one value while the other keeps the reply's value.
     */
    private final  BroadcastReceiver setContinueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //查询勿打扰时间返回
            if ("ACTION_To_QueryReturnDonotdisturbTime".equals(intent.getAction())) {
                String starttime = intent.getStringExtra("KEY_To_QueryRetuenDonotdisturbStartTime");
                String endtime = intent.getStringExtra("KEY_To_QueryRetuenDonotdisturbEndTime");

                tv_donotdisturb_starttime.setText(starttime);
                tv_donotdisturb_endtime.setText(endtime);
                strStartTime=starttime;
                strEndTime=endtime;
                Log.e("TAG","---->StartTime: "+starttime+"--EndTime:"+endtime);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed before the broadcasts below, so this activity never handles a
        // reply to the follow-up query.
        unregisterReceiver(setContinueReceiver);
        //返回设置的勿打扰时间
        Intent mIntent=new Intent("ACTION_To_ReturnDonotdisturbTime");
        mIntent.putExtra("KEY_To_ReturnDonotdisturbStartTime",strStartTime);
        mIntent.putExtra("KEY_To_ReturnDonotdisturbEndTime",strEndTime);
        sendBroadcast(mIntent);
        //重新查询勿打扰时间
        Intent setIntent=new Intent("ACTION_To_QueryDonotdisturbTime");
        sendBroadcast(setIntent);
    }

    //动作过滤
    private static IntentFilter setContinueIntentFilter(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_To_QueryReturnDonotdisturbTime");
        return intentFilter;
    }
}
