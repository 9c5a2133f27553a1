/*
 * Shows the members of a group ranked by step count for a day, week or month range, picked with
 * three tabs. A tab click restyles all three tabs and sends an asynchronous Retrofit request with
 * the user id, the family id and the range string. A successful reply's list is sorted by rank and
 * handed to a new RecyclerView adapter. A loading dialog is posted onto the root layout before
 * each request and dismissed through the same layout when the reply or failure arrives. Creating
 * the view, and each time the fragment is shown again, marks it as the activity's current fragment
 * and reloads the day range.
 */
package com.dalvavo.gofit.device.group.view.fragments;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.databinding.FragmentNumberOfStepsRankBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.GetNnumberOfStepsRankBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.view.adapters.NumberOfStepsRankRecyclerViewAdapter;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NumberOfStepsRankFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity whose currentFragment field is written; filled from getActivity() in
     * initializeMiscellaneous when newInstance did not set it.
     */
    private GroupActivity activity;

    private FragmentNumberOfStepsRankBinding binding;
    private GroupViewModel viewModel;
    private NumberOfStepsRankRecyclerViewAdapter adapter;

    private LoadingDialog loadingDialog;

    /**
     * Sent as the last argument of the rank request, one value per tab.
     */
    private final String DAY_RANGE = "day";
    private final String WEEK_RANGE = "week";
    private final String MONTH_RANGE = "month";

    /**
     * Rows from the latest successful reply, sorted in place by rank and passed straight to the
     * adapter built in initializeRecyclerView.
     */
    private List<GetNnumberOfStepsRankBean.DataBean> beanList;


    /**
     * The host activity is stored straight on the instance rather than in arguments.
     * initializeMiscellaneous writes to it, falling back to the host activity when it is not set.
     */
    public static NumberOfStepsRankFragment newInstance(GroupActivity activity) {
        NumberOfStepsRankFragment fragment = new NumberOfStepsRankFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The binding must exist first, because the listeners and the first request both touch its
        // views.
        initializeDataBinding(inflater, container);
        initializeOnClickListener();
        initializeMiscellaneous();
        return binding.getRoot();
    }

    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_number_of_steps_rank, container, false);
        // The ViewModel is scoped to this fragment, not to the host activity.
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    private void initializeOnClickListener() {

        binding.dayFrameLayout.setOnClickListener(this);
        binding.weekFrameLayout.setOnClickListener(this);
        binding.monthFrameLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each tab id maps to one select method; any other id is ignored.
        switch (v.getId()) {

            case R.id.dayFrameLayout:
                selectDayType();
                break;

            case R.id.weekFrameLayout:
                selectWeekType();
                break;

            case R.id.monthFrameLayout:
                selectMonthType();
                break;
        }
    }

    private void initializeMiscellaneous() {

        if (activity == null)
            activity = (GroupActivity) getActivity();
        activity.currentFragment = "NumberOfStepsRankFragment";
        // Always resets to the day range, so a week or month choice is lost whenever this runs
        // again from onHiddenChanged.
        selectDayType();
    }

    private void requestGetNnumberOfStepsRank(String range) {

        // The dialog is posted before the call is enqueued, and every outcome below posts its
        // dismissal.
        createLoadingDialog();

        // Both ids are read from static fields at call time, so they must already be set by the
        // activities.
        String userId = DeviceActivity.userId;

        String familyGroupId = GroupActivity.familyId;

        Call<GetNnumberOfStepsRankBean> call = BuildRetrofit.getInstance().create(PostRequestInterface.class)
                .getNnumberOfStepsRankCall(DeviceActivity.apikey, userId, familyGroupId, range);
        // enqueue returns at once, and Retrofit on Android delivers these callbacks on the main
        // thread.
        call.enqueue(new Callback<GetNnumberOfStepsRankBean>() {

            @Override
            public void onResponse(Call<GetNnumberOfStepsRankBean> call, Response<GetNnumberOfStepsRankBean> response) {
                // The reply can arrive after the fragment is removed; without this check
                // getContext would be null and the toast or list would target a detached fragment.
                if (!isAdded()) return;

                Log.d("more", "NumberOfStepsRankFragment, onResponse");

                GetNnumberOfStepsRankBean bean = response.body();

                if (bean != null) {


                    // The code is compared as a string; any code other than "200", like a null
                    // body, ends in the same failure toast.
                    if (bean.getCode().equals("200")) {

                        beanList = bean.getData();

                        for (int i = 0; i < beanList.size(); i++) {

                            Log.d("more", "NumberOfStepsRankFragment, requestGetNnumberOfStepsRank, getStepCount: " + beanList.get(i).getStepCount());
                        }

                        if (!beanList.isEmpty())
                            Log.d("more", "NumberOfStepsRankFragment, onResponse, getStepCount2: " + beanList.get(0).getStepCount());

                        // Ascending by rank: for ranks 3 and 1 the comparator returns 2, so rank 1
                        // comes first whatever order the server sent.
                        Collections.sort(beanList, new Comparator<GetNnumberOfStepsRankBean.DataBean>() {

                            @Override
                            public int compare(GetNnumberOfStepsRankBean.DataBean obj1, GetNnumberOfStepsRankBean.DataBean obj2) {

                                return obj1.getRank() - obj2.getRank();
                            }
                        });

                        // A new adapter is built for each reply instead of updating the old one,
                        // so switching tabs replaces the whole list.
                        initializeRecyclerView();

                        dismissLoadingDialog();

                    } else {

                        dismissLoadingDialog();
                        Toast.makeText(getContext(), "讀取步數排名資料失敗", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    dismissLoadingDialog();
                    Toast.makeText(getContext(), "讀取步數排名資料失敗", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<GetNnumberOfStepsRankBean> call, Throwable t) {
                if (!isAdded()) return;

                Log.d("more", "GroupListDetailFragment, onFailure");

                dismissLoadingDialog();
                Toast.makeText(getContext(), "讀取步數排名資料失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initializeRecyclerView() {

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setItemViewCacheSize(-1);
        adapter = new NumberOfStepsRankRecyclerViewAdapter(getContext(), beanList);
        binding.recyclerView.setAdapter(adapter);

    }

    private void createLoadingDialog() {

        // Posting runs the dialog setup from the root view's queue rather than inside
        // onCreateView, giving the layout a chance to be measured before getScreenWidth is read.
        binding.rootLinearLayout.post(new Runnable() {

            @Override
            public void run() {

                // A screen closed before this runs has no context left to show the dialog in.
                if (!isAdded()) return;
                // A dialog still up for an earlier request is closed, so only one is ever shown.
                if (loadingDialog != null) loadingDialog.dismiss();
                loadingDialog = new LoadingDialog(getContext(), R.style.LoadingDialog);
                @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.dialog_loading, null);
                loadingDialog.setView(view);
                // A square dialog at 85% of the root width: a width of 1080 gives 1080 * 85 / 100
                // = 918 per side; multiplying before dividing keeps the integer result exact to
                // the pixel.
                loadingDialog.setProperty(0, 0, getScreenWidth() * 85 / 100, getScreenWidth() * 85 / 100);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }

    private int getScreenWidth() {

        // This is the root layout's width, not the display's, and it stays 0 until the layout has
        // been measured.
        return binding.rootLinearLayout.getWidth();
    }

    private void dismissLoadingDialog() {
        // Dismissal goes through the same view queue as creation, so it runs after the posted
        // create even if the reply comes back at once.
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

        // Showing the fragment again re-registers it as current and reloads, starting from the day
        // range.
        if (!hidden)
            initializeMiscellaneous();
    }

    /**
     * Each select method marks its own tab with the selected background and green text, resets the
     * other two to the normal look, and then requests that range.
     */
    private void selectDayType() {

        binding.dayFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_selected_background);
        binding.dayTextView.setTextColor(getResources().getColor(R.color.bright_green));

        binding.weekFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.weekTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        binding.monthFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.monthTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        requestGetNnumberOfStepsRank(DAY_RANGE);
    }

    private void selectWeekType() {

        binding.dayFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.dayTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        binding.weekFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_selected_background);
        binding.weekTextView.setTextColor(getResources().getColor(R.color.bright_green));

        binding.monthFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.monthTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        requestGetNnumberOfStepsRank(WEEK_RANGE);
    }

    private void selectMonthType() {

        binding.dayFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.dayTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        binding.weekFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.weekTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        binding.monthFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_selected_background);
        binding.monthTextView.setTextColor(getResources().getColor(R.color.bright_green));

        requestGetNnumberOfStepsRank(MONTH_RANGE);
    }
}
