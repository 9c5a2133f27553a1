/*
 * Requests a user's exercise data for a start/end day range and hands the raw reply to a listener.
 * The constructor stores the inputs, and doInBackground posts them to the getExerciseByUser
 * endpoint on the worker thread. onPostExecute then passes the response text, unparsed, to
 * connectionResult on the UI thread. The caller must set connectionResult before the task
 * finishes, and must handle an empty string, which is what a failed request yields.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvavo.gofit.charts.R;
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

public class GetExerciseByUser extends AsyncTask<String, Void, String> {
    Context context;
    String strResult = "",
            userId, key, startDay, endDay;
    /**
     * Must be assigned before the task completes; if it is still null, onPostExecute throws
     * NullPointerException on the UI thread.
     */
    public GetExerciseByUser.AsyncTaskResult<String> connectionResult = null;

    /**
     * Listener that receives the finished result; this task always supplies a String.
     */
    public interface AsyncTaskResult<T> {
        public void getExerciseByUser_taskFinish(T result);
    }

    public GetExerciseByUser(Context context, String key, String userId, String startDay, String endDay) {
        this.context = context;
        this.userId = userId;
        this.key = key;
        this.startDay = startDay;
        this.endDay = endDay;
        Utils.myDebug("\nGetExerciseByUser upload:userId=" + userId + "\nstartDay=" + startDay + "\nendDay=" + endDay);
    }

    /**
     * Posts userId, start, end and key as a UTF-8 form and returns the response body. It returns
     * "" when the request throws or the response has no entity.
     */
    public String getHtmlByPost(String url, String key, String userId, String startDay, String endDay) {
        String result = "";
        HttpClient client = new DefaultHttpClient();
        HttpEntity httpEntity;
        try {
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> parames = new ArrayList<NameValuePair>();
            parames.add(new BasicNameValuePair("userId", userId));
            // The server fields are named "start" and "end", so the startDay and endDay values are
            // sent under those names.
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
            Utils.myDebug("GetExerciseByUser.java getHtmlByPost 1 err=" + e.toString());
            // This toast runs inside doInBackground on the worker thread, so it depends on
            // Utils.showToast handling that thread; callers that pass no context get none.
            if (context != null) Utils.showToast(context, context.getString(R.string.network_error));
        } finally {
            // Shutting the per-call client down in finally releases its connections on both
            // success and failure.
            client.getConnectionManager().shutdown();
        }

        return result;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.d("more", "GetExerciseByUser, doInBackground, 開始向伺服器請求資料");
        // The two day logs below run after the request has already finished.
        strResult = this.getHtmlByPost("https://fitness-api.example/system/api/getExerciseByUser", key, userId, startDay, endDay);
        Log.d("more", "GetExerciseByUser, doInBackground, startDay: " + startDay);
        Log.d("more", "GetExerciseByUser, doInBackground, endDay: " + endDay);

        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {
        Utils.myDebug("GetExerciseByUser onPostExecute strResultstrResult------>" + strResult);
        // The reply is passed on as received; an empty string here means the request failed or
        // returned no body.
        connectionResult.getExerciseByUser_taskFinish(result);
    }
}
