/*
 * Shows the current group's members, sorted managers first, and runs the actions reachable from
 * that list: menus, permission changes, removals, leaving the group and opening a member's health
 * charts. Group context comes from static fields on GroupActivity and DeviceActivity, such as the
 * ids, the api key and the feature-flag string familyType, and each request reads them when it
 * runs. Every server call follows one pattern: post a loading dialog, enqueue a Retrofit call,
 * ignore the callback if the fragment is no longer added, then dismiss the dialog and either
 * refresh or toast. Tapping a member row stores that member's ids in statics, which the
 * personal-information menu's blood pressure and oxygen requests read afterwards. The blood data
 * paths clear the local chart store, write up to seven records on an io thread, and open the chart
 * two seconds later on the main thread.
 */
package com.dalvavo.gofit.device.group.view.fragments;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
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
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.databinding.FragmentGroupListDetailBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.GroupManagerMenuBasePopupWindow;
import com.dalvavo.gofit.device.components.GroupMemberMenuBasePopupWindow;
import com.dalvavo.gofit.device.components.GroupPersonalInformationMenuBasePopupWindow;
import com.dalvavo.gofit.device.components.GroupRankingMenuBasePopupWindow;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.ChangeMemberPermissionsBean;
import com.dalvavo.gofit.device.group.model.beans.DeportingGroupMembersBean;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberBloodPressureDataBean;
import com.dalvavo.gofit.device.group.model.beans.LeaveGroupYourselfBean;
import com.dalvavo.gofit.device.group.model.beans.QueryGroupMembersBean;
import com.dalvavo.gofit.device.group.model.beans.getGroupMemberBloodOxygenDataBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.view.adapters.GroupListDetailRecyclerViewAdapter;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.snappydb.SnappydbException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import razerdp.util.SimpleAnimationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that is also the click listener for the header views registered in
 * initializeOnClickListener; onClick branches on the clicked view's id.
 */
public class GroupListDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated on each onCreateView; every view access in this class goes through it, so methods
     * that touch views need initializeDataBinding to have run first.
     */
    private FragmentGroupListDetailBinding binding;
    /**
     * Scoped to this fragment by ViewModelProviders.of(this) and handed to the layout's data
     * binding; this class reads nothing from it directly.
     */
    private GroupViewModel viewModel;
    /**
     * Replaced by a new adapter on every initializeRecyclerView call, because the adapter takes
     * the edit flag only at construction.
     */
    private GroupListDetailRecyclerViewAdapter adapter;
    /**
     * Member list from the latest response with a body, sorted in place by identity whenever the
     * list view is rebuilt. It is null until that first response arrives; changeMenuType tolerates
     * null, but initializeRecyclerView sorts it directly and needs it non-null.
     */
    private List<QueryGroupMembersBean.DataBean> beanList;


    /**
     * Opened from the plus button only when userIdentity is manager; offers edit group, edit
     * members, QR code and leave.
     */
    private GroupManagerMenuBasePopupWindow groupManagerMenuBasePopupWindow;
    /**
     * Opened from the plus button for applicants and general members; offers only QR code and
     * leave.
     */
    private GroupMemberMenuBasePopupWindow groupMemberMenuBasePopupWindow;
    /**
     * Ranking choices, opened from the trophy button for general members and managers; each choice
     * checks a flag in familyType before navigating.
     */
    private GroupRankingMenuBasePopupWindow groupRankingMenuBasePopupWindow;
    /**
     * Opened only by tapping a member row whose identity is not "0"; its chart actions use the ids
     * that tap stored.
     */
    private GroupPersonalInformationMenuBasePopupWindow groupPersonalInformationMenuBasePopupWindow;

    /**
     * The dialog currently shown, replaced on each createLoadingDialog run; callbacks dismiss
     * whichever instance is current at the moment they run.
     */
    private LoadingDialog loadingDialog;

    /**
     * Identity codes compared against the server's identity strings after Integer.parseInt. As
     * final ints with constant initializers they are constant variables, which is what lets
     * onClick and onChangePermissionClick use them as case labels.
     */
    private final int stillApplying = 0;
    private final int generalMember = 1;
    private final int manager = 2;
    /**
     * Current user's identity in this group. initializeMiscellaneous resets it to 0 before every
     * member query, so a user with no row in the list is treated like an applicant.
     */
    private int userIdentity;
    /**
     * Tracks whether the plus menu frame is faded in; flipped on each showPlusMenu call and
     * cleared by initializePlusMenu.
     */
    private boolean isShowPlusMenu;
    /**
     * When true, the adapter is built in edit mode. The adapter only reads it at construction, so
     * changing it has no visible effect until the list is rebuilt.
     */
    private boolean isSelectEdit;

    /**
     * This is set by newInstance, or from the host when the system recreates the fragment, and
     * every menu action and request callback calls into it.
     */
    private GroupActivity activity;

    /**
     * Stores the host straight into a field rather than into arguments, so the reference is not
     * part of the fragment's saved state.
     */
    public static GroupListDetailFragment newInstance(GroupActivity activity) {
        GroupListDetailFragment fragment = new GroupListDetailFragment();
        fragment.activity = activity;
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is a GroupActivity; any other host throws ClassCastException
        // here.
        if (activity == null) activity = (GroupActivity) getActivity();
        // Order matters: the binding comes first because the other three steps reach views through
        // it, and initializeMiscellaneous goes last because it starts the member request whose
        // rows open the personal-information menu built just before.
        initializeDataBinding(inflater, container);
        initializeOnClickListener();
        initializePopupWindow();
        initializeMiscellaneous();

        return binding.getRoot();
    }

    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the returned root is added to the container by the framework,
        // not here.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_group_list_detail, container, false);
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    private void initializeOnClickListener() {
        // Nine views route to onClick, but only the plus, trophy and finish-edit ids have cases
        // there, so taps on the other six reach no action in this class.
        binding.plusLinearLayout.setOnClickListener(this);
        binding.editGroupLinearLayout.setOnClickListener(this);
        binding.editMemberLinearLayout.setOnClickListener(this);
        binding.qrCodeLinearLayout.setOnClickListener(this);
        binding.exitGroupLinearLayout.setOnClickListener(this);
        binding.stepCountRankingLinearLayout.setOnClickListener(this);
        binding.sleepRankingLinearLayout.setOnClickListener(this);
        binding.finishEditFrameLayout.setOnClickListener(this);
        binding.trophyLinearLayout.setOnClickListener(this);
    }

    /**
     * Builds the four popup menus on each view creation. All four open at the bottom with the same
     * vertical translate animations in and out, and each item handler dismisses its menu before
     * acting.
     */
    private void initializePopupWindow() {
        //group manager menu
        groupManagerMenuBasePopupWindow = new GroupManagerMenuBasePopupWindow(getContext());
        // Show and dismiss use mirrored translate values, -1 to 0 going in and 0 to -1 going out,
        // with 300 on the way in and 200 on the way out.
        groupManagerMenuBasePopupWindow.setPopupGravity(Gravity.BOTTOM)
                .setShowAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(-1, 0, 300))
                .setDismissAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(0, -1, 200));
        groupManagerMenuBasePopupWindow.setBackPressEnable(true);
        groupManagerMenuBasePopupWindow.setOnItemClickListener(new GroupManagerMenuBasePopupWindow.OnItemClickListener() {
            @Override
            public void onEditGroupClick() {
                groupManagerMenuBasePopupWindow.dismiss();
                // Navigation is by a name string that the host's showFragment resolves.
                activity.showFragment("EditGroupFragment");
            }

            @Override
            public void onEditMemberClick() {
                groupManagerMenuBasePopupWindow.dismiss();
                // The flag must be set before the rebuild, because the new adapter reads
                // isSelectEdit in its constructor. beanList must already hold a member query
                // result here.
                isSelectEdit = true;
                initializeRecyclerView(beanList);
                // The visible finish-edit button and the gear icon mark edit mode; onClick's
                // finish-edit case hides the button and restores the trophy icon.
                binding.finishEditFrameLayout.setVisibility(View.VISIBLE);
                binding.trophyImageView.setImageResource(R.drawable.icon_gears);
            }

            @Override
            public void onQrCodeGroupClick() {
                groupManagerMenuBasePopupWindow.dismiss();
                activity.showFragment("GroupQrcodeFragment");
            }

            @Override
            public void onExitGroupClick() {
                groupManagerMenuBasePopupWindow.dismiss();
                // Empty id and identity are passed because the leave-group key ignores them;
                // requestLeaveGroupYourself runs only after the user confirms in newAlertDialog.
                newAlertDialog("是否要退出群組？", "自行退出群組", "", "");
            }
        });

        //group member menu
        groupMemberMenuBasePopupWindow = new GroupMemberMenuBasePopupWindow(getContext());
        groupMemberMenuBasePopupWindow.setPopupGravity(Gravity.BOTTOM)
                .setShowAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(-1, 0, 300))
                .setDismissAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(0, -1, 200));
        groupMemberMenuBasePopupWindow.setBackPressEnable(true);
        groupMemberMenuBasePopupWindow.setOnItemClickListener(new GroupMemberMenuBasePopupWindow.OnItemClickListener() {
            @Override
            public void onQrCodeGroupClick() {
                groupMemberMenuBasePopupWindow.dismiss();
                activity.showFragment("GroupQrcodeFragment");
            }

            @Override
            public void onExitGroupClick() {
                groupMemberMenuBasePopupWindow.dismiss();
                // Same leave confirmation as the manager menu's item.
                newAlertDialog("是否要退出群組？", "自行退出群組", "", "");
            }
        });

        //group ranking menu
        groupRankingMenuBasePopupWindow = new GroupRankingMenuBasePopupWindow(getContext());
        groupRankingMenuBasePopupWindow.setPopupGravity(Gravity.BOTTOM)
                .setShowAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(-1, 0, 300))
                .setDismissAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(0, -1, 200));
        groupRankingMenuBasePopupWindow.setBackPressEnable(true);
        groupRankingMenuBasePopupWindow.setOnItemClickListener(new GroupRankingMenuBasePopupWindow.OnItemClickListener() {
            @Override
            public void onStepCountRankingClick() {
                groupRankingMenuBasePopupWindow.dismiss();

                // familyType is read as a row of "1"/"0" flags by index: 0 sleep, 1 steps, 2 heart
                // rate, 3 blood pressure, 4 blood oxygen, 5 step ranking, 6 sleep ranking. It
                // needs at least seven characters, or charAt throws
                // StringIndexOutOfBoundsException. For example, a value with '0' at index 5 shows
                // the toast instead of the ranking.
                if(String.valueOf(GroupActivity.familyType.charAt(5)).equals("1")) {
                    activity.showFragment("NumberOfStepsRankFragment");
                } else {
                    Toast.makeText(activity, "群組沒有開放此功能", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onSleepRankingClick() {
                groupRankingMenuBasePopupWindow.dismiss();

                // Index 6 gates the sleep ranking in the same way.
                if(String.valueOf(GroupActivity.familyType.charAt(6)).equals("1")) {
                    activity.showFragment("SleepRankingFragment");
                } else {
                    Toast.makeText(activity, "群組沒有開放此功能", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //group personal information menu
        groupPersonalInformationMenuBasePopupWindow = new GroupPersonalInformationMenuBasePopupWindow(getContext());
        groupPersonalInformationMenuBasePopupWindow.setPopupGravity(Gravity.BOTTOM)
                .setShowAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(-1, 0, 300))
                .setDismissAnimation(SimpleAnimationUtils.getTranslateVerticalAnimation(0, -1, 200));
        groupPersonalInformationMenuBasePopupWindow.setBackPressEnable(true);
        groupPersonalInformationMenuBasePopupWindow.setOnItemClickListener(new GroupPersonalInformationMenuBasePopupWindow.OnItemClickListener() {
            @Override
            public void onPersonalInformationClick() {
                groupPersonalInformationMenuBasePopupWindow.dismiss();
                // Personal information has no familyType flag and opens for any row that reaches
                // this menu.
                activity.showFragment("PersonalInformationFragment");
            }

            @Override
            public void onHeartRateClick() {
                groupPersonalInformationMenuBasePopupWindow.dismiss();

                // Index 2 gates heart rate.
                if (String.valueOf(GroupActivity.familyType.charAt(2)).equals("1")) {
                    // The host opens the chart first. Three seconds later a
                    // "ChartActivityRecreate" string is posted on the default EventBus from the
                    // main thread, and that delay is the only thing placing the event after the
                    // chart start.
                    activity.chartActivityHeartrateOnce();
                    // delay runs on RxJava's computation scheduler by default; subscribeOn(io)
                    // only sets where just() is subscribed, and observeOn moves the final post to
                    // the main thread.
                    Observable.just("ChartActivityRecreate")
                            .delay(3, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    Log.d("more", "GroupListDetailFragment, onStepCountClick, ChartActivityRecreate");
                                    // The event is a bare String, so it goes to subscribers on the
                                    // default bus that accept String events.
                                    EventBus.getDefault().post("ChartActivityRecreate");
                                }
                            });
                } else {
                    Toast.makeText(activity, "群組沒有開放此功能", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onStepCountClick() {
                groupPersonalInformationMenuBasePopupWindow.dismiss();

                // Index 1 gates steps; this is the only chart action that also checks the network
                // first.
                if(String.valueOf(GroupActivity.familyType.charAt(1)).equals("1")) {
                    // A null from checkNetworkStatus is taken to mean no connection, so the
                    // network toast shows and the chart does not open.
                    if (activity.checkNetworkStatus() != null) {
                        activity.chartActivityStep();
                        Observable.just("ChartActivityRecreate")
                                .delay(3, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        Log.d("more", "GroupListDetailFragment, onStepCountClick, ChartActivityRecreate");
                                        EventBus.getDefault().post("ChartActivityRecreate");
                                    }
                                });

                    } else {
                        Toast.makeText(getContext(), "請檢查網路!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity, "群組沒有開放此功能", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onBloodPressureClick() {
                groupPersonalInformationMenuBasePopupWindow.dismiss();

                // Index 3 gates blood pressure. Unlike the three chart actions above, the host
                // chart opens only after the data request finishes.
                if(String.valueOf(GroupActivity.familyType.charAt(3)).equals("1")) {
                    requestGetGroupMemberBloodPressureData();
                } else {
                    Toast.makeText(activity, "群組沒有開放此功能", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onSleepClick() {
                groupPersonalInformationMenuBasePopupWindow.dismiss();

                // Index 0 gates sleep.
                if(String.valueOf(GroupActivity.familyType.charAt(0)).equals("1")) {
                    activity.chartActivitySleep();
                    Observable.just("ChartActivityRecreate")
                            .delay(3, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    Log.d("more", "GroupListDetailFragment, onSleepClick, ChartActivityRecreate");
                                    EventBus.getDefault().post("ChartActivityRecreate");
                                }
                            });
                } else {
                    Toast.makeText(activity, "群組沒有開放此功能", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onBloodOxygenClick() {
                groupPersonalInformationMenuBasePopupWindow.dismiss();

                // Index 4 gates blood oxygen.
                if(String.valueOf(GroupActivity.familyType.charAt(4)).equals("1")) {
                    requestGetGroupMemberBloodOxygenData();
                } else {
                    Toast.makeText(activity, "群組沒有開放此功能", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Dispatches on the clicked view's id; ids without a case fall through and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plusLinearLayout:
                // Applicants (0) and general members (1) share the member menu, and managers (2)
                // get the manager menu; any other identity value opens nothing.
                switch (userIdentity) {
                    case stillApplying:
                        groupMemberMenuBasePopupWindow.showPopupWindow(binding.plusLinearLayout);
                        break;
                    case generalMember:
                        groupMemberMenuBasePopupWindow.showPopupWindow(binding.plusLinearLayout);
                        break;
                    case manager:
                        groupManagerMenuBasePopupWindow.showPopupWindow(binding.plusLinearLayout);
                        break;
                }
                break;
            case R.id.trophyLinearLayout:
                // Applicants have no case here, so the trophy does nothing until the user's row
                // reads 1 or 2. The ranking menu is anchored on the plus view, not on the trophy.
                switch (userIdentity) {
                    case generalMember:
                        groupRankingMenuBasePopupWindow.showPopupWindow(binding.plusLinearLayout);
                        break;
                    case manager:
                        groupRankingMenuBasePopupWindow.showPopupWindow(binding.plusLinearLayout);
                        break;
                }
                break;
            case R.id.finishEditFrameLayout:
                // Mirrors onEditMemberClick in reverse: the flag is cleared before the rebuild so
                // the new adapter is built without edit mode, then the button is hidden and the
                // trophy icon restored.
                isSelectEdit = false;
                initializeRecyclerView(beanList);
                binding.finishEditFrameLayout.setVisibility(View.INVISIBLE);
                binding.trophyImageView.setImageResource(R.drawable.icon_trophy);
                break;
        }
    }

    /**
     * Resets the screen to its default state and reloads the members. It runs on view creation and
     * again each time the fragment is shown after being hidden, so edit mode, the icon and the
     * cached identity return to their defaults each time.
     */
    private void initializeMiscellaneous() {
        // Tells the host by name which screen is current.
        activity.currentFragment = "GroupListDetailFragment";

        isShowPlusMenu = false;
        isSelectEdit = false;
        binding.finishEditFrameLayout.setVisibility(View.INVISIBLE);
        binding.trophyImageView.setImageResource(R.drawable.icon_trophy);
        // The group name comes from a static on GroupActivity and is read on every reset, so the
        // header follows any change made there while this screen was hidden.
        binding.groupNameTextView.setText(GroupActivity.groupName);
        // Identity drops to applicant until requestQueryGroupMember's response finds the user's
        // row.
        userIdentity = 0;
        requestQueryGroupMember();

    }

    /**
     * Chooses between the administrator and member plus menu layouts: member by default,
     * administrator if the current user's row has identity "2". When called right after a request
     * that also re-queries, it reads the list as it stood before that new query answers, because
     * the query is asynchronous.
     */
    private void changeMenuType() {
        binding.administratorPlusMenuLinearLayout.setVisibility(View.GONE);
        binding.memberPlusMenuLinearLayout.setVisibility(View.VISIBLE);

        // The null check sits in the loop condition, so a null list ends the loop before any
        // element is read and the member layout stays.
        for(int i = 0; beanList != null && i < beanList.size(); i++) {
            if (beanList.get(i).getUserId().equals(DeviceActivity.userId)) {
                if (beanList.get(i).getIdentity().equals("2")) {
                    binding.administratorPlusMenuLinearLayout.setVisibility(View.VISIBLE);
                    binding.memberPlusMenuLinearLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fetches the current group's member list, rebuilds the list view from it and records the
     * current user's identity.
     */
    private void requestQueryGroupMember() {

        // The dialog is created in a posted runnable, so the callbacks post its dismissal too,
        // which then runs after the dialog has been created.
        createLoadingDialog();

        // Credentials and the group id are read from statics at call time, so the hosts must have
        // set them before this runs.
        String apiKey = DeviceActivity.apikey;
        String userId = DeviceActivity.userId;
        String familyId = GroupActivity.familyId;

        // BuildRetrofit.getInstance supplies the shared Retrofit; create builds an interface proxy
        // on each call.
        final retrofit2.Retrofit buildRetrofit = com.dalvavo.gofit.device.group.service.BuildRetrofit.getInstance();
        PostRequestInterface postRequestInterface = buildRetrofit.create(PostRequestInterface.class);
        Call<QueryGroupMembersBean> call = postRequestInterface.queryGroupMembersCall(apiKey, userId, familyId);
        // enqueue runs the call off the main thread, and on Android Retrofit delivers both
        // callbacks on the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<QueryGroupMembersBean>() {
            @Override
            public void onResponse(Call<QueryGroupMembersBean> call, Response<QueryGroupMembersBean> response) {
                // The response can arrive after the fragment was removed; without this guard, the
                // view and context calls below would act on a detached fragment.
                if (!isAdded()) return;
                Log.d("more", "GroupListDetailFragment, onResponse");

                // Retrofit leaves body() null for a non-2xx response, which lands in the else
                // branch.
                QueryGroupMembersBean bean = response.body();

                if (bean != null) {
                    // Kept in the field so the edit-mode toggles and changeMenuType can reuse it
                    // without another request.
                    beanList = bean.getData();

                    // An empty list hides the list view and shows the no-permission text; the loop
                    // below then finds no row, so the text stays.
                    if(beanList.size() == 0) {
                        binding.recyclerView.setVisibility(View.INVISIBLE);
                        binding.notHavePermissionTextView.setVisibility(View.VISIBLE);
                    }

                    // The sort inside initializeRecyclerView reorders this same list object, so
                    // beanList is sorted too after this call.
                    initializeRecyclerView(bean.getData());

                    // The user's own row sets userIdentity and switches the list back on. With no
                    // matching row, visibility stays as set above and userIdentity keeps its reset
                    // value of 0. Integer.parseInt throws on an identity that is not a number.
                    for (int i = 0; i < beanList.size(); i++) {
                        if (beanList.get(i).getUserId().equals(DeviceActivity.userId)) {
                            userIdentity = Integer.parseInt(beanList.get(i).getIdentity());
                            binding.notHavePermissionTextView.setVisibility(View.INVISIBLE);
                            binding.recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    dismissLoadingDialog();
                } else {
                    dismissLoadingDialog();
                    // With no body, the no-permission text is hidden and the list keeps whatever
                    // it showed before.
                    binding.notHavePermissionTextView.setVisibility(View.INVISIBLE);
                    Toast.makeText(getContext(), "讀取群組成員列表失敗", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<QueryGroupMembersBean> call, Throwable t) {
                if (!isAdded()) return;
                Log.d("more", "GroupListDetailFragment, onFailure");
                dismissLoadingDialog();
                Toast.makeText(getContext(), "讀取群組成員列表失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to set the given identity on the member row identified by familyGroupId,
     * then re-queries the list on success.
     */
    private void requestChangeMemberPermissions(String familyGroupId, String identity) {

        createLoadingDialog();

        String apiKey = DeviceActivity.apikey;
        String userId = DeviceActivity.userId;

        Log.d("more", "GroupListDetailFragment, requestChangeMemberPermissions, familyGroupId: " + familyGroupId + ", identity: " + identity);

        final retrofit2.Retrofit buildRetrofit = com.dalvavo.gofit.device.group.service.BuildRetrofit.getInstance();
        PostRequestInterface postRequestInterface = buildRetrofit.create(PostRequestInterface.class);
        // identity is forwarded unchanged, together with the current user's id and the row's
        // familyGroupId.
        Call<ChangeMemberPermissionsBean> call = postRequestInterface.changeMemberPermissionsCall(apiKey, userId, familyGroupId, identity);
        call.enqueue(new Callback<ChangeMemberPermissionsBean>() {
            @Override
            public void onResponse(Call<ChangeMemberPermissionsBean> call, Response<ChangeMemberPermissionsBean> response) {
                if (!isAdded()) return;
                Log.d("more", "GroupListDetailFragment, requestChangeMemberPermissions, onResponse");

                ChangeMemberPermissionsBean bean = response.body();

                if (bean != null) {

                    Log.d("more", "GroupListDetailFragment, requestChangeMemberPermissions, onResponse, getCode: " + bean.getCode());

                    // Only the exact string "200" counts as success; any other code shows the
                    // failure toast.
                    if (bean.getCode().equals("200")) {
                        // Dismissed directly rather than through dismissLoadingDialog.
                        // requestQueryGroupMember then posts a fresh dialog, and
                        // createLoadingDialog closes any dialog still open before showing a new
                        // one.
                        loadingDialog.dismiss();
                        requestQueryGroupMember();
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(getContext(), "變更權限失敗", Toast.LENGTH_SHORT).show();
                    }

                    changeMenuType();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(getContext(), "變更權限失敗", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ChangeMemberPermissionsBean> call, Throwable t) {
                if (!isAdded()) return;
                Log.d("more", "GroupListDetailFragment, onFailure");
                loadingDialog.dismiss();
                Toast.makeText(getContext(), "變更權限失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the member row identified by familyGroupId and re-queries the list on success.
     */
    private void requestDeportingGroupMembers(String familyGroupId, String identity) {

        createLoadingDialog();

        String apiKey = DeviceActivity.apikey;
        String userId = DeviceActivity.userId;

        Log.d("more", "GroupListDetailFragment, requestDeportingGroupMembers, familyGroupId: " + familyGroupId + ", identity: " + identity);

        final retrofit2.Retrofit buildRetrofit = com.dalvavo.gofit.device.group.service.BuildRetrofit.getInstance();
        PostRequestInterface postRequestInterface = buildRetrofit.create(PostRequestInterface.class);
        // identity is only logged above; the call sends apiKey, userId and familyGroupId.
        Call<DeportingGroupMembersBean> call = postRequestInterface.deportingGroupMembersCall(apiKey, userId, familyGroupId);
        call.enqueue(new Callback<DeportingGroupMembersBean>() {
            @Override
            public void onResponse(Call<DeportingGroupMembersBean> call, Response<DeportingGroupMembersBean> response) {
                if (!isAdded()) return;
                Log.d("more", "GroupListDetailFragment, requestDeportingGroupMembers, onResponse");

                DeportingGroupMembersBean bean = response.body();

                if (bean != null) {

                    Log.d("more", "GroupListDetailFragment, requestDeportingGroupMembers, onResponse, getCode: " + bean.getCode());

                    // Same single success code as the permission change.
                    if (bean.getCode().equals("200")) {
                        loadingDialog.dismiss();
                        requestQueryGroupMember();
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(getContext(), "逐出群組成員失敗", Toast.LENGTH_SHORT).show();
                    }

                    changeMenuType();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(getContext(), "逐出群組成員失敗", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<DeportingGroupMembersBean> call, Throwable t) {
                if (!isAdded()) return;
                Log.d("more", "GroupListDetailFragment, onFailure");
                loadingDialog.dismiss();
                Toast.makeText(getContext(), "逐出群組成員失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the current user from GroupActivity.familyId and, on success, sends the host back to
     * the group list instead of refreshing this screen.
     */
    private void requestLeaveGroupYourself() {

        createLoadingDialog();

        String apiKey = DeviceActivity.apikey;
        String userId = DeviceActivity.userId;
        String familyId = GroupActivity.familyId;

        final retrofit2.Retrofit buildRetrofit = com.dalvavo.gofit.device.group.service.BuildRetrofit.getInstance();
        PostRequestInterface postRequestInterface = buildRetrofit.create(PostRequestInterface.class);
        Call<LeaveGroupYourselfBean> call = postRequestInterface.leaveGroupYourselfCall(apiKey, userId, familyId);
        call.enqueue(new Callback<LeaveGroupYourselfBean>() {
            @Override
            public void onResponse(Call<LeaveGroupYourselfBean> call, Response<LeaveGroupYourselfBean> response) {
                if (!isAdded()) return;
                Log.d("more", "GroupListDetailFragment, requestDeportingGroupMembers, onResponse");

                LeaveGroupYourselfBean bean = response.body();

                if (bean != null) {

                    Log.d("more", "GroupListDetailFragment, requestDeportingGroupMembers, onResponse, getCode: " + bean.getCode());

                    // Both "200" and "201" count as success here, unlike the permission and
                    // removal calls. Any other code is shown verbatim in the toast.
                    if (bean.getCode().equals("200") || bean.getCode().equals("201")) {
                        loadingDialog.dismiss();
                        activity.showFragment("GroupListFragment");
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(getContext(), bean.getCode(), Toast.LENGTH_SHORT).show();
                    }

                    // changeMenuType still runs after navigating away; it only toggles views
                    // inside this fragment's binding.
                    changeMenuType();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(getContext(), "自行退出群組失敗", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<LeaveGroupYourselfBean> call, Throwable t) {
                if (!isAdded()) return;
                Log.d("more", "GroupListDetailFragment, onFailure");
                loadingDialog.dismiss();
                Toast.makeText(getContext(), "自行退出群組失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the tapped member's blood pressure for the last 30 days, stores up to seven readings
     * locally and opens the pressure chart.
     */
    private void requestGetGroupMemberBloodPressureData() {
        createLoadingDialog();

        String apiKey = DeviceActivity.apikey;
        // clickUserId and familyGroupId are set by onItemClick, the only place the
        // personal-information menu is opened from, so they hold the tapped member.
        String userId = GroupActivity.clickUserId;
        String familyGroupId = GroupActivity.familyGroupId;

        //設置現在的時間（結束時間）
        Calendar c = Calendar.getInstance();
        // The pattern ends in a space, so both day strings are sent with a trailing space.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        String endDay = sdf.format(c.getTime());

        //設置30天前的時間（開始時間）
        Calendar c2 = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so the start is 30 calendar days
        // before today in the default time zone.
        c2.add(Calendar.DATE, -30);
        String startDay = sdf.format(c2.getTime());

        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodPressureData, userId: " + userId);
        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodPressureData, familyGroupId: " + familyGroupId);
        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodPressureData, startDay: " + startDay);
        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodPressureData, endDay: " + endDay);

        retrofit2.Retrofit buildRetrofit = com.dalvavo.gofit.device.group.service.BuildRetrofit.getInstance();
        PostRequestInterface postRequestInterface = buildRetrofit.create(PostRequestInterface.class);
        Call<GetGroupMemberBloodPressureDataBean> call = postRequestInterface.getGroupMemberBloodPressureDataCall(apiKey, userId, familyGroupId, startDay, endDay);
        call.enqueue(new Callback<GetGroupMemberBloodPressureDataBean>() {
            @Override
            public void onResponse(Call<GetGroupMemberBloodPressureDataBean> call, Response<GetGroupMemberBloodPressureDataBean> response) {
                if (!isAdded()) return;
                Log.d("more", "GroupListDetailFragment, onResponse");
                final GetGroupMemberBloodPressureDataBean bean = response.body();

                if (bean != null) {
                    // A non-empty list replaces the local data; an empty one still clears the
                    // store and opens the chart with nothing saved.
                    if (bean.getData().size() != 0) {

                        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodPressureData, != 0");

                        try {
                            // Clearing happens before the saves below. A SnappydbException is only
                            // printed, and the flow continues.
                            DeviceHelper.mHistoryUtils.destroyDatabase(getActivity());
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }

                        int size;
                        final List<GetGroupMemberBloodPressureDataBean.DataBean> dataBeanList = new ArrayList<>();

                        //資料數量小於一週
                        if (bean.getData().size() < 7) {
                            size = bean.getData().size();
                            for (int i = 0; i < size; i++) {
                                Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodPressureData, getSBPressure: " + bean.getData().get(i).getSBPressure());
                                dataBeanList.add(bean.getData().get(i));
                            }
                        } else {
                            //大於一週，只拿到一週的資料量
                            size = 7;
                            for (int i = 0; i < size; i++) {
                                Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodPressureData, getSBPressure: " + bean.getData().get(i).getSBPressure());
                                dataBeanList.add(bean.getData().get(i));
                            }
                        }

                        // just emits at subscribe time and observeOn(io) hands the value to an io
                        // thread, so the save loop and its sleeps run off the main thread.
                        Observable.just("chartActivityPressure")
                                .observeOn(Schedulers.io())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        // Walks the kept entries from last to first, index 6 down
                                        // to 0 when seven are kept, reading them from
                                        // bean.getData(), which holds the same first entries in
                                        // the same order. Each save gets epoch milliseconds parsed
                                        // from the record's date and the systolic and diastolic
                                        // values as ints, then waits 100 ms. A parse or number
                                        // error ends the loop, and with no error consumer RxJava
                                        // passes it to RxJavaPlugins.onError.
                                        for (int i = dataBeanList.size() - 1; i >= 0; i--) {
                                            Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodPressureData2, getSBPressure: " + bean.getData().get(i).getSBPressure());
                                            Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodPressureData2, getTimestamp: " + stringDateToTimestamp(bean.getData().get(i).getDate(), "yyyy-MM-dd HH:mm:ss"));

                                            DeviceHelper.mHistoryUtils.saveBloodPressureGroup(getActivity(),
                                                    stringDateToTimestamp(bean.getData().get(i).getDate(), "yyyy-MM-dd HH:mm:ss"),
                                                    Integer.parseInt(bean.getData().get(i).getSBPressure()),
                                                    Integer.parseInt(bean.getData().get(i).getDBPressure()));

                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                });

                        // Nothing joins this to the save loop. The 2 second delay is what lets up
                        // to seven saves, with at least 700 ms of sleeps, run before the dialog
                        // closes and the chart opens on the main thread.
                        Observable.just("chartActivityPressure")
                                .delay(2, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodPressureData, accept");

                                        loadingDialog.dismiss();
                                        activity.chartActivityPressure();
                                    }
                                });
                    } else {
                        Log.d("more", "GroupListDetailFragment, == 0");

                        try {
                            DeviceHelper.mHistoryUtils.destroyDatabase(getActivity());
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }

                        // Same 2 second step as the non-empty path, so an empty result still
                        // closes the dialog and opens the chart.
                        Observable.just("chartActivityPressure")
                                .delay(2, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodPressureData, accept2");

                                        loadingDialog.dismiss();
                                        activity.chartActivityPressure();
                                    }
                                });
                    }

                } else {
                    // With no body, this screen is left for the group list.
                    loadingDialog.dismiss();
                    activity.showFragment("GroupListFragment");
                    Toast.makeText(getActivity(), "取得成員血壓數據失敗", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetGroupMemberBloodPressureDataBean> call, Throwable t) {
                if (!isAdded()) return;
                Log.d("more", "BloodPressureFragment, onFailure");
                loadingDialog.dismiss();
                Toast.makeText(getContext(), "取得成員血壓數據失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as the blood pressure request, but for oxygen saturation: a 30-day window, at most
     * seven records, one int value per save, then the oxygen chart.
     */
    private void requestGetGroupMemberBloodOxygenData() {
        createLoadingDialog();

        String apiKey = DeviceActivity.apikey;
        String userId = GroupActivity.clickUserId;
        String familyGroupId = GroupActivity.familyGroupId;

        //設置現在的時間（結束時間）
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        String endDay = sdf.format(c.getTime());

        //設置30天前的時間（開始時間）
        Calendar c2 = Calendar.getInstance();
        c2.add(Calendar.DATE, -30);
        String startDay = sdf.format(c2.getTime());

        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodOxygenData, userId: " + userId);
        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodOxygenData, familyGroupId: " + familyGroupId);
        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodOxygenData, startDay: " + startDay);
        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodOxygenData, endDay: " + endDay);

        retrofit2.Retrofit buildRetrofit = com.dalvavo.gofit.device.group.service.BuildRetrofit.getInstance();
        PostRequestInterface postRequestInterface = buildRetrofit.create(PostRequestInterface.class);
        Call<getGroupMemberBloodOxygenDataBean> call = postRequestInterface.getGroupMemberBloodOxygenDataCall(apiKey, userId, familyGroupId, startDay, endDay);
        call.enqueue(new Callback<getGroupMemberBloodOxygenDataBean>() {
            @Override
            public void onResponse(Call<getGroupMemberBloodOxygenDataBean> call, Response<getGroupMemberBloodOxygenDataBean> response) {
                if (!isAdded()) return;
                Log.d("more", "requestGetGroupMemberBloodOxygenData, onResponse");

                final getGroupMemberBloodOxygenDataBean bean = response.body();
                if (bean != null) {

                    if (bean.getData().size() != 0) {

                        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodOxygenData, != 0");

                        try {
                            DeviceHelper.mHistoryUtils.destroyDatabase(getActivity());
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }

                        int size;
                        final List<getGroupMemberBloodOxygenDataBean.DataBean> dataBeanList = new ArrayList<>();

                        //資料數量小於一週
                        if (bean.getData().size() < 7) {
                            size = bean.getData().size();
                            for (int i = 0; i < size; i++) {
                                Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodOxygenData, getSpo2: " + bean.getData().get(i).getSpo2());
                                dataBeanList.add(bean.getData().get(i));
                            }
                        } else{
                            //大於一週，只拿到一週的資料量
                            size = 7;
                            for (int i = 0; i < size; i++) {
                                Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodOxygenData, getSpo2: " + bean.getData().get(i).getSpo2());
                                dataBeanList.add(bean.getData().get(i));
                            }
                        }
                        // Oxygen records are saved last to first off the main thread, with 100 ms
                        // between saves, as in the pressure path.
                        Observable.just("chartActivityOxygen")
                                .observeOn(Schedulers.io())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        for (int i = dataBeanList.size() - 1; i >= 0; i--) {
                                            Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodOxygenData, getSpo2: " + bean.getData().get(i).getSpo2());
                                            Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodOxygenData, getTimestamp: " + stringDateToTimestamp(bean.getData().get(i).getDate(), "yyyy-MM-dd HH:mm:ss"));

                                            // Each save takes the epoch timestamp and the SpO2
                                            // value parsed as an int.
                                            DeviceHelper.mHistoryUtils.saveOxygenGroup(getActivity(),
                                                    stringDateToTimestamp(bean.getData().get(i).getDate(), "yyyy-MM-dd HH:mm:ss"),
                                                    Integer.parseInt(bean.getData().get(i).getSpo2()));

                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                });

                        Observable.just("chartActivityOxygen")
                                .delay(2, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodOxygenData, accept2");

                                        loadingDialog.dismiss();
                                        activity.chartActivityOxygen();
                                    }
                                });
                    } else {
                        Log.d("more", "GroupListDetailFragment, == 0");

                        try {
                            DeviceHelper.mHistoryUtils.destroyDatabase(getActivity());
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }

                        // Empty data clears the store and, after the same 2 second wait, opens the
                        // oxygen chart.
                        Observable.just("chartActivityPressure")
                                .delay(2, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        Log.d("more", "GroupListDetailFragment, requestGetGroupMemberBloodOxygenData, accept3");

                                        loadingDialog.dismiss();
                                        activity.chartActivityOxygen();
                                    }
                                });
                    }


                } else {
                    // With no body, the screen returns to the group list and shows a toast.
                    loadingDialog.dismiss();
                    activity.showFragment("GroupListFragment");
                    Toast.makeText(getActivity(), "取得成員血壓數據失敗", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<getGroupMemberBloodOxygenDataBean> call, Throwable t) {
                if (!isAdded()) return;
                Log.d("more", "BloodPressureFragment, onFailure");
                loadingDialog.dismiss();
                Toast.makeText(getContext(), "取得成員血壓數據失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     *  將時間格式的字串轉換為時間戳
     *   參數1->時間格式字串
     *   參數2->時間格式
     *   return->轉換完成的時間戳
     */
    public long stringDateToTimestamp(String time, String timeFormat) throws ParseException {
        // Parses with the default locale and time zone and returns epoch milliseconds. Text that
        // does not match the pattern throws ParseException, which the Rx consumers that call this
        // let propagate.
        return new SimpleDateFormat(timeFormat).parse(time).getTime();
    }


    /**
     * Rebuilds the list view with a new adapter bound to the current isSelectEdit. It sorts the
     * passed list in place by descending identity, so managers come first, then members, then
     * applicants: identities 1, 2, 0 become 2, 1, 0. Collections.sort is stable, so rows with
     * equal identity keep the server's order.
     */
    private void initializeRecyclerView(List<QueryGroupMembersBean.DataBean> beanList) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setItemViewCacheSize(-1);

        Collections.sort(beanList, new Comparator<QueryGroupMembersBean.DataBean>() {
            @Override
            public int compare(QueryGroupMembersBean.DataBean o1, QueryGroupMembersBean.DataBean o2) {
                int comparator1 = Integer.parseInt(o1.getIdentity());
                int comparator2 = Integer.parseInt(o2.getIdentity());
                // Subtraction cannot overflow for these small identity values; a non-numeric
                // identity throws NumberFormatException from parseInt.
                return comparator2 - comparator1;
            }
        });

        adapter = new GroupListDetailRecyclerViewAdapter(getContext(), beanList, isSelectEdit);

        adapter.setOnItemClickListener(new GroupListDetailRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String identity, String userId, String familyGroupId) {

                // Applicant rows (identity "0") only show a toast. Any other identity stores the
                // tapped ids in statics for the personal menu's requests, then opens that menu.
                switch (identity) {
                    case "0":
                        Toast.makeText(getContext(), "該群組成員沒有權限", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        GroupActivity.clickUserId = userId;
                        // DeviceHelper.mUserNumger is set to the same user id as
                        // GroupActivity.clickUserId.
                        DeviceHelper.mUserNumger = userId;
                        GroupActivity.familyGroupId = familyGroupId;
                        groupPersonalInformationMenuBasePopupWindow.showPopupWindow(binding.plusLinearLayout);
                        break;
                }
            }

            @Override
            public void onChangePermissionClick(String familyGroupId, String identity) {
                // identity arrives as a string and is parsed: 0 does nothing, 1 and 2 each ask for
                // confirmation with their own message, and any other number is ignored. A
                // non-numeric value throws.
                switch (Integer.parseInt(identity)) {
                    case stillApplying:
                        break;
                    case generalMember:
                        newAlertDialog("是否變更為一般成員？", "變更成員權限", familyGroupId, identity);
                        break;
                    case manager:
                        newAlertDialog("是否變更為管理者？", "變更成員權限", familyGroupId, identity);
                        break;
                }
            }

            @Override
            public void onRemoveMemberClick(String familyGroupId, String identity) {
                // The handler only opens the confirmation dialog, so a removal request starts only
                // after the user says yes.
                newAlertDialog("是否要逐出此群組成員？", "逐出群組成員", familyGroupId, identity);
            }
        });

        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Shows a yes/no dialog in which only the positive button acts, dispatching on behaviorType.
     * behaviorType must equal one of the three keys below exactly, or the tap does nothing.
     * familyGroupId and identity are used only by the permission and removal keys.
     */
    private void newAlertDialog(String message, final String behaviorType, final String familyGroupId, final String identity) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (behaviorType) {
                            case "變更成員權限":
                                requestChangeMemberPermissions(familyGroupId, identity);
                                break;
                            case  "逐出群組成員":
                                requestDeportingGroupMembers(familyGroupId, identity);
                                break;
                            case "自行退出群組":
                                requestLeaveGroupYourself();
                                break;

                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    // Declining only closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Hides the plus menu frame, resets the toggle, and plays SlideOutUp over 1 ms, which moves
     * the frame to its slid-out state almost at once.
     */
    public void initializePlusMenu() {
        binding.plusMenuFrameLayout.setVisibility(View.INVISIBLE);
        isShowPlusMenu = false;
        YoYo.with(Techniques.SlideOutUp).duration(1).playOn(binding.plusMenuFrameLayout);
    }

    /**
     * Toggles the plus menu frame. It is made visible if it was invisible, then faded out to the
     * left when isShowPlusMenu is true or faded in from the right otherwise, each over 200 ms,
     * with the flag flipped to match.
     */
    private void showPlusMenu() {
        if (binding.plusMenuFrameLayout.getVisibility() == View.INVISIBLE) {
            binding.plusMenuFrameLayout.setVisibility(View.VISIBLE);
        }

        if (isShowPlusMenu) {
            isShowPlusMenu = false;
            YoYo.with(Techniques.FadeOutLeft).duration(200).playOn(binding.plusMenuFrameLayout);
        } else {
            isShowPlusMenu = true;
            YoYo.with(Techniques.FadeInRight).duration(200).playOn(binding.plusMenuFrameLayout);
        }
    }

    /**
     * Creates and shows a modal loading dialog from a runnable posted to the root view's queue.
     */
    private void createLoadingDialog() {

        binding.rootFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                // A screen closed before this runs has no context left to show the dialog in.
                if (!isAdded()) return;
                // A dialog still up for an earlier request is closed, so only one is ever shown.
                if (loadingDialog != null) loadingDialog.dismiss();
                loadingDialog = new LoadingDialog(getContext(), R.style.LoadingDialog);

                View view = View.inflate(getContext(), R.layout.dialog_loading, null);
                loadingDialog.setView(view);

                // Both sides are 85% of the root frame's width, multiplied before dividing: a 1080
                // px width gives 1080 * 85 / 100 = 918, where dividing first would give 850.
                loadingDialog.setProperty(0, 0, getScreenWidth() * 85 / 100, getScreenWidth() * 85 / 100);
                // Neither outside touches nor back close it, so only the request paths dismiss it.
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        });
    }

    private int getScreenWidth() {
        // Returns the root frame's width, not the display's; it is 0 before the root has been laid
        // out.
        return binding.rootFrameLayout.getWidth();
    }

    private void dismissLoadingDialog() {
        // Reads loadingDialog when the runnable runs, not when this method is called.
        binding.rootFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Fires on show and hide transactions, not on creation. When the fragment becomes visible the
     * screen is reset and the members re-queried; hiding changes nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            initializeMiscellaneous();
            Log.d("more", "GroupListDetailFragment, onHiddenChanged");
        }

    }


}
