/*
 * Lets the user choose a company by scanning a QR code, or by skipping to company 1. It then
 * downloads that company's logo and welcome images to external storage, stores the id in the
 * shar_gofit preferences and moves on to AccountbindActivity. Scanning goes through
 * IntentIntegrator and comes back in onActivityResult. Both paths show a non-cancelable spinner
 * and start Task and WelcomeTask. WelcomeTask's onPostExecute dismisses the spinner, opens the
 * next screen and finishes this one, while Back is ignored.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.Utils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class QRcodeScanActivity extends Activity {

    byte[] TextByte;
    private Button btn_scan;
    TextView tv_qrcodescan_skip;
    Bitmap bitmap;
    ProgressDialog mProgressDialog;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /*個人資料*/
    int int_userinfo_gender_index = 0;
    String strGender = "1", strTall = "160", strWeight = "50", strWalktarget = "5000", strBirthday = "1990/1/1", strIdNumber = "1";

    String strSHA384Result = "", ivAES = "", keyAES = "";
    String strReuslt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcodescan);

        // One editor is kept for the activity's lifetime; each path commits its own changes.
        mSharedPreferences = getSharedPreferences("shar_gofit", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        btn_scan = (Button) findViewById(R.id.btn_scan);
        tv_qrcodescan_skip = (TextView) findViewById(R.id.tv_qrcodescan_skip);
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator integrator = new IntentIntegrator(QRcodeScanActivity.this);
                integrator.initiateScan();
            }
        });

        tv_qrcodescan_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mProgressDialog = new ProgressDialog(QRcodeScanActivity.this);
                mProgressDialog.setMessage(getResources().getString(R.string.downloading));
                mProgressDialog.setCancelable(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.show();

                //Download Image
                new Task().execute(Util.strImagespath+1+Util.strlogo_png);
                // Skipping always uses company 1, so the URLs are the images path, then "1", then
                // the file name.
                new WelcomeTask().execute(Util.strImagespath+1+Util.strwelcome_png);

                mEditor.putString("str_CompanyId_key", "1");
                // Only the skip path sets str_OneWelcome_key; a scan stores just the company id.
                // commit writes synchronously on the UI thread.
                mEditor.putBoolean("str_OneWelcome_key", true);
                mEditor.commit();
            }
        });
    }

    /**
     * Handles the scanned QR code: downloads the company images and stores the company id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult gives null for results that do not answer the scan request, so those
        // are ignored.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (scanResult != null) {
            Utils.myDebug("QRCodeScanQctivity.java onActivityResult result="+scanResult);
            //解析完後的字串
            String strParsedResult = scanResult.getContents();

            try {
                // The text needs a hyphen with something after it. "abc-42" splits to ["abc","42"]
                // and gives id "42". "abc-" splits to one element, since split drops trailing
                // empty strings, and is ignored. A cancelled scan gives null contents, so equals
                // throws NullPointerException, which the catch below swallows.
                if (!strParsedResult.equals("") && strParsedResult.contains("-") && strParsedResult.split("-").length > 1) {
                    mProgressDialog = new ProgressDialog(QRcodeScanActivity.this);
                    mProgressDialog.setMessage(getResources().getString(R.string.downloading));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.show();

                    String[] strparsedcompanyid=strParsedResult.split("-");

                    //Download Image
                    String strEncodedCompanyId = Uri.encode(strparsedcompanyid[1]);
                    // Uri.encode percent-encodes the id for the URLs ("a b" becomes "a%20b"). The
                    // preference keeps the raw id.
                    new Task().execute(Util.strImagespath+strEncodedCompanyId+Util.strlogo_png);
                    new WelcomeTask().execute(Util.strImagespath+strEncodedCompanyId+Util.strwelcome_png);

                    mEditor.putString("str_CompanyId_key", strparsedcompanyid[1]);
                    mEditor.commit();
                }
            } catch (NullPointerException n) {

            }
        }
    }

    /**
     * Downloads and decodes an image on the calling thread and returns null on any exception or on
     * undecodable data. The connect timeout is 1000 * 6 = 6000 ms; no read timeout is set.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            URL url = new URL(imageurl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(1000 * 6);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            in = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes bmp as PNG to the plain concatenation dirpath + filename, so dirpath must end with a
     * separator. mkdir creates only the last directory level. A null bitmap returns after the
     * directory step and writes no file.
     */
    public void SavaImage(Bitmap bmp, String dirpath, String filename) {
        File appDir = new File(dirpath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        if (bmp == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dirpath + filename);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty on purpose in effect: Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Fetches the logo in the background, then saves it under the logo file name on the UI thread.
     */
    class Task extends AsyncTask<String, Integer, Void> {
        Bitmap bitmap; // its own picture: WelcomeTask downloads into the activity's field at the same time

        @Override
        protected Void doInBackground(String... params) {

            bitmap = GetImageInputStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            SavaImage(bitmap, Environment.getExternalStorageDirectory().getPath() + Util.strfrodername, Util.strlogo_png);

        }
    }

    /**
     * Fetches the welcome image into the activity's bitmap field. Its completion is what ends the
     * screen.
     */
    class WelcomeTask extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {

            bitmap = GetImageInputStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            SavaImage(bitmap, Environment.getExternalStorageDirectory().getPath() + Util.strfrodername, Util.strwelcome_png);


            // Navigation waits only for this task; Task saves the logo when it completes on its
            // own.
            mProgressDialog.dismiss();
            Intent mainIntent = new Intent(QRcodeScanActivity.this, AccountbindActivity.class);
            startActivity(mainIntent);
            QRcodeScanActivity.this.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
