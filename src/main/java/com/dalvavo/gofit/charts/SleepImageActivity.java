/*
 * Shows the activity_sleepimage layout and closes when the skip text is tapped. finish sets no
 * result, so the previous screen simply resumes.
 */
package com.dalvavo.gofit.charts;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvavo.gofit.R;

public class SleepImageActivity extends Activity {
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    TextView tv_sleepimgage_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleepimage);

        // The cast and the listener below assume the layout has this id; a missing view throws a
        // NullPointerException on the next line.
        tv_sleepimgage_skip = (TextView)findViewById(R.id.tv_sleepimgage_skip);
        tv_sleepimgage_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
