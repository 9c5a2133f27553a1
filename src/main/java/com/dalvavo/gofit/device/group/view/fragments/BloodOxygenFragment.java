/*
 * Shows a blood oxygen screen inside GroupActivity. newInstance hands the fragment its owning
 * activity, and onCreateView inflates the data-bound layout, attaches a GroupViewModel and records
 * this screen's name on the activity. onHiddenChanged records the name again each time the
 * fragment is shown. The click switch has no cases, so clicks here change nothing.
 */
package com.dalvavo.gofit.device.group.view.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.databinding.FragmentBloodOxygenBinding;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

public class BloodOxygenFragment extends Fragment implements View.OnClickListener {
    private FragmentBloodOxygenBinding binding;
    private GroupViewModel viewModel;
    private GroupActivity activity;
    private int test=123;
    //Dialog
    private LoadingDialog loadingDialog;

    /**
     * The activity goes on a field, not into fragment arguments. A fragment built otherwise takes
     * it from getActivity() in onCreateView, before initializeMiscellaneous writes to it.
     */
    public static BloodOxygenFragment newInstance(GroupActivity activity) {
        BloodOxygenFragment fragment = new BloodOxygenFragment();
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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_blood_oxygen, container, false);
        // ViewModelProviders.of(this) scopes the GroupViewModel to this fragment, so other
        // fragments of the activity get their own instances.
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

    //初始化一些其他东西
    private void initializeMiscellaneous() {
        // Writes this fragment's name into the activity's currentFragment field. It runs on
        // creation and again on every reshow.
        activity.currentFragment = "BloodOxygenFragment";

        return;
    }

    private void requestCreateGroup() {

    }


    //創建Dialog
    private void createLoadingDialog() {
        // Posting defers building the dialog until the root layout can report a width. Read during
        // onCreateView, getWidth would still be 0.
        binding.rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog = new LoadingDialog(getContext(), R.style.LoadingDialog);
                View dialogView = View.inflate(getContext(), R.layout.dialog_loading, null);
                loadingDialog.setView(dialogView);
                // The dialog is 85% of the root layout width on both sides, using integer
                // arithmetic: a 1080 px wide layout gives 1080 * 85 / 100 = 918, so 918 by 918 px.
                loadingDialog.setProperty(0, 0, getScreenWidth() * 85 / 100, getScreenWidth() * 85 / 100);
                loadingDialog.setCanceledOnTouchOutside(false);
                // Neither back nor an outside tap closes the dialog; only an explicit dismiss
                // does.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }

    //取得螢幕寬度
    private int getScreenWidth() {
        return binding.rootLinearLayout.getWidth();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions keep the existing view, so this reruns the setup that
        // onCreateView did when it was built.
        if (!hidden) initializeMiscellaneous();
    }
    public int getTest(){
        return test;
    }
}
