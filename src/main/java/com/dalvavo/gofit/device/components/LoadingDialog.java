/*
 * A dialog that shows a loading indicator from its content layout and starts or stops that
 * indicator's animation alongside the dialog. The caller sets a layout through setView before the
 * first show. The dialog's onCreate, which show triggers, then looks up the indicator by id in
 * that layout. setProperty can also set the window's position, size and full opacity.
 */
package com.dalvavo.gofit.device.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalvavo.gofit.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 本類用於創建等待Dialog
 */
public class LoadingDialog extends Dialog {
    /**
     * Set only by setProperty. Until then it stays null.
     */
    private Window window = null;
    private Context context;
    private AVLoadingIndicatorView avLoadingIndicatorView;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs during the first show(), after any layout set through setView. It finds the
        // indicator only if that layout contains the view id avLoadingIndicatorView.
        avLoadingIndicatorView = findViewById(R.id.avLoadingIndicatorView);
    }

    /**
     * 設置緊接著的布局
     * @param view view
     */
    public void setView(View view) {
        setContentView(view);
    }

    /**
     * 設置緊接著的布局
     * @param layoutResID layoutResID
     */
    public void setView(int layoutResID) {
        setContentView(layoutResID);
    }

    /**
     * 確定與坐標和畫面對應的加載對話框類型
     * @param x x
     * @param y y
     * @param width width
     * @param height height
     */
    public void setProperty(int x, int y, int width, int height) {
        // getWindow() does not return null for a dialog, so the attributes can be read straight
        // away. The changes take effect through setAttributes below.
        window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.width = width;
        layoutParams.height = height;
        // An alpha of 1.0f makes the dialog window fully opaque.
        layoutParams.alpha = 1.0f;
        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);
    }

    /**
     * 展示等待界面
     */
    @Override
    public void show() {
        // super.show() comes first because, on the first call, it runs onCreate, which assigns
        // avLoadingIndicatorView before smoothToShow uses it.
        super.show();
        avLoadingIndicatorView.smoothToShow();
    }

    @Override
    public void hide() {
        // The dialog is hidden first and the indicator animates out after it. hide keeps the
        // dialog so a later show can reuse it.
        super.hide();
        avLoadingIndicatorView.smoothToHide();
    }
}
