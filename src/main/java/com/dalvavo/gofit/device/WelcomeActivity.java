/*
 * Shows a splash screen, then sends the user on to either the profile setup screen or the device
 * screen. onCreate checks the storage permission: if it is granted, toActivity runs at once; if
 * not, a request goes out and onRequestPermissionsResult either calls toActivity or closes the
 * splash. toActivity waits 2000 ms and then picks the next screen from two stored preferences. In
 * the meantime onCreate turns on Bluetooth when it is off and sets the background from a stored
 * image or a bundled drawable.
 */
package com.dalvavo.gofit.device;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvavo.gofit.R;

import java.io.InputStream;

public class WelcomeActivity extends Activity {

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private final String PERMISSION_WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final int SPLASH_DISPLAY_LENGTH = 2000;  //時間記數
    /**
     * Read when the activity object is built; getDefaultAdapter gives null on a device without
     * Bluetooth, which takes the else branch below.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    boolean flag = false;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome);

        // 確認APP權限
        if(!hasPermission()) {
            needCheckPermission();
        } else {
            // This can run before mSharedPreferences is set a few lines down. That works because
            // toActivity reads it only inside a Runnable posted to this thread's handler, which
            // cannot run until onCreate has returned.
            toActivity();
        }

        // 初始化參數
        mSharedPreferences = getSharedPreferences(Util.shar_gofit, MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        } else {
            // *無藍芽Peripheral，顯示不支援藍芽裝置
            String Strbluetooth = getResources().getString(R.string.notsupportble);
            try
            {
                Toast.makeText(WelcomeActivity.this, Strbluetooth, Toast.LENGTH_LONG).show();
            }
            catch (Exception e)
            {

            }
        }

        // 顯示圖片
        RelativeLayout relativelayoutwelcome_bg = (RelativeLayout)findViewById(R.id.layout_welcome_bg);
        if (relativelayoutwelcome_bg != null) {
            // getIsFile gives null when /17Gofit/welcome.png cannot be loaded, and then the
            // bundled welcome_bg is used instead.
            if (getIsFile.getBitmapFromSDCard(Util.strfrodername + Util.strwelcome_png) == null) {
                @SuppressWarnings("deprecation")
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), readBitMap(WelcomeActivity.this, R.drawable.welcome_bg));
                relativelayoutwelcome_bg.setBackgroundDrawable(bitmapDrawable);
            } else {
                @SuppressWarnings("deprecation")
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), getIsFile.getBitmapFromSDCard(Util.strfrodername + Util.strwelcome_png));
                relativelayoutwelcome_bg.setBackgroundDrawable(bitmapDrawable);
            }
        }
    }

    /**
     * Decodes a raw resource as RGB_565 at 2 bytes per pixel instead of 4, and inScaled false
     * skips density scaling. For example, a 1080 by 1920 image takes 4,147,200 bytes rather than
     * 8,294,400.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inScaled = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    // 導頁
    private void toActivity()
    {
        Log.d("more", "WelcomeActivity, toActivity");
        // The routing step runs SPLASH_DISPLAY_LENGTH (2000 ms) later on the main thread's message
        // queue.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // An empty-string default means no band is bound; both branches then open
                // DeviceActivity and differ only in whether DEVICE_MACADDR is attached.
                String str_mac = mSharedPreferences.getString(Util.str_BandMacAdress_key, "");
                boolean flag = mSharedPreferences.getBoolean(Util.str_OneUserInfo_Set_key, false);
                Log.e("TAG", "flag-------->" + flag);
                Log.d("more", "WelcomeActivity, toActivity, flag: " + flag);
                if (flag){

                    Log.d("more", "WelcomeActivity, toActivity, 已經設定個人資訊");
                    if (str_mac.equals(""))
                    {
                        Intent intent = new Intent(WelcomeActivity.this, DeviceActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(WelcomeActivity.this, DeviceActivity.class);
                        intent.putExtra(Util.DEVICE_MACADDR, str_mac);
                        startActivity(intent);
                    }
                } else {
                    Log.d("more", "WelcomeActivity, toActivity, 尚未設定個人資訊");
                    Intent i = new Intent(WelcomeActivity.this, OneUserInfoSetActivity.class);
                    startActivity(i);
                }
                // Finishing removes the splash from the back stack, so Back on the next screen
                // does not return here.
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /* check Permission */
    private boolean needCheckPermission() {
        // Android 6.0(SDK 23)以上需於執行時申請權限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 200 must match the value tested in onRequestPermissionsResult, or the
            // answer is never handled.
            requestPermissions(new String[]{PERMISSION_WRITE_STORAGE} , 200);
            return true;
        }
        return false;
    }

    /* 確認授權 */
    private boolean hasPermission(){
        // 6.0 以上才檢查授權
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return ActivityCompat.checkSelfPermission(this, PERMISSION_WRITE_STORAGE) == PackageManager.PERMISSION_GRANTED ;

        // 6.0 以下安裝時即已授權
        return true ;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions , @NonNull int[] grantResults) {
        // Routing needs request 200 with a first result of granted; a denial or an empty result
        // array for 200 closes the splash, and other codes do nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 第一個參數「requestCode」為權限申請時隨意填入的數值，用來判別是哪一個授權回傳。
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(">>>", "取得授權，可以執行動作了");
            toActivity();
        } else if (requestCode == 200) {
            // Without the storage permission the app does not go on; the splash closes instead of
            // waiting, and the next launch asks again.
            finish();
        }

    }

}
