/*
 * Shows a single button that only broadcasts a request and confirms it with a toast. The
 * calibration itself runs in whatever receiver handles the action, and this screen gets no result
 * back.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalvavo.gofit.R;

/**
 * 校準: asks the band to calibrate its g-sensor. The button sends ACTION_To_SendCalibration,
 * which DeviceActivity turns into sendGsensorCalibration() while the band is connected.
 */
public class CalibrationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_calibration);

        Button btn_calibration_start = (Button) findViewById(R.id.btn_calibration_start);
        btn_calibration_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("more", "CalibrationActivity, ACTION_To_SendCalibration");
                // The broadcast carries no extras and is not acknowledged, so the toast below
                // appears even when no receiver is registered for the action.
                sendBroadcast(new Intent("ACTION_To_SendCalibration"));
                Toast.makeText(CalibrationActivity.this, getString(R.string.calibration_sent), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
