/*
 * Lets the user view and change a daily step goal stored both on a server and in shared
 * preferences. On creation it encrypts the saved user number and starts GetUserInfoAsync, which
 * posts it to getUserData behind a spinner and, on a parsed reply, fills the user id, the current
 * goal and the label. Tapping the goal row opens a NumberPicker over a string-array resource;
 * confirming updates the label and saves index and value locally. Once a user id has arrived,
 * confirming also posts the new goal through EditUserAsync. Both tasks call the outer POST helpers
 * and write their results into the activity's fields.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalvavo.gofit.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class AimsStepSetActivity extends Activity {

    LinearLayout layout_aimsstep_aims;
    TextView tv_aimsstep_aims;
    /**
     * Read from the "str_UserNumeber_key" preference; it is "" when nothing is saved, and that
     * empty string is still encrypted and posted.
     */
    String strUserNumber;
    /**
     * Goal choices shown by the picker; the picker value is an index into this array, and that
     * index is what gets stored.
     */
    String[] str_aims_steps_array;
    private SharedPreferences mSharedPreferences;

    private SharedPreferences.Editor mEditor;

    /**
     * Stays empty until GetUserInfoAsync parses a reply, and while it is empty aimsStepsDialog
     * changes only the local preferences.
     */
    String str_userinfo_userid = "";
    /**
     * The server's current goal as text, used to preselect the picker.
     */
    String str_userinfo_aimsstep = "";

    int int_aims_steps_index = 0;

    String str_aims_stepsnumber = "";

    /**
     * Scratch state shared by encryptionresult and decryptresult: each call overwrites these
     * fields rather than using locals.
     */
    String strSHA384Result = "";
    /**
     * Hashed on every encrypt and decrypt call to derive both the AES key and the IV.
     */
    String postSHAKey = "YOUR_API_KEY";
    String ivAES = "";
    String keyAES = "";
    byte[] TextByte;
    String strReuslt = "";
    /**
     * Kept in a field so onDestroy can reach its progress dialog.
     */
    GetUserInfoAsync mGetUserInfoAsync;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("more", "AimsStepSetActivity, onCreate");
        setContentView(R.layout.activity_aimsstep);

        // The same "shar_gofit" file is read by Check17Service, so the keys written here are
        // visible to it.
        mSharedPreferences = getSharedPreferences("shar_gofit", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        layout_aimsstep_aims = (LinearLayout) findViewById(R.id.layout_aimsstep_aims);
        tv_aimsstep_aims = (TextView) findViewById(R.id.tv_aimsstep_aims);

        strUserNumber = mSharedPreferences.getString("str_UserNumeber_key", "");
        str_aims_steps_array = getResources().getStringArray(R.array.str_aims_steps_array);

        Log.d("more", "AimsStepSetActivity, onCreate, strUserNumber: "+strUserNumber);
        Log.d("more", "AimsStepSetActivity, onCreate, encryptionresult(strUserNumber): "+encryptionresult(strUserNumber));

        // Both the user number and the key pass through encryptionresult before leaving the
        // device.
        mGetUserInfoAsync = new GetUserInfoAsync(this, encryptionresult(strUserNumber), encryptionresult("YOUR_API_KEY"));
        mGetUserInfoAsync.execute();

        layout_aimsstep_aims.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aimsStepsDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // A task still running when the activity is destroyed would leave its dialog attached to a
        // dead window; dismissing it here avoids the leaked-window error.
        if (mGetUserInfoAsync != null && mGetUserInfoAsync.mProgressDialog != null && mGetUserInfoAsync.mProgressDialog.isShowing()) {
            mGetUserInfoAsync.mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    public void aimsStepsDialog() {

        // Copied into a list only to get indexOf.
        List<String> array_List = new ArrayList<String>(Arrays.asList(str_aims_steps_array));

        // Yields -1 when the current goal is not an array entry, for example before the fetch
        // returns (str_userinfo_aimsstep is still "") or when the server sends a value that is not
        // one of the listed choices.
        int_aims_steps_index = array_List.indexOf(str_userinfo_aimsstep);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.numberpicker_dialog, null);
        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.str_aims_stepsdialog_title));
        final NumberPicker np = (NumberPicker) view.findViewById(R.id.number_dialog);

        np.setMinValue(0);
        // The picker range maps one-to-one onto array indices; setDisplayedValues needs at least
        // max minus min plus one strings, which this array always has.
        np.setMaxValue(str_aims_steps_array.length - 1);
        np.setValue(int_aims_steps_index);
        np.setDisplayedValues(str_aims_steps_array);

        builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                int_aims_steps_index = np.getValue();
                // Turns the picked index back into the shown text; if the array were
                // {"5000","8000","10000"}, index 2 gives "10000".
                str_aims_stepsnumber = str_aims_steps_array[int_aims_steps_index];
                tv_aimsstep_aims.setText(str_aims_stepsnumber + getResources().getString(R.string.steps));
                // Without a user id the server call is skipped and only the preferences below
                // change.
                if (!str_userinfo_userid.isEmpty()) {
                    // The user id and target go out as plain text; only the key is encrypted.
                    EditUserAsync mEditUserAsync = new EditUserAsync(AimsStepSetActivity.this, str_userinfo_userid, str_aims_stepsnumber, encryptionresult("YOUR_API_KEY"));
                    mEditUserAsync.execute();
                } else {
                    Log.e("userData", "userId unavailable, target not sent");
                }

                mEditor.putInt("str_Aims_StepsNumber_Index_key", int_aims_steps_index);
                // parseInt expects each array entry to be plain integer text; any other text
                // throws NumberFormatException on the UI thread.
                mEditor.putInt("str_Aims_StepsNumber_key", Integer.parseInt(str_aims_stepsnumber));
                // commit writes synchronously, so both values are on disk before the click handler
                // returns.
                mEditor.commit();

                AlertDialog tmpDlg = builder.create();
                tmpDlg.dismiss();
            }
        }).setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog tmpDlg = builder.create();
                tmpDlg.dismiss();
            }
        }).show();

    }

    private String setDateFormat(int year, int month, int day) {

        // Adds one to the zero-based month, so setDateFormat(y, 0, 5) gives "y/1/5".
        return String.valueOf(year) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(day);
    }

    /**
     * Hashes postSHAKey and takes characters 0–31 of the hash string as the AES key and characters
     * 32–47 as the IV. It encrypts the UTF-8 bytes of msg and Base64-encodes the result with flag
     * 2 (NO_WRAP), so no line breaks enter the form field. strSHA384Result holds the hash of msg
     * but does not feed the output. If an encoding exception is caught, the previous strReuslt is
     * returned.
     */
    private String encryptionresult(String msg) {

        try {

            strSHA384Result = encryptionapi.toSHA_384(msg);
            String tmp = encryptionapi.toSHA_384(postSHAKey);
            ivAES = tmp.substring(32, 48);
            keyAES = tmp.substring(0, 32);
            TextByte = encryptionapi.EncryptAES(ivAES.getBytes("UTF-8"), keyAES.getBytes("UTF-8"), msg.getBytes("UTF-8"));
            strReuslt = Base64.encodeToString(TextByte, 2);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strReuslt;
    }

    /**
     * Inverse of encryptionresult: same key and IV derivation, Base64 decoding with default flags,
     * AES decryption, then UTF-8 text. It writes the same shared strReuslt.
     */
    private String decryptresult(String result) {

        try {
            String tmp = encryptionapi.toSHA_384(postSHAKey);
            ivAES = tmp.substring(32, 48);
            keyAES = tmp.substring(0, 32);
            byte[] decodedBytes = encryptionapi.DecryptAES(ivAES.getBytes("UTF-8"), keyAES.getBytes("UTF-8"), Base64.decode(result.getBytes("UTF-8"), Base64.DEFAULT));
            strReuslt = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strReuslt;
    }

    /*
    Posts the form to the given url and returns the response body
    */
    public String getUserDateByPost(String url, String userNumber, String key) {
        // Returns "" when the request throws or the response has no entity. The HTTP status is not
        // checked, so an error body is returned like any other.
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> parameterdate = new ArrayList<NameValuePair>();
            parameterdate.add(new BasicNameValuePair("userNumber", userNumber));
            parameterdate.add(new BasicNameValuePair("key", key));
            // The form body is URL-encoded as UTF-8 so the Base64 values survive intact.
            UrlEncodedFormEntity values = new UrlEncodedFormEntity(parameterdate, HTTP.UTF_8);
            post.setEntity(values);
            HttpResponse response = httpClient.execute(post);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                result = EntityUtils.toString(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // A new client is made per call, and shutting down its connection manager in finally
            // releases the connection whether or not execute succeeded.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Same flow as getUserDateByPost with the userId, userWalkTarget and key form fields;
     * EditUserAsync is its caller.
     */
    public String getHtmlByPost(String url, String userId, String userWalkTarget, String key) {
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> parameterdate = new ArrayList<NameValuePair>();
            parameterdate.add(new BasicNameValuePair("userId", userId));
            parameterdate.add(new BasicNameValuePair("userWalkTarget", userWalkTarget));
            parameterdate.add(new BasicNameValuePair("key", key));
            UrlEncodedFormEntity values = new UrlEncodedFormEntity(parameterdate, HTTP.UTF_8);
            post.setEntity(values);
            HttpResponse response = httpClient.execute(post);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                result = EntityUtils.toString(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /*
     Asyntask class
     */
    class GetUserInfoAsync extends AsyncTask<String, Void, String> {
        /**
         * Runs getUserDateByPost off the UI thread. The reply travels through the strResult field,
         * not the return value, and onPostExecute reads that field.
         */
        Activity context;
        String userNumber;
        String strResult = "";
        String googleUserId;
        String fbUserId;
        String key;
        /**
         * Created in onPreExecute on the UI thread; the outer onDestroy may dismiss it.
         */
        ProgressDialog mProgressDialog;

        public GetUserInfoAsync(Activity context, String userNumber, String key) {
            Log.d("more", "AimsStepSetActivity, GetUserInfoAsync, GetUserInfoAsync");
            this.context = context;
            this.userNumber = userNumber;
            this.key = key;
        }

        @Override
        protected String doInBackground(String... strings) {
            Log.d("more", "AimsStepSetActivity, GetUserInfoAsync, doInBackground");
            // 根據指定的網址loading他裡面的html檔案
            strResult = getUserDateByPost("http://api.fitness.example/system/api/getUserData", userNumber, key);
            // Returns null, so the argument onPostExecute receives carries nothing.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("more", "AimsStepSetActivity, GetUserInfoAsync, onPreExecute");
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(context.getResources().getString(R.string.waiting));
            // Not cancelable, so the user cannot close the spinner before the reply arrives.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            Log.d("more", "AimsStepSetActivity, GetUserInfoAsync, onPostExecute");
            // Dismissed before parsing so the spinner closes even when the parse fails.
            mProgressDialog.dismiss();
            try {
                // A reply of exactly 17 characters is skipped and nothing changes. A failed
                // request gives "", whose length 0 enters the branch; new JSONObject("") then
                // throws JSONException, which is caught, so the user id stays empty and later
                // edits are not sent.
                if (strResult.length() != 17) {
                    JSONObject mJSONObject = new JSONObject(strResult);
                    // Expects {"userData":{"userId":...,"userWalkTarget":...}}. If userWalkTarget
                    // is missing, userId has already been set before the exception.
                    JSONObject mJsonObjectArr = mJSONObject.getJSONObject("userData");
                    str_userinfo_userid = mJsonObjectArr.getString("userId");
                    str_userinfo_aimsstep = mJsonObjectArr.getString("userWalkTarget");
                    // Keeps str_aims_stepsnumber in step with the fetched goal even if the dialog
                    // is never opened.
                    str_aims_stepsnumber = str_userinfo_aimsstep;
                    tv_aimsstep_aims.setText(str_userinfo_aimsstep + getResources().getString(R.string.steps));

                    Log.e("userData", "str_userinfo_userid------>" + str_userinfo_userid);
                    Log.e("userData", "str_userinfo_aimsstep------>" + str_userinfo_aimsstep);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("strResult", "Exception------>" + e.getMessage());
            }
        }
    }

    /*
    Asyntask class
    */
    class EditUserAsync extends AsyncTask<String, Void, String> {
        /**
         * Posts the new goal to editUser off the UI thread, reading the reply through the
         * strResult field.
         */
        String strResult = "";
        String userId;
        String userWalkTarget;
        String key;
        Activity context;

        public EditUserAsync(Activity context, String str_userinfo_userid, String str_aims_stepsnumber, String key) {
            this.context = context;
            this.userId = str_userinfo_userid;
            this.userWalkTarget = str_aims_stepsnumber;
            this.key = key;
        }

        @Override
        protected String doInBackground(String... strings) {
            // 根據指定的網址loading他裡面的html檔案
            strResult = getHtmlByPost("http://api.fitness.example/system/api/editUser", userId, userWalkTarget, key);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            // 把上一個meothod得到的html內容轉換成字串
            Log.e("strResult", "EditUserAsync------>" + strResult);
            try {
                // Only "code" is read, and the "200" branch is empty, so the reply only affects
                // the log. A reply that is not JSON is caught.
                JSONObject mJSONObject = new JSONObject(strResult);
                String str_code = mJSONObject.getString("code");

                if (str_code.equals("200")) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
