/*
 * Shows the user's profile screen: an avatar, links to other screens, and three step figures over
 * a 60-day window. The figures come from the shared list DeviceHelper.dataExerciseServer.
 * getUserTotalStepInfoFromServer refills that list asynchronously through GetExerciseByUser, whose
 * reply arrives in getExerciseByUser_taskFinish; showStepInfo recomputes from the list and starts
 * a fetch when today's date is missing. A broadcast receiver, registered in onCreateView and
 * unregistered in onDestroyView, swaps the gender icon. An EventBus subscription, held from
 * onResume to onPause, handles string messages for group entry, profile picture, goal changes and
 * blocking the group button for two seconds.
 */
package com.dalvavo.gofit.device;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.EXUtils;
import com.dalvavo.gofit.charts.HistoryHelper;
import com.dalvavo.gofit.charts.Step;
import com.dalvavo.gofit.charts.Utils;
import com.dalvavo.gofit.charts.gofitapi.DataExercise;
import com.dalvavo.gofit.charts.gofitapi.GetExerciseByUser;
import com.dalvavo.gofit.device.config.SeventeenGoFitApplication;
import com.dalvavo.gofit.device.group.view.GroupActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the task callback so that getUserTotalStepInfoFromServer can hand itself to
 * GetExerciseByUser as connectionResult and receive the reply string.
 */
public class FragmentUserinfo extends Fragment implements GetExerciseByUser.AsyncTaskResult<String> {
    private final boolean DATA_FROM_LOCAL = false;  // 執行後 是否從本地資料庫抓取資料
    private SeventeenGoFitApplication application;

    /**
     * Opened in onCreateView from the private "shar_gofit" file; read for the gender index, user
     * name, profile picture URL and welcome flag.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Application context taken in onCreateView; used for the nickname Toast in the group button
     * listener.
     */
    private Context mContext;

    Intent mIntent;
    ImageView img_userinfo_icon;
    TextView tv_userinfo_qa;
    TextView tv_userinfo_totalsteps;
    TextView tv_userinfo_totalkm;
    TextView tv_userinfo_goal_achieve;
    LinearLayout layout_userinfo_qa;
    LinearLayout layout_userinfo_aims;
    LinearLayout layout_userinfo_info;
    LinearLayout layout_userinfo_account;
    LinearLayout layout_userinfo_abouts;
    Button btn_userinfo_gender;
    Button btn_heartbeat_history;
    Button btn_heartbeat_update;
    int Rate = 0;
    /**
     * 0 selects the boys icon; any other stored value selects the girls icon.
     */
    int int_userinfo_gender_index;
    boolean flag = false;
    /**
     * Reset to 0 in onCreateView and showStepInfo; the other step methods count achieved days in a
     * local variable of the same name instead.
     */
    int iAchieveDay = 0;
    /**
     * Holds the largest single-day step count among the processed days, not a sum, and is shown in
     * tv_userinfo_totalsteps.
     */
    int int_total_steps = 0;
    /**
     * Sum of the daily distances of the processed days, shown with two decimals or "0".
     */
    float float_totalkm = 0;
    /**
     * Daily step goal; 8000 only until a recompute overwrites it with Utils.getGoalStep.
     */
    int int_goal_achieve = 8000;
    String strSteps = "";
    String strSleeps = "";

    private LayoutInflater myInflater;
    private CircleImageView profilePictureCircleImageView;
    /**
     * Group entry button; it is disabled for 2000 ms after creation and after each
     * blockGroupButtonClick message, and stays disabled after a nickname check fails.
     */
    private LinearLayout linear_layout_userinfo_group;

    /**
     * Receives the gender broadcast registered in onCreateView, so the icon can change while this
     * view exists.
     */
    private final BroadcastReceiver setContinueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_To_SendGenderType".equals(intent.getAction())) {
                String str_LinkStausMain = intent.getStringExtra("KEY_To_SendGenderType");

                // Compares the extra with "0" and then "1"; any other value leaves the background
                // unchanged, and an intent without the extra gives null here, so equals throws
                // NullPointerException.
                if (str_LinkStausMain.equals("0")) {
                    btn_userinfo_gender.setBackgroundResource(R.drawable.icon_personal_boys);
                } else if (str_LinkStausMain.equals("1")) {
                    btn_userinfo_gender.setBackgroundResource(R.drawable.icon_personal_girls);
                }
            }
        }
    };

    /**
     * Fragment subclasses need a public no-argument constructor so the framework can recreate
     * them.
     */
    public FragmentUserinfo() {

    }

    /**
     * Matches only the gender action, the same string the receiver checks before acting.
     */
    private static IntentFilter setContinueIntentFilter() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("ACTION_To_SendGenderType");
        return iFilter;
    }

    /**
     * Root of the inflated layout; every view lookup in onCreateView goes through it.
     */
    private View mView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("more2", "FragmentUserinfo, onCreateView");
        myInflater = inflater;
        // The cast needs the app's Application object to be a SeventeenGoFitApplication, otherwise
        // it throws ClassCastException.
        application = (SeventeenGoFitApplication) getActivity().getApplication();

        mSharedPreferences = getActivity().getSharedPreferences("shar_gofit",
                Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();

        Utils.myDebug("FragmentUserInfo.java next R.layout.fragment_userinfo");
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // the container.
        mView = myInflater.inflate(R.layout.fragment_userinfo, null);

        mContext = getActivity().getApplicationContext();

        // Defaults to true when the welcome key has never been written.
        flag = mSharedPreferences.getBoolean("str_OneWelcome_key", true);

        btn_userinfo_gender = (Button) mView.findViewById(R.id.btn_userinfo_gender);
        layout_userinfo_aims = (LinearLayout) mView.findViewById(R.id.layout_userinfo_aims);
        layout_userinfo_info = (LinearLayout) mView.findViewById(R.id.layout_userinfo_info);
        layout_userinfo_account = (LinearLayout) mView.findViewById(R.id.layout_userinfo_account);
        layout_userinfo_abouts = (LinearLayout) mView.findViewById(R.id.layout_userinfo_abouts);
        layout_userinfo_qa = (LinearLayout) mView.findViewById(R.id.layout_userinfo_qa);
        tv_userinfo_qa = (TextView) mView.findViewById(R.id.tv_userinfo_qa);
        tv_userinfo_totalsteps = (TextView) mView.findViewById(R.id.tv_userinfo_totalsteps);
        tv_userinfo_totalkm = (TextView) mView.findViewById(R.id.tv_userinfo_totalkm);
        tv_userinfo_goal_achieve = (TextView) mView.findViewById(R.id.tv_userinfo_goal_achieve);
        img_userinfo_icon = (ImageView) mView.findViewById(R.id.img_userinfo_icon);

        int_total_steps = EXUtils.getSteps(getActivity());
        int_userinfo_gender_index = mSharedPreferences.getInt("str_UserInfo_Gender_Index_key", 0);
        // Sets the initial icon from the saved index; the receiver can change it later from
        // broadcasts.
        if (int_userinfo_gender_index == 0) {
            btn_userinfo_gender.setBackgroundResource(R.drawable.icon_personal_boys);
        } else {
            btn_userinfo_gender.setBackgroundResource(R.drawable.icon_personal_girls);
        }

        // The logo is read only when external storage reports MEDIA_MOUNTED; otherwise, or when
        // the read returns null, the app icon is shown.
        if (checkSDCard()) {
            String strDownPath = Environment.getExternalStorageDirectory().toString() + "Gofit/" + "123" + ".png";
            Bitmap mBitmap = getIsFile.getBitmapFromSDCard(Util.strfrodername + Util.strlogo_png);

            if (mBitmap == null) {
                img_userinfo_icon.setImageResource(R.drawable.appicon);
            } else {
                // getBitmapFromSDCard is called again here, and its result is shown instead of
                // mBitmap.
                img_userinfo_icon.setImageBitmap(getIsFile.getBitmapFromSDCard(Util.strfrodername + Util.strlogo_png));
            }
        } else {
            img_userinfo_icon.setImageResource(R.drawable.appicon);
        }

        // Tapping the avatar image opens PointHomeActivity.
        img_userinfo_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(getActivity(), PointHomeActivity.class);
                startActivity(mIntent);
            }
        });

        layout_userinfo_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("more", "FragmentUserinfo, layout_userinfo_info");
                mIntent = new Intent(getActivity(), UserInfoSetActivity.class);
                startActivity(mIntent);
            }
        });

        layout_userinfo_aims.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AimsStepSetActivity.class);
                startActivity(i);
            }
        });

        layout_userinfo_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), BindMemberActivity.class);
                startActivity(i);
            }
        });

        // Tries the market: URI first; if no installed app handles it, the
        // ActivityNotFoundException switches to the http store URL.
        layout_userinfo_abouts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalvavo.gofit")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dalvavo.gofit")));
                }
            }
        });

        layout_userinfo_qa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), QAHomeActivity.class);
                startActivity(i);
            }
        });

        // 揪團區按鈕
        linear_layout_userinfo_group = mView.findViewById(R.id.linear_layout_userinfo_group);

        // The group button starts disabled, and a Runnable posted to the view's queue enables it
        // again 2000 ms later.
        linear_layout_userinfo_group.setClickable(false);
        linear_layout_userinfo_group.setEnabled(false);
        linear_layout_userinfo_group.postDelayed(new Runnable() {
            @Override
            public void run() {
                linear_layout_userinfo_group.setClickable(true);
                linear_layout_userinfo_group.setEnabled(true);
            }
        }, 2000);

        linear_layout_userinfo_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the stored user name, or the default string when no name is stored.
                Log.d("more2", "FragmentUserinfo, userName: " + mSharedPreferences.getString("str_UserName_key", "W4L5P1wrleYZLTcQbpismw=="));
                // A stored name equal to the default passed to getString, or no stored name at
                // all, counts as no nickname.
                if ((mSharedPreferences.getString("str_UserName_key", "W4L5P1wrleYZLTcQbpismw==").equals("W4L5P1wrleYZLTcQbpismw=="))) {
                    // Nothing in this branch enables the button again; only a later
                    // blockGroupButtonClick Runnable or a new onCreateView does.
                    linear_layout_userinfo_group.setClickable(false);
                    linear_layout_userinfo_group.setEnabled(false);
                    Toast.makeText(mContext, "請先設定暱稱", Toast.LENGTH_LONG).show();
                    // Opens UserInfoSetActivity by running the info row's own click listener, so
                    // the user can set a nickname.
                    layout_userinfo_info.performClick();
                } else {
                    // Asks for the user id over EventBus; when a getUserIdSuccessfully message
                    // arrives, fragmentUserinfoEventBus opens GroupActivity.
                    EventBus.getDefault().post("getUserId");
                }
            }
        });

        // Clears the figures, then shows whatever the shared list already holds before any server
        // reply arrives.
        iAchieveDay = 0;
        int_total_steps = 0;
        float_totalkm = 0;
        showStepInfo();

        // 從伺服器抓取資料
        Date lastDate = new Date();
        // Fetches only when no entry in the shared list matches today's date.
        if (!dateExist(lastDate)) {
            getUserTotalStepInfoFromServer();
        }
        // Registered once for each view creation, to match the single unregister in onDestroyView.
        getActivity().registerReceiver(setContinueReceiver, setContinueIntentFilter());

        // 大頭貼片
        profilePictureCircleImageView = mView.findViewById(R.id.profilePictureCircleImageView);
        // When a profile picture URL is stored, the gender button is hidden and Glide loads the
        // URL into the circular image view.
        if (mSharedPreferences.getString("UserFacebookProfilePictureUrl", null) != null) {
            btn_userinfo_gender.setVisibility(View.GONE);
            Glide.with(getContext())
                    .load(mSharedPreferences.getString("UserFacebookProfilePictureUrl", null))
                    .into(profilePictureCircleImageView);
        }

        // Requests the 60-day window again regardless of the date check above; each successful
        // reply clears and refills the shared list.
        getUserTotalStepInfoFromServer();

        return mView;
    }

    // ===== 生命週期 =====
    @Override
    public void onResume() {
        // Recomputes the figures from the shared list each time the fragment resumes, which can
        // also start a fetch.
        super.onResume();
        showStepInfo();
        // Paired with unregister in onPause, so messages are handled only while the fragment is
        // resumed and it is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in onCreateView; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(setContinueReceiver);
        super.onDestroyView();

    }

    @SuppressLint("LongLogTag")
    private void getUserTotalStepInfoFromServer() {
        Log.d("more", "FragmentUserinfo, getUserTotalStepInfoFromServer");
        Utils.myDebug("getUserTotalStepInfoFromServer() 1");

        // 時間詢問：取得現在到原本的幾天前
        Calendar calendar = Calendar.getInstance();
        // The pattern ends in a space, so both day strings sent to the server carry that trailing
        // space.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        String endDay = sdf.format(calendar.getTime());
        Log.d("more", "FragmentUserinfo, getUserTotalStepInfoFromServer, endDay: " + endDay);
        Calendar cal2 = Calendar.getInstance();
        // startDay is 60 days before today, so the request spans that window up to today
        // inclusive.
        cal2.add(Calendar.DATE, -(60));
        String startDay = sdf.format(cal2.getTime());
        Log.d("more", "FragmentUserinfo, getUserTotalStepInfoFromServer, startDay: " + startDay);

        // 執行從後端抓資料
        GetExerciseByUser getExerciseByUser = new GetExerciseByUser(getContext(), DeviceHelper.mApiKey, DeviceHelper.mUserNumger, startDay, endDay);
        // Set before execute so that the reply reaches getExerciseByUser_taskFinish on this
        // fragment.
        getExerciseByUser.connectionResult = this;
        getExerciseByUser.execute("");
    }

    @SuppressLint("LongLogTag")
    private void getUserTotalStepInfoFromLocal() {
        Log.d("more", "FragmentUserinfo, getUserTotalStepInfoFromLocal");
        Utils.myDebug("getUserTotalStepInfoFromLocal() 1");

        HistoryHelper historyHelper = new HistoryHelper();
        int iAchieveDay = 0;
        int_total_steps = 0;
        float_totalkm = 0;
        int_goal_achieve = Utils.getGoalStep(getContext());

        for (int i = 59; i >= 0; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -i);
            Date date = calendar.getTime();
            Utils.myDebug("getUserTotaoStepInfo() Date=" + date);

            Step step = historyHelper.getStep(getContext(), date);
            if (step != null) {
                Utils.myDebug("getUserTotaoStepInfo() getStep=" + step.getStep());
                Utils.myDebug("getUserTotaoStepInfo() getDistance=" + step.getDistance());

                if (step.getStep() >= int_goal_achieve) {
                    iAchieveDay++;
                }
                if (step.getStep() > int_total_steps) {
                    int_total_steps = step.getStep();
                }

                float_totalkm += step.getDistance();
            }
        }

        try {
            // Errors while setting the labels are caught and logged, so a failure here does not
            // propagate to the caller.
            tv_userinfo_totalsteps.setText(int_total_steps + "");
            // Non-positive distance shows "0"; otherwise two decimals, so 3.456 shows "3.46", with
            // the decimal separator of the default locale.
            tv_userinfo_totalkm.setText(float_totalkm <= 0 ? "0" : String.format("%.2f", float_totalkm));
            Log.d("more", "FragmentUserinfo, getUserTotalStepInfoFromLocal" + "iAchieveDay: " + iAchieveDay);
            tv_userinfo_goal_achieve.setText(iAchieveDay + "");
        } catch (Exception e) {
            Log.i("FragmentUserInfo.java err=", e.toString());
        }
    }

    /**
     * Returns true only when the external storage state equals MEDIA_MOUNTED.
     */
    private static boolean checkSDCard() {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Older parser of the same reply that does not fill the shared list. Distance is parsed as an
     * integer, so a decimal km string throws NumberFormatException; the catch logs it, and the
     * labels show what had built up before that row.
     */
    public void getExerciseByUser_taskFinish_old(String strResult) {
        Log.d("more", "FragmentUserinfo, getExerciseByUser_taskFinish_old");
        Utils.myDebug("getExerciseByUser_taskFinish() 1 result=" + strResult);

        int iAchieveDay = 0;
        // 解析資料
        try {
            JSONObject jsonObject = new JSONObject(strResult);
            // Any code other than "200" skips parsing; the labels then show the current field
            // values and 0 achieved days.
            if (jsonObject.getString("code").equals("200")) {
                int_total_steps = 0;
                float_totalkm = 0;
                int_goal_achieve = Utils.getGoalStep(getContext());

                String strCompany = jsonObject.getString("data");
                JSONArray arrayCompany = new JSONArray(strCompany);

                for (int i = 0; i < arrayCompany.length(); i++) {
                    JSONObject jobCompanyData = arrayCompany.getJSONObject(i);

                    String str_date = jobCompanyData.getString("date");
                    String str_step = jobCompanyData.getString("step");
                    String str_km = jobCompanyData.getString("km");

                    // 資料篩選
                    int iStep = Integer.parseInt(str_step);
                    int iKm = Integer.parseInt(str_km);

                    if (iStep >= int_goal_achieve) {
                        iAchieveDay++;
                    }
                    if (iStep > int_total_steps) {
                        int_total_steps = iStep;
                    }
                    float_totalkm += iKm;
                }
            }
        } catch (Exception e) {
            Utils.myDebug("FragmentUserInfo.java taskFinish err=" + e.toString());
        }

        tv_userinfo_totalsteps.setText(int_total_steps + "");
        tv_userinfo_totalkm.setText(float_totalkm <= 0 ? "0" : String.format("%.2f", float_totalkm));
        Log.d("more", "FragmentUserinfo, getExerciseByUser_taskFinish_old" + "iAchieveDay: " + iAchieveDay);
        tv_userinfo_goal_achieve.setText(iAchieveDay + "");
    }

    @Override
    public void getExerciseByUser_taskFinish(String strResult) {
        Log.d("more", "FragmentUserinfo, getExerciseByUser_taskFinish");
        Utils.myDebug("getHeartrateByUser_taskFinish() 1 result=" + strResult);

        int iAchieveDay = 0;
        // 解析資料
        try {
            JSONObject jsonObject = new JSONObject(strResult);
            // A non-200 reply leaves both the shared list and the fields as they were.
            if (jsonObject.getString("code").equals("200")) {
                Log.d("more", "FragmentUserinfo, getExerciseByUser_taskFinish, 開始處理從伺服器正常返回的資料");
                int_total_steps = 0;
                float_totalkm = 0;
                // The goal is read again on every reply, so a changed goal affects the
                // achieved-day count.
                int_goal_achieve = Utils.getGoalStep(getContext());
                Log.d("more", "FragmentUserinfo, getExerciseByUser_taskFinish, int_goal_achieve: " + int_goal_achieve);

                // get arrayCompany.
                String strCompany = jsonObject.getString("data");
                // getString returns the JSON text of the "data" value, which is then parsed again
                // as an array.
                JSONArray arrayCompany = new JSONArray(strCompany);

                // Clean object.
                DeviceHelper.dataExerciseServer.clear();

                // Analysis and add item to list.
                for (int i = 0; i < arrayCompany.length(); i++) {
                    JSONObject jobCompanyData = arrayCompany.getJSONObject(i);

                    String str_date = jobCompanyData.getString("date");
                    String str_step = jobCompanyData.getString("step");
                    String str_km = jobCompanyData.getString("km");
                    String str_kcal = jobCompanyData.getString("kcal");
                    String str_time = jobCompanyData.getString("time");
                    String str_interval = jobCompanyData.getString("interval");
                    String str_range = jobCompanyData.getString("range");

                    // The range text is not passed to the constructor; its entries are added one
                    // by one below.
                    DataExercise dataExerciseList = new DataExercise(str_date, str_step, str_km, str_kcal, str_time, str_interval);
                    // 資料篩選
                    int iStep = Integer.parseInt(str_step);
                    Log.d("more", "FragmentUserinfo, getExerciseByUser_taskFinish, iStep: " + iStep);
                    float fKm = Float.parseFloat(str_km);

                    // Worked case: with a goal of 8000 and rows of 8000 and 7999 steps, only the
                    // first row counts, because the test is greater-or-equal.
                    if (iStep >= int_goal_achieve) {
                        iAchieveDay++;
                    }
                    if (iStep > int_total_steps) {
                        int_total_steps = iStep;
                    }
                    float_totalkm += fKm;

                    // get arrayRange.
                    JSONArray arrayRange = new JSONArray(str_range);
                    // Analysis and add item to list.
                    for (int j = 0; j < arrayRange.length(); j++) {
                        JSONObject jobRangeData = arrayRange.getJSONObject(j);

                        String str_rangeNumber = jobRangeData.getString("rangeNumber");
                        String str_rangeName = jobRangeData.getString("rangeName");
                        String str_total = jobRangeData.getString("total");
                        String str_percent = jobRangeData.getString("percent");

                        DataExercise.Range range = new DataExercise.Range(str_rangeNumber, str_rangeName, str_total, str_percent);
                        dataExerciseList.rangeAdd(range);
                    }

                    // Add data to dataExerciseServer.
                    DeviceHelper.dataExerciseServer.add(dataExerciseList);
                }
            }
        } catch (Exception e) {
            Log.e("getExerciseByUser", "err=" + e.toString());
        }

        // Runs after both success and failure, so the labels always reflect the current field
        // values.
        tv_userinfo_totalsteps.setText(int_total_steps + "");
        tv_userinfo_totalkm.setText(float_totalkm <= 0 ? "0" : String.format("%.2f", float_totalkm));
        Log.d("more", "FragmentUserinfo, getExerciseByUser_taskFinish" + "iAchieveDay: " + iAchieveDay);
        tv_userinfo_goal_achieve.setText(iAchieveDay + "");
    }


    /**
     * Recomputes the figures from the shared list without parsing the server reply. An empty list
     * shows 0, "0" and 0 and starts a fetch, whose reply later replaces the labels. It is called
     * from onCreateView, onResume and the updateTargetDays message.
     */
    public void showStepInfo() {
        Log.d("more", "FragmentUserinfo, showStepInfo");
        iAchieveDay = 0;
        int_total_steps = 0;
        float_totalkm = 0;
        int_goal_achieve = Utils.getGoalStep(getContext());

        try {
            Date lastDate = new Date();
            // The fetch is asynchronous, so this loop still uses the list as it was before the
            // request.
            if (!dateExist(lastDate)) {
                getUserTotalStepInfoFromServer();
            }
            for (int i = 0; i < DeviceHelper.dataExerciseServer.size(); i++) {
                // Steps and distance are stored as strings; a non-numeric value throws, the catch
                // logs it, and the labels keep the partial figures.
                int iStep = Integer.parseInt(DeviceHelper.dataExerciseServer.get(i).get_step());
                float fKm = Float.parseFloat(DeviceHelper.dataExerciseServer.get(i).get_km());

                if (iStep >= int_goal_achieve) {
                    iAchieveDay++;
                }
                if (iStep > int_total_steps) {
                    int_total_steps = iStep;
                }
                float_totalkm += fKm;
            }
        } catch (Exception e) {
            Log.e("getExerciseByUser", "err=" + e.toString());
        }

        tv_userinfo_totalsteps.setText(int_total_steps + "");
        tv_userinfo_totalkm.setText(float_totalkm <= 0 ? "0" : String.format("%.2f", float_totalkm));
        Log.d("more", "FragmentUserinfo, showStepInfo" + "iAchieveDay: " + iAchieveDay);
        tv_userinfo_goal_achieve.setText(iAchieveDay + "");
    }

    /**
     * Scans the shared list in order and returns true at the first entry whose date string is
     * contained in the formatted form of the given date; an empty list returns false.
     */
    private boolean dateExist(Date date) {
        for (int i = 0; i < DeviceHelper.dataExerciseServer.size(); i++) {
            if (Utils.getSimpleDateString(date).contains(DeviceHelper.dataExerciseServer.get(i).get_date())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the main thread, and only between onResume and onPause while registered; messages
     * not named in the cases are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fragmentUserinfoEventBus(String message) {
        switch (message) {
            case "getUserIdSuccessfully":
                Log.d("more", "FragmentUserinfo, " + message);
                // Answer to the "getUserId" request posted by the group button listener.
                startActivity(new Intent(getContext(), GroupActivity.class));
                break;
            case "updateFacebookProfilePicture":
                Log.d("more", "FragmentUserinfo, " + message);
                // Same display path as onCreateView: hides the gender button and loads the stored
                // URL into the circular image view.
                btn_userinfo_gender.setVisibility(View.GONE);
                Glide.with(getContext())
                        .load(mSharedPreferences.getString("UserFacebookProfilePictureUrl", null))
                        .into(profilePictureCircleImageView);
                break;
            // Recomputes the figures so that a changed goal alters the achieved-day count.
            case "updateTargetDays":
                Log.d("more", "FragmentUserinfo, " + message);
                showStepInfo();
                break;
            case "blockGroupButtonClick":
                Log.d("more2", "FragmentUserinfo, " + message + ", 屏蔽群組按鈕2秒!!!!!!");
                // Disables the group button for 2000 ms; if several messages arrive, each posts
                // its own Runnable, and the first to run enables the button again.
                linear_layout_userinfo_group.setClickable(false);
                linear_layout_userinfo_group.setEnabled(false);

                linear_layout_userinfo_group.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        linear_layout_userinfo_group.setClickable(true);
                        linear_layout_userinfo_group.setEnabled(true);
                    }
                }, 2000);
                break;
        }
    }
}
