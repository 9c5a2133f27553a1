/*
 * Runs the main screen after sign-in: a four-tab FragmentTabHost switched by custom buttons, the
 * band's connection state, and a broadcast hub that turns requests from other screens into
 * CRPBleConnection commands and answers with broadcasts. onCreate reads the "shar_gofit"
 * preferences, asks DeviceHelper to bind the saved band, builds the tabs, registers the receiver
 * and call listener, and starts Check17Service. A "stateChange" broadcast reaching state 2 runs
 * testSet, which pushes settings and starts syncs. onResume starts DeviceHelper's task and, one
 * second later, reloads the profile and refills local step, sleep and heart-rate history through
 * async tasks that report back to the *_taskFinish callbacks.
 */
package com.dalvavo.gofit.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.Announcement;
import com.dalvavo.gofit.charts.ChartActivity;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.EXUtils;
import com.dalvavo.gofit.charts.SleepChart;
import com.dalvavo.gofit.charts.SummaryFragment;
import com.dalvavo.gofit.charts.Utils;
import com.dalvavo.gofit.charts.gofitapi.DataExercise;
import com.dalvavo.gofit.charts.gofitapi.DataHeartrate;
import com.dalvavo.gofit.charts.gofitapi.DataSleep;
import com.dalvavo.gofit.charts.gofitapi.GetExerciseByUser;
import com.dalvavo.gofit.charts.gofitapi.GetHeartrateByUser;
import com.dalvavo.gofit.charts.gofitapi.GetSleepByUser;
import com.dalvavo.gofit.charts.gofitapi.MyLocation;
import com.dalvavo.gofit.device.config.SeventeenGoFitApplication;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberBloodPressureDataBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.scan.ScanActivity;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.bean.CRPAlarmClockInfo;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.caltenex.ble.conn.callback.CRPDeviceBatteryCallback;
import com.caltenex.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.caltenex.ble.conn.callback.CRPDeviceQuickViewCallback;
import com.caltenex.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
import com.caltenex.ble.conn.callback.CRPDeviceVersionCallback;
import com.caltenex.ble.conn.callback.CRPDeviceWatchFacesCallback;
import com.caltenex.ble.conn.listener.CRPCameraOperationListener;
import com.caltenex.ble.conn.listener.CRPPhoneOperationListener;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as DeviceHelper's MessageHelper, supplying api key, age, user number and user id, and as
 * the result sink for the three server fetch tasks, each of which gets this activity as its
 * connectionResult before execute.
 */
public class DeviceActivity extends AppCompatActivity implements DeviceHelper.MessageHelper, GetExerciseByUser.AsyncTaskResult<String>,
        GetSleepByUser.AsyncTaskResult<String>, GetHeartrateByUser.AsyncTaskResult<String> {

    /**
     * Message code for the reconnect loop in handler; each handled message asks DeviceHelper to
     * bind the saved band again and reposts itself 10000 ms later while reconnectCounter stays
     * above zero.
     */
    private final int MSG_RECONNECT = 100;
    /**
     * Remaining reconnect attempts; the handler takes one per pass, so a value of 3 allows three
     * more bind requests spaced ten seconds apart, and 0 stops the loop at the next message.
     */
    private int reconnectCounter = 0;
    /**
     * Action of the broadcast sent when the band's play button is pressed; CMDNAME is its extra
     * key and carries "pause" or "play".
     */
    public static final String SERVICECMD = "com.android.music.musicservicecommand";
    public static final String CMDNAME = "command";
    public static String ACTION_BLE_CMD = "ACTION_BLE_CMD";

    private SeventeenGoFitApplication application;

    Check17Service check17Service;
    /**
     * Fully qualified class name matched against running services in checkServiceRunning; it must
     * stay equal to Check17Service's real class name, or the check never matches and startService
     * re-sends the start intent on every onCreate.
     */
    String serviceName = "com.dalvavo.gofit.device.Check17Service";

    private static final String TAG = "DeviceActivity";
    /**
     * Filled by ButterKnife.bind in onCreate; it is the only view bound that way, every other view
     * here is looked up with findViewById.
     */
    @BindView(R.id.tv_connect_state)
    TextView tvConnectState;
    Button btn_main_pressure;
    Button btn_main_heart;
    Button btn_main_oxygen;
    Button btn_ble_connect_state;
    Button btn_tabfragment_steps;
    Button btn_tabfragment_systemhome;
    Button btn_tabfragment_alarm;
    Button btn_tabfragment_userinfo;

    RelativeLayout layout_tabfragment_steps, layout_tabfragment_systemhome,
            layout_tabfragment_userinfo, layout_tabfragment_alarm;

    /**
     * Start intent kept so this same instance can stop the service before starting it again; a new
     * activity instance begins with null here.
     */
    Intent intentService;

    /**
     * Current first-launch tooltip, kept so a visible one can be dismissed before another is
     * built.
     */
    private SimpleTooltip simpleTooltip;

    private FragmentTabHost mTabHost;

    /**
     * Last non-negative connection state set by updateConnectState: 1 connecting, 2 connected,
     * anything else shown as disconnected. onBackPressed reads 2 to send the app home instead of
     * finishing.
     */
    private int mState;
    /**
     * Saved band name; "F600" and "FIT751" get their own language table in onCreate and in the
     * language broadcast, and an empty name forces the disconnected text in updateConnectState.
     */
    String strBandMacName = "";
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Saved band MAC address; empty means no band, which skips the bind in onCreate and stops the
     * reconnect loop.
     */
    String strBandMacAddress = "";
    /**
     * Language index 0..3 chosen in onCreate from the device locale, and time-format index 0 or 1
     * read from preferences; testSet maps both to the bytes sent to the band.
     */
    int intLanguageType, intSetTimeType;
    /**
     * The last non-negative state as text, for example "2"; it is echoed back in the reply
     * broadcast when a band disconnect is requested.
     */
    String strReturnBandType = "";
    boolean bool_sendcommenct = false;
    /**
     * Read only in the tooltip dismiss handler: passStartActivity true skips the navigation once
     * and is then reset, and isSwitchSecond picks ScanActivity when true or QAHomeActivity when
     * false.
     */
    private boolean isSwitchSecond = true;
    private boolean passStartActivity = false;

    /**
     * api key.
     */
    public static String apikey;

    /**
     * User number.
     */
    public static String userNumber;

    /**
     * User Id.
     */
    public static String userId;

    // 是否是其他登入方式
    public static String isSignInFacebook = null;

    /**
     * Last created DeviceActivity, used as a Context by setTips, PromptAnimationBox and
     * MyLocation; onDestroy clears it only if it still points at the instance being destroyed.
     */
    public static Context context;

    /**
     * Null until updateConnectState sees state 2, and set back to null on a disconnect request;
     * the receiver drops band commands while it is null and the call listener checks it before
     * sending.
     */
    CRPBleConnection mBleConnection;

    /**
     * Kept so onDestroy can pass the same listener object with LISTEN_NONE to stop call-state
     * updates.
     */
    private MyPhoneStateListener MyListener;

    /**
     * Built as a field initializer on the main thread, so the no-argument Handler binds to the
     * main looper and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT:
                    // 重連環環相扣
                    if (reconnectCounter > 0 && strBandMacAddress.length() != 0 && !DeviceHelper.isDeviceConnect()) {
                        // Runs only while attempts remain, a band address is saved and
                        // DeviceHelper reports no connection; once connected, out of attempts, or
                        // with no saved address, the loop ends without reposting.
                        reconnectCounter--;
                        Utils.myDebug("reconnectCounter=" + reconnectCounter);
                        DeviceHelper.getInstance().setBindDevice(strBandMacAddress);
                        // Removing pending copies first keeps at most one reconnect message
                        // queued, so a second trigger cannot double the retry rate.
                        handler.removeMessages(MSG_RECONNECT);
                        handler.sendEmptyMessageDelayed(MSG_RECONNECT, 10000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Back first stops any DeviceHelper speech, then offers the press to the announcement tab when
     * it is current. If the fragment did not consume it, a connected state (2) brings up the home
     * screen so this activity stays alive in the background; any other state finishes it.
     */
    @Override
    public void onBackPressed() {

        if (DeviceHelper.tts != null) {
            DeviceHelper.tts.tts.stop();
        }

        // 判斷是否來自公告欄頁面
        if (mTabHost.getCurrentTabTag().equals("announce")) {
            Utils.myDebug("onBackPressed() 2");
            Announcement fragment = (Announcement) getSupportFragmentManager()
                    .findFragmentByTag("announce");
            // Announcement.onBackPress returning true means the fragment handled the press itself,
            // so nothing else happens.
            if (fragment.onBackPress()) {
                return;
            }
        }

        if (mState == 2) {
            Utils.myDebug("onBackPressed() 3");
            // 按一下返回鍵進入背景
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // CATEGORY_HOME with NEW_TASK starts the launcher; this activity is only paused, so
            // the receiver and the band connection it drives stay in place.
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Runs a fixed literal through encryptionapi.Encryptionresult on every call and stores the
     * result in the static apikey, which requestGetGroupMemberBloodPressureData and the delayed
     * profile fetch in onResume read later; onResume calls this before those reads happen.
     */
    @Override
    public String getApiKey() {
        // 進行加密動作
        String encryptResult = encryptionapi.Encryptionresult("YOUR_API_KEY");
        Utils.myDebug("apikey ready");
        Log.d("more", "DeviceActivity, getApiKey, encryptionapi");
        apikey = encryptResult;
        return encryptResult;
    }

    /**
     * Age is the current calendar year minus the value stored under
     * str_UserInfo_Birthday_Index_key: a stored Y-30 in year Y gives 30. A missing or zero value
     * returns 0, and month and day are not considered, so the result can be one higher than the
     * true age early in the year.
     */
    @Override
    public int getAge() {
        int age = 0;
        int intAge = mSharedPreferences.getInt("str_UserInfo_Birthday_Index_key", 0);
        if (intAge > 0) {
            Calendar calendar = Calendar.getInstance();
            int intCurrentAge = calendar.get(Calendar.YEAR);
            age = intCurrentAge - intAge;
        }

        return age;
    }

    /**
     * Returns null when str_UserNumeber_key is unset, leaving the static userNumber as it was;
     * otherwise returns the value from encryptionapi.Encryptionresult and also caches it in
     * userNumber, which GetUserInfoAsync is later given.
     */
    @Override
    public String getUserNumger() {
        Log.d("more", "DeviceActivity, getUserNumger");
        String userNumger = mSharedPreferences.getString("str_UserNumeber_key",
                null);
        // 進行加密動作
        Utils.myDebug("getUserNumger  str_UserNumeber_key ori---->" + userNumger);
        if (userNumger != null) {
            String encryptResult = encryptionapi.Encryptionresult(userNumger);
            Log.d("more", "DeviceActivity, str_UserNumeber_key: " + encryptResult);
            Utils.myDebug("str_UserNumeber_key ---->" + encryptResult);
            userNumber = encryptResult;
            return encryptResult;
        }
        return null;
    }

    /**
     * Same pattern for str_UserID_key, but the result goes into both the static userId and
     * DeviceHelper.mUserNumger, the user number that the three history fetches send; a missing id
     * returns null and leaves both unchanged.
     */
    @Override
    public String getUserId_2() {
        Log.d("more", "DeviceActivity, getUserId");
        String userId = mSharedPreferences.getString("str_UserID_key", null);
        Log.d("more", "DeviceActivity, getUserId, oriUserId: " + userId);

        // 進行加密動作
        Utils.myDebug("getUserId ori---->" + userId);
        if (userId != null) {
            String encryptResult = encryptionapi.Encryptionresult(userId);
            Log.d("more", "DeviceActivity, getUserId, encryptionapi, userId: " + encryptResult);
            Utils.myDebug("getUserId ---->" + encryptResult);
            // userId is static, so this writes the shared field seen by other classes, not a
            // per-instance copy.
            this.userId = encryptResult;
            DeviceHelper.mUserNumger = encryptResult;

            return encryptResult;
        }

        return null;
    }

    /**
     * Order matters here: the static context is set before setTips reads it, ButterKnife.bind runs
     * before tvConnectState is touched, and preferences load before the band address, language and
     * time format are read.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Application object, used as the Context for toasts raised from delayed callbacks.
        application = (SeventeenGoFitApplication) getApplication();

        DeviceActivity.context = this;

        setContentView(R.layout.activity_device);
        Utils.myDebug("DeviceActivity.java onCreate 1");
        mSharedPreferences = getSharedPreferences("shar_gofit",
                MODE_PRIVATE);

        ButterKnife.bind(this);
        // Shows disconnected by default, then the text of the last state kept in the static
        // Util.str_Connected, so a recreated activity starts with the state it last showed.
        tvConnectState.setText(getString(R.string.connect_state) + getString(R.string.state_disconnected));
        if (Util.str_Connected.length() > 0) {
            tvConnectState.setText(getString(R.string.connect_state) + Util.str_Connected);
        }
        Utils.myDebug("DeviceActivity.java onCreate: " + Util.str_Connected);
        // Hands this activity to DeviceHelper; onDestroy reverses it with DeviceHelper.unbind.
        DeviceHelper.bind(this);
        mEditor = mSharedPreferences.edit();
        // Starts as 0, so back finishes the activity until a connected state arrives.
        mState = 0;

        strBandMacAddress = mSharedPreferences.getString("str_BandMacAdress_key",
                "");

        strBandMacName = mSharedPreferences.getString("str_BandMacName_key", "");

        Utils.myDebug("DeviceActivity.java onCreate 1, strBandMacAddress="
                + strBandMacAddress);
        // Asks DeviceHelper to connect to the saved band when an address is saved and the helper
        // exists; with no saved address the app stays disconnected until a scan saves one.
        if (strBandMacAddress.length() != 0
                && DeviceHelper.getInstance() != null) {
            DeviceHelper.getInstance().setBindDevice(strBandMacAddress);
        }

        // Defaults of 0 apply when the keys are missing; the language value read here is replaced
        // just below from the locale.
        intSetTimeType = mSharedPreferences.getInt("str_SetTime_key", 0);
        intLanguageType = mSharedPreferences.getInt("str_SetLanguage_key", 0);

        // The locale's country decides the language index: TW gives 0 for bands named F600 or
        // FIT751 and 2 for other bands, CN gives 1, JP gives 3, anything else 0. Both letter cases
        // are accepted. For example a TW locale with a band named F600 stores 0, which testSet
        // sends as byte 0; any other band name stores 2, sent as byte 9.
        String currentCountry = Locale.getDefault().getCountry();
        Log.e("TAG", "語系---------->" + currentCountry);

        // 台灣地區
        if (currentCountry.equals("TW") || currentCountry.equals("tw")) {

            if (strBandMacName.equals("F600") || strBandMacName.equals("FIT751")) {
                intLanguageType = 0;
            } else {
                intLanguageType = 2;
            }

            // 中國大陸地區
        } else if (currentCountry.equals("CN") || currentCountry.equals("cn")) {

            intLanguageType = 1;

            // 日本地區
        } else if (currentCountry.equals("JP") || currentCountry.equals("jp")) {

            intLanguageType = 3;

            // 其他地區
        } else {

            intLanguageType = 0;
        }
        // The chosen index is written back with commit, so it replaces any stored choice every
        // time onCreate runs.
        mEditor.putInt("str_SetLanguage_key", intLanguageType);
        mEditor.commit();

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        btn_tabfragment_steps = (Button) findViewById(R.id.btn_tabfragment_steps);
        btn_tabfragment_systemhome = (Button) findViewById(R.id.btn_tabfragment_systemhome);
        btn_tabfragment_alarm = (Button) findViewById(R.id.btn_tabfragment_alarm);
        btn_tabfragment_userinfo = (Button) findViewById(R.id.btn_tabfragment_userinfo);

        btn_main_heart = (Button) findViewById(R.id.btn_main_heart);
        btn_main_pressure = (Button) findViewById(R.id.btn_main_pressure);
        btn_main_oxygen = (Button) findViewById(R.id.btn_main_oxygen);
        btn_ble_connect_state = (Button) findViewById(R.id.btn_ble_connect_state);

        layout_tabfragment_alarm = (RelativeLayout) findViewById(R.id.layout_tabfragment_alarm);
        layout_tabfragment_steps = (RelativeLayout) findViewById(R.id.layout_tabfragment_steps);
        layout_tabfragment_systemhome = (RelativeLayout) findViewById(R.id.layout_tabfragment_systemhome);
        layout_tabfragment_userinfo = (RelativeLayout) findViewById(R.id.layout_tabfragment_userinfo);

        // Tab fragments are placed in R.id.realtabcontent; the tab strip is hidden because the
        // button and layout listeners below switch tabs instead.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setVisibility(View.GONE);

        // The tags "heart", "sleep", "userinfo" and "announce" are the keys used with
        // setCurrentTabByTag and findFragmentByTag in the click handlers and onBackPressed;
        // renaming one means changing every use.
        TabHost.TabSpec tab1 = mTabHost.newTabSpec("heart").setIndicator("Heart");
        TabHost.TabSpec tab2 = mTabHost.newTabSpec("sleep").setIndicator("Sleep");
        TabHost.TabSpec tab3 = mTabHost.newTabSpec("userinfo").setIndicator("userinfo");
        TabHost.TabSpec tab4 = mTabHost.newTabSpec("announce").setIndicator("announce");
        // Tag to fragment: heart shows SummaryFragment, sleep shows FragmentSystemHome, userinfo
        // shows FragmentUserinfo and announce shows Announcement; the first tab added is the one
        // shown first.
        mTabHost.addTab(tab1, SummaryFragment.class, null);
        mTabHost.addTab(tab2, FragmentSystemHome.class, null);
        // 加入使用者資訊頁面
        mTabHost.addTab(tab3, FragmentUserinfo.class, null);
        // 加入公告欄頁面
        mTabHost.addTab(tab4, Announcement.class, null);

        mTabHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Opens QAListNewActivity with list type "1".
        btn_ble_connect_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("more", "DeviceActivity, btn_ble_connect_state, onClick");
                Intent intentQAList = new Intent(DeviceActivity.this, QAListNewActivity.class);
                intentQAList.putExtra("str_QAListType_Key", "1");
                startActivity(intentQAList);
            }
        });

        // Each tab has two listeners, one on its layout and one on its button, with the same body.
        // The visible tab change comes from mTabHost.setCurrentTabByTag, and the four background
        // calls mark the chosen button with its _h drawable and the other three with their _n
        // drawables.
        layout_tabfragment_steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                SummaryFragment fragment = (SummaryFragment) getSupportFragmentManager()
                        .findFragmentByTag("heart");
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();

                if (fragment != null) {
                    transaction.detach(fragment);
                }

                if (fragment == null) {
                    transaction.add(R.id.realtabcontent, new SummaryFragment(),
                            "steps");
                } else {
                    transaction.attach(fragment);
                }

                mTabHost.setCurrentTabByTag("heart");
                btn_tabfragment_steps.setBackgroundResource(R.drawable.tab_home_h);
                btn_tabfragment_systemhome.setBackgroundResource(R.drawable.tab_tewa_set_n);
                btn_tabfragment_userinfo.setBackgroundResource(R.drawable.tab_personal_information_n);
                btn_tabfragment_alarm.setBackgroundResource(R.drawable.btn_alarm_clock_n);

            }
        });


        // Same body as the steps layout listener; keep the two in step when editing either.
        btn_tabfragment_steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                SummaryFragment fragment = (SummaryFragment) getSupportFragmentManager()
                        .findFragmentByTag("heart");
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();

                if (fragment != null) {
                    transaction.detach(fragment);
                }

                if (fragment == null) {
                    transaction.add(R.id.realtabcontent, new SummaryFragment(),
                            "steps");
                } else {
                    transaction.attach(fragment);
                }

                mTabHost.setCurrentTabByTag("heart");
                btn_tabfragment_steps.setBackgroundResource(R.drawable.tab_home_h);
                btn_tabfragment_systemhome.setBackgroundResource(R.drawable.tab_tewa_set_n);
                btn_tabfragment_userinfo.setBackgroundResource(R.drawable.tab_personal_information_n);
                btn_tabfragment_alarm.setBackgroundResource(R.drawable.btn_alarm_clock_n);
            }
        });

        // Shows the "sleep" tab, FragmentSystemHome, and highlights the systemhome button.
        layout_tabfragment_systemhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentSystemHome fragment = (FragmentSystemHome) getSupportFragmentManager()
                        .findFragmentByTag("sleep");
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();

                if (fragment != null) {
                    transaction.detach(fragment);
                }

                if (fragment == null) {
                    transaction.add(R.id.realtabcontent,
                            new FragmentSystemHome(), "steps");
                } else {
                    transaction.attach(fragment);
                }

                mTabHost.setCurrentTabByTag("sleep");
                btn_tabfragment_steps.setBackgroundResource(R.drawable.tab_home_n);
                btn_tabfragment_systemhome.setBackgroundResource(R.drawable.tab_tewa_set_h);
                btn_tabfragment_userinfo.setBackgroundResource(R.drawable.tab_personal_information_n);
                btn_tabfragment_alarm.setBackgroundResource(R.drawable.btn_alarm_clock_n);
            }
        });

        // Button twin of the systemhome layout listener.
        btn_tabfragment_systemhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentSystemHome fragment = (FragmentSystemHome) getSupportFragmentManager()
                        .findFragmentByTag("sleep");
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();

                if (fragment != null) {
                    transaction.detach(fragment);
                }

                if (fragment == null) {
                    transaction.add(R.id.realtabcontent,
                            new FragmentSystemHome(), "steps");
                } else {
                    transaction.attach(fragment);
                }

                mTabHost.setCurrentTabByTag("sleep");
                btn_tabfragment_steps.setBackgroundResource(R.drawable.tab_home_n);
                btn_tabfragment_systemhome.setBackgroundResource(R.drawable.tab_tewa_set_h);
                btn_tabfragment_userinfo.setBackgroundResource(R.drawable.tab_personal_information_n);
                btn_tabfragment_alarm.setBackgroundResource(R.drawable.btn_alarm_clock_n);

            }
        });

        // Shows the "userinfo" tab, FragmentUserinfo, and highlights the userinfo button.
        layout_tabfragment_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentUserinfo fragment = (FragmentUserinfo) getSupportFragmentManager()
                        .findFragmentByTag("userinfo");
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();

                if (fragment != null) {
                    transaction.detach(fragment);
                }

                if (fragment == null) {
                    transaction.add(R.id.realtabcontent,
                            new FragmentSystemHome(), "steps");
                } else {
                    transaction.attach(fragment);
                }

                mTabHost.setCurrentTabByTag("userinfo");
                btn_tabfragment_steps.setBackgroundResource(R.drawable.tab_home_n);
                btn_tabfragment_systemhome.setBackgroundResource(R.drawable.tab_tewa_set_n);
                btn_tabfragment_userinfo.setBackgroundResource(R.drawable.tab_personal_information_h);
                btn_tabfragment_alarm.setBackgroundResource(R.drawable.btn_alarm_clock_n);

            }
        });

        // Button twin of the userinfo layout listener.
        btn_tabfragment_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentUserinfo fragment = (FragmentUserinfo) getSupportFragmentManager()
                        .findFragmentByTag("userinfo");
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();

                if (fragment != null) {
                    transaction.detach(fragment);
                }

                if (fragment == null) {
                    transaction.add(R.id.realtabcontent,
                            new FragmentSystemHome(), "steps");
                } else {
                    transaction.attach(fragment);
                }

                mTabHost.setCurrentTabByTag("userinfo");
                btn_tabfragment_steps.setBackgroundResource(R.drawable.tab_home_n);
                btn_tabfragment_systemhome.setBackgroundResource(R.drawable.tab_tewa_set_n);
                btn_tabfragment_userinfo.setBackgroundResource(R.drawable.tab_personal_information_h);
                btn_tabfragment_alarm.setBackgroundResource(R.drawable.btn_alarm_clock_n);
            }
        });


        // Shows the "announce" tab, Announcement, and highlights the alarm button; while this tab
        // is current, onBackPressed offers back presses to that fragment first.
        layout_tabfragment_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentManager fragmentManager = getSupportFragmentManager();
                Announcement fragment = (Announcement) getSupportFragmentManager()
                        .findFragmentByTag("announce");
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();

                if (fragment != null) {
                    transaction.detach(fragment);
                }

                if (fragment == null) {
                    transaction.add(R.id.realtabcontent, new Announcement(),
                            "announce");
                } else {
                    transaction.attach(fragment);
                }

                mTabHost.setCurrentTabByTag("announce");
                btn_tabfragment_steps.setBackgroundResource(R.drawable.tab_home_n);
                btn_tabfragment_systemhome.setBackgroundResource(R.drawable.tab_tewa_set_n);
                btn_tabfragment_userinfo.setBackgroundResource(R.drawable.tab_personal_information_n);
                btn_tabfragment_alarm.setBackgroundResource(R.drawable.btn_alarm_clock_h);
            }
        });

        // Button twin of the alarm layout listener.
        btn_tabfragment_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Utils.myDebug("btn_tabfragment_alarm.setOnClickListener onClick() 1");

                FragmentManager fragmentManager = getSupportFragmentManager();
                Announcement fragment = (Announcement) getSupportFragmentManager()
                        .findFragmentByTag("announce");
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();

                if (fragment != null) {
                    transaction.detach(fragment);
                }

                if (fragment == null) {
                    transaction.add(R.id.realtabcontent, new Announcement(),
                            "announce");
                } else {
                    transaction.attach(fragment);
                }

                mTabHost.setCurrentTabByTag("announce");
                btn_tabfragment_steps.setBackgroundResource(R.drawable.tab_home_n);
                btn_tabfragment_systemhome.setBackgroundResource(R.drawable.tab_tewa_set_n);
                btn_tabfragment_userinfo.setBackgroundResource(R.drawable.tab_personal_information_n);
                btn_tabfragment_alarm.setBackgroundResource(R.drawable.btn_alarm_clock_h);
            }
        });

        // Call-state updates drive MyPhoneStateListener; onDestroy stops them by passing the same
        // listener with LISTEN_NONE.
        MyListener = new MyPhoneStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) DeviceActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(MyListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Registered for the whole activity lifetime rather than only while resumed, so band
        // commands from other screens are still handled while this activity sits in the
        // background; onDestroy unregisters it.
        registerReceiver(setContinueReceiver, setContinueIntentFilter());

        // Starts Check17Service unless it is already running.
        startService();

        // On first launch only, shows a tooltip whose dismissal opens the scan screen.
        setTips();

        Utils.myDebug("DeviceActivity.java  onCreate finish");

    }

    /**
     * Delegates to PromptAnimationBox with the Q&A tip text only on first launch;
     * PromptAnimationBox repeats the same check itself.
     */
    private void setTips() {
        if (Utils.isFirsttimeLaunch(context)) {

            PromptAnimationBox(R.string.tips_home_qanda4);
        }
    }

    /**
     * If Check17Service already runs, the service is left alone and, when DeviceHelper reports a
     * live connection, updateConnectState(2) sets the connected state directly, which also takes
     * the BLE connection and runs testSet. Otherwise any intent this instance started is stopped
     * and a fresh start intent is sent; failures are logged and swallowed.
     */
    private void startService() {
        try {
            boolean final_flag = checkServiceRunning(serviceName);
            if (final_flag == true) {
                if (DeviceHelper.isDeviceConnect() == true) {
                    updateConnectState(2);
                }
                return;
            }

            // Only an intent started by this same instance can be stopped here; a new activity
            // instance has none.
            if (intentService != null) {
                stopService(intentService);
                intentService = null;
            }
            if (intentService == null) {
                intentService = new Intent(this, Check17Service.class);
                startService(intentService);
            }

        } catch (Exception e) {
            Log.e("startService", "error=" + e.toString());
        }
    }

    /**
     * Linear scan of ActivityManager.getRunningServices comparing each component's class name with
     * the given name; true on the first match, false when the list is empty or exhausted. From
     * Android O the call reports only the caller's own services, which still covers
     * Check17Service.
     */
    public boolean checkServiceRunning(String serviceName) {
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo serviceInfo : runningService) {
            if (serviceName.equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a tooltip anchored above the systemhome button that outside touches do not close.
     * Dismissing it saves the first-launch mark and opens ScanActivity with str_Toband_key true,
     * or QAHomeActivity when isSwitchSecond is false, unless passStartActivity is set; in that
     * case nothing is saved and the flag is cleared for the next dismissal.
     */
    private void PromptAnimationBox(int id) {
        // Returns early after first launch, so a direct caller sees no tooltip either.
        if (!Utils.isFirsttimeLaunch(context)) {
            return;
        }

        // Only one tooltip is kept: a visible earlier one is dismissed before the new one replaces
        // the field.
        if (simpleTooltip != null) {
            if (simpleTooltip.isShowing()) {
                simpleTooltip.dismiss();
            }
        }

        simpleTooltip = new SimpleTooltip.Builder(this)

                .anchorView(btn_tabfragment_systemhome).text(id).gravity(Gravity.TOP).animated(true).dismissOnOutsideTouch(false)
                .onDismissListener(new SimpleTooltip.OnDismissListener() {
                    @Override
                    public void onDismiss(SimpleTooltip simpleTooltip) {
                        simpleTooltip.dismiss();

                        if (!passStartActivity) {

                            if (isSwitchSecond) {
                                Utils.saveFirsttimeLaunch(context);
                                Intent intent = new Intent(getApplicationContext(), ScanActivity.class);
                                intent.putExtra("str_Toband_key", true);
                                startActivity(intent);
                            } else {
                                Utils.saveFirsttimeLaunch(context);
                                Intent intent = new Intent(getApplicationContext(), QAHomeActivity.class);
                                startActivity(intent);
                            }
                        }

                        passStartActivity = false;
                    }
                }).build();
        simpleTooltip.show();
    }


    /**
     * Network availability is read once here and checked in the delayed callback. EventBus
     * registration here pairs with the unregister in onPause, so string events reach
     * deviceActivityEventBus only while this activity is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("more", "DeviceActivity, onResume");

        // Captured now; the one-second callback tests this snapshot, not the network state at that
        // later moment.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connMgr.getActiveNetworkInfo();

        // 註冊EventBus
        EventBus.getDefault().register(this);

        if (DeviceHelper.getInstance() != null) {
            // getApiKey and getUserNumger run here first, refreshing the static apikey and
            // userNumber that the delayed profile fetch reads one second later.
            DeviceHelper.getInstance().startTask(DeviceActivity.this, getApiKey(), getUserNumger());
        }

        // Location tracking starts only when the weather option is on and the band is connected at
        // resume time.
        if ((Utils.getOtherset_Weather(getApplicationContext()))) {
            if (DeviceHelper.isDeviceConnect() == true) {
                MyLocation myLocation = new MyLocation(context);
                myLocation.start();
            }
        }

        Log.d("more", "DeviceActivity, getUserFacebookProfilePictureUrl: " + mSharedPreferences.getString("UserFacebookProfilePictureUrl", null));
        // 有登入FaceBook才執行此行
        if (mSharedPreferences.getString("UserFacebookProfilePictureUrl", null) != null) {
            // With a stored profile picture URL, the picture-update event is posted one second
            // later; observeOn puts the post on the main thread after the delay.
            Observable.just("updateFacebookProfilePicture")
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // 傳送訊息
                            EventBus.getDefault().post("updateFacebookProfilePicture");
                        }
                    });
        }

        // 更新使用者目標天數與使用者姓名
        Observable.just("GetUserInfoAsync")
                .delay(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    // observeOn moves accept to the main thread, where AsyncTask.execute must be
                    // called.
                    @Override
                    public void accept(String s) throws Exception {
                        Log.d("more", "DeviceActivity, onResume, GetUserInfoAsync, userNumber: " + userNumber);
                        // Without a network at resume time only a short toast is shown, and
                        // neither the profile nor the history is refreshed.
                        if (mNetworkInfo != null) {
                            // userNumber and apikey are the statics set by the getters earlier in
                            // this onResume; a null userNumber is passed along as it is.
                            new GetUserInfoAsync(DeviceActivity.this, userNumber, apikey).execute(new String[0]);
                            refreshUserStepSleepDatabase();
                        } else {
                            Toast.makeText(application, "請檢查網路!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Order matters: getUserId_2 first puts the current user number into DeviceHelper.mUserNumger,
     * which the three requests read when they are built. Each request runs asynchronously and
     * lands in its own *_taskFinish callback, so they may finish in any order.
     */
    private void refreshUserStepSleepDatabase() {

        Log.d("more", "DeviceActivity, refreshUserStepSleepDatabase");
        // 取得使用者編號userId
        getUserId_2();
        // 補步數資料庫
        getUserTotalStepInfoFromServer();
        // 補睡眠資料庫
        getUserSleepInfoFromServer();
        // 補心跳資料庫
        restoreHeartRate();
    }

    /**
     * Fetches the family group's blood-pressure readings for the last 30 days using
     * DeviceActivity.apikey, DeviceHelper.mUserNumger and GroupActivity.familyGroupId, then stores
     * at most the first seven in local history.
     */
    private void requestGetGroupMemberBloodPressureData() {
        String apikey = DeviceActivity.apikey;
        String userNumber = DeviceHelper.mUserNumger;
        // 放userId
        Log.d("more", "DeviceActivity, requestGetGroupMemberBloodPressureData, userId: " + userNumber);
        String groupId = GroupActivity.familyGroupId;
        Calendar calendar = Calendar.getInstance();
        // end is formatted with a space after the date and start without one; both strings are
        // sent exactly as built.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        // 結束時間
        String end = sdf.format(calendar.getTime());
        Calendar beforeCalendar = Calendar.getInstance();
        // 30天
        beforeCalendar.add(Calendar.DAY_OF_MONTH, -30);
        String start = new SimpleDateFormat("yyyy-MM-dd").format(beforeCalendar.getTime());
        Call<GetGroupMemberBloodPressureDataBean> getGroupMemberBloodPressureDataBeanCall =
                BuildRetrofit.getInstance().create(PostRequestInterface.class)
                        .getGroupMemberBloodPressureDataCall(apikey, userNumber, groupId, start, end);
        getGroupMemberBloodPressureDataBeanCall.enqueue(new retrofit2.Callback<GetGroupMemberBloodPressureDataBean>() {
            @Override
            public void onResponse(Call<GetGroupMemberBloodPressureDataBean> call, Response<GetGroupMemberBloodPressureDataBean> response) {
                Log.d("more", "DeviceActivity, onResponse");
                GetGroupMemberBloodPressureDataBean getGroupMemberBloodPressureDataBean = response.body();
                // A null body or an empty data list leaves local history untouched.
                if (getGroupMemberBloodPressureDataBean != null && getGroupMemberBloodPressureDataBean.getData().size() != 0) {

                    Log.d("more", "DeviceActivity, requestGetGroupMemberBloodPressureData, != 0");
                    final GetGroupMemberBloodPressureDataBean bean = getGroupMemberBloodPressureDataBean;
                    final List<GetGroupMemberBloodPressureDataBean.DataBean> dataBeanList = new ArrayList<>();
                    // 最多取7筆紀錄
                    if (bean.getData().size() < 7) {
                        for (int i = 0; i < bean.getData().size(); i++) {
                            dataBeanList.add(bean.getData().get(i));
                        }
                    } else {
                        for (int i = 0; i < 7; i++) {
                            dataBeanList.add(bean.getData().get(i));
                        }
                    }

                    // 利用rxjava執行資料庫
                    Observable.just("chartActivityPressure")
                            .observeOn(Schedulers.io())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    Log.d("more", "DeviceActivity, requestGetGroupMemberBloodPressureData, accept");
                                    // observeOn(Schedulers.io()) moves this save loop off the main
                                    // thread. Entries are saved from the highest kept index down
                                    // to 0 with 100 ms between saves; each date is parsed as
                                    // yyyy-MM-dd HH:mm:ss and both pressures with
                                    // Integer.parseInt.
                                    for (int i = dataBeanList.size() - 1; i >= 0; i--) {
                                        DeviceHelper.mHistoryUtils.saveBloodPressureGroup(DeviceActivity.this, stringDateToTimestamp(bean.getData().get(i).getDate(), "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(bean.getData().get(i).getSBPressure()), Integer.parseInt(bean.getData().get(i).getDBPressure()));
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<GetGroupMemberBloodPressureDataBean> call, Throwable t) {

            }
        });
    }

    /**
     * Parses time with a SimpleDateFormat built from format in the default locale and time zone
     * and returns epoch milliseconds; text that does not match throws ParseException to the
     * caller.
     */
    public long stringDateToTimestamp(String time, String format) throws ParseException {
        SimpleDateFormat sdr = new SimpleDateFormat(format);
        return sdr.parse(time).getTime();
    }

    /**
     * Requests 60 days of exercise data ending today for DeviceHelper.mUserNumger; the result
     * arrives in getExerciseByUser_taskFinish because connectionResult is this activity. Errors
     * while building or starting the task are only logged.
     */
    @SuppressLint("LongLogTag")
    private void getUserTotalStepInfoFromServer() {
        try {
            Utils.myDebug("getUserTotalStepInfoFromServer() 1");
            Calendar calendar = Calendar.getInstance();
            // Both ends carry a space after the date in this pattern; the sleep and heart-rate
            // requests build their windows the same way.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
            // 結束時間
            String end = sdf.format(calendar.getTime());
            Calendar beforeCalendar = Calendar.getInstance();
            // 60天
            beforeCalendar.add(Calendar.DAY_OF_MONTH, -60);
            String start = new SimpleDateFormat("yyyy-MM-dd ").format(beforeCalendar.getTime());
            GetExerciseByUser getExerciseByUser = new GetExerciseByUser(null, DeviceHelper.mApiKey,
                    DeviceHelper.mUserNumger, start, end);
            // Must be set before execute so the task has a callback target when it finishes.
            getExerciseByUser.connectionResult = this;
            getExerciseByUser.execute(new String[]{""});

        } catch (Exception e) {
            Log.e("getUserTotalStepInfoFromServer", "err=" + e.toString());
        }

    }

    /**
     * Only a response whose code is "200" changes anything. DeviceHelper.dataExerciseServer is
     * cleared first, so after a success it holds exactly the days parsed before any failure, and
     * an empty data array leaves it empty. Each day is also written to local step history, and its
     * range entries are attached to its DataExercise before it is added.
     */
    @Override
    public void getExerciseByUser_taskFinish(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {

                String data = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);

                DataExercise dataExercise;
                // Cleared even when data is empty, unlike the heart-rate list, which is cleared
                // only when entries arrive.
                DeviceHelper.dataExerciseServer.clear();
                for (int i = 0; i < jsonArray.length(); i++) {


                    JSONObject exercise = jsonArray.getJSONObject(i);

                    String date = exercise.getString("date");
                    String step = exercise.getString("step");
                    String km = exercise.getString("km");
                    String kcal = exercise.getString("kcal");
                    String time = exercise.getString("time");
                    String interval = exercise.getString("interval");

                    String rangeArrayString = exercise.getString("range");

                    dataExercise = new DataExercise(date, step, km, kcal, time, interval);
                    // A failed save for one day, from a bad number or date, is logged and skipped;
                    // that day is still parsed for its ranges and added to the list.
                    try {
                        // km is parsed as a float and cast, so "3.7" becomes 3; step and kcal must
                        // be plain integers or parseInt throws into the surrounding catch.
                        CRPStepInfo crpStepInfo = new CRPStepInfo((int) Float.parseFloat(km), Integer.parseInt(step), Integer.parseInt(kcal));
                        // Only the yyyy-MM-dd part of date is used as the history date.
                        Date uploadDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                        DeviceHelper.mHistoryUtils.saveStep(DeviceHelper.mCtx, crpStepInfo, uploadDate);
                    } catch (Exception e) {
                        Log.e("getExerciseByUser", "err=" + e.toString());
                    }

                    // range is a JSON array encoded as a string inside each item; a missing key or
                    // bad array throws to the outer catch, which ends the loop and leaves the
                    // remaining days out of the list.
                    JSONArray rangeArray = new JSONArray(rangeArrayString);

                    for (int arrayIndex = 0; arrayIndex < rangeArray.length(); arrayIndex++) {
                        JSONObject jsonObjectRange = rangeArray.getJSONObject(arrayIndex);

                        String rangeNumber = jsonObjectRange.getString("rangeNumber");
                        String rangeName = jsonObjectRange.getString("rangeName");
                        String rangeText = jsonObjectRange.getString("total");
                        String rangePercent = jsonObjectRange.getString("percent");

                        dataExercise.rangeAdd(new DataExercise.Range(rangeNumber, rangeName, rangeText, rangePercent));

                    }

                    DeviceHelper.dataExerciseServer.add(dataExercise);

                }
            }

        } catch (Exception e) {
            Log.e("getExerciseByUser", "err=" + e.toString());
        }


    }

    /**
     * Same 60-day window and callback pattern as the exercise request; results arrive in
     * getSleepByUser_taskFinish.
     */
    private void getUserSleepInfoFromServer() {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        // 結束時間
        String end = sdf.format(calendar.getTime());
        Calendar beforeCalendar = Calendar.getInstance();
        // 60天
        beforeCalendar.add(Calendar.DAY_OF_MONTH, -60);
        String start = new SimpleDateFormat("yyyy-MM-dd ").format(beforeCalendar.getTime());
        GetSleepByUser getSleepByUser = new GetSleepByUser(null, DeviceHelper.mApiKey,
                DeviceHelper.mUserNumger, start, end);
        getSleepByUser.connectionResult = this;
        getSleepByUser.execute(new String[]{""});
    }

    /**
     * Mirrors the exercise handler: code "200" only, list cleared first, one history save per
     * night inside its own try, then the sleep, fall-asleep and wake-up range arrays attached
     * before the night is added to DeviceHelper.dataSleepServer.
     */
    @Override
    public void getSleepByUser_taskFinish(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {

                String data = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);

                DataSleep dataSleep;
                DeviceHelper.dataSleepServer.clear();

                for (int i = 0; i < jsonArray.length(); i++) {


                    JSONObject sleepItem = jsonArray.getJSONObject(i);

                    String date = sleepItem.getString("date");
                    String sleepLightTime = sleepItem.getString("sleepLightTime");
                    String sleepDeepTime = sleepItem.getString("sleepDeepTime");
                    String sleepTime = sleepItem.getString("sleepTime");
                    String wakeTime = sleepItem.getString("wakeTime");
                    String sleepRank = sleepItem.getString("sleepRank");
                    String sleepInterval = sleepItem.getString("sleepInterval");
                    String fallAsleepRank = sleepItem.getString("fallAsleepRank");
                    String fallAsleepInterval = sleepItem.getString("fallAsleepInterval");
                    String wakeUpRank = sleepItem.getString("wakeUpRank");
                    String wakeUpInterval = sleepItem.getString("wakeUpInterval");

                    dataSleep = new DataSleep(date, sleepLightTime, sleepDeepTime,
                            sleepTime, wakeTime, sleepRank, sleepInterval,
                            fallAsleepRank, fallAsleepInterval, wakeUpRank, wakeUpInterval);

                    // The history record is rebuilt from the server fields: sleepDeepTime becomes
                    // restful time, sleepLightTime becomes light time, and SleepChart derives
                    // sober and total time from the start, wake, light and deep values; every one
                    // must parse as an integer.
                    try {
                        CRPSleepInfo crpSleepInfo = new CRPSleepInfo();
                        String soberTime = SleepChart.getSoberTime(sleepTime, wakeTime, sleepLightTime, sleepDeepTime);
                        String totalTime = SleepChart.getTotalTime(sleepTime, wakeTime);


                        crpSleepInfo.setRestfulTime(Integer.parseInt(sleepDeepTime));
                        crpSleepInfo.setLightTime(Integer.parseInt(sleepLightTime));
                        crpSleepInfo.setSoberTime(Integer.parseInt(soberTime));
                        crpSleepInfo.setTotalTime(Integer.parseInt(totalTime));

                        // A single detail segment of type 1 covers the whole night; its start and
                        // end keep only HH:mm, so a sleepTime ending in 23:15:42 gives 23:15.
                        CRPSleepInfo.DetailBean detailBean = new CRPSleepInfo.DetailBean();
                        detailBean.setTotalTime(Integer.parseInt(totalTime));
                        // 睡眠開始時間
                        Date startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sleepTime);
                        String startTime = new SimpleDateFormat("HH:mm").format(startDate);
                        detailBean.setStartTime(startTime);
                        // 醒來時間
                        Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(wakeTime);
                        String endTime = new SimpleDateFormat("HH:mm").format(endDate);
                        detailBean.setEndTime(endTime);
                        detailBean.setType(1);
                        crpSleepInfo.setDetails(Collections.singletonList(detailBean));

                        // The history date is the item's date field, not the day the sleep
                        // started.
                        Date uploadDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);

                        DeviceHelper.mHistoryUtils.saveSleep(DeviceHelper.mCtx, crpSleepInfo, uploadDate);
                    } catch (Exception e) {

                        Log.e("SleepChart", "getSleepByUser err=" + e.toString());
                    }

                    // Each of the three range arrays is a JSON string inside the item; a missing
                    // one throws to the outer catch and ends parsing for all later nights.
                    String sleepRange = sleepItem.getString("sleepRange");
                    JSONArray sleepRangeArray = new JSONArray(sleepRange);

                    for (int arrayIndex = 0; arrayIndex < sleepRangeArray.length(); arrayIndex++) {
                        JSONObject jsonObjectSleepRange = sleepRangeArray.getJSONObject(arrayIndex);

                        String rangeNumber = jsonObjectSleepRange.getString("rangeNumber");
                        String rangeName = jsonObjectSleepRange.getString("rangeName");
                        String rangeText = jsonObjectSleepRange.getString("total");
                        String rangePercent = jsonObjectSleepRange.getString("percent");

                        dataSleep.sleepRangeAdd(new DataSleep.Range(rangeNumber, rangeName, rangeText, rangePercent));

                    }

                    String fallAsleepRange = sleepItem.getString("fallAsleepRange");
                    JSONArray fallAsleepRangeArray = new JSONArray(fallAsleepRange);

                    for (int arrayIndex = 0; arrayIndex < fallAsleepRangeArray.length(); arrayIndex++) {
                        JSONObject jsonObjectFallAsleepRange = fallAsleepRangeArray.getJSONObject(arrayIndex);

                        String rangeNumber = jsonObjectFallAsleepRange.getString("rangeNumber");
                        String rangeName = jsonObjectFallAsleepRange.getString("rangeName");
                        String rangeText = jsonObjectFallAsleepRange.getString("total");
                        String rangePercent = jsonObjectFallAsleepRange.getString("percent");

                        dataSleep.fallAsleepRangeAdd(new DataSleep.Range(rangeNumber, rangeName, rangeText, rangePercent));

                    }

                    String wakeUpRange = sleepItem.getString("wakeUpRange");
                    JSONArray wakeUpRangeArray = new JSONArray(wakeUpRange);

                    for (int arrayIndex = 0; arrayIndex < wakeUpRangeArray.length(); arrayIndex++) {
                        JSONObject jsonObjectWakeUpRange = wakeUpRangeArray.getJSONObject(arrayIndex);

                        String rangeNumber = jsonObjectWakeUpRange.getString("rangeNumber");
                        String rangeName = jsonObjectWakeUpRange.getString("rangeName");
                        String rangeText = jsonObjectWakeUpRange.getString("total");
                        String rangePercent = jsonObjectWakeUpRange.getString("percent");

                        dataSleep.wakeUpRangeAdd(new DataSleep.Range(rangeNumber, rangeName, rangeText, rangePercent));

                    }

                    DeviceHelper.dataSleepServer.add(dataSleep);

                }
            }

        } catch (Exception e) {
            Log.e("getSleepByUser_finish", "err=" + e.toString());
        }


    }

    /**
     * Same 60-day window for heart-rate measurements; results arrive in
     * getHeartrateByUser_taskFinish.
     */
    public void restoreHeartRate() {

        Log.d("more20190327", "FragmentSystemHome, restoreHeartRate");
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        // 結束時間
        String end = sdf.format(calendar.getTime());
        Calendar beforeCalendar = Calendar.getInstance();
        // 60天
        beforeCalendar.add(Calendar.DAY_OF_MONTH, -60);
        String start = new SimpleDateFormat("yyyy-MM-dd ").format(beforeCalendar.getTime());
        GetHeartrateByUser getHeartrateByUser = new GetHeartrateByUser(null, DeviceHelper.mApiKey,
                DeviceHelper.mUserNumger, start, end);
        getHeartrateByUser.connectionResult = this;
        getHeartrateByUser.execute("");
    }


    /**
     * On code "200", DeviceHelper.dataHeartratesServer is replaced only when the data array has
     * entries, so an empty answer keeps the previous list. Each entry is added to that list and
     * saved as a single heart-rate reading at its startTime in milliseconds, and the HeartrateOnce
     * measure time is marked once per entry. With no per-entry try, a non-numeric count stops the
     * loop at that entry and keeps those already added.
     */
    @Override
    public void getHeartrateByUser_taskFinish(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {

                String data = jsonObject.getString("data");
                JSONArray jsonArray = new JSONArray(data);

                DataHeartrate dataHeartrate;
                if (jsonArray.length() > 0) {
                    DeviceHelper.dataHeartratesServer.clear();
                }

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject heartrateItem = jsonArray.getJSONObject(i);

                    String startTime = heartrateItem.getString("startTime");
                    String endTime = heartrateItem.getString("endTime");
                    String count = heartrateItem.getString("count");

                    dataHeartrate = new DataHeartrate(startTime, endTime, count);

                    DeviceHelper.dataHeartratesServer.add(dataHeartrate);

                    DeviceHelper.mHistoryUtils.saveOnceHeartrate(this, Integer.parseInt(count), Utils.dateTimeToMillisecond(startTime));
                    Utils.markMeasureTime(this, ChartActivity.ChartType.HeartrateOnce);

                }
            }

        } catch (Exception e) {
            Log.e("getHeartrateByUser", "err=" + e.toString());
        }


    }

    /**
     * Pairs with onResume: EventBus stops delivering to this activity and DeviceHelper's task
     * stops while the activity is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("more", "DeviceActivity, onPause");
        // 註銷EventBus
        EventBus.getDefault().unregister(this);
        if (DeviceHelper.getInstance() != null) {
            DeviceHelper.getInstance().stopTask();
        }
    }

    /**
     * Releases what onCreate set up: the DeviceHelper binding, the broadcast receiver and the call
     * listener.
     */
    @Override
    protected void onDestroy() {
        Utils.myDebug("onDestory");

        DeviceHelper.unbind();
        super.onDestroy();

        // Pairs with the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(setContinueReceiver);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(MyListener, PhoneStateListener.LISTEN_NONE);

        // A newer DeviceActivity may already have set context in its own onCreate; clearing only
        // when it still points here keeps that newer value.
        if (DeviceActivity.context == this) {
            DeviceActivity.context = null;
        }


    }

    /**
     * A negative state shows disconnected, stores that text in Util.str_Connected and cancels the
     * DeviceHelper notification, leaving mState and strReturnBandType unchanged. Otherwise mState
     * takes the value, 1 shows connecting, and 2 shows connected after taking the BLE connection
     * and running testSet; other values show disconnected.
     */
    void updateConnectState(int state) {
        Utils.myDebug("DeviceActivity.java updateConnectState: " + state);
        // 斷線
        if (state < 0) {
            Util.str_Connected = getString(R.string.state_disconnected);
            tvConnectState.setText(getString(R.string.connect_state)
                    + getString(R.string.state_disconnected));
            DeviceHelper.cancelNotification();

            return;
        }
        mState = state;
        strReturnBandType = "" + state;

        int resId;
        switch (state) {
            case 1:
                resId = R.string.state_connecting;
                break;
            case 2:
                resId = R.string.state_connected;
                // Fetched before testSet, which uses mBleConnection throughout.
                mBleConnection = DeviceHelper.getInstance().getBleConnection();
                testSet();
                break;
            default:
                resId = R.string.state_disconnected;
                break;
        }
        // The saved band name, not the live link, decides this override: state 2 with an empty
        // name still sets mState and runs testSet, but the text reads disconnected.
        if(mSharedPreferences.getString("str_BandMacName_key","").equals("")){
            resId = R.string.state_disconnected;
        }

        // Kept statically so the next onCreate can show the same text.
        Util.str_Connected = getString(resId);

        tvConnectState.setText(getString(R.string.connect_state)
                + getString(resId));

    }

    /**
     * Runs on the thread that called updateConnectState, the main thread when driven by the
     * receiver, pausing between groups of commands with six Thread.sleep(100) calls and one
     * Utils.sleep(100). Order: clock sync, time format, device version, sedentary reminder off,
     * language, step and sleep syncs, past sleep and step syncs, then an alarm read-back and the
     * music-control listener.
     */
    private void testSet() {

        mBleConnection.syncTime();

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // Time-format index 0 is sent as byte 1 and index 1 as byte 0, matching
        // ACTION_To_SendTimeformat; other values send nothing.
        if (intSetTimeType == 0) {
            mBleConnection.sendTimeSystem((byte) 1);
        } else if (intSetTimeType == 1) {
            mBleConnection.sendTimeSystem((byte) 0);
        }


        mBleConnection.sendDeviceVersion((byte) 1);

        // 久坐提醒
        mBleConnection.sendSedentaryReminder(false);

        // Language index to byte: 0 to 0, 1 to 1, 2 to 9, 3 to 2, the same table the receiver uses
        // for bands other than F600 and FIT751; any other index sends nothing.
        if (intLanguageType == 0) {
            mBleConnection.sendDeviceLanguage((byte) 0);

        } else if (intLanguageType == 1) {

            mBleConnection.sendDeviceLanguage((byte) 1);
        } else if (intLanguageType == 2) {

            mBleConnection.sendDeviceLanguage((byte) 9);
        } else if (intLanguageType == 3) {

            mBleConnection.sendDeviceLanguage((byte) 2);
        }

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        DeviceHelper.reUploadExercise = true;
        mBleConnection.syncStep();

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mBleConnection.syncSleep();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mBleConnection.syncPastSleep((byte) 1);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mBleConnection.syncPastStep((byte) 3);
        Utils.sleep(100);
        mBleConnection.syncPastSleep((byte) 4);

        // The band reports its alarms; each of the first three is read from its toString text
        // split on "/": piece 1 with its first six characters removed is the H:M time, and piece 3
        // with its first eight removed is the enable text. Fewer than three alarms or a different
        // text layout throws inside this callback.
        mBleConnection.queryAllAlarmClock(new CRPDeviceAlarmClockCallback() {
            @Override
            public void onAlarmClock(List<CRPAlarmClockInfo> list) {

                Utils.myDebug("DeviceActivity.java mBleConnection.queryAllAlarmClock() 1");

                String str1 = "";
                String str2 = "";
                String str3 = "";
                str1 += String.valueOf(list.get(0));
                str2 += String.valueOf(list.get(1));
                str3 += String.valueOf(list.get(2));
                String[] a1ar = str1.split("/");
                String[] a2ar = str2.split("/");
                String[] a3ar = str3.split("/");
                String strClock1 = a1ar[1].trim().substring(6);
                String strClock2 = a2ar[1].trim().substring(6);
                String strClock3 = a3ar[1].trim().substring(6);
                String strOnOff1 = a1ar[3].trim().substring(8);
                String strOnOff2 = a2ar[3].trim().substring(8);
                String strOnOff3 = a3ar[3].trim().substring(8);

                String strClockHour = "", strClockMin = "";
                // An alarm is copied only when its enable text is exactly "true" or "false". A
                // time shorter than five characters gets a 0 before its minutes: "7:5" becomes
                // hour 7 and minute "05", stored as "7:05", and parseInt reads 5.
                if (strOnOff1.equals("true") || strOnOff1.equals("false")) {
                    if (strClock1.length() < 5) {
                        String strTime[] = strClock1.split(":");
                        strClockHour = strTime[0];
                        strClockMin = 0 + strTime[1];
                    } else {
                        String strTime[] = strClock1.split(":");
                        strClockHour = strTime[0];
                        strClockMin = strTime[1];
                    }
                    // The alarm is rebuilt with slot id 0, repeat mode 127 and the band's enable
                    // flag, saved to preferences and written back to the band, so the phone copy
                    // matches the band after each connect.
                    CRPAlarmClockInfo clockInfo = new CRPAlarmClockInfo();
                    clockInfo.setId(0);
                    clockInfo.setHour(Integer.parseInt(strClockHour));
                    clockInfo.setMinute(Integer.parseInt(strClockMin));
                    clockInfo.setRepeatMode(127);

                    if (strOnOff1.equals("true")) {
                        clockInfo.setEnable(true);
                        mEditor.putBoolean("str_Clock_Switch1_key", true);
                    } else {
                        clockInfo.setEnable(false);
                        mEditor.putBoolean("str_Clock_Switch1_key", false);
                    }

                    mEditor.putString("str_Clock_Alarm1_key", strClockHour + ":" + strClockMin);
                    mEditor.commit();

                    mBleConnection.sendAlarmClock(clockInfo);
                }

                strClockHour = "";
                strClockMin = "";
                // Slot 2 uses id 1 and the str_Clock_*2 keys; otherwise identical to slot 1.
                if (strOnOff2.equals("true") || strOnOff2.equals("false")) {
                    if (strClock2.length() < 5) {
                        String strTime[] = strClock2.split(":");
                        strClockHour = strTime[0];
                        strClockMin = 0 + strTime[1];
                    } else {
                        String strTime[] = strClock2.split(":");
                        strClockHour = strTime[0];
                        strClockMin = strTime[1];
                    }
                    CRPAlarmClockInfo clockInfo = new CRPAlarmClockInfo();
                    clockInfo.setId(1);
                    clockInfo.setHour(Integer.parseInt(strClockHour));
                    clockInfo.setMinute(Integer.parseInt(strClockMin));
                    clockInfo.setRepeatMode(127);

                    if (strOnOff2.equals("true")) {
                        clockInfo.setEnable(true);
                        mEditor.putBoolean("str_Clock_Switch2_key", true);
                    } else {
                        clockInfo.setEnable(false);
                        mEditor.putBoolean("str_Clock_Switch2_key", false);
                    }

                    mEditor.putString("str_Clock_Alarm2_key", strClockHour + ":" + strClockMin);
                    mEditor.commit();
                    mBleConnection.sendAlarmClock(clockInfo);


                }

                strClockHour = "";
                strClockMin = "";
                // Slot 3 uses id 2 and the str_Clock_*3 keys.
                if (strOnOff3.equals("true") || strOnOff3.equals("false")) {
                    if (strClock3.length() < 5) {
                        String strTime[] = strClock3.split(":");
                        strClockHour = strTime[0];
                        strClockMin = 0 + strTime[1];
                    } else {
                        String strTime[] = strClock3.split(":");
                        strClockHour = strTime[0];
                        strClockMin = strTime[1];
                    }
                    CRPAlarmClockInfo clockInfo = new CRPAlarmClockInfo();
                    clockInfo.setId(2);
                    clockInfo.setHour(Integer.parseInt(strClockHour));
                    clockInfo.setMinute(Integer.parseInt(strClockMin));
                    clockInfo.setRepeatMode(127);

                    if (strOnOff3.equals("true")) {
                        clockInfo.setEnable(true);
                        mEditor.putBoolean("str_Clock_Switch3_key", true);
                    } else {
                        clockInfo.setEnable(false);
                        mEditor.putBoolean("str_Clock_Switch3_key", false);
                    }

                    mEditor.putString("str_Clock_Alarm3_key", strClockHour + ":" + strClockMin);
                    mEditor.commit();
                    mBleConnection.sendAlarmClock(clockInfo);

                }


            }
        });


        // Band music buttons: operation 0 toggles, sending "pause" to the music service command
        // while music plays and "play" otherwise; 1 and 2 send ordered media-button broadcasts
        // carrying a previous or next key-down event. Other codes are ignored.
        mBleConnection.setPhoneOperationListener(new CRPPhoneOperationListener() {
            @Override
            public void onOperationChange(int opertaion) {
                AudioManager localAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                long eventtime = SystemClock.uptimeMillis();
                Log.e("TAG", "setPhoneOperationListener---------->" + opertaion);
                if (opertaion == 0) {
                    if (localAudioManager.isMusicActive()) {
                        Intent i = new Intent(SERVICECMD);
                        i.putExtra(CMDNAME, "pause");
                        sendBroadcast(i);
                    } else {
                        Intent i = new Intent(SERVICECMD);
                        i.putExtra(CMDNAME, "play");
                        sendBroadcast(i);
                    }
                } else if (opertaion == 1) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
                    KeyEvent keyEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                    intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
                    sendOrderedBroadcast(intent, null);
                } else if (opertaion == 2) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
                    KeyEvent keyEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                    intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
                    sendOrderedBroadcast(intent, null);
                }
            }
        });

    }


    /**
     * Every action the receiver reacts to must be listed here, or onReceive never sees it. The
     * ReturnBandconnectedType action that this activity sends itself is also listed, and no branch
     * in onReceive acts on it.
     */
    private static IntentFilter setContinueIntentFilter() {

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("ACTION_To_ReturnBandconnectedType");
        mIntentFilter.addAction("ACTION_To_BandDisconnected");

        mIntentFilter.addAction("ACTION_To_SendSMSMessangeType");

        mIntentFilter.addAction("ACTION_To_Battery");
        mIntentFilter.addAction("ACTION_To_SendSedentary");
        mIntentFilter.addAction("ACTION_To_QuerySendSedentary");

        mIntentFilter.addAction("ACTION_To_SendDominantHand");
        mIntentFilter.addAction("ACTION_To_QueryDominantHand");

        mIntentFilter.addAction("ACTION_To_BandFaceType");
        mIntentFilter.addAction("ACTION_To_SendSetLanguage");


        mIntentFilter.addAction("ACTION_To_ReturnDonotdisturbTime");
        mIntentFilter.addAction("ACTION_To_QueryDonotdisturbTime");

        mIntentFilter.addAction("ACTION_To_ReturnEffectiveTime");
        mIntentFilter.addAction("ACTION_To_QueryEffectiveTime");

        mIntentFilter.addAction("ACTION_To_SendTimeformat");
        mIntentFilter.addAction("ACTION_To_SendBandFaceType");
        mIntentFilter.addAction("ACTION_To_SendFindBand");
        mIntentFilter.addAction("ACTION_To_SendMessangeType");
        mIntentFilter.addAction("ACTION_To_SendCamera");

        mIntentFilter.addAction("ACTION_To_ClockTime_1");
        mIntentFilter.addAction("ACTION_To_ClockTime_2");
        mIntentFilter.addAction("ACTION_To_ClockTime_3");

        mIntentFilter.addAction("ACTION_To_SendBandVersion");

        mIntentFilter.addAction("stateChange");
        mIntentFilter.addAction("ACTION_TO_QALISTACTIVITY");

        //校準計
        mIntentFilter.addAction("ACTION_To_SendCalibration");

        mIntentFilter.addAction("ACTION_To_FINISH");

        return mIntentFilter;
    }


    /**
     * Each action is tested in turn with separate if blocks. stateChange returns after updating
     * state; the Q&A and finish actions are handled before the gate; every later action needs
     * DeviceHelper to report a connection and mBleConnection to be set, or it is dropped silently.
     * Any exception, such as a missing string extra, is caught at the bottom and logged.
     */
    private BroadcastReceiver setContinueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                String special_action = "stateChange";
                if (special_action.equals(action.toString())) {
                    // Reading the state out of the intent is left to EXUtils.getConnectionState;
                    // updateConnectState treats negative values as disconnected.
                    int state = EXUtils.getConnectionState(intent);
                    updateConnectState(state);
                    return;
                }

                special_action = "ACTION_TO_QALISTACTIVITY";
                if (special_action.equals(action.toString())) {

                    // Opens QAListActivity with list type "4".
                    Intent intentQAList = new Intent(DeviceActivity.this, QAListActivity.class);
                    intentQAList.putExtra("str_QAListType_Key", "4");
                    startActivity(intentQAList);
                }

                // ScanActivity's new DeviceActivity replaces this one, connected or not
                special_action = "ACTION_To_FINISH";
                if (special_action.equals(action.toString())) {
                    DeviceActivity.this.finish();
                }

                Log.e("TAG", "--------ACTION_To_SendMessangeType---");
                if (DeviceHelper.isDeviceConnect() == false) {
                    return;
                }
                // mBleConnection is set only by updateConnectState(2), so even with DeviceHelper
                // connected, commands are dropped until that state arrives.
                if (mBleConnection == null) {
                    return;
                }

                Utils.myDebug("setContinueReceiver action=" + action.toString());

                special_action = "ACTION_To_SendMessangeType";
                if (special_action.equals(action.toString())) {

                    // Forwards a posted notification: for each app whose toggle is on (every
                    // toggle defaults to true) and whose package string appears inside the posted
                    // package name, the text goes to the band with that app's type code, one of
                    // 34, 9, 35, 4, 5, 6, 7 or 8. The version stored under
                    // str_Messange_Version_key by the firmware query is sent along.
                    String str_PackageName = intent.getStringExtra("KEY_To_ReturnPackageNameType");
                    String messangeType = intent.getStringExtra("KEY_To_ReturnMessangeType");

                    int intVersionType = mSharedPreferences.getInt("str_Messange_Version_key", 0);

                    boolean boolFaceoock = mSharedPreferences.getBoolean("str_Messange_facebook_key", true);
                    boolean boolLine = mSharedPreferences.getBoolean("str_Messange_line_key", true);
                    boolean boolTwitter = mSharedPreferences.getBoolean("str_Messange_twitter_key", true);
                    boolean boolWhatsapp = mSharedPreferences.getBoolean("str_Messange_whatsapp_key", true);
                    boolean boolWeChat = mSharedPreferences.getBoolean("str_Messange_wechat_key", true);
                    boolean boolInstagram = mSharedPreferences.getBoolean("str_Messange_instagram_key", true);
                    boolean boolSkype = mSharedPreferences.getBoolean("str_Messange_skype_key", true);
                    boolean boolKakao = mSharedPreferences.getBoolean("str_Messange_kakao_key", true);

                    if (boolFaceoock == true) {
                        if (str_PackageName.contains("com.facebook.katana")) {
                            mBleConnection.sendMessage(messangeType, 34, intVersionType);

                        }
                    }
                    if (boolLine == true) {
                        if (str_PackageName.contains("jp.naver.line.android")) {
                            mBleConnection.sendMessage(messangeType, 9, intVersionType);
                            Log.e("DeviceActivity", "packageNameType--->" + str_PackageName + "\nmessangeType------>" + messangeType);
                        }
                    }
                    if (boolTwitter == true) {
                        if (str_PackageName.contains("com.twitter.android")) {
                            mBleConnection.sendMessage(messangeType, 35, intVersionType);

                        }
                    }
                    if (boolWhatsapp == true) {
                        if (str_PackageName.contains("com.whatsapp")) {
                            mBleConnection.sendMessage(messangeType, 4, intVersionType);

                        }
                    }
                    if (boolWeChat == true) {
                        if (str_PackageName.contains("com.tencent.mm")) {
                            mBleConnection.sendMessage(messangeType, 5, intVersionType);
                            Log.e("DeviceActivity", "packageNameType--->" + str_PackageName + "\nmessangeType------>" + "com.tencent.mm");
                        }
                    }
                    if (boolInstagram == true) {
                        if (str_PackageName.contains("com.instagram.android")) {
                            mBleConnection.sendMessage(messangeType, 6, intVersionType);

                        }
                    }
                    if (boolSkype == true) {
                        if (str_PackageName.contains("com.skype.raider")) {
                            mBleConnection.sendMessage(messangeType, 7, intVersionType);

                        }
                    }
                    if (boolKakao == true) {
                        if (str_PackageName.contains("com.kakao.talk")) {
                            mBleConnection.sendMessage(messangeType, 8, intVersionType);

                        }
                    }
                }

                special_action = "ACTION_To_SendSMSMessangeType";
                if (special_action.equals(action.toString())) {
                    // SMS forwarding is off by default, unlike the per-app toggles, and uses type
                    // code 1.
                    boolean bool_Messange_messange_flag = mSharedPreferences.getBoolean("str_Messange_messange_key", false);
                    int intVersionType = mSharedPreferences.getInt("str_Messange_Version_key", 0);
                    String strSmsType = intent.getStringExtra("KEY_To_SendSMSMessangType");
                    if (bool_Messange_messange_flag == true) {
                        mBleConnection.sendMessage(strSmsType, 1, intVersionType);
                    }

                }


                special_action = "ACTION_To_BandDisconnected";
                if (special_action.equals(action.toString())) {
                    // Requested disconnect: mBleConnection is cleared so later commands are
                    // dropped by the gate, then after 100 ms the last state text in
                    // strReturnBandType is broadcast back and the screen switches to disconnected
                    // through updateConnectState(-1), which leaves mState as it was.
                    DeviceHelper.getInstance().disconnect();
                    bool_sendcommenct = true;
                    mBleConnection = null;
                    try {
                        Thread.sleep(100);
                        Intent intent_returnBandconnect = new Intent("ACTION_To_ReturnBandconnectedType");
                        intent_returnBandconnect.putExtra("KEY_To_ReturnBandconnectedType", strReturnBandType);
                        sendBroadcast(intent_returnBandconnect);

                        updateConnectState(-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                special_action = "ACTION_To_Battery";
                if (special_action.equals(action.toString())) {

                    // The battery reply carries the level with a percent sign: 85 becomes "85%".
                    mBleConnection.queryDeviceBattery(new CRPDeviceBatteryCallback() {
                        @Override
                        public void onDeviceBattery(int i) {
                            Intent intent1 = new Intent("ACTION_To_RetunBattery");
                            intent1.putExtra("KEY_To_RetunBattery", "" + i + "%");
                            sendBroadcast(intent1);
                        }
                    });


                }

                special_action = "ACTION_To_SendBandVersion";
                if (special_action.equals(action.toString())) {
                    // The device version reply is ignored; only the firmware string below is used.
                    mBleConnection.queryDeviceVersion(new CRPDeviceVersionCallback() {
                        @Override
                        public void onDeviceVersion(int i) {
                        }
                    });
                    mBleConnection.queryFrimwareVersion(new CRPDeviceFirmwareVersionCallback() {
                        @Override
                        public void onDeviceFirmwareVersion(String s) {
                            Log.e("DeviceActivity", "intVersionType--------> " + s);
                            // The firmware string is split on "-" and the third piece, with its
                            // dots removed, is stored as the message version: "A-B-1.2.3" stores
                            // 123. Fewer than three pieces or non-digits throw inside this
                            // callback; an empty string stores nothing.
                            if (s.length() != 0) {
                                String strList[] = s.split("-");
                                String ver = strList[2].replace(".", "");
                                Log.e("DeviceActivity", "ver--------> " + ver);
                                mEditor.putInt("str_Messange_Version_key", Integer.parseInt(ver));
                                mEditor.commit();
                            }

                        }
                    });
                }

                special_action = "ACTION_To_SendBandFaceType";
                if (special_action.equals(action.toString())) {
                    String strFace = intent.getStringExtra("KEY_To_SendBandFaceType");
                    // Only "1", "2" and "3" are sent, as bytes 1 to 3; other values do nothing.
                    if (strFace.equals("1")) {

                        mBleConnection.sendWatchFaces((byte) 1);

                    } else if (strFace.equals("2")) {

                        mBleConnection.sendWatchFaces((byte) 2);
                    } else if (strFace.equals("3")) {

                        mBleConnection.sendWatchFaces((byte) 3);
                    }

                }

                special_action = "ACTION_To_BandFaceType";
                if (special_action.equals(action.toString())) {

                    // The reply broadcast carries the band's current face number as text.
                    mBleConnection.queryWatchFaces(new CRPDeviceWatchFacesCallback() {
                        @Override
                        public void onWatchFaces(int i) {
                            Log.e("DeviceActivity", "ACTION_To_BandFaceType: " + i);
                            Intent intent_returnStep = new Intent("ACTION_To_RetuenBandFaceType");
                            intent_returnStep.putExtra("KEY_To_RetueBandFaceType", i + "");
                            sendBroadcast(intent_returnStep);
                        }
                    });

                }

                special_action = "ACTION_To_SendSedentary";
                if (special_action.equals(action.toString())) {
                    String str_Type = intent.getStringExtra("KEY_To_SendSedentaryType");
                    Log.e("", "久坐提醒----->" + str_Type);
                    // Only the exact texts "true" and "false" change the reminder; anything else
                    // does nothing.
                    if (str_Type.equals("true")) {

                        mBleConnection.sendSedentaryReminder(true);
                    } else if (str_Type.equals("false")) {
                        mBleConnection.sendSedentaryReminder(false);
                    }

                }

                special_action = "ACTION_To_QuerySendSedentary";
                if (special_action.equals(action.toString())) {


                    mBleConnection.querySedentaryReminder(new CRPDeviceSedentaryReminderCallback() {
                        @Override
                        public void onSedentaryReminder(boolean enable) {
                            Log.e("DeviceActivity", "久坐提醒------------>" + enable);
                            Intent intent_returnBandconnect = new Intent("ACTION_To_ReturnSendSedentaryType");
                            intent_returnBandconnect.putExtra("KEY_To_ReturnSendSedentaryType", enable);
                            sendBroadcast(intent_returnBandconnect);
                        }
                    });
                }

                special_action = "ACTION_To_ClockTime_1";
                if (special_action.equals(action.toString())) {
                    // Alarm slot 1, band id 0, from an H:MM extra: "6:30" gives hour 6 and minute
                    // 30. An empty string sends nothing, and the enable extra defaults to true.
                    // Repeat mode 127 matches the value testSet writes back.
                    String strTime = intent.getStringExtra("KEY_To_ClockTime_1");
                    boolean bool_face = intent.getBooleanExtra("str_Clock_Alarm1_flag_key", true);

                    if (!strTime.equals("")) {
                        String strClock[] = strTime.split(":");
                        CRPAlarmClockInfo clockInfo = new CRPAlarmClockInfo();
                        clockInfo.setId(0);
                        clockInfo.setHour(Integer.parseInt(strClock[0]));
                        clockInfo.setMinute(Integer.parseInt(strClock[1]));
                        clockInfo.setRepeatMode(127);

                        if (bool_face) {
                            clockInfo.setEnable(true);
                        } else {
                            clockInfo.setEnable(false);
                        }

                        mBleConnection.sendAlarmClock(clockInfo);
                        Log.e("TAG", "1-----clock>" + strClock[0] + ",," + strClock[1]);

                    }
                    Log.e("TAG", "1-----strTime>" + strTime);

                }

                special_action = "ACTION_To_ClockTime_2";
                if (special_action.equals(action.toString())) {
                    // Slot 2, band id 1; same parsing as slot 1.
                    String strTime = intent.getStringExtra("KEY_To_ClockTime_2");
                    boolean bool_face = intent.getBooleanExtra("str_Clock_Alarm2_flag_key", true);
                    if (!strTime.equals("")) {
                        String strClock[] = strTime.split(":");
                        CRPAlarmClockInfo clockInfo = new CRPAlarmClockInfo();
                        clockInfo.setId(1);
                        clockInfo.setHour(Integer.parseInt(strClock[0]));
                        clockInfo.setMinute(Integer.parseInt(strClock[1]));
                        clockInfo.setRepeatMode(127);
                        if (bool_face) {
                            clockInfo.setEnable(true);
                        } else {
                            clockInfo.setEnable(false);
                        }
                        mBleConnection.sendAlarmClock(clockInfo);
                    }
                    Log.e("TAG", "2-----strTime2>" + strTime);

                }


                special_action = "ACTION_To_ClockTime_3";
                if (special_action.equals(action.toString())) {
                    // Slot 3, band id 2; same parsing as slot 1.
                    String strTime = intent.getStringExtra("KEY_To_ClockTime_3");
                    boolean bool_face = intent.getBooleanExtra("str_Clock_Alarm3_flag_key", true);

                    if (!strTime.equals("")) {
                        String strClock[] = strTime.split(":");
                        CRPAlarmClockInfo clockInfo = new CRPAlarmClockInfo();
                        clockInfo.setId(2);
                        clockInfo.setHour(Integer.parseInt(strClock[0]));
                        clockInfo.setMinute(Integer.parseInt(strClock[1]));
                        clockInfo.setRepeatMode(127);
                        if (bool_face) {
                            clockInfo.setEnable(true);
                        } else {
                            clockInfo.setEnable(false);
                        }
                        mBleConnection.sendAlarmClock(clockInfo);
                    }
                    Log.e("TAG", "3-----strTime3>" + strTime);

                }

                special_action = "ACTION_To_SendDominantHand";
                if (special_action.equals(action.toString())) {
                    // Toggles the band's quick-view setting from this text extra; only exact
                    // "true" and "false" act.
                    String str_Type = intent.getStringExtra("KEY_To_SendDominantHandType");
                    if (str_Type.equals("true")) {

                        mBleConnection.sendQuickView(true);
                    } else if (str_Type.equals("false")) {

                        mBleConnection.sendQuickView(false);
                    }

                }

                special_action = "ACTION_To_QueryDominantHand";
                if (special_action.equals(action.toString())) {

                    // The reply broadcast carries the band's quick-view flag.
                    mBleConnection.queryQuickView(new CRPDeviceQuickViewCallback() {
                        @Override
                        public void onQuickView(boolean enable) {
                            Log.e("DeviceActivity", "onDominantHand-------------> " + enable);
                            Intent intent_returnConnect = new Intent("ACTION_To_ReturnDominantHandType");
                            intent_returnConnect.putExtra("KEY_To_ReturnDominantHandType", enable);
                            sendBroadcast(intent_returnConnect);
                        }
                    });
                }

                special_action = "ACTION_To_ReturnEffectiveTime";
                if (special_action.equals(action.toString())) {
                    // Sends the quick-view time window from two H:MM extras; both must be
                    // non-empty and every part must parse as an integer.
                    String starttime = intent.getStringExtra("KEY_To_ReturnEffectiveStartTime");
                    String endtime = intent.getStringExtra("KEY_To_ReturnEffectiveEndTime");
                    if (!starttime.equals("") && !endtime.equals("")) {
                        String startTimeStr[] = starttime.split(":");
                        String endtimeStr[] = endtime.split(":");
                        CRPPeriodTimeInfo periodTimeInfo = new CRPPeriodTimeInfo();
                        periodTimeInfo.setStartHour(Integer.parseInt(startTimeStr[0]));
                        periodTimeInfo.setStartMinute(Integer.parseInt(startTimeStr[1]));
                        periodTimeInfo.setEndHour(Integer.parseInt(endtimeStr[0]));
                        periodTimeInfo.setEndMinute(Integer.parseInt(endtimeStr[1]));
                        mBleConnection.sendQuickViewTime(periodTimeInfo);

                    }
                }

                special_action = "ACTION_To_QueryEffectiveTime";
                if (special_action.equals(action.toString())) {

                    mBleConnection.queryQuickViewTime(new CRPDevicePeriodTimeCallback() {
                        @Override
                        public void onPeriodTime(int i, CRPPeriodTimeInfo crpPeriodTimeInfo) {
                            // The window comes back as zero-padded HH:MM text: 7 and 5 give
                            // "07:05", 22 and 30 give "22:30". The four branches cover every
                            // non-negative value; a negative one would leave its string empty.
                            int starthour = crpPeriodTimeInfo.getStartHour();
                            int startminute = crpPeriodTimeInfo.getStartMinute();
                            int endhour = crpPeriodTimeInfo.getEndHour();
                            int endminute = crpPeriodTimeInfo.getEndMinute();
                            String strStartTime = "", strEndTime = "";

                            //起始時間
                            if (starthour < 10 && startminute < 10) {
                                strStartTime = "0" + starthour + ":0" + startminute;
                            } else if (starthour < 10 && startminute > 9) {
                                strStartTime = "0" + starthour + ":" + startminute;
                            } else if (starthour > 9 && startminute < 10) {
                                strStartTime = starthour + ":0" + startminute;
                            } else if (starthour > 9 && startminute > 9) {
                                strStartTime = starthour + ":" + startminute;
                            }

                            //結束時間
                            if (endhour < 10 && endminute < 10) {
                                strEndTime = "0" + endhour + ":0" + endminute;
                            } else if (endhour < 10 && endminute > 9) {
                                strEndTime = "0" + endhour + ":" + endminute;
                            } else if (endhour > 9 && endminute < 10) {
                                strEndTime = endhour + ":0" + endminute;
                            } else if (endhour > 9 && endminute > 9) {
                                strEndTime = endhour + ":" + endminute;
                            }
                            Log.e("TAG", "---->ACTION_To_QueryEffectiveTime");

                            Intent intent_returnConnect = new Intent("ACTION_To_QueryReturnEffectiveTime");
                            intent_returnConnect.putExtra("KEY_To_QueryRetuenEffectiveStartTime", strStartTime);
                            intent_returnConnect.putExtra("KEY_To_QueryRetuenEffectiveEndTime", strEndTime);
                            sendBroadcast(intent_returnConnect);

                        }
                    });
                }

                special_action = "ACTION_To_SendFindBand";
                if (special_action.equals(action.toString())) {

                    mBleConnection.findDevice();
                }

                special_action = "ACTION_To_SendSetLanguage";
                if (special_action.equals(action.toString())) {
                    // Re-reads the band name so a band changed after onCreate is honoured. F600
                    // and FIT751 take "0", "1", "2" as bytes 0, 1, 2 and ignore "3"; other bands
                    // use testSet's table, where "2" is byte 9 and "3" is byte 2.
                    String str_Type = intent.getStringExtra("KEY_To_SendSetLanguageType");
                    strBandMacName = mSharedPreferences.getString("str_BandMacName_key", "");
                    if (strBandMacName.equals("F600") || strBandMacName.equals("FIT751")) {
                        Log.e("TAG", "strBandName--->" + strBandMacName);
                        if (str_Type.equals("0")) {

                            mBleConnection.sendDeviceLanguage((byte) 0);
                        } else if (str_Type.equals("1")) {

                            mBleConnection.sendDeviceLanguage((byte) 1);
                        } else if (str_Type.equals("2")) {

                            mBleConnection.sendDeviceLanguage((byte) 2);
                        }

                    } else {
                        Log.e("TAG", "strBandName---222-->" + strBandMacName);
                        if (str_Type.equals("0")) {
                            mBleConnection.sendDeviceLanguage((byte) 0);
                        } else if (str_Type.equals("1")) {
                            mBleConnection.sendDeviceLanguage((byte) 1);
                        } else if (str_Type.equals("2")) {
                            mBleConnection.sendDeviceLanguage((byte) 9);
                        } else if (str_Type.equals("3")) {
                            mBleConnection.sendDeviceLanguage((byte) 2);
                        }
                    }

                }


                special_action = "ACTION_To_SendTimeformat";
                if (special_action.equals(action.toString())) {
                    // Same mapping as testSet: "0" sends byte 1 and "1" sends byte 0.
                    String changetype = intent.getStringExtra("KEY_To_SendTimeformatType");
                    if (changetype.equals("0")) {
                        mBleConnection.sendTimeSystem((byte) 1);
                    } else if (changetype.equals("1")) {
                        mBleConnection.sendTimeSystem((byte) 0);
                    }


                }

                special_action = "ACTION_To_SendCamera";
                if (special_action.equals(action.toString())) {
                    if (mBleConnection != null) {
                        // Each time the band reports a shutter press, ACTION_To_SendToCamera is
                        // broadcast for the camera screen to take a picture.
                        mBleConnection.setCameraOperationListener(new CRPCameraOperationListener() {
                            @Override
                            public void onTakePhoto() {
                                Log.e("TAG", "拍照--------------->");
                                Intent i = new Intent("ACTION_To_SendToCamera");
                                sendBroadcast(i);
                            }
                        });
                    }
                }

                special_action = "ACTION_To_ReturnDonotdisturbTime";
                if (special_action.equals(action.toString())) {
                    // Same parsing as the quick-view window, sent as the do-not-disturb period.
                    String starttime = intent.getStringExtra("KEY_To_ReturnDonotdisturbStartTime");
                    String endtime = intent.getStringExtra("KEY_To_ReturnDonotdisturbEndTime");
                    if (!starttime.equals("") && !endtime.equals("")) {
                        String startTimeStr[] = starttime.split(":");
                        String endtimeStr[] = endtime.split(":");
                        CRPPeriodTimeInfo periodTimeInfo = new CRPPeriodTimeInfo();
                        periodTimeInfo.setStartHour(Integer.parseInt(startTimeStr[0]));
                        periodTimeInfo.setStartMinute(Integer.parseInt(startTimeStr[1]));
                        periodTimeInfo.setEndHour(Integer.parseInt(endtimeStr[0]));
                        periodTimeInfo.setEndMinute(Integer.parseInt(endtimeStr[1]));
                        mBleConnection.sendDoNotDistrubTime(periodTimeInfo);

                    }
                }

                special_action = "ACTION_To_QueryDonotdisturbTime";
                if (special_action.equals(action.toString())) {

                    // The reply uses the same zero-padding as the quick-view query.
                    mBleConnection.queryDoNotDistrubTime(new CRPDevicePeriodTimeCallback() {
                        @Override
                        public void onPeriodTime(int i, CRPPeriodTimeInfo crpPeriodTimeInfo) {
                            int starthour = crpPeriodTimeInfo.getStartHour();
                            int startminute = crpPeriodTimeInfo.getStartMinute();
                            int endhour = crpPeriodTimeInfo.getEndHour();
                            int endminute = crpPeriodTimeInfo.getEndMinute();
                            String strStartTime = "", strEndTime = "";

                            //起始時間
                            if (starthour < 10 && startminute < 10) {
                                strStartTime = "0" + starthour + ":0" + startminute;
                            } else if (starthour < 10 && startminute > 9) {
                                strStartTime = "0" + starthour + ":" + startminute;
                            } else if (starthour > 9 && startminute < 10) {
                                strStartTime = starthour + ":0" + startminute;
                            } else if (starthour > 9 && startminute > 9) {
                                strStartTime = starthour + ":" + startminute;
                            }

                            //結束時間
                            if (endhour < 10 && endminute < 10) {
                                strEndTime = "0" + endhour + ":0" + endminute;
                            } else if (endhour < 10 && endminute > 9) {
                                strEndTime = "0" + endhour + ":" + endminute;
                            } else if (endhour > 9 && endminute < 10) {
                                strEndTime = endhour + ":0" + endminute;
                            } else if (endhour > 9 && endminute > 9) {
                                strEndTime = endhour + ":" + endminute;
                            }
                            Log.e("TAG", "---->ACTION_To_QueryDonotdisturbTime");

                            Intent intent = new Intent("ACTION_To_QueryReturnDonotdisturbTime");
                            intent.putExtra("KEY_To_QueryRetuenDonotdisturbStartTime", strStartTime);
                            intent.putExtra("KEY_To_QueryRetuenDonotdisturbEndTime", strEndTime);
                            sendBroadcast(intent);
                        }
                    });

                }

                special_action = "ACTION_To_SendCalibration";
                if (special_action.equals(action.toString())) {

                    mBleConnection.sendGsensorCalibration();
                    Log.e("TAG", "校準！！！");
                }

            } catch (Exception e) {
                Log.e("setContinueReceiver", "error=" + e.toString());

            }

        }
    };

    // EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceActivityEventBus(String message) {

        // Only "getUserId" maps to case 0; any other string, including the "getUserIdSuccessfully"
        // this method posts itself, stays 1 and is ignored. Delivery is on the main thread and
        // only between onResume and onPause.
        int switchNumber = 1;

        switch (message) {
            // 取得使用者編號userId
            case "getUserId":
                switchNumber = 0;
                break;
        }

        // getUserId_2 runs first and refreshes DeviceHelper.mUserNumger; success is posted for
        // other subscribers only when both values are non-null, otherwise a toast reports the
        // failure.
        switch (switchNumber) {

            // 取得使用者編號userId
            case 0:

                // 有userId和apiKey則表示成功取得使用者編號userId
                if (getUserId_2() != null && getApiKey() != null) {
                    Log.d("more", "DeviceActivity, getUserIdSuccessfully");
                    EventBus.getDefault().post("getUserIdSuccessfully");
                } else {
                    Toast.makeText(application, "getUserId failed", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    /**
     * Blocking form POST of userNumber and key encoded as UTF-8; returns the response body, or an
     * empty string when the call fails or has no entity. A new client is built per call and its
     * connection manager is shut down in finally. It does network work on the calling thread, so
     * it is called from doInBackground.
     */
    public String getUserDateByPost(String header, String userNumber, String key) {
        Log.d("more", "DeviceActivity, getUserDateByPost");
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();

        try {

            HttpPost httpPost = new HttpPost(header);

            List<NameValuePair> list = new ArrayList<NameValuePair>();

            list.add(new BasicNameValuePair("userNumber", userNumber));
            list.add(new BasicNameValuePair("key", key));

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, HTTP.UTF_8);
            httpPost.setEntity(entity);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity resEntity = httpResponse.getEntity();
            if (resEntity != null) {
                result = EntityUtils.toString(resEntity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();

        }

        return result;
    }

    /**
     * Inner, non-static task, so it holds the activity while it runs; it writes the profile's name
     * and step target through the activity's preferences editor and then posts "updateTargetDays".
     */
    class GetUserInfoAsync extends AsyncTask<String, Void, String> {

        ProgressDialog mProgressDialog;
        String strResult = "";
        String googleUserId, userNumber, fbUserId;
        String key;
        Activity context;

        public GetUserInfoAsync(Activity context, String userNumber, String key) {
            Log.d("more", "DeviceActivity, GetUserInfoAsync, GetUserInfoAsync");
            this.context = context;
            this.fbUserId = fbUserId;
            this.userNumber = userNumber;
            this.googleUserId = googleUserId;
            this.key = key;
        }

        @Override
        protected String doInBackground(String... params) {

            Log.d("more", "DeviceActivity, GetUserInfoAsync, doInBackground");
            // The body is kept in strResult while doInBackground returns null, so onPostExecute
            // reads the field, not its argument.
            strResult = getUserDateByPost("http://app-server.example/system/api/getUserData", userNumber, key);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {

            Log.d("more", "DeviceActivity, GetUserInfoAsync, onPostExecute");

            try {

                // A body exactly 17 characters long is skipped; any other body, including the
                // empty string from a failed POST, is parsed, and a parse failure is caught below.
                if (strResult.length() != 17) {
                    JSONObject allJSONObject = new JSONObject(strResult);
                    JSONObject userJSONObject = allJSONObject.getJSONObject("userData");

                    String str_userinfo_userid = userJSONObject.getString("userId");
                    String str_userinfo_aimsstep = userJSONObject.getString("userWalkTarget");
                    Log.d("more", "DeviceActivity, GetUserInfoAsync, onPostExecute, str_userinfo_aimsstep: " + str_userinfo_aimsstep);

                    String str_userinfo_nickname = userJSONObject.getString("userName");
                    Log.d("more2", "DeviceActivity, GetUserInfoAsync, onPostExecute, userName: " + str_userinfo_nickname);
                    // The name is compared with a fixed value only to log a match; it is stored
                    // either way.
                    String nullValue = "W4L5P1wrleYZLTcQbpismw==";
                    if (str_userinfo_nickname.equals(nullValue)) {
                        Log.d("more2", "DeviceActivity, GetUserInfoAsync, onPostExecute, userName.equals(nullValue), 空值");
                    }

                    mEditor.putString("str_UserName_key", str_userinfo_nickname);

                    // A non-numeric step target throws here, before apply, so neither the name nor
                    // the target is saved.
                    mEditor.putInt("str_Aims_StepsNumber_key", Integer.parseInt(str_userinfo_aimsstep));

                    // apply writes to disk asynchronously but updates the in-memory preferences at
                    // once, so subscribers of updateTargetDays already read the new values.
                    mEditor.apply();
                    // 更新使用者目標天數
                    EventBus.getDefault().post("updateTargetDays");

                    Log.e("userData", "str_userinfo_userid------>" + str_userinfo_userid);
                    Log.e("userData", "str_userinfo_aimsstep------>" + str_userinfo_aimsstep);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("strResult", "Exception------>" + e.getMessage());
            }

        }
    }

    /**
     * Forwards incoming calls to the band: on RINGING, when the phone toggle (default true) is on
     * and a connection exists, the localized inthecall string is sent with type code 0 and the
     * stored message version. Other call states do nothing.
     */
    public class MyPhoneStateListener extends PhoneStateListener {
        public MyPhoneStateListener() {
        }

        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.e("DeviceActivity", "phoneNumber------>" + incomingNumber);
                    boolean bool_phone_flag = mSharedPreferences.getBoolean("str_Messange_phone_key", true);
                    int intVersionType = mSharedPreferences.getInt("str_Messange_Version_key", 0);
                    Log.e("DeviceActivity", "bool_phone_flag------>" + bool_phone_flag);
                    // mBleConnection is null before state 2 and after a requested disconnect, so
                    // no call text is sent then.
                    if (bool_phone_flag == true && mBleConnection != null) {
                        Log.e("DeviceActivity", "phoneNumber------>" + incomingNumber);
                        mBleConnection.sendMessage(getResources().getString(R.string.inthecall), 0, intVersionType);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                default:
                    break;
            }
        }

    }

}
