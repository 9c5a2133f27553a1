/*
 * Collects a name, phone number and email for opening a store and passes them to
 * OpenStoreconfirmActivity once all three are filled in. This screen stays on the back stack
 * behind the confirm screen. It closes itself when a "str_OpenStoreAccount_key" broadcast arrives,
 * which the confirm screen sends when the user confirms. The receiver is registered in onCreate
 * and removed in onDestroy, so it lives as long as the activity.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dalvavo.gofit.R;

public class OpenStoreActivity extends Activity {


    EditText edt_openstore_name,edt_openstore_phone,edt_openstore_email;
    Button btn_openstore_ok;
    Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_openstore);

        edt_openstore_name = (EditText) findViewById(R.id.edt_openstore_name);
        edt_openstore_phone = (EditText) findViewById(R.id.edt_openstore_phone);
        edt_openstore_email = (EditText) findViewById(R.id.edt_openstore_email);
        btn_openstore_ok = (Button) findViewById(R.id.btn_openstore_ok);
        btn_openstore_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any field is empty, the tap is ignored with no message. Text made only of
                // spaces counts as filled.
                if(edt_openstore_name.getText().toString().equals("")||
                        edt_openstore_phone.getText().toString().equals("")||
                        edt_openstore_email.getText().toString().equals(""))
                {

                }else{
                    mIntent = new Intent(OpenStoreActivity.this,OpenStoreconfirmActivity.class);
                    // These extra keys must match the ones OpenStoreconfirmActivity reads.
                    mIntent.putExtra("KEY_To_OpenStore_NameType",edt_openstore_name.getText().toString());
                    mIntent.putExtra("KEY_To_OpenStore_PhoneType",edt_openstore_phone.getText().toString());
                    mIntent.putExtra("KEY_To_OpenStore_EmailType",edt_openstore_email.getText().toString());
                    startActivity(mIntent);
                }
            }
        });

        registerReceiver(setContinueReceiver,reportIntentFilter());
    }

    //註冊廣播接收者設定
    private static IntentFilter reportIntentFilter(){
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("str_OpenStoreAccount_key");
        return intentFilter;
    }
    /**
     * Any exception thrown while handling the broadcast is caught and dropped, so a malformed
     * intent does not crash this screen.
     */
    private final BroadcastReceiver setContinueReceiver = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent)
        {
            try{
                if ("str_OpenStoreAccount_key".equals(intent.getAction())) {
                    OpenStoreActivity.this.finish();
                }
            }catch(Exception e){
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with registerReceiver in onCreate, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(setContinueReceiver);
    }
}
