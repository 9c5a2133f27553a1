/*
 * Background service that starts the device helper and keeps a one-second clock. On a start
 * command, if DeviceHelper has no instance yet, it loads shared prefs, binds itself as the
 * MessageHelper and starts the helper's task with the encrypted API key and user number. When a
 * band MAC address is stored, that address is set as the bound device. The MessageHelper getters
 * feed the helper values from the same prefs, encrypting the ones that identify the user. It also
 * runs a Handler loop that refreshes the date fields each second, goes to the foreground on
 * Android O and later, and stops when "closeService" is posted on EventBus.
 */
package com.dalvavo.gofit.device;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.Utils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Check17Service extends Service implements DeviceHelper.MessageHelper {
    private SharedPreferences mSharedPreferences;
    /**
     * The message "what" code for the clock tick.
     */
    public static final int UPDATE_TIME = 8;

    private Handler handler = new Handler();
    public int mYear;//获取年
    public int mMonth;//获取月份
    public int mDay;//获取日
    /**
     * Static so other classes can read the latest tick's time without a reference to the service.
     */
    public static int mHour;//获取小时
    public static int mMinute;//获取分钟
    public static int mSecond;//获取秒
    public int mMSecond;//毫秒
    public int mDayOfWeek = 0;


    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, once per service instance.
        EventBus.getDefault().register(this);
        Log.d("more", "Check17Service, onCreate");

        //服務創立，只執行一次，用於只需要運行一次的程式碼
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Null means clients cannot bind.
        return null;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind for later binds.
        return true;
    }

    @Override
    public String getApiKey() {
        String com = encryptionapi.Encryptionresult("YOUR_API_KEY");
        return com;
    }

    @Override
    public int getAge() {
        // The stored value is used as a birth year and subtracted from the current year; a stored
        // 0 or less returns 0. mSharedPreferences is assigned only in onStartCommand's init
        // branch.
        int age = mSharedPreferences.getInt("str_UserInfo_Birthday_Index_key", 0);
        if (age > 0) {
            Calendar mCalendar = Calendar.getInstance();  //获得一个日历的实例
            int year = mCalendar.get(Calendar.YEAR);
            age = year - age;
            return age;
        }
        return 0;
    }

    @Override
    public String getUserNumger() {
        // Returns null when no number is saved; otherwise returns the encrypted number.
        String com = mSharedPreferences.getString("str_UserNumeber_key", null);
        Utils.myDebug("getUserNumger  str_UserNumeber_key ori---->" + com);
        if (com != null) {
            com = encryptionapi.Encryptionresult(com);
            Utils.myDebug("str_UserNumeber_key ---->" + com);
            return com;
        } else
            return null;
    }

    @Override
    public String getUserId_2() {
        // Same as getUserNumger but for the "str_UserID_key" preference.
        String com = mSharedPreferences.getString("str_UserID_key", null);
        Utils.myDebug("getUserId ori---->" + com);
        if (com != null) {
            com = encryptionapi.Encryptionresult(com);
            Utils.myDebug("getUserId ---->" + com);
            return com;
        } else
            return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("more", "Check17Service, onStartCommand");

        // Initialization runs only while DeviceHelper has no static instance; later start commands
        // only restart the clock and the foreground notification.
        if (DeviceHelper.getInstance() == null) {
            Utils.myDebug("Check17Service getInstance() == null then init start...");
            // Must be assigned before startTask, because getUserNumger on the next line reads it.
            mSharedPreferences = getSharedPreferences("shar_gofit", MODE_PRIVATE);
            DeviceHelper.bind(this);
            DeviceHelper.getInstance().startTask(this, getApiKey(), getUserNumger());
            strBandMacAddress = mSharedPreferences.getString("str_BandMacAdress_key", "");
            strBandMacName = mSharedPreferences.getString("str_BandMacName_key", "");
            // An empty address means no device has been bound yet, so none is set.
            if (strBandMacAddress.length() != 0) {
                DeviceHelper.getInstance().setBindDevice(strBandMacAddress);
            }
        }
        // Removing before sending keeps exactly one pending tick, even across repeated start
        // commands.
        myHandler.removeMessages(UPDATE_TIME);
        myHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification(R.drawable.appicon_service, getString(R.string.app_name),
                    System.currentTimeMillis());

            Intent notificationIntent = new Intent(this, DeviceActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            // Notification id 273 marks this service's foreground notification.
            startForeground(273, notification);
        }

        // START_STICKY makes the system recreate the service after it is killed, calling
        // onStartCommand with a null intent.
        return Service.START_STICKY;
    }


    //更新时间的Handler
    Handler myHandler = new Handler() {
        //          根据更新类型执行相应操作
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TIME) {
                getDateTime();
                // Reschedules itself, so the tick repeats every second until onDestroy removes it.
                myHandler.removeMessages(UPDATE_TIME);
                myHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
            }
        }
    };


    // get current date time with calendar()
    public void getDateTime() {
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, so January is 0; mDayOfWeek runs from 1 (Sunday) to 7
        // (Saturday).
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mHour = cal.get(Calendar.HOUR_OF_DAY);
        mMinute = cal.get(Calendar.MINUTE);
        mSecond = cal.get(Calendar.SECOND);
        mMSecond = cal.get(Calendar.MILLISECOND);
        mDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
    }


    String strBandMacName = "";
    String strBandMacAddress = "";

    @Override
    public void onDestroy() {
        Log.d("more", "Check17Service, onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        myHandler.removeMessages(UPDATE_TIME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void check17ServiceEventBus(String msg) {
        // Any other string is ignored. stopSelf leads to onDestroy, which unregisters from
        // EventBus and stops the clock.
        if (msg.equals("closeService")) {
            Log.d("more", "Check17Service, closeService");
            stopSelf();
        }
    }
}
