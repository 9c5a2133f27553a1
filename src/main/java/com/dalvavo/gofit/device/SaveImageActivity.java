/*
 * When the download button is tapped, a background AsyncTask downloads one fixed image URL. The
 * main thread then takes over through a Handler message with what set to 291, which shows the
 * bitmap and writes it into a Gofit folder on external storage. The activity's bitmap field is the
 * shared state: the task writes it in doInBackground, and the handler reads it after
 * onPostExecute. Tapping the image only shows a toast.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvavo.gofit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SaveImageActivity extends Activity implements View.OnClickListener {

    Button content;
    ImageView image;
    Bitmap bitmap;

    /**
     * The handler is created during activity construction, so it runs on the main thread. 291 is
     * the only code it acts on, matching the code that Task sends.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                // 更新UI
                image.setImageBitmap(bitmap);
                // The target folder is the external storage root plus /Gofit, for example
                // /storage/emulated/0/Gofit, and SavaImage creates it if it is missing.
                String path = Environment.getExternalStorageDirectory().getPath() + "/Gofit";
                SavaImage(bitmap,path);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_saveimage);

        content = (Button) findViewById(R.id.btn_saveimage);// 图片下载按钮事件
        image = (ImageView) findViewById(R.id.img_saveimage);
        content.setOnClickListener(this);   // 图片下载按钮事件
        image.setOnClickListener(this);
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_saveimage  ://图片下载按钮事件
                new Task().execute("http://assets.example/system/image/1/logo.png"); //路徑需要帶上檔名
                break;
            case R.id.img_saveimage ://图片信息
                Toast.makeText(getBaseContext(), "图片保存", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    // 异步处理
    class Task extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // The result goes into the activity field instead of being returned, so the handler
            // later reads the same reference.
            bitmap = GetImageInputStream((String) params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid){
            super.onPostExecute(aVoid);
            // onPostExecute already runs on the main thread; the message only routes the UI update
            // through the handler's 291 case.
            Message m = new Message();
            m.what = 291;
            handler.sendMessage(m);
        }

        protected void onPostExecute(String result) {
        }
    }

    // 连接网络，由URL地址获取图像
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        // A failure here leaves bitmap null, and the caller receives that null. Failures include a
        // malformed URL, a connect that takes longer than 6000 ms, an I/O error, or a stream that
        // BitmapFactory cannot decode.
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //保存文件
    public void SavaImage(Bitmap bmp, String path) {
        File appDir = new File(path);
        // mkdir creates only the last path segment, so the external storage root must already
        // exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        FileOutputStream fos = null;
        try {
            // 图片名称为123.png
            fos = new FileOutputStream(path + "/123.png");
            // The data is written as JPEG at quality 100 into the same fixed file every time,
            // replacing any earlier save.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);    // 可选择格式 JPEG PNG
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write removes the partial file, so no truncated image stays on disk.
            new File(path + "/123.png").delete();
        } finally {
            // fos stays null if opening the file threw, and in that case there is nothing to
            // close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
