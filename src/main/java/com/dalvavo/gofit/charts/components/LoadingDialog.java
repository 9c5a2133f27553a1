/*
 * Shows a loading dialog whose spinner, an AVLoadingIndicatorView, fades in and out along with the
 * dialog. Callers first give it a content layout through setView, and that layout must contain a
 * view with the id avLoadingIndicatorView. The dialog binds that view in onCreate, and show and
 * hide then start or stop its animation. setProperty positions and sizes the dialog window.
 */
package com.dalvavo.gofit.charts.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalvavo.gofit.charts.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Description: LoadingDialog
 */
public class LoadingDialog extends Dialog {
    private Context context;
    private Window window = null;
    private AVLoadingIndicatorView avLoadingIndicatorView;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public LoadingDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs during the first show(), so the layout passed to setView must already be
        // set and hold this id. Otherwise the field stays null and show() fails when it calls
        // smoothToShow.
        avLoadingIndicatorView = (AVLoadingIndicatorView) this.findViewById(R.id.avLoadingIndicatorView);
    }

    public void setView(View view) {
        setContentView(view);
    }

    public void setView(int resLayout) {
        setContentView(resLayout);
    }

    /**
     * With gravity CENTER, x and y act as offsets from the screen centre. Width and height take
     * pixel sizes or LayoutParams constants such as MATCH_PARENT. Alpha 1.0 keeps the window fully
     * opaque.
     */
    public void setProperty(int x, int y, int width, int height) {
        window = getWindow(); // get the window of this dialog
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x;
        lp.y = y;
        lp.width = width;
        lp.height = height;
        lp.alpha = 1.0f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        // The dialog is shown first so that onCreate has already run and bound the indicator
        // before its animation starts.
        super.show();
        avLoadingIndicatorView.smoothToShow();
    }

    @Override
    public void hide() {
        super.hide();
        avLoadingIndicatorView.smoothToHide();
    }

}
