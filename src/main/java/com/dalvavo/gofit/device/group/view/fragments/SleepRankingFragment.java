/*
 * Shows the family group ranked by sleep over a day, week or month. Each of three tab frames
 * restyles the tabs so only it is highlighted, then requests that range with the API key and user
 * and group ids from static fields. A reply whose code is "200" is stored, sorted by rank, and
 * shown through a new adapter. Any other reply only shows a toast and leaves the list as it was. A
 * loading dialog is opened and closed through posts to the root layout.
 */
package com.dalvavo.gofit.device.group.view.fragments;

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
import com.dalvavo.gofit.databinding.FragmentSleepRankingBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.GetNnumberOfSleepsRankBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.view.adapters.SleepRankingRecyclerViewAdapter;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SleepRankingFragment extends Fragment implements View.OnClickListener {

    //============================================// Common //============================================//
    private GroupActivity activity;
    private FragmentSleepRankingBinding binding;
    private GroupViewModel viewModel;

    /**
     * The one dialog for this screen, replaced on each request and closed by dismissLoadingDialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * These strings are sent to the server as the range argument of the ranking request.
     */
    private final String DAY_RANGE = "day";
    private final String WEEK_RANGE = "week";
    private final String MONTH_RANGE = "month";
    private int currentlySelectedDateType;

    /**
     * Keeps the host in a field; onCreateView falls back to getActivity() when the system has
     * rebuilt the fragment without it.
     */
    public static SleepRankingFragment newInstance(GroupActivity activity) {
        SleepRankingFragment fragment = new SleepRankingFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires a GroupActivity host, whose currentFragment field is set below.
        if (activity == null) activity = (GroupActivity) getActivity();
        initializeDataBinding(inflater, container);
        initializeOnClickListener();
        initializeMiscellaneous();
        return binding.getRoot();
    }

    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_ranking, container, false);
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    @Override
    public void onClick(View view) {
        // Each tab frame leads to its own select method, which restyles all three tabs and sends
        // the request for its range.
        switch (view.getId()) {
            case R.id.dayFrameLayout:
                selectDayType(DAY_RANGE);
                break;
            case R.id.weekFrameLayout:
                selectWeekType(WEEK_RANGE);
                break;
            case R.id.monthFrameLayout:
                selectMonthType(MONTH_RANGE);
                break;
        }
    }

    /**
     * Registered before initializeMiscellaneous, so the tabs respond as soon as the first request
     * is under way.
     */
    private void initializeOnClickListener() {
        binding.dayFrameLayout.setOnClickListener(this);
        binding.weekFrameLayout.setOnClickListener(this);
        binding.monthFrameLayout.setOnClickListener(this);
    }

    private void initializeMiscellaneous() {
        activity.currentFragment = "SleepRankingFragment";
        // Each creation or unhide selects the month tab, which highlights it and requests the
        // month range.
        selectMonthType(DAY_RANGE);
    }

    /**
     * Rows of the last reply with code "200". initializeRecyclerView sorts this list in place, so
     * the adapter receives it in rank order.
     */
    private List<GetNnumberOfSleepsRankBean.DataBean> beanList;
    /**
     * Each tab press sends a new request. Replies are handled in whatever order they arrive, and
     * the last one to arrive sets the list.
     */
    private void requestGetNnumberOfSleepsRank(String range) {
        createLoadingDialog();
        String apikey = DeviceActivity.apikey;
        String userId = DeviceActivity.userId;
        String familyGroupId = GroupActivity.familyId;

        Call<GetNnumberOfSleepsRankBean> call = BuildRetrofit.getInstance().
                create(PostRequestInterface.class).getNnumberOfSleepsRankCall(apikey, userId, familyGroupId, range);
        call.enqueue(new Callback<GetNnumberOfSleepsRankBean>() {
            @Override
            public void onResponse(Call<GetNnumberOfSleepsRankBean> call, Response<GetNnumberOfSleepsRankBean> response) {
                // The reply can come after the fragment has detached, when the context for the
                // toast and dialog would be gone.
                if (!isAdded()) return;
                Log.d("more", "SleepRankingFragment, onResponse");
                GetNnumberOfSleepsRankBean getNnumberOfSleepsRankBean = response.body();
                if (getNnumberOfSleepsRankBean != null) {
                    // The HTTP status can succeed while the body reports failure, so the body's
                    // own code must be "200" before the data is used.
                    if (getNnumberOfSleepsRankBean.getCode().equals("200")) {
                        beanList = getNnumberOfSleepsRankBean.getData();

                        for (int i = 0 ; i < beanList.size() ; i++) {
                            Log.d("more", "SleepRankingFragment, requestGetNnumberOfSleepsRank, getSleepScore: " + beanList.get(i).getSleepScore());
                        }

                        if (!beanList.isEmpty()) Log.d("more", "SleepRankingFragment, onResponse, getSleepScore2: " + beanList.get(0).getSleepScore());
                        // The list is rebuilt before the dismiss is posted, so the dialog closes
                        // only once the new rows are in place.
                        initializeRecyclerView();
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(getContext(), "讀取步數排名資料失敗", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A missing body, which includes any non-success HTTP status, keeps the
                    // previous list and only shows a toast.
                    dismissLoadingDialog();
                    Toast.makeText(getContext(), "讀取步數排名資料失敗", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetNnumberOfSleepsRankBean> call, Throwable t) {
                // Network or conversion errors also keep the previous list, with a toast.
                if (!isAdded()) return;
                Log.d("more", "SleepRankingFragment, onFailure");
                dismissLoadingDialog();
                Toast.makeText(getContext(), "讀取步數排名資料失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //============================================// Loading Dialog //============================================//
    private void createLoadingDialog() {
        // Runs on the UI thread via the root view's queue, and the dismiss is queued the same way,
        // so the two run in call order.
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
                // A square at 85% of the root layout width: 720 px gives 612 × 612.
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
     * Queued behind any pending create, so it closes the dialog that create made.
     */
    private void dismissLoadingDialog() {
        binding.rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Replaced on every successful reply; no earlier adapter is reused.
     */
    private SleepRankingRecyclerViewAdapter adapter;
    /**
     * Builds a new layout manager and adapter for each reply rather than updating existing ones.
     */
    private void initializeRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setItemViewCacheSize(-1);
        // Ascending by rank: ranks 3, 1, 2 become 1, 2, 3. Collections.sort is stable, so tied
        // ranks keep the server's order.
        Collections.sort(beanList, new Comparator<GetNnumberOfSleepsRankBean.DataBean>(){
            public int compare(GetNnumberOfSleepsRankBean.DataBean o1, GetNnumberOfSleepsRankBean.DataBean o2) {
                return o1.getRank() - o2.getRank();
            }
        });
        adapter = new SleepRankingRecyclerViewAdapter(getContext(), beanList);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initializeMiscellaneous();
        }
    }

    /**
     * Highlights only the day tab with the selected background and bright green text, sets the
     * others to normal and white, then requests the day range.
     */
    private void selectDayType(String range) {
        binding.dayFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_selected_background);
        binding.dayTextView.setTextColor(getResources().getColor(R.color.bright_green));

        binding.weekFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.weekTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        binding.monthFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.monthTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        requestGetNnumberOfSleepsRank(DAY_RANGE);
    }

    /**
     * Same pattern as the day tab, with week highlighted and the week range requested.
     */
    private void selectWeekType(String range) {
        binding.dayFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.dayTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        binding.weekFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_selected_background);
        binding.weekTextView.setTextColor(getResources().getColor(R.color.bright_green));

        binding.monthFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.monthTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        requestGetNnumberOfSleepsRank(WEEK_RANGE);
    }

    /**
     * Same pattern, with month highlighted and the month range requested; this is also the tab
     * chosen on every creation and unhide.
     */
    private void selectMonthType(String range) {
        binding.dayFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.dayTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        binding.weekFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_normal_background);
        binding.weekTextView.setTextColor(getResources().getColor(R.color.colorWhite));

        binding.monthFrameLayout.setBackgroundResource(R.drawable.frame_layout_day_week_month_selected_background);
        binding.monthTextView.setTextColor(getResources().getColor(R.color.bright_green));

        requestGetNnumberOfSleepsRank(MONTH_RANGE);
    }
}
