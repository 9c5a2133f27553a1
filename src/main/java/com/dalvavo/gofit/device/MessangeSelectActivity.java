/*
 * Ties each notification check box to a boolean in the shared gofit preferences. setBox loads the
 * stored value, or the given default when none is stored, into the box, then writes every later
 * toggle straight back under the same key. onCreate sets mSharedPreferences before any setBox
 * call, because setBox both reads and writes through it. After the boxes are set up, onCreate
 * sends the ACTION_To_SendBandVersion broadcast.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalvavo.gofit.R;

/**
 * 信息提醒: which notifications are forwarded to the band. Each box is one of the
 * str_Messange_* preferences DeviceActivity reads before it sends a call, an SMS or an app
 * notification to the band (same defaults as there).
 */
public class MessangeSelectActivity extends Activity {

    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_messangeselect);

        // Must come before the setBox calls below, since each of them reads and writes through
        // this field.
        mSharedPreferences = getSharedPreferences(Util.shar_gofit, MODE_PRIVATE);

        setBox(R.id.cb_messangeselect_phone, Util.str_Messange_phone_key, true);
        // SMS is the only source whose box starts unchecked when nothing has been stored yet.
        setBox(R.id.cb_messangeselect_messange, Util.str_Messange_messange_key, false);
        setBox(R.id.cb_messangeselect_facebook, Util.str_Messange_facebook_key, true);
        setBox(R.id.cb_messangeselect_line, Util.str_Messange_line_key, true);
        setBox(R.id.cb_messangeselect_twitter, Util.str_Messange_twitter_key, true);
        setBox(R.id.cb_messangeselect_whatsapp, Util.str_Messange_whatsapp_key, true);
        setBox(R.id.cb_messangeselect_wechat, Util.str_Messange_wechat_key, true);
        setBox(R.id.cb_messangeselect_instagram, Util.str_Messange_instagram_key, true);
        setBox(R.id.cb_messangeselect_skype, Util.str_Messange_skype_key, true);
        setBox(R.id.cb_messangeselect_kakao, Util.str_Messange_kakao_key, true);

        sendBroadcast(new Intent(Util.ACTION_To_SendBandVersion)); // the band's message version flag
    }

    private void setBox(int id, final String key, boolean defValue) {
        CheckBox checkBox = (CheckBox) findViewById(id);
        // A stored value always wins; defValue applies only until the box is toggled for the first
        // time.
        checkBox.setChecked(mSharedPreferences.getBoolean(key, defValue));
        // The listener is attached after setChecked, so loading the stored state does not write it
        // straight back.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("more", "MessangeSelectActivity, " + key + ": " + isChecked);
                // commit writes synchronously, so the new value is saved before the listener
                // returns.
                mSharedPreferences.edit().putBoolean(key, isChecked).commit();
            }
        });
    }
}
