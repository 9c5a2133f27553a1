/*
 * Shows and edits one user's profile: name, gender, height, weight and birth year. On creation it
 * starts a background POST that fetches the profile, decrypts the name and birthday, caches every
 * value in the activity's string fields and fills the text views. Each row opens a dialog;
 * confirming a dialog updates one cached field and its view, then starts a background POST that
 * sends all cached fields together. Name, birthday and the key parameter pass through an AES step
 * whose key and IV both come from a SHA-384 hash of postSHAKey, while gender, height and weight
 * are sent as plain strings.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavo.gofit.R;

import java.io.UnsupportedEncodingException;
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
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the profile screen; its str_userinfo_* fields are the single shared state that
 * the fetch task writes and every edit dialog reads and resends.
 */
public class UserInfoSetActivity extends Activity {
    /**
     * Clickable rows, each wired in onCreate to open one edit dialog.
     */
    LinearLayout layout_otherset_name,layout_otherset_gender,layout_otherset_height,layout_otherset_weight,layout_otherset_birthday;
    TextView tv_userinfo_name,tv_userinfo_gender,tv_userinfo_height,tv_userinfo_weight,tv_userinfo_birthday;
    /**
     * Cached profile values, all kept as strings; they stay empty until GetUserInfoAsync fills
     * them, and every EditUserAsync call sends whatever they hold at that moment. Gender is stored
     * one-based, height in centimetres and weight in kilograms, matching the units appended in the
     * views.
     */
    String str_userinfo_name="",str_userinfo_userid="",str_userinfo_year="",str_userinfo_gender="",str_userinfo_height="",str_userinfo_weight="";
    /**
     * Set only when the birth-year dialog is confirmed, to the chosen year itself.
     */
    int int_userinfo_year_index=0;
    /**
     * Labels from R.array.str_userinfo_gender_array; index i is shown for stored gender i+1.
     */
    String[] str_gender_array;



    /**
     * Opened with MODE_PRIVATE under "shar_gofit"; the editor is created in onCreate.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    String strUserNumber;
    GetUserInfoAsync mGetUserInfoAsync;

    /**
     * postSHAKey is the seed for the AES key and IV in encryptionresult and decryptresult, and its
     * own encrypted form is sent as the "key" parameter of both requests. ivAES, keyAES and
     * strReuslt are overwritten on every encrypt or decrypt call.
     */
    String strSHA384Result = "",ivAES="",keyAES="",strReuslt="",postSHAKey="YOUR_POST_SHA_KEY";
    /**
     * Ciphertext bytes from the most recent encryptionresult call.
     */
    byte[] TextByte;

    /**
     * Binds the views, reads the stored user number, starts the profile fetch and attaches a click
     * listener to each row.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("more","UserInfoSetActivity, onCreate");
         setContentView(R.layout.activity_userinfoset);
        mSharedPreferences = getSharedPreferences("shar_gofit",MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        layout_otherset_name=(LinearLayout)findViewById(R.id.layout_otherset_name);
        layout_otherset_gender=(LinearLayout)findViewById(R.id.layout_otherset_gender);
        layout_otherset_height=(LinearLayout)findViewById(R.id.layout_otherset_height);
        layout_otherset_weight=(LinearLayout)findViewById(R.id.layout_otherset_weight);
        layout_otherset_birthday=(LinearLayout)findViewById(R.id.layout_otherset_birthday);

        tv_userinfo_name=(TextView)findViewById(R.id.tv_userinfo_name);
        tv_userinfo_gender=(TextView)findViewById(R.id.tv_userinfo_gender);
        tv_userinfo_height=(TextView)findViewById(R.id.tv_userinfo_height);
        tv_userinfo_weight=(TextView)findViewById(R.id.tv_userinfo_weight);
        tv_userinfo_birthday=(TextView)findViewById(R.id.tv_userinfo_birthday);

        // Falls back to an empty string when no user number has been stored, and that empty string
        // is still encrypted and posted.
        strUserNumber=mSharedPreferences.getString("str_UserNumeber_key","");

        // Loaded before any dialog can open, because genderSetDialog sizes its picker from this
        // array.
        str_gender_array=UserInfoSetActivity.this.getResources().getStringArray(R.array.str_userinfo_gender_array);
        // Kept in a field so onDestroy can cancel it and close its progress dialog.
        mGetUserInfoAsync = new GetUserInfoAsync(UserInfoSetActivity.this, encryptionresult(strUserNumber),encryptionresult(postSHAKey));
        mGetUserInfoAsync.execute();


        // Each listener only opens a dialog; saving happens when that dialog's OK button is
        // pressed.
        layout_otherset_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameSetDialog();
            }
        });

        layout_otherset_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderSetDialog();
            }
        });
        layout_otherset_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heightSetDialog();
            }
        });
        layout_otherset_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weightSetDialog();
            }
        });
        layout_otherset_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearSetDialog();
            }
        });

    }
    /**
     * Opens a text dialog seeded with the cached name. On OK it updates the field and view, then
     * posts the whole profile with the new name encrypted.
     */
    public void nameSetDialog()
    {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View my = LayoutInflater.from(this).inflate(R.layout.dialog_setting_name, null);
            builder.setView(my);

            final EditText editText = (EditText) my.findViewById(R.id.editText);
            editText.setText(str_userinfo_name);
            // Puts the cursor after the last character of the prefilled name.
            editText.setSelection(str_userinfo_name.length());
            // The confirm action sits on the negative button slot and cancel on the neutral slot;
            // only the button labels tell them apart.
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty entry is accepted and sent as the encryption of an empty string.
                    str_userinfo_name = editText.getText().toString();
                    tv_userinfo_name.setText(str_userinfo_name);
                    builder.create().dismiss();
                    Log.d("more","UserInfoSetActivity, encryptionresult(str_userinfo_name): "+encryptionresult(str_userinfo_name));
                    // Birthday is rebuilt from the year alone as year + "-01-01", so day and month
                    // are always sent as January 1. With an empty year, "-01-01" is what gets
                    // encrypted.
                    new EditUserAsync(UserInfoSetActivity.this,str_userinfo_userid,encryptionresult(str_userinfo_name),str_userinfo_gender,encryptionresult(str_userinfo_year+"-01-01"),str_userinfo_height,str_userinfo_weight,encryptionresult(postSHAKey)).execute();
                }
            });
              builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      builder.create().dismiss();
                  }
              });
                  builder.create().show();

    }

    /**
     * Opens a picker over the gender labels. Stored value "2" preselects index 1 and shows
     * str_gender_array[1], and confirming index 1 stores "2" again.
     */
    public void genderSetDialog()
    {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View my = LayoutInflater.from(this).inflate(R.layout.numberpicker_dialog, null);
            builder.setView(my);

            final NumberPicker np=(NumberPicker)my.findViewById(R.id.number_dialog);
            np.setMinValue(0);
            // The range must span exactly the array length, or setDisplayedValues below would not
            // match the picker's range.
            np.setMaxValue(str_gender_array.length-1);

            try {
                // When the cached gender is empty or non-numeric, parseInt throws and the picker
                // stays at index 0.
                np.setValue(Integer.parseInt(str_userinfo_gender) - 1);
            }
        catch (NumberFormatException e)
        {
        }
            // Swaps the numeric entries for the label strings; the picker's value is still the
            // index.
            np.setDisplayedValues(str_gender_array);
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    tv_userinfo_gender.setText(str_gender_array[np.getValue()] + "");
                    tv_userinfo_gender.setText(str_gender_array[np.getValue()] + "");
                    // Converts the zero-based picker index back to the one-based stored form.
                    str_userinfo_gender = "" + (np.getValue() + 1);
                    builder.create().dismiss();
                    str_userinfo_gender = "" + (np.getValue() + 1);
                    builder.create().dismiss();
                    // Sends gender as a plain string, while name and birthday are re-encrypted
                    // from the cached values.
                    new EditUserAsync(UserInfoSetActivity.this,str_userinfo_userid,encryptionresult(str_userinfo_name),str_userinfo_gender,encryptionresult(str_userinfo_year+"-01-01"),str_userinfo_height,str_userinfo_weight,encryptionresult(postSHAKey)).execute();
                }
            });
              builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      builder.create().dismiss();
                  }
              });
             builder.create().show();
    }

    /**
     * Birth-year picker over 1900 to 2020. On OK it stores the year and sends birthday as year +
     * "-01-01", so picking 1985 sends the encryption of "1985-01-01".
     */
    public void yearSetDialog()
    {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View my = LayoutInflater.from(this).inflate(R.layout.numberpicker_dialog, null);
            builder.setView(my);

            final NumberPicker np=(NumberPicker)my.findViewById(R.id.number_dialog);

            np.setMinValue(1900);
            np.setMaxValue(2020);
        // If no year was loaded, the empty string fails to parse and the picker stays at 1900.
        try {
            np.setValue(Integer.parseInt(str_userinfo_year));

        }catch (NumberFormatException e){
        }
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int_userinfo_year_index=np.getValue();
                    // Shows the year followed by the localized R.string.year suffix, the same
                    // format used after the fetch.
                    tv_userinfo_birthday.setText(np.getValue()+""+UserInfoSetActivity.this.getResources().getString(R.string.year));
                    str_userinfo_year=""+np.getValue();
                    builder.create().dismiss();
                    new EditUserAsync(UserInfoSetActivity.this,str_userinfo_userid,encryptionresult(str_userinfo_name),str_userinfo_gender,encryptionresult(str_userinfo_year+"-01-01"),str_userinfo_height,str_userinfo_weight,encryptionresult(postSHAKey)).execute();
                }
            });
              builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      builder.create().dismiss();
                  }
              });
             builder.create().show();
    }

    /**
     * Height picker limited to 130 to 200 centimetres. A cached height that does not parse leaves
     * it at 130, and the value is sent unencrypted.
     */
    public void heightSetDialog()
    {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View my = LayoutInflater.from(this).inflate(R.layout.numberpicker_dialog, null);
            builder.setView(my);

            final NumberPicker np=(NumberPicker)my.findViewById(R.id.number_dialog);

            np.setMinValue(130);
            np.setMaxValue(200);
        try {
            np.setValue(Integer.parseInt(str_userinfo_height));

        }catch (NumberFormatException e){
        }
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The view gets the "CM" suffix, while the cached field keeps the bare number
                    // that is sent to the server.
                    tv_userinfo_height.setText(np.getValue()+"CM");
                    str_userinfo_height=""+np.getValue();
                    builder.create().dismiss();
                    str_userinfo_height=""+np.getValue();
                    new EditUserAsync(UserInfoSetActivity.this,str_userinfo_userid,encryptionresult(str_userinfo_name),str_userinfo_gender,encryptionresult(str_userinfo_year+"-01-01"),str_userinfo_height,str_userinfo_weight,encryptionresult(postSHAKey)).execute();
                }
            });
              builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      builder.create().dismiss();
                  }
              });
                  builder.create().show();
    }

    /**
     * Weight picker limited to 30 to 200 kilograms, starting at 30 when the cached weight does not
     * parse.
     */
    public void weightSetDialog()
    {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View my = LayoutInflater.from(this).inflate(R.layout.numberpicker_dialog, null);
            builder.setView(my);

            final NumberPicker np=(NumberPicker)my.findViewById(R.id.number_dialog);

            np.setMinValue(30);
            np.setMaxValue(200);
        try {
            np.setValue(Integer.parseInt(str_userinfo_weight));

        }catch (NumberFormatException e){
        }
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    tv_userinfo_weight.setText(np.getValue()+"KG");
                    str_userinfo_weight=""+np.getValue();
                    builder.create().dismiss();
                    // The request is built from fields already updated above, so the new weight is
                    // included.
                    new EditUserAsync(UserInfoSetActivity.this,str_userinfo_userid,encryptionresult(str_userinfo_name),str_userinfo_gender,encryptionresult(str_userinfo_year+"-01-01"),str_userinfo_height,str_userinfo_weight,encryptionresult(postSHAKey)).execute();

                    str_userinfo_weight=""+np.getValue();
                }
            });
              builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      builder.create().dismiss();
                  }
              });
                  builder.create().show();
    }

    /**
     * Joins a date with slashes and adds one to month, treating month as zero-based: (1990, 0, 5)
     * gives "1990/1/5".
     */
    private String setDateFormat(int year, int month, int day) {
        return String.valueOf(year) + "/" +String.valueOf(month + 1) + "/" + String.valueOf(day);
    }

    /**
     * AES-encrypts passKey with a key made of characters 0 to 31 and an IV made of characters 32
     * to 47 of toSHA_384(postSHAKey), then Base64-encodes the result. The key and IV depend only
     * on postSHAKey, so equal inputs give equal outputs.
     */
    private String encryptionresult(String passKey){
        try
        {
            strSHA384Result = encryptionapi.toSHA_384(passKey);
            String postSHAKeyResult = encryptionapi.toSHA_384(postSHAKey);
            // substring(32, 48) yields 16 characters, so the IV is 16 bytes once encoded as UTF-8
            // ASCII.
            ivAES = postSHAKeyResult.substring(32, 48);
            // The first 32 characters become a 32-byte key after UTF-8 encoding.
            keyAES = postSHAKeyResult.substring(0, 32);
            TextByte = encryptionapi.EncryptAES(ivAES.getBytes("UTF-8"),keyAES.getBytes("UTF-8"), passKey.getBytes("UTF-8"));
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks and fits on one form
            // field line.
            strReuslt = Base64.encodeToString(TextByte, 2);
        }
        catch(UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        // Returns the shared field, so after an UnsupportedEncodingException the caller gets
        // whatever the previous call left there.
        return strReuslt;
    }
    /**
     * Reverses encryptionresult: it derives the same key and IV from postSHAKey, Base64-decodes
     * the input, AES-decrypts it and reads the bytes as UTF-8. Used on the userName and
     * userBirthday values from the fetch.
     */
    private String decryptresult(String passKey)
    {
        try
        {
            String postSHAKeyResult = encryptionapi.toSHA_384(postSHAKey);
            ivAES = postSHAKeyResult.substring(32, 48);
            keyAES = postSHAKeyResult.substring(0, 32);
            // Base64.DEFAULT also accepts the unwrapped NO_WRAP output produced by
            // encryptionresult.
            byte[] decodebase64 = Base64.decode(passKey.getBytes("UTF-8"),Base64.DEFAULT);
            byte[] decrypt = encryptionapi.DecryptAES(ivAES.getBytes("UTF-8"), keyAES.getBytes("UTF-8"), decodebase64);
            // Written to the shared strReuslt field, which encryptionresult also uses.
            strReuslt = new String(decrypt,"UTF-8");

        }
        catch(UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        return strReuslt;
    }

    /**
     * Posts a UTF-8 form with userNumber and key, then returns the response body as a string. On
     * any exception, or when the response has no entity, it returns "", which the caller must
     * handle.
     */
    public String getUserDateByPost(String getUserDataApi, String userNumber,String key) {
        String strResult = "";
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(getUserDataApi);

            List<NameValuePair> nameValues = new ArrayList<>();
            nameValues.add(new BasicNameValuePair("userNumber", userNumber));
            nameValues.add(new BasicNameValuePair("key", key));
            httppost.setEntity(new UrlEncodedFormEntity(nameValues, "UTF-8"));

            // Blocking network call, so it must run off the main thread, as it does from
            // GetUserInfoAsync.doInBackground.
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            if (entity != null)
                strResult = EntityUtils.toString(entity);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // A new DefaultHttpClient is built per call and its connections are closed here
            // whether the request succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
        return strResult;
    }
    /**
     * Posts the full profile form (userId, userName, userGender, userBirthday, userTall,
     * userWeight, key) and returns the body, or "" on failure or when there is no entity. Callers
     * pass name, birthday and key already encrypted.
     */
    public String getHtmlByPost(String getUserDataApi, String userId,String userName,String userGender,String userBirthday,String userTall,String userWeight,String key) {
        String strResult = "";
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(getUserDataApi);

            List<NameValuePair> nameValues = new ArrayList<>();
            nameValues.add(new BasicNameValuePair("userId", userId));
            nameValues.add(new BasicNameValuePair("userName", userName));
            nameValues.add(new BasicNameValuePair("userGender", userGender));
            nameValues.add(new BasicNameValuePair("userBirthday", userBirthday));
            nameValues.add(new BasicNameValuePair("userTall", userTall));
            nameValues.add(new BasicNameValuePair("userWeight", userWeight));
            nameValues.add(new BasicNameValuePair("key", key));
            httppost.setEntity(new UrlEncodedFormEntity(nameValues, "UTF-8"));

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            if (entity != null)
                strResult = EntityUtils.toString(entity);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            httpclient.getConnectionManager().shutdown();
        }
        return strResult;
    }

    /**
     * Background save of the profile. The result is passed through the strResult field rather than
     * the return value, and the user only sees a message when the save does not succeed.
     */
    class EditUserAsync extends AsyncTask<String, Void, String> {

        Activity context;
        String strResult = "";
        String userId,userName,userGender,userBirthday,userTall,userWeight,key;

        public EditUserAsync(Activity context, String userId, String userName, String userGender, String userBirthday, String userTall, String userWeight,String key) {
            this.context = context;
            this.userId = userId;
            this.userName = userName;
            this.userGender = userGender;
            this.userBirthday =userBirthday;
            this.userTall= userTall;
            this.userWeight = userWeight;
            this.key=key;
        }

        /**
         * Runs the blocking POST on a worker thread and keeps the body in strResult; null is
         * returned because onPostExecute reads the field instead.
         */
        @Override
        protected String doInBackground(String... params) {
            strResult = getHtmlByPost("http://api.fitness.example/system/api/editUser", userId, userName, userGender, userBirthday, userTall, userWeight,key);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * A failed request leaves strResult empty, which throws JSONException and shows the
         * failure toast. A parsed body whose "code" is anything but "200" shows the same toast,
         * and a "200" stays silent.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.e("strResult","EditUserAsync------>" + strResult);
            try {
                if (!new JSONObject(strResult).getString("code").equals("200")) {
                    Toast.makeText(context, "Save failed", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                Toast.makeText(context, "Save failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Background fetch started from onCreate. It shows a modal spinner while the POST runs, then
     * parses the "userData" object into the activity's cached fields and views.
     */
    class GetUserInfoAsync extends AsyncTask<String, Void, String> {
        Activity context;
        String strResult = "",fbUserId,userNumber,googleUserId,key;
        ProgressDialog mProgressDialog;
        public GetUserInfoAsync(Activity context, String userNumber,String key) {
            this.context = context;
            this.fbUserId = fbUserId;
            this.userNumber = userNumber;
            this.googleUserId = googleUserId;
            this.key=key;
        }
        @Override
        protected String doInBackground(String... params) {
            strResult = getUserDateByPost("http://api.fitness.example/system/api/getUserData",userNumber,key);
            return null;
        }

        /**
         * Runs on the main thread before doInBackground, so the spinner is visible for the whole
         * request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(UserInfoSetActivity.this);
            mProgressDialog.setMessage(getResources().getString(R.string.waiting));
            // Not cancelable, so the spinner stays until onPostExecute or onDestroy dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.show();
        }

        /**
         * Runs on the main thread after the request, so it can write the activity fields and views
         * directly.
         */
        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();
            Log.e("TAG", "Userinfoset--->" + strResult);
            try {
                // A body of exactly 17 characters skips parsing completely, leaving every field
                // and view untouched.
                if(strResult.length()!=17){
                    JSONObject jsonObject = new JSONObject(strResult).getJSONObject("userData");
                    str_userinfo_userid =jsonObject.getString("userId");
                    // The name and birthday come back encrypted and are decrypted here; gender,
                    // height and weight are taken as plain strings.
                    str_userinfo_name = decryptresult(jsonObject.getString("userName")).toString();
                    str_userinfo_gender =jsonObject.getString("userGender");
                    str_userinfo_height =jsonObject.getString("userTall");
                    str_userinfo_weight =jsonObject.getString("userWeight");
                    String strYear = decryptresult(jsonObject.getString("userBirthday")).toString();
                    Log.d("more","UserInfoSetActivity, name2: "+str_userinfo_name);

                    Log.e("strYear","strYear------>" + strYear);
                    tv_userinfo_name.setText(str_userinfo_name);
                    // A non-numeric gender throws NumberFormatException, which jumps to the
                    // generic catch, so the gender, height, weight and birthday views are not
                    // updated even though their fields are already set.
                    int genderIndex = Integer.parseInt(str_userinfo_gender)-1;
                    // The bounds check skips out-of-range codes; for example "0" gives index -1,
                    // and the gender view keeps its previous text.
                    if (genderIndex >= 0 && genderIndex < str_gender_array.length)
                        tv_userinfo_gender.setText(str_gender_array[genderIndex]);
                    tv_userinfo_height.setText(str_userinfo_height+"CM");
                    tv_userinfo_weight.setText(str_userinfo_weight+"KG");
                    // Only the part before the first "-" is kept, so "1985-01-01" becomes year
                    // "1985". A birthday without "-" leaves the year field and view unchanged.
                    if(strYear.contains("-")) {
                        String[] mSplit = strYear.split("-");
                        str_userinfo_year = mSplit[0];
                        tv_userinfo_birthday.setText(str_userinfo_year + UserInfoSetActivity.this.getResources().getString(R.string.year));
                    }
                    Log.e("userData","str_userinfo_gender------>" + str_userinfo_gender);
                    Log.e("userData","str_userinfo_height------>" + str_userinfo_height);
                    Log.e("userData","str_userinfo_weight------>" + str_userinfo_weight);
                    Log.e("userData","str_userinfo_year------>" + str_userinfo_year);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("strResult","Exception------>" + e.getMessage());
            }
        }
    }
    /**
     * Tells EventBus subscribers that the screen is closing, then stops the pending fetch and
     * closes its spinner before calling through to the superclass.
     */
    @Override
    protected void onDestroy() {
        // Posts a plain String event, so only subscribers that accept String receive it.
        EventBus.getDefault().post("blockGroupButtonClick");
        if (mGetUserInfoAsync != null) {
            // Passing true lets the running request be interrupted, and a cancelled AsyncTask
            // skips onPostExecute, so the fetched data is never written to the views.
            mGetUserInfoAsync.cancel(true);
            // Dismissed here because onPostExecute, which would normally close the spinner, does
            // not run after cancel.
            if (mGetUserInfoAsync.mProgressDialog != null)
                mGetUserInfoAsync.mProgressDialog.dismiss();
        }
        super.onDestroy();

    }
}
