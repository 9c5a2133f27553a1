/*
 * Keeps a single app-wide link to a Bluetooth fitness band. It binds to the device identifier
 * stored under the "data" key of the devicePref preferences, connects from a timer thread, and
 * rebuilds the connection when the state listener reports a disconnect or a connect that stalls.
 * Readings the band pushes back flow through the listener methods into HistoryHelper storage,
 * measure-time marks and server upload tasks. Steps, sleep, heart rate, blood pressure, blood
 * oxygen and goal all take this path, and manual measurements also get spoken or dialog feedback.
 * Weather is refreshed hourly and pushed to the band when the weatherPref preferences change.
 * bind(Context) must run first, because most members read the static context, connection and
 * helper that the constructor sets up.
 */
package com.dalvavo.gofit.charts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.dalvavo.gofit.charts.gofitapi.AddBloodoxygen;
import com.dalvavo.gofit.charts.gofitapi.AddBloodpressure;
import com.dalvavo.gofit.charts.gofitapi.AddExercise;
import com.dalvavo.gofit.charts.gofitapi.AddHeartRate;
import com.dalvavo.gofit.charts.gofitapi.AddSleep;
import com.dalvavo.gofit.charts.gofitapi.DataExercise;
import com.dalvavo.gofit.charts.gofitapi.DataHeartrate;
import com.dalvavo.gofit.charts.gofitapi.DataSleep;
import com.dalvavo.gofit.charts.gofitapi.WeatherItem;
import com.dalvavo.gofit.charts.gofitapi.WeatherPM25;
import com.dalvavo.gofit.charts.gofitapi.WeatherReceiver_Opendata;
import com.caltenex.ble.CRPBleClient;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.bean.CRPFutureWeatherInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.bean.CRPTodayWeatherInfo;
import com.caltenex.ble.conn.callback.CRPDeviceGoalStepCallback;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.caltenex.ble.conn.listener.CRPBloodPressureChangeListener;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.conn.listener.CRPWeatherChangeListener;
import com.caltenex.ble.scan.callback.CRPScanCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance acts as every band listener at once. addCallback registers it on the current
 * connection and releaseConnection removes it. The class extends HistoryHelper but does its
 * storage through the separate helper held in mHistoryUtils.
 */
public class DeviceHelper extends HistoryHelper implements
        CRPBloodOxygenChangeListener,
        CRPBleConnectionStateListener,
        CRPStepChangeListener,
        CRPSleepChangeListener,
        CRPHeartRateChangeListener,
        CRPBloodPressureChangeListener,
        CRPDeviceGoalStepCallback,
        CRPWeatherChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener
{

    /**
     * Every post uses this one ID, so each createMyNotification call replaces the ongoing
     * notification instead of adding another, and cancelNotification removes it.
     */
    public static final int NOTIFICATION_ID_17GOFIT = 1;

    /**
     * The Context given to the constructor must implement this interface. The constructor casts it
     * and reads the API key and user number from it.
     */
    public interface MessageHelper {
        String getUserId_2();
        String getApiKey();
        String getUserNumger();
        int getAge();
    }

    /**
     * These are compared directly with the state code the connection listener reports in
     * onConnectionStateChange, so they must equal the library's codes.
     */
    private static final int DISCONNECTED = 0; // 已斷線
    private static final int CONNECTING = 1; // 連線中
    private static final int CONNECTED = 2; // 已連線
    /**
     * Passed to scanDevice in startScan as the scan duration.
     */
    private static final long SCAN_PERIOD = 10000; // 搜索設備10s
    /**
     * Always true, so every upload branch guarded by it runs.
     */
    private static final boolean UPLOAD_TO_SERVER = true;

    /**
     * Set once by bind and null before that; getInstance returns it as it is.
     */
    private static DeviceHelper mInstance;
    /**
     * Static helpers such as sendGoalSetp and the sync methods share this connection. connect sets
     * it and releaseConnection clears it, so callers check for null or isDeviceConnect first.
     */
    private static CRPBleConnection mBleConnection;
    /**
     * Last state reported to onConnectionStateChange; isDeviceConnect and isConnected both read
     * it.
     */
    private static int mState;

    /**
     * Storage and announcement helper used by the listener callbacks, created in the constructor.
     */
    public static HistoryHelper mHistoryUtils;

    /**
     * Runs ConnectTask on its own thread. The constructor creates it before the first
     * startCheckConnection call, which needs it.
     */
    private Timer mTimer;
    /**
     * Non-null while a connect is scheduled; startCheckConnection checks it so it never schedules
     * a second one.
     */
    private ConnectTask mConnectTask;
    private DaliyHeartrateSyncTask mHeartrateSyncTask;
    private MessageHelper mHelper;
    private CRPBleDevice mBleDevice;

    /**
     * Used as the Timer period, so a scheduled ConnectTask in practice fires only once. Connecting
     * again takes a new task through stopCheckConnection and startCheckConnection.
     */
    private final long DURATION = Long.MAX_VALUE;
    /**
     * Delay in milliseconds before a scheduled connect runs.
     */
    private final long DELAY = 3 * 1000;
    private CRPBleClient mBleClient = null;
    private SharedPreferences mPreferences = null;
    private SharedPreferences mPreferencesWeather = null;
    public static Context mCtx;
    public static String mApiKey;
    public static String mUserNumger;
    public static String clickUserId;

    /**
     * Times in milliseconds from System.currentTimeMillis. restartCheckConnectionTime is refreshed
     * on every state change, and the delayed connecting check compares against it.
     */
    private long stateConnectingTime;
    private long stateDisconnectedTime;
    private long restartCheckConnectionTime;
    private int isStateConnectingError;
    /**
     * Forecast payload reused by sendWeather, which loads the current lst_FutureBean into it
     * before each send.
     */
    public static CRPFutureWeatherInfo crpFutureWeatherInfo = new CRPFutureWeatherInfo();
    public static List<CRPFutureWeatherInfo.FutureBean> lst_FutureBean = new ArrayList<>();
    /**
     * Message code for the hourly weather refresh posted to handler.
     */
    private final int WEATHER_REFRESH = 100;
    public static TTS tts;
    /**
     * syncData sets both download toggles to true on each CONNECTED report.
     */
    public static boolean toggle_downloadStepData;
    public static boolean toggle_downloadSleepData;
    /**
     * The manual sync helpers set this, and every onStepChange call resets it to false at its end.
     */
    public static boolean stepChangeFromHomeButton;
    /**
     * Makes onStepChange upload even before the step counter reaches 30. onPastStepChange clears
     * it once a yesterday upload date is already stored.
     */
    public static boolean reUploadExercise;
    public static boolean reUploadSleep;
    public static List<DataExercise> dataExerciseServer = new ArrayList<>();
    public static List<DataSleep> dataSleepServer = new ArrayList<>();
    public static List<DataHeartrate> dataHeartratesServer = new ArrayList<>();
    /**
     * Single-thread scheduler for the 5 s delayed reconnect in restartCheckConnection. It is
     * created at the end of the constructor.
     */
    private ScheduledExecutorService scheduledThreadPool;
    /**
     * Counts the reconnects triggered by the 60 s connecting check.
     */
    private long restartConnectionEventsCount = 0;

    public static DeviceHelper getInstance(){return mInstance;}
    public static void setUserNumber(String userId) { mUserNumger = userId; }
    /**
     * True only when the last reported state was CONNECTED.
     */
    public static boolean isDeviceConnect(){return DeviceHelper.mState==CONNECTED;}
    /**
     * Delegates to the history helper and passes this helper's Timer along with the message type
     * and user number.
     */
    public void startTask(Context context,String strMessageType, String strUserNumber) { mHistoryUtils.startTask(context,strMessageType, strUserNumber, mTimer); }
    public String getDeviceName(){return mBleDevice != null ? mBleDevice.getName() : null;}
    /**
     * Appends one map per stored message to datas, with the keys title, message, messageId, mark
     * and time; nothing is added when getAnnounce returns null. mark holds the message ID for
     * unread messages and null for read ones, so a non-null mark flags an unread entry.
     */
    public void fetchAnnounceFromLocal(Context context, String type, List<Map<String, String>> datas) {
        Message[] msgs = mHistoryUtils.getAnnounce(context, type);
        if (msgs != null) {
            for (Message msg : msgs) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("title", msg.getTitle());
                data.put("message", msg.getMessage());
                data.put("messageId", msg.getMessageId());
                if (msg.getRead()) {
                    data.put("mark", null);
                } else {
                    data.put("mark", msg.getMessageId());
                }
                data.put("time", msg.getTime());
                datas.add(data);
            }
        }
    }

    /**
     * The constructor registers this listener on both devicePref and weatherPref, so keys from
     * either file arrive here.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Locks the same monitor as the synchronized startCheckConnection, stopCheckConnection and
        // connect. A rebind here therefore cannot interleave with a connect running on the timer
        // thread.
        synchronized (this) {
            Utils.myDebug("onSharedPreferenceChanged key="+key);
            // A new bound device identifier, for example one written by setBindDevice, drops the
            // current link. Unless the key was cleared, a fresh connect is then scheduled DELAY ms
            // later.
            if ("data".equals(key)) {
                Utils.myDebug("onSharedPreferenceChanged KEY_DATA");
                String data = getBindDevice();
                // Cancelling the pending task before unbinding keeps it from reconnecting to the
                // old device.
                stopCheckConnection();
                unbindDevice();
                if (data != null) {
                    // 异步连接
                    startCheckConnection();
                }
            }

            // The stored temperature must parse as an integer. The city goes into the first
            // sendWeather parameter, and both WOEID arguments are empty strings.
            if("weather_count".equals(key))
            {
                Utils.myDebug("onSharedPreferenceChanged KEY_WEATHER_COUNT || TEMP");
                WeatherItem weatherItem = Utils.getWeather(mCtx);
                String simpleDate = weatherItem.getCity();
                int pm25 = Utils.getWeatherPM25(mCtx);
                int temper = Integer.parseInt(weatherItem.getTemp());
                int weatherId = weatherItem.getWeatherId();
                Utils.myDebug("onSharedPreferenceChanged pm25=" + pm25+" temp="+temper+" weatherId="+weatherId);
                sendWeather(simpleDate,"","", pm25, temper, weatherId);
            }
        }
    }

    public CRPBleConnection getBleConnection() {
        return mBleConnection;
    }
    /**
     * Relies on the client the constructor created.
     */
    public void cancelScan(){
        mBleClient.cancelScan();
    }
    public HistoryHelper getHistory(){
        return mHistoryUtils;
    }

    // 每小時更新一次天氣
    private Handler handler = new Handler()
    {
        // Runs on the Looper of the thread that constructed this helper. Each refresh removes any
        // pending refresh before posting the next one an hour later, so only one stays queued. The
        // constructor posts the first one.
        @Override
        public void handleMessage(android.os.Message msg)
        {
            if (msg.what == WEATHER_REFRESH)
            {
                updateWeather();
                handler.removeMessages(WEATHER_REFRESH);
                handler.sendEmptyMessageDelayed(WEATHER_REFRESH, 1000 * 60 * 60 );
            }
        }
    };

    /**
     * Records the new state and reacts to it. It then broadcasts an Intent with action stateChange
     * carrying the raw state in the int extra connected, and this happens for unknown states too.
     */
    @Override
    public void onConnectionStateChange(int state) {
        mState = state;
        switch (state) {
            case CONNECTED:
                // Every branch refreshes restartCheckConnectionTime, which the delayed connecting
                // check compares against.
                restartCheckConnectionTime = System.currentTimeMillis();
                // Zeroing the connecting time puts a later disconnect far beyond 15 s from it.
                // Only a disconnect during a connect attempt then switches Bluetooth off.
                stateConnectingTime = 0;
                // Once connected, the pending connect task is cancelled and syncData runs.
                stopCheckConnection();
                syncData();
                break;
            case CONNECTING:
                restartCheckConnectionTime = System.currentTimeMillis();
                stateConnectingTime = System.currentTimeMillis();
                // 連線中超過60秒仍無狀態變化則重新連線
                Observable.just("restartCheckConnection").delay(60, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // Restarts only when no state change arrived within 59 s of this
                                // one. For example, connecting at t=0 and then connected at t=10 s
                                // moves the mark to 10 000. At the check, 10 000 + 59 000 > 60
                                // 000, so nothing happens.
                                if (restartCheckConnectionTime + 59000 <= System.currentTimeMillis()) {
                                    restartConnectionEventsCount = restartConnectionEventsCount + 1;
                                    restartCheckConnection();
                                }
                            }
                        });
                break;
            case DISCONNECTED:
                restartCheckConnectionTime = System.currentTimeMillis();
                stateDisconnectedTime = System.currentTimeMillis();
                // A disconnect within 15 s of the last connecting report counts as a failed
                // attempt. Connecting at 100 000 ms and disconnecting at 110 000 ms gives 10 000 ≤
                // 15 000, so Bluetooth is turned off before the restart.
                if (stateDisconnectedTime - stateConnectingTime <= 15000) {
                    turnOffBluetooth();
                }
                // restartCheckConnection re-enables the adapter if it reports off, both at once
                // and again after its 5 s delay.
                restartCheckConnection();
                break;
            default:
                break;
        }
        Intent intent = new Intent("stateChange");
        intent.putExtra("connected", state);

        // Needs mCtx, which is set only when the constructor gets a non-null context.
        mCtx.sendBroadcast(intent);
    }

    /**
     * Cancels the pending connect, cancels the heart-rate task and disconnects the device. After 5
     * s on scheduledThreadPool it enables the adapter if needed and schedules a new ConnectTask.
     * That task waits DELAY itself, so the reconnect starts about 8 s after this call.
     */
    private void restartCheckConnection()
    {
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
        stopCheckConnection();
        unbindDevice();
        scheduledThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
                startCheckConnection();
            }
        }, 5, TimeUnit.SECONDS);
    }
    /**
     * Handles String events from EventBus on the main thread. "startCheckConnection" triggers a
     * full restart rather than a plain schedule, and "turnOffBluetooth" disables the adapter. Any
     * other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceHelperEventBus(String message) {
        if (message.equals("startCheckConnection"))
        {
            restartCheckConnection();
        }
        if (message.equals("turnOffBluetooth"))
        {
            turnOffBluetooth();
        }
    }

    public void turnOffBluetooth()
    {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.disable();
        }
    }

    /**
     * Initialised with the field declarations, before the constructor body runs.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * The 24-hour, in-progress and movement heart-rate callbacks are left empty, so those results
     * are dropped.
     */
    @Override
    public void on24HourMeasureResult(CRPHeartRateInfo crpHeartRateInfo) {
    }

    @Override
    public void onMeasuring(int i) {
    }

    @Override
    public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list) {
    }
    /**
     * Scans for SCAN_PERIOD ms only while Bluetooth is on; otherwise this method starts no scan.
     */
    public void startScan(CRPScanCallback crpScanCallback) {
        if (mBleClient.isBluetoothEnable()) {
            mBleClient.scanDevice(crpScanCallback, SCAN_PERIOD);
        }
    }

    /**
     * Handles a single heart-rate measurement. Values outside 0-254 become 0. The value is stored,
     * its measure time marked, uploaded with a one-minute window ending now, and read out by
     * heartRateTTS. Any exception is logged and dropped.
     */
    @Override
    public void onOnceMeasureComplete(int i) {
        if(i>=0 && i<255) {}
        else i=0;
        try {
            DeviceHelper.mHistoryUtils.saveOnceHeartrate(mCtx, i);
            Utils.markMeasureTime(mCtx, ChartActivity.ChartType.HeartrateOnce);
            String simpleDate = Utils.milliSecondToSimpleDateString(System.currentTimeMillis());
            // Start of the upload window, one minute before the end time above.
            String simpleDate2 = Utils.milliSecondToSimpleDateString(System.currentTimeMillis() - 1 * 60 * 1000);

            new AddHeartRate(mCtx, mApiKey, mUserNumger, i+"", simpleDate2, simpleDate).execute("");
            heartRateTTS(i);
        }catch (Exception e){ Utils.myDebug("DeviceHelper.java onOnceMeasureComplete() err="+e.toString());}
    }

    /**
     * Speaks the reading in Chinese or English, chosen by Utils.isChineseEnv. A 0, including any
     * clamped out-of-range value, shows the no-data dialog instead. Needs tts and mCtx from the
     * constructor.
     */
    public static void heartRateTTS(int i)
    {
        if(i>=0 && i<255) {}
        else i=0;
        String tts_val = "";
        if (Utils.isChineseEnv()) tts_val = "今天是," + Utils.getDateTimeStringForTTS() + ",您量測的心律為" + ",一分鐘" +i+"下";
        else tts_val = "Today is" + Utils.getDateTimeStringForTTS() + "your measured heart rate is。"+i+"beats per minute";
        if(i == 0) tts.showDialog(mCtx.getString(R.string.tts_no_data));
        else       tts.convertTextToSpeech(tts_val);
    }
    /**
     * Keeps only PART_HEART_RATE results. Their sample list is saved with its start time when
     * non-empty, and the sport heart-rate measure time is marked even when nothing was saved.
     */
    @Override
    public void onMeasureComplete(CRPHeartRateInfo heartRateInfo) {
        if (heartRateInfo != null)
        {
            if (heartRateInfo.getHeartRateType() == CRPHeartRateInfo.HeartRateType.PART_HEART_RATE)
            {
                List<Integer> measureData = heartRateInfo.getMeasureData();
                HistoryHelper helper = DeviceHelper.mHistoryUtils;
                Context ctx = DeviceHelper.mCtx;
                if (measureData != null && measureData.size() > 0 && helper != null && ctx != null) {
                    helper.saveSportHeartrate(DeviceHelper.mCtx, heartRateInfo.getStartMeasureTime(), measureData);
                }
                Utils.markMeasureTime(DeviceHelper.mCtx, ChartActivity.ChartType.HeartrateSport);
            }
        }
    }

    /**
     * The distance the exercise uploads send, in kilometres: two decimals under 1 km, whole
     * kilometres from there on.
     */
    private static String distanceKm(CRPStepInfo crpStepInfo) {
        // 850 m gives "0.85". 2500 m gives "2", because the int cast and integer division drop the
        // remainder.
        return (crpStepInfo.getDistance() < 1000 ? String.format("%.2f", (float) crpStepInfo.getDistance() / 1000) : (int) crpStepInfo.getDistance() / 1000) + "";
    }

    /**
     * Every non-null report is stored, marked and shown in the ongoing notification with the
     * stored goal. The server upload waits until SummaryFragment.counterStep reaches 30 or a
     * re-upload is requested, then resets the counter.
     */
    @Override
    public void onStepChange(CRPStepInfo crpStepInfo) {
        if (crpStepInfo != null)
        {
            mHistoryUtils.saveStep(DeviceHelper.mCtx, crpStepInfo);
            Utils.markMeasureTime(DeviceHelper.mCtx, ChartActivity.ChartType.Step);

            createMyNotification("",mCtx.getString(R.string.app_title), mCtx.getString(R.string.step_title)+":"+crpStepInfo.getSteps()+
                    ",    "+ mCtx.getString(R.string.step_goal)+":"+Utils.getGoalStep(DeviceHelper.mCtx));

            if (SummaryFragment.counterStep>=30||
                DeviceHelper.reUploadExercise
                )
            {
                SummaryFragment.counterStep = 0;
                Utils.myDebug("onStepChange-> info.get=" + crpStepInfo.getSteps());

                Calendar c = Calendar.getInstance();
                // The pattern ends in a space, so the date string sent to the server carries a
                // trailing space.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
                String todayDate = df.format(c.getTime());

                // Distance is sent in kilometres as in onPastStepChange. The second derived figure is
                // steps * 0.008, truncated: 10000 steps gives 80.
                new AddExercise(mCtx, mApiKey, mUserNumger,
                        distanceKm(crpStepInfo),
                        crpStepInfo.getSteps() + "",
                        crpStepInfo.getCalories() + "", (int) (crpStepInfo.getSteps() * 0.008f) + "", todayDate).execute("");
            }
        }
        // Runs even for a null report, so the manual-sync flag lasts only until the next step
        // callback.
        stepChangeFromHomeButton = false;

    }

    public static void cancelNotification() {
        NotificationManager mNotificationManager = (NotificationManager) DeviceHelper.mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID_17GOFIT);
    }

    /**
     * Posts or replaces the single ongoing notification, which opens the app's launch activity
     * when tapped. ticker is used only below Android O. On O and later the notification goes to
     * channel "0" at minimum importance, with lights and vibration off.
     */
    public static void createMyNotification(String ticker, String title, String content) {

        String NOTIFICATION_CHANNEL_ID = "0";
        String channelName = "Channel Default";

        Intent intent = null;

        // getApplicationInfo confirms this app's own package is present before its launch intent
        // is fetched.
        PackageManager packageManager = mCtx.getPackageManager();
        if (packageManager != null) {
            try {
                packageManager.getApplicationInfo("com.dalvavo.gofit", 0);
                intent = packageManager.getLaunchIntentForPackage("com.dalvavo.gofit");
            } catch (PackageManager.NameNotFoundException e) {
                intent = null;
                e.printStackTrace();
                Utils.myDebug("createMyNotification error="+e.toString());
            }
        }

        // SINGLE_TOP keeps an activity already on top from being recreated when the notification
        // is tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(DeviceHelper.mCtx, 0, intent, 0);


        Notification myNotification = null;

        // On O and later, the channel ID set here must match the channel created below before
        // notify.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            myNotification = new Notification.Builder(DeviceHelper.mCtx)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.appicon_service)
                    .setOngoing(true)
                    .setShowWhen(true)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .getNotification();
        } else {
            myNotification = new Notification.Builder(DeviceHelper.mCtx)
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.appicon)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setShowWhen(true)
                    .setContentIntent(pendingIntent) // 按通知後的跳轉Intent
                    .getNotification();
        }

        NotificationChannel mChannel = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Minimum importance keeps the ongoing step notification quiet.
            int importance = NotificationManager.IMPORTANCE_MIN;
            mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            mChannel.setDescription("Default");
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
        }

        NotificationManager mNotificationManager = (NotificationManager) DeviceHelper.mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created before notify so it exists when the notification is posted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            mNotificationManager.createNotificationChannel(mChannel);

        mNotificationManager.notify(NOTIFICATION_ID_17GOFIT, myNotification);
    }


    /**
     * day 1 is yesterday's report, since syncPastStep is called with 1. It is stored, this
     * upload's date is recorded, and the totals are uploaded under yesterday's date. After that,
     * every non-null report, whatever its day, has its steps saved through Utils.saveStep.
     */
    @Override
    public void onPastStepChange(int day, CRPStepInfo crpStepInfo) {
        if (crpStepInfo != null) {
            if (day == 1)
            {
                mHistoryUtils.saveYesterdayStep(DeviceHelper.mCtx, crpStepInfo);
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
                String todayDate = df.format(c.getTime());

                // An upload date stored by an earlier call clears the re-upload request before
                // today's date overwrites it.
                if(Utils.getStepYesterdayUpload_Date(mCtx)!=null) reUploadExercise = false;

                Utils.saveStepYesterdayUpload_Date(mCtx, todayDate);
                c = Calendar.getInstance();
                // Yesterday's date, in the same trailing-space format, labels the upload.
                c.add(Calendar.DATE, -1);
                df = new SimpleDateFormat("yyyy-MM-dd ");
                String yesterdayDate = df.format(c.getTime());

                AddExercise exer = new AddExercise(mCtx, mApiKey, mUserNumger,
                        distanceKm(crpStepInfo),
                        crpStepInfo.getSteps() + "",
                        crpStepInfo.getCalories() + "", (int) (crpStepInfo.getSteps() * 0.008f) + "", yesterdayDate);
                exer.execute("");
            }
            Utils.saveStep(DeviceHelper.mCtx, crpStepInfo.getSteps());

        }
    }

    /**
     * Stores and marks today's sleep only when it carries detail segments, then uploads it. The
     * span runs from the first segment's begin to the last segment's end, both prefixed with
     * today's date. Quality is rated against yesterday's date.
     */
    @Override
    public void onSleepChange(CRPSleepInfo crpSleepInfo) {
        if (crpSleepInfo != null) {
            if (crpSleepInfo.getDetails() != null)
            {
                mHistoryUtils.saveSleep(DeviceHelper.mCtx, crpSleepInfo);
                Utils.markMeasureTime(DeviceHelper.mCtx, ChartActivity.ChartType.Sleep);
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
                String todayDate = df.format(c.getTime());

                String sleepPost = todayDate + "_" + crpSleepInfo.getLightTime() + crpSleepInfo.getRestfulTime();
                String sleepGet = Utils.getSleepYesterdayUpload_Date(mCtx);

                if (UPLOAD_TO_SERVER) {
                    List<SleepDetail> details = new Sleep(crpSleepInfo).getDetails();
                    Date date = new Date();
                    String sDate = "", BT = null, ET = null;
                    // With an empty segment list, BT and ET stay null and are passed to the upload
                    // checks as they are.
                    if (details != null && details.size() > 0) {
                        SleepDetail first = details.get(0);
                        SleepDetail last = details.get(details.size() - 1);
                        sDate = Utils.getSimpleDateString(date);
                        BT = Utils.getTimeFormat(first.getBTime());
                        ET = Utils.getTimeFormat(last.getETime());
                        BT = sDate + BT;
                        ET = sDate + ET;
                    }

                    Calendar c2 = Calendar.getInstance();
                    c2.add(Calendar.DAY_OF_YEAR, -1);
                    new AddSleep(mCtx, mApiKey, mUserNumger, crpSleepInfo.getLightTime() + "", crpSleepInfo.getRestfulTime() + "",
                            Utils.checkSleepDate(ET) + "", Utils.checkSleepTime(ET, BT) + "", ET + "", SleepChart.getSleepQuality_after_linked(new Sleep(crpSleepInfo), c2.getTime())).execute("");
                }
            }
        }
    }

    /**
     * Handles the past-sleep reports requested with 3 and 4; any other day value is ignored and
     * any exception is logged. Each case saves to its own slot, builds the sleep span with that
     * night's date prefix, and rates quality against the day before that.
     */
    @Override
    public void onPastSleepChange(int day, CRPSleepInfo sleepNoTime) {
        try {
            if (sleepNoTime != null)
            {
                if (sleepNoTime.getDetails() != null )
                {
                    // 3 為昨天，4 為前天
                    if (day == 3)
                    {
                        mHistoryUtils.saveYesterdaySleep(DeviceHelper.mCtx, sleepNoTime);

                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
                        String todayDate = df.format(c.getTime());

                        String sleepPost = todayDate + "_" + sleepNoTime.getLightTime() + sleepNoTime.getRestfulTime();
                        String sleepGet = Utils.getSleepYesterdayUpload_Date(mCtx);
                        // Stores a marker made of today's date, an underscore, and the light and
                        // restful times joined as text, and the times appear twice. Light 120 and
                        // restful 300 give the date followed by "_120300_120300".
                        Utils.saveSleepYesterdayUpload_Date(mCtx, sleepPost + "_" + sleepNoTime.getLightTime() + sleepNoTime.getRestfulTime());

                        String sDate = "", BT = null, ET = null;
                        List<SleepDetail> details = new Sleep(sleepNoTime).getDetails();

                        if (details != null && details.size() > 0) {
                            SleepDetail first = details.get(0);
                            SleepDetail last = details.get(details.size() - 1);
                            c = Calendar.getInstance();
                            c.add(Calendar.DAY_OF_YEAR, -1);
                            // Yesterday's date prefixes this night's span, one day earlier than in
                            // onSleepChange.
                            sDate = Utils.getSimpleDateString(c.getTime());
                            BT = Utils.getTimeFormat(first.getBTime());
                            ET = Utils.getTimeFormat(last.getETime());
                            BT = sDate + BT;
                            ET = sDate + ET;
                        }

                        c = Calendar.getInstance();
                        // For this report, quality is rated against the date two days back.
                        c.add(Calendar.DAY_OF_YEAR, -2);

                        new AddSleep(mCtx, mApiKey, mUserNumger, sleepNoTime.getLightTime() + "", sleepNoTime.getRestfulTime() + "",
                                Utils.checkSleepDate(ET) + "", Utils.checkSleepTime(ET, BT) + "", ET + "", SleepChart.getSleepQuality_after_linked(new Sleep(sleepNoTime), c.getTime())).execute("");
                        // Returning here keeps the day 4 branch from being checked.
                        return;
                    }
                    if (day == 4) {
                        mHistoryUtils.saveBeforeYesterdaySleep(DeviceHelper.mCtx, sleepNoTime);

                        List<SleepDetail> details = new Sleep(sleepNoTime).getDetails();

                        // Unlike the day 3 case, this upload sits behind UPLOAD_TO_SERVER.
                        if (UPLOAD_TO_SERVER) {
                            String sDate = "", BT = null, ET = null;
                            if (details != null && details.size() > 0) {
                                SleepDetail first = details.get(0);
                                SleepDetail last = details.get(details.size() - 1);
                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.DAY_OF_YEAR, -2);
                                sDate = Utils.getSimpleDateString(c.getTime());
                                BT = Utils.getTimeFormat(first.getBTime());
                                ET = Utils.getTimeFormat(last.getETime());
                                BT = sDate + BT;
                                ET = sDate + ET;
                            }

                            Calendar c = Calendar.getInstance();
                            // Three days back for quality, while the span prefix above uses two
                            // days back.
                            c.add(Calendar.DAY_OF_YEAR, -3);
                            new AddSleep(mCtx, mApiKey, mUserNumger, sleepNoTime.getLightTime() + "", sleepNoTime.getRestfulTime() + "",
                                    Utils.checkSleepDate(ET) + "", Utils.checkSleepTime(ET, BT) + "", ET + "", SleepChart.getSleepQuality_after_linked(new Sleep(sleepNoTime), c.getTime())).execute("");
                        }
                    }
                }
            }
        }catch (Exception e){ Utils.myDebug("DeviceHelper.java onPastSleepChange() err="+e.toString());}
    }

    /**
     * A valid pair is stored, uploaded and spoken; otherwise only the pressure measure-time mark
     * is rewritten.
     */
    @Override
    public void onBloodPressureChange(int i, int i2) {
        Log.d("more", "DeviceHelper, onBloodPressureChange");
        // Negative values become 0; 255, the band's failed reading, takes the else branch below,
        // which marks the measurement invalid instead of storing it.
        if(i<0) i=0;
        if(i2<0) i2=0;

        try {
            if(i<255&&i2<255) {
                mHistoryUtils.saveBloodPressure(DeviceHelper.mCtx, i, i2);
                Utils.markMeasureTime(DeviceHelper.mCtx, ChartActivity.ChartType.Pressure);
                String simpleDate = Utils.milliSecondToSimpleDateString(System.currentTimeMillis());
                if (UPLOAD_TO_SERVER)
                {
                    new AddBloodpressure(mCtx, mApiKey, mUserNumger, simpleDate, i+"", i2+"").execute("");
                    // The reading is spoken only inside the UPLOAD_TO_SERVER branch, alongside the
                    // upload.
                    bloodPressureTTS(i, i2);
                }
            }else{
                // The mark becomes -1 when a pressure measure time already exists, and -2 when
                // getMeasureTime returns -1.
                long timestamp = Utils.getMeasureTime(mCtx, ChartActivity.ChartType.Pressure);
                Utils.markMeasureTime(mCtx, ChartActivity.ChartType.Pressure, timestamp!=-1 ? -1 : -2);
            }
        }catch (Exception e){ Utils.myDebug("DeviceHelper.java onBloodPressureChange() err="+e.toString());}
    }

    /**
     * Each value outside 0-254 becomes 0. The no-data dialog appears only when both are 0, so a
     * single zero is still spoken.
     */
    public static void bloodPressureTTS(int i, int i2)
    {
        if(i>=255||i<0) i=0;
        if(i2>=255||i2<0) i2=0;
        String tts_val = "";
        if (Utils.isChineseEnv()) tts_val = "今天是," + Utils.getDateTimeStringForTTS() + "," + "您量測的血壓,收縮壓為," + i + ", 舒張壓為," + i2;
        else tts_val = "Today is" + Utils.getDateTimeStringForTTS() + "you measure blood pressure systolic blood pressure is " + i + "。diastolic blood pressure is" + i2;
        if(i == 0&&i2==0) tts.showDialog(mCtx.getString(R.string.tts_no_data));
        else              tts.convertTextToSpeech(tts_val);
    }

    /**
     * Values outside 0-254 become 0 and are still stored and uploaded. The upload timestamp is one
     * minute before now.
     */
    @Override
    public void onBloodOxygenChange(int i)
    {
        if(i>=0 && i<255){}
        else i=0;
        try {
            mHistoryUtils.saveOxygen(DeviceHelper.mCtx, i);
            Utils.markMeasureTime(DeviceHelper.mCtx, ChartActivity.ChartType.Oxygen);
            String simpleDate = Utils.milliSecondToSimpleDateString(System.currentTimeMillis() - 1 * 60 * 1000);

            if (UPLOAD_TO_SERVER)
            {
                AddBloodoxygen blood = new AddBloodoxygen(mCtx, mApiKey, mUserNumger, simpleDate, i+"");
                blood.execute("");
                bloodOxygenTTS(i);
            }
        }catch (Exception e){ Utils.myDebug("DeviceHelper.java onBloodOxygenChange() err="+e.toString());}
    }
    /**
     * Speaks the reading as a percentage; 0 shows the no-data dialog.
     */
    public static void bloodOxygenTTS(int i)
    {
        if(i>=0 && i<255){}
        else i=0;
        String tts_val = "";
        if (Utils.isChineseEnv()) tts_val = "今天是," + Utils.getDateTimeStringForTTS() + "," + "您量測的血氧濃度為," + i+"%";
        else tts_val = "Today is" + Utils.getDateTimeStringForTTS() + "the blood oxygen value you measured is" + i+"%";
        if(i == 0) tts.showDialog(mCtx.getString(R.string.tts_no_data));
        else       tts.convertTextToSpeech(tts_val);
    }

    /**
     * The goal the band reports in i is only logged. The goal already stored in the app is what
     * gets saved to history.
     */
    @Override
    public void onGoalStep(int i) {
        Utils.myDebug("onGoalStep i="+i);
        int goalStep = Utils.getGoalStep(DeviceHelper.mCtx);
        mHistoryUtils.saveGoalStep(DeviceHelper.mCtx, goalStep);
    }

    @Override
    public void stopTask() {
        mHistoryUtils.stopTask();
    }

    /**
     * Bound device identifier, or null when none is bound; connect passes it to getBleDevice.
     */
    public String getBindDevice() {
        return mPreferences.getString("data",null);
    }

    /**
     * apply fires onSharedPreferenceChanged with key data, which rebinds to the new device.
     */
    public void setBindDevice(String name) {
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putString("data", name);
        edit.apply();
    }


    /**
     * Static synchronized, so calls from the hourly handler and onUpdateWeather run one at a time.
     * Does nothing when weather is off in settings. Otherwise it uses a fixed default state and
     * city when none is stored, then starts the PM2.5 task and the open-data weather receiver for
     * that location.
     */
    public static synchronized void updateWeather()
    {
        if (!Utils.getOtherset_Weather(mCtx)) return;
        try {
            String woeid_state = "新北市";
            String woeid_city = "新北市";
            if (Utils.getWeatherWOEID_State(mCtx)!=null) woeid_state = Utils.getWeatherWOEID_State(mCtx);
            if (Utils.getWeatherWOEID_City(mCtx)!=null) woeid_city = Utils.getWeatherWOEID_City(mCtx);
            new WeatherPM25(mCtx,woeid_state,woeid_city).execute("");
            WeatherReceiver_Opendata weather = new WeatherReceiver_Opendata(mCtx);
            weather.startWeatherReceiver(woeid_state,woeid_city,"0");
        }catch (Exception e) {Log.e("updateWeather", "error=" + e.toString());}
    }
    /**
     * A weather request from the band triggers the same refresh as the hourly handler.
     */
    @Override
    public void onUpdateWeather() {
        updateWeather();
    }

    /**
     * Registers on EventBus before the null check. A null context therefore still leaves a
     * registered instance, but without a context, preferences or client.
     */
    public DeviceHelper(Context ctx) {
        EventBus.getDefault().register(DeviceHelper.this);    //注冊
        Log.d("more", "DeviceHelper, DeviceHelper");
        if(ctx == null) return;
        // Precondition: the context implements MessageHelper, or this cast throws.
        mHelper = (MessageHelper) ctx;
        mApiKey = mHelper.getApiKey();
        mUserNumger = mHelper.getUserNumger();
        // The user number read from getUserNumger is at once replaced by getUserId_2.
        mUserNumger = mHelper.getUserId_2();
        Utils.myDebug("DeviceHelper() constructor! mUserNumger="+mUserNumger);
        mPreferences = ctx.getApplicationContext().getSharedPreferences("devicePref",
                Context.MODE_PRIVATE);
        mPreferences.registerOnSharedPreferenceChangeListener(this);
        mPreferencesWeather = ctx.getApplicationContext().getSharedPreferences("weatherPref",
                Context.MODE_PRIVATE);
        mPreferencesWeather.registerOnSharedPreferenceChangeListener(this);
        // The application context is kept in the static mCtx, so broadcasts and notifications do
        // not hold the caller's context.
        mCtx = ctx.getApplicationContext();
        mBleClient = CRPBleClient.create(mCtx);
        mHistoryUtils = new HistoryHelper();
        mState = DISCONNECTED;
        // The Timer must exist before startCheckConnection schedules the first connect on it.
        mTimer = new Timer();
        startCheckConnection();
        tts = new TTS(mCtx,"TTS initial!");
        scheduledThreadPool = Executors.newScheduledThreadPool(1);

        // The first weather refresh comes an hour after construction, not immediately.
        handler.removeMessages(WEATHER_REFRESH);
        handler.sendEmptyMessageDelayed(WEATHER_REFRESH, 1000 * 60 * 60);

    }




    /**
     * Creates the instance on the first call only; contexts passed to later calls are ignored.
     */
    public static void bind(Context ctx) {
        if (mInstance == null) {
            mInstance = new DeviceHelper(ctx);
        }
    }

    /**
     * Asks the band for today's heart rate when a connection exists; unbindDevice cancels it.
     */
    private class DaliyHeartrateSyncTask extends TimerTask {
        @Override
        public void run() {
            if (mBleConnection != null) {
                mBleConnection.queryTodayHeartRate(1);
            }
        }
    }

    /**
     * Runs on the Timer thread. connect is synchronized against the preference listener.
     */
    public class ConnectTask extends TimerTask {
        @Override
        public void run() {
            connect();
        }
    }

    /**
     * Schedules one connect DELAY ms from now, but only when a device is bound and no task is
     * pending.
     */
    private synchronized void startCheckConnection() {
        if (getBindDevice() != null) {
            if (mConnectTask != null)
                return;

            mConnectTask = new ConnectTask();
            mTimer.schedule(mConnectTask, DELAY, DURATION);
        }
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so the field is cleared and
     * startCheckConnection builds a new one.
     */
    private synchronized void stopCheckConnection() {
        if (mConnectTask != null) {
            mConnectTask.cancel();
            mConnectTask = null;
        }
    }

    /**
     * Detaches listeners from the old connection and drops it, and disconnects the old device. It
     * then looks up the bound identifier, connects, and attaches this helper's listeners to the
     * new connection. If the lookup returns null, no device and no connection remain.
     */
    private synchronized void connect() {
        releaseConnection();
        disconnect(); // 先断连然后再连接
        String data = getBindDevice();
        if (data != null) {
            mBleDevice = mBleClient.getBleDevice(data);
            if (mBleDevice != null) {
                mBleConnection = mBleDevice.connect();
                addCallback();
            }
        }
    }

    /**
     * Fetches announcements of the given type for number, stored through the history helper.
     */
    void fetchAnnounce(Context ctx, String type, String number) {
        AnnounceTask.fetchAnnouncement(type, number, ctx, mHistoryUtils);
    }

    /**
     * Any type other than announce_system is marked read as announce_company.
     */
    void readAnnounce(Context ctx, String id, String type) {
        if ("announce_system".equals(type)) {
            mHistoryUtils.markRead(ctx, id, "announce_system");
        } else {
            mHistoryUtils.markRead(ctx, id, "announce_company");
        }
    }

    /**
     * Each start/stop method returns false without a connection and true once the command is sent.
     * true does not mean a result arrived; results come back through the listener callbacks.
     */
    boolean startMeasureOnceHeartrate() {
        if (mBleConnection != null) {
            mBleConnection.startMeasureOnceHeartRate();
            return true;
        }
        return false;
    }
    boolean stopMeasureOnceHeartrate() {
        if (mBleConnection != null) {
            mBleConnection.stopMeasureOnceHeartRate();
            return true;
        }
        return false;
    }
    boolean startMeasureOxygen() {
        if (mBleConnection != null) {
            mBleConnection.startMeasureBloodOxygen();
            return true;
        }
        return false;
    }
    boolean stopMeasureOxygen() {
        if (mBleConnection != null) {
            mBleConnection.stopMeasureBloodOxygen();
            return true;
        }
        return false;
    }

    boolean startMeasurePressure() {
        if (mBleConnection != null) {
            mBleConnection.startMeasureBloodPressure();
            return true;
        }
        return false;
    }
    boolean stopMeasurePressure() {
        if (mBleConnection != null) {
            mBleConnection.stopMeasureBloodPressure();
            return true;
        }
        return false;
    }
    boolean startDynamic() {
        if (mBleConnection != null) {
            mBleConnection.startMeasureDynamicRate();
            return true;
        }
        return false;
    }
    boolean stopDynamic() {
        if (mBleConnection != null) {
            mBleConnection.stopMeasureDynamicRtae();
            return true;
        }
        return false;
    }
    /**
     * Same test as isDeviceConnect, through the shared static state.
     */
    boolean isConnected() {
        return mState == CONNECTED;
    }

    /**
     * Unlike unbindDevice, this clears mBleDevice, so getDeviceName returns null afterwards.
     */
    public void disconnect() {
        if (mBleDevice != null) {
            mBleDevice.disconnect();
            mBleDevice = null;
        }
    }

    /**
     * Cancels the heart-rate task and disconnects, but keeps mBleDevice and the connection
     * listeners; connect releases them later.
     */
    private void unbindDevice() {
        DaliyHeartrateSyncTask task = mHeartrateSyncTask;
        mHeartrateSyncTask = null;
        if (task != null) {
            task.cancel();
        }
        if (mBleDevice != null) {
            mBleDevice.disconnect();
        }
    }

    public static void unbind() {
    }
    /**
     * Does nothing when no connection exists.
     */
    public static void sendGoalSetp(int step) {
        if (mBleConnection != null) {
            mBleConnection.sendGoalSteps(step);
        }
    }

    /**
     * Acts only while connected. With the all-day setting on, it opens timed heart-rate measuring
     * with 5; otherwise it closes it.
     */
    public static void setTimingMeasureHeartRate() {
        if (DeviceHelper.isDeviceConnect()) {
            if(Utils.getOtherset_HeartRateAllDay(mCtx))mBleConnection.openTimingMeasureHeartRate(5);
            else			  mBleConnection.closeTimingMeasureHeartRate();
        }
    }
    /**
     * Loads the current day's steps through a fresh HistoryHelper rather than mHistoryUtils.
     */
    public static void getUserInfoStep() {
        HistoryHelper mHistoryUtils = new HistoryHelper();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        df.format(date);
        mHistoryUtils.getStep(mCtx, date);
    }

    /**
     * Runs only when weather is enabled and the band is connected. It broadcasts the temperature
     * and PM2.5 as strings and sends today's weather. It then sends whatever forecast list
     * lst_FutureBean holds at that moment, which may be empty.
     */
    private void sendWeather(String simpleDate, String WOEID_CITY,String WOEID_STATE, int pm25, int temper, int weatherId)
    {
        if(!Utils.getOtherset_Weather(mCtx)) return;
        if (DeviceHelper.isDeviceConnect()) {
            Log.e("temp", "temp-------->"+temper);
            Log.e("pm25", "pm25-------->"+pm25);

            Intent intent = new Intent("ACTION_To_QueryReturnWeatherInfo");
            intent.putExtra("KEY_To_QueryRetuenWeather_Temp", temper +"");
            intent.putExtra("KEY_To_QueryRetuenWeather_PM25", pm25+"");
            mCtx.sendBroadcast(intent);

            CRPTodayWeatherInfo todayWeatherInfo = new CRPTodayWeatherInfo(simpleDate, WOEID_CITY, WOEID_STATE, pm25, temper, weatherId);

            mBleConnection.sendTodayWeather(todayWeatherInfo);
            Utils.myDebug("sendWeather-> lst_FutureBean.size()="+lst_FutureBean.size());
            for(int i=0;i<lst_FutureBean.size();i++)
                Utils.myDebug(i+"sendWeather-> high="+lst_FutureBean.get(i).getHighTemperature()+" low="+lst_FutureBean.get(i).getLowTemperature()+" id="+lst_FutureBean.get(i).getWeatherId());
            crpFutureWeatherInfo.setFuture(lst_FutureBean);
            mBleConnection.sendFutureWeather(crpFutureWeatherInfo);
        }
    } // sendWeather


    /**
     * Runs on each CONNECTED report and sets both download toggles to true.
     */
    private void syncData() {
        DeviceHelper.isDeviceConnect();
        toggle_downloadStepData = true;
        toggle_downloadSleepData = true;
    }

    /**
     * Requests today's and yesterday's steps, and sleep for today, yesterday (3) and the day
     * before (4). Results come back through onStepChange, onPastStepChange, onSleepChange and
     * onPastSleepChange. The next onStepChange clears the flag set first.
     */
    public static void syncData_SleepAndStepForUpload() {
        if (DeviceHelper.isDeviceConnect())
        {
            DeviceHelper.stepChangeFromHomeButton = true;
            mBleConnection.syncStep();
            mBleConnection.syncPastStep((byte) 1);
            mBleConnection.syncSleep();
            mBleConnection.syncPastSleep((byte) 3);
            mBleConnection.syncPastSleep((byte) 4);
        }
    }

    /**
     * Step-only variant that requests today's and yesterday's steps.
     */
    public static void syncData_StepForUpload() {
        if (DeviceHelper.isDeviceConnect())
        {
            DeviceHelper.stepChangeFromHomeButton = true;
            mBleConnection.syncStep();
            mBleConnection.syncPastStep((byte) 1);
        }
    }

    /**
     * Makes this helper every listener and the goal-step callback on the current connection. The
     * set matches the one releaseConnection clears.
     */
    private void addCallback() {
        if (mBleConnection != null) {
            mBleConnection.setConnectionStateListener(this);
            mBleConnection.setStepChangeListener(this);
            mBleConnection.setSleepChangeListener(this);
            mBleConnection.setBloodPressureChangeListener(this);
            mBleConnection.setBloodOxygenChangeListener(this);
            mBleConnection.setHeartRateChangeListener(this);
            mBleConnection.setWeatherChangeListener(this);
            mBleConnection.setGoalStepCallback(this);
        }
    }

    /**
     * Clearing the listeners before dropping the reference stops the old connection from calling
     * back into this helper; mHelper is cleared as well.
     */
    private void releaseConnection() {
        if (mBleConnection != null) {
            mBleConnection.setConnectionStateListener(null);
            mBleConnection.setStepChangeListener(null);
            mBleConnection.setSleepChangeListener(null);
            mBleConnection.setBloodPressureChangeListener(null);
            mBleConnection.setBloodOxygenChangeListener(null);
            mBleConnection.setHeartRateChangeListener(null);
            mBleConnection.setWeatherChangeListener(null);
            mBleConnection.setGoalStepCallback(null);
            mBleConnection = null;
            mHelper = null;
        }
    }
}
