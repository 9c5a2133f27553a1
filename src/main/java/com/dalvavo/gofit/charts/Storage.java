/*
 * Persists the app's health and announcement data in a SnappyDB key-value store opened from the
 * application context, and each non-private method is synchronized on the one Storage instance.
 * Daily step and sleep records are keyed by a prefix plus the day in yyyyMMdd form. Blood
 * pressure, oxygen, single and sport heart-rate readings are keyed by a prefix plus a millisecond
 * timestamp, and are read back by listing that prefix and walking the keys in reverse. The goal
 * steps, announcement check time, code and unread count, and the per-type message arrays, sit
 * under fixed keys. A SnappydbException from the store is logged and turned into a default return
 * rather than thrown, except in destroyDatabase.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.util.Log;

import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.snappydb.DB;
import com.snappydb.SnappyDB;
import com.snappydb.SnappydbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Storage {
    private final static String TAG = "Storage";
    /**
     * Prefixes for timestamp-keyed records. The text after the prefix must parse as a long,
     * because the readers strip the prefix and pass the rest to Long.parseLong.
     */
    private final static String ONCEHEARTREATE = "onceheartrate_";
    private final static String SPORTEARTREATE = "sportheartrate_";
    private final static String OXYGEN = "oxygen_";
    private final static String PRESSURE = "pressure_";
    /**
     * Day-keyed formats, where %s is filled with mKeyFormat output. Each day therefore holds at
     * most one step record and one sleep record, and a later save for the same day replaces the
     * earlier one.
     */
    private final static String STEPKEY = "Step_%s";
    private static final String SLEEPKEY = "Sleep_%s";
    private final static String DATEFORMAT = "yyyyMMdd";
    private final static String GOALSTEP = "goalstep";
    private final static String ANNOUNCE_CHECKTIME = "checktime";
    /**
     * Public values usable as the type argument of saveAnnounce, getAnnounce and markRead, which
     * use the type string directly as the store key.
     */
    public final static String ANNOUNCE_COMPANY = "announce_company";
    public final static String ANNOUNCE_SYSTEM = "announce_system";
    private final static String ANNOUNCE_UNREAD = "announce_unread";
    private final static String ANNOUNCE_CODE = "announce_code";
    /**
     * Shared SimpleDateFormat, which is not thread-safe; it is only used in the constructor or
     * inside synchronized methods.
     */
    private final SimpleDateFormat mKeyFormat;

    private final DB mDB;

    /**
     * Opens the store. On SnappydbException mDB is left null and the error is only logged; close
     * checks for that null before closing.
     */
    Storage(Context context) {

        Log.d("more", "Storage, Storage");
        mKeyFormat = new SimpleDateFormat(DATEFORMAT);
        DB db = null;
        try {
            db = SnappyDB.with(context.getApplicationContext());
        } catch (SnappydbException e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }
        mDB = db;
    }

    /**
     * Closes the store if it was opened; a failure to close is logged and swallowed.
     */
    public synchronized void close() {
        if (mDB != null) {
            try {
                mDB.close();
            } catch (SnappydbException e) {
                Log.e(TAG, "" + e.getMessage(), e);
            }

        }
    }

    /**
     * checktime
     */
    synchronized void saveAnnounceCheckTime(long time) {
        try {
            mDB.putLong(ANNOUNCE_CHECKTIME, time);
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns 0 when no check time was saved or the read fails.
     */
    synchronized long getAnnounceCheckTime() {
        long result = 0L;
        try {
            if (mDB.exists(ANNOUNCE_CHECKTIME)) {
                result = mDB.getLong(ANNOUNCE_CHECKTIME);
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * 数据库是否已打开
     */
    synchronized boolean isOpen() {
        boolean result = false;
        try {
            result = mDB.isOpen();
        } catch (SnappydbException e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }
        return result;
    }

    /**
     * 保存设定的计步目标
     */
    synchronized void saveGoalStep(int goalstep) {
        try {
            mDB.putInt(GOALSTEP, goalstep);
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 取得设定的计步目标
     */
    synchronized int getGoalStep() {
        int result = 0;
        try {
            if (mDB.exists(GOALSTEP))
                result = mDB.getInt(GOALSTEP);
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * 根据日期来保存蓝牙取得的原始计步数据
     */
    synchronized void saveStep(CRPStepInfo info) {
        Log.d("more", "Storage, saveStep");
        Calendar cal = Calendar.getInstance();
        String key = String.format(STEPKEY, mKeyFormat.format(cal.getTime()));
        try {
            if (info == null) {
                mDB.del(key);
            } else {
                mDB.put(key, new Step(info));
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Same as saveStep, but keyed by the day of nd, so a record for any past day can be written
     * or, with a null info, removed.
     */
    synchronized void saveStep(CRPStepInfo info, Date nd) {
        Log.d("more", "Storage, saveStep2");
        String key = String.format(STEPKEY, mKeyFormat.format(nd));
        try {
            if (info == null) {
                mDB.del(key);
            } else {
                mDB.put(key, new Step(info));
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Writes to the key for the day before today; Calendar.add rolls back correctly across month
     * and year ends.
     */
    synchronized void saveYesterdayStep(CRPStepInfo info) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.
                DAY_OF_YEAR, -1);
        String key = String.format(STEPKEY, mKeyFormat.format(cal.getTime()));
        try {
            if (info == null) {
                mDB.del(key);
            } else {
                mDB.put(key, new Step(info));
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 根据日期来取得保存的原始计步数据
     */
    synchronized Step getStep(Date nd) {
        Step result = null;
        String key = String.format(STEPKEY, getDateKey(nd));
        try {
            if (mDB.exists(key))
                result = mDB.get(key, Step.class);
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Unlike the matching saveStep overload, this one files the sleep record one day back, under
     * yesterday's key.
     */
    synchronized void saveSleep(CRPSleepInfo info) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.
                DAY_OF_YEAR, -1);
        String key = String.format(SLEEPKEY, mKeyFormat.format(cal.getTime()));
        try {
            if (info == null) {
                mDB.del(key);
            } else {
                mDB.put(key, new Sleep(info));
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    synchronized void saveSleep(CRPSleepInfo info, Date nd) {
        String key = String.format(SLEEPKEY, mKeyFormat.format(nd));
        try {
            if (info == null) {
                mDB.del(key);
            } else {
                mDB.put(key, new Sleep(info));
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Files the record two days back, and saveBeforeYesterdaySleep files it three days back. A
     * null info deletes that day's key.
     */
    synchronized void saveYesterdaySleep(CRPSleepInfo info) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.
                DAY_OF_YEAR, -2);
        String key = String.format(SLEEPKEY, mKeyFormat.format(cal.getTime()));
        try {
            if (info == null) {
                mDB.del(key);
            } else {
                mDB.put(key, new Sleep(info));
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    synchronized void saveBeforeYesterdaySleep(CRPSleepInfo info) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.
                DAY_OF_YEAR, -3);
        String key = String.format(SLEEPKEY, mKeyFormat.format(cal.getTime()));
        try {
            if (info == null) {
                mDB.del(key);
            } else {
                mDB.put(key, new Sleep(info));
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Looks up nd's day with the same yyyyMMdd key the save methods build, and returns null when
     * that key is absent.
     */
    synchronized Sleep getSleep(Date nd) {
        Sleep result = null;
        String key = String.format(SLEEPKEY, getDateKey(nd));
        try {
            if (mDB.exists(key))
                result = mDB.get(key, Sleep.class);
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * 保存血压
     */
    synchronized void saveBloodPressure(int mmHgHigh, int mmHgLow) {
        String key = PRESSURE + System.currentTimeMillis();
        try {
            mDB.put(key, new Pressure(mmHgHigh, mmHgLow));
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 按指定时间保存血压
     */
    synchronized void saveBloodPressureGroup(long time, int mmHgHigh, int mmHgLow) {
        String key = PRESSURE + time;
        try {
            mDB.put(key, new Pressure(mmHgHigh, mmHgLow));
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * key is a timestamp string without the prefix; getPressure decides which records it selects.
     */
    synchronized ArrayList<ExPressure> getBloodPressure(String key) {
        return getPressure(key);
    }

    /**
     * 按指定时间保存血氧
     */
    synchronized void saveBloodOxygenGroup(long time, int oxygen) {
        String key = OXYGEN + time;
        try {
            mDB.putInt(key, oxygen);
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 保存血氧
     */
    synchronized void saveBloodOxygen(int oxygen) {
        String key = OXYGEN + System.currentTimeMillis();
        try {
            mDB.putInt(key, oxygen);
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Oxygen readings are stored as plain ints, so they are read back through getRecords rather
     * than as objects.
     */
    synchronized ArrayList<IntValue> getBloodOxygen(String key) {
        return getRecords(key, OXYGEN);
    }

    /**
     * 保存心率（单次）
     */
    synchronized void saveOnceHeartrate(int heartrate) {
        String key = ONCEHEARTREATE + System.currentTimeMillis();
        try {
            mDB.putInt(key, heartrate);
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 保存心率（单次）
     */
    synchronized void saveOnceHeartrate(int heartrate, long time) {
        String key = ONCEHEARTREATE + time;
        try {
            mDB.putInt(key, heartrate);
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 获取心率（单次），按时间倒序 <br/>
     * key为null时返回全部记录 <br/>
     * key为时间戳时从这条开始往前最多返回7条
     */
    synchronized ArrayList<IntValue> getOnceHeartrate(String key) {
        return getRecords(key, ONCEHEARTREATE);
    }

    /**
     * 保存运动心率
     *
     * @param time 时间戳
     */
    synchronized void saveSportHeartrate(long time, List<Integer> heartrates) {
        String key = SPORTEARTREATE + time;
        try {
            mDB.put(key, new Heartrate(heartrates));
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * 获取运动心率 <br/>
     * time为null时返回第一个键（倒序后）对应的记录 <br/>
     * time为时间戳时返回这条记录
     */
    synchronized ExHeartrate getSportHeartrate(String time) {
        ExHeartrate result = null;
        try {
            if (time == null) {
                String[] keys = mDB.findKeys(SPORTEARTREATE);
                List<String> keylist = Arrays.asList(keys);
                Collections.reverse(keylist);
                if (keys != null && keys.length > 0) {
                    String t = keys[0].substring(SPORTEARTREATE.length());
                    result = new ExHeartrate(Long.parseLong(t), mDB.getObject(keys[0], Heartrate.class));
                }
            } else {
                result = new ExHeartrate(Long.parseLong(time), mDB.getObject(SPORTEARTREATE + time, Heartrate.class));
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * 获取全部运动心率，按键倒序
     */
    synchronized ArrayList<ExHeartrate> getSportHeartrate() {
        ArrayList<ExHeartrate> result = new ArrayList<>();
        try {
            String[] keys = mDB.findKeys(SPORTEARTREATE);
            List<String> keylist = Arrays.asList(keys);
            Collections.reverse(keylist);
            if (keys != null && keys.length > 0) {
                for (String key : keys) {
                    String t = key.substring(SPORTEARTREATE.length());
                    result.add(new ExHeartrate(Long.parseLong(t), mDB.getObject(key, Heartrate.class)));
                }
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * 保存公告版本
     */
    synchronized void saveAnnounceCode(String code) {
        try {
            mDB.put(ANNOUNCE_CODE, code);
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns null when no code was saved.
     */
    synchronized String getAnnounceCode() {
        String result = null;
        try {
            if (mDB.exists(ANNOUNCE_CODE)) {
                result = mDB.get(ANNOUNCE_CODE);
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * 保存未读
     */
    synchronized void saveAnnounceUnread(long unread) {
        try {
            mDB.putLong(ANNOUNCE_UNREAD, unread);
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns 0 when no unread count was saved.
     */
    synchronized long getAnnounceUnread() {
        long result = 0L;
        try {
            if (mDB.exists(ANNOUNCE_UNREAD)) {
                result = mDB.getLong(ANNOUNCE_UNREAD);
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * 保存公告
     */
    synchronized void saveAnnounce(ArrayList<Message> users, String type) {
        try {
            if (users != null && users.size() > 0) {
                Message[] messages = new Message[users.size()];
                users.toArray(messages);
                mDB.put(type, messages);
            } else {
                mDB.del(type);
            }
        } catch (SnappydbException e) {
            Log.e(TAG, "type:" + e.getMessage(), e);
        }
    }

    /**
     * Any other exception during the read is also caught and logged, and the method returns null.
     */
    synchronized Message[] getAnnounce(String type) {
        Message[] result = null;
        try {
            if (mDB.exists(type)) {
                result = mDB.getArray(type, Message.class);
            }
        } catch (SnappydbException e) {
            Log.e(TAG, type + ":" + e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, "error=" + e.toString());
        }
        return result;
    }

    /**
     * Marks each message whose id equals code as read, lowers the unread count once per match,
     * then rewrites both the array and the count. For example, an unread count of 3 with two
     * matching messages leaves 1. code must be non-null whenever messages exist.
     */
    synchronized void markRead(String code, String type) {
        try {
            // getAnnounceUnread and getAnnounce synchronize on this same object; the lock is
            // reentrant, so these calls do not block.
            long unread = getAnnounceUnread();
            Message[] messages = getAnnounce(type);
            if (messages != null) {
                for (Message msg : messages) {
                    if (code.equals(msg.getMessageId())) {
                        msg.setRead(true);
                        unread--;
                    }
                }
            }
            mDB.put(type, messages);
            saveAnnounceUnread(unread);
        } catch (SnappydbException e) {
            Log.e(TAG, "type:" + type + " err:" + e.getMessage(), e);
        }
    }

    /**
     * Uses the same formatter as the save methods, so the keys built for reading match the keys
     * built for writing.
     */
    private String getDateKey(Date nd) {
        return mKeyFormat.format(nd);
    }

    /**
     * Returns int records for the prefix type in reversed store-key order. A null key starts at
     * the first key and returns every record. Otherwise collection begins at the key equal to
     * type+key and stops after 7 records, so a key absent from the store gives an empty list.
     * Example: reversed key suffixes 50, 40, 30 with key "40" return the records for 40 and 30.
     */
    private ArrayList<IntValue> getRecords(String key, String type) {
        ArrayList<IntValue> result = new ArrayList<>();
        String gk = type + key;

        try {
            String[] keys = mDB.findKeys(type);
            if (keys != null && keys.length > 0) {
                List<String> keylist = Arrays.asList(keys);
                Collections.reverse(keylist);
                boolean start = false;
                if (key == null) {
                    start = true;
                }
                for (String k : keylist) {
                    if (k.equals(gk)) {
                        start = true;
                    }
                    if (start) {
                        String t = k.substring(type.length());
                        result.add(new IntValue(Long.parseLong(t), mDB.getInt(k)));
                    }
                    // The cap applies only when a start key was given; the null-key walk reads
                    // every record.
                    if (key != null && result.size() >= 7) {
                        break;
                    }
                }
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Same walk as getRecords for blood pressure: a null key returns every record, a given key at
     * most 7 from that key onward. The last ExPressure argument is always 0.
     */
    private ArrayList<ExPressure> getPressure(String key) {
        ArrayList<ExPressure> result = new ArrayList<>();
        String gk = PRESSURE + key;
        try {
            String[] keys = mDB.findKeys(PRESSURE);
            if (keys != null && keys.length > 0) {
                List<String> keylist = Arrays.asList(keys);
                // Reverses the keys so the walk starts from the end of the store's key order, the
                // same way getRecords does.
                Collections.reverse(keylist);
                boolean start = false;
                if (key == null) {
                    start = true;
                }
                for (String k : keylist) {
                    if (k.equals(gk)) {
                        start = true;
                    }
                    if (start) {
                        String t = k.substring(PRESSURE.length());
                        Pressure p = mDB.getObject(k, Pressure.class);
                        result.add(new ExPressure(Long.parseLong(t), p.getSbp(), p.getDbp(), 0L));
                    }
                    if (key != null && result.size() >= 7) {
                        break;
                    }
                }
            }
        } catch (SnappydbException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Deletes the store's data. Unlike the other methods, it passes SnappydbException on to the
     * caller instead of logging it.
     */
    synchronized void destroyDatabase() throws SnappydbException {
        Log.d("more", "Storage, destroyDatabase");
        mDB.destroy();
    }
}
