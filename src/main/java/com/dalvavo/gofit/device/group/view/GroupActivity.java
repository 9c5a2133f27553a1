/*
 * Hosts the group feature's screens as fragments that share one container, and switches between
 * them by name. onCreate binds the layout and view model, then opens the group list. showFragment
 * creates each later screen lazily and keeps it in a field; it switches screens by hiding every
 * existing one and then showing or adding the requested one, all in a single transaction.
 * onBackPressed maps the name in currentFragment to the screen above it, or finishes when on the
 * list. The class also starts chart and barcode-scan activities and hands each scan result to the
 * join screen.
 */
package com.dalvavo.gofit.device.group.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.charts.ChartActivity;
import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.databinding.ActivityGroupBinding;
import com.dalvavo.gofit.device.config.SeventeenGoFitApplication;
import com.dalvavo.gofit.device.group.model.beans.GetGroupThatTheUserHasJoinedBean;
import com.dalvavo.gofit.device.group.model.beans.TestCreateGroupBean;
import com.dalvavo.gofit.device.group.view.fragments.BloodOxygenFragment;
import com.dalvavo.gofit.device.group.view.fragments.BloodPressureFragment;
import com.dalvavo.gofit.device.group.view.fragments.CreateGroupFragment;
import com.dalvavo.gofit.device.group.view.fragments.EditGroupFragment;
import com.dalvavo.gofit.device.group.view.fragments.GroupListDetailFragment;
import com.dalvavo.gofit.device.group.view.fragments.GroupListFragment;
import com.dalvavo.gofit.device.group.view.fragments.GroupQrcodeFragment;
import com.dalvavo.gofit.device.group.view.fragments.HeartRateFragment;
import com.dalvavo.gofit.device.group.view.fragments.JoinGroupFragment;
import com.dalvavo.gofit.device.group.view.fragments.NumberOfStepsRankFragment;
import com.dalvavo.gofit.device.group.view.fragments.PersonalInformationFragment;
import com.dalvavo.gofit.device.group.view.fragments.SleepFragment;
import com.dalvavo.gofit.device.group.view.fragments.SleepRankingFragment;
import com.dalvavo.gofit.device.group.view.fragments.StepCountFragment;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends AppCompatActivity {
    /**
     * Each name is both a showFragment key and a value that onBackPressed matches against
     * currentFragment. Case labels must be distinct, so a new screen needs its own unique string
     * plus matching code in showFragment, hideFragment and onBackPressed.
     */
    public static final String GROUP_LIST_FRAGMENT = "GroupListFragment";
    public static final String CREATE_GROUP_FRAGMENT = "CreateGroupFragment";
    public static final String JOIN_GROUP_FRAGMENT = "JoinGroupFragment";
    public static final String GROUP_LIST_DETAIL_FRAGMENT = "GroupListDetailFragment";
    public static final String EDIT_GROUP_FRAGMENT = "EditGroupFragment";
    public static final String GROUP_QRCODE_FRAGMENT = "GroupQrcodeFragment";
    public static final String NUMBER_OF_STEPS_RANK_FRAGMENT = "NumberOfStepsRankFragment";
    public static final String SLEEP_RANKING_FRAGMENT = "SleepRankingFragment";
    public static final String PERSONAL_INFORMATION_FRAGMENT = "PersonalInformationFragment";
    public static final String HEART_RATE_FRAGMENT = "HeartRateFragment";
    public static final String STEP_COUNT_FRAGMENT = "StepCountFragment";
    public static final String BLOOD_PRESSURE_FRAGMENT = "BloodPressureFragment";
    public static final String SLEEP_FRAGMENT = "SleepFragment";
    public static final String BLOOD_OXYGEN_FRAGMENT = "BloodOxygenFragment";
    /**
     * setContentView assigns this in initializeDataBinding, and getScreenWidth reads the container
     * through it, so nothing may use it before onCreate has run.
     */
    private ActivityGroupBinding binding;
    /**
     * Used only to fetch the group list when the activity starts.
     */
    private SeventeenGoFitApplication application;
    /**
     * showFragment replaces this with a fresh transaction on each call, because a transaction that
     * has been committed cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Each screen field stays null until showFragment first builds it. From then on the same
     * instance is only hidden and shown, never removed, so its views and state last as long as the
     * activity.
     */
    private GroupListFragment groupListFragment;
    private CreateGroupFragment createGroupFragment;
    private JoinGroupFragment joinGroupFragment;
    private GroupListDetailFragment groupListDetailFragment;
    private EditGroupFragment editGroupFragment;
    private GroupQrcodeFragment groupQrcodeFragment;
    private NumberOfStepsRankFragment numberOfStepsRankFragment;
    private SleepRankingFragment sleepRankingFragment;
    private PersonalInformationFragment personalInformationFragment;
    private HeartRateFragment heartRateFragment;
    private StepCountFragment stepCountFragment;
    private BloodPressureFragment bloodPressureFragment;
    private SleepFragment sleepFragment;
    private BloodOxygenFragment bloodOxygenFragment;
    /**
     * Set from the application object when the activity starts.
     */
    public List<TestCreateGroupBean> testCreateGroupBeanList;
    public TestCreateGroupBean currentSelectTestCreateGroupBean;

    public GetGroupThatTheUserHasJoinedBean.DataBean dataBean;

    /**
     * Drives back navigation. showFragment does not write it, so it must already hold one of the
     * name constants above before onBackPressed runs.
     */
    public String currentFragment;


    /**
     * These are static, so their values outlive this activity instance and are visible to every
     * class in the process. This class neither reads nor writes any of them.
     */
    public static String familyGroupId;
    public static String clickUserId;
    public static String groupName;
    public static String familyType;
    public static String familyNumber;
    public static String familyId;
    /**
     * Scoped to this activity through ViewModelProviders, so the same instance comes back across
     * configuration changes.
     */
    private GroupViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens are kept in the fields below, which a rebuild leaves empty, so the system is
        // not asked to restore them: they could never be hidden again. The list starts afresh.
        super.onCreate(null);
        // Binding must come first: showFragment adds into the frame container, and that container
        // exists only after setContentView has inflated the layout.
        initializeDataBinding();
        initializeMiscellaneous();
    }

    /**
     * 初始化
     */
    private void initializeDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group);
        // The view model has to exist before it is handed to the binding, which exposes it to the
        // layout's binding expressions.
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    /**
     * 初始化
     */
    private void initializeMiscellaneous() {
        testCreateGroupBeanList = new ArrayList<>();
        application = (SeventeenGoFitApplication) getApplication();
        testCreateGroupBeanList = application.getTestCreateGroupBeanList();
        // The list is the starting screen. It is created and added here, because every screen
        // field is still null at this point.
        showFragment(GROUP_LIST_FRAGMENT);
    }


    /**
     * 显示睡眠趋势表界面
     */
    public void chartActivitySleep() {
        // The five chart launchers differ only in ChartType. Each one sends the constant's name
        // string, a true group flag and the container width in pixels; that width is 0 if a
        // launcher is called before the first layout pass.
        Intent intent = new Intent(this, ChartActivity.class);
        intent.putExtra("type", ChartActivity.ChartType.Sleep.name());
        intent.putExtra("isGroup", true);
        intent.putExtra("screenWidth", getScreenWidth());
        startActivity(intent);
    }

    /**
     * 显示计步趋势表界面
     */
    public void chartActivityStep() {
        Intent intent = new Intent(this, ChartActivity.class);
        intent.putExtra("type", ChartActivity.ChartType.Step.name());
        intent.putExtra("isGroup", true);
        intent.putExtra("screenWidth", getScreenWidth());
        // This activity stays underneath the chart and is not finished, so on return the same
        // fragment is still showing.
        startActivity(intent);
    }

    /**
     * 显示心率趋势表界面
     */
    public void chartActivityHeartrateOnce() {
        Intent intent = new Intent(this, ChartActivity.class);
        intent.putExtra("type", ChartActivity.ChartType.HeartrateOnce.name());
        intent.putExtra("isGroup", true);
        intent.putExtra("screenWidth", getScreenWidth());
        startActivity(intent);
    }

    /**
     * 显示血氧趋势表界面
     */
    public void chartActivityOxygen() {
        Intent intent = new Intent(this, ChartActivity.class);
        intent.putExtra("type", ChartActivity.ChartType.Oxygen.name());
        intent.putExtra("isGroup", true);
        intent.putExtra("screenWidth", getScreenWidth());
        startActivity(intent);
    }

    /**
     * 显示血压趋势表界面
     */
    public void chartActivityPressure() {
        Intent intent = new Intent(this, ChartActivity.class);
        intent.putExtra("type", ChartActivity.ChartType.Pressure.name());
        intent.putExtra("isGroup", true);
        intent.putExtra("screenWidth", getScreenWidth());
        startActivity(intent);
    }

    /**
     * 检查网络
     *
     * @return NetworkInfo
     */
    public NetworkInfo checkNetworkStatus() {
        // getActiveNetworkInfo returns null when no default network is active, so callers must
        // check for null before asking whether the network is connected.
        return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * 获取Fragment容器宽度(像素)
     *
     * @return int
     */
    private int getScreenWidth() {
        // This reads the frame container's width, not the display's. A view reports 0 until it has
        // been laid out, so the value is real only after the first layout.
        return binding.frameLayoutContainer.getWidth();
    }

    @Override
    protected void onDestroy() {
        Log.d("more", "GroupActivity, onDestroy");
        try {
            // Runs on every destroy of this activity and reaches the database through
            // DeviceHelper's static members, not through this activity's context.
            DeviceHelper.mHistoryUtils.destroyDatabase(DeviceHelper.mCtx);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 显示Fragment
     *
     * @param str 名字
     */
    public void showFragment(String str) {
        fragmentManager = getSupportFragmentManager();
        // One transaction per call collects every hide, add and show step, so the screen switch
        // lands in a single commit.
        fragmentTransaction = fragmentManager.beginTransaction();

        // Hiding comes first because the queued steps run in order. If the requested screen
        // already exists, its later show overrides this hide and it ends up visible.
        hideFragment(fragmentTransaction);

        // A name that matches no case leaves every screen hidden and the container blank.
        switch (str) {
            case GROUP_LIST_FRAGMENT:
                // The first request for a screen creates it with this activity and adds it; later
                // requests just show the kept instance. For example, list, then create, then list
                // again hides both and shows the original list fragment.
                if (groupListFragment == null) {
                    groupListFragment = GroupListFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, groupListFragment);
                } else {
                    fragmentTransaction.show(groupListFragment);
                }
                break;
            case CREATE_GROUP_FRAGMENT:
                if (createGroupFragment == null) {
                    createGroupFragment = CreateGroupFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, createGroupFragment);
                } else {
                    fragmentTransaction.show(createGroupFragment);
                }
                break;
            case JOIN_GROUP_FRAGMENT:
                if (joinGroupFragment == null) {
                    joinGroupFragment = JoinGroupFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, joinGroupFragment);
                } else {
                    fragmentTransaction.show(joinGroupFragment);
                }
                break;
            case GROUP_LIST_DETAIL_FRAGMENT:
                if (groupListDetailFragment == null) {
                    groupListDetailFragment = GroupListDetailFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, groupListDetailFragment);
                } else {
                    fragmentTransaction.show(groupListDetailFragment);
                }
                break;
            case EDIT_GROUP_FRAGMENT:
                if (editGroupFragment == null) {
                    editGroupFragment = EditGroupFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, editGroupFragment);
                } else {
                    fragmentTransaction.show(editGroupFragment);
                }
                break;
            case GROUP_QRCODE_FRAGMENT:
                if (groupQrcodeFragment == null) {
                    groupQrcodeFragment = GroupQrcodeFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, groupQrcodeFragment);
                } else {
                    fragmentTransaction.show(groupQrcodeFragment);
                }
                break;
            case NUMBER_OF_STEPS_RANK_FRAGMENT:
                if (numberOfStepsRankFragment == null) {
                    numberOfStepsRankFragment = NumberOfStepsRankFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, numberOfStepsRankFragment);
                } else {
                    fragmentTransaction.show(numberOfStepsRankFragment);
                }
                break;
            case SLEEP_RANKING_FRAGMENT:
                if (sleepRankingFragment == null) {
                    sleepRankingFragment = SleepRankingFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, sleepRankingFragment);
                } else {
                    fragmentTransaction.show(sleepRankingFragment);
                }
                break;
            case PERSONAL_INFORMATION_FRAGMENT:
                if (personalInformationFragment == null) {
                    personalInformationFragment = PersonalInformationFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, personalInformationFragment);
                } else {
                    fragmentTransaction.show(personalInformationFragment);
                }
                break;
            case HEART_RATE_FRAGMENT:
                if (heartRateFragment == null) {
                    heartRateFragment = HeartRateFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, heartRateFragment);
                } else {
                    fragmentTransaction.show(heartRateFragment);
                }
                break;
            case STEP_COUNT_FRAGMENT:
                if (stepCountFragment == null) {
                    stepCountFragment = StepCountFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, stepCountFragment);
                } else {
                    fragmentTransaction.show(stepCountFragment);
                }
                break;
            case BLOOD_PRESSURE_FRAGMENT:
                if (bloodPressureFragment == null) {
                    bloodPressureFragment = BloodPressureFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, bloodPressureFragment);
                } else {
                    fragmentTransaction.show(bloodPressureFragment);
                }
                break;
            case SLEEP_FRAGMENT:
                if (sleepFragment == null) {
                    sleepFragment = SleepFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, sleepFragment);
                } else {
                    fragmentTransaction.show(sleepFragment);
                }
                break;
            case BLOOD_OXYGEN_FRAGMENT:
                if (bloodOxygenFragment == null) {
                    bloodOxygenFragment = BloodOxygenFragment.newInstance(this);
                    fragmentTransaction.add(R.id.frame_layout_container, bloodOxygenFragment);
                } else {
                    fragmentTransaction.show(bloodOxygenFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw after the activity has saved its state, but a
        // change made then can be lost on restore. The commit is asynchronous, so the visible
        // switch happens after this method returns.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有Fragment
     *
     * @param fragmentTransaction ft
     */
    public void hideFragment(FragmentTransaction fragmentTransaction) {
        // Only queues hide steps on the caller's transaction and never commits it. The null checks
        // skip screens that have not been created yet.
        if (groupListFragment != null) {
            fragmentTransaction.hide(groupListFragment);
        }

        if (createGroupFragment != null) {
            fragmentTransaction.hide(createGroupFragment);
        }

        if (joinGroupFragment != null) {
            fragmentTransaction.hide(joinGroupFragment);
        }

        if (groupListDetailFragment != null) {
            fragmentTransaction.hide(groupListDetailFragment);
        }

        if (editGroupFragment != null) {
            fragmentTransaction.hide(editGroupFragment);
        }

        if (groupQrcodeFragment != null) {
            fragmentTransaction.hide(groupQrcodeFragment);
        }

        if (numberOfStepsRankFragment != null) {
            fragmentTransaction.hide(numberOfStepsRankFragment);
        }

        if (sleepRankingFragment != null) {
            fragmentTransaction.hide(sleepRankingFragment);
        }

        if (personalInformationFragment != null) {
            fragmentTransaction.hide(personalInformationFragment);
        }

        if (heartRateFragment != null) {
            fragmentTransaction.hide(heartRateFragment);
        }

        if (stepCountFragment != null) {
            fragmentTransaction.hide(stepCountFragment);
        }

        if (bloodPressureFragment != null) {
            fragmentTransaction.hide(bloodPressureFragment);
        }

        if (sleepFragment != null) {
            fragmentTransaction.hide(sleepFragment);
        }

        if (bloodOxygenFragment != null) {
            fragmentTransaction.hide(bloodOxygenFragment);
        }
    }

    /**
     * 打开扫描界面
     */
    public void initiateScan() {
        // IntentIntegrator starts a scanner activity for a result, and the scanned text comes back
        // through this activity's onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.initiateScan();
    }

    @Override
    public void onBackPressed() {
        // Back never reaches super.onBackPressed. The list screen finishes the activity, create
        // and join return to the list, and every screen opened from the detail screen returns to
        // it. A null currentFragment makes this string switch throw NullPointerException, and an
        // unrecognized name does nothing.
        switch (currentFragment) {
            case GROUP_LIST_FRAGMENT:
                finish();
                break;
            case CREATE_GROUP_FRAGMENT:
                showFragment(GROUP_LIST_FRAGMENT);
                break;
            case JOIN_GROUP_FRAGMENT:
                showFragment(GROUP_LIST_FRAGMENT);
                break;
            case GROUP_LIST_DETAIL_FRAGMENT:
                // Relies on groupListDetailFragment being non-null, which is true once that screen
                // has been shown.
                groupListDetailFragment.initializePlusMenu();
                showFragment(GROUP_LIST_FRAGMENT);
                break;
            case EDIT_GROUP_FRAGMENT:
                showFragment(GROUP_LIST_DETAIL_FRAGMENT);
                break;
            case GROUP_QRCODE_FRAGMENT:
                showFragment(GROUP_LIST_DETAIL_FRAGMENT);
                break;
            case NUMBER_OF_STEPS_RANK_FRAGMENT:
                showFragment(GROUP_LIST_DETAIL_FRAGMENT);
                break;
            case SLEEP_RANKING_FRAGMENT:
                showFragment(GROUP_LIST_DETAIL_FRAGMENT);
                break;
            case PERSONAL_INFORMATION_FRAGMENT:
                showFragment(GROUP_LIST_DETAIL_FRAGMENT);
                break;
            case HEART_RATE_FRAGMENT:
                showFragment(GROUP_LIST_DETAIL_FRAGMENT);
                break;
            case STEP_COUNT_FRAGMENT:
                showFragment(GROUP_LIST_DETAIL_FRAGMENT);
                break;
            case BLOOD_PRESSURE_FRAGMENT:
                showFragment(GROUP_LIST_DETAIL_FRAGMENT);
                break;
            case SLEEP_FRAGMENT:
                showFragment(GROUP_LIST_DETAIL_FRAGMENT);
                break;
            case BLOOD_OXYGEN_FRAGMENT:
                showFragment(GROUP_LIST_DETAIL_FRAGMENT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // Logs the decoded text, which is null when the scan produced no content.
        Log.d("more", "onActivityResult, result.getContents(): " + result.getContents());

        // Null content is skipped. Any other text goes to the join screen, so the scan must start
        // after that screen has been created.
        if (result.getContents() != null) {
            joinGroupFragment.showScanResult(result.getContents());
        }
    }
}
