/*
 * Shows one question-and-answer entry: a category, a title and a message read from the launching
 * intent's extras under the three str_QAHome_*_Key keys. Without extras the fields keep their
 * empty-string defaults, so all three texts appear blank.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavo.gofit.R;

public class QABodyActivity extends Activity {

    LinearLayout layout_qabody_bg;

    TextView tv_qabody_sort;
    TextView tv_qabody_title;
    TextView tv_qahome_message;

    Intent mIntent;
    String sort = "";
    String title = "";
    String message = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qabody);

        layout_qabody_bg = (LinearLayout) findViewById(R.id.layout_qabody_bg);

        tv_qabody_sort = (TextView)findViewById(R.id.tv_qabody_sort);
        tv_qabody_title = (TextView)findViewById(R.id.tv_qabody_title);
        tv_qahome_message = (TextView)findViewById(R.id.tv_qahome_message);


        // If the bundle exists but lacks a key, getString returns null, and setText then shows
        // empty text.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) { //取出值
            sort = bundle.getString("str_QAHome_Sort_Key");
            title = bundle.getString("str_QAHome_Title_Key");
            message = bundle.getString("str_QAHome_Message_Key");
        }
        tv_qabody_sort.setText(sort);
        tv_qabody_title.setText(title);
        tv_qahome_message.setText(message);
    }
}
