/*
 * Joins the user to a group with an invitation code held in a text field, which is cleared every
 * time the view is created or the fragment is shown again. The scan button only asks the host
 * activity to start a scan, and showScanResult is the public way to put a scanned code into the
 * field. The join button sends the API key, user id and code through Retrofit while a loading
 * dialog is up. A response code of "200" makes the host show the group list; any other code, a
 * null body or a network failure shows a toast.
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
import com.dalvavo.gofit.databinding.FragmentJoinGroupBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.JoinGroupBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinGroupFragment extends Fragment implements View.OnClickListener {

    private GroupActivity activity;
    private FragmentJoinGroupBinding binding;
    private GroupViewModel viewModel;
    // Loading dialog
    private LoadingDialog loadingDialog;

    public static JoinGroupFragment newInstance(GroupActivity activity) {
        JoinGroupFragment newFragment = new JoinGroupFragment();
        newFragment.activity = activity;
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is always read from getActivity here, replacing any reference the factory set.
        activity = (GroupActivity) getActivity();
        initializeDataBinding(inflater, container);
        initializeOnClickListener();
        initializeMiscellaneous();
        activity.currentFragment = "JoinGroupFragment";
        return binding.getRoot();
    }

    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_join_group, container, false);
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    private void initializeOnClickListener() {
        binding.joinFrameLayout.setOnClickListener(this);
        binding.scanGroupQRCodeLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.joinFrameLayout:
                requestJoinGroup();
                break;

            case R.id.scanGroupQRCodeLinearLayout:
                // Scanning is left to the host activity; this fragment's code field is filled only
                // by typing or through showScanResult.
                activity.initiateScan();
                break;
        }

    }

    // 需另外寫一個名為onHiddenChanged()的方法來接收fragment的隱藏或顯示事件
    // hidden == true時為隱藏，hidden == false時為顯示
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Showing the screen again clears the code field, so a code entered before it was
            // hidden is not kept.
            initializeMiscellaneous();
        }

    }

    private void initializeMiscellaneous() {
        activity.currentFragment = "JoinGroupFragment";
        // 清空EditText的內容
        binding.scanResultEditText.setText("");
    }

    /**
     * 1.加入group
     */

    private void requestJoinGroup() {

        // Only an exactly empty field is refused; whitespace or any other text is sent as the
        // code.
        if (binding.scanResultEditText.getText().toString().equals("")) {
            Toast.makeText(activity, "請先掃描QRCode", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is created in a posted runnable, while the callbacks below call dismiss on
        // the field directly rather than posting it.
        createLoadingDialog();
        final String apikey = DeviceActivity.apikey;
        final String userId = DeviceActivity.userId;
        // 同意邀請code
        final String famCode = binding.scanResultEditText.getText().toString();
        BuildRetrofit.getInstance().create(PostRequestInterface.class).joinGroupCall(
                apikey, userId, famCode).enqueue(new Callback<JoinGroupBean>() {
            @Override
            public void onResponse(Call<JoinGroupBean> call, Response<JoinGroupBean> response) {
                if (!isAdded()) return;

                Log.d("more", "JoinGroupFragment, onResponse");
                final JoinGroupBean bean = response.body();
                if (bean != null) {
                    // The server's code is compared as a string, so only exactly "200" counts as
                    // success; any other value, including other 2xx codes, takes the default
                    // branch.
                    switch (bean.getCode()) {

                        case "200":
                            // 加入群組成功
                            loadingDialog.dismiss();
                            // On success the host switches to the group list screen; this fragment
                            // does not refresh its own views.
                            activity.showFragment("GroupListFragment");
                            break;

                        default:
                            loadingDialog.dismiss();
                            Toast.makeText(JoinGroupFragment.this.getContext(), "加入群組失敗", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(JoinGroupFragment.this.getContext(), "加入群組失敗", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<JoinGroupBean> call, Throwable t) {
                // A detached fragment has no context, so a late failure is dropped without a
                // toast.
                if (!isAdded()) return;
                // Error
                Log.d("more", "JoinGroupFragment, onFailure");
                loadingDialog.dismiss();
                Toast.makeText(JoinGroupFragment.this.getContext(), "加入群組失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 建立loading dialog
    private void createLoadingDialog() {
        binding.rootLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                // A screen closed before this runs has no context left to show the dialog in.
                if (!isAdded()) return;
                // Each request builds a new dialog and overwrites the field with it.
                loadingDialog = new LoadingDialog(JoinGroupFragment.this.getContext(), R.style.LoadingDialog);
                View view = View.inflate(JoinGroupFragment.this.getContext(), R.layout.dialog_loading, null);
                loadingDialog.setView(view);
                // The dialog is square at 85% of the root layout width, for example 918 px on a
                // root that is 1080 px wide.
                loadingDialog.setProperty(0, 0, (getScreenWidth() * 85 / 100), (getScreenWidth() * 85 / 100));
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }

    // 取得螢幕寬度
    private int getScreenWidth() {
        // This is the root layout's measured width, not the display size, and it is 0 before
        // layout.
        return binding.rootLinearLayout.getWidth();
    }

    // 顯示掃描結果
    public void showScanResult(String scanResult) {
        // Public so that code outside this fragment can fill the field; whatever text is set here
        // is what requestJoinGroup sends as famCode.
        binding.scanResultEditText.setText(scanResult);
    }

}
