/*
 * Shows one group member's exercise totals for the current day. Each time the view is created or
 * the fragment is shown again, it records itself as the host's current fragment and sends a
 * request. The request uses the api key, clicked user id and family group id read from static
 * fields on DeviceActivity and GroupActivity, and today's date as both ends of the range. A
 * loading dialog is created and dismissed by runnables posted to the root layout. The response
 * callback fills five text views from the first record, or with zeros when the list is empty, and
 * returns early once the fragment is no longer added.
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
import com.dalvavo.gofit.databinding.FragmentStepCountBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberExerciseDataBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StepCountFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, either set by newInstance or filled from getActivity() in onCreateView;
     * initializeMiscellaneous writes currentFragment on it, so it must be set before that runs.
     */
    private GroupActivity activity;

    private GroupViewModel viewModel;
    private FragmentStepCountBinding binding;

    /**
     * Only read and replaced inside runnables posted to the root layout, so each access happens on
     * that view's UI thread and in posting order.
     */
    private LoadingDialog loadingDialog;

    /**
     * The activity is kept in a plain field rather than arguments, so a fragment recreated by the
     * system starts with a null activity and takes its host from getActivity() instead.
     */
    public static StepCountFragment newInstance(GroupActivity activity) {
        StepCountFragment fragment = new StepCountFragment();
        fragment.activity = activity;
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding is created first because the loading dialog is posted on
        // binding.rootLinearLayout and the response fills the binding's text views.
        initializeDataBinding(inflater, container);
        initializeOnClickListener();
        if (activity == null) {
            activity = (GroupActivity) getActivity();
        }
        // Runs only after activity is resolved, since it dereferences activity immediately.
        initializeMiscellaneous();
        return binding.getRoot();
    }
    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_step_count, container, false);
        // Scoped to this fragment, so the fragment gets its own instance that survives
        // configuration changes, and the binding receives that same instance.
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

    /**
     * The loading dialog is created in a posted runnable, so its dismissal is posted to the same
     * view queue and runs after it.
     */
    private void requestGetGroupMemberExerciseData() {
        // Dialog creation is posted before the call is enqueued, so its runnable is queued ahead
        // of any dismissal the response posts.
        createLoadingDialog();
        final String apikey = DeviceActivity.apikey;
        final String clickUserId = GroupActivity.clickUserId;
        Log.d("more", "StepCountFragment, userId: " + clickUserId);

        final String familyGroupId = GroupActivity.familyGroupId;
        Log.d("more", "StepCountFragment, familyGroupId: " + familyGroupId);

        // Passing the same date as start and end limits the query to the current day.
        final String todatData = getTodayDate();
        Log.d("more", "StepCountFragment, todatData: " + todatData);

        Call<GetGroupMemberExerciseDataBean> call = BuildRetrofit.getInstance().create(PostRequestInterface.class)
                .getGroupMemberExerciseDataCall(apikey, clickUserId, familyGroupId, todatData, todatData);
        call.enqueue(new Callback<GetGroupMemberExerciseDataBean>() {
            @Override
            public void onResponse(Call<GetGroupMemberExerciseDataBean> call, Response<GetGroupMemberExerciseDataBean> response) {
                // After detach the binding, context and host are no longer usable, so a late
                // response is dropped.
                if (!isAdded()) return;
                Log.d("more", "StepCountFragment, onResponse");
                GetGroupMemberExerciseDataBean responseBody = response.body();
                if (responseBody != null) {
                    // The dismissal is only posted here, so the text views below are filled before
                    // the dialog actually closes.
                    dismissLoadingDialog();

                    // The list size picks the branch: any records show the first one, and an empty
                    // list shows zeros.
                    int getGroupMemberExerciseDataListSize = responseBody.getData().size();
                    if (getGroupMemberExerciseDataListSize != 0) {
                        Log.d("more", "StepCountFragment, onResponse, !0");

                        binding.dateTextView.setText(todatData);
                        // Only element 0 is displayed; with two records in the list, the second is
                        // ignored.
                        binding.stepTextView.setText(responseBody.getData().get(0).getStep());
                        binding.kmTextView.setText(responseBody.getData().get(0).getKm());
                        // Calories get a "Cal" suffix, so a value of 120 is shown as "120Cal".
                        binding.kcalTextView.setText(responseBody.getData().get(0).getKcal()+"Cal");
                        binding.timeTextView.setText(responseBody.getData().get(0).getTime());
                    }
                    else {
                        Log.d("more", "StepCountFragment, onResponse, 0");

                        // An empty result still shows today's date, with every total set to 0
                        // rather than left from an earlier request.
                        binding.dateTextView.setText(todatData);
                        binding.stepTextView.setText(String.valueOf(0));
                        binding.kmTextView.setText(String.valueOf(0));
                        binding.kcalTextView.setText("0Cal");
                        binding.timeTextView.setText(String.valueOf(0));
                    }
                }
                else {
                    // Retrofit gives a null body for a non-success HTTP status, so that case also
                    // closes the dialog and shows the error toast.
                    dismissLoadingDialog();
                    Toast.makeText(getActivity(), "建立群組失敗", Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(Call<GetGroupMemberExerciseDataBean> call, Throwable t) {
                if (!isAdded()) return;
                Log.d("more", "CreateGroupFragment, onFailure");
                // Network or conversion failures close the dialog the same way and show the same
                // message.
                dismissLoadingDialog();
                Toast.makeText(getContext(), "建立群組失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String getTodayDate() {
        // Pattern yields a zero-padded four-digit year, month and day, such as month 3 written as
        // 03, in the device's default time zone.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

        return dateFormatter.format(new Date(System.currentTimeMillis()));
    }

    private void initializeMiscellaneous() {
        // Host's currentFragment is updated before each new request.
        activity.currentFragment = "StepCountFragment";
        // Called from both onCreateView and onHiddenChanged, so every appearance sends a fresh
        // request.
        requestGetGroupMemberExerciseData();
    }

    private void createLoadingDialog() {
        // Posting to the root layout defers the work until the view is attached and laid out, so
        // its measured width is available for sizing.
        binding.rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                // A screen closed before this runs has no context left to show the dialog in.
                if (!isAdded()) return;
                // A dialog still up for an earlier request is closed, so only one is ever shown.
                if (loadingDialog != null) loadingDialog.dismiss();
                loadingDialog = new LoadingDialog(getContext(), R.style.LoadingDialog);
                View contentView = View.inflate(getContext(), R.layout.dialog_loading, null);
                loadingDialog.setView(contentView);

                // Both size arguments are 85 percent of the root width, computed by multiplying
                // first: 1000 px gives 1000*85/100 = 850, whereas 85/100 alone would truncate to
                // 0.
                loadingDialog.setProperty(0, 0, getScreenWidth()*85/100,getScreenWidth()*85/100);
                // Neither touching outside nor the back button closes it; only the posted
                // dismissal does.
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }
    private int getScreenWidth() {
        // Returns the root layout's width, not the display width, and it is 0 until layout has
        // run.
        return binding.rootLinearLayout.getWidth();
    }
    private void dismissLoadingDialog() {
        binding.rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                // Closes whichever dialog the field holds, which is the most recently created one.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only showing triggers a reload; hiding sends nothing.
        if (hidden == false) {
            initializeMiscellaneous();
        }
    }
}
