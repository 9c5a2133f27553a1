package com.dalvavo.gofit.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The company pictures (/17Gofit/logo.png, /17Gofit/welcome.png) that QRcodeScanActivity and
 * BindMemberActivity save under external storage: read one back, or delete the folder.
 */
public class getIsFile {

    // 讀取外部儲存空間的圖片，檔案不存在則回傳 null
    public static Bitmap getBitmapFromSDCard(String path) {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + path);
        if (!file.exists()) {
            return null;
        }
        Log.d("more", "getIsFile, getBitmapFromSDCard: " + file.getPath());
        return BitmapFactory.decodeFile(file.getPath());
    }

    // 刪除外部儲存空間的資料夾（含檔案）
    public static boolean deletePath(String path) {
        Log.d("more", "getIsFile, deletePath: " + path);
        return delete(new File(Environment.getExternalStorageDirectory().getPath() + path));
    }

    private static boolean delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        return file.delete();
    }
}
