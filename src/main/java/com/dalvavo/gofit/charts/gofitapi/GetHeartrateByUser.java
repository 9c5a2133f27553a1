/*
 * Requests a user's heart-rate data for a start/end day range and hands the raw reply to a
 * listener. The constructor stores key, userId and the two days. doInBackground posts them to the
 * getHeartrateByUser endpoint on the worker thread, and onPostExecute passes the response text to
 * connectionResult on the UI thread. The caller must set connectionResult first, and the listener
 * must handle an empty string, which stands for a failed request.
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

public class GetHeartrateByUser extends AsyncTask<String, Void, String> {
    Context context;
    String strResult = "", userId, key, startDay, endDay;
    /**
     * If this is still null when the task finishes, onPostExecute throws NullPointerException on
     * the UI thread.
     */
    public GetHeartrateByUser.AsyncTaskResult<String> connectionResult = null;

    public interface AsyncTaskResult<T> {
        public void getHeartrateByUser_taskFinish(T result);
    }

    public GetHeartrateByUser(Context ctx, String key, String userId, String startDay, String endDay) {
        this.context = ctx;
        this.userId = userId;
        this.key = key;
        this.startDay = startDay;
        this.endDay = endDay;
    }

    /**
     * Posts key, userId, start and end as a UTF-8 form and returns the body, or "" when the
     * request throws or has no entity. An exception only prints its stack trace here.
     */
    public String getHtmlByPost(String url, String key, String userId, String startDay, String endDay) {
        String result = "";
        HttpClient client = new DefaultHttpClient();
        HttpEntity httpEntity;
        try {
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> parames = new ArrayList<NameValuePair>();
            parames.add(new BasicNameValuePair("key", key));
            parames.add(new BasicNameValuePair("userId", userId));
            parames.add(new BasicNameValuePair("start", startDay));
            parames.add(new BasicNameValuePair("end", endDay));
            httpPost.setEntity(new UrlEncodedFormEntity(parames, HTTP.UTF_8));
            HttpResponse response = client.execute(httpPost);
            httpEntity = response.getEntity();
            if (httpEntity != null) {
                // 轉換成 string 取出結果
                result = EntityUtils.toString(httpEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The client is created per call and shut down in finally, so connections are released
            // even when execute throws.
            client.getConnectionManager().shutdown();
        }
        // This runs after the finally block, so a failed request is logged with an empty result.
        Utils.myDebug("GetHeartrateByUser getHtmlByPost strResultresult------>" + result);

        return result;
    }

    @Override
    protected String doInBackground(String... params) {
        strResult = this.getHtmlByPost("https://fitness-api.example/system/api/getHeartrateByUser", key, userId, startDay, endDay);
        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {
        Utils.myDebug("GetHeartrateByUser onPostExecute strResultstrResult------>" + strResult);
        // The raw text goes to the listener without parsing; turning it into data objects is left
        // to the listener.
        connectionResult.getHeartrateByUser_taskFinish(result);
    }
}
