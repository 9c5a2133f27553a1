/*
 * Lets the user pick a start and an end for the exercise effective time, shown as HH:mm text and
 * kept in two string fields. On creation it broadcasts a query action, and its receiver copies the
 * reply's start and end extras into both text views and fields. Each row opens a 24-hour
 * TimePickerDialog seeded with the current time, and the chosen value replaces the matching field
 * and text. On destruction it unregisters the receiver, broadcasts the current pair under a return
 * action and then re-sends the query.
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

public class EffectiveActivity extends Activity {

    /**
     * Clickable rows bound in onCreate; each opens one of the two pickers.
     */
    LinearLayout layout_effective_startclick,layout_effective_endclick;
    TextView tv_effective_starttime,tv_effective_endtime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effective);

        // These lookups rely on setContentView having inflated the layout first, so they must stay
        // below it.
        layout_effective_startclick = findViewById(R.id.layout_effective_startclick);
        layout_effective_endclick = findViewById(R.id.layout_effective_endclick);
        tv_effective_starttime=findViewById(R.id.tv_effective_starttime);
        tv_effective_endtime=findViewById(R.id.tv_effective_endtime);

        //查询运动有效时间
        Intent setIntent=new Intent("ACTION_To_QueryEffectiveTime");
        sendBroadcast(setIntent);


        // The current clock time is read on each tap, so the picker never starts from the saved
        // start value.
        layout_effective_startclick.setOnClickListener(new View.OnClickListener() {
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
                Dialog = new TimePickerDialog(EffectiveActivity.this,

                        //动态监听设置开始的时间
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                // Pads hour and minute to two digits: 8 and 4 give "08:04", 8 and
                                // 45 give "08:45", 20 and 6 give "20:06", 20 and 45 give "20:45".
                                // One branch always matches, so the final condition is always true
                                // when reached.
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
                                // Only the text and strStartTime are updated; the value leaves
                                // this activity only in onDestroy.
                                tv_effective_starttime.setText(strStartTime);
                            }
                        },
                        hour, minute, true);
                Dialog.show();
            }
        });

        // Mirrors the start row, but writes strEndTime and the end text view.
        layout_effective_endclick.setOnClickListener(new View.OnClickListener() {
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
                Dialog = new TimePickerDialog(EffectiveActivity.this,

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
                                tv_effective_endtime.setText(strEndTime);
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
     * Written by both pickers and by the receiver and read by onDestroy, so whichever wrote last
     * decides what is broadcast.
     */
    String strStartTime="", strEndTime="";

    /**
     * Acts only on the query-reply action and overwrites both fields at once, so a reply that
     * arrives after a pick replaces the picked value.
     */
    private final  BroadcastReceiver setContinueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //查询运动有效时间返回
            if ("ACTION_To_QueryReturnEffectiveTime".equals(intent.getAction())) {
                String starttime = intent.getStringExtra("KEY_To_QueryRetuenEffectiveStartTime");
                String endtime = intent.getStringExtra("KEY_To_QueryRetuenEffectiveEndTime");

                tv_effective_starttime.setText(starttime);
                tv_effective_endtime.setText(endtime);
                strStartTime=starttime;
                strEndTime=endtime;
                Log.e("TAG","---->StartTime: "+starttime+"--EndTime:"+endtime);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first means the reply to the re-query below never reaches this destroyed
        // activity.
        unregisterReceiver(setContinueReceiver);
        //返回设置的运动有效时间
        Intent mIntent=new Intent("ACTION_To_ReturnEffectiveTime");
        mIntent.putExtra("KEY_To_ReturnEffectiveStartTime",strStartTime);
        mIntent.putExtra("KEY_To_ReturnEffectiveEndTime",strEndTime);
        sendBroadcast(mIntent);
        //重新查询运动有效时间
        Intent setIntent=new Intent("ACTION_To_QueryEffectiveTime");
        sendBroadcast(setIntent);
    }

    //动作过滤
    private static IntentFilter setContinueIntentFilter(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_To_QueryReturnEffectiveTime");
        return intentFilter;
    }
}
