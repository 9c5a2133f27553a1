/*
 * Routes saving and loading of steps, sleep, blood pressure, oxygen, heart rate, goal and
 * announcement data through a Storage obtained from getStorage, so callers need only a Context;
 * the goal step read alone goes to Utils instead. The Storage is held in a static field shared by
 * all instances, while each instance owns at most one AnnounceTask, created by startTask and
 * released by stopTask or close. close ends the task and closes the shared Storage, after which
 * getStorage hands out a new Storage.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.util.Log;

import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class HistoryHelper {
	// Variables
	private AnnounceTask mAnnounceTask;
	
	private static Storage mStorage;

	/**
	 * Does nothing if a task already exists; the uid, services and timer of a second call are
	 * ignored until stopTask or close clears the field.
	 */
	public void startTask(Context context, String uid, String services, Timer timer) {
		if (mAnnounceTask == null)
			mAnnounceTask = new AnnounceTask(context, this, uid, services, timer);
	}
	
	public void stopTask() {
		if (mAnnounceTask != null) {
			mAnnounceTask.cancel();
			mAnnounceTask = null;
		}
	}
	
	/**
	 * Calls destory rather than cancel on the task, then closes the shared Storage only if it is
	 * still open and clears the static field in both cases, which affects every HistoryHelper
	 * instance.
	 */
	void close() {
		if (mAnnounceTask != null) {
			mAnnounceTask.destory();
			mAnnounceTask = null;
		}
		
		if (mStorage != null && mStorage.isOpen())
			mStorage.close();
		mStorage = null;
	}
	
	/**
	 * Reads the goal from Utils, not from Storage, although saveGoalStep writes it through
	 * Storage.
	 */
	int getGoalStep(Context context) {
		Utils.myDebug("HistoryHelper.java getGoalStep");
		return Utils.getGoalStep(context);
	}

	public void saveGoalStep(Context context,int step) {
		Utils.myDebug("HistoryHelper.java saveGoalStep() goalStep=" + step);

		getStorage(context).saveGoalStep(step);
	}	
	
	public void saveStep(Context context,  CRPStepInfo step) {
		getStorage(context).saveStep(step);

	}
	public void saveStep(Context context,  CRPStepInfo step, Date date) {
		Log.d("more", "HistoryHelper, saveStep, 保存");

		getStorage(context).saveStep(step,date);

	}

	public void destroyDatabase(Context context) throws SnappydbException {
		Log.d("more", "HistoryHelper, destroyDatabase");
		getStorage(context).destroyDatabase();
	}
	

	public void saveYesterdayStep(Context context, CRPStepInfo step) {
		getStorage(context).saveYesterdayStep(step);
	}
	
	public void saveSleep(Context context, CRPSleepInfo sleep) {
		getStorage(context).saveSleep(sleep);
	}

	public void saveSleep(Context context, CRPSleepInfo sleep,Date date) {
		
			getStorage(context).saveSleep(sleep,date);
		}
			
	public void saveYesterdaySleep(Context context, CRPSleepInfo sleep) {
			getStorage(context).saveYesterdaySleep(sleep);
	}
	
	public void saveBeforeYesterdaySleep(Context context, CRPSleepInfo sleep) {
		getStorage(context).saveBeforeYesterdaySleep(sleep);
	}

	public void saveBloodPressure(Context context, int sbp, int dbp) {
		getStorage(context).saveBloodPressure(sbp, dbp);
	}
	public void saveBloodPressureGroup(Context context, long time,int sbp, int dbp) {
		getStorage(context).saveBloodPressureGroup(time,sbp, dbp);
	}

	public void saveOxygen(Context context, int oxygen) {
		getStorage(context).saveBloodOxygen(oxygen);
	}
	public void saveOxygenGroup(Context context, long time,int oxygen) {
		getStorage(context).saveBloodOxygenGroup(time,oxygen);
	}

	public void saveSportHeartrate(Context context, long time, List<Integer> values) {
		getStorage(context).saveSportHeartrate(time, values);
	}
	
	/**
	 * Static so it can be called without a helper instance; it still goes through the shared
	 * getStorage path.
	 */
	public static   void saveOnceHeartrate(Context context, int value) {
		getStorage(context).saveOnceHeartrate(value);
	}

	public void saveOnceHeartrate(Context context, int value, long time) {
		getStorage(context).saveOnceHeartrate(value, time);
	}
	
	/**
	 * Callers treat element 0 of the returned list as the latest reading and check the list for
	 * null first.
	 */
	ArrayList<IntValue> getOnceyHeartrate(Context context, String date) {
		return getStorage(context).getOnceHeartrate(date);
	}

	ArrayList<ExPressure> getBloodPressure(Context context, String date) {
		return getStorage(context).getBloodPressure(date);
	}

	ArrayList<IntValue> getOxygens(Context context, String date) {
		return getStorage(context).getBloodOxygen(date);
	}
	
	public Step getStep(Context context, Date date) {
		return getStorage(context).getStep(date);
	}
	
	Sleep getSleep(Context context, Date date) {
		return getStorage(context).getSleep(date);
	}
	
	ExHeartrate getSportHeartrate(Context context, String date) {
		return getStorage(context).getSportHeartrate(date);
	}
	
	ArrayList<ExHeartrate> getSportHeartrate(Context context) {
		return getStorage(context).getSportHeartrate();
	}
	
	public void markRead(Context context, String code, String id) {
		getStorage(context).markRead(code, id);
	}

	void saveAnnounceCheckTime(Context context, long time) {
		getStorage(context).saveAnnounceCheckTime(time);
	}

	long getAnnounceCheckTime(Context context) {
		return getStorage(context).getAnnounceCheckTime();
	}
	
	void saveAnnounceUnread(Context context, long unread) {
		getStorage(context).saveAnnounceUnread(unread);
	}
	
	void saveAnnounceCode(Context context, String code) {
		getStorage(context).saveAnnounceCode(code);
	}

	String getAnnounceCode(Context context) {
		return getStorage(context).getAnnounceCode();
	}

	void saveAnnounce(Context context, ArrayList<Message> announce, String code) {
		getStorage(context).saveAnnounce(announce, code);
	}
	
	public Message[] getAnnounce(Context context, String code) {
		return getStorage(context).getAnnounce(code);
	}

	/**
	 * A cached Storage that has been closed is dropped first. When the field is null, a new
	 * Storage is built for this call and returned without being kept in the field, so each such
	 * call works on its own instance; an open cached Storage is returned as is.
	 */
	public static Storage getStorage(Context context) {
		Log.d("more", "HistoryHelper, getStorage");
		if (mStorage != null && (!mStorage.isOpen())) {
			Log.d("more", "HistoryHelper, getStorage, mStorage != null && (!mStorage.isOpen())");
			mStorage = null;
		}
		
		if (mStorage == null) {
			Log.d("more", "HistoryHelper, getStorage, mStorage == null");
			return new Storage(context);
		} else {
			return  mStorage;
		}
	}

}
