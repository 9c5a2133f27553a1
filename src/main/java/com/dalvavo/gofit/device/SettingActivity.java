/*
 * Shows band face selection buttons and talks to the rest of the app only through broadcasts. On
 * creation it asks for the current face type by sending ACTION_To_BandFaceType. Its receiver
 * stores any ACTION_To_RetuenBandFaceType reply in strBandFaceType. The second and third buttons
 * broadcast ACTION_To_SendBandFaceType carrying "2" or "3", while the first only logs. The
 * receiver is registered at the end of onCreate and unregistered in onDestroy.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dalvavo.gofit.R;

public class SettingActivity extends Activity {

    Button btn_bandface_bg;
    Button btn_bandface_select_1;
    Button btn_bandface_select_2;
    Button btn_bandface_select_3;
    /**
     * Stays empty until a reply arrives; onCreate treats empty as "not yet known".
     */
    String strBandFaceType = "";

    private final BroadcastReceiver setContinueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so this check matches everything that gets
            // through.
            if ("ACTION_To_RetuenBandFaceType".equals(intent.getAction())) {
                strBandFaceType = intent.getStringExtra("KEY_To_RetueBandFaceType");
                Log.e("TAG", "BandFaceActivity---->strBandFaceType: " + strBandFaceType);

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bandface);
        btn_bandface_bg = (Button) findViewById(R.id.btn_bandface_bg);
        btn_bandface_select_1 = (Button) findViewById(R.id.btn_bandface_select_1);
        btn_bandface_select_2 = (Button)findViewById(R.id.btn_bandface_select_2);
        btn_bandface_select_3 = (Button)findViewById(R.id.btn_bandface_select_3);

        // On a new instance this is always true: the field was just set to "" and the receiver is
        // not yet registered, so the request is always sent.
        if (strBandFaceType.equals("")){
            Intent sendintent = new Intent("ACTION_To_BandFaceType");
            sendBroadcast(sendintent);
        }

        btn_bandface_select_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("","setting-----");
            }
        });

        btn_bandface_select_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The face type travels as a string: "2" here and "3" from the third button.
                Intent sendIntent = new Intent("ACTION_To_SendBandFaceType");
                sendIntent.putExtra("KEY_To_SendBandFaceType","2");
                sendBroadcast(sendIntent);
            }
        });

        btn_bandface_select_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent("ACTION_To_SendBandFaceType");
                sendIntent.putExtra("KEY_To_SendBandFaceType","3");
                sendBroadcast(sendIntent);
            }
        });


        // The receiver is registered last, and onDestroy must unregister this same receiver object
        // to balance it.
        registerReceiver(setContinueReceiver, setContinueIntentFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册
        unregisterReceiver(setContinueReceiver);
    }

    /**
     * Builds a filter that matches the single reply action the receiver handles.
     */
    private static IntentFilter setContinueIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_To_RetuenBandFaceType");
        return intentFilter;
    }


}
