/*
 * Builds the band's "other settings" screen from the "shar_gofit" preferences and from state that
 * the band reports back. It first broadcasts queries for the sedentary reminder, dominant hand and
 * do-not-disturb time, and setContinueReceiver updates the matching widgets when the reply
 * broadcasts arrive. The sedentary and dominant-hand buttons never flip a local value: each click
 * broadcasts the opposite of the last reported state and then queries again, so the reply decides
 * what the button shows. Language and time format are picked from list dialogs, and the chosen
 * index is both broadcast and stored. The all-day heart rate and weather flags are kept through
 * Utils, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.Utils;
import com.dalvavo.gofit.charts.gofitapi.MyLocation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/***
 * 其他设置
 */
public class OthersetActivity extends Activity
{
	/**
	 * Holds this activity so that code inside anonymous listeners can pass it to MyLocation, where
	 * `this` would mean the listener.
	 */
	Context context;

	// 1下方说明文字
	TextView tv_otherset_donotdisturb;
	TextView tv_otherset_effective;
	TextView tv_otherset_showweather;

	// 2右侧按钮
	Button btn_otherset_sedentary;
	Button btn_otherset_flip;
	Button btn_otherset_heart_rate_allday;
	Button btn_otherset_weather;

	// 3布局
	LinearLayout layout_otherset_findband;
	LinearLayout layout_otherset_donotdisturb;
	LinearLayout layout_otherset_setlanguage;
	LinearLayout layout_otherset_flip;
	LinearLayout layout_otherset_sedentary;
	LinearLayout layout_otherset_settime;
	LinearLayout layout_otherset_effective;
	LinearLayout layout_otherset_calibration; // 校准

	TextView tv_otherset_settime;
	TextView tv_otherset_setlanguage;

	// 数据
	private String[] strLanguage;
	/**
	 * Display labels for the time format, indexed by the value stored under "str_SetTime_key".
	 */
	private String[] strTime;
	/**
	 * Band name read from "str_BandMacName_key"; "F600" and "FIT751" select the alternate language
	 * list here and in the language click handler, and an unset key gives "" and the default list.
	 */
	String strBandName;

	// 保存数据
	private SharedPreferences mSharedPreferences;
	/**
	 * Created once in onCreate and reused by every dialog; each choice is written with commit(),
	 * which saves synchronously.
	 */
	private SharedPreferences.Editor mEditor;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(R.layout.activity_otherset);

		// The same preferences file name is opened in PointHistoryActivity.
		mSharedPreferences = getSharedPreferences("shar_gofit", Activity.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();

		strBandName = mSharedPreferences.getString("str_BandMacName_key", "");

		// The stored language index is looked up in whichever array is chosen here, so the same
		// index can show a different label on these two band names.
		if (strBandName.equals("F600") || strBandName.equals("FIT751"))
		{
			strLanguage = getResources().getStringArray(R.array.str_otherset_otherlanguage_array);
		} else
		{
			strLanguage = getResources().getStringArray(R.array.str_otherset_language_array);
		}

		strTime = getResources().getStringArray(R.array.str_otherset_time_array);

		// buttom
		btn_otherset_sedentary = (Button) findViewById(R.id.btn_otherset_sedentary1);
		btn_otherset_flip = (Button) findViewById(R.id.btn_otherset_flip);
		btn_otherset_heart_rate_allday = (Button) findViewById(R.id.btn_otherset_alldayheart);
		// Only the heart-rate and weather buttons start from saved flags; the sedentary and flip
		// buttons get their background from the receiver once the band replies.
		btn_otherset_heart_rate_allday.setBackgroundResource(Utils.getOtherset_HeartRateAllDay(getApplicationContext()) ? R.drawable.btn_open : R.drawable.btn_off);
		btn_otherset_weather = (Button) findViewById(R.id.btn_otherset_showweather);
		btn_otherset_weather.setBackgroundResource(Utils.getOtherset_Weather(getApplicationContext()) ? R.drawable.btn_open : R.drawable.btn_off);

		// Layout
		layout_otherset_findband = (LinearLayout) findViewById(R.id.layout_otherset_findband);
		layout_otherset_flip = (LinearLayout) findViewById(R.id.layout_otherset_flip);
		layout_otherset_sedentary = (LinearLayout) findViewById(R.id.layout_otherset_sedentary);
		layout_otherset_setlanguage = (LinearLayout) findViewById(R.id.layout_otherset_setlanguage);
		layout_otherset_settime = (LinearLayout) findViewById(R.id.layout_otherset_settime);
		layout_otherset_donotdisturb = (LinearLayout) findViewById(R.id.layout_otherset_donotdisturb);
		layout_otherset_effective = (LinearLayout) findViewById(R.id.layout_otherset_effective);
		layout_otherset_calibration = (LinearLayout) findViewById(R.id.layout_otherset_calibration);

		// Textview
		tv_otherset_settime = (TextView) findViewById(R.id.tv_otherset_settime);
		tv_otherset_setlanguage = (TextView) findViewById(R.id.tv_otherset_setlanguage);
		tv_otherset_donotdisturb = (TextView) findViewById(R.id.tv_otherset_donotdisturb);
		tv_otherset_effective = (TextView) findViewById(R.id.tv_otherset_effective);
		tv_otherset_showweather = (TextView) findViewById(R.id.tv_otherset_showweather);

		// Both indexes default to 0 when nothing has been saved yet.
		int SetLanguage = mSharedPreferences.getInt("str_SetLanguage_key", 0);
		int SetTime = mSharedPreferences.getInt("str_SetTime_key", 0);
		Log.e("TAG", "strBandName--->" + strBandName);
		// Only entries 0 and 1 of the time list are ever shown on start; for example, a stored 3
		// falls back to 0 and displays strTime[0].
		SetTime = (SetTime > 1) ? 0 : SetTime;
		SetLanguage = (SetLanguage >= strLanguage.length) ? 0 : SetLanguage; // saved for a band with a longer list
		tv_otherset_settime.setText(strTime[SetTime]);
		tv_otherset_setlanguage.setText(strLanguage[SetLanguage]);

		// Location lookup starts only while DeviceHelper reports a connected device, the same
		// condition the weather switch checks.
		if (DeviceHelper.isDeviceConnect())
		{
			MyLocation myLocation = new MyLocation(context);
			myLocation.start();
			Log.e("TAG", "myLocation--->" + myLocation);
		}

		// These queries ask the band for its current states; the replies come back as the return
		// actions handled by setContinueReceiver. The intentSendSedentaryType field is reused for
		// each one.
		intentSendSedentaryType = new Intent("ACTION_To_QuerySendSedentary");
		sendBroadcast(intentSendSedentaryType);
		intentSendSedentaryType = new Intent("ACTION_To_QueryDominantHand");
		sendBroadcast(intentSendSedentaryType);
		intentSendSedentaryType = new Intent("ACTION_To_QueryDonotdisturbTime");
		sendBroadcast(intentSendSedentaryType);

		// 查找手环
		layout_otherset_findband.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fire-and-forget: no reply to the find-band request is handled on this screen.
				Intent intent = new Intent("ACTION_To_SendFindBand");
				sendBroadcast(intent);
			}
		});
		// 开关按钮
		btn_otherset_flip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the opposite of the last reported hand state: with false (the value before
				// any reply) it sends "true". The follow-up query makes the receiver redraw the
				// button and enable or disable the effective-wear row from the band's answer.
				if (!boolSendReturnDominantHandType)
				{
					Intent intent = new Intent("ACTION_To_SendDominantHand");
					intent.putExtra("KEY_To_SendDominantHandType", "true");
					sendBroadcast(intent);
				} else
				{
					Intent intent = new Intent("ACTION_To_SendDominantHand");
					intent.putExtra("KEY_To_SendDominantHandType", "false");
					sendBroadcast(intent);
				}
				intentSendSedentaryType = new Intent("ACTION_To_QueryDominantHand");
				sendBroadcast(intentSendSedentaryType);
			}
		});
		// 设置语言dialog
		layout_otherset_setlanguage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeats the band-name test from onCreate so that the dialog lists the same array
				// the label was read from.
				if (strBandName.equals("F600") || strBandName.equals("FIT751"))
				{
					setOtherLanguageDialog();
				} else
				{
					setLanguageDialog();
				}
			}
		});
		// 设置时间Dialog
		layout_otherset_settime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTimeDialog();
			}
		});
		// 久坐开关
		btn_otherset_sedentary.setOnClickListener(new View.OnClickListener() {
			boolean flag = true;
			@Override
			public void onClick(View v) {
				// Same request-then-query pattern as the flip button. Switching on also shows the
				// open background at once, while switching off leaves the button as it is until
				// the query reply arrives.
				if (!boolSendReturnSedentaryType)
				{
					Intent intent = new Intent("ACTION_To_SendSedentary");
					intent.putExtra("KEY_To_SendSedentaryType", "true");
					sendBroadcast(intent);
					btn_otherset_sedentary.setBackgroundResource(R.drawable.btn_open);

				} else
				{
					Intent intent = new Intent("ACTION_To_SendSedentary");
					intent.putExtra("KEY_To_SendSedentaryType", "false");
					sendBroadcast(intent);
				}
				intentSendSedentaryType = new Intent("ACTION_To_QuerySendSedentary");
				sendBroadcast(intentSendSedentaryType);
			}
		});
		// 跳转勿扰模式
		layout_otherset_donotdisturb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The do-not-disturb, calibration and effective-wear rows only open their own
				// screens; any change made there reaches this screen only through later reply
				// broadcasts.
				Intent intent = new Intent(OthersetActivity.this, DonotdisturbActivity.class);
				startActivity(intent);
			}
		});
		layout_otherset_calibration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OthersetActivity.this, CalibrationActivity.class);
				startActivity(intent);
			}
		});
		// 跳转有效佩戴时间
		layout_otherset_effective.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OthersetActivity.this, EffectiveActivity.class);
				startActivity(intent);
			}
		});

		btn_otherset_heart_rate_allday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inverts the saved flag, redraws the button to match, and then calls
				// DeviceHelper.setTimingMeasureHeartRate after the save in either branch.
				if (Utils.getOtherset_HeartRateAllDay(getApplicationContext()))
				{
					Utils.saveOtherset_HeartRateDay(getApplicationContext(), false);
					btn_otherset_heart_rate_allday.setBackgroundResource(R.drawable.btn_off);
				} else
				{
					Utils.saveOtherset_HeartRateDay(getApplicationContext(), true);
					btn_otherset_heart_rate_allday.setBackgroundResource(R.drawable.btn_open);
				}
				DeviceHelper.setTimingMeasureHeartRate();
			}
		});

		btn_otherset_weather.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching weather off resets the label, which drops any temperature and PM2.5
				// text the receiver appended. Switching it on starts a location lookup, but only
				// while a device is connected.
				if (Utils.getOtherset_Weather(getApplicationContext()))
				{
					Utils.saveOtherset_Weather(getApplicationContext(), false);
					btn_otherset_weather.setBackgroundResource(R.drawable.btn_off);
					tv_otherset_showweather.setText(getResources().getString(R.string.otherset_showweather));
				} else
				{
					Utils.saveOtherset_Weather(getApplicationContext(), true);
					btn_otherset_weather.setBackgroundResource(R.drawable.btn_open);
					if (DeviceHelper.isDeviceConnect())
					{
						MyLocation myLocation = new MyLocation(context);
						myLocation.start();
					}
				}
			}
		});

		// 注册续传广播接收器
		registerReceiver(setContinueReceiver, setContinueIntentFilter());
	}

	@Override
	protected void onResume() {
		Utils.myDebug("onResume...");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call at the end of onCreate; the receiver must not be
		// unregistered twice.
		unregisterReceiver(setContinueReceiver);
	}

	/**
	 * The tapped index is sent as a string and stored as an int. For example, tapping the second
	 * item sends "1" and saves 1, which onCreate later reads back within its 0–1 range.
	 */
	private void setTimeDialog() {
		// 时间24 12
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(strTime, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("ACTION_To_SendTimeformat");
				intent.putExtra("KEY_To_SendTimeformatType", "" + which);
				sendBroadcast(intent);
				tv_otherset_settime.setText(strTime[which]);
				mEditor.putInt("str_SetTime_key", which);
				mEditor.commit();

			}
		});
		builder.show();
	}

	/**
	 * Same flow as the time dialog, for strLanguage; the index, not the label text, is what the
	 * band and the preferences receive.
	 */
	private void setLanguageDialog() {
		// 设置语言
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(strLanguage, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("ACTION_To_SendSetLanguage");
				intent.putExtra("KEY_To_SendSetLanguageType", "" + which);
				sendBroadcast(intent);
				tv_otherset_setlanguage.setText(strLanguage[which]);
				mEditor.putInt("str_SetLanguage_key", which);
				mEditor.commit();

			}
		});
		builder.show();
	}

	/**
	 * Has the same body as setLanguageDialog; the different entries come only from the array that
	 * onCreate loaded into strLanguage for F600 and FIT751.
	 */
	private void setOtherLanguageDialog() {
		// 设置语言
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(strLanguage, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("ACTION_To_SendSetLanguage");
				intent.putExtra("KEY_To_SendSetLanguageType", "" + which);
				sendBroadcast(intent);
				tv_otherset_setlanguage.setText(strLanguage[which]);
				mEditor.putInt("str_SetLanguage_key", which);
				mEditor.commit();

			}
		});
		builder.show();
	}

	/**
	 * Last states reported by the band, written only by setContinueReceiver. Until the first reply
	 * they are false, so a first click requests "true".
	 */
	boolean boolSendReturnSedentaryType = false;
	boolean boolSendReturnDominantHandType = false;
	/**
	 * Shared scratch field reused for each query broadcast; it holds no state between uses.
	 */
	Intent intentSendSedentaryType;

	/**
	 * 广播接收器
	 */
	private final BroadcastReceiver setContinueReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("ACTION_To_ReturnSendSedentaryType".equals(action))
			{
				// A reply without this extra counts as on, because the default is true.
				boolSendReturnSedentaryType = intent.getBooleanExtra(
						"KEY_To_ReturnSendSedentaryType", true);
				if (boolSendReturnSedentaryType)
				{
					btn_otherset_sedentary.setBackgroundResource(R.drawable.btn_open);

				} else
				{
					btn_otherset_sedentary.setBackgroundResource(R.drawable.btn_off);

				}

			}
			if ("ACTION_To_ReturnDominantHandType".equals(action))
			{
				boolSendReturnDominantHandType = intent.getBooleanExtra(
						"KEY_To_ReturnDominantHandType", true);
				if (boolSendReturnDominantHandType)
				{
					btn_otherset_flip.setBackgroundResource(R.drawable.btn_open);
					// The hand state also gates the effective-wear row: when on the row is enabled
					// with white text, when off it is disabled with grey text.
					tv_otherset_effective.setTextColor(Color.rgb(255, 255, 255));
					tv_otherset_effective.setText(getResources().getString(R.string.donotdisturb_open));
					layout_otherset_effective.setEnabled(true);
				} else
				{
					btn_otherset_flip.setBackgroundResource(R.drawable.btn_off);
					tv_otherset_effective.setTextColor(Color.rgb(142, 142, 142));
					tv_otherset_effective.setText(getResources().getString(R.string.donotdisturb_close));
					layout_otherset_effective.setEnabled(false);
				}

			}
			if ("ACTION_To_QueryReturnDonotdisturbTime".equals(action))
			{
				String starttime = intent.getStringExtra("KEY_To_QueryRetuenDonotdisturbStartTime");
				String endtime = intent.getStringExtra("KEY_To_QueryRetuenDonotdisturbEndTime");
				// An empty start or end time leaves the previous label unchanged.
				if (!starttime.equals("") && !endtime.equals(""))
				{
					tv_otherset_donotdisturb.setText(starttime + "~" + endtime);
				}
			}
			if ("ACTION_To_QueryReturnWeatherInfo".equals(action))
			{
				String pm25 = intent.getStringExtra("KEY_To_QueryRetuenWeather_PM25");
				String temp = intent.getStringExtra("KEY_To_QueryRetuenWeather_Temp");
				// With temp "25" and pm25 "30", for example, the label becomes the weather title,
				// a new line, and then "（" + temperature label + ":25°C，PM2.5:30µg/m³）".
				if (!pm25.equals("") && !temp.equals(""))
				{
					tv_otherset_showweather.setText(getResources().getString(R.string.otherset_showweather) + "\n（" + getResources().
							getString(R.string.otherset_temperature) + ":" + temp + "°C，PM2.5:" + pm25 + "µg/m³）");
				}
				Log.e("TAG", "---->pm25: " + pm25 + "\ntemp:" + temp);
			}

		}
	};

	/**
	 * 设置广播接收的action
	 */
	private static IntentFilter setContinueIntentFilter() {
		// Two of these actions, the band face and effective-time returns, have no branch in
		// setContinueReceiver, so they are received and ignored.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_To_ReturnSendSedentaryType");
		intentFilter.addAction("ACTION_To_ReturnDominantHandType");
		intentFilter.addAction("ACTION_To_RetuenBandFaceType");
		intentFilter.addAction("ACTION_To_QueryReturnDonotdisturbTime");
		intentFilter.addAction("ACTION_To_QueryReturnWeatherInfo");
		intentFilter.addAction("ACTION_To_QueryReturnEffectiveTime");
		return intentFilter;
	}

	/**
	 * Returns "" for a null or empty input and when the algorithm is unavailable. Otherwise it
	 * returns the digest as lowercase hex, two characters per byte, so the 48-byte SHA-384 digest
	 * becomes 96 characters. The input is encoded with the platform default charset.
	 */
	public static String toSHA_384(String info) {
		if (TextUtils.isEmpty(info))
		{
			return "";
		} else
		{
			try {
				MessageDigest algorithm = MessageDigest.getInstance("sha-384");
				byte[] digest = algorithm.digest(info.getBytes());
				String result = "";
				String temp = "";
				for (byte aDigest : digest)
				{
					// Masking with 0xFF stops sign extension: byte -1 becomes "ff" rather than
					// "ffffffff". A single digit is zero-padded, so byte 10 gives "a", which
					// becomes "0a".
					temp = Integer.toHexString(aDigest & 0xFF);
					if (temp.length() == 1)
					{
						temp = "0" + temp;
					}
					result += temp;
				}
				return result;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		return "";

	}

	LocationManager lm = null;
	String provider = null;
	private boolean toggleLocation = false;
	private Location mylocation;
	public static AlertDialog.Builder builder;
	public static AlertDialog dialog;


}
