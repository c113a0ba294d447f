// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog.v3.CustomDialog): a dialog showing an app layout.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class CustomDialog {
    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final AppCompatActivity activity;
    private final int layoutResId;
    private final OnBindView onBindView;
    private boolean cancelable = true;
    private Dialog dialog;

    private CustomDialog(AppCompatActivity activity, int layoutResId, OnBindView onBindView) {
        this.activity = activity;
        this.layoutResId = layoutResId;
        this.onBindView = onBindView;
    }

    public static CustomDialog build(AppCompatActivity activity, int layoutResId, OnBindView onBindView) {
        return new CustomDialog(activity, layoutResId, onBindView);
    }

    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
        return this;
    }

    public CustomDialog show() {
        View v = LayoutInflater.from(activity).inflate(layoutResId, null);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCancelable(cancelable);
        if (onBindView != null) onBindView.onBind(this, v);
        dialog.show();
        return this;
    }

    public void doDismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
