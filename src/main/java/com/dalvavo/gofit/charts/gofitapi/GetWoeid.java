/*
 * Looks up a place's WOEID through the Yahoo YQL public query service and hands the raw reply to a
 * listener. doInBackground builds a YQL query URL with the place name inserted and asks for JSON
 * output. getHtmlByPost escapes that URL, sends an empty-form POST and returns the body.
 * onPostExecute then passes the text to connectionResult on the UI thread. The listener must be
 * set before the task finishes and must handle "", which is what a failed request yields.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class GetWoeid extends AsyncTask<String, Void, String> {
    Context context;
    String strResult = "", placename;
    public GetWoeid.AsyncTaskResult<String> connectionResult = null;

    public interface AsyncTaskResult<T> {
        public void getWoeid_taskFinish(T result);
    }

    public GetWoeid(Context context, String placename) {
        this.context = context;
        this.placename = placename;
    }

    /**
     * All query data travels in the URL, and the method returns the response body or "" on
     * failure.
     */
    public String getHtmlByPost(String url) {
        String result = "";
        HttpClient client = new DefaultHttpClient();
        HttpEntity httpEntity;
        try {
            // Only spaces and double quotes are escaped. For example, "text=Taipei City" becomes
            // "text=Taipei%20City". Other characters, such as & or #, pass through unchanged and
            // keep their URL meaning.
            url = url.replaceAll(" ", "%20").replaceAll("\"", "%22");
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> parames = new ArrayList<NameValuePair>();
            // 送出 http request
            httpPost.setEntity(new UrlEncodedFormEntity(parames, HTTP.UTF_8));
            HttpResponse response = client.execute(httpPost);
            // 取得 http response
            httpEntity = response.getEntity();
            if (httpEntity != null) {
                // 轉換成 string 取出結果
                result = EntityUtils.toString(httpEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        Utils.myDebug("GetWoeid getHtmlByPost strResultresult------>" + result);
        Log.e("getHtmlByPost strResul","getHtmlByPost strResul---->"+result);

        return result;
    }

    @Override
    protected String doInBackground(String... params) {
        String qqq="http://query.yahooapis.com/v1/public/yql?q=select woeid from geo.places where text="
                +placename+" &format=json";
        // The place name is appended without quoting, and format=json asks the service to reply in
        // JSON.
        strResult = this.getHtmlByPost("http://query.yahooapis.com/v1/public/yql?q=select woeid from geo.places where text="
                + placename + "&format=json");
        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {
        Utils.myDebug("GetWoeid onPostExecute strResultstrResult------>" + strResult);
        Log.e("onPostExecute strResul","onPostExecute strResul---->"+strResult);
        // A null listener here throws NullPointerException on the UI thread.
        connectionResult.getWoeid_taskFinish(result);
    }
}
