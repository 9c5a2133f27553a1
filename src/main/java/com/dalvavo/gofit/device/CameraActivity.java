/*
 * Full-screen camera screen that takes a picture whenever a broadcast asks for one. After the
 * runtime camera permission check it adds a Preview to the preview frame, shows an info dialog,
 * broadcasts "ACTION_To_SendCamera" and listens for "ACTION_To_SendToCamera". Each such broadcast
 * starts autofocus, and a successful focus takes a picture. The JPEG callback rotates it, saves it
 * under DCIM/Camera, restarts the preview and puts the file URI into the result intent. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.dalvavo.gofit.device;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dalvavo.gofit.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraActivity extends Activity {

    private final static String TAG = "CameraDemo";
    /**
     * Null until the camera permission is granted; the receiver relies on that null to drop
     * requests.
     */
    Preview preview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_demo);

        if (hasPermission()) {
            preview = new Preview(this);
            ((FrameLayout) findViewById(R.id.preview)).addView(preview);
        }

        messangeDialog();

        // Sent before the receiver is registered; its action differs from the one listened for, so
        // it cannot trigger this activity's own receiver.
        sendBroadcast(new Intent("ACTION_To_SendCamera"));
        registerReceiver(setContinueReceiver, setContinueIntentFilter());

    }

    private final BroadcastReceiver setContinueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();


            if ("ACTION_To_SendToCamera".equals(action)) {
                try {
                    // The NullPointerException is thrown when preview or its camera does not exist
                    // yet, for example while permission is pending or denied; the request is then
                    // silently dropped.
                    preview.camera.autoFocus(afcb);
                } catch (NullPointerException npe) {

                }
            }
        }
    };
    /**
     * A failed focus takes no picture, so another broadcast is needed to try again.
     */
    Camera.AutoFocusCallback afcb = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                // The platform calls the shutter, raw and JPEG callbacks in that order.
                camera.takePicture(shutterCallback, rawCallback, jpegCallback);
            }
        }
    };
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
        }
    };

    /**
     * 相機拍照回傳
     */
    Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };


    /**
     * 相機拍照後，解析照片回傳及存檔。
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            try {
                // 拍照後，取得位圖
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                //1、檔名 -> MM-dd-HH-mmss
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM-dd-HH-mmss");
                // File names follow MM-dd-HH-mmss, so month 3, day 4 at 9:05:07 gives
                // "03-04-09-0507.jpg". Two shots in the same second get the same name, and the
                // later write replaces the earlier file.
                Date mDate = new Date(System.currentTimeMillis());
                String fileCode = mSimpleDateFormat.format(mDate);
                //2、旋轉90度
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                matrix.reset();
                matrix.postRotate(+(float) 90.0);
                // Rotating by 90 degrees swaps the dimensions, so a 640x480 capture becomes
                // 480x640; the filter flag smooths the resampling.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                //3、存到Dcim
                String filePath4 = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath();
                // Creates the folder so the FileOutputStream below does not fail on a missing
                // directory; a false return when it already exists is ignored.
                new File(filePath4 + "/Camera").mkdirs();
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath4 + "/Camera/" + fileCode + ".jpg")); //指定路徑
                try {
                    // JPEG quality 80 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                } finally {
                    // Closing in finally releases the file even if compress or flush throws.
                    bos.close();
                }
                //4、回傳圖片路徑
                Uri mUri = Uri.fromFile(new File(filePath4 + "/Camera/" + fileCode + ".jpg"));
                String mURIFormat = mUri.toString();
                // The preview halts after takePicture; restarting it lets the next broadcast take
                // another shot.
                camera.stopPreview();
                camera.startPreview();
                Intent mIntent = getIntent();
                Bundle b1 = new Bundle();
                b1.putString("name", mURIFormat);
                mIntent.putExtras(b1);
                CameraActivity.this.setResult(RESULT_CANCELED, mIntent);

                Toast.makeText(CameraActivity.this, getResources().getString(R.string.str_camera_ok), Toast.LENGTH_LONG).show();


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(setContinueReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Information-only dialog; its OK button just closes it.
     */
    private void messangeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getResources().getString(R.string.str_camera_messange))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog dlg = builder.create();
        dlg.show();
    }



    private static IntentFilter setContinueIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_To_SendToCamera");
        return intentFilter;
    }


    /**
     * Runtime Permission check
     */
    private boolean hasPermission() {
        // On Android M and later, a missing CAMERA grant is requested with code 111 and false is
        // returned; the preview is then added in onRequestPermissionsResult. Earlier versions
        // grant it at install time, so true is returned.
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkpermission1 = 0;
            checkpermission1 = checkSelfPermission(Manifest.permission.CAMERA);

            List<String> permissions = new ArrayList<String>();
            if (checkpermission1 != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            } else {
                hasPermission = true;
            }

            if (!permissions.isEmpty()) {
                String[] params = permissions.toArray(new String[permissions.size()]);
                // The request is asynchronous; its outcome arrives in onRequestPermissionsResult.
                requestPermissions(params, 111);
                Log.e("TAG", "3---->取得授權，可以執行動作了");
            }
        } else {
            // before runtime permissions the camera permission is granted at install time
            hasPermission = true;
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only CAMERA is ever requested under 111, so the loop sees one entry. A grant adds the
        // preview; a denial (-1, PERMISSION_DENIED) leaves preview null, and later broadcasts are
        // dropped.
        switch (requestCode) {
            case 111:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        preview = new Preview(this);
                        ((FrameLayout) findViewById(R.id.preview)).addView(preview);
                    } else if (grantResults[i] == -1) {

                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
