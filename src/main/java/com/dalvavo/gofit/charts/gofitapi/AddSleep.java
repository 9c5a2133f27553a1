/*
 * Uploads one night's sleep record to the fitness API and stores the sleep intervals the server
 * sends back. All inputs come from the constructor, so the execute() arguments are ignored.
 * doInBackground sends them as one blocking form POST on the worker thread and keeps the reply in
 * strResult. onPostExecute then runs on the UI thread, parses that reply as JSON and, only when
 * its code is "200", hands the three intervals to Utils.saveSleepInterval under the constructor's
 * sleepDate. A failed request leaves strResult empty, JSON parsing then throws and nothing is
 * saved.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvavo.gofit.charts.SleepIntervalItem;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSleep extends AsyncTask<String, Void, String> {
    Context context;
    String strResult = "", userId, key, sleepLightTime, sleepDeepTime, sleepDate, sleepTime, wakeTime,userNumber;
    int sleepScore;
    private Context mCtx;

    public AddSleep(Context context, String key, String userId, String sleepLightTime, String sleepDeepTime, String sleepDate, String sleepTime, String wakeTime, int sleepScore) {
        this.context = context;
        this.userId = userId;
        this.key = key;
        this.sleepLightTime = sleepLightTime;
        this.sleepDeepTime = sleepDeepTime;
        this.sleepDate = sleepDate;
        this.sleepTime = sleepTime;
        this.wakeTime = wakeTime;
        this.sleepScore = sleepScore;
        Utils.myDebug("\nAddSleep upload:userId="+userId+"\nsleepLightTime="+sleepLightTime+"\nsleepDeepTime="+sleepDeepTime+"\nsleepDate="+sleepDate+"\nsleepTime="+sleepTime+"\nwakeTime="+wakeTime+"\nsleepScore="+sleepScore);
    }

    /**
     * Sends all eight values as a UTF-8 form body in one POST and returns the response body as
     * text. It returns "" when the request throws or the response has no entity. The url and data
     * arrive as arguments, so the method does not read the task's fields.
     */
    public String getHtmlByPost(String url, String key, String userId, String sleepLightTime, String sleepDeepTime, String sleepDate, String sleepTime, String wakeTime, int sleepScore) {
        String result = "";
        HttpClient client = new DefaultHttpClient();
        HttpEntity httpEntity;
        try {
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> parames = new ArrayList<NameValuePair>();
            parames.add(new BasicNameValuePair("userId", userId));
            parames.add(new BasicNameValuePair("sleepLightTime", sleepLightTime));
            parames.add(new BasicNameValuePair("sleepDeepTime", sleepDeepTime));
            parames.add(new BasicNameValuePair("sleepDate", sleepDate));
            parames.add(new BasicNameValuePair("sleepTime", sleepTime));
            parames.add(new BasicNameValuePair("wakeTime", wakeTime));
            // The int score is sent as its decimal text, e.g. 85 becomes "85".
            parames.add(new BasicNameValuePair("sleepScore", sleepScore + ""));
            parames.add(new BasicNameValuePair("key", key));
            httpPost.setEntity(new UrlEncodedFormEntity(parames, HTTP.UTF_8));
            HttpResponse response = client.execute(httpPost);
            httpEntity = response.getEntity();
            if (httpEntity != null) {
                // 轉換成 string 取出結果
                result = EntityUtils.toString(httpEntity);
            }
        } catch (Exception e) {
            // The error is only logged; the caller receives the initial "" and cannot tell a
            // network failure from an empty reply.
            e.printStackTrace();
            Utils.myDebug("AddSleep.java getHtmlByPost 1 err="+e.toString());
        } finally {
            // Each call creates its own client, and shutting it down in finally releases its
            // connections whether the request succeeded or threw.
            client.getConnectionManager().shutdown();
        }
        return result;
    }
    @Override
    protected String doInBackground(String... params) {
        Utils.myDebug("AddSleep doInBackground  start");
        // The reply is stored in strResult as well as returned, and onPostExecute parses strResult
        // rather than its result argument; both hold the same text.
        strResult = this.getHtmlByPost("https://fitness-api.example/system/api/addSleep", key, userId, sleepLightTime, sleepDeepTime, sleepDate, sleepTime, wakeTime, sleepScore);
        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {
        Utils.myDebug("AddSleep onPostExecute strResultstrResult------>" + strResult);
        try {
            // An empty or non-JSON reply makes this constructor throw JSONException, which the
            // catch below only logs, so no interval is saved.
            JSONObject jsb = new JSONObject(strResult);
            // getString throws JSONException when "code" is absent. The value is compared as text,
            // so only an exact "200" counts as success.
            String code = jsb.getString("code");
            if (code.equals("200")) {
                Utils.myDebug("AddSleep onPostExecute success!");
                String fallAsleepInterval = jsb.getString("fallAsleepInterval");
                // A JSON null comes back from getString as the text "null", and any value
                // containing that text is stored as "0" instead. For example,
                // {"fallAsleepInterval":null} results in "0" being saved. The same check is
                // repeated for the other two intervals.
                if (fallAsleepInterval.contains("null")) {
                    fallAsleepInterval = "0";
                }
                String wakeUpInterval = jsb.getString("wakeUpInterval");
                if (wakeUpInterval.contains("null")) {
                    wakeUpInterval = "0";
                }
                String sleepInterval = jsb.getString("sleepInterval");
                if (sleepInterval.contains("null")) {
                    sleepInterval = "0";
                }
                SleepIntervalItem sleepintervalitem = new SleepIntervalItem();
                sleepintervalitem.set_fall_asleep_interval(fallAsleepInterval);
                sleepintervalitem.set_wakeup_interval(wakeUpInterval);
                sleepintervalitem.set_sleep_interval(sleepInterval);
                // The item is keyed by the sleepDate given to the constructor, not by any date in
                // the reply.
                Utils.saveSleepInterval(context, sleepintervalitem, sleepDate);
            } else {
                // Any other code is only logged; nothing is stored and no error reaches the
                // caller.
                Utils.myDebug("AddSleep onPostExecute ??");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.myDebug("AddSleep onPostExecute err=" + e.toString());
        }
    }
}
