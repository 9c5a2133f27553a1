/*
 * Shows a six-item popup menu built from its layout and forwards each tap to the listener method
 * for that item. During construction the base class inflates the content, and initializeView then
 * sets this object as the click handler of all six item views. onClick turns the tapped view's id
 * into one of the six callbacks. The menu scales in when shown and scales out when dismissed. The
 * single listener field must be set before any item is tapped.
 */
package com.dalvavo.gofit.device.components;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.dalvavo.gofit.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 本类實現類似原生{@link android.widget.PopupWindow}效果
 */
public class GroupPersonalInformationMenuBasePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public GroupPersonalInformationMenuBasePopupWindow(Context context) {
        super(context);

        // The six lookups inside need the content view that super(context) has already created.
        initializeView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.base_popup_window_group_personal_information_menu);
    }

    /**
     * 初始化界面控件
     */
    private void initializeView() {
        // Each id registered here has a matching case in onClick, so each of the six items reaches
        // its own callback. Adding an item means adding both the registration here and a case
        // below.
        this.findViewById(R.id.personalInformationLinearLayout).setOnClickListener(this);
        this.findViewById(R.id.heartRateLinearLayout).setOnClickListener(this);
        this.findViewById(R.id.stepCountLinearLayout).setOnClickListener(this);
        this.findViewById(R.id.bloodPressureLinearLayout).setOnClickListener(this);
        this.findViewById(R.id.sleepLinearLayout).setOnClickListener(this);
        this.findViewById(R.id.bloodOxygenLinearLayout).setOnClickListener(this);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    @Override
    public void onClick(View view) {
        // Exactly one callback runs per tap because every case ends with break. An unregistered id
        // does nothing.
        switch (view.getId()) {
            case R.id.personalInformationLinearLayout : {
                onItemClickListener.onPersonalInformationClick();
                break;
            }
            case R.id.heartRateLinearLayout : {
                onItemClickListener.onHeartRateClick();
                break;
            }
            case R.id.stepCountLinearLayout : {
                onItemClickListener.onStepCountClick();
                break;
            }
            case R.id.bloodPressureLinearLayout : {
                onItemClickListener.onBloodPressureClick();
                break;
            }
            case R.id.sleepLinearLayout : {
                onItemClickListener.onSleepClick();
                break;
            }
            case R.id.bloodOxygenLinearLayout : {
                onItemClickListener.onBloodOxygenClick();
                break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * One method for each of the six items, called from onClick on the main thread. An
     * implementation has to provide all six, even for items it does not handle.
     */
    public interface OnItemClickListener {
        void onPersonalInformationClick();
        void onHeartRateClick();
        void onStepCountClick();
        void onBloodPressureClick();
        void onSleepClick();
        void onBloodOxygenClick();
    }
}
