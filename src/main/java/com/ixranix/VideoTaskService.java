/*
 * Replays a server-supplied batch of queued chat messages into local storage one at a time, each
 * after its own delay. Each intent carries a PiaoLiuBean whose getContentAll() list holds JSON
 * strings, and onHandleIntent walks them through the shared currentcount index. ifgetMessageList
 * skips entries VideoPushDB already records, and getMessageList takes the next new one. For a new
 * entry the loop sleeps eurlevent seconds and records the entry in VideoPushDB. sendThreadStatus
 * then broadcasts and, when baoyuexiexin is 0, stores the message through savePushMessageContent
 * and opens VideoTanchuAcitivity for a video-request type. The static isRunning flag ends the
 * walk.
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
import android.text.TextUtils;
import android.util.Log;

import com.db.DataBean;
import com.db.ImModule;
import com.db.MessageConent;
import com.db.MessageList;
import com.db.NoteDB;
import com.db.VideoPushDB;
import com.google.gson.Gson;
import com.msg.ObserverService;
import com.dralevel.MyApplication;
import com.dralevel.VideoTanchuAcitivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.piaoliuping.PiaoLiuBean;
import com.util.AbConstant;

import java.util.Random;

public class VideoTaskService extends IntentService {
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Size of the current intent's list, read once per intent; the loop stops when currentcount
     * reaches it.
     */
    int pushcount;
    /**
     * Index of the next list entry to examine; only the two helpers advance it, by one per entry,
     * whether that entry is skipped or taken.
     */
    private int currentcount;
    /**
     * Entry taken by the last getMessageList call; it keeps its value between iterations and is
     * what sendThreadStatus stores and announces.
     */
    MessageList messageList;
    PiaoLiuBean pushVideoBean;
    /**
     * The service itself, held so sendThreadStatus can launch the video-request activity from it.
     */
    Context context;
    /**
     * Static so other code can see whether the loop is live. onCreate and each intent set it, and
     * onDestroy and reaching the end of the list clear it. The loop in onHandleIntent exits once it is false.
     */
    public static boolean isRunning = false;

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Returns IntentService's default result, which queues the intent so onHandleIntent
        // handles it on the single worker thread.
        return super.onStartCommand(intent, flags, startId);
    }

    public VideoTaskService(String name) {
        super(name);

    }

    public VideoTaskService() {
        // The system creates a service through its public no-argument constructor, so this is the
        // one used when the service is started by intent.
        super("VideoTaskService");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 a service started from the background must call startForeground soon after
        // starting. This uses id 1 with an empty Notification on the app's "push" channel: from
        // API 27 the system rejects a foreground notification whose channel does not exist.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("push", "消息推送", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(this, channel.getId()).build());
        }
        isRunning = true;
        context = this;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent must carry a PiaoLiuBean under the key "push"; its getContentAll() list is
        // read for its size right below.
        pushVideoBean = (PiaoLiuBean) intent.getSerializableExtra("push");
        Random rand = new Random();
        int time;
        try {
            // currentcount indexes getContentAll(), and both helpers read the entry at that index
            // and advance it, so it starts at 0 for each intent. The end of the previous intent's
            // list cleared isRunning, so it is set again here.
            currentcount = 0;
            isRunning = true;
            pushcount = pushVideoBean.getContentAll().size();
            while (isRunning) {
                // Once every entry has been examined, both branches below clear isRunning, so the
                // final check reaches stopSelf and the while condition ends the loop. Example with
                // two entries where entry 0 is already recorded: pass one skips it (index 1), pass
                // two takes entry 1 (index 2), and pass three sees 2 >= 2 and stops.
                if (currentcount >= pushcount) {
                    isRunning = false;
                    stopSelf();

                }
                if (currentcount < pushcount) {
                    // The continue jumps past the delay, so an entry that is already recorded
                    // costs no wait.
                    if (ifgetMessageList(pushVideoBean)) {
                        // already pushed, skip to the next one
                        continue;
                    } else {
                        // Reached only after ifgetMessageList returned false for the same index,
                        // so this takes that entry and advances currentcount by one.
                        messageList = getMessageList(pushVideoBean);
                    }
                } else {
                    isRunning = false;
                    stopSelf();
                }
                if (isRunning && messageList != null) {
                    if (messageList.aaData.get(0).msgtype.equals(AbConstant.MESSAGE_TYPE_VIDEOYQ + "")) {
                        int vt = rand.nextInt(40) + 1;
                        time = vt * 1000 + 30000;
                    } else {
                        int vt = rand.nextInt(15) + 1;
                        time = vt * 1000 + 20000;
                    }
                    // eurlevent is the delay in whole seconds and must parse as a decimal integer;
                    // for example "5" sleeps 5000 ms. The sleep runs on the IntentService worker
                    // thread, not the main thread.
                    int eurlevents = Integer.parseInt(messageList.eurlevent);
                    GoToTheMain.logger("延迟推送" + eurlevents + "  " + messageList.aaData.get(0).medirlist.content);
                    Thread.sleep(eurlevents * 1000);
                    // Recording the fromid and content pair before announcing the entry means a
                    // later intent carrying the same pair is skipped by ifgetMessageList.
                    VideoPushDB videoPushDB = new VideoPushDB(MyApplication.getInstance());
                    videoPushDB.insertPushMessage(messageList.aaData.get(0).fromid, messageList.aaData.get(0).medirlist.content);
                    sendThreadStatus(messageList);
                } else {
                    stopSelf();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during a delay ends the whole batch, and the remaining entries are not
            // examined.
            e.printStackTrace();
        }

    }

    /**
     * Parses the entry at currentcount and asks VideoPushDB about its fromid and content. When the
     * pair is recorded, it advances currentcount and returns true. Otherwise it leaves the index
     * unchanged for getMessageList. Each entry needs a non-empty aaData whose first item has a
     * medirlist.
     */
    private boolean ifgetMessageList(PiaoLiuBean pushVideoBean) {
        VideoPushDB videoPushDB = new VideoPushDB(MyApplication.getInstance());
        MessageList messageList = new Gson().fromJson(pushVideoBean.getContentAll().get(currentcount), MessageList.class);

        boolean alreadyPushed = videoPushDB.ifHavePushMessage(messageList.aaData.get(0).fromid, messageList.aaData.get(0).medirlist.content);
        if (alreadyPushed) {
            currentcount++;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses the entry at currentcount again and, when VideoPushDB holds no record of it, advances
     * currentcount and returns the parsed list.
     */
    private MessageList getMessageList(PiaoLiuBean pushVideoBean) {
        VideoPushDB videoPushDB = new VideoPushDB(MyApplication.getInstance());
        MessageList messageList = new Gson().fromJson(pushVideoBean.getContentAll().get(currentcount), MessageList.class);

        boolean alreadyPushed = videoPushDB.ifHavePushMessage(messageList.aaData.get(0).fromid, messageList.aaData.get(0).medirlist.content);
        if (alreadyPushed) {
            messageList = getMessageList(pushVideoBean);

        } else {
            currentcount++;

        }
        return messageList;
    }

    /**
     * 保存推送消息
     *
     * @param messageList 推送消息的内容
     * @param receive     推送的时间
     */
    private void savePushMessageContent(MessageList messageList, Long receive) {
        // Only the first aaData item is stored. The list-level event fields and the current
        // AbConstant.userid are copied onto it first, so they are saved with it.
        if (messageList != null && messageList.aaData != null) {
            try {
                if (messageList.aaData != null && messageList.aaData.size() > 0) {
                    MessageConent messageConent = messageList.aaData.get(0);
                    messageConent.eddevent = messageList.eddevent;
                    messageConent.esendtxtevent = messageList.esendtxtevent;
                    messageConent.ebillevent = messageList.ebillevent;
                    messageConent.eurlevent = messageList.eurlevent;
                    messageConent.userid = AbConstant.userid;
                    if (messageConent != null) {
                        if (!TextUtils.isEmpty(messageConent.msgtype)) {
                            String imContent = "";
                            // imContent stays empty when medirlist or its content is missing. The
                            // types below that save imContent then store an empty summary, while
                            // type 1 substitutes its fallback text.
                            if (messageConent.medirlist != null && !TextUtils.isEmpty(messageConent.medirlist.content)) {
                                imContent = messageConent.medirlist.content;
                            }
                            ImModule imModule = new ImModule();
                            DataBean dataBean = new DataBean(messageConent.fromid, messageConent.avatar, messageConent.nickname, messageConent.age, messageConent.height);
                            // Type "1" becomes a NoteDB note, with fallback text when the content
                            // is empty, and observers are notified with code 1. Other types are
                            // saved through ImModule as both a message and a recent entry. The
                            // incoming codes differ from the stored ones: "4" and "5" are saved as
                            // MESSAGE_TYPE_IMG (3) and "7" as MESSAGE_TYPE_VOICE (5). Unlisted
                            // types store nothing.
                            if (messageConent.msgtype.equals("1")) {
                                NoteDB noteDB = new NoteDB(MyApplication.getInstance());
                                if (TextUtils.isEmpty(imContent)) {
                                    imContent = "系统通知消息";
                                }
                                noteDB.saveNote(imContent, receive, true);
                                noteDB.close();
                                ObserverService.getInstance().notifyObserver(null, 1);
                            } else if (messageConent.msgtype.equals("2")) { //文本消息
                                imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_TEXT, receive);
                                imModule.saveRecent(dataBean, imContent, AbConstant.MESSAGE_TYPE_TEXT, receive);
                            } else if (messageConent.msgtype.equals(AbConstant.MESSAGE_TYPE_VIDEOYQ + "")) { //私密视频请求
                                imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_VIDEOYQ, receive);
                                imModule.saveRecent(dataBean, "[私密视频请求]", AbConstant.MESSAGE_TYPE_VIDEOYQ, receive);
                            } else if (messageConent.msgtype.equals("4") || messageConent.msgtype.equals("5")) //图片消息
                            {
                                imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_IMG, receive);
                                imModule.saveRecent(dataBean, "[图片]", AbConstant.MESSAGE_TYPE_IMG, receive);
                            } else if (messageConent.msgtype.equals("6")) { //视频消息
                                Log.e("onReceived-TextMessage:", "onReceived-TextMessage:" + messageConent.medirlist.content);
                                imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_VIDEO, receive);
                                imModule.saveRecent(dataBean, "[视频]", AbConstant.MESSAGE_TYPE_VIDEO, receive);
                            } else if (messageConent.msgtype.equals("7")) { //语音消息
                                imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_VOICE, receive);
                                imModule.saveRecent(dataBean, "[语音]", AbConstant.MESSAGE_TYPE_VOICE, receive);
                            } else if (messageConent.msgtype.equals("3")) { //选择消息
                                imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_CHOICE, receive);
                                imModule.saveRecent(dataBean, imContent, AbConstant.MESSAGE_TYPE_CHOICE, receive);
                            } else if (messageConent.msgtype.equals("9")) {  //打招呼
                                // Greeting content holds up to two parts joined by "&-&". For
                                // example "hello&-&how are you" saves a greet message
                                // "[招呼消息]：hello" and then a text message "how are you", both with
                                // the same receive time. Content without the separator saves only
                                // the greet message.
                                String[] msglist = imContent.split("&-&");
                                if (msglist != null && msglist.length > 0) {
                                    String msgcontent = "[招呼消息]：" + msglist[0];
                                    if (messageConent.medirlist != null) {
                                        // The content is overwritten in place so that saveMessage
                                        // stores the rewritten text rather than the raw joined
                                        // string.
                                        messageConent.medirlist.content = msgcontent;
                                    }
                                    imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_GREET, receive);
                                    imModule.saveRecent(dataBean, msgcontent, AbConstant.MESSAGE_TYPE_GREET, receive);
                                    if (msglist.length > 1) {
                                        msgcontent = msglist[1];
                                        if (messageConent.medirlist != null) {
                                            messageConent.medirlist.content = msgcontent;
                                        }
                                        imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_TEXT, receive);
                                        imModule.saveRecent(dataBean, msgcontent, AbConstant.MESSAGE_TYPE_TEXT, receive);
                                    }
                                }
                            } else if (messageConent.msgtype.equals("10")) { //系统消息
                                imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_SYSTEM, receive);
                                imModule.saveRecent(dataBean, imContent, AbConstant.MESSAGE_TYPE_SYSTEM, receive);
                            } else if (messageConent.msgtype.equals("11")) {
                                imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_WX, receive);
                                imModule.saveRecent(dataBean, imContent, AbConstant.MESSAGE_TYPE_WX, receive);
                            }
                            else if (messageConent.msgtype.equals("8")) {
                                imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_NEARBY, receive);
                                imModule.saveRecent(dataBean, imContent, AbConstant.MESSAGE_TYPE_NEARBY, receive);
                            }
                            else if (messageConent.msgtype.equals("12")) {
                                imModule.saveMessage(messageConent, AbConstant.MESSAGE_TYPE_SAYHI, receive);
                                imModule.saveRecent(dataBean, imContent, AbConstant.MESSAGE_TYPE_SAYHI, receive);
                            }

                        }
                    }
                }

            } catch (Exception e) {
                // Any failure while storing is printed and swallowed, so the loop in
                // onHandleIntent still goes on to the next entry.
                e.printStackTrace();
            }
        }
    }

    /**
     * Broadcasts "action.type.thread" locally for every delivered entry. Storage and the
     * video-request activity follow only when baoyuexiexin is 0, and the stored time is the moment
     * of delivery, after the delay.
     */
    private void sendThreadStatus(MessageList messageList) {
        Intent intent = new Intent("action.type.thread");
        mLocalBroadcastManager.sendBroadcast(intent);
        if (AbConstant.baoyuexiexin == 0) {
            savePushMessageContent(messageList, System.currentTimeMillis());
            if (messageList.aaData.get(0).msgtype.equals(AbConstant.MESSAGE_TYPE_VIDEOYQ + "")) {
                MessageConent messageConent = messageList.aaData.get(0);
                VideoTanchuAcitivity.launch(context, messageConent.nickname, messageConent.medirlist.content, messageConent.avatar);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the flag makes a loop still running on the worker thread leave at its next
        // check of the while condition.
        isRunning = false;
        super.onDestroy();
    }
}
