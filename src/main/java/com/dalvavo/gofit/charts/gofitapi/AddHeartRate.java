/*
 * Uploads one heart-rate reading as an AsyncTask. The constructor stores the rate and its start
 * and end times. doInBackground posts them as a UTF-8 form to a fixed endpoint, and onPostExecute
 * parses the JSON reply on the UI thread. Arguments passed to execute() are ignored.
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

public class AddHeartRate extends AsyncTask<String, Void, String> {

    Context context;
    String userId;
    String rate;
    String startTime;
    String endTime;
    String strResult = "";
    String userNumber;
    String key;
    private Context mCtx;

    public AddHeartRate(Context context, String key, String userId, String rate,
                        String startTime, String endTime) {
        this.context = context;
        this.userId = userId;
        this.key = key;
        this.rate = rate;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Runs on the background thread and creates a client per call, which finally always shuts
     * down. rate is sent under the field name rateCount. It returns the body, or an empty string
     * when there is no entity or any exception occurs.
     */
    public String getHtmlByPost(String url, String key, String userId, String rate,
                                String rateStartTime, String rateEndTime) {

        Utils.myDebug("AddHeartRate.java getHtmlByPost 1 url=" + url);
        Utils.myDebug("AddHeartRate.java getHtmlByPost 1 rate=" + rate);
        Utils.myDebug("AddHeartRate.java getHtmlByPost 1 rateStartTime=" + rateStartTime);
        Utils.myDebug("AddHeartRate.java getHtmlByPost 1 rateEndTime=" + rateEndTime);
        HttpClient httpClient = new DefaultHttpClient();
        String result = "";
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("rateCount", rate));
            // The constructor's startTime and endTime go out as rateStartTime and rateEndTime.
            params.add(new BasicNameValuePair("rateStartTime", rateStartTime));
            params.add(new BasicNameValuePair("rateEndTime", rateEndTime));
            params.add(new BasicNameValuePair("key", key));

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            post.setEntity(entity);

            HttpResponse httpResponse = httpClient.execute(post);

            HttpEntity entityRes = httpResponse.getEntity();
            if (entityRes != null) {
                result = EntityUtils.toString(entityRes);
                Utils.myDebug("AddHeartRate.java getHtmlByPost 1 result=" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.myDebug("AddHeartRate.java getHtmlByPost 1 err=" + e.toString());
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    @Override
    protected String doInBackground(String... params) {

        Utils.myDebug("AddHeartRate doInBackground  start");
        // Argument order must follow the signature: rate, then start time, then end time.
        strResult = getHtmlByPost("http://api.example/system/api/addHeartrate", key, userId, rate, startTime, endTime);

        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {
        Utils.myDebug("AddHeartRate onPostExecute strResultstrResult------>"
                + strResult);

        try {
            // An empty result or a reply without code throws JSONException, which is caught and
            // only printed.
            JSONObject object = new JSONObject(strResult);
            boolean state = object.getString("code").equals("200");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
