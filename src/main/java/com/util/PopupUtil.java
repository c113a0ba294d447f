/*
 * Shows a chooser dialog with camera and gallery items and a cancel button, and reports the chosen
 * item to a listener as a 1-based position together with the anchor view passed in.
 */
package com.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 选择图片来源的弹框：位置 1 为拍照，2 为相册。
 */
public class PopupUtil {

    /**
     * @param anchor     触发弹框的 view，回调时原样传回
     * @param cancelable 点击弹框外是否关闭
     */
    public static void showDialogDoPickPopup(Activity activity, final View anchor, final OnPopupItemClickLis lis, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the callback runs, so the listener can open
                        // its own screen or dialog on top.
                        dialog.dismiss();
                        if (lis != null) {
                            // Item indices are 0-based. Adding 1 gives 1 for the camera and 2 for
                            // the gallery, so tapping the second item reports position 2.
                            lis.onPopupItemClick(anchor, which + 1);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
}
