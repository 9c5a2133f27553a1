/*
 * Shows a form for editing an existing group: a name field and seven toggles for the kinds of data
 * shared in it. When the view is built, and each time it is shown again, it fetches the group
 * named by GroupActivity.familyId and fills the form from the reply, with a loading dialog over
 * the wait. Tapping the build button checks the name, joins the ticked toggles into a
 * comma-terminated type string and posts the edit. A reply whose code is "200" sends the host back
 * to the group list. The dialog is both created and dismissed by Runnables posted to the root
 * layout, so the two steps run in order on the main thread.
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
import com.dalvavo.gofit.databinding.FragmentEditGroupBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.EditGroupBean;
import com.dalvavo.gofit.device.group.model.beans.GetGroupInformationBean;
import com.dalvavo.gofit.device.group.model.beans.TestCreateGroupBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One click listener serves the build button and all seven toggle rows, and it dispatches on the
 * view id; the toggles' states live in the bound check boxes and are read only when saving.
 */
public class EditGroupFragment extends Fragment implements View.OnClickListener {

    /**
     * GroupActivity
     */
    private GroupActivity activity;

    private TestCreateGroupBean bean;

    /**
     * 自訂的 LoadingDialog
     */
    private LoadingDialog loadingDialog;

    /**
     * 這個 fragment 所含括的 layout
     */
    private FragmentEditGroupBinding binding;

    /**
     * 此元件獨一無二的 ViewModel
     */
    private GroupViewModel viewModel;

    /**
     * 建立新的 EditGroupFragment
     */
    public static EditGroupFragment newInstance(GroupActivity activity) {
        // The activity is set on a field rather than passed through arguments; onCreateView sets it
        // again from the host, so a fragment the system recreates from saved state also has it.
        EditGroupFragment fragment = new EditGroupFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is overwritten with the current host every time the view is built. The cast
        // requires the host to be a GroupActivity; any other host throws ClassCastException.
        activity = (GroupActivity) getActivity();
        // The binding must be inflated first, because the listener setup, the request callbacks
        // and the dialog helpers all reach views through it.
        initializeDataBinding(inflater, container);
        initializeOnClickListener();

        // The form starts empty and is filled only when this request answers.
        requestGetGroupInformation();

        return binding.getRoot();
    }

    /**
     * 初始化 layout、ViewModel、環境變數...
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     */
    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_group, container, false);
        // The ViewModel is scoped to this fragment, so it is not the instance the other group
        // fragments get from their own of(this) calls.
        viewModel = ViewModelProviders.of(this)
                .get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    /**
     * 初始化可以設定點擊事件的元件
     */
    private void initializeOnClickListener() {
        // 初始化點擊「編輯群組」執行的動作
        binding.buildFrameLayout.setOnClickListener(this);
        // 初始化點擊「足步」執行的動作
        binding.feetLinearLayout.setOnClickListener(this);
        // 初始化點擊「睡眠」執行的動作
        binding.sleepLinearLayout.setOnClickListener(this);
        // 初始化點擊「心率」執行的動作
        binding.heartLinearLayout.setOnClickListener(this);
        // 初始化點擊「血壓」執行的動作
        binding.bloodPressureLinearLayout.setOnClickListener(this);
        // 初始化點擊「血氧」執行的動作
        binding.bloodOxygenLinearLayout.setOnClickListener(this);
        // 初始化點擊「運動獎勵」執行的動作
        binding.sportAwardLinearLayout.setOnClickListener(this);
        // 初始化點擊「睡眠排行」執行的動作
        binding.sleepRankingLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each toggle row flips its own check box, so a tap anywhere on the row changes the value,
        // not only a tap on the box.
        switch (view.getId()) {
            // 點擊編輯群組
            case R.id.buildFrameLayout:
                // checkGroupName returns true for an invalid name, so the request is sent only
                // when it returns false. For "Runners" (7 characters) the edit is sent; for an
                // empty field a toast appears and nothing is sent.
                if (!checkGroupName()) {
                    requestEditGroup();
                }
                break;
            // 點擊足步
            case R.id.feetLinearLayout:
                if (binding.feetIndeterminateCheckBox.getState()) {
                    binding.feetIndeterminateCheckBox.setState(false);
                } else {
                    binding.feetIndeterminateCheckBox.setState(true);
                }
                break;
            // 點擊睡眠
            case R.id.sleepLinearLayout:
                if (binding.sleepIndeterminateCheckBox.getState()) {
                    binding.sleepIndeterminateCheckBox.setState(false);
                } else {
                    binding.sleepIndeterminateCheckBox.setState(true);
                }
                break;
            // 點擊心率
            case R.id.heartLinearLayout:
                if (binding.heartIndeterminateCheckBox.getState()) {
                    binding.heartIndeterminateCheckBox.setState(false);
                } else {
                    binding.heartIndeterminateCheckBox.setState(true);
                }
                break;
            // 點擊血壓
            case R.id.bloodPressureLinearLayout:
                if (binding.bloodPressureIndeterminateCheckBox.getState()) {
                    binding.bloodPressureIndeterminateCheckBox.setState(false);
                } else {
                    binding.bloodPressureIndeterminateCheckBox.setState(true);
                }
                break;
            // 點擊血氧
            case R.id.bloodOxygenLinearLayout:
                if (binding.bloodOxygenIndeterminateCheckBox.getState()) {
                    binding.bloodOxygenIndeterminateCheckBox.setState(false);
                } else {
                    binding.bloodOxygenIndeterminateCheckBox.setState(true);
                }
                break;
            // 點擊運動獎勵
            case R.id.sportAwardLinearLayout:
                if (binding.sportAwardIndeterminateCheckBox.getState()) {
                    binding.sportAwardIndeterminateCheckBox.setState(false);
                } else {
                    binding.sportAwardIndeterminateCheckBox.setState(true);
                }
                break;
            // 點擊睡眠排行
            case R.id.sleepRankingLinearLayout:
                if (binding.sleepRankingIndeterminateCheckBox.getState()) {
                    binding.sleepRankingIndeterminateCheckBox.setState(false);
                } else {
                    binding.sleepRankingIndeterminateCheckBox.setState(true);
                }
                break;
        }
    }

    /**
     * 檢查輸入的群組名稱是否合法（不能是空白，也不能超過 12 個字元）
     *
     * @return 如果是空白，或超過 12 個字元則回傳 true，反之則回傳 false
     */
    private boolean checkGroupName() {
        // length() counts UTF-16 units, so a 12-character Chinese name passes, while characters
        // outside the Basic Multilingual Plane count twice. A name made only of spaces is not
        // equal to "" and passes.
        String groupNameText = binding.groupNameEditText.getText().toString();
        if (groupNameText.equals("")) {
            Toast.makeText(activity, "請填入群組名稱", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (groupNameText.length() > 12) {
            Toast.makeText(activity, "群組名稱過長，限制12字元以內", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Shows a toast when the name field is empty and otherwise does nothing; it sends nothing and
     * returns no result.
     */
    private void editGroupBean() {
        String groupNameString = binding.groupNameEditText.getText().toString();
        if (groupNameString.equals("")) {
            Toast.makeText(activity, "請輸入群組名稱", Toast.LENGTH_SHORT).show();
            return;
        }
    }


    /**
     * 初始化雜項
     **/
    private void initializeMiscellaneous(GetGroupInformationBean.DataBean dataBean) {
        // This is set only after a successful fetch, so after a failed load the host keeps
        // whatever value it had before.
        activity.currentFragment = "EditGroupFragment";

        // 要輸入的群組名稱
        binding.groupNameEditText.setText(dataBean.getFamilyName());
        // 足步
        binding.feetIndeterminateCheckBox.setState(stringToBoolean(dataBean.getStepData()));
        // 睡眠
        binding.sleepIndeterminateCheckBox.setState(stringToBoolean(dataBean.getSleepData()));
        // 心率
        binding.heartIndeterminateCheckBox.setState(stringToBoolean(dataBean.getHeartrateData()));
        // 血壓
        binding.bloodPressureIndeterminateCheckBox.setState(stringToBoolean(dataBean.getBloodpressureData()));
        // 血氧
        binding.bloodOxygenIndeterminateCheckBox.setState(stringToBoolean(dataBean.getBloodOxygenData()));
        // 運動獎勵
        binding.sportAwardIndeterminateCheckBox.setState(stringToBoolean(dataBean.getStepRank()));
        // 睡眠排行
        binding.sleepRankingIndeterminateCheckBox.setState(stringToBoolean(dataBean.getSleepRank()));
    }

    /**
     * 取得群組內容，將取得的資料顯示
     */
    private void requestGetGroupInformation() {

        // The dialog is created in a posted Runnable, so the callbacks post its dismissal too,
        // which then runs after the dialog has been created.
        createLoadingDialog();

        // Credentials come from static fields on DeviceActivity. The group id comes from
        // GroupActivity.familyId, which GroupListFragment sets when a group row is tapped.
        String apikey = DeviceActivity.apikey;
        String userId = DeviceActivity.userId;
        String familyId = GroupActivity.familyId;

        // enqueue runs the call off the main thread, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the callbacks may touch views directly.
        BuildRetrofit.getInstance()
                .create(PostRequestInterface.class)
                .getGroupInformationCall(apikey, userId, familyId)
                .enqueue(new Callback<GetGroupInformationBean>() {
                    @Override
                    public void onResponse(Call<GetGroupInformationBean> call, Response<GetGroupInformationBean> response) {
                        // The reply may arrive after the fragment has been removed; returning here
                        // keeps the callback away from its views and a null context.
                        if (!isAdded()) return;
                        Log.d("more", "EditGroupFragment, onResponse");
                        // body() is null for a non-2xx status, so that case shows the same failure
                        // toast as a network error.
                        GetGroupInformationBean body = response.body();
                        if (body != null) {
                            initializeMiscellaneous(body.getData());
                            dismissLoadingDialog();
                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(getContext(), "讀取群組資訊失敗", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetGroupInformationBean> call, Throwable t) {
                        if (!isAdded()) return;
                        Log.d("more", "EditGroupFragment, onFailure");
                        dismissLoadingDialog();
                        Toast.makeText(getContext(), "讀取群組資訊失敗", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the edited name and the ticked data types for the current group. On success it hands
     * control back to the group list; otherwise the form stays as it is and a toast is shown.
     */
    private void requestEditGroup() {

        createLoadingDialog();

        String apikey = DeviceActivity.apikey;
        String userId = DeviceActivity.userId;
        String familyId = GroupActivity.familyId;
        // The name is read again after checkGroupName has accepted it, so the value sent is the
        // one just validated.
        String familyName = binding.groupNameEditText.getText().toString();
        String familyType = "";
        // Starting from an empty string, ticking only sleep and heart gives
        // "sleepData,heartrateData,", trailing comma included; with nothing ticked the type stays
        // "".
        familyType = initializeFamilyType(familyType);
        BuildRetrofit.getInstance().create(PostRequestInterface.class)
                .editGroupCall(apikey, userId, familyId, familyName, familyType)
                .enqueue(new Callback<EditGroupBean>() {
                    @Override
                    public void onResponse(Call<EditGroupBean> call, Response<EditGroupBean> response) {
                        if (!isAdded()) return;
                        Log.d("more", "EditGroupFragment, onResponse");
                        EditGroupBean body = response.body();

                        if (body != null) {
                            // Only a body whose code is the string "200" counts as success; a 2xx
                            // HTTP reply carrying any other code still shows the failure toast.
                            if (body.getCode().equals("200")) {
                                dismissLoadingDialog();
                                activity.showFragment("GroupListFragment");
                            } else {
                                dismissLoadingDialog();
                                Toast.makeText(getContext(), "編輯群組失敗", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(getContext(), "編輯群組失敗", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<EditGroupBean> call, Throwable t) {
                        if (!isAdded()) return;
                        Log.d("more", "EditGroupFragment, onFailure");
                        dismissLoadingDialog();
                        Toast.makeText(getContext(), "編輯群組失敗", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 依勾選的項目組成以逗號結尾的群組類型字串
     */
    private String initializeFamilyType(String familyType) {
        // The checks run in a fixed order, so the types are always listed in this order no matter
        // the order in which they were ticked.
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

    /**
     * 將字串轉換成布林值（"0" 為 false，其餘為 true）
     *
     * @param string 字串
     * @return 轉換好的布林值
     */
    private boolean stringToBoolean(String string) {
        // A null flag from the server throws NullPointerException here. "0" maps to false, and
        // "1", "" or any other text maps to true.
        return !string.equals("0");
    }

    /**
     * 創建 LoadingDialog 的方法
     */
    private void createLoadingDialog() {
        // Posting puts creation on the main thread's queue, ahead of the dismissal that the
        // callbacks post the same way.
        binding.rootLinearLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // A screen closed before this runs has no context left to show the
                        // dialog in.
                        if (!isAdded()) return;
                        // A dialog still up for an earlier request is closed, so only one is ever
                        // shown.
                        if (loadingDialog != null) loadingDialog.dismiss();
                        loadingDialog = new LoadingDialog(getContext(), R.style.LoadingDialog);
                        View view = View.inflate(getContext(), R.layout.dialog_loading, null);
                        loadingDialog.setView(view);
                        // The dialog is a square 85% as wide as the root layout: a 1080-pixel root
                        // gives 1080 * 85 / 100 = 918 pixels per side, and integer division drops
                        // any fraction.
                        loadingDialog.setProperty(0, 0, getScreenWidth() * 85 / 100, getScreenWidth() * 85 / 100);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                }
        );
    }

    /**
     * It closes whichever dialog the field holds when the Runnable runs, which is the one most
     * recently created.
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
     * 取得根布局的寬度
     *
     * @return 根布局寬度
     */
    private int getScreenWidth() {
        // This is the root layout's width in pixels, not the display's, and it is 0 until that
        // layout has been measured.
        return binding.rootLinearLayout.getWidth();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it refetches, so the group now named by
        // GroupActivity.familyId is the one loaded; hiding the fragment triggers nothing.
        if (!hidden) {
            requestGetGroupInformation();
        }
    }

}
