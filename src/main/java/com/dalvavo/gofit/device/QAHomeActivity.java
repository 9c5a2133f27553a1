/*
 * Shows the help home screen with question categories and two contact actions. Each category row,
 * and its matching button where one exists, starts QAListActivity with a category number in
 * "str_QAListType_Key". On API 23 and later, creation first asks for CALL_PHONE if it is not yet
 * granted, because the call row places a call directly. The mail row opens a mail app with a
 * preset subject.
 */
package com.dalvavo.gofit.device;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvavo.gofit.R;

public class QAHomeActivity extends Activity {

    LinearLayout layout_qahome_bg;
    RelativeLayout layout_qahome_connect;
    RelativeLayout layout_qahome_bracelet;
    RelativeLayout layout_qahome_appinfo;
    RelativeLayout layout_qahome_health;
    RelativeLayout layout_qahome_other;

    /**
     * Contact rows: the first places a phone call, the second composes an email.
     */
    LinearLayout layout_qahome_callservice;
    LinearLayout layout_qahome_mailservice;

    Button btn_qahome_connect;
    Button btn_qahome_bracelet;
    Button btn_qahome_appinfo;
    Button btn_qahome_health;

    Button btn_qahome_callservice;
    Button brn_qahome_mailservice;

    /**
     * Shared by all category handlers; each click assigns a new Intent before starting it.
     */
    Intent mIntent;

    /**
     * Request code for the CALL_PHONE request; it is passed back to the permission result callback
     * to identify this request.
     */
    public int REQUESTCODE = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qahome);

        layout_qahome_bg = (LinearLayout) findViewById(R.id.layout_qahome_bg);
        layout_qahome_connect = (RelativeLayout)findViewById(R.id.layout_qahome_connect);
        layout_qahome_bracelet = (RelativeLayout)findViewById(R.id.layout_qahome_bracelet);
        layout_qahome_appinfo = (RelativeLayout)findViewById(R.id.layout_qahome_appinfo);
        layout_qahome_health = (RelativeLayout)findViewById(R.id.layout_qahome_health);

        layout_qahome_callservice = (LinearLayout)findViewById(R.id.layout_qahome_callservice);
        layout_qahome_mailservice = (LinearLayout)findViewById(R.id.layout_qahome_mailservice);


        btn_qahome_connect = (Button) findViewById(R.id.btn_qahome_connect);
        btn_qahome_bracelet = (Button)findViewById(R.id.btn_qahome_bracelet);
        btn_qahome_appinfo = (Button)findViewById(R.id.btn_qahome_appinfo);
        btn_qahome_health = (Button)findViewById(R.id.btn_qahome_health);
        //other
        layout_qahome_other = (RelativeLayout)findViewById(R.id.layout_qahome_other);

        btn_qahome_callservice = (Button) findViewById(R.id.btn_qahome_callservice);
        brn_qahome_mailservice= (Button)findViewById(R.id.brn_qahome_mailservice);

        //電話權限
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Runtime permissions exist only from API 23 (M). Below that, CALL_PHONE is granted at
        // install, so no request is made. The request is made once at creation, before any call
        // tap.
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(QAHomeActivity.this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(QAHomeActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUESTCODE);
            }
        }

   //click
        layout_qahome_connect.setOnClickListener(new View.OnClickListener() {
            // Each category has a row and a button that send the same str_QAListType_Key: connect
            // "1", bracelet "2", app info "3", health "4". Changing a category number means
            // changing both handlers of the pair.
            @Override
            public void onClick(View view) {

                mIntent = new Intent(QAHomeActivity.this, QAListActivity.class);
                mIntent.putExtra("str_QAListType_Key","1");
                startActivity(mIntent);
            }
        });

        btn_qahome_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mIntent = new Intent(QAHomeActivity.this, QAListActivity.class);
                mIntent.putExtra("str_QAListType_Key","1");
                startActivity(mIntent);
            }
        });

        layout_qahome_bracelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mIntent = new Intent(QAHomeActivity.this, QAListActivity.class);
                mIntent.putExtra("str_QAListType_Key","2");
                startActivity(mIntent);
            }
        });

        btn_qahome_bracelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mIntent = new Intent(QAHomeActivity.this, QAListActivity.class);
                mIntent.putExtra("str_QAListType_Key","2");
                startActivity(mIntent);
            }
        });

        layout_qahome_appinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mIntent = new Intent(QAHomeActivity.this, QAListActivity.class);
                mIntent.putExtra("str_QAListType_Key","3");
                startActivity(mIntent);
            }
        });

        btn_qahome_appinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mIntent = new Intent(QAHomeActivity.this, QAListActivity.class);
                mIntent.putExtra("str_QAListType_Key","3");
                startActivity(mIntent);
            }
        });

        layout_qahome_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mIntent = new Intent(QAHomeActivity.this, QAListActivity.class);
                mIntent.putExtra("str_QAListType_Key","4");
                startActivity(mIntent);
            }
        });

        btn_qahome_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mIntent = new Intent(QAHomeActivity.this, QAListActivity.class);
                mIntent.putExtra("str_QAListType_Key","4");
                startActivity(mIntent);
            }
        });

        // Only a row exists for category "5"; no button is bound to it.
        layout_qahome_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mIntent = new Intent(QAHomeActivity.this, QAListActivity.class);
                mIntent.putExtra("str_QAListType_Key","5");
                startActivity(mIntent);
            }
        });
//連絡資訊
        layout_qahome_callservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call at once instead of opening the dialer, which is why
                // CALL_PHONE is requested in onCreate. Without that grant, startActivity throws a
                // SecurityException.
                if (ActivityCompat.checkSelfPermission(QAHomeActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(QAHomeActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUESTCODE);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "0212345678"));
                startActivity(intent);
            }
        });
        layout_qahome_mailservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // ACTION_SENDTO with a mailto URI limits the choice to mail apps. The subject
                // comes from the qahome_mailservice string resource.
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:service@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.qahome_mailservice));
                startActivity(intent);
            }
        });



    }
}
