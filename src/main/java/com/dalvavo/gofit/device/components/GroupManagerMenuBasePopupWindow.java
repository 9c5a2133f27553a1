/*
 * Shows a four-item popup menu built from its layout and passes each tap to one of four listener
 * callbacks. The base class builds the content during super(context). initializeView then wires
 * every item view to this object, and onClick uses the view id to choose the callback. The base
 * class's default scale animation grows the menu in when it is shown and shrinks it out when it is
 * dismissed. One listener field serves every item, and it has to be set through
 * setOnItemClickListener before any tap.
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
public class GroupManagerMenuBasePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public GroupManagerMenuBasePopupWindow(Context context) {
        super(context);

        // Must follow super(context): the item lookups below only work once the base class has
        // inflated the layout.
        initializeView();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.base_popup_window_group_manager_menu);
    }

    /**
     * 初始化界面控件
     */
    private void initializeView() {
        // The ids wired here must match the cases in onClick one for one. An item left out here
        // never reaches onClick, and a case with no wiring here is never reached.
        this.findViewById(R.id.editGroupLinearLayout).setOnClickListener(this);
        this.findViewById(R.id.editMemberLinearLayout).setOnClickListener(this);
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
        // Only one case runs per tap because each ends with break. The QR code item calls
        // onQrCodeGroupClick, which is the one callback whose name differs from its view id.
        switch (view.getId()) {
            case R.id.editGroupLinearLayout : {
                onItemClickListener.onEditGroupClick();
                break;
            }
            case R.id.editMemberLinearLayout : {
                onItemClickListener.onEditMemberClick();
                break;
            }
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
     * Implemented by the screen that owns the menu. Each method matches one item and is called
     * from onClick on the main thread when that item is tapped.
     */
    public interface OnItemClickListener {
        void onEditGroupClick();
        void onEditMemberClick();
        void onQrCodeGroupClick();
        void onExitGroupClick();
    }
}
