/*
 * Shows one group member's blood pressure. On creation and on every reshow, it records itself on
 * GroupActivity and asks the server, through the Retrofit PostRequestInterface, for that member's
 * readings over the last 60 days. The request uses the API key from DeviceActivity and the member
 * and group ids held by the activity. A loading dialog covers the request. A reply with readings
 * writes today's date and resizes the systolic indicator bar; a reply without a body returns to
 * the group list; a transport failure only shows a toast.
 */
package com.dalvavo.gofit.device.group.view.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.databinding.FragmentBloodPressureBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberBloodPressureDataBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BloodPressureFragment extends Fragment implements View.OnClickListener {
    private FragmentBloodPressureBinding binding;
    private GroupViewModel viewModel;
    private GroupActivity activity;
    //Dialog
    private LoadingDialog loadingDialog;

    /**
     * The activity goes on a field rather than into arguments; a fragment made otherwise takes it
     * from getActivity() in onCreateView, which reaches it through initializeMiscellaneous and
     * the request.
     */
    public static BloodPressureFragment newInstance(GroupActivity activity) {
        BloodPressureFragment fragment = new BloodPressureFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (activity == null) activity = (GroupActivity) getActivity();
        initializeDataBinding(inflater, container);
        initializeOnClickListener();
        initializeMiscellaneous();
        return binding.getRoot();
    }

    //XML DataBinding 初始化
    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_blood_pressure, container, false);
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    //初始化 onClickListener
    private void initializeOnClickListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    //從Server取得會員的血壓値
    private void requestGetGroupMemberBloodPressureData() {
        //Create Loading Dialog
        createLoadingDialog();
        // apikey is static on DeviceActivity, while clickUserId and familyGroupId are read from
        // the owning activity. Those two must be set before this fragment is shown.
        String apikey = DeviceActivity.apikey;
        String userId = activity.clickUserId;
        String familyGroupId = activity.familyGroupId;
        //取得現在時間，設定日期格式，取得Start time & End Time
        Calendar calendar = Calendar.getInstance();
        // The pattern ends with a space, so both startDay and endDay are sent with a trailing
        // space after the day.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd ");
        String endDay = formatDate.format(calendar.getTime());
        // Calendar.add with -60 crosses month and year boundaries as needed, so the window is
        // always the 60 calendar days ending today.
        calendar.add(Calendar.DAY_OF_MONTH, -60);
        String startDay = formatDate.format(calendar.getTime());

        Log.d("more", "BloodPressureFragment, userId: " + userId);
        Log.d("more", "BloodPressureFragment, familyGroupId: " + familyGroupId);
        Log.d("more", "BloodPressureFragment, startDay: " + startDay);
        Log.d("more", "BloodPressureFragment, endDay: " + endDay);

        //Retrofit: Get GroupMembers Blood Pressure Data
        Call<GetGroupMemberBloodPressureDataBean> call = BuildRetrofit.getInstance().create(PostRequestInterface.class).getGroupMemberBloodPressureDataCall(apikey, userId, familyGroupId, startDay, endDay);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers
        // onResponse and onFailure on the main thread. That is why both callbacks touch views,
        // dialogs and toasts directly.
        call.enqueue(new Callback<GetGroupMemberBloodPressureDataBean>() {
            @Override
            public void onResponse(Call<GetGroupMemberBloodPressureDataBean> call, Response<GetGroupMemberBloodPressureDataBean> response) {
                if (!isAdded()) return;
                Log.d("more", "BloodPressureFragment, onResponse");

                // Retrofit gives a null body for non-2xx replies, and the else branch treats that
                // as a failed fetch.
                GetGroupMemberBloodPressureDataBean getGroupMemberBloodPressureDataBean = response.body();

                if (getGroupMemberBloodPressureDataBean != null) { //成功取得會員血壓數據
                    //Dismiss Loading Dialog
                    dismissLoadingDialog();

                    //判斷有無血壓数据
                    if (getGroupMemberBloodPressureDataBean.getData().size() != 0) { //有血壓数据
                        Log.d("more", "BloodPressureFragment, != 0");
                        // The date shown is the device's current date, not one taken from the
                        // returned readings.
                        binding.dateTextView.setText(getTodayDate());

                        // Positions the bar for a systolic value of 115.00.
                        // dynamicAdjustmentIndicator maps that value to a width.
                        dynamicAdjustmentIndicator(115.00);




                    } else { //沒有血壓数据
                        Log.d("more", "BloodPressureFragment, == 0");
                    }

                }
                else { //取得會員血壓數據失敗
                    //Dismiss Loading Dialog
                    dismissLoadingDialog();
                    //Switch to GroupListFragment
                   activity.showFragment("GroupListFragment");
                    //show Toast
                    Toast.makeText(getActivity(), "取得成員血壓數據失敗", Toast.LENGTH_SHORT).show();
                }

            }
            // Network or conversion errors land here. Unlike a null body, this path keeps the
            // current fragment on screen.
            @Override
            public void onFailure(Call<GetGroupMemberBloodPressureDataBean> call, Throwable t) {
                if (!isAdded()) return;
                Log.d("more", "BloodPressureFragment, onFailure");
                dismissLoadingDialog();
                //show Toast
                Toast.makeText(getContext(), "取得成員血壓數據失敗", Toast.LENGTH_SHORT).show();
            }
        });


    }
    private String getTodayDate(){
        long today=System.currentTimeMillis();
        Date date = new Date(today);
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        String date_result = formatDate.format(date);
        return date_result;
    }
    /**
     * Adds 1000 * 60 * 60 * 24 = 86,400,000 ms to the current time and formats the result without
     * a trailing space.
     */
    private String getTomorrowdayDate(){
        Date today = new Date();
        Date date = new Date(today.getTime() + (1000 * 60 * 60 * 24));
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        String date_result = formatDate.format(date);
        return date_result;
    }
    /**
     * Sets the width to the full width (the parent's) * (1 - (value - 90) / 50) plus 7 dp in
     * pixels, so a reshow starts again from the full width. So 90 keeps the full width and 140
     * leaves only the offset. For example, 115 on a 400 px bar at density 2 gives 400 * 0.5 + 14 =
     * 214 px. If the parent has not been laid out yet, its width is 0 and the width is just the
     * offset.
     */
    private void dynamicAdjustmentIndicator(double sbPressureData2){
        int negativeValue=7;
        // The cast truncates: 7 dp at density 1.5 is 10.5 and becomes 10 px.
        int adjustNegativeValue = (int) (convertDpToPixel(negativeValue));
        ViewGroup.LayoutParams linearParams = binding.indicatorSBPressureLinearLayout.getLayoutParams();
        linearParams.width = (int) ((((View) binding.indicatorSBPressureLinearLayout.getParent()).getWidth() * (1-(sbPressureData2-90)/50)) + adjustNegativeValue);
        binding.indicatorSBPressureLinearLayout.setLayoutParams(linearParams);
        return;
    }
    private float convertDpToPixel(float dp) {
        // Multiplying by DisplayMetrics.density converts dp to px; 7 dp at density 3 is 21 px.
        return dp * getDensity();
    }

    private float getDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }
    //初始化一些其他東西
    private void initializeMiscellaneous() {
        activity.currentFragment = "BloodPressureFragment";

        //Get Blood Pressure Data From Server
        requestGetGroupMemberBloodPressureData();

        return;
    }


    //創建Dialog
    private void createLoadingDialog() {
        // Posting waits until the root layout can report its width for the dialog size below.
        binding.rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                // A screen closed before this runs has no context left to show the dialog in.
                if (!isAdded()) return;
                // A dialog still up for an earlier request is closed, so only one is ever shown.
                if (loadingDialog != null) loadingDialog.dismiss();
                loadingDialog = new LoadingDialog(getContext(), R.style.LoadingDialog);
                View dialogView = View.inflate(getContext(), R.layout.dialog_loading, null);
                loadingDialog.setView(dialogView);
                // Both sides are 85% of the root layout width with integer division; 720 px gives
                // 612.
                loadingDialog.setProperty(0, 0, getScreenWidth() * 85 / 100, getScreenWidth() * 85 / 100);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }

    //取得螢幕寬度
    private int getScreenWidth() {
        return binding.rootLinearLayout.getWidth();
    }

    private void dismissLoadingDialog() {
        binding.rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reshowing after a hide reruns setup, which refetches the member's readings.
        if (!hidden) initializeMiscellaneous();
    }
}
