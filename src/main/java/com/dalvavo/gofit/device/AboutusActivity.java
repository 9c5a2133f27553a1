/*
 * Shows the about-us screen: onCreate inflates its layout, opens the private shar_gofit
 * preferences with an editor and looks up the clock-switch button, while onDestroy only defers to
 * the superclass.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavo.gofit.R;

import java.util.Calendar;

public class AboutusActivity extends Activity{


	private TextView textview;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mSharedPreferences;
	LinearLayout layout_clocl_click1;
	TextView tv_clocl_time1;
	Button btn_clock_time_switch1;
	Button btn_bandface_bg;
	Button btn_bandface_select_3;
	String strBandFaceType = "";
	int hour,minute;
	Calendar calendar;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		
		// Same preferences file name as the account-binding screen, so both screens read and write
		// one shared store.
		mSharedPreferences = getSharedPreferences("shar_gofit", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

		btn_clock_time_switch1 = (Button) findViewById(R.id.btn_clock_time_switch1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
