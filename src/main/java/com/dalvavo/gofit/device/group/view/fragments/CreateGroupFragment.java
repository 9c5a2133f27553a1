/*
 * Collects a new group's name and the data categories it will share, then asks the server to
 * create the group. onCreateView binds the layout, registers this fragment as click listener for
 * the build button and the seven category rows, and resets the form; showing the fragment again
 * resets it again. A click on build validates the name, shows a loading dialog and enqueues the
 * Retrofit create call. That call carries the DeviceActivity API key and user id and a
 * comma-joined category string. Any server reply switches the activity to the group list.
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
import com.dalvavo.gofit.databinding.FragmentCreateGroupBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.CreateGroupBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateGroupFragment extends Fragment implements View.OnClickListener {
    private FragmentCreateGroupBinding binding;
    private GroupViewModel viewModel;
    private GroupActivity activity;
    //Dialog
    private LoadingDialog loadingDialog;

    /**
     * The activity goes on a field rather than into arguments. Click handling, toasts and
     * initializeMiscellaneous all use it; after recreation onCreateView takes it from the host.
     */
    public static CreateGroupFragment newInstance(GroupActivity activity) {
        CreateGroupFragment fragment = new CreateGroupFragment();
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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_group, container, false);
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    //初始化 onClickListener
    private void initializeOnClickListener() {
        // Whole rows are registered, not just their checkboxes, so a tap anywhere on a row toggles
        // the matching checkbox in onClick.
        binding.buildFrameLayout.setOnClickListener(this);
        binding.feetLinearLayout.setOnClickListener(this);
        binding.sleepLinearLayout.setOnClickListener(this);
        binding.heartLinearLayout.setOnClickListener(this);
        binding.bloodPressureLinearLayout.setOnClickListener(this);
        binding.bloodOxygenLinearLayout.setOnClickListener(this);
        binding.sportAwardLinearLayout.setOnClickListener(this);
        binding.sleepRankingLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buildFrameLayout:
                // checkGroupName returns true when the name is invalid, so the request is sent
                // only when it returns false.
                boolean hasError = checkGroupName();
                if (!hasError) {
                    requestCreateGroup();
                }
                break;
            case R.id.feetLinearLayout:
                // Each category case flips its IndeterminateCheckBox between the two values
                // getState reports. Tapping the same row twice returns it to where it started.
                if (binding.feetIndeterminateCheckBox.getState()) {
                    binding.feetIndeterminateCheckBox.setState(false);
                } else {
                    binding.feetIndeterminateCheckBox.setState(true);
                }
                break;
            case R.id.sleepLinearLayout:
                if (binding.sleepIndeterminateCheckBox.getState()) {
                    binding.sleepIndeterminateCheckBox.setState(false);
                } else {
                    binding.sleepIndeterminateCheckBox.setState(true);
                }
                break;
            case R.id.heartLinearLayout:
                if (binding.heartIndeterminateCheckBox.getState()) {
                    binding.heartIndeterminateCheckBox.setState(false);
                } else {
                    binding.heartIndeterminateCheckBox.setState(true);
                }
                break;
            case R.id.bloodPressureLinearLayout:
                if (binding.bloodPressureIndeterminateCheckBox.getState()) {
                    binding.bloodPressureIndeterminateCheckBox.setState(false);
                } else {
                    binding.bloodPressureIndeterminateCheckBox.setState(true);
                }
                break;
            case R.id.bloodOxygenLinearLayout:
                if (binding.bloodOxygenIndeterminateCheckBox.getState()) {
                    binding.bloodOxygenIndeterminateCheckBox.setState(false);
                } else {
                    binding.bloodOxygenIndeterminateCheckBox.setState(true);
                }
                break;
            case R.id.sportAwardLinearLayout:
                if (binding.sportAwardIndeterminateCheckBox.getState()) {
                    binding.sportAwardIndeterminateCheckBox.setState(false);
                } else {
                    binding.sportAwardIndeterminateCheckBox.setState(true);
                }
                break;
            case R.id.sleepRankingLinearLayout:
                if (binding.sleepRankingIndeterminateCheckBox.getState()) {
                    binding.sleepRankingIndeterminateCheckBox.setState(false);
                } else {
                    binding.sleepRankingIndeterminateCheckBox.setState(true);
                }
                break;
        }
    }

    //確認群組名稱格是否正確
    private boolean checkGroupName() {
        boolean hasError = false;
        // The text is checked as typed, without trimming. length() counts Java chars, so 12 passes
        // and 13 shows the too-long toast.
        String groupName = binding.groupNameEditText.getText().toString();
        if (groupName.equals("")) {
            hasError = true;
            Toast.makeText(activity, "請填入群組名稱", Toast.LENGTH_SHORT).show();
        } else if (groupName.length() > 12) {
            hasError = true;
            Toast.makeText(activity, "群組名稱過長，限制12字元以內", Toast.LENGTH_SHORT).show();
        }
        return hasError;
    }

    //請求建立群組
    private void requestCreateGroup() {
        // The dialog is posted and appears later, while the request below is enqueued at once. The
        // two run independently of each other.
        createLoadingDialog();

        String apikey = DeviceActivity.apikey;
        String userId = DeviceActivity.userId;
        String groupName = binding.groupNameEditText.getText().toString();
        String familyType = "";
        // Starts from an empty string, so with no category checked the server receives an empty
        // familyType.
        familyType = initializeFamilyType(familyType);

        //Retrofit: Create Group
        Call<CreateGroupBean> call1 = BuildRetrofit.getInstance().create(PostRequestInterface.class)
                .createGroupCall(apikey, userId, groupName, familyType);
        // Retrofit on Android calls these callbacks on the main thread, which lets them dismiss
        // the dialog and switch fragments directly.
        call1.enqueue(new Callback<CreateGroupBean>() {
            @Override
            public void onResponse(Call<CreateGroupBean> call, Response<CreateGroupBean> response) {
                if (!isAdded()) return;
                Log.d("more", "CreateGroupFragment, onResponse");
                CreateGroupBean createGroupBean = response.body();
                // Both branches dismiss the dialog and return to the group list. Only a null body,
                // which Retrofit gives for non-2xx replies, adds the failure toast.
                if (createGroupBean != null) {
                    //Dismiss Dialog
                    loadingDialog.dismiss();
                    //Show GroupListFragment
                    activity.showFragment("GroupListFragment");
                } else {
                    //Dismiss Dialog
                    loadingDialog.dismiss();
                    //Show GroupListFragment
                    activity.showFragment("GroupListFragment");
                    Toast.makeText(getActivity(), "建立群組失敗", Toast.LENGTH_SHORT).show();
                }
            }

            // A transport failure leaves this fragment showing with its entries intact, so the
            // user can tap build again.
            @Override
            public void onFailure(Call<CreateGroupBean> call, Throwable t) {
                if (!isAdded()) return;
                Log.d("more", "CreateGroupFragment, onFailure");
                //Dismiss Dialog
                loadingDialog.dismiss();
                //Show Toast Notification
                Toast.makeText(getContext(), "建立群組失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //根據 CheckBox 編排 FarmilyType String
    private String initializeFamilyType(String familyType) {
        // Appends one token per checked category in a fixed order, each followed by a comma, so
        // the result ends in a comma whenever anything is checked. With steps and heart rate
        // checked it yields "stepData,heartrateData,", regardless of the order they were ticked.
        if (binding.feetIndeterminateCheckBox.getState()) {
            familyType += "stepData,";
        }
        if (binding.sleepIndeterminateCheckBox.getState()) {
            familyType += "sleepData,";
        }
        if (binding.heartIndeterminateCheckBox.getState()) {
            familyType += "heartrateData,";
        }
        if (binding.bloodPressureIndeterminateCheckBox.getState()) {
            familyType += "bloodpressureData,";
        }
        if (binding.bloodOxygenIndeterminateCheckBox.getState()) {
            familyType += "bloodOxygenData,";
        }
        if (binding.sportAwardIndeterminateCheckBox.getState()) {
            familyType += "stepRank,";
        }
        if (binding.sleepRankingIndeterminateCheckBox.getState()) {
            familyType += "sleepRank,";
        }
        return familyType;
    }

    //初始化一些其他東西
    private void initializeMiscellaneous() {
        // Writes this fragment's name into the activity's currentFragment field, on creation and
        // on each reshow.
        activity.currentFragment = "CreateGroupFragment";

        // Clears the name and unchecks all seven categories. A form left half-filled earlier
        // therefore starts empty whenever the fragment appears.
        binding.groupNameEditText.setText("");
        binding.feetIndeterminateCheckBox.setState(false);
        binding.sleepIndeterminateCheckBox.setState(false);
        binding.heartIndeterminateCheckBox.setState(false);
        binding.bloodPressureIndeterminateCheckBox.setState(false);
        binding.bloodOxygenIndeterminateCheckBox.setState(false);
        binding.sportAwardIndeterminateCheckBox.setState(false);
        binding.sleepRankingIndeterminateCheckBox.setState(false);

        return;
    }

    //創建Dialog
    private void createLoadingDialog() {
        // Posting delays building the dialog until the root layout has a width to read, so the
        // size below is not 0.
        binding.rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                // A screen closed before this runs has no context left to show the dialog in.
                if (!isAdded()) return;
                loadingDialog = new LoadingDialog(getContext(), R.style.LoadingDialog);
                View dialogView = View.inflate(getContext(), R.layout.dialog_loading, null);
                loadingDialog.setView(dialogView);
                // Both sides are 85% of the root layout width using integer math; a 1080 px layout
                // gives 918 px.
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide keep the view alive, so this is what empties the form each time the
        // fragment is shown again.
        if (!hidden) initializeMiscellaneous();
    }
}
