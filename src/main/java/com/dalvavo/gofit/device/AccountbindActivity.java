/*
 * Links the phone user to a server account, either through a Facebook login or by skipping it,
 * then opens DeviceActivity. onCreate copies profile values from the shared shar_gofit preferences
 * into fields. The Facebook result starts GetUserInfoAsync, which either creates the account
 * through AddUserAsync or stores the existing account's ids. The skip link goes straight to
 * AddUserAsync with the local profile. Both tasks post form data on a background thread and
 * exchange AES-encrypted, Base64 values through encryptionresult and decryptresult, which derive
 * key and IV from postSHAKey.
 */
package com.dalvavo.gofit.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.Utils;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帳號綁定：
 * 使用臉書帳號時，先至"LoginFacebookActivity"取得回傳的臉書資料，再查詢帳號，查無帳號則實作AddUserAsync；
 * 按"跳過"則以本機基本資料實作AddUserAsync，完成後進入手環裝置頁面。
 */

public class AccountbindActivity extends Activity {
	Button btn_accountbin_fb,btn_accountbin_google;
	private TextView tv_accountbin_skip;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mSharedPreferences;
	
	ProgressDialog mProgressDialog;
	 
	
	/**
	 * Request code for the Facebook login; onActivityResult tests the literal 0, so the two must
	 * change together.
	 */
	private static final int Return_facebook = 0; 
	

	/**
	 * Scratch fields overwritten by encryptionresult and decryptresult on every call; strReuslt is
	 * what both return, so a call whose encoding step throws returns whatever the previous call
	 * left there.
	 */
	String strSHA384Result="", ivAES = "", keyAES = "",  strReuslt = "";
	/**
	 * Secret from which the AES key and IV are derived; it is also encrypted and sent as the key
	 * form field with every request.
	 */
	String 
		postSHAKey = "SHARED_KEY_PLACEHOLDER";																	//密碼
		
	byte[] TextByte;
	
	/**
	 * Profile defaults, replaced in onCreate from preferences before any request is sent; gender,
	 * height and weight are posted as plain strings, while birthday and id number are encrypted
	 * first.
	 */
	String  strGender = "1",
		 	strTall = "160", 
		 	strWeight = "50",	
		 	strBirthday="1990-01-01",	
		 	strIdNumber = "1";											//伺服器id號碼
			
			
	String 
			str_userinfo_year = "",
			str_userinfo_gender = "",
			str_userinfo_height = "",
			str_userinfo_weight="";
	
	/**
	 * Static, so every instance shares it; onCreate overwrites it from the stored int step goal,
	 * defaulting to 8000, e.g. a stored 10000 becomes the string "10000".
	 */
	public static String strWalktarget ="8000";

	int  int_userinfo_year_index = 0,
			int_userinfo_gender_index = 0,
			int_userinfo_height_index = 0,
			int_userinfo_weight_index = 0,

			int_userinfo_aimssteps_index = 1;
	
	
	
	/**
	 * Facebook values from the login result; GetUserInfoAsync reads them again later if it has to
	 * create the account.
	 */
	String id="",name="",email="";
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("more","AccountbindActivity, onCreate");
		setContentView(R.layout.activity_accountbind);
		mSharedPreferences = getSharedPreferences("shar_gofit", MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();

		//由使用者設置取值
		
		strIdNumber = mSharedPreferences.getString("str_CompanyId_key","1");
		
		// The stored gender index, not a stored gender string, decides strGender below.
		int_userinfo_gender_index = mSharedPreferences.getInt("str_UserInfo_Gender_Index_key",0);
		
		strTall = mSharedPreferences.getString("str_UserInfo_Height_key",
				getResources().getString(R.string.str_oneuserinfoset_height));
		int_userinfo_height_index = mSharedPreferences.getInt("str_UserInfo_Height_Index_key", 0);
		
		strWeight = mSharedPreferences.getString("str_UserInfo_Weight_key", 
				getResources().getString(R.string.str_oneuserinfoset_weight));
		int_userinfo_weight_index = mSharedPreferences.getInt("str_UserInfo_Weight_Index_key", 0);
		
		strBirthday = mSharedPreferences.getString("str_UserInfo_Birthday_key", 
				getResources().getString(R.string.str_oneuserinfoset_year));
		int_userinfo_year_index = mSharedPreferences.getInt("str_UserInfo_Birthday_Index_key", 0);

		int_userinfo_aimssteps_index = mSharedPreferences.getInt("str_Aims_StepsNumber_Index_key", 1);
		strWalktarget = mSharedPreferences.getInt("str_Aims_StepsNumber_key", 8000)+"";
		
		
		
		
		
		btn_accountbin_fb = (Button)findViewById(R.id.btn_bindmember_fb);
		btn_accountbin_google= (Button)findViewById(R.id.btn_accountbin_google);
		tv_accountbin_skip = (TextView)findViewById(R.id.tv_accountbin_skip);
		
		 
		
		//性別索引0為"1"，其餘為"2"
		if(int_userinfo_gender_index == 0){
			strGender = "1";
		}else{
			strGender = "2";
		}
		
		
		
		
		
		
		//【自定義"選擇登入方式"】go  LoginFacebookActivity
		btn_accountbin_fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The login result comes back through onActivityResult with request code
				// Return_facebook; nothing else happens on this screen until then.
				Intent intent = new Intent(AccountbindActivity.this, LoginFacebookActivity.class);
				startActivityForResult(intent, Return_facebook);
				return;


			}
		});
		
		
		//【自定義"跳過"】URL"addUser"
		tv_accountbin_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//這裡要把strBirthday加上-01-01
				 
				Log.e("TAG","strBirthday---->"+strBirthday+"-01-01");
				
				// Skip path: no social ids, name or email are sent, and these empty strings go
				// unencrypted, unlike the Facebook path, which encrypts them. On success
				// AddUserAsync stores the returned ids and opens DeviceActivity.
				new AddUserAsync(AccountbindActivity.this,
							"",		//fbUserId
							"",		 	//googleUserId
							"",		//userName
							"", 	//userEmail
							strGender,   //userGender
							encryptionresult(strBirthday+"-01-01"), 	//userBirthday
							"",     //userPhone
							strTall, //userTall
							strWeight, //userWeight
							strWalktarget, 		//userWalkTarget
							encryptionresult(strIdNumber),	//userIdNumber
							encryptionresult(postSHAKey),	//key
							"android" ) 	//os
				.execute("");
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
	@Override		//臉書登入後返回
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled login, is ignored and leaves the user on this
		// screen.
		if(requestCode == 0 && resultCode == RESULT_OK){
			// Appending "" turns a missing extra into the text "null", so a login that returns no
			// email would post an encrypted "null" instead of failing.
			id = data.getCharSequenceExtra("str_RETURN_Facebook_ID_KEY")+"";
			name = data.getCharSequenceExtra("str_RETURN_Facebook_NAME_KEY")+"";
			email = data.getCharSequenceExtra("str_RETURN_Facebook_EMAIL_KEY")+"";

			
			//檢查已有帳號,URL:getUserData
			mProgressDialog  = new ProgressDialog(AccountbindActivity.this);
			mProgressDialog.setMessage(getResources().getString(R.string.downloading));//遠端資料庫連線中
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
			 
			Log.d("more","AccountbindActivity, fbId: "+encryptionresult(id));
			// Looks the account up by encrypted Facebook id; the userNumber and googleUserId slots
			// carry encrypted empty strings.
			new GetUserInfoAsync(AccountbindActivity.this,
					encryptionresult(id),
					encryptionresult(""),
					encryptionresult(""),
					encryptionresult(postSHAKey))
			.execute(new String[0]);
		}
	}
	
	
	
	/**
	 * 上傳使用者資料至addUser，儲存回傳的userId與userNumber後，轉跳至裝置介面
	 */

	class AddUserAsync extends AsyncTask<String, Void, String> {
		ProgressDialog mPdg_AddUserAsync;
		Activity context;
		 
		/**
		 * Raw server reply written by doInBackground; onPostExecute parses this field and ignores
		 * its result argument, because doInBackground returns null.
		 */
		String strResult = "";

		
		String fbUserId;    //fbId
		String googleUserId;
		String userName; 
		String userEmail;
		String userGender;
        String userBirthday;
        String userPhone;
        String userTall;
        String userWeight;
        String userWalkTarget;
        String userIdNumber;
        String key;
        String os;

		  

		/**
		 * Takes every form value in its final form: callers encrypt the fields that need it, and
		 * this task posts them unchanged.
		 */
		public AddUserAsync(Activity context,
				String fbUserId,
				String googleUserId,
				String userName,
				String userEmail,
				String userGender,
                String userBirthday,
				String userPhone,
				String userTall,
				String userWeight,
				String userWalkTarget,
				String userIdNumber,
                String key,
				String os) {
			this.context = context;
			
		    this.fbUserId = fbUserId; 
		    this.googleUserId = googleUserId;
		    this.userName = userName; 
		    this.userEmail = userEmail;
		    this.userGender = userGender;
		    this.userBirthday = userBirthday;
		    this.userPhone = userPhone;
		    this.userTall = userTall;
		    this.userWeight = userWeight;
			this.userWalkTarget=userWalkTarget;
			this.userIdNumber = userIdNumber;
				
		    this.key = key;
		    this.os = os;
 
		}

		@Override
		protected String doInBackground(String... params) {
			Utils.myDebug("AccountbinActivity.java AddUserAsync-> /aip/addUser");
			Utils.myDebug("AccountbinActivity.java AddUserAsync fbUserId="+fbUserId);
			Utils.myDebug("AccountbinActivity.java AddUserAsync googleUserId="+googleUserId);
			Utils.myDebug("AccountbinActivity.java AddUserAsync userName="+userName);
			Utils.myDebug("AccountbinActivity.java AddUserAsync userEmail="+userEmail);
			Utils.myDebug("AccountbinActivity.java AddUserAsync userGender="+userGender);
			Utils.myDebug("AccountbinActivity.java AddUserAsync userBirthday="+userBirthday);
			Utils.myDebug("AccountbinActivity.java AddUserAsync userTall="+userTall);
			Utils.myDebug("AccountbinActivity.java AddUserAsync userWeight="+userWeight);

			Utils.myDebug("AccountbinActivity.java AddUserAsync key="+key);



			// Runs off the main thread; getHtmlByPost returns an empty string on any network
			// failure, which then fails JSON parsing in onPostExecute.
			strResult = getHtmlByPost(

					"http://service.example/system/api/addUser", 				 //要求URL
					fbUserId,
					googleUserId,
					userName,
					userEmail,
					userGender,
					userBirthday,
					userPhone,
					userTall,
					userWeight,
					userWalkTarget,
					userIdNumber,
					key,
					os);
			Utils.myDebug("AccountbinActivity.java AddUserAsync strResult="+strResult);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before doInBackground runs; cancelling is disabled so the
			// user cannot leave mid-request.
			mPdg_AddUserAsync = new ProgressDialog(AccountbindActivity.this);
			mPdg_AddUserAsync.setMessage(getResources().getString(R.string.downloading));//遠端資料庫連線中
			mPdg_AddUserAsync.setCancelable(false);
			mPdg_AddUserAsync.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mPdg_AddUserAsync.show();
	 
		}

		@Override
		protected void onPostExecute(String result) {
			boolean saved = false;
			// ============解密回覆 START=================
			 
			try {	
				// The reply must be a JSON object with userId and userNumber strings, each Base64
				// AES ciphertext; a missing key throws and skips the save.
				JSONObject jsonObject = new JSONObject(strResult);
				String code = new JSONObject(strResult).getString("code");
				String userId = new JSONObject(strResult).getString("userId");
				String userNumber = new JSONObject(strResult).getString("userNumber");
				
				Log.e("TAG","AddUser->         userId------>"+userId);
				
				
				
				// The decrypted ids are kept in preferences, and str_OneUserInfo_Set_key marks the
				// profile as registered.
				mEditor.putString("str_UserID_key", decryptresult(userId));
				mEditor.putString("str_UserNumeber_key", decryptresult(userNumber));
				mEditor.putBoolean("str_OneUserInfo_Set_key", true);
				mEditor.commit();
				saved = true;
		
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("strResult", "Exception------>" + e.getMessage());
			}
			// ============解密回覆 END=================

			if (mPdg_AddUserAsync != null && mPdg_AddUserAsync.isShowing()) {
				mPdg_AddUserAsync.dismiss();
			}
			if (!saved) {
				return;
			}
			
			
			// Reached only after the ids were committed, so DeviceActivity can read them;
			// finishing removes this screen from the back stack.
			Intent intent = new Intent(AccountbindActivity.this, DeviceActivity.class);
			startActivity(intent);


			
			AccountbindActivity.this.finish();
			 

		}
	}
	
	
	
	public String getHtmlByPost(String url, 					//transfer URL
								String fbUserId, 
								String googleUserId,
								String userName,
								String userEmail,
								String userGender,		
                                String userBirthday,
								String userPhone,
								String userTall,
								String userWeight,
								String userWalkTarget,
								String userIdNumber,
								String key,
								String os
								

	) {
		// Each call builds its own client and shuts its connection manager down in finally, so no
		// connection outlives the request.
		String result = "";
		HttpClient client = new DefaultHttpClient();			//client執行request
		try {
			HttpPost post = new HttpPost(url);
			// Sent as a UTF-8 url-encoded form with one pair per argument; the parameter names
			// must match the server's exactly.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			//參數名稱需與API的參數名稱相同
			nameValuePairs.add(new BasicNameValuePair("fbUserId", fbUserId));			//臉書id
			nameValuePairs.add(new BasicNameValuePair("googleUserId", googleUserId));			//google id
			nameValuePairs.add(new BasicNameValuePair("userName", userName));                	//名字
			nameValuePairs.add(new BasicNameValuePair("userEmail", userEmail));                     //email
			nameValuePairs.add(new BasicNameValuePair("userGender", userGender));

			nameValuePairs.add(new BasicNameValuePair("userBirthday", userBirthday));
			
			nameValuePairs.add(new BasicNameValuePair("userPhone", userPhone));
			nameValuePairs.add(new BasicNameValuePair("userTall", userTall));
			nameValuePairs.add(new BasicNameValuePair("userWeight", userWeight));
			nameValuePairs.add(new BasicNameValuePair("userWalkTarget", userWalkTarget));
			nameValuePairs.add(new BasicNameValuePair("userIdNumber", userIdNumber ));
 
			nameValuePairs.add(new BasicNameValuePair("key", key ));            //key 
			nameValuePairs.add(new BasicNameValuePair("os", os));
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse execute = client.execute(post);
			HttpEntity entity = execute.getEntity();
			// A reply without a body leaves the result empty, just as any exception does.
			if (entity != null) {
				result = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	
	
	
	/**
	 * API-getUserData：查詢帳號，查無帳號則新增使用者，已有帳號則儲存帳號資料並提示
	 */

	class GetUserInfoAsync extends AsyncTask<String, Void, String> {
		Activity context;
		/**
		 * Filled by doInBackground and read in onPostExecute, the same way as in AddUserAsync.
		 */
		String strResult = "";                          //伺服器回覆
		
		 
		
		String fbUserId;
		String userNumber;
		String googleUserId;

		String key;
		  

		public GetUserInfoAsync(Activity context,
				String fbUserId,
				String userNumber,
				String googleUserId,
				String key) {
			
			this.context = context;
			this.fbUserId = fbUserId;
			this.userNumber = userNumber;
			this.googleUserId = googleUserId;  
			
			this.key = key;
		
		}

		@Override
		protected String doInBackground(String... params) {
			// Same contract as getHtmlByPost: an empty string comes back on failure.
			strResult = getUserDateByPost("http://service.example/system/api/getUserData", 

					fbUserId,
					userNumber,
					googleUserId,
					
					key);
			
			return null;
			 
		 
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// 完成後，清除進度視窗
			mProgressDialog.dismiss();
			
			// By now the activity-owned progress dialog has been dismissed, whatever the reply.
			Log.e("TAG", "Accoundbind--->" + strResult);
			

			// ============解密回覆 START=================
			 
			try {			
				
				//記錄綁定方式
				mEditor.putString("str_BindStatus_key", "Facebook");					
				// The bind status is committed before the reply is examined; each catch below
				// removes it again, so it survives only if this handler completes without
				// throwing.
				mEditor.commit();


				// The branch is chosen by reply length alone: exactly 17 characters means create
				// the account, anything else is parsed as an existing one. An empty reply from a
				// failed request has length 0, goes to the else branch, throws on parsing and
				// clears the bind status.
				if (strResult.length() == 17) {		//查無帳號，執行addUser
					Log.e("TAG", "strResult--->" + strResult.length());

					// Creates the account from the Facebook id, name and email plus the local
					// profile; unlike the skip path, these identity fields are encrypted.
					new AddUserAsync(AccountbindActivity.this,
							encryptionresult(id), // "fb帳號id",
							"",		 	// "google帳號id",
							encryptionresult(name),   //userName
							encryptionresult(email), //userEmail
							strGender,

							encryptionresult(strBirthday+"-01-01"), 	//userBirthday
							"",//userPhone

							strTall, //userTall
							strWeight, //userWeight

							strWalktarget,//walktarget
							encryptionresult(strIdNumber), 	//userIdNumber

							encryptionresult(postSHAKey),	//key

							"android" )	//os
							.execute("");


				} else {		//已有帳號，讀取"userData"
					// Expects the account fields nested under userData, each encrypted the same
					// way as in the addUser reply.
					JSONObject jsonobject = 
					new JSONObject(strResult).getJSONObject("userData");	//获得根节点下"userData"节点

					Log.e("TAG", "--------->false");

                    String userId = jsonobject.getString("userId");
                    String userNumber = jsonobject.getString("userNumber");
                    String userIdNumber = jsonobject.getString("userIdNumber");

                    mEditor.putString("str_UserID_key", decryptresult(userId));
                    mEditor.putString("str_UserNumeber_key", decryptresult(userNumber));
                    mEditor.putBoolean("str_OneUserInfo_Set_key", true);
                    // Also replaces the locally chosen id number with the server's value, so later
                    // requests use the account's own id number.
                    mEditor.putString("str_CompanyId_key",decryptresult(userIdNumber));
                    mEditor.commit();

                    // The dialog does not block, so the logs below run at once; navigation waits
                    // until the user presses OK.
                    repeatDialog();


					Log.e("userData", "userId------>" + decryptresult(userId));
					Log.e("userData", "userNumber------>" + decryptresult(userNumber));
					Log.e("userData", "userIdNumber---代碼--->" + decryptresult(userIdNumber));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				mEditor.remove("str_BindStatus_key").commit();
			} catch (Exception e) {
				e.printStackTrace();
				mEditor.remove("str_BindStatus_key").commit();
				Log.e("strResult", "Exception------>" + e.getMessage());
			}
			// ============解密回覆 END=================
			
		}
	}
	
	
	
	/**
	 * Same pattern as getHtmlByPost with a shorter field list: own client, empty string on
	 * failure, shutdown in finally.
	 */
	public String getUserDateByPost(String url, 					//transfer URL
									
									
									String fbUserId,
									String userNumber,
									String googleUserId,
									
									String key
									

) {
		String result = "";
		HttpClient client = new DefaultHttpClient();			//client執行request

		 
		try {
			HttpPost post = new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			//參數名稱需與API的參數名稱相同
			nameValuePairs.add(new BasicNameValuePair("fbUserId", fbUserId));
			nameValuePairs.add(new BasicNameValuePair("userNumber", userNumber));
			nameValuePairs.add(new BasicNameValuePair("googleUserId", googleUserId));
			 
			nameValuePairs.add(new BasicNameValuePair("key", key));
			 
			
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse execute = client.execute(post);
			HttpEntity entity = execute.getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	
	
	/**
	 * Encrypts in with AES, using a key and IV cut from the SHA-384 string of postSHAKey, then
	 * Base64-encodes without line breaks so the value fits one form field. The key is characters 0
	 * to 31 and the IV characters 32 to 47, so the digest string must hold at least 48 characters.
	 * Exceptions other than the encoding one propagate to the caller.
	 */
	private String encryptionresult(String in) { 		//加密後以Base64回傳
		//產生SHA-384
		try {
			strSHA384Result = encryptionapi.toSHA_384(in);
			String tempString = encryptionapi.toSHA_384(postSHAKey);		//取密碼SHA-384值，從中取IV key
			ivAES = tempString.substring(32, 48);
			keyAES = tempString.substring(0, 32);
			//AES-> 按上面IV key進行加密
			TextByte = encryptionapi.EncryptAES(ivAES.getBytes("UTF-8"), keyAES.getBytes("UTF-8"), in.getBytes("UTF-8"));
			strReuslt = Base64.encodeToString(TextByte, Base64.NO_WRAP);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strReuslt; 		//回復Base64
	}
	

	
	/**
	 * Reverses encryptionresult: it derives the same key and IV, Base64-decodes in with DEFAULT
	 * flags, decrypts and reads the bytes as UTF-8. Failures inside the AES call propagate and are
	 * caught by the tasks' catch blocks, since every call sits inside their try.
	 */
	private String decryptresult(String in) {     //獲取json解密方法
		//SHA-384提出key(32位元)、IV（16位元）
		try {
			String tempString = encryptionapi.toSHA_384(postSHAKey);			//encode_SHA-384
			ivAES = tempString.substring(32, 48);		//取密碼SHA-384值中間的值 16
			keyAES = tempString.substring(0, 32);		//取密碼SHA-384值前32
			byte[] in2 = encryptionapi.DecryptAES(ivAES.getBytes("UTF-8"), keyAES.getBytes("UTF-8"), Base64.decode(in.getBytes("UTF-8"), Base64.DEFAULT));
			strReuslt = new String(in2, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strReuslt;
	}
	
	
	
	/**
	 * Shown when the Facebook account already exists; OK opens DeviceActivity and finishes this
	 * screen, and the dialog offers no negative button.
	 */
	private void repeatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountbindActivity.this);
        builder.setMessage(getResources().getString(R.string.str_accountbind_repeatdialog_message))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(AccountbindActivity.this, DeviceActivity.class);
                        startActivity(intent);

                        finish();

                    }
                });

        builder.create().show();
    }
	
	
	 
	 /**
	  * The empty body ignores Back, so this screen closes only through finish() after a
	  * registration or after the repeat dialog.
	  */
	 @Override
	 public void onBackPressed() {
	 }
	
}
