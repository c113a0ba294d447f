/*
 * A lazily created singleton that keeps a list of listeners, with synchronized registration and
 * removal. notifyObserver delivers directly when already on the main thread and otherwise posts to
 * a main-looper Handler. Delivery iterates a snapshot copied under the lock, so listeners may
 * register or unregister during a callback without a ConcurrentModificationException.
 */
package com.msg;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内的消息通知（单例）。notifyObserver 可在任何线程调用，监听者总在主线程收到。
 * type：1 新消息/通知，2 聊天消息，3 刷新未读，88 视频请求，-100/-199 退出。
 */
public class ObserverService {
    private static ObserverService instance;
    private final List<OnMsgObserverListener> listeners = new ArrayList<OnMsgObserverListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ObserverService getInstance() {
        if (instance == null) {
            instance = new ObserverService();
        }
        return instance;
    }

    public synchronized void registerObserver(OnMsgObserverListener listener) {
        // Null and already-registered listeners are ignored, so a listener receives each
        // notification at most once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(OnMsgObserverListener listener) {
        listeners.remove(listener);
    }

    public void notifyObserver(final Object body, final int type) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread delivery is synchronous, so the call returns only after every
            // listener has run.
            deliver(body, type);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(body, type);
                }
            });
        }
    }

    private void deliver(Object body, int type) {
        List<OnMsgObserverListener> copy;
        synchronized (this) {
            // The copy is taken at delivery time, so a listener removed after posting but before
            // delivery is not called, while one added in between is.
            copy = new ArrayList<OnMsgObserverListener>(listeners);
        }
        for (OnMsgObserverListener listener : copy) {
            listener.onMsgNotification(body, type);
        }
    }
}
