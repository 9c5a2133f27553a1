/*
 * Shows the store name, phone number and email passed from OpenStoreActivity so the user can check
 * them. Confirming does four things in order: it saves the store-account flag, broadcasts the same
 * key so the waiting form screen closes, finishes this screen and opens OpenStoreQRcodeActivity.
 * Neither form screen is left on the back stack.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavo.gofit.R;

public class OpenStoreconfirmActivity extends Activity {

    TextView tv_openstoreconfirm_name,tv_openstoreconfirm_phone,tv_openstoreconfirm_email;
    Button btn_openstoreconfirm_ok;

    String confirmName,confirmPhone,confirmEmail;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    Bundle mBundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_openstoreconfirm);

        mSharedPreferences = getSharedPreferences("shar_gofit", Service.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        //接收參數
        mBundle = getIntent().getExtras();
        // Without extras the three strings stay null, and TextView shows null text as empty.
        if(null!=mBundle)
        {
            confirmName = mBundle.getString("KEY_To_OpenStore_NameType");
            confirmPhone = mBundle.getString("KEY_To_OpenStore_PhoneType");
            confirmEmail = mBundle.getString("KEY_To_OpenStore_EmailType");
        }

        tv_openstoreconfirm_name = (TextView) findViewById(R.id.tv_openstoreconfirm_name);
        tv_openstoreconfirm_phone = (TextView) findViewById(R.id.tv_openstoreconfirm_phone);
        tv_openstoreconfirm_email = (TextView) findViewById(R.id.tv_openstoreconfirm_email);
        btn_openstoreconfirm_ok = (Button) findViewById(R.id.btn_openstoreconfirm_ok);

        tv_openstoreconfirm_name.setText(confirmName);
        tv_openstoreconfirm_phone.setText(confirmPhone);
        tv_openstoreconfirm_email.setText(confirmEmail);

        btn_openstoreconfirm_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is committed before the broadcast, so anything woken by the broadcast
                // can already read it as true.
                mEditor.putBoolean("str_OpenStoreAccount_key", true);
                mEditor.commit();
                // OpenStoreActivity's receiver filters on this action string, so changing it on
                // only one side stops that screen from closing itself.
                Intent intent = new Intent("str_OpenStoreAccount_key");
                sendBroadcast(intent);
                OpenStoreconfirmActivity.this.finish();

                // Starting an activity after finish() still works because finish only schedules
                // this activity to close.
                Intent intent2 = new Intent(OpenStoreconfirmActivity.this,OpenStoreQRcodeActivity.class);
                startActivity(intent2);
            }
        });
    }
}
