/*
 * Requests a user's sleep data for a start/end day range and hands the raw reply to a listener.
 * The constructor stores the inputs, and doInBackground posts them to the getSleepByUser endpoint
 * on the worker thread. onPostExecute then gives the response text to connectionResult on the UI
 * thread. The caller must set connectionResult before the task finishes, and an empty string
 * reaches the listener when the request fails.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GetSleepByUser extends AsyncTask<String, Void, String> {
    Context context;
    String strResult = "",
            userId, key, startDay, endDay;
    /**
     * A null listener makes onPostExecute throw NullPointerException on the UI thread.
     */
    public GetSleepByUser.AsyncTaskResult<String> connectionResult = null;

    public interface AsyncTaskResult<T> {
        public void getSleepByUser_taskFinish(T result);
    }

    public GetSleepByUser(Context context, String key, String userId, String startDay, String endDay) {
        this.context = context;
        this.userId = userId;
        this.key = key;
        this.startDay = startDay;
        this.endDay = endDay;
    }

    /**
     * Sends userId, start, end and key as a UTF-8 form body and returns the response text. It
     * returns "" when the request throws or no entity comes back.
     */
    public String getHtmlByPost(String url, String key, String userId, String startDay, String endDay) {
        String result = "";
        HttpClient client = new DefaultHttpClient();
        HttpEntity httpEntity;
        try {
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> parames = new ArrayList<NameValuePair>();
            parames.add(new BasicNameValuePair("userId", userId));
            parames.add(new BasicNameValuePair("start", startDay));
            parames.add(new BasicNameValuePair("end", endDay));
            parames.add(new BasicNameValuePair("key", key));
            httpPost.setEntity(new UrlEncodedFormEntity(parames, HTTP.UTF_8));
            HttpResponse response = client.execute(httpPost);
            httpEntity = response.getEntity();
            if (httpEntity != null) {
                // 轉換成 string 取出結果
                result = EntityUtils.toString(httpEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error is only logged; the caller still gets "" and cannot tell the failure from
            // an empty reply.
            Utils.myDebug("GetSleepByUser.java getHtmlByPost 1 err=" + e.toString());
        } finally {
            // Shutting down in finally closes this call's client and its connections on every
            // path.
            client.getConnectionManager().shutdown();
        }

        return result;
    }

    @Override
    protected String doInBackground(String... params) {
        strResult = this.getHtmlByPost("https://fitness-api.example/system/api/getSleepByUser", key, userId, startDay, endDay);
        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {
        Utils.myDebug("GetSleepByUser onPostExecute strResultstrResult------>" + strResult);
        // The listener receives the reply exactly as the server sent it.
        connectionResult.getSleepByUser_taskFinish(result);
    }
}
