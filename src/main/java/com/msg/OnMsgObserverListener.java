/*
 * A single callback taking the notification body and its type code.
 */
package com.msg;

/**
 * ObserverService 的监听者，在主线程收到通知。
 */
public interface OnMsgObserverListener {
    void onMsgNotification(Object body, int type);
}
