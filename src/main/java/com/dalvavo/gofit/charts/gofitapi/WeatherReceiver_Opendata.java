/*
 * Runs the query on AsyncTask's thread pool and parses the reply on the main thread.
 * doInBackground returns the raw body, or an empty string on any failure. onPostExecute finds the
 * Wx, MinT and MaxT series in the first location, rebuilds the shared forecast list from them,
 * then derives today's item from period 0. Any missing element, short series or bad body throws
 * inside the parse and is only logged, so the list may be left as it was, emptied or partly
 * filled, and no weather is saved.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.Utils;
import com.caltenex.ble.conn.bean.CRPFutureWeatherInfo;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Open-data (Taiwan weather bureau, 36-hour county forecast) counterpart of WeatherReceiver: fetches
 * the forecast for a county (state), fills DeviceHelper.lst_FutureBean with one entry per forecast
 * period and saves today's weather with Utils.saveWeather, which bumps weather_count and so sends
 * the weather to the band.
 */
public class WeatherReceiver_Opendata {
    static final String URL = "https://opendata.cwb.gov.tw/api/v1/rest/datastore/F-C0032-001?format=JSON&locationName=";
    /**
     * The ids codeToId chooses from; each FutureBean and the saved WeatherItem carry one of them.
     */
    final int CLOUDY = 0, FOGGY = 1, OVERCAST = 2, RAINY = 3, SNOWY = 4, SUNNY = 5;
    /**
     * Passed to Utils.saveWeather once parsing succeeds.
     */
    Context mCtx;

    public WeatherReceiver_Opendata(Context context) {
        this.mCtx = context;
    }

    public void startWeatherReceiver(String state, String city, String metric) {
        // Each call starts its own task on the shared pool, so two quick calls can finish in
        // either order, and whichever finishes last leaves its data in the list.
        new QueryTask(state, city, metric).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class QueryTask extends AsyncTask<Void, Void, String> {
        String state, city, metric;

        QueryTask(String state, String city, String metric) {
            this.state = state;
            this.city = city;
            this.metric = metric;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            HttpClient client = new DefaultHttpClient();
            try {
                // The county name is URL-encoded as UTF-8 because it is appended to the query
                // string; city and metric are not sent.
                HttpResponse response = client.execute(new HttpGet(URL + URLEncoder.encode(state, "UTF-8")));
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // The body is decoded as UTF-8 explicitly; with no entity the string stays
                    // empty, and the JSON parse in onPostExecute rejects it.
                    result = EntityUtils.toString(entity, "UTF-8");
                }
            } catch (Exception e) {
                Log.d("more", "WeatherReceiver_Opendata, err=" + e.toString());
            } finally {
                // Shutting down the connection manager releases this one-off client's connections
                // whether the request worked or not.
                client.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject location = new JSONObject(result).getJSONObject("records").getJSONArray("location").getJSONObject(0);
                JSONArray elements = location.getJSONArray("weatherElement");
                JSONArray wx = null, minT = null, maxT = null;
                // Elements are matched by name, so their order in the reply does not matter; a
                // series missing from the reply stays null.
                for (int i = 0; i < elements.length(); i++) {
                    JSONObject element = elements.getJSONObject(i);
                    String name = element.getString("elementName");
                    if ("Wx".equals(name)) wx = element.getJSONArray("time");
                    else if ("MinT".equals(name)) minT = element.getJSONArray("time");
                    else if ("MaxT".equals(name)) maxT = element.getJSONArray("time");
                }
                // Cleared only after weatherElement was found, so a reply without it leaves the
                // previous list in place.
                DeviceHelper.lst_FutureBean.clear();
                // One bean per Wx period; MinT and MaxT are read at the same index, so they need
                // at least as many periods as Wx.
                for (int i = 0; i < wx.length(); i++) {
                    CRPFutureWeatherInfo.FutureBean bean = new CRPFutureWeatherInfo.FutureBean();
                    bean.setHighTemperature(toMetric(value(maxT, i)));
                    bean.setLowTemperature(toMetric(value(minT, i)));
                    // The numeric Wx code is read from parameterValue, while temperatures are read
                    // from parameterName.
                    bean.setWeatherId(codeToId(wx.getJSONObject(i).getJSONObject("parameter").getInt("parameterValue")));
                    DeviceHelper.lst_FutureBean.add(bean);
                }
                WeatherItem item = new WeatherItem();
                item.setCity(city);
                // Today's temperature is the integer mean of period 0's converted low and high: 20
                // and 27 in Celsius give 23.
                item.setTemp(String.valueOf((toMetric(value(minT, 0)) + toMetric(value(maxT, 0))) / 2));
                // get(0) throws when Wx had no periods, and the catch below only logs it, so
                // nothing is saved.
                item.setWeatherId(DeviceHelper.lst_FutureBean.get(0).getWeatherId());
                // Called after the forecast list is fully rebuilt, so the list is already refilled
                // when the weather is saved.
                Utils.saveWeather(mCtx, item);
            } catch (Exception e) {
                Log.d("more", "WeatherReceiver_Opendata, parse err=" + e.toString());
            }
        }

        private int value(JSONArray times, int i) throws Exception {
            // Temperatures are whole numbers in parameterName; a value that is not numeric throws
            // and ends the whole parse.
            return times.getJSONObject(i).getJSONObject("parameter").getInt("parameterName");
        }

        // metric "0" keeps Celsius, anything else asks for Fahrenheit
        private int toMetric(int celsius) {
            // Integer arithmetic truncates: 21 degrees Celsius gives 21 * 9 / 5 + 32 = 37 + 32 =
            // 69 rather than 69.8.
            return "0".equals(metric) ? celsius : celsius * 9 / 5 + 32;
        }
    }

    /**
     * Maps the bureau's Wx code to the band's weather id: 1 clear, 2-4 cloudy, 5-7 overcast, 24-28
     * fog, 42 snow, any other code rain.
     */
    int codeToId(int code) {
        if (code == 1) return SUNNY;
        if (code >= 2 && code <= 4) return CLOUDY;
        if (code >= 5 && code <= 7) return OVERCAST;
        if (code >= 24 && code <= 28) return FOGGY;
        if (code == 42) return SNOWY;
        return RAINY;
    }
}
