/*
 * Loads and lists the FAQ entries of one type, as QAListActivity does. It also offers two
 * underlined troubleshooting links. onCreate reads the type, shows a non-cancelable spinner,
 * builds a Base64 AES token and starts GetQAListAsync. The task posts the request on a background
 * thread and fills three parallel lists for a QAListAdapter on the UI thread, then dismisses the
 * spinner. The first link turns Bluetooth off and on again. The second restarts the app through
 * its launch intent and ends the current process.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QAListNewActivity extends Activity {

    ListView lv_qalist_new_list;
    TextView tv_qalist_new_step1, tv_qalist_new_step2;
    QAListAdapter mQAListAdapter;
    ProgressDialog mProgressDialog;

    String strSHA384Result = "", ivAES = "", keyAES = "";
    /**
     * strQAType stays "" without intent extras. postSHAKey is both the encrypted text and the
     * source of the AES key and IV.
     */
    String strReuslt = "", postSHAKey = "POST_SHA_KEY_PLACEHOLDER", strQAType = "";

    /**
     * Parallel lists indexed by entry, handed by reference to the adapter.
     */
    ArrayList<String> sort_arraylist = new ArrayList<String>();
    ArrayList<String> title_arraylist = new ArrayList<String>();
    ArrayList<String> message_arraylist = new ArrayList<String>();

    GetQAListAsync mGetQAListAsync;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("more", "QAListNewActivity, onCreate");

        setContentView(R.layout.activity_qalist_new);

        Bundle bn = this.getIntent().getExtras();
        if (bn != null) {
            strQAType = bn.getString("str_QAListType_Key");
        }

        lv_qalist_new_list = (ListView) findViewById(R.id.lv_qalist_new_list);
        tv_qalist_new_step1 = (TextView) findViewById(R.id.tv_qalist_new_step1);
        tv_qalist_new_step2 = (TextView) findViewById(R.id.tv_qalist_new_step2);

        lv_qalist_new_list.setDivider(null);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.waiting));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Shown before the task starts, since onPostExecute is what dismisses it.
        mProgressDialog.show();

        // The token is derived on the UI thread before the task runs; the task only sends it.
        mGetQAListAsync = new GetQAListAsync(QAListNewActivity.this, encryptionresult(postSHAKey), strQAType);
        mGetQAListAsync.execute();

        SpannableString content1= new SpannableString(getResources().getString(R.string.qalist_new_step1));
        // The span runs from 0 to the full length, so the whole step text is underlined.
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        tv_qalist_new_step1.setText(content1);
        tv_qalist_new_step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause between disable and enable is 1200 ms and runs on the UI thread, so
                // the screen is blocked for that time. If the sleep is interrupted, enable is
                // skipped.
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                // Restart Bluetooth
                try{
                    mBluetoothAdapter.disable();
                    Thread.sleep(1200);
                    mBluetoothAdapter.enable();
                }catch (InterruptedException e){

                }
            }
        });

        SpannableString content2= new SpannableString(getResources().getString(R.string.qalist_new_step2));
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        tv_qalist_new_step2.setText(content2);
        tv_qalist_new_step2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("more", "QAListNewActivity, tv_qalist_new_step2, onClick");

                // startActivity is called before killProcess, since nothing after killProcess
                // runs. CLEAR_TOP is added to the launch intent of this app's own package.
                Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A page closed while the list loads closes its dialog here; the late dismiss does nothing.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Blocking call, run from doInBackground. It returns the body text whatever the HTTP status,
     * or "" if any step throws, because every exception is caught.
     */
    public String getHtmlByPost(String url, String key, String type) {
        String strResult = "";
        @SuppressWarnings("deprecation")
        HttpClient client = new DefaultHttpClient();

        try {
            HttpPost post = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("key", key));
            params.add(new BasicNameValuePair("type", type));

            // The language field is sent, as "en", only outside a Chinese environment.
            if (!Utils.isChineseEnv()) {
                params.add(new BasicNameValuePair("language", "en"));
            }

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            post.setEntity(entity);

            HttpResponse httpResponse = client.execute(post);
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                strResult = EntityUtils.toString(httpEntity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strResult;
    }

    /**
     * Hashes postSHAKey with SHA-384 and cuts key and IV from the digest string. It then
     * AES-encrypts the UTF-8 bytes of the argument and returns Base64 without line breaks.
     */
    private String encryptionresult(String sha384) {
        try {
            strSHA384Result = encryptionapi.toSHA_384(sha384);
            String s384Result = encryptionapi.toSHA_384(postSHAKey);

            // Characters 32 to 47 become the IV and 0 to 31 the key, so the digest string must be
            // at least 48 characters long.
            ivAES = s384Result.substring(32, 48);
            keyAES = s384Result.substring(0, 32);

            TextByte = encryptionapi.EncryptAES(ivAES.getBytes("UTF-8"), keyAES.getBytes("UTF-8"), sha384.getBytes("UTF-8"));

            strReuslt = Base64.encodeToString(TextByte, Base64.NO_WRAP);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strReuslt;
    }

    byte[] TextByte;

    //文章回答
    class GetQAListAsync extends AsyncTask<String, Void, String> {

        Activity context;
        String strResult = "";
        String key = "", type = "";

        public GetQAListAsync(Activity context, String key, String type) {
            this.context = context;
            this.key = key;
            this.type = type;

            Log.e("TAG", "type---->"+type);
        }

        @Override
        protected String doInBackground(String... params) {
            Utils.myDebug("QAListActivity.java getFAQbyType-> /aip/getFAQbyType");
            Utils.myDebug("QAListActivity.java getFAQbyType type="+type);

            // The reply goes into the strResult field; onPostExecute reads it there and ignores
            // its own parameter.
            strResult = getHtmlByPost("https://api.service.example/system/api/getFAQbyType", key, type);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                Log.e("TAG", "strResult---666666666666666--->"+strResult);
                // A failed request leaves strResult as "", which throws JSONException here and is
                // caught below.
                JSONObject jobj = new JSONObject(strResult);
                // getString also converts a numeric code to text, so 200 and "200" both pass.
                if (jobj.getString("code").equals("200")) {
                    // Taking data as a string and parsing it again works whether it holds an array
                    // or a string that contains one.
                    String strdata = jobj.getString("data");

                    JSONArray jsonArr = new JSONArray(strdata);
                    for (int i = 0; i<jsonArr.length(); i++) {
                        JSONObject jdata = jsonArr.getJSONObject(i);

                        String strSort = jdata.getString("sort");
                        String strTitle = jdata.getString("title");
                        String strMessage = jdata.getString("message");

                        // A missing field throws mid-loop. Earlier entries remain in the lists,
                        // but no adapter is attached.
                        sort_arraylist.add(jdata.getString("sort"));
                        title_arraylist.add(jdata.getString("title"));
                        message_arraylist.add(jdata.getString("message"));
                    }

                    // The three lists always grow together, so only an empty data array skips the
                    // adapter.
                    if (sort_arraylist.size() != 0 && title_arraylist.size() != 0 && message_arraylist.size() != 0) {
                        mQAListAdapter = new QAListAdapter(QAListNewActivity.this, sort_arraylist, title_arraylist, message_arraylist);
                        lv_qalist_new_list.setAdapter(mQAListAdapter);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("strResult", "Exception------>"+e.getMessage());
            }

            // Reached after success and after caught failures alike.
            mProgressDialog.dismiss();
        }
    }

}
