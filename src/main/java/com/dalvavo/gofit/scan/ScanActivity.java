/*
 * Lets the user pick a nearby device to bind from a list of scan results obtained through
 * DeviceHelper. On each resume it checks location permissions, requesting them if missing, and
 * whether location is available. A scan starts only when both checks pass; otherwise a dialog
 * leads to the location settings. Scan results are posted to the UI thread and appended to the
 * RecyclerView adapter. Pull-to-refresh starts a new scan and onPause cancels it. Picking a device
 * saves its name and address to shared preferences, sets it as the bound device, opens
 * DeviceActivity, sends a finish broadcast and closes this screen.
 */
package com.dalvavo.gofit.scan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.gofitapi.MyLocation;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.QAHomeActivity;
import com.caltenex.ble.scan.bean.CRPScanDevice;
import com.caltenex.ble.scan.callback.CRPScanCallback;

import java.util.List;

public class ScanActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare it
     * and re-checks the permissions directly.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * Static, so the builder and dialog are shared by every instance; showLocationSettingsAlert
     * replaces them and onDestroy clears them.
     */
    public static AlertDialog.Builder builder;
    public static AlertDialog dialog;
    Context context;
    LocationManager lm = null;
    String provider = null;
    private boolean toggleLocation = false;
    /**
     * Both location permissions are requested together in one prompt.
     */
    private static String ALL_PERMISSIONS[] = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Guards startScan so only one scan runs at a time; onScanComplete, cancelScan and onResume
     * reset it.
     */
    private boolean mScanning;
    private ScanResultsAdapter mResultsAdapter;
    private Location mylocation;

    @BindView(R.id.scan_results)
    RecyclerView scanResults;
    @BindView(R.id.swift)
    SwipeRefreshLayout swift;

    @BindView(R.id.tv_can_not_connect)
    TextView tv_can_find_bracelet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_scan);

        TextView tv = (TextView) findViewById(R.id.tv_can_not_connect);
        // OR-ing the underline flag keeps the TextView's existing paint flags.
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Fills the @BindView fields through ScanActivity_ViewBinding; it must run before swift
        // and scanResults are used below.
        ButterKnife.bind(this);
        // Paired with DeviceHelper.unbind() in onDestroy.
        DeviceHelper.bind(this);

        swift.setOnRefreshListener(this);
        configureResultList();
    }

    public static boolean verifyPermissions(Activity activity) {
        // Check if we have location permissions
        int permission_location = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int permission_coarse = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Returns true only when both permissions are granted; otherwise it prompts and returns
        // false, so the current resume does not scan.
        if (permission_location == PackageManager.PERMISSION_GRANTED && permission_coarse == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, ALL_PERMISSIONS, REQUEST_PERMISSIONS);
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (verifyPermissions((Activity) context))  // has permission
        {
            if (canGetLocation()) {
                // Clears the flag so a value left from an earlier scan cannot make startScan do
                // nothing.
                this.mScanning = false;
                startScan();
            } else {
                showLocationSettingsAlert();
            }
        }
    }

    public void showLocationSettingsAlert() {
        // A dialog is not shown on an activity that is finishing or already destroyed.
        if (this == null || isFinishing() || isDestroyed())
            return;

        // When a dialog is already showing it is dismissed; a new builder is always made.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        builder = new AlertDialog.Builder(this);

        builder.setTitle("");
        builder.setMessage(getString(R.string.str_turn_on_location));

        builder.setPositiveButton(getString(R.string.str_enable), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                toggleLocation = true;
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining location closes the screen, since the scan only starts when location
                // is available.
                finish();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    public boolean canGetLocation() {
        boolean scanFlag = false;

        // A new MyLocation is built on every check, and its start() result decides whether the
        // scan runs.
        MyLocation myLocation = new MyLocation(context);
        scanFlag = myLocation.start();

        return scanFlag;
    }

    @Override
    protected void onDestroy() {
        // The showing dialog is dismissed before the window goes away, and the static fields are
        // nulled so they do not keep this instance.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        builder = null;
        DeviceHelper.unbind();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the scan whenever the screen leaves the foreground; onResume starts a new one.
        cancelScan();
    }
    @OnClick({R.id.tv_can_not_connect})
    void onClick(View view) {
        switch (view.getId()) {

            // Can't find bracelet
            case R.id.tv_can_not_connect:
                Intent intent = new Intent(getApplicationContext(), QAHomeActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onRefresh() {
        // Does nothing while a scan is running, because startScan checks mScanning.
        startScan();
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        if (!mScanning) {
            // Flag is set before the scan begins, so repeated refresh gestures start nothing new
            // until completion or cancel.
            mScanning = true;
            swift.setRefreshing(true);
            DeviceHelper.getInstance().startScan(new CRPScanCallback() {
                @Override
                public void onScanning(final CRPScanDevice scanResults) {
                    // The adapter is only changed on the UI thread, so each result is posted there
                    // first.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mResultsAdapter.addScanResult(scanResults);
                        }
                    });
                }

                @Override
                public void onScanComplete(List<CRPScanDevice> scanResults) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The flag is cleared only when the view field is still set.
                            if (swift != null) {
                                swift.setRefreshing(false);
                                mScanning = false;
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * 停止扫描
     */
    private void cancelScan() {
        // Clearing the flag lets the next startScan begin a new scan.
        mScanning = false;
        swift.setRefreshing(false);
        DeviceHelper.getInstance().cancelScan();
    }
    /**
     * 配置结果列表
     */
    private void configureResultList() {
        scanResults.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        scanResults.setLayoutManager(layoutManager);
        mResultsAdapter = new ScanResultsAdapter();
        scanResults.setAdapter(mResultsAdapter);
        mResultsAdapter.setOnAdapterItemClickListener(new ScanResultsAdapter.OnAdapterItemClickListener() {
            @Override
            public void onAdapterViewClick(View view) {
                // Maps the clicked row view back to its adapter position to look up the scanned
                // device.
                final int childAdapterPosition = scanResults.getChildAdapterPosition(view);
                CRPScanDevice itemAtPosition = mResultsAdapter.getItemAtPosition(childAdapterPosition);
                onAdapterItemClick(itemAtPosition);
            }
        });
    }

    /**
     * 扫描结果列表项点击
     *
     * @param scanResult 扫描结果对象
     */
    private void onAdapterItemClick(CRPScanDevice scanResult) {
        Log.d("more", "ScanActivity, onAdapterItemClick, scanResults: " + scanResult.toString());
        String address = scanResult.getDevice().getAddress();
        String macName = scanResult.getDevice().getName();
        Intent intent = new Intent(ScanActivity.this, DeviceActivity.class);
        startActivity(intent);
        // Tells any registered receiver listening for this action to close its screen.
        sendBroadcast(new Intent("ACTION_To_FINISH"));

        SharedPreferences share = getSharedPreferences("shar_gofit", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();

        editor.putString("str_BandMacName_key", macName);
        editor.putString("str_BandMacAdress_key", address);
        // The chosen address is handed to DeviceHelper as the bound device at the same time it is
        // stored.
        DeviceHelper.getInstance().setBindDevice(address);

        // commit writes synchronously, so the name and address are stored before finish() runs.
        editor.commit();

        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int permission_location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int permission_coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Either permission is enough to stay, unlike verifyPermissions, which needs both; with
        // neither granted the screen closes.
        if (permission_location == PackageManager.PERMISSION_GRANTED || permission_coarse == PackageManager.PERMISSION_GRANTED) {
        } else {
            finish();
        }
    }
}
