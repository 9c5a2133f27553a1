/*
 * Shows a two-item popup menu built from its own layout, with scale animations when it opens and
 * closes, and passes a tap on either item to a listener supplied by the caller. The constructor
 * lets the base class create the content view first. It then registers this object as the click
 * handler for both item views, and onClick maps the tapped view's id to the matching listener
 * method. The listener has to be set before the menu can be tapped.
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
public class GroupCreationMenuBasePopupWindow extends BasePopupWindow implements View.OnClickListener {
    /**
     * Receives item taps. onClick calls it directly, so setOnItemClickListener must be called
     * before the popup is shown.
     */
    private OnItemClickListener onItemClickListener;

    public GroupCreationMenuBasePopupWindow(Context context) {
        super(context);

        // Runs after super(context), where the base class has already created the content from
        // onCreateContentView, so both item views can be found by id here.
        initializeView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.base_popup_window_group_creation_menu);
    }

    /**
     * 初始化界面控件
     */
    private void initializeView() {
        this.findViewById(R.id.buildLinearLayout).setOnClickListener(this);
        this.findViewById(R.id.joinLinearLayout).setOnClickListener(this);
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
        // Each case ends with break, so one tap fires exactly one callback. A view id that was not
        // registered in initializeView matches no case and is ignored.
        switch (view.getId()) {
            case R.id.buildLinearLayout : {
                onItemClickListener.onBuildClick();
                break;
            }
            case R.id.joinLinearLayout : {
                onItemClickListener.onJoinClick();
                break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onBuildClick();
        void onJoinClick();
    }
}
