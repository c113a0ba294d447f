/*
 * Records incoming video-chat data in the video-specific databases and reports each result to the
 * ObserverService singleton instead of EventBus. saveRecent reads the sender's unread count from
 * VideoMessageDB, writes a RecentItem carrying it into VideoRecentDB, then notifies observers with
 * code 1. saveMessage converts a MessageConent into a MessageItem, stores it under the sender id,
 * then notifies with code 2. pushVideo only forwards the message with code 88. Each method opens
 * its own database handles and closes them before returning.
 */
package com.db;

import android.text.TextUtils;

import com.msg.ObserverService;
import com.dralevel.MyApplication;

public class VideoImModule implements ImContract {
    ObserverService observice;

    public VideoImModule() {
        observice = ObserverService.getInstance();
    }

    @Override
    public void saveRecent(DataBean bean, String content, int type, Long time) {
        VideoMessageDB messageDB = new VideoMessageDB(MyApplication.getInstance());
        // The count is taken before the recent row is saved, so the entry reflects this sender's
        // stored video messages.
        int newCount = messageDB.getNewCount(bean.getId());
        VideoRecentDB db = new VideoRecentDB(MyApplication.getInstance());
        db.saveRecent(new RecentItem(type, bean.getId(), bean.getAvatar(),
                bean.getNickname(), content, String.valueOf(bean.getAge()),
                bean.getHeight(), newCount,
                time, 0, bean.getGroupName(), bean.getGroupchildid()));
        db.saveGroupChildId(bean.getGroupchildid());
        // Observers are notified with code 1 while both handles are still open; the handles are
        // closed afterwards.
        observice.notifyObserver(bean, 1);
        messageDB.close();
        db.close();
    }

    @Override
    public void saveMessage(MessageConent messageConent, int msg_type, Long time) {
        String textContent = "";
        int voiceTime = 0;
        int replayFlay = 0;
        String tip = messageConent.tip;
        String answerContent = "";
        String replayContent = "";
        String replytype = messageConent.replytype;
        // Only the reply types "2" and "3" set the reply flag and fill answer and reply with one
        // fixed prompt; all other values keep both texts empty.
        if (!TextUtils.isEmpty(replytype) && messageConent.replytype.equals("2")) {
            replayFlay = 1;
            answerContent = "回复并索要联系方式";
            replayContent = "回复并索要联系方式";
        } else if (!TextUtils.isEmpty(replytype) && messageConent.replytype.equals("3")) {
            replayFlay = 1;
            answerContent = "立即索取QQ号码";
            replayContent = "立即索取QQ号码";
        }
        boolean isInter = false;
        String eddevent = messageConent.eddevent;
        String esendtxtevent = messageConent.esendtxtevent;
        String ebillevent = messageConent.ebillevent;
        String eurlevent = messageConent.eurlevent;
        // The text is left as "" unless medirlist exists and has non-empty content.
        if ((messageConent.medirlist != null && !TextUtils.isEmpty(messageConent.medirlist.content))) {
            textContent = messageConent.medirlist.content;
        }
        // For type 6, each answer field splits on "&-&" into shown text and reply text, and the
        // parts are joined with commas. For example, answerA "A1&-&R1" and answerC "A3&-&R3"
        // produce "A1,A3" and "R1,R3". A field without "&-&" adds only shown text. answerA
        // overwrites the reply-type prompt, while B to D are appended to it.
        if (msg_type == 6) {
            if (messageConent.medirlist != null && !TextUtils.isEmpty(messageConent.medirlist.answerA)) {
                String[] split = messageConent.medirlist.answerA.split("&-&");
                answerContent = split[0];
                if (split.length > 1) {
                    replayContent = split[1];
                }
            }
            if (messageConent.medirlist != null && !TextUtils.isEmpty(messageConent.medirlist.answerB)) {
                String[] split = messageConent.medirlist.answerB.split("&-&");
                answerContent = answerContent + ("," + split[0]);
                if (split.length > 1) {
                    replayContent = replayContent + ("," + split[1]);
                }
            }
            if (messageConent.medirlist != null && !TextUtils.isEmpty(messageConent.medirlist.answerC)) {
                String[] split = messageConent.medirlist.answerC.split("&-&");
                answerContent = answerContent + ("," + split[0]);
                if (split.length > 1) {
                    replayContent = replayContent + ("," + split[1]);
                }
            }
            if (messageConent.medirlist != null && !TextUtils.isEmpty(messageConent.medirlist.answerD)) {
                String[] split = messageConent.medirlist.answerD.split("&-&");
                answerContent = answerContent + ("," + split[0]);
                if (split.length > 1) {
                    replayContent = replayContent + ("," + split[1]);
                }
            }
        }
        // The flag is 1 when msgtype is "5" and 0 otherwise. A null msgtype throws here, before
        // anything is saved.
        MessageItem item = new MessageItem(msg_type,
                "", time, textContent, messageConent.avatar, true, 1,
                voiceTime, replayFlay, answerContent, replayContent, isInter,
                messageConent.msgtype.equals("5") ? 1 : 0, eddevent,
                esendtxtevent, ebillevent, eurlevent, 0, replytype, tip);
        VideoMessageDB messageDB = new VideoMessageDB(MyApplication.getInstance());
        // The message is stored under fromid; code 2 lets observers react after the save.
        messageDB.saveMsg(messageConent.fromid, item);
        observice.notifyObserver(item, 2);
        messageDB.close();
    }

    @Override
    public void pushVideo(MessageConent msg, int msg_type) {
        // msg_type is not used; the push goes out with code 88, the same as in ImModule.
        observice.notifyObserver(msg, 88);
    }
}
