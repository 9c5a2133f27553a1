/*
 * Lists the groups the current user belongs to and lets the user open one, or start creating or
 * joining a group. Each time the view is built or shown again it fetches the list, and shows
 * either the RecyclerView or, when the list is empty, a large plus button that leads to group
 * creation. Tapping a row copies that group's id, name, number, group id and type into static
 * fields of GroupActivity before asking the host for the detail screen; the other group screens
 * read these fields to know which group to use. A small plus icon opens a popup menu that leads to
 * creation or joining. A loading dialog, created and dismissed by Runnables posted to the root
 * layout, covers each fetch.
 */
package com.dalvavo.gofit.device.group.view.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.databinding.FragmentGroupListBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.GroupCreationMenuBasePopupWindow;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.GetGroupThatTheUserHasJoinedBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.view.adapters.GroupListRecyclerViewAdapter;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.util.SimpleAnimationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群組清單
 */
public class GroupListFragment extends Fragment implements View.OnClickListener {

    /**
     * GroupActivity
     */
    private GroupActivity activity;

    /**
     * 自訂的 LoadingDialog
     */
    private LoadingDialog loadingDialog;

    /**
     * 這個 fragment 所含括的 layout
     */
    private FragmentGroupListBinding binding;

    /**
     * 此元件獨一無二的 ViewModel
     */
    private GroupViewModel viewModel;

    /**
     * 記錄當前 plusMenuLinearLayout 是否顯示的 boolean 變數
     */
    private boolean isShowPlusMenu;

    /**
     * Built once per view in initializePopupWindow and shown anchored to the small plus icon when
     * it is tapped.
     */
    private GroupCreationMenuBasePopupWindow basePopupWindow;

    /**
     * 群組清單的 RecyclerView，使用的 adapter
     */
    private GroupListRecyclerViewAdapter adapter;

    /**
     * 建立新的 GroupListFragment
     */
    public static GroupListFragment newInstance(GroupActivity activity) {
        // As in the other group fragments, the activity is kept in a field, not in arguments; a
        // fragment the system recreates takes its host in onCreateView instead.
        GroupListFragment fragment = new GroupListFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Here the host is taken from getActivity only when newInstance left the field null, as
        // happens after the system recreates the fragment.
        if (activity == null) activity = (GroupActivity) getActivity();
        initializeDataBinding(inflater, container);
        initializeOnClickListener();
        // Runs after data binding because it posts to a bound view.
        initializeMiscellaneous();

        initializePopupWindow();

        requestGetGroupThatTheUserHasJoined();

        return binding.getRoot();
    }

    /**
     * 初始化 layout、ViewModel、環境變數...
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     */
    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_group_list, container, false);
        viewModel = ViewModelProviders.of(this)
                .get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    /**
     * 初始化可以設定點擊事件的元件
     */
    private void initializeOnClickListener() {
        // 初始化點擊「加號圖示」執行的動作
        binding.plusLinearLayout.setOnClickListener(this);
        // 初始化點擊「大圓形加號圖示」執行的動作
        binding.plusLargeIconFrameLayout.setOnClickListener(this);
        // 初始化點擊「建立群組」執行的動作
        binding.buildLinearLayout.setOnClickListener(this);
        // 初始化點擊「加入群組」執行的動作
        binding.joinLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 點擊大圓形加號圖示
            case R.id.plusLargeIconFrameLayout:
                // The plus menu is hidden and its flag cleared before leaving, so the menu starts
                // closed when the list is shown again.
                binding.plusMenuLinearLayout.setVisibility(View.INVISIBLE);
                isShowPlusMenu = false;
                YoYo
                        .with(Techniques.SlideOutUp)
                        .duration(200)
                        .playOn(binding.plusMenuLinearLayout);
                // This button is visible only when the user has no groups, so it is the creation
                // path for an empty list.
                activity.showFragment("CreateGroupFragment");
                break;
            // 點擊加號圖示
            case R.id.plusLinearLayout:
                // The popup's two items are handled by the listener set in initializePopupWindow.
                basePopupWindow.showPopupWindow(binding.plusLinearLayout);
                break;
        }
    }


    private void initializePopupWindow() {
        // getContext is available here because this runs from onCreateView while the fragment is
        // attached.
        basePopupWindow = new GroupCreationMenuBasePopupWindow(getContext());

        // The popup enters with a vertical translation from -1 to 0 over 300 and leaves with the
        // reverse over 200.
        basePopupWindow.setPopupGravity(Gravity.BOTTOM)
                .setShowAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(-1f, 0f, 300))
                .setDismissAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(0f, -1f, 200));
        // Lets the back key close the popup instead of leaving the screen.
        basePopupWindow.setBackPressEnable(true);

        basePopupWindow.setOnItemClickListener(
                new GroupCreationMenuBasePopupWindow.OnItemClickListener() {
                    @Override
                    public void onBuildClick() {
                        // Each item closes the popup before switching screens, so it does not stay
                        // over the next fragment.
                        basePopupWindow.dismiss();
                        activity.showFragment("CreateGroupFragment");
                    }

                    @Override
                    public void onJoinClick() {
                        basePopupWindow.dismiss();
                        activity.showFragment("JoinGroupFragment");
                    }
                }
        );
    }


    /**
     * 初始化雜項
     */
    private void initializeMiscellaneous() {
        // This is set on every view creation, and again in onHiddenChanged, so the host's record
        // points here whenever this list is visible.
        activity.currentFragment = "GroupListFragment";
        isShowPlusMenu = false;

        // A 1 ms SlideOutUp, posted to the main-thread queue, moves the plus menu out of view at
        // the start without a visible animation.
        binding.plusMenuLinearLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        YoYo
                                .with(Techniques.SlideOutUp)
                                .duration(1)
                                .playOn(binding.plusMenuLinearLayout);
                    }
                }
        );
    }

    /**
     * 取得這個使用者所屬的群組
     */
    private void requestGetGroupThatTheUserHasJoined() {
        // Every fetch opens its own dialog; the posted creation closes any earlier one that is
        // still showing.
        createLoadingDialog();
        String apikey = DeviceActivity.apikey;
        String userId = DeviceActivity.userId;

        BuildRetrofit
                .getInstance()
                .create(PostRequestInterface.class)
                .getGroupThatTheUserHasJoinedCall(apikey, userId)
                .enqueue(new Callback<GetGroupThatTheUserHasJoinedBean>() {
                    @Override
                    public void onResponse(Call<GetGroupThatTheUserHasJoinedBean> call, Response<GetGroupThatTheUserHasJoinedBean> response) {
                        if (!isAdded()) return;
                        Log.d("more", "GroupListFragment, onResponse");
                        GetGroupThatTheUserHasJoinedBean body = response.body();

                        if (body != null) {
                            // An empty list hides the RecyclerView and shows the large plus
                            // button; any other size does the reverse.
                            if(body.getData().size() != 0){
                                binding.plusLargeIconFrameLayout.setVisibility(View.GONE);
                                binding.recyclerViewFrameLayout.setVisibility(View.VISIBLE);
                            } else {
                                binding.plusLargeIconFrameLayout.setVisibility(View.VISIBLE);
                                binding.recyclerViewFrameLayout.setVisibility(View.GONE);
                            }
                            // The adapter is rebuilt even for an empty list, so rows from an
                            // earlier fetch do not remain.
                            initializeRecyclerView(body.getData());
                            dismissLoadingDialog();
                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(getActivity(), "讀取群組列表失敗", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The 2 s delay keeps the dialog up briefly, so a fast failure does not flash.
                    // It also gives the posted createLoadingDialog time to set loadingDialog.
                    @Override
                    public void onFailure(Call<GetGroupThatTheUserHasJoinedBean> call, Throwable t) {
                        if (!isAdded()) return;
                        Log.d("more", "GroupListFragment, onFailure");

                        // 延遲兩秒後於主執行緒關閉 LoadingDialog 並提示網路錯誤
                        Observable
                                .just("onFailure")
                                .delay(2, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new Consumer<String>() {
                                            @Override
                                            public void accept(String value) throws Exception {
                                                // getString needs the fragment to be attached, so a
                                                // screen closed during the delay is left alone.
                                                if (!isAdded()) return;
                                                // Logs the dialog field, showing whether the posted
                                                // creation has set it by this point.
                                                Log.d("more", "GroupListFragment, loadingDialog: " + String.valueOf(loadingDialog));
                                                // accept already runs on the main thread through
                                                // observeOn, so the dialog is dismissed directly
                                                // here, not posted.
                                                loadingDialog.dismiss();
                                                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                );
                    }
                });
    }

    /**
     * 初始化群組清單的 RecyclerView
     */
    private void initializeRecyclerView(List<GetGroupThatTheUserHasJoinedBean.DataBean> dataList) {
        // This runs on every successful fetch, so the layout manager and the adapter are replaced
        // each time.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setItemViewCacheSize(-1);

        adapter = new GroupListRecyclerViewAdapter(getContext(), dataList);
        adapter.setOnItemClickListener(
                new GroupListRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String familyId, String familyName, String familyNumber, String familyGroupId, String familyType) {
                        // These static fields are what the other group screens read;
                        // EditGroupFragment, for one, loads GroupActivity.familyId. They are set
                        // before showFragment so the next screen sees the chosen group.
                        GroupActivity.familyId = familyId;
                        GroupActivity.groupName = familyName;
                        GroupActivity.familyNumber = familyNumber;
                        GroupActivity.familyGroupId = familyGroupId;
                        GroupActivity.familyType = familyType;
                        activity.showFragment("GroupListDetailFragment");
                    }
                }
        );

        binding.recyclerView.setAdapter(adapter);
    }


    /**
     * 顯示加號圖示選單
     */
    private void showPlusMenu() {
        // Makes the menu visible if it was INVISIBLE, then toggles it: with the flag false it
        // fades in from the right and sets the flag, and with the flag true it fades out to the
        // left and clears it.
        if (binding.plusMenuLinearLayout.getVisibility() == View.INVISIBLE) {
            binding.plusMenuLinearLayout.setVisibility(View.VISIBLE);
        }
        if (isShowPlusMenu) {
            isShowPlusMenu = false;
            YoYo
                    .with(Techniques.FadeOutLeft)
                    .duration(200)
                    .playOn(binding.plusMenuLinearLayout);
        } else {
            isShowPlusMenu = true;
            YoYo
                    .with(Techniques.FadeInRight)
                    .duration(200)
                    .playOn(binding.plusMenuLinearLayout);
        }
    }

    /**
     * 創建 LoadingDialog 的方法
     */
    private void createLoadingDialog() {
        // The same posted creation as on the edit screen, but here the dialog is sized from
        // rootFrameLayout.
        binding.rootFrameLayout.post(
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
                        // A 720-pixel-wide root gives 720 * 85 / 100 = 612 pixels for each side.
                        loadingDialog.setProperty(0, 0, getScreenWidth() * 85 / 100, getScreenWidth() * 85 / 100);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    }
                }
        );
    }

    /**
     * 取得根布局的寬度
     *
     * @return 根布局寬度
     */
    private int getScreenWidth() {
        // Measures rootFrameLayout, not the display, and returns 0 before that layout has been
        // measured.
        return binding.rootFrameLayout.getWidth();
    }

    /**
     * Queued behind the posted creation, so even a fast onResponse closes the dialog just created
     * rather than running before it exists.
     */
    private void dismissLoadingDialog() {
        binding.rootFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the list is shown again it takes back currentFragment and refetches, so groups
        // created, joined or edited in the meantime appear.
        if (!hidden) {
            activity.currentFragment = "GroupListFragment";
            requestGetGroupThatTheUserHasJoined();
        }
    }
}
