/*
 * Shows one group member's sleep summary for yesterday. Each time the screen is created or shown
 * again, it marks itself as the host activity's current screen. It then sends a Retrofit request
 * for that one date, using the API key and member and group ids held in static fields. The first
 * record of the reply fills the date, total, deep and light sleep, and start and end time views.
 * An empty reply fills zeros, and a missing body sends the user back to the group list. A loading
 * dialog is opened and closed through posts to the root layout, so it stays in step with the
 * request.
 */
package com.dalvavo.gofit.device.group.view.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.databinding.FragmentSleepBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberSleepDataBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SleepFragment extends Fragment implements View.OnClickListener {

    //============================================// Common //============================================//
    private GroupActivity activity;
    /**
     * Inflated in onCreateView; every view the reply fills, and the root layout the dialog
     * runnables are posted to, are reached through it.
     */
    private FragmentSleepBinding binding;
    private GroupViewModel viewModel;

    /**
     * The one dialog for this screen: each request replaces it, and dismissLoadingDialog closes
     * whichever one is current.
     */
    private LoadingDialog loadingDialog;

    /**
     * The host activity is stored straight into a field and not in arguments. A fragment rebuilt
     * by the system from saved state takes it from getActivity() in onCreateView.
     */
    public static SleepFragment newInstance(GroupActivity activity) {
        SleepFragment fragment = new SleepFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be a GroupActivity, whose currentFragment field and
        // showFragment method are used later.
        if (activity == null) activity = (GroupActivity) getActivity();
        // Binding must exist before initializeMiscellaneous runs, because the request it starts
        // posts the dialog to binding.rootLinearLayout.
        initializeDataBinding(inflater, container);
        initializeOnClickListener();
        initializeMiscellaneous();
        return binding.getRoot();
    }

    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sleep, container, false);
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * The member and group are whatever GroupActivity's static fields hold at call time, so the
     * screen shows the member last stored there.
     */
    private void requestGetGroupMemberSleepData() {
        createLoadingDialog();
        String apikey = DeviceActivity.apikey;
        String userId = GroupActivity.clickUserId;
        String familyId = GroupActivity.familyGroupId;
        String date = getYesterdayDate();
        Log.d("more", "SleepFragment, todatData: " + date);

        // Start and end date are both yesterday
        Call<GetGroupMemberSleepDataBean> call = BuildRetrofit.getInstance().
                create(PostRequestInterface.class).getGroupMemberSleepDataCall(apikey, userId, familyId, date, date);
        call.enqueue(new Callback<GetGroupMemberSleepDataBean>() {
            @Override
            public void onResponse(Call<GetGroupMemberSleepDataBean> call, Response<GetGroupMemberSleepDataBean> response) {
                // The reply can arrive after the fragment has left its activity, when
                // getActivity() and the toast context would be gone.
                if (!isAdded()) return;
                Log.d("more", "SleepFragment, onResponse");
                GetGroupMemberSleepDataBean getGroupMemberSleepDataBean = response.body();
                // Retrofit gives a body only for a successful HTTP status, so an error status also
                // lands in the else branch below.
                if (getGroupMemberSleepDataBean != null) {
                    dismissLoadingDialog();
                    // Only the first record is shown; any further records in the list are ignored.
                    if (getGroupMemberSleepDataBean.getData().size() != 0) {
                        binding.dateTextView.setText(getGroupMemberSleepDataBean.getData().get(0).getDate());

                        // These stay 0 when parsing fails, so a bad timestamp shows 0 hours 0
                        // minutes rather than stopping the rest.
                        long minutes = 0;
                        int newHours = 0;
                        int newMinutes = 0;
                        try {
                            minutes = getTimeDifferenceBetweenTwo(getGroupMemberSleepDataBean.getData().get(0).getSleepTime(), getGroupMemberSleepDataBean.getData().get(0).getWakeTime());
                            Log.d("more", "SleepFragment, minutes: " + minutes);
                            // Example: 454 minutes gives 454 / 60 = 7 hours and 454 % 60 = 34
                            // minutes.
                            newHours = (int) (minutes / 60);
                            newMinutes = (int) (minutes % 60);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.d("more", "SleepFragment, newHours: " + newHours);
                        Log.d("more", "SleepFragment, newMinutes: " + newMinutes);
                        binding.hourCountTextView.setText(String.valueOf(newHours));
                        binding.minuteCountTextView.setText(String.valueOf(newMinutes));

                        // Deep sleep arrives as a string of whole minutes: "135" shows as 2 hours
                        // and 15 minutes.
                        int deepHours = Integer.parseInt(getGroupMemberSleepDataBean.getData().get(0).getSleepDeepTime()) / 60;
                        int deepMinutes = Integer.parseInt(getGroupMemberSleepDataBean.getData().get(0).getSleepDeepTime()) % 60;
                        binding.deepHourTextView.setText(String.valueOf(deepHours));
                        binding.deepMinutesTextView.setText(String.valueOf(deepMinutes));

                        int lightHours = Integer.parseInt(getGroupMemberSleepDataBean.getData().get(0).getSleepLightTime()) / 60;
                        int lightMinutes = Integer.parseInt(getGroupMemberSleepDataBean.getData().get(0).getSleepLightTime()) % 60;
                        binding.lightHourTextView.setText(String.valueOf(lightHours));
                        binding.lightMinutesTextView.setText(String.valueOf(lightMinutes));

                        // Both branches fill the sober fields with "00"; no value from the reply
                        // is used for them.
                        binding.soberHourTextView.setText("00");
                        binding.soberMinutesTextView.setText("00");

                        // Time part (HH:mm:ss) of "yyyy-MM-dd HH:mm:ss"
                        String sleepTime = String.valueOf(getGroupMemberSleepDataBean.getData().get(0).getSleepTime().subSequence(11, 19));
                        String wakeTime = String.valueOf(getGroupMemberSleepDataBean.getData().get(0).getWakeTime().subSequence(11, 19));
                        binding.startTimeTextView.setText(sleepTime);
                        binding.endTimeTextView.setText(wakeTime);

                    } else {
                        // With no record, yesterday's date and zero values are shown and the times
                        // are blanked, so nothing from an earlier reply stays on screen.
                        binding.dateTextView.setText(getYesterdayDate());

                        binding.hourCountTextView.setText("0");
                        binding.minuteCountTextView.setText("0");

                        binding.deepHourTextView.setText("00");
                        binding.deepMinutesTextView.setText("00");

                        binding.lightHourTextView.setText("00");
                        binding.lightMinutesTextView.setText("00");

                        binding.soberHourTextView.setText("00");
                        binding.soberMinutesTextView.setText("00");

                        binding.startTimeTextView.setText("");
                        binding.endTimeTextView.setText("");
                    }
                } else {
                    dismissLoadingDialog();
                    // A missing body leaves this screen for the group list before the toast; a
                    // network failure in onFailure stays here instead.
                    activity.showFragment("GroupListFragment");
                    Toast.makeText(getActivity(), "取得成員睡眠數據失敗", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetGroupMemberSleepDataBean> call, Throwable t) {
                // Called on network or conversion errors; unlike the missing-body case, the user
                // stays on this screen.
                if (!isAdded()) return;
                Log.d("more", "CreateGroupFragment, onFailure");
                dismissLoadingDialog();
                Toast.makeText(getContext(), "取得成員睡眠數據失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns whole minutes from time1 to time2, both in "yyyy-MM-dd HH:mm:ss" in the default time
     * zone. Example: 23:10:30 to 06:45:00 the next day is 27,270 seconds, which gives 454 minutes.
     * A wake time before the sleep time gives a negative count.
     */
    private long getTimeDifferenceBetweenTwo(String time1, String time2) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = formatter.parse(time1);
        Date d2 = formatter.parse(time2);
        Long ut1 = d1.getTime();
        Log.d("more", "SleepFragment, ut1: " + ut1);

        Long ut2 = d2.getTime();
        Log.d("more", "SleepFragment, ut2: " + ut2);

        Long ut4 = ut2 - ut1;
        // Integer division drops leftover milliseconds and then leftover seconds, so 27,270 s
        // becomes 454 minutes and the 30 s are lost.
        Long ut5 = ut4 / 1000;
        Long ut6 = ut5 / 60;

        return ut6.longValue();
    }

    /**
     * Subtracts one fixed day from the current time and formats the result as "yyyy-MM-dd" in the
     * default time zone. This date is both the request range and the label shown for an empty
     * reply.
     */
    private String getYesterdayDate() {
        long todayMilis = new Date().getTime();
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in int arithmetic before widening.
        long yesterdayMilis = 1000 * 60 * 60 * 24;
        long beginMilis = todayMilis - yesterdayMilis;
        Date beginDate = new Date(beginMilis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(beginDate);
        return dateStr;
    }

    /**
     * Screens switched by hide and show don't pass through onCreateView again, so showing this one
     * refetches here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initializeMiscellaneous();
        }
    }

    private void initializeOnClickListener() {
    }

    /**
     * Runs on creation and on every unhide, so each visit re-marks the current screen and sends a
     * fresh request.
     */
    private void initializeMiscellaneous() {
        activity.currentFragment = "SleepFragment";
        requestGetGroupMemberSleepData();
    }

    //============================================// Loading Dialog //============================================//
    private void createLoadingDialog() {
        // Posting runs the dialog on the UI thread through the root view's queue. Dismiss is
        // posted to the same queue, so it runs after this has shown the dialog.
        binding.rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                // A screen closed before this runs has no context left to show the dialog in.
                if (!isAdded()) return;
                // A dialog still up for an earlier request is closed, so only one is ever shown.
                if (loadingDialog != null) loadingDialog.dismiss();
                loadingDialog = new LoadingDialog(getContext(), R.style.LoadingDialog);
                View inflate = View.inflate(getContext(), R.layout.dialog_loading, null);
                loadingDialog.setView(inflate);
                // Sized as a square at 85% of the root layout's width when this runs: 1080 px
                // gives 918 × 918. A layout not yet measured gives 0.
                loadingDialog.setProperty(0, 0, getScreenWidth() * 85 / 100, getScreenWidth() * 85 / 100);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }

    private int getScreenWidth() {
        return binding.rootLinearLayout.getWidth();
    }

    /**
     * Posted rather than done at once, so it queues behind any pending create and closes the
     * dialog that create made.
     */
    private void dismissLoadingDialog() {
        binding.rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }
}
