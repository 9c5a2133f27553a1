/*
 * Uploads one exercise record as an AsyncTask: exerciseKM, steps, kcal, time and date for a user.
 * doInBackground posts these as a UTF-8 form to a fixed endpoint. onPostExecute reads the JSON
 * reply on the UI thread. When the reply's code is "200", it stores the returned interval for
 * exerciseDate through Utils.saveStepInterval, using the Context kept from the constructor.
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

public class AddExercise extends AsyncTask<String, Void, String> {
    String userId;
    String exerciseKM;
    String exerciseStep;
    String exerciseKcal;
    String exerciseTime;
    String exerciseDate;
    String strResult = "";
    String userNumber;
    String key;
    Context context;

    /**
     * The context is kept because onPostExecute needs it to save the interval. Arguments given to
     * execute() are never read.
     */
    public AddExercise(Context context, String key, String userId, String exerciseKM,
                       String exerciseStep, String exerciseKcal, String exerciseTime, String exerciseDate) {
        this.context = context;
        this.userId = userId;
        this.key = key;
        this.exerciseKM = exerciseKM;
        this.exerciseStep = exerciseStep;
        this.exerciseKcal = exerciseKcal;
        this.exerciseTime = exerciseTime;
        this.exerciseDate = exerciseDate;
        Utils.myDebug("\nAddExercise upload:"
                + "userId=" + userId + "\nexerciseKM=" + exerciseKM + "\nexerciseStep=" + exerciseStep + "\nexerciseKcal=" + exerciseKcal + "\nexerciseTime=" + exerciseTime + "\nexerciseDate=" + exerciseDate
        );
    }

    /**
     * Runs on the background thread. exerciseKM is the only field left out of the form when it is
     * null; the others are always added. It returns the body, or an empty string when there is no
     * entity or any exception is thrown.
     */
    public String getHtmlByPost(String url, String key, String userId,
                                String exerciseKm, String exerciseStep,
                                String exerciseKcal, String exerciseTime,
                                String exerciseDate) {
        Utils.myDebug("AddExercise getHtmlByPost url=" + url);
        Utils.myDebug("AddExercise getHtmlByPost userId=" + userId);
        Utils.myDebug("AddExercise getHtmlByPost exerciseKM=" + exerciseKm);
        Utils.myDebug("AddExercise getHtmlByPost exerciseStep=" + exerciseStep);
        Utils.myDebug("AddExercise getHtmlByPost exerciseKcal=" + exerciseKcal);
        Utils.myDebug("AddExercise getHtmlByPost exerciseTime=" + exerciseTime);
        Utils.myDebug("AddExercise getHtmlByPost exerciseTime=" + exerciseDate);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            if (exerciseKm != null)
                params.add(new BasicNameValuePair("exerciseKM", exerciseKm));
            params.add(new BasicNameValuePair("exerciseStep", exerciseStep));
            params.add(new BasicNameValuePair("exerciseKcal", exerciseKcal));
            params.add(new BasicNameValuePair("exerciseTime", exerciseTime));
            params.add(new BasicNameValuePair("exerciseDate", exerciseDate));
            params.add(new BasicNameValuePair("key", key));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
                    params, "UTF-8");
            post.setEntity(entity);

            HttpResponse httpResponse = httpClient.execute(post);

            HttpEntity entityRes = httpResponse.getEntity();
            if (entityRes != null) {
                String content = EntityUtils.toString(entityRes);
                // The finally block still runs before this value reaches the caller. It shuts down
                // the connection manager after EntityUtils.toString has read the whole body.
                return content;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.myDebug("addExercise.java getHtmlByPost 1 err=" + e.toString());
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return "";
    }

    @Override
    protected String doInBackground(String... params) {

        Utils.myDebug("AddExercise doInBackground  start");
        strResult = getHtmlByPost("http://api.example/system/api/addExercise", key, userId, exerciseKM,
                exerciseStep, exerciseKcal, exerciseTime, exerciseDate);

        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {
        Utils.myDebug("AddExercise onPostExecute strResultstrResult------>"
                + strResult);

        try {
            // An empty strResult from a failed upload makes this throw, so control goes straight
            // to the catch block and nothing is saved.
            JSONObject object = new JSONObject(strResult);
            boolean state = object.getString("code").equals("200");
            if (state) {
                // getString throws when interval is missing. A "200" reply without it therefore
                // also lands in the catch block and skips the save.
                String stepInterval = object.getString("interval");
                if (stepInterval != null) {
                    Utils.myDebug("AddExercise onPostExecute stepInterval=" + stepInterval + "excerciseDate=" + exerciseDate);
                    // The interval is stored under the exerciseDate that was uploaded, not under
                    // the current date.
                    Utils.saveStepInterval(context, stepInterval, exerciseDate);
                }
                Utils.myDebug("AddExercise onPostExecute success!");
            } else {
                Utils.myDebug("AddExercise onPostExecute ??");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.myDebug("AddExercise onPostExecute err=" + e.toString());
        }
    }

}
