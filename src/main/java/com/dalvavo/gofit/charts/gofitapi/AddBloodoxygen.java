/*
 * Uploads one blood-oxygen reading as an AsyncTask. The constructor stores the values, and
 * doInBackground posts them as a UTF-8 form with the fields userId, spo2, oxygenTime and key.
 * onPostExecute then parses the JSON reply on the UI thread. Arguments passed to execute() are
 * ignored, because all input comes from the constructor.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvavo.gofit.charts.Utils;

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
import org.json.JSONException;
import org.json.JSONObject;

public class AddBloodoxygen extends AsyncTask<String, Void, String> {

    Context context;
    String userId;
    String spo2;
    String startTime;
    String strResult = "";
    String userNumber;
    String key;

    public AddBloodoxygen(Context context, String key, String userId, String startTime,
                          String spo2) {
        this.context = context;
        this.userId = userId;
        this.key = key;
        this.spo2 = spo2;
        this.startTime = startTime;
    }

    /**
     * Blocks on network I/O, so it must run off the main thread. It builds a new DefaultHttpClient
     * for each call and shuts down its connection manager in finally. It returns the response
     * body, or an empty string when there is no entity or any exception is thrown.
     */
    public String getHtmlByPost(String url, String key, String userId, String oxygenTime, String spo2) {

        Utils.myDebug("AddBloodoxygen.java getHtmlByPost 1 url=" + url);
        Utils.myDebug("AddBloodoxygen.java getHtmlByPost 1 spo2=" + spo2);
        Utils.myDebug("AddBloodoxygen.java getHtmlByPost 1 startTime=" + oxygenTime);
        HttpClient httpClient = new DefaultHttpClient();
        String result = "";
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("spo2", spo2));
            // The constructor's startTime is sent under the name oxygenTime.
            params.add(new BasicNameValuePair("oxygenTime", oxygenTime));
            params.add(new BasicNameValuePair("key", key));

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            post.setEntity(entity);

            HttpResponse httpResponse = httpClient.execute(post);

            HttpEntity entityRes = httpResponse.getEntity();
            if (entityRes != null) {
                result = EntityUtils.toString(entityRes);
                Utils.myDebug("AddBloodoxygen.java getHtmlByPost 1 result=" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.myDebug("AddBloodoxygen.java getHtmlByPost 1 err=" + e.toString());
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    @Override
    protected String doInBackground(String... params) {

        Utils.myDebug("AddBloodoxygen doInBackground  start");
        // The endpoint is fixed here, and every form value comes from the fields set by the
        // constructor.
        strResult = getHtmlByPost("http://api.example/system/api/addBloodoxygen", key, userId, startTime, spo2);

        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {
        Utils.myDebug("AddBloodoxygen onPostExecute strResultstrResult------>"
                + strResult);

        try {
            // After a failed request strResult is empty, so JSONObject throws. A reply without a
            // code field also throws. Both cases end in the catch block, which only prints the
            // trace.
            JSONObject object = new JSONObject(strResult);
            boolean state = object.getString("code").equals("200");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
