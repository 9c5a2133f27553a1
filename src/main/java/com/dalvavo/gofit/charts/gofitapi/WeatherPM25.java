/*
 * Downloads an air-quality JSON array on a background thread and, back on the UI thread, looks for
 * the row whose County equals the given county and whose SiteName appears inside the given city
 * string. When that row's PM2.5 value parses as an integer, it is stored through
 * Utils.saveWeatherPM25; otherwise nothing is stored. Callers create it with a Context, a county
 * and a city and start it with execute. The downloaded text is kept in the strResult field for
 * onPostExecute.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvavo.gofit.charts.Utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherPM25 extends AsyncTask<String, Void, String> {
    Context context;
    String strResult= "";
    String county, city;
    String key, userNumber;

    public WeatherPM25(Context context, String county, String city){
        this.context= context;
        this.county= county;
        this.city= city;
    }

    /**
     * Issues a plain HTTP GET to strUrl and returns the body decoded as UTF-8. On a protocol or
     * I/O failure it logs the stack trace and returns the empty string.
     */
    public String getHtmlByPost(String strUrl) {
        // 回傳資料先以 String 變數儲存
        String responseText = "";
        Utils.myDebug("WeatherPM25 getHtmlByPost url=" + strUrl);
        try {
            HttpClient httpClient = new DefaultHttpClient();

            HttpGet httpPost = new HttpGet(strUrl);

            // 取得回應內容
            HttpResponse response = httpClient.execute(httpPost);
            responseText = EntityUtils.toString(response.getEntity(), "UTF-8");

            Utils.myDebug("Response of GET request: " + responseText);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseText;
    }

    @Override
    protected String doInBackground(String... params) {
        Utils.myDebug("WeatherPM25 doInBackground  start");
        // The body is also kept in strResult, which onPostExecute parses instead of its parameter;
        // both hold the same text.
        strResult= getHtmlByPost("http://opendata2.epa.gov.tw/AQI.json");

        return strResult;
    }

    @Override
    protected void onPostExecute(String temp) {
        // Reassigned on every row; saved only when a matching row with an integer value is found.
        int pm25_i= 0;
        boolean found= false, parsed= false;
        try{
            // An empty or non-array body makes this throw; the outer catch logs it and found stays
            // false, so nothing is saved.
            JSONArray jsonArray= new JSONArray(strResult);

            for(int i= 0; i< jsonArray.length(); i++){
                JSONObject oj= jsonArray.getJSONObject(i);

                // getString throws when a key is missing, so one incomplete row ends the whole
                // scan through the outer catch.
                String unitName= oj.getString("County");
                String strPm25= oj.getString("PM2.5");
                String siteName= oj.getString("SiteName");

                parsed= false;
                try{
                    // A value that is not an integer, such as empty or decimal text, marks the
                    // row as having no usable value.
                    pm25_i= Integer.parseInt(strPm25);
                    parsed= true;
                }catch (Exception ex){
                }

                // Example: county "A" and city "A Central" match a row with County "A" and
                // SiteName "Central". The scan stops at the first such row even when its value did
                // not parse.
                if(county.equals(unitName)){
                    Log.e("WeatherPM25 got 1->","city="+unitName+", siteName="+siteName);
                    if(city.contains(siteName)){
                        Log.e("WeatherPM25 got 2->","city="+unitName+", siteName="+siteName);
                        found= parsed;
                        break;
                    }
                }
            }

        }catch (Exception ex){
            Log.e("WeatherPM25 2","err="+ex.toString());
        }

        Utils.myDebug("WeatherPM25 pm25_i="+pm25_i);
        // Runs only when the configured site was found with a usable value.
        if(found){
            Utils.saveWeatherPM25(context, pm25_i);
        }
    }
}
