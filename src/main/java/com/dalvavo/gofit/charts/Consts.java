/*
 * Holds shared constants for the charts package: preference file names and keys, request and
 * response field names, endpoint addresses, date and number patterns, chart layout sizes, timer
 * lengths and threshold tables. Members without the public modifier are package-private, so only
 * classes in this package can read them. The public ones are the ones meant for use from other
 * packages.
 */
package com.dalvavo.gofit.charts;

public class Consts {
    static final String PREF = "historyPref";
    public static final String PREFWEATHER = "weatherPref";
    public static final String PREFDEVICE = "devicePref";
    public static final String shar_gofit = "shar_gofit";
    public static final String str_CompanyId_key = "str_CompanyId_key";
    static final String PREFANNOUNCE = "announcePref";
    static final String PREFMEASURE = "measurePref";
    static final String ANNOUNCE_NEW = "https://api.example/system/api/getUpdateCode";
    static final String ANNOUNCE_URL = "https://api.example/system/api/getMessage";
    static final String ANNOUNCEREAD_URL = "https://api.example/system/api/readMessage";
    static final String KEY_USERID = "userNumber";
    static final String KEY_API = "key";
    static final String KEY_SYSTEMDATA = "systemData";
    static final String KEY_MESSAGEDATA = "messageData";
    static final String KEY_CODE = "code";
    public static final String KEY_MESSAGEID = "messageId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    static final String KEY_NUMBER = "number";
    static final String KEY_READ = "read";
    static final String KEY_UNREAD = "unRead";
    static final String KEY_DATE = "date";
    public static final String KEY_TIME = "time";

    static final String KEY_STEP_INTERVAL = "step_summary_percent";
    static final String KEY_STEP_UPLOAD_DATE = "step_upload_date";
    static final String KEY_STEP_YESTERDAY_UPLOAD_DATE = "step_yesterday_upload_date";
    static final String KEY_SLEEP_UPLOAD_DATE = "sleep_upload_date";
    static final String KEY_SLEEP_YESTERDAY_UPLOAD_DATE = "sleep_yesterday_upload_date";
    static final String KEY_SLEEP_BEFORE_YESTERDAY_UPLOAD_DATE = "sleep_before_yesterday_upload_date";
    static final String KEY_SLEEP_INTERVAL = "sleep_interval";
    static final String KEY_SLEEP_FALLASLEEP_INTERVAL = "fall_asleep_interval";
    static final String KEY_SLEEP_WAKEUP_INTERVAL = "wakeup_interval";

    public static final int STEP_ACCUMULATE_DAYS = 60;
    static final float XLABELSIZE = 9f;
    /**
     * DynamicHeartrareSummary divides XMAX by duration+1 to space its bars, so a 69-minute session
     * gets 70/70 = 1.0 per sample.
     */
    static final float XMAX = 70f;
    static final float XMAX_SLEEP = 200f;
    static final int ICONOFFSET = -10;
    static final int ICONOFFSET2 = -40;
    static final int YOFFSET_1 = 15;
    static final int YOFFSET_2 = 80;

    /**
     * These are SimpleDateFormat patterns. DynamicHeartrareSummary formats start and end labels
     * with TIMEFORMAT, giving text such as 14:05.
     */
    static final String HISTORYDATEFORMAT = "yyyy-MM-dd";
    static final String HISTORYDATETIMEFORMAT = "yyyy-MM-dd HH:mm:ss";
    static final String DAYFORMAT = "MM/dd";
    static final String TIMEFORMAT = "HH:mm";
    /**
     * These are String.format patterns. STEPDURATION_FORMT turns 1.234 into 1.23. STEP_FORMT takes
     * an int and then a string, so (5, "10") gives 5K - 10K. MORE with 100 gives >100.
     */
    static final String STEPDURATION_FORMT = "%.2f";
    static final String STEP_FORMT = "%dK - %sK";
    static final String SLEEP_FORMAT = "%d-%d";
    static final String MORE = ">%d";
    static final String LESS = "<%d";
    static final String MORETIME = ">%d";
    static final String LESSTIME = "<%d";
    static final String SLEEPTIME = "%d-%d";
    /**
     * The escape is the infinity sign.
     */
    static final String UNLIMIT = "\u221e";
    static final String divider = "-";
    static final String TIMESP = ":";

    /**
     * DAILYHEARTRATEDURATION evaluates to 180000, which is three minutes when read as
     * milliseconds.
     */
    static final long CHECKTIMER = 8000;
    static final long DAILYHEARTRATEDURATION = 3*60*1000;

    public static final String KEY_CONNECTED = "connected";
    public static final String KEY_DATA = "data";
    public static final String KEY_MARK = "mark";
    static final String KEY_WEATHER_TEMP = "temp";
    static final String KEY_WEATHER_WEATHERID = "weatherid";
    static final String KEY_WEATHER_PM25 = "pm2.5";
    static final String KEY_WEATHER_CITY = "city";
    static final String KEY_WEATHER_WOEID = "weather_woeid";
    static final String KEY_WEATHER_WOEID_COUNTRY = "weather_woeid_country";
    static final String KEY_WEATHER_WOEID_STATE = "weather_woeid_state";
    static final String KEY_WEATHER_WOEID_CITY = "weather_woeid_city";
    public static final String KEY_WEATHER_COUNT = "weather_count";
    static final String KEY_OTHERSET_WEATHER = "otherset_weather";
    static final String KEY_FIRSTTIME_HOME_LAUNCH = "firsttime_home_launch";
    static final String KEY_FIRSTTIME_QA_LAUNCH = "firsttime_qa_launch";
    static final String KEY_OTHERSET_HEARTRATE_ALLDAY = "otherset_heartrate_allday";

    /**
     * The two codes are distinct ints, so a handler can tell them apart.
     */
    static final int CALENDAR_REQ = 100;
    static final int RECORD_REQ = 101;
    static final float BARWIDTH = 5f;
    /**
     * The threshold tables are ascending. The two pressure tables have five entries each, so the
     * same index is valid in both.
     */
    static final float[] HEARTRATE = {0f, 0.5f, 0.7f, 0.8f, 0.9f};
    static final int[] PRESSURE_LOW =  {0, 60, 80, 90, 150};
    static final int[] PRESSURE_HIGH = {0, 90, 130, 140, 200};
    static final int[] OXYGEN = {90, 92, 95, 100};
    public static final float METVALUE = 0.008f;

    /**
     * The sleep tables all have four entries, so any index from 0 to 3 is valid in each of them.
     * The rate, loop, wake, wake-time and start-time tables descend, while the duration, deep-rate
     * and score tables ascend.
     */
    static final int[] SLEEP_RATE =  {3, 2, 1, 0};
    static final int[] SLEEP_LOOP =  {7, 5, 3, 0};
    static final int[] SLEEP_DURATION =  {300, 360, 420, 480};
    static final int[] SLEEP_DEEPRATE =  {10, 15, 20, 100};
    static final int[] SLEEP_WAKE =  {5, 3, 2, 0};
    static final int[] SLEEP_WAKETIME =  {15, 10, 5, 0};
    static final int[] SLEEP_STARTTIME =  {25, 24, 23, 20};
    static final int[] SLEEP_SCORE =  {60, 75, 90, 100};
}
