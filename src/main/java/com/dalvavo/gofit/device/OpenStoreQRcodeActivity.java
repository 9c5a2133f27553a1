/*
 * Renders a 250 by 250 pixel QR code for the fixed text "QR code test" and shows it in an
 * ImageView as soon as the screen is created. ZXing builds a BitMatrix, and a nested loop copies
 * it into an ARGB bitmap one pixel at a time.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.dalvavo.gofit.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class OpenStoreQRcodeActivity extends Activity {


    ImageView img_openstoreqrcode_add;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    Bundle mBundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_openstoreqrcode);

        mSharedPreferences = getSharedPreferences("shar_gofit", Service.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();


        img_openstoreqrcode_add = (ImageView) findViewById(R.id.img_openstoreqrcode_add);

        // Uses the UTF-8 character set and level H error correction, the highest level, which
        // keeps the code readable with roughly 30 percent of it damaged.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The requested size equals the bitmap size, so matrix and bitmap coordinates map one
            // to one in the loop below.
            BitMatrix matrix = writer.encode("QR code test", BarcodeFormat.QR_CODE, 250, 250, hints);
            Bitmap bitmap = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 250; y++) {
                for (int x = 0; x < 250; x++) {
                    if (matrix.get(x, y)) { // 如果製定的位置有內容為二進位的 1 則為黑色
                        bitmap.setPixel(x, y, Color.BLACK);
                    }else{ // 否者設為白色
                        bitmap.setPixel(x, y, Color.WHITE);
                    }
                }
            }
            img_openstoreqrcode_add.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the stack trace is printed and the ImageView keeps whatever the
            // layout gave it.
            e.printStackTrace();
        }
    }
}
