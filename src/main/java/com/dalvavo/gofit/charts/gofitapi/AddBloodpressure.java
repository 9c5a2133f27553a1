/*
 * Uploads one blood-pressure record as an AsyncTask. The constructor stores the user, time and the
 * two pressure values. doInBackground posts them as a UTF-8 form to a fixed endpoint, and
 * onPostExecute parses the JSON reply on the UI thread. Arguments passed to execute() are ignored.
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

public class AddBloodpressure extends AsyncTask<String, Void, String> {

    Context context;
    String userId;
    String sbPressure;
    String dbPressure;
    String startTime;
    String strResult = "";
    String userNumber;
    String key;

    public AddBloodpressure(Context context, String key, String userId, String startTime,
                            String sbPressure, String dbPressure) {
        this.context = context;
        this.key = key;
        this.userId = userId;
        this.startTime = startTime;
        this.sbPressure = sbPressure;
        this.dbPressure = dbPressure;
    }

    /**
     * Runs on the background thread and opens a new client per call, which finally always shuts
     * down. It returns the response body, or an empty string when there is no entity or any
     * exception occurs.
     */
    public String getHtmlByPost(String url, String key, String userId, String pressureTime, String sbPressure,
                                String dbPressure) {

        Utils.myDebug("AddBloodpressure.java getHtmlByPost 1 url=" + url);
        HttpClient httpClient = new DefaultHttpClient();
        String result = "";
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            // The constructor's startTime is sent as pressureTime. The two pressure fields follow
            // under the upper-case names SBPressure and DBPressure.
            params.add(new BasicNameValuePair("pressureTime", pressureTime));
            params.add(new BasicNameValuePair("SBPressure", sbPressure));
            params.add(new BasicNameValuePair("DBPressure", dbPressure));
            params.add(new BasicNameValuePair("key", key));

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            post.setEntity(entity);
            
            HttpResponse httpResponse = httpClient.execute(post);

            HttpEntity entityRes = httpResponse.getEntity();
            if (entityRes != null) {
                result = EntityUtils.toString(entityRes);
                Utils.myDebug("AddBloodpressure.java getHtmlByPost 1 result=" + result);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            Utils.myDebug("AddBloodpressure.java getHtmlByPost 1 err=" + e.toString());
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    @Override
    protected String doInBackground(String... params) {

        Utils.myDebug("AddBloodpressure doInBackground  start");
        Utils.myDebug("AddBloodpressure doInBackground  startTime=" + startTime);
        // These two log labels print sbPressure and dbPressure, despite what the labels say.
        Utils.myDebug("AddBloodpressure doInBackground  rateCount=" + sbPressure);
        Utils.myDebug("AddBloodpressure doInBackground  rateEndTime=" + dbPressure);
        // Argument order must match the signature: pressureTime, then sbPressure, then dbPressure.
        strResult = getHtmlByPost("http://api.example/system/api/addBloodpressure", key, userId, startTime, sbPressure, dbPressure);

        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {
        Utils.myDebug("AddBloodpressure onPostExecute strResultstrResult------>"
                + strResult);

        try {
            // An empty result from a failed request, or a reply without code, throws
            // JSONException. That is caught and only printed.
            JSONObject object = new JSONObject(strResult);
            boolean state = object.getString("code").equals("200");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
