/*
 * Polls a server every eight seconds for an update number, and when that number differs from the
 * stored one, downloads both announcement lists into local storage. The constructor works out the
 * first delay from the last saved check time and also schedules the task, so creating an instance
 * starts the polling. Each run saves the check time and posts to the update endpoint. Its
 * asynchronous callback may call the static fetch routine, which parses both message arrays and
 * stores them, the unread count and the new number through the helper. The context and user number
 * are static and shared by every instance, and destory clears the context so later runs and update
 * callbacks stop early.
 */
package com.dalvavo.gofit.charts;

import android.content.Context;
import android.util.Log;

import com.dalvavo.gofit.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceTask extends TimerTask {
    static final String TAG = "AnnounceTask";
    public static Context mCtx = null;
    /**
     * Static and read directly by the announcement page when the user asks for a manual refresh.
     */
    public static String  mUserNumber;
    
    private final String mApiKey;
    private HistoryHelper mHistoryHelper = null;
    AnnounceTask(Context context, HistoryHelper historyHelper, String apiKey, String userNumber, Timer timer) {
        mCtx=context;
        mApiKey=apiKey;
        mUserNumber = userNumber;
        mHistoryHelper = historyHelper;
        long lastCheckTime = mHistoryHelper.getAnnounceCheckTime(context);
        long delta = System.currentTimeMillis() - lastCheckTime;
        // Works out to 10 s minus 2 s, which is 8000 ms. It is both the repeat period and the
        // minimum gap since the last saved check.
        long inteval = 10*1000L - 2*1000L;
        // delay the first run so that checks stay one interval apart
        if(delta>=inteval){
            delta = 0L;
        }else{
            // Example: a last check 3000 ms ago gives a first delay of 8000 - 3000 = 5000 ms. A
            // last check 9000 ms ago is past the interval and runs at once.
            delta = inteval -delta;
        }
        Utils.myDebug("AnnounceTask constrctor 1");
        // Scheduling here means that constructing the task starts polling. Scheduling the same
        // TimerTask a second time would throw IllegalStateException.
        timer.schedule(this, delta, inteval);
    }

    @Override
    public void run() {
        // Copied once, so that destory clearing the static field cannot null it between the check
        // and its use.
        Context context=mCtx;
        if(context!=null){
            // Saved before the request, so the next constructor's delay counts from this attempt
            // even when the request fails.
            mHistoryHelper.saveAnnounceCheckTime(context, System.currentTimeMillis());
            checkUpdate();
        }
    }
    
    /**
     * Requests the announcements asynchronously and stores them through the given helper.
     */
    public static void fetchAnnouncement(String apiKey, String userNum, Context context, final HistoryHelper historyHelper){
        try {
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("key", apiKey)
                    .add("userNumber", userNum)
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.service.example/system/api/getMessage")
                    .post(formBody)
                    .build();
    
            // The callbacks run on an OkHttp background thread and use the context and helper
            // exactly as passed in, unlike checkUpdate, which re-reads the static fields.
            client.newCall(request).enqueue(new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                    // Error
                    Log.e(TAG, ""+e.getMessage(), e);
                    if(context!=null) {
                        // The sequence is advanced here and also in onResponse's finally, so both
                        // outcomes bump it. Only a response dropped by the null check in
                        // onResponse leaves it unchanged.
                        Utils.accAnnounceSeq(context);
                        Utils.showToast(context, context.getString(R.string.announcement_error));
                    }
                }

                @Override public void onResponse(Call call, Response response) throws IOException {
                    if(context==null || historyHelper==null) return;
                    try {
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        // A missing code reads as 0. Like any non-200 value, it stores nothing but
                        // still advances the sequence in finally.
                        int code = jsonObject.has("code") ? jsonObject.getInt("code") : 0;
                        if(code==200){
                            Utils.myDebug("fetchAnnouncement onResponse code 200->5");
                            if(jsonObject.has("unRead")){
                                long unRead = jsonObject.getLong("unRead");
                                historyHelper.saveAnnounceUnread(context, unRead);
                            }
    
                            //{"code": 200,"businessMessage": "Success","unRead": 2,"systemData": [{time:time,message:message,messageId:messageId,read:boolean}],"messageData": [{time:time,message:message,messageId:messageId,read:boolean}]}
                            JSONArray array0 = jsonObject.getJSONArray("systemData");
                            // Both arrays are required. A missing one throws JSONException, which
                            // is caught below with an error toast before either list is saved.
                            JSONArray array1 = jsonObject.getJSONArray("messageData");
                            ArrayList<Message> systemData = getArray(array0);
                            ArrayList<Message> messageData = getArray(array1);
                    
                            // These keys match the ones the announcement page reads back for its
                            // system and company lists.
                            historyHelper.saveAnnounce(context, systemData, "announce_system");
                            historyHelper.saveAnnounce(context, messageData, "announce_company");
                            // The number is saved only after both lists. If a fetch fails,
                            // checkUpdate keeps seeing a different number and fetches again until
                            // one fully succeeds.
                            if(jsonObject.has("number")){
                                String number =jsonObject.getString("number");
                                historyHelper.saveAnnounceCode(context, number);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, ""+e.getMessage(), e);
                        Utils.showToast(context, context.getString(R.string.announcement_error));
                    }finally {
                        Utils.accAnnounceSeq(context);
                    }
                }
            });
        } catch (Exception  e) {
            // Catches exceptions raised while building or enqueueing the request. Network errors
            // arrive in onFailure instead.
            Log.e("AnnounceTask", "error="+e.toString());
            if(context!=null) {
                Utils.showToast(context, context.getString(R.string.announcement_error));
            }
        }
    }
    
    private static ArrayList<Message>  getArray(JSONArray arr){
        // Sized to the input length. Entries that fail to parse are skipped, so the result can be
        // shorter than the input.
        ArrayList<Message> result = new ArrayList<>(arr.length());
        Message msg = null;
        for (int i = 0, size=arr.length(); i<size; ++i) {
            try {
                JSONObject jsonObject = arr.getJSONObject(i);
                // A new object is made on each pass, so added entries never share state. Fields
                // absent from the JSON keep the Message defaults.
                msg = new Message();
                if(jsonObject.has("time")) {
                    msg.setTime(jsonObject.getString("time"));
                }
                if(jsonObject.has("message")) {
                    msg.setMessage( jsonObject.getString("message") );
                }
                if(jsonObject.has("messageId")){
                    msg.setMessageId( jsonObject.getString("messageId") );
                }
                if(jsonObject.has("read")){
                    msg.setRead( jsonObject.getBoolean("read") );
                }
                if(jsonObject.has("title")){
                    msg.setTitle( jsonObject.getString("title") );
                }
                result.add(msg);
            } catch (JSONException e) {
                Log.e(TAG, ""+e.getMessage(), e);
            }
        }
        return result;
    }

    void destory() {
        // cancel stops future runs. A run already in progress still finishes.
        cancel();
        // Nulling the static context affects every instance and makes run and any pending update
        // callback return early.
        mCtx = null;
        mHistoryHelper = null;
    }
    
    private void checkUpdate() {
        final String apiKey=mApiKey;
        final String userId =mUserNumber;
        // With no key or user number, no request is sent, although run has already saved the check
        // time.
        if(apiKey==null || userId==null) return;
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("key", apiKey)
                .add("userNumber", userId)
                .build();
        Request request = new Request.Builder()
                .url("https://api.service.example/system/api/getUpdateCode")
                .post(formBody)
                .build();
        
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Error
                Log.e(TAG, "" + e.getMessage(), e);
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read at callback time rather than captured, so a task destroyed while its
                // request was in flight drops the response. Closing the response releases its
                // connection.
                final Context context = mCtx;
                final HistoryHelper helper = mHistoryHelper;
                if(context==null || helper==null) {
                    response.close();
                    return;
                }
                // This is the number stored by the last successful fetch. The new number is not
                // saved here, only inside fetchAnnouncement.
                String last = helper.getAnnounceCode(context);
                try {
                    String body = response.body().string();
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.has("code") ? jsonObject.getInt("code") : 0;
                    if (code == 200) {
                        if (jsonObject.has("number")) {
                            String number = jsonObject.getString("number");
                            // a changed number means new announcements are available
                            if (number!=null && ! number.equals(last)) {
                                // Example: the stored code is A and the server returns B, so a
                                // fetch starts. Every tick repeats this until a fetch succeeds and
                                // saves B.
                                fetchAnnouncement(apiKey, userId, mCtx, mHistoryHelper);
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, ""+e.getMessage(), e);
                } catch (JSONException e) {
                    Log.e(TAG, ""+e.getMessage(),e);
                }
            }
        });
    }
    
}
