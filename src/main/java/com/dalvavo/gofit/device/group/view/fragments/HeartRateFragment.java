/*
 * Shows today's heart-rate reading for the group member last clicked in GroupActivity and sizes an
 * indicator bar from that reading. On view creation the indicator's laid-out width is captured as
 * its default. Every time the view is created or the fragment is shown again, the indicator is
 * reset to that width and a Retrofit request asks for today's data. The first entry of a response
 * fills the date and count and drives dynamicAdjustmentIndicator; an empty list shows today's date
 * with a blank count, and a null body or a network failure shows a toast. A loading dialog covers
 * each request and is created and dismissed through runnables posted to the root layout.
 */
package com.dalvavo.gofit.device.group.view.fragments;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.databinding.FragmentHeartRateBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberHeartRateDataBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HeartRateFragment extends Fragment implements View.OnClickListener {

    private GroupActivity activity;
    private FragmentHeartRateBinding binding;
    private GroupViewModel viewModel;
    // Loading dialog
    private LoadingDialog loadingDialog;
    /**
     * Holds the indicator's laid-out width, captured once by initializeIndicatorLinearLayout; it
     * stays 0 until that posted runnable runs.
     */
    private int defaultIndicatorLinearLayoutWidth;

    public static HeartRateFragment newInstance(GroupActivity activity) {
        HeartRateFragment newFragment = new HeartRateFragment();
        newFragment.activity = activity;
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) activity = (GroupActivity) getActivity();
        initializeDataBinding(inflater, container);
        initializeOnClickListener();
        // The capture runnable is posted before the reset runnable in initializeMiscellaneous, and
        // runnables posted to a view run in order, so the reset already sees the captured width.
        initializeIndicatorLinearLayout();
        initializeMiscellaneous();
        return binding.getRoot();
    }

    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_heart_rate, container, false);
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    private void initializeOnClickListener() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }

    }

    // 需另外寫一個名為onHiddenChanged()的方法來接收fragment的隱藏或顯示事件
    // hidden == true時為隱藏，hidden == false時為顯示
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            initializeMiscellaneous();
        }

    }

    private void initializeMiscellaneous() {
        activity.currentFragment = "HeartRateFragment";
        // 把layout的width重設為預設值
        binding.indicatorLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = binding.indicatorLinearLayout.getLayoutParams();
                layoutParams.width = defaultIndicatorLinearLayoutWidth;
                binding.indicatorLinearLayout.setLayoutParams(layoutParams);
            }
        });
        requestGetGroupMemberHeartRateData();
    }

    /**
     * 1.取得成員心率數據
     */

    private void requestGetGroupMemberHeartRateData() {

        // The dialog is created in a posted runnable, so the callbacks post its dismissal too,
        // which then runs after the dialog has been created.
        createLoadingDialog();
        // The parameters are read from static fields of DeviceActivity and GroupActivity at the
        // moment the request is built.
        final String apikey = DeviceActivity.apikey;
        final String familyMemberId = GroupActivity.clickUserId;
        final String familyGroupId = GroupActivity.familyGroupId;
        Log.d("more", "HeartRateFragment, getTodayFirstTimeDate(): " + getTodayFirstTimeDate());
        Log.d("more", "HeartRateFragment, getTodayEndTimeDate(): " + getTodayEndTimeDate());
        // The time window is today in yyyy-MM-dd form, followed by 00:00:01 for the start and
        // 24:00:00 for the end, both taken from the device clock in the default time zone.
        BuildRetrofit.getInstance().create(PostRequestInterface.class).getGroupMemberHeartRateDataCall(
                apikey, familyMemberId, familyGroupId, getTodayFirstTimeDate(), getTodayEndTimeDate()).enqueue(new Callback<GetGroupMemberHeartRateDataBean>() {
            @Override
            public void onResponse(Call<GetGroupMemberHeartRateDataBean> call, Response<GetGroupMemberHeartRateDataBean> response) {
                // Once the fragment is detached its context is gone, so late callbacks return
                // without touching views or showing toasts.
                if (!isAdded()) return;

                Log.d("more", "HeartRateFragment, onResponse");
                final GetGroupMemberHeartRateDataBean bean = response.body();
                // Retrofit gives a null body for non-2xx responses, and that case takes the
                // failure branch below.
                if (bean != null) {
                    dismissLoadingDialog();
                    if (bean.getData().size() != 0) {
                        Log.d("more", "HeartRateFragment, 0");
                        // Only the first entry is used; its rate count string is shown as is and
                        // parsed as a double to size the indicator, so a non-numeric count throws
                        // here.
                        binding.dateTextView.setText(bean.getData().get(0).getDate());
                        binding.rateCountTextView.setText(bean.getData().get(0).getRateCount());
                        dynamicAdjustmentIndicator(Double.parseDouble(bean.getData().get(0).getRateCount()));
                    } else {
                        Log.d("more", "HeartRateFragment, 1");
                        // With no readings today, the date shows today, the count is blank, and
                        // the indicator keeps the default width from the earlier reset.
                        binding.dateTextView.setText(getTodayDate());
                        binding.rateCountTextView.setText("");
                    }
                } else {
                    Log.d("more", "HeartRateFragment, 2");
                    dismissLoadingDialog();
                    Toast.makeText(getActivity(), "取得成員心率數據失敗", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<GetGroupMemberHeartRateDataBean> call, Throwable t) {
                if (!isAdded()) return;
                // Error
                Log.d("more", "CreateGroupFragment, onFailure");
                dismissLoadingDialog();
                Toast.makeText(HeartRateFragment.this.getContext(), "取得成員心率數據失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String getTodayDate() {

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        return date;
    }

    private String getTodayFirstTimeDate() {

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(System.currentTimeMillis())) + " 00:00:01";
        return date;
    }

    /**
     * The end bound is 24:00:00 appended as plain text to today's date; the string is sent as is
     * and is not parsed here.
     */
    private String getTodayEndTimeDate() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(System.currentTimeMillis())) + " 24:00:00";
        return date;
    }


    // 動態調整LinearLayout的長度
    private void dynamicAdjustmentIndicator(double rateCount) {

        // Above 110 the bar is 80% of the default width, shrinking linearly to nothing at 186,
        // plus 7 dp. For a 1000 px default at density 2, a rate of 148 gives range 38 and scale
        // 0.5, so 800 * 0.5 + 14 = 414 px.
        if (rateCount > 110) {
            int margin7Dp = (int) convertDpToPixel(7);
            // getWidth is the current width, which is the default because the reset posted earlier
            // has already run; at 186 bpm and above the result is just the 7 dp margin.
            double originalWidth = binding.indicatorLinearLayout.getWidth() * 0.8;
            double range = rateCount - 110;
            double scale = Math.min(range / 76.0, 1.0);
            double currentWidth = originalWidth * (1.0 - scale);
            // 最後寬度
            currentWidth = currentWidth + margin7Dp;

            ViewGroup.LayoutParams layoutParams = binding.indicatorLinearLayout.getLayoutParams();
            // The cast truncates toward zero, dropping any fraction of a pixel.
            layoutParams.width = (int) currentWidth;
            binding.indicatorLinearLayout.setLayoutParams(layoutParams);
        } else {
            // At 110 or below, 80% of the width is fixed and the other 20% shrinks linearly as the
            // rate rises. With a 1000 px default, a rate of 55 gives scale 0.5, so 800 + 100 = 900
            // px; a rate of 0 gives the full 1000 px and 110 gives 800 px.
            double fixedWidth = binding.indicatorLinearLayout.getWidth() * 0.8;
            double variableWidth = binding.indicatorLinearLayout.getWidth() * 0.2;
            double range = rateCount - 0;
            double scale = range / 110.0;
            double currentWidth = variableWidth * (1.0 - scale);
            currentWidth = currentWidth + fixedWidth;

            ViewGroup.LayoutParams layoutParams = binding.indicatorLinearLayout.getLayoutParams();
            layoutParams.width = (int) currentWidth;
            binding.indicatorLinearLayout.setLayoutParams(layoutParams);
        }

    }

    private void initializeIndicatorLinearLayout() {
        binding.indicatorLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                // getWidth only holds a real value after layout, which is why the read is posted
                // rather than done directly in onCreateView.
                defaultIndicatorLinearLayoutWidth = binding.indicatorLinearLayout.getWidth();
            }
        });
    }

    private float convertDpToPixel(float dp) {
        // For example, 7 dp at a density of 2.0 becomes 14 px.
        return dp * getDensity();
    }

    private float getDensity() {
        Context context = getContext();
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        return density;
    }

    // 建立loading dialog
    private void createLoadingDialog() {
        binding.rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                // A screen closed before this runs has no context left to show the dialog in.
                if (!isAdded()) return;
                // A dialog still up for an earlier request is closed, so only one is ever shown.
                if (loadingDialog != null) loadingDialog.dismiss();
                loadingDialog = new LoadingDialog(HeartRateFragment.this.getContext(), R.style.LoadingDialog);
                View view = View.inflate(HeartRateFragment.this.getContext(), R.layout.dialog_loading, null);
                loadingDialog.setView(view);
                // The dialog is square at 85% of the root layout's width; with a 1080 px root that
                // is 1080 * 85 / 100 = 918 px, using integer division after the multiply.
                loadingDialog.setProperty(0, 0, (getScreenWidth() * 85 / 100), (getScreenWidth() * 85 / 100));
                loadingDialog.setCanceledOnTouchOutside(false);
                // Neither a touch outside nor the back key can cancel the dialog, so only
                // dismissLoadingDialog closes it.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }

    private int getScreenWidth() {
        // This is the root layout's measured width, not the display's, and it is 0 before layout.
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

}
