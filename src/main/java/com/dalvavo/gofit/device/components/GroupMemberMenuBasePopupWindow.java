/*
 * Shows a two-item popup menu, built from its own layout, whose items call onQrCodeGroupClick and
 * onExitGroupClick on a listener set by the caller. The content is inflated during super(context),
 * and both item views are then bound to this object's onClick. The dispatch there depends on the
 * listener already being set. The menu scales in when shown and scales out when dismissed.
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
public class GroupMemberMenuBasePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public GroupMemberMenuBasePopupWindow(Context context) {
        super(context);

        // Called after the base constructor has inflated the layout, which is needed for the
        // findViewById calls to return the item views.
        initializeView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.base_popup_window_group_member_menu);
    }

    /**
     * 初始化界面控件
     */
    private void initializeView() {
        this.findViewById(R.id.qrCodeLinearLayout).setOnClickListener(this);
        this.findViewById(R.id.exitGroupLinearLayout).setOnClickListener(this);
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
        // A tap on either bound item view calls exactly one listener method. Any other id matches
        // no case.
        switch (view.getId()) {
            case R.id.qrCodeLinearLayout : {
                onItemClickListener.onQrCodeGroupClick();
                break;
            }
            case R.id.exitGroupLinearLayout : {
                onItemClickListener.onExitGroupClick();
                break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Has the same two method names as the matching callbacks in the four-item group manager menu,
     * but it is a separate nested type, so a class must implement each interface on its own.
     */
    public interface OnItemClickListener {
        void onQrCodeGroupClick();
        void onExitGroupClick();
    }
}
