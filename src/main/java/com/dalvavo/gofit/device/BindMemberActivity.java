/*
 * Links the signed-in user's account to a Facebook login or to a company scanned from a QR code,
 * then saves the outcome in the "shar_gofit" preferences. onCreate loads profile values and wires
 * two buttons: one starts LoginFacebookActivity for a result and the other starts a ZXing scan,
 * and both results arrive in onActivityResult. A Facebook result asks the server for existing user
 * data through GetUserInfoAsync, which then either edits the current user with EditUserAsync or
 * adopts the server's account and pulls sixty days of step and sleep history. A scan whose text
 * holds a dash stores the part after it as the company id, downloads logo and welcome images, and
 * sends that id through EditUserAsync. Values posted by getHtmlByPost and getUserDateByPost are
 * produced by encryptionresult (AES then Base64), and values read back are reversed by
 * decryptresult, both working from the same key derived from postSHAKey.
 */
package com.dalvavo.gofit.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.SleepChart;
import com.dalvavo.gofit.charts.Utils;
import com.dalvavo.gofit.charts.gofitapi.DataExercise;
import com.dalvavo.gofit.charts.gofitapi.DataSleep;
import com.dalvavo.gofit.charts.gofitapi.GetExerciseByUser;
import com.dalvavo.gofit.charts.gofitapi.GetSleepByUser;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both callback interfaces so that GetExerciseByUser and GetSleepByUser, once given
 * this activity as connectionResult, hand their raw JSON response strings back to the two
 * *_taskFinish methods below.
 */
public class BindMemberActivity extends Activity implements GetExerciseByUser.AsyncTaskResult<String>, GetSleepByUser.AsyncTaskResult<String> {
    /**
     * Request code passed to startActivityForResult for the Facebook login; onActivityResult
     * switches on it, while scanner results come back under the scanner's own request code.
     */
    private static final int Return_facebook = 0;

    //UI
    Button btn_bindmember_fb, btn_accountbin_scancompany;
    TextView tv_bindmember_userid;


    /**
     * Scratch state shared by encryptionresult and decryptresult: each call overwrites TextByte,
     * strReuslt, ivAES and keyAES, so their contents only describe the most recent call.
     */
    byte[] TextByte;
    //進行編碼加密
    String strReuslt = "", ivAES = "", keyAES = "", strSHA384Result = "", postSHAKey = "YOUR_POST_SHA_KEY";

    //預設值，避免進行錯誤
    String strGender = "1", strTall = "160", strWeight = "50", strWalktarget = "8000", strBirthday = "1990/1/1", strUserId = "";
    String strUserNumber = ""; //shareprefernce 17gofitID
    /**
     * Holds "", "Facebook" or "Google" as read from preferences; onCreate uses it to decide
     * whether the Facebook button stays enabled.
     */
    String strBindStatus = "";


    String strUserIdNumber = ""; //shareprefernce company id

    String str_userinfo_year = "", str_userinfo_gender = "", str_userinfo_height = "", str_userinfo_weight = "";
    /**
     * Spinner positions saved by the profile screens; the step-goal index defaults to 1 rather
     * than 0 when nothing has been saved.
     */
    int int_userinfo_year_index = 0, int_userinfo_gender_index = 0, int_userinfo_height_index = 0, int_userinfo_weight_index = 0, int_userinfo_aimssteps_index = 1;


    //Facebook 回傳資料
    String fb_id = "", name = "", email = "";

    //Dialog
    ProgressDialog mProgressDialog;


    /*---下載的照片---*/
    Bitmap bitmap;

    //SharedPreferences
    private SharedPreferences mSharedPreferences;
    /**
     * One editor is reused for every write in this activity; commit() writes synchronously, so
     * values are on disk before the next step runs.
     */
    private SharedPreferences.Editor mEditor;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindmember);

        // The same "shar_gofit" file is read here and written again by GetUserInfoAsync and
        // EditUserAsync, so keys must match exactly, including spellings such as
        // "str_UserNumeber_key".
        mSharedPreferences = getSharedPreferences("shar_gofit",
                Activity.MODE_PRIVATE); //shared preferences
        mEditor = mSharedPreferences.edit();

        //預設個人資料
        strUserId = mSharedPreferences.getString("str_UserID_key", "");
        strUserNumber = mSharedPreferences.getString("str_UserNumeber_key", "");

        Log.e("TAG", "UserID------->" + strUserId);
        Log.e("TAG", "UserNumber------->" + strUserNumber);

        strBindStatus = mSharedPreferences.getString("str_BindStatus_key", "");

        // Gender is stored as an index; it is turned into the server's "1"/"2" code further down.
        int_userinfo_gender_index = mSharedPreferences.getInt("str_UserInfo_Gender_Index_key", 0);

        strTall = mSharedPreferences.getString("str_UserInfo_Height_key",
                this.getResources().getString(R.string.str_oneuserinfoset_height));
        int_userinfo_height_index = mSharedPreferences.getInt("str_UserInfo_Height_Index_key", 0);

        strWeight = mSharedPreferences.getString("str_UserInfo_Weight_key",
                this.getResources().getString(R.string.str_oneuserinfoset_weight));
        int_userinfo_weight_index = mSharedPreferences.getInt("str_UserInfo_Weight_Index_key", 0);

        strBirthday = mSharedPreferences.getString("str_UserInfo_Weight_key",
                this.getResources().getString(R.string.str_oneuserinfoset_year));
        int_userinfo_year_index = mSharedPreferences.getInt("str_UserInfo_Weight_Index_key", 0);

        int_userinfo_aimssteps_index = mSharedPreferences.getInt("str_Aims_StepsNumber_Index_key", 1);
        // The goal is stored as an int and turned into text by appending "", so the default 8000
        // becomes "8000".
        strWalktarget = mSharedPreferences.getInt("str_Aims_StepsNumber_key", 8000) + "";


        //UI
        btn_bindmember_fb = (Button) findViewById(R.id.btn_bindmember_fb);
        btn_accountbin_scancompany = (Button) findViewById(R.id.btn_accountbin_scancompany);
        tv_bindmember_userid = (TextView) findViewById(R.id.tv_bindmember_userid);


        // Index 0 maps to "1" and every other index to "2"; for example a saved index of 1 gives
        // strGender "2".
        if (int_userinfo_gender_index == 0) {
            strGender = "1"; //男
        } else {
            strGender = "2"; //女
        }


        //確認是否綁定FB
        if (strBindStatus.equals("")) {
            tv_bindmember_userid.setText("17GoFiter ID: " + strUserNumber);
        } else if (strBindStatus.equals("Facebook")) {
            tv_bindmember_userid.setText("17GoFiter ID: " + strUserNumber);
            // Only the "Facebook" state disables and greys the button, so an account already
            // linked to Facebook cannot start a second link; the other two states only show the
            // ID.
            btn_bindmember_fb.setEnabled(false);
            btn_bindmember_fb.setTextColor(Color.GRAY);
        } else if (strBindStatus.equals("Google")) {
            tv_bindmember_userid.setText("17GoFiter ID: " + strUserNumber);
        }

        // The login screen returns its id, name and email as extras; they are read in
        // onActivityResult under request code Return_facebook.
        btn_bindmember_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //執行綁定
                Intent intent = new Intent(BindMemberActivity.this, LoginFacebookActivity.class);
                startActivityForResult(intent, Return_facebook);
            }
        });

        btn_accountbin_scancompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // initiateScan opens the ZXing scanner; the scanned text comes back through
                // onActivityResult and is read with parseActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(BindMemberActivity.this);
                integrator.initiateScan();

            }
        });


    }

    @Override
    protected void onDestroy() {
        // The plain string event is posted on the default EventBus before teardown so any
        // subscriber listening for it can react while this screen closes.
        EventBus.getDefault().post("blockGroupButtonClick");
        super.onDestroy();
        // The profile-set flag is written as true every time this activity is destroyed, whatever
        // the outcome of a bind.
        mEditor.putBoolean("str_OneUserInfo_Set_key", true);
        mEditor.commit();

        Log.d("more2", "BindMemberActivity, onDestroy");
    }

    /*****************************線上登入後進入*******************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult returns null unless the request code is the scanner's own, so a
        // Facebook result leaves result null and only the switch below acts on it.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {

            case Return_facebook:
                if (resultCode == RESULT_OK) {


                    //fb api 綁定
                    fb_id = intent.getCharSequenceExtra("str_RETURN_Facebook_ID_KEY") + "";
                    name = intent.getCharSequenceExtra("str_RETURN_Facebook_NAME_KEY") + "";
                    email = intent.getCharSequenceExtra("str_RETURN_Facebook_EMAIL_KEY") + "";

                    Log.e("TAG", intent.getCharSequenceExtra("str_RETURN_Facebook_ID_KEY") +
                            "\n" + intent.getCharSequenceExtra("str_RETURN_Facebook_NAME_KEY") +
                            "\n" + intent.getCharSequenceExtra("str_RETURN_Facebook_EMAIL_KEY") +
                            "\n");

                    // Any spinner left over from an earlier attempt is dismissed first so only one
                    // dialog is tracked in mProgressDialog.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }

                    // This spinner stays up until GetUserInfoAsync.onPostExecute dismisses it.
                    mProgressDialog = new ProgressDialog(BindMemberActivity.this);
                    mProgressDialog.setMessage(this.getResources().getString(R.string.downloading));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.show();

                    // Arguments are, in order, the Facebook id, an empty user number, an empty
                    // Google id and the key; each is encrypted on the main thread before the task
                    // starts.
                    GetUserInfoAsync getUserInfoAsync = new GetUserInfoAsync(BindMemberActivity.this,
                            encryptionresult(fb_id),
                            encryptionresult(""),
                            encryptionresult(""),
                            encryptionresult(postSHAKey));
                    getUserInfoAsync.execute();

                }
                break;

        }


        if (result != null) {
            // contents is null when the scan is cancelled; contents.equals then throws
            // NullPointerException, which the empty catch below swallows, so a cancelled scan does
            // nothing.
            String contents = result.getContents();
            try {
                // Only text with a dash and at least two parts is accepted: "ab-42" splits into
                // ["ab", "42"] and passes, while "ab-" splits into ["ab"] because trailing empty
                // strings are dropped, and is rejected.
                if ((!contents.equals("")) && (contents.contains("-")) && contents.split("-").length > 1) {

                    mProgressDialog = new ProgressDialog(BindMemberActivity.this);
                    mProgressDialog.setMessage(this.getResources().getString(R.string.downloading));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.show();

                    //進行資料匣刪除功能
                    getIsFile.deletePath(Util.strfrodername);
                    //--------------------------進行檔名搜尋及更新------------------------------//
                    String[] strfileList = contents.split("-");

                    // Each image URL is the image base path plus the company id plus a file name;
                    // WelcomeTask is the task that later dismisses the spinner, finishes this
                    // activity and opens WelcomeActivity.
                    new Task().execute(Util.strImagespath + strfileList[1] + Util.strlogo_png);
                    new WelcomeTask().execute(Util.strImagespath + strfileList[1] + Util.strwelcome_png);

                    // The company id is saved locally straight away, before the server has
                    // confirmed the edit.
                    mEditor.putString("str_CompanyId_key", strfileList[1]);
                    mEditor.commit();

                    //---------------------------進行UserInfo資訊更新----------------------------//
                    EditUserAsync editUserAsync = new EditUserAsync(BindMemberActivity.this,
                            encryptionresult(strUserId),
                            encryptionresult(fb_id),
                            encryptionresult(postSHAKey),
                            encryptionresult(strfileList[1]));
                    // fb_id is sent as it stands, so if no Facebook login happened in this
                    // instance it is the empty string set at declaration.
                    editUserAsync.execute("");

                }

            } catch (NullPointerException e) {

            }

        }

    }

    /**
     * Sends a form-encoded POST and returns the response body, or "" when the request fails or has
     * no body; it blocks, so it is only called from EditUserAsync.doInBackground. The strGoogleID
     * argument is posted under the "key" field.
     */
    public String getHtmlByPost(String strUrl, String strUserId,
                                String strFacebookID, String strGoogleID, String strUserIdNumber) {
        HttpClient mHttpClient = new DefaultHttpClient();
        HttpPost mHttpPost;
        List<NameValuePair> params;

        HttpEntity mHttpEntity = null;
        String result = "";
        try {
            mHttpPost = new HttpPost(strUrl);

            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", strUserId));
            params.add(new BasicNameValuePair("fbUserId", strFacebookID));
            params.add(new BasicNameValuePair("key", strGoogleID));

            // A null userIdNumber leaves the field out entirely; EditUserAsync is given null
            // whenever the company number should not change.
            if (strUserIdNumber != null)
                params.add(new BasicNameValuePair("userIdNumber", strUserIdNumber));

            mHttpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));//GBK,UTF-8
            mHttpEntity = mHttpClient.execute(mHttpPost).getEntity();//執行結果

            if (mHttpEntity != null) {
                result = EntityUtils.toString(mHttpEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection manager is shut down in finally so each call's client releases its
            // connections even when execute throws.
            mHttpClient.getConnectionManager().shutdown();
        }
        return result;

    }


    /**
     * The AES key and IV depend only on postSHAKey: characters 0 to 31 of its SHA-384 string
     * become the key and characters 32 to 47 the IV. Every call therefore uses the same key, which
     * is what lets decryptresult reverse values the server returns.
     */
    private String encryptionresult(String strnewres) {
        //進行加密溝通
        try {
            strSHA384Result = encryptionapi.toSHA_384(strnewres);
            String temp = encryptionapi.toSHA_384(postSHAKey);

            ivAES = temp.substring(32, 48);
            keyAES = temp.substring(0, 32);
            TextByte =
                    encryptionapi.EncryptAES(ivAES.getBytes("UTF-8"),
                            keyAES.getBytes("UTF-8"),
                            strnewres.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 output on one line so no line breaks end up inside the form
            // field values.
            strReuslt = Base64.encodeToString(TextByte, Base64.NO_WRAP);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strReuslt;
    }


    /*****************手錶取得數據程式********************************************************/


    @SuppressLint("LongLogTag")
    private void getUserTotalStepInfoFromServer() {
        //---------從 server端取得六十天的個人運動資訊------//
        try {
            Utils.myDebug("getUserTotalStepInfoFromServer() 1");

            // The requested window runs from sixty days before today up to today, both formatted
            // by the same date pattern.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat end_sdf_ymd = new SimpleDateFormat("yyyy-MM-dd ");
            String endDate = end_sdf_ymd.format(cal.getTime());

            Calendar startCal = Calendar.getInstance();
            startCal.add(Calendar.DATE, -60);
            SimpleDateFormat start_sdf_ymd = new SimpleDateFormat("yyyy-MM-dd ");
            String startDate = start_sdf_ymd.format(startCal.getTime());

            // The task gets a null first argument plus the API key and user number held in
            // DeviceHelper.
            GetExerciseByUser asynctask = new GetExerciseByUser(null, DeviceHelper.mApiKey, DeviceHelper.mUserNumger, startDate, endDate);
            // The callback is set before execute, so the response reaches
            // getExerciseByUser_taskFinish on this activity.
            asynctask.connectionResult = (BindMemberActivity.this);
            asynctask.execute("");
        } catch (Exception e) {
            Log.e("getUserTotalStepInfoFromServer", "err=" + e.toString());

        }
    }

    // 取得運動時間
    @Override
    public void getExerciseByUser_taskFinish(String result) {
        // Parses the exercise response only when "code" is "200", replacing
        // DeviceHelper.dataExerciseServer with one DataExercise per day and also saving each day's
        // totals into local history through mHistoryUtils.saveStep.
        Utils.myDebug("getHeartrateByUser_taskFinish() 1 result=" + result);
        try {
            JSONObject jobj = new JSONObject(result);
            String status = jobj.getString("code");
            if (status.equals("200")) {
                String datas = jobj.getString("data");
                JSONArray data = new JSONArray(datas);
                // The list is cleared only after a "200" code, so a failed response leaves the
                // previously loaded days in place.
                DeviceHelper.dataExerciseServer.clear();
                for (int i = 0; i < data.length(); i++) {

                    JSONObject d = data.getJSONObject(i);
                    String date = d.getString("date");
                    String step = d.getString("step");
                    String km = d.getString("km");
                    String kcal = d.getString("kcal");
                    String time = d.getString("time");
                    String interval = d.getString("interval");
                    String range = d.getString("range");
                    DataExercise dataExercise = new DataExercise(
                            date, step, km, kcal, time, interval
                    );


                    try {
                        // km is parsed as a float and truncated, so "3.7" becomes 3; step and kcal
                        // must be whole numbers, otherwise NumberFormatException skips only this
                        // day's local save and the DataExercise is still built.
                        CRPStepInfo info = new CRPStepInfo(
                                (int) Float.parseFloat(km),
                                Integer.parseInt(step),
                                Integer.parseInt(kcal));

                        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
                        // The "yyyy-MM-dd" date is parsed in the device's time zone, giving local
                        // midnight of that day as the history key.
                        Date localDate = formatYMD.parse(date);

                        DeviceHelper.mHistoryUtils.saveStep(DeviceHelper.mCtx, info, localDate);

                    } catch (Exception e) {
                        Log.e("getExerciseByUser", "err=" + e.toString());

                    }

                    // getString returns the nested value as text whether the server sent a string
                    // or an array, and JSONArray parses that text back into entries.
                    JSONArray arrayRange = new JSONArray(range);
                    for (int j = 0; j < arrayRange.length(); j++) {
                        JSONObject o = arrayRange.getJSONObject(j);
                        String rangeNumber = o.getString("rangeNumber");
                        String rangeName = o.getString("rangeName");
                        String total = o.getString("total");
                        String percent = o.getString("percent");

                        dataExercise.rangeAdd(new DataExercise.Range(rangeNumber, rangeName, total, percent));
                    }
                    // A JSON error on any day jumps to the outer catch, so the days added before
                    // it stay in the list and later days are lost.
                    DeviceHelper.dataExerciseServer.add(dataExercise);
                }
            }
        } catch (Exception e) {
            Log.e("getExerciseByUser", "err=" + e.toString());
        }
    }

    private void getUserSleepInfoFromServer() {
        // Requests the same sixty-day window as the step sync; results arrive in
        // getSleepByUser_taskFinish.
        Utils.myDebug("getUserSleepInfoFromServer() 1");
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat end_sdf_ymd = new SimpleDateFormat("yyyy-MM-dd ");
        String endDate = end_sdf_ymd.format(cal.getTime());

        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DATE, -60);
        SimpleDateFormat start_sdf_ymd = new SimpleDateFormat("yyyy-MM-dd ");
        String startDate = start_sdf_ymd.format(startCal.getTime());

        GetSleepByUser asynctask = new GetSleepByUser(null, DeviceHelper.mApiKey, DeviceHelper.mUserNumger, startDate, endDate);
        asynctask.connectionResult = (BindMemberActivity.this);
        asynctask.execute("");
    }

    @Override
    public void getSleepByUser_taskFinish(String result) {
        // For a "200" response, rebuilds DeviceHelper.dataSleepServer with one DataSleep per night
        // and saves a CRPSleepInfo for each night into local history through
        // mHistoryUtils.saveSleep.
        Utils.myDebug("getSleepByUser_taskFinish() 1 result=" + result);
        try {
            JSONObject jobj = new JSONObject(result);
            String status = jobj.getString("code");
            if (status.equals("200")) {
                String datas = jobj.getString("data");
                JSONArray data = new JSONArray(datas);
                DeviceHelper.dataSleepServer.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject d = data.getJSONObject(i);
                    String date = d.getString("date");
                    String sleepLightTime = d.getString("sleepLightTime");
                    String sleepDeepTime = d.getString("sleepDeepTime");
                    String sleepTime = d.getString("sleepTime");
                    String wakeTime = d.getString("wakeTime");
                    String sleepRank = d.getString("sleepRank");
                    String sleepInterval = d.getString("sleepInterval");
                    String fallAsleepRank = d.getString("fallAsleepRank");
                    String fallAsleepInterval = d.getString("fallAsleepInterval");
                    String wakeUpRank = d.getString("wakeUpRank");
                    String wakeUpInterval = d.getString("wakeUpInterval");
                    DataSleep dataSleep = new DataSleep(
                            date, sleepLightTime, sleepDeepTime, sleepTime, wakeTime
                            , sleepRank
                            , sleepInterval
                            , fallAsleepRank
                            , fallAsleepInterval
                            , wakeUpRank
                            , wakeUpInterval
                    );
                    try {
                        CRPSleepInfo info = new CRPSleepInfo();
                        // Awake and total minutes are derived by SleepChart from the raw start,
                        // wake and phase values; they and the deep and light values must parse as
                        // integers or the local save for this night is skipped.
                        String soberTime = SleepChart.getSoberTime(sleepTime, wakeTime, sleepLightTime, sleepDeepTime);
                        String totalTime = SleepChart.getTotalTime(sleepTime, wakeTime);
                        info.setRestfulTime(Integer.parseInt(sleepDeepTime));
                        info.setLightTime(Integer.parseInt(sleepLightTime));
                        info.setSoberTime(Integer.parseInt(soberTime));
                        info.setTotalTime(Integer.parseInt(totalTime));

                        CRPSleepInfo.DetailBean detail = new CRPSleepInfo.DetailBean();
                        detail.setTotalTime(Integer.parseInt(totalTime));
                        SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // sleepTime and wakeTime are full "yyyy-MM-dd HH:mm:ss" stamps cut down to
                        // clock time, so a start of "... 23:15:40" is stored as "23:15".
                        Date d1 = f1.parse(sleepTime);
                        SimpleDateFormat f2 = new SimpleDateFormat("HH:mm");
                        detail.setStartTime(f2.format(d1));
                        SimpleDateFormat f3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d2 = f3.parse(wakeTime);
                        SimpleDateFormat f4 = new SimpleDateFormat("HH:mm");
                        detail.setEndTime(f4.format(d2));
                        detail.setType(1);
                        // The night is saved as a single detail segment of type 1 spanning from
                        // sleep to wake.
                        info.setDetails(Collections.singletonList(detail));

                        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
                        Date localDate = formatYMD.parse(date);

                        DeviceHelper.mHistoryUtils.saveSleep(DeviceHelper.mCtx, info, localDate);

                    } catch (Exception e) {
                        Log.e("SleepChart", "getSleepByUser err=" + e.toString());
                    }

                    // The three range arrays are parsed the same way; a missing range key throws
                    // JSONException, which ends the whole loop in the outer catch.
                    String sleepRange = d.getString("sleepRange");
                    JSONArray anrr = new JSONArray(sleepRange);
                    for (int j = 0; j < anrr.length(); j++) {
                        JSONObject o = anrr.getJSONObject(j);
                        String rangeNumber = o.getString("rangeNumber");
                        String rangeName = o.getString("rangeName");
                        String total = o.getString("total");
                        String percent = o.getString("percent");
                        dataSleep.sleepRangeAdd(new DataSleep.Range(rangeNumber, rangeName, total, percent));
                    }
                    String fallAsleepRange = d.getString("fallAsleepRange");
                    JSONArray ffr = new JSONArray(fallAsleepRange);
                    for (int j = 0; j < ffr.length(); j++) {
                        JSONObject o = ffr.getJSONObject(j);
                        String rangeNumber = o.getString("rangeNumber");
                        String rangeName = o.getString("rangeName");
                        String total = o.getString("total");
                        String percent = o.getString("percent");
                        dataSleep.fallAsleepRangeAdd(new DataSleep.Range(rangeNumber, rangeName, total, percent));
                    }
                    String wakeUpRange = d.getString("wakeUpRange");
                    JSONArray yrr = new JSONArray(wakeUpRange);
                    for (int j = 0; j < yrr.length(); j++) {
                        JSONObject o = yrr.getJSONObject(j);
                        String rangeNumber = o.getString("rangeNumber");
                        String rangeName = o.getString("rangeName");
                        String total = o.getString("total");
                        String percent = o.getString("percent");
                        dataSleep.wakeUpRangeAdd(new DataSleep.Range(rangeNumber, rangeName, total, percent));
                    }
                    DeviceHelper.dataSleepServer.add(dataSleep);
                }
            }
        } catch (Exception ex) {
            Log.e("getSleepByUser_finish", "err=" + ex.toString());

        }
    }


    //----------------------------------------伺服器壓碼副函數-----------------------------------//
    private String decryptresult(String strnewresult) {

        //進行解密
        try {
            // Rebuilds the same key and IV as encryptionresult, then Base64-decodes (DEFAULT
            // accepts wrapped or unwrapped text) and AES-decrypts the server's value back into
            // UTF-8 text.
            String temp = encryptionapi.toSHA_384(postSHAKey);

            ivAES = temp.substring(32, 48);
            keyAES = temp.substring(0, 32);

            byte[] textBytes =
                    encryptionapi.DecryptAES(ivAES.getBytes("UTF-8"),
                            keyAES.getBytes("UTF-8"),
                            Base64.decode(strnewresult.getBytes("UTF-8"), Base64.DEFAULT));
            strReuslt = new String(textBytes, "UTF-8");


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return strReuslt;
    }

    /**
     * Posts the lookup fields as a form and returns the body, or "" on any failure; blocking, so
     * it is only called from GetUserInfoAsync.doInBackground.
     */
    public String getUserDateByPost(String strUrl, String strFacebookID, String strUserNumber, String strGoogleID, String strkey) {
        HttpClient mHttpClient = new DefaultHttpClient();
        HttpPost mHttpPost;
        List<NameValuePair> params;

        HttpEntity mHttpEntity = null;
        String result = "";
        try {
            mHttpPost = new HttpPost(strUrl);

            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("fbUserId", strFacebookID));
            params.add(new BasicNameValuePair("userNumber", strUserNumber));
            params.add(new BasicNameValuePair("googleUserId", strGoogleID));
            params.add(new BasicNameValuePair("key", strkey));

            mHttpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));//GBK,UTF-8
            mHttpEntity = mHttpClient.execute(mHttpPost).getEntity();//執行結果

            if (mHttpEntity != null) {
                result = EntityUtils.toString(mHttpEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mHttpClient.getConnectionManager().shutdown();
        }
        return result;

    }


    // ------------------------------------------進行綁定功能
    class GetUserInfoAsync extends AsyncTask<String, Void, String> {

        Activity context;
        /**
         * Constructor values arrive already encrypted; strResult keeps the raw server response for
         * onPostExecute.
         */
        String fbUserId, userNumber, googleUserId, key, strResult = "";

        public GetUserInfoAsync(Activity context,
                                String fbUserId,
                                String userNumber,
                                String googleUserId, String key
        ) {
            this.context = context;
            this.fbUserId = fbUserId;
            this.userNumber = userNumber;
            this.googleUserId = googleUserId;
            this.key = key;
        }

        @Override
        protected String doInBackground(String... params) {
            // The response is kept in strResult and null is returned, so onPostExecute reads the
            // field and ignores its result parameter.
            strResult = getUserDateByPost("http://service.example/system/api/getUserData",
                    fbUserId, userNumber, googleUserId, key);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onPostExecute(final String result) {

            Log.e("TAG", "doInBackground-------->" + strResult);

            // Assumes the spinner created in onActivityResult just before this task was started.
            mProgressDialog.dismiss();

            try {


                // An empty response means the POST failed or had no body, so only an error dialog
                // is shown and no bind is attempted.
                if (strResult.length() == 0) {

                    new AlertDialog.Builder(BindMemberActivity.this)
                            .setMessage(getResources().getString(R.string.bindmemberdialog_error))
                            .setPositiveButton(getResources().getString(R.string.ok), null).show();

                } else if (strResult.length() == 17) {


                    // A response of exactly 17 characters goes straight to editing the current
                    // user with the Facebook id, leaving the company number untouched.
                    EditUserAsync editUserAsync =
                            new EditUserAsync(BindMemberActivity.this,
                                    encryptionresult(strUserId),
                                    encryptionresult(fb_id),
                                    encryptionresult(postSHAKey),
                                    null); //不傳送userIdNumber
                    editUserAsync.execute("");

                } else {

                    // Any other response is treated as existing account data, and the user is
                    // asked whether to switch to that account or link Facebook to the current one.
                    new AlertDialog.Builder(BindMemberActivity.this)
                            .setMessage(getResources().getString(R.string.bindmember_dialog))
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {//設定確定按鈕
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        Log.d("more2", "BindMemberActivity, GetUserInfoAsync, onPostExecute, 已經綁定過FB了");
                                        Log.d("more", "BindMemberActivity, GetUserInfoAsync, onPostExecute, 已經綁定過FB了");

                                        // Each field inside "userData" is encrypted by the server
                                        // and is passed through decryptresult before being stored
                                        // or shown.
                                        JSONObject jsonName = new JSONObject(strResult);
                                        JSONObject jsonUserInfoROOT = jsonName.getJSONObject("userData");

                                        String userId = jsonUserInfoROOT.getString("userId");
                                        String userNumber = jsonUserInfoROOT.getString("userNumber");
                                        String userIdNumber = jsonUserInfoROOT.getString("userIdNumber");
                                        String fbUserId = jsonUserInfoROOT.getString("fbUserId");

                                        // The decrypted userId is stored under both the user-id
                                        // key and the user-name key.
                                        mEditor.putString("str_UserID_key", decryptresult(userId));
                                        Log.d("more", "BindMemberActivity, GetUserInfoAsync, onPostExecute, decryptresult(userId): " + decryptresult(userId));
                                        mEditor.putString("str_UserName_key", decryptresult(userId));
                                        mEditor.putString("str_UserNumeber_key", decryptresult(userNumber));
                                        mEditor.putString("str_CompanyId_key", decryptresult(userIdNumber));
                                        mEditor.putBoolean("str_OneUserInfo_Set_key", true); //保存
                                        // Setting the bind status to "Facebook" makes the next
                                        // onCreate disable the Facebook button.
                                        mEditor.putString("str_BindStatus_key", "Facebook");
                                        mEditor.commit();

                                        DeviceHelper.setUserNumber(userId);
                                        Log.d("more", "BindMemberActivity, GetUserInfoAsync, onPostExecute, userId: " + userId);

                                        // The success dialog's OK button finishes this activity;
                                        // the history syncs below are started whether or not it is
                                        // tapped yet.
                                        BindmemberDialog();

                                        tv_bindmember_userid.setText("17GoFiter ID: " + decryptresult(userNumber));

                                        Log.e("TAG", "userId de------>" + decryptresult(userId));
                                        Log.e("TAG", "fbUserId de------>" + decryptresult(fbUserId));
                                        Log.d("more", "BindMemberActivity, GetUserInfoAsync, onPostExecute, 已經綁定過FB了, fbUserId: " + decryptresult(fbUserId));
                                        Log.e("TAG", "userNumber de------>" + decryptresult(userNumber));
                                        Log.e("TAG", "userIdNumber de------>" + decryptresult(userIdNumber));

                                        // History is pulled only after the new account's
                                        // preferences are committed, so both syncs run for the
                                        // adopted account.
                                        getUserTotalStepInfoFromServer();
                                        getUserSleepInfoFromServer();


                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("strResult", "Exception------>" + e.getMessage());

                                    }
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {//設定取消按鈕
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    // Declining keeps the current account and links the Facebook
                                    // id to it, again without a company number.
                                    EditUserAsync editUserAsync = new EditUserAsync(BindMemberActivity.this,
                                            encryptionresult(strUserId),
                                            encryptionresult(fb_id),
                                            encryptionresult(postSHAKey), null); //不傳送userIdNumber

                                    editUserAsync.execute("");


                                }
                            }).show();


                }

            } catch (Exception e) {

                e.printStackTrace();
                Log.e("strResult", "Exception------>" + e.getMessage());

            }


        }
    }




    //-----------------editUser，用戶欄位userIdNumber 修改為公司number----
    class EditUserAsync extends AsyncTask<String, Void, String> {

        Activity context;
        /**
         * All values except a null userIdNumber arrive already encrypted; strResult holds the raw
         * editUser response.
         */
        String userId, fbUserId, key, userIdNumber, strResult = "";

        public EditUserAsync(Activity context,
                             String userId,
                             String fbUserId,
                             String key,
                             String userIdNumber
        ) {
            this.context = context;
            this.userId = userId;
            this.fbUserId = fbUserId;
            this.key = key;
            this.userIdNumber = userIdNumber;
        }

        @Override
        protected String doInBackground(String... String) {
            // The key is passed in getHtmlByPost's strGoogleID slot, which is the one posted as
            // the "key" field.
            strResult = getHtmlByPost("http://service.example/system/api/editUser",
                    userId,
                    fbUserId
                    , key,
                    userIdNumber);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("strResult", "editUser------>" + strResult);

            try {

                // An empty strResult from a failed POST makes the JSONObject constructor throw
                // JSONException, which lands in the catch that simply finishes the activity.
                JSONObject jsonName = new JSONObject(strResult);
                String status = jsonName.getString("code");
                if (status.equals("200")) { //如果updata成功數據

                    // A dialog cannot be attached to a finishing or destroyed activity's window,
                    // so in that case the status is saved and the activity finishes without
                    // asking.
                    if (BindMemberActivity.this.isFinishing() || BindMemberActivity.this.isDestroyed() || this == null) {
                        mEditor.putString("str_BindStatus_key", "Facebook");
                        mEditor.commit();
                        BindMemberActivity.this.finish();
                        return;
                    } else {


                        new AlertDialog.Builder(BindMemberActivity.this)
                                .setMessage(getResources().getString(R.string.bindmemberdialog_ok))
                                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {//設定確定按鈕
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // On the dialog path the bind status is saved only when
                                        // the user confirms with OK.
                                        mEditor.putString("str_BindStatus_key", "Facebook");
                                        mEditor.commit();
                                        BindMemberActivity.this.finish();

                                    }
                                }).show();


                    }


                } else {

                    // Any non-"200" code shows an error and finishes without touching the saved
                    // bind status.
                    new AlertDialog.Builder(BindMemberActivity.this)

                            .setMessage(getResources().getString(R.string.bindmemberdialog_error))
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {//設定確定按鈕
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    BindMemberActivity.this.finish();

                                }
                            }).show();

                }


            } catch (JSONException e) {

                e.printStackTrace();
                BindMemberActivity.this.finish();

            }

            // Runs after every branch except the early return for a finishing activity, and only
            // dismisses a spinner that is still showing.
            if (mProgressDialog != null) {

                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }


            }


        }
    }

    private void BindmemberDialog() {


        // Shows the bind-success message; tapping OK finishes this activity.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BindMemberActivity.this);
        dialogBuilder.setMessage(getResources().getString(R.string.bindmemberdialog_ok));

        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {//設定確定按鈕
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BindMemberActivity.this.finish();
            }
        });

        dialogBuilder.create().show();

    }


    /*********************自動讀取照片*************************/
    public Bitmap GetImageInputStream(String imageurl) {
        // Downloads and decodes one image over HTTP and returns null on any failure, including
        // content BitmapFactory cannot decode; the stream and connection are released in finally.
        Bitmap bitmap = null;
        InputStream inputStream = null;

        HttpURLConnection connection = null;
        URL url = null;

        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            // The connect timeout is six seconds (6 × 1000 ms); no read timeout is set, so a
            // stalled download waits on the platform default.
            connection.setConnectTimeout(6 * 1000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            inputStream = connection.getInputStream();

            bitmap = BitmapFactory.decodeStream(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;

    }


    /**
     * Downloads the company logo off the main thread and writes it to external storage when done.
     */
    class Task extends AsyncTask<String, Integer, Void> {
        Bitmap bitmap; // its own picture: WelcomeTask downloads into the activity's field at the same time
        @Override
        protected Void doInBackground(String... params) {

            bitmap = GetImageInputStream(params[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Saved under the external storage root plus the app folder name plus the logo file
            // name, joined by plain concatenation.
            SavaImage(bitmap, Environment.getExternalStorageDirectory().getPath() + Util.strfrodername, Util.strlogo_png);

        }

    }


    //照片存取
    public void SavaImage(Bitmap bitmap, String path, String strtemname) {

        // Writes the bitmap as a PNG named strtemname inside path; mkdir creates only the last
        // directory, so the parent folders must already exist.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            // The file name is appended to path with no separator added, so one of the two strings
            // must supply it.
            FileOutputStream fos = new FileOutputStream(path + strtemname);
            try {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null bitmap when the download failed, deletes the file so
            // no partial image is left behind.
            new File(path + strtemname).delete();
        }

    }

    /**
     * Downloads the welcome image into the activity's bitmap field and, once saved, ends the scan
     * flow.
     */
    class WelcomeTask extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {

            bitmap = GetImageInputStream(params[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            SavaImage(bitmap, Environment.getExternalStorageDirectory().getPath() + Util.strfrodername, Util.strwelcome_png);

            // This is the step that clears the scan branch's spinner; the activity then finishes
            // and WelcomeActivity is opened to show the new images.
            mProgressDialog.dismiss();
            BindMemberActivity.this.finish();
            Intent intent = new Intent(BindMemberActivity.this, WelcomeActivity.class);
            startActivity(intent);

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

    }


}
