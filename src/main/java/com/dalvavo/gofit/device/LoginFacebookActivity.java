package com.dalvavo.gofit.device;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvavo.gofit.R;

/**
 * Stand-in for the app's Facebook sign-in screen (the Facebook login service is not rebuilt
 * here). The person types the account's id, name and e-mail; OK returns them to the caller
 * (AccountbindActivity, BindMemberActivity) as the three str_RETURN_Facebook_* extras with
 * RESULT_OK. Back returns RESULT_CANCELED.
 */
public class LoginFacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_loginfacebook);

        final EditText edt_loginfacebook_id = (EditText) findViewById(R.id.edt_loginfacebook_id);
        final EditText edt_loginfacebook_name = (EditText) findViewById(R.id.edt_loginfacebook_name);
        final EditText edt_loginfacebook_email = (EditText) findViewById(R.id.edt_loginfacebook_email);
        Button btn_loginfacebook_ok = (Button) findViewById(R.id.btn_loginfacebook_ok);

        btn_loginfacebook_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("more", "LoginFacebookActivity, id: " + edt_loginfacebook_id.getText());
                Intent intent = new Intent();
                intent.putExtra(Util.str_RETURN_Facebook_ID_KEY, edt_loginfacebook_id.getText().toString());
                intent.putExtra(Util.str_RETURN_Facebook_NAME_KEY, edt_loginfacebook_name.getText().toString());
                intent.putExtra(Util.str_RETURN_Facebook_EMAIL_KEY, edt_loginfacebook_email.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
