// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog.v3.MessageDialog): a title/message dialog with an OK button.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.kongzue.dialog.util.DialogSettings;

public class MessageDialog {
    private final AlertDialog dialog;

    private MessageDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message) {
        AlertDialog d = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(DialogSettings.cancelable)
                .setPositiveButton("确定", null)
                .create();
        d.show();
        return new MessageDialog(d);
    }
}
