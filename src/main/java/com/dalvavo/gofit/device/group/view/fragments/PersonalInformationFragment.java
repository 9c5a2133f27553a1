/*
 * Shows one group member's profile: the name, an age worked out from the birthday, the walking
 * target, the highest step count, the distance, the target completion, and icons chosen by gender.
 * When the view is created, and each time the fragment is shown again, it marks itself as the
 * activity's current fragment. It then fetches the member last picked in the group activity
 * through an asynchronous Retrofit call. A loading dialog posted onto the root layout covers the
 * call. Callbacks that arrive after the fragment is detached are dropped.
 */
package com.dalvavo.gofit.device.group.view.fragments;

import android.annotation.SuppressLint;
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
import com.dalvavo.gofit.databinding.FragmentPersonalInformationBinding;
import com.dalvavo.gofit.device.DeviceActivity;
import com.dalvavo.gofit.device.components.LoadingDialog;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberInformationBean;
import com.dalvavo.gofit.device.group.service.BuildRetrofit;
import com.dalvavo.gofit.device.group.service.PostRequestInterface;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalInformationFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity whose currentFragment field is written; set by newInstance or filled from
     * getActivity() in onCreateView.
     */
    private GroupActivity activity;

    private FragmentPersonalInformationBinding binding;
    private GroupViewModel viewModel;

    private LoadingDialog loadingDialog;


    public static PersonalInformationFragment newInstance(GroupActivity activity) {

        PersonalInformationFragment fragment = new PersonalInformationFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This has to run before initializeMiscellaneous, which writes to the activity, in case
        // the fragment was built without newInstance.
        if (activity == null) activity = (GroupActivity) getActivity();

        initializeDataBinding(inflater, container);
        initializeOnClickListener();
        initializeMiscellaneous();

        return binding.getRoot();
    }

    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_personal_information, container, false);
        // The ViewModel is scoped to this fragment, not to the host activity.
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    private void initializeOnClickListener() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    /**
     * Fetches the profile of the member last clicked in the group and fills the views from the
     * first element of the returned data. Any body with data is used without checking a response
     * code; a reply without data is shown as a failed fetch.
     */
    private void requestGetGroupMemberInformationBean() {

        createLoadingDialog();

        // The member id is the activity's static clickUserId, so it must be set before this
        // fragment is shown; the family id is read from familyGroupId.
        String userId = GroupActivity.clickUserId;

        Log.d("more", "PersonalInformationFragment, userId: " + userId);

        String familyGroupId = GroupActivity.familyGroupId;

        Log.d("more", "PersonalInformationFragment, familyGroupId: " + familyGroupId);

        Call<GetGroupMemberInformationBean> call = BuildRetrofit.getInstance().create(PostRequestInterface.class)
                .getGroupMemberInformationBeanCall(DeviceActivity.apikey, userId, familyGroupId);
        call.enqueue(new Callback<GetGroupMemberInformationBean>() {

            @Override
            public void onResponse(Call<GetGroupMemberInformationBean> call, Response<GetGroupMemberInformationBean> response) {
                // The reply can arrive after the fragment is removed, and then there is no context
                // for the views or the toast.
                if (!isAdded()) return;

                Log.d("more", "PersonalInformationFragment, onResponse");

                GetGroupMemberInformationBean bean = response.body();

                // A null body, null data and an empty list all fall through to the failure toast;
                // only element 0 of the data is read.
                if (bean != null && bean.getData() != null && bean.getData().size() != 0) {

                    dismissLoadingDialog();

                    Log.d("more", "PersonalInformationFragment, size: " + bean.getData().size());

                    binding.userNameTextView.setText(bean.getData().get(0).getUserName());

                    binding.ageTextView.setText("Age︰" + getAgeFromBirthTime(bean.getData().get(0).getUserBirthday()));

                    binding.userWalkTargetTextView.setText(bean.getData().get(0).getUserWalkTarget());

                    binding.userWalkStepHighTextView.setText(bean.getData().get(0).getUserWalkStepHigh());

                    binding.userWalkKMTextView.setText(bean.getData().get(0).getUserWalkKM());

                    binding.uesrWalkTargetCompleteTextView.setText(bean.getData().get(0).getUesrWalkTargetComplete());

                    // A gender of "1" picks both male icons; any other value picks both female
                    // icons.
                    if (bean.getData().get(0).getUserGender().equals("1")) {

                        binding.userGenderImageView.setImageResource(R.drawable.icon_male);
                        binding.bigAvatarImageView.setImageResource(R.drawable.icon_group_personal_male);

                    } else {

                        binding.userGenderImageView.setImageResource(R.drawable.icon_female);
                        binding.bigAvatarImageView.setImageResource(R.drawable.icon_group_personal_female);

                    }

                } else {

                    dismissLoadingDialog();
                    Toast.makeText(getActivity(), "取得群組成員資料失敗", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetGroupMemberInformationBean> call, Throwable t) {
                if (!isAdded()) return;

                Log.d("more", "PersonalInformationFragment, onFailure");

                dismissLoadingDialog();
                Toast.makeText(getContext(), "取得群組成員資料失敗", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Splits the trimmed birthday on '-' and parses the first three parts as year, month and day,
     * then compares them with today's date. The branches add one to yearMinus when this year's
     * birthday is today or has passed, and the final step subtracts one. For example, yearMinus 34
     * with monthMinus -2 stays 34 and returns 33, while yearMinus 34 with monthMinus 0 and
     * dateMinus 0 becomes 35 and returns 34.
     */
    private int getAgeFromBirthTime(String birthDay) {

        birthDay = birthDay.trim();
        String[] birthDayArray = birthDay.split("-");

        int birthYear = Integer.parseInt(birthDayArray[0]);
        int birthMonth = Integer.parseInt(birthDayArray[1]);
        int birthDate = Integer.parseInt(birthDayArray[2]);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the parsed month.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDate = calendar.get(Calendar.DATE);

        int yearMinus = currentYear - birthYear;
        int monthMinus = currentMonth - birthMonth;
        int dateMinus = currentDate - birthDate;

        int age = yearMinus;

        // If the birth year is the current year, age becomes 1 on or after the birthday and 0
        // before it, which returns 0 or -1 after the final subtraction.
        if (yearMinus < 0) {

            age = 0;
        } else if (yearMinus == 0) {

            if (monthMinus < 0) {

                age = 0;
            } else if (monthMinus == 0) {

                if (dateMinus < 0) {

                    age = 0;
                } else if (dateMinus >= 0) {

                    age = 1;
                }
            } else if (monthMinus > 0) {

                age = 1;
            }
        } else if (yearMinus > 0) {

            // The birthday is still ahead this year, so age stays at yearMinus and the final step
            // gives one less.
            if (monthMinus < 0) {

            } else if (monthMinus == 0) {

                if (dateMinus < 0) {


                } else if (dateMinus >= 0) {

                    age = age + 1;
                }

            } else if (monthMinus > 0) {

                age = age + 1;
            }
        }

        // This subtraction offsets the one added once the birthday has been reached.
        return age - 1;
    }

    private void initializeMiscellaneous() {

        // Records on the shared activity which fragment is showing, then reloads the member each
        // time it runs.
        activity.currentFragment = "PersonalInformationFragment";
        requestGetGroupMemberInformationBean();
    }

    private void createLoadingDialog() {

        // Posting runs the dialog setup from the root view's queue rather than inside
        // onCreateView, giving the layout a chance to be measured before its width is read.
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
                // A square dialog at 85% of the root layout's width: a width of 720 gives 720 * 85
                // / 100 = 612 per side.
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

    private void dismissLoadingDialog() {
        // This uses the same queue as createLoadingDialog, so the dismissal runs after the posted
        // create.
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

        // Each time the fragment is shown again, the member is fetched afresh, so a different
        // clickUserId set in the meantime takes effect.
        if (!hidden)
            initializeMiscellaneous();
    }

}
