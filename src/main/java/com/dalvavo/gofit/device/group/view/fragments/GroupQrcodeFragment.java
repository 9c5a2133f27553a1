/*
 * Shows the current group's name and a QR code that encodes GroupActivity's static familyNumber,
 * rebuilding both whenever the view is created or the fragment is shown again after being hidden.
 * Each show also writes this screen's tag into the host's currentFragment field, and the return
 * button asks the host to show the group detail screen by tag. The QR bitmap is encoded on
 * RxJava's io scheduler and handed back on the main thread, where it fills the image and the code
 * text; when encoding returns null or throws, a toast reports the failure instead.
 */
package com.dalvavo.gofit.device.group.view.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.dalvavo.gofit.R;
import com.dalvavo.gofit.databinding.FragmentGroupQrcodeBinding;
import com.dalvavo.gofit.device.group.view.GroupActivity;
import com.dalvavo.gofit.device.group.viewmodel.GroupViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class GroupQrcodeFragment extends Fragment implements View.OnClickListener {

    private GroupActivity activity;
    private FragmentGroupQrcodeBinding binding;
    private GroupViewModel viewModel;

    public static GroupQrcodeFragment newInstance(GroupActivity activity) {
        GroupQrcodeFragment newFragment = new GroupQrcodeFragment();
        // The activity reference is set here, not kept in arguments; a fragment the system recreates
        // without this factory takes its host activity in onCreateView instead.
        newFragment.activity = activity;
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = (GroupActivity) getActivity();
        }
        // Inflation comes first because the click listener and the name and QR setup all reach
        // their views through binding.
        initializeDataBinding(inflater, container);
        initializeOnClickListener();
        initializeMiscellaneous();
        return binding.getRoot();
    }

    private void initializeDataBinding(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_group_qrcode, container, false);
        // ViewModelProviders.of(this) scopes the GroupViewModel to this fragment, so it is not the
        // instance the host activity would get from its own provider.
        viewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        binding.setGroupViewModel(viewModel);
    }

    private void initializeOnClickListener() {
        binding.returnFrameLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.returnFrameLayout:
                // Navigation goes through the host by tag string; this fragment only asks to be
                // replaced by the group detail screen.
                activity.showFragment("GroupListDetailFragment");
                break;
        }

    }

    // 需另外寫一個名為onHiddenChanged()的方法來接收fragment的隱藏或顯示事件
    // hidden == true時為隱藏，hidden == false時為顯示
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // A hidden fragment keeps its view and is not recreated, so showing it again re-reads
            // the static group name and family number and encodes a fresh QR code.
            initializeMiscellaneous();
        }

    }

    private void initializeMiscellaneous() {
        activity.currentFragment = "GroupQrcodeFragment";
        binding.groupNameTextView.setText(GroupActivity.groupName);
        initializeGroupQrcode();
    }

    // 生成group的二維碼
    private void initializeGroupQrcode() {
        // The emitted 1 is ignored; it only gives the chain an item, so the encoding in map runs
        // on the io scheduler while the result is delivered on the main thread.
        Observable.just(1).map(new Function<Integer, Bitmap>() {
            @Override
            public Bitmap apply(@NonNull Integer integer) throws Exception {
                Log.d("more", "GroupQrcodeFragment, initializeGroupQrcode, familyNumber: " + GroupActivity.familyNumber);
                // The side length is 130 dp converted to pixels, for example 390 px at a density
                // of 3.
                return QRCodeEncoder.syncEncodeQRCode(GroupActivity.familyNumber, BGAQRCodeUtil.dp2px(getActivity(), 130));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {

                        // A null bitmap leaves the previous image and code text in place and only
                        // shows the failure toast.
                        if (bitmap != null) {
                            binding.groupQrcodeImageView.setImageBitmap(bitmap);
                            binding.groupCodeTextView.setText(GroupActivity.familyNumber);
                        } else {
                            Toast.makeText(getActivity(), "生成二維碼失敗", Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception thrown inside the map step ends the chain here with the
                        // same failure toast as a null bitmap.
                        Toast.makeText(getActivity(), "生成二維碼失敗", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
