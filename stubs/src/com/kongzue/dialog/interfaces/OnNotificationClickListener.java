// Stand-in for the Kongzue DialogV3 library (com.kongzue.dialog): click callback of a Notification.
package com.kongzue.dialog.interfaces;

public interface OnNotificationClickListener {
    void onClick();
}
