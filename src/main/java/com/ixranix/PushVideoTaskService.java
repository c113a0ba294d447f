/*
 * IntentService that takes a MessageConent from the "push" extra of each intent, sends a local
 * "action.type.thread" broadcast and opens the private-video popup with the entry's nickname,
 * medirlist content and avatar. onCreate puts the service in the foreground on API 26 and later.
 * It also sets the static isRunning flag, which both handling an intent and onDestroy clear again.
 */
package com.ixranix;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.db.MessageConent;
import com.db.MessageList;
import com.dralevel.VideoTanchuAcitivity;

public class PushVideoTaskService extends IntentService {

    // 用来判断服务Service是否还在运行
    public static boolean isRunning = false;
    /**
     * Set to the service itself in onCreate and used as the Context when the popup is launched.
     */
    Context context;

    private LocalBroadcastManager mLocalBroadcastManager;

    private int currentcount;
    MessageList messageList;

    MessageConent pushVideoBean;

    int pushcount;

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public PushVideoTaskService(String name) {
        super(name);
    }

    public PushVideoTaskService() {
        super("VideoTaskService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
            // From API 26 a service started from the background must enter the foreground
            // promptly, so this happens before any work. From API 27 the notification's channel
            // must exist, so the app's "push" channel is created first.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel("push", "消息推送", NotificationManager.IMPORTANCE_LOW);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this, channel.getId()).build();
                // Foreground notification id 1, built with no title or text on the low-importance
                // channel.
                startForeground(1, notification);
            }
        isRunning = true;
        context = this;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception from the broadcast or the launch, such as one caused by a missing field in
        // the entry, is printed, and handling of that intent ends without rethrowing.
        pushVideoBean = (MessageConent) intent.getSerializableExtra("push");
        try {
            sendThreadStatus(pushVideoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 发送线程状态广播并弹出私密视频界面
     */
    private void sendThreadStatus(MessageConent pushVideoBean) {
        Intent intent = new Intent("action.type.thread");
        mLocalBroadcastManager.sendBroadcast(intent);
        //私密视频弹出界面
        VideoTanchuAcitivity.launch(context, pushVideoBean.nickname,pushVideoBean.medirlist.content,pushVideoBean.avatar);
        // isRunning is cleared before stopSelf, so code checking the flag sees the service as
        // finished as soon as the popup has been launched.
        isRunning=false;
        stopSelf();
    }
    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }
}
