/*
 * Receives instant messages from RongIMClient, takes the body of each text message, parses it as
 * JSON into a MessageList and stores or broadcasts it according to its msgtype. onReceived hands
 * the body and the sent time to saveInfo. saveInfo uses only the first aaData entry and copies the
 * list-level event fields onto it. Depending on msgtype it then writes a note through NoteDB,
 * saves a chat row plus a recent-conversation row through ImModule, posts a sticky EventBus event,
 * or does several of these. A msgtype that matches no branch is dropped without storing anything.
 */
package com.ixranix;

import android.text.TextUtils;
import android.util.Log;

import com.db.DataBean;
import com.db.ImModule;
import com.db.MessageConent;
import com.db.MessageList;
import com.db.NoteDB;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.msg.ObserverService;
import com.dralevel.MyApplication;
import com.dralevel.letter.LetterModel;
import com.dralevel.newutils.GoToTheMain;
import com.util.AbLogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 融云消息接收监听：解析收到的文本消息并按消息类型入库。
 */

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener{
    static String TAG = "MyReceiveMessageListener";

    /**
     * 收到消息的处理。
     *
     * @param message 收到的消息实体。
     * @param left    剩余未拉取消息数目。
     * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
     */
    @Override
    public boolean onReceived(Message message, int left) {
        MessageContent messageContent = message.getContent();
        AbLogUtil.d(TAG,"消息类型："+message.getObjectName()+"---"+message.getReceivedTime()+"--"+message.getSentTime());
        // Only TextMessage content is parsed; any other content type is logged and not stored.
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            String content = textMessage.getContent();
            saveInfo(content,message.getSentTime());
        } else {
            AbLogUtil.d(TAG, "onReceived-其他消息，自己来判断处理");
        }
        // Returns true for every message, text or not, so RongIMClient's default ringtone and
        // notification handling never runs for messages that reach this listener.
        return true;
    }
    /**
     * Parses one text body and stores it; time is the sender-side timestamp passed by onReceived
     * and becomes the stored time of each note, chat row and recent row.
     */
    public void saveInfo(String content,Long time) {
        GoToTheMain.logger(content);
        // A body lacking either brace, or with both braces but not valid JSON, is treated as plain
        // text and ignored.
        if (TextUtils.isEmpty(content)||!content.contains("{")||!content.contains("}")){
            GoToTheMain.logger("else");
            return;
        }
            Gson gson = new Gson();
            MessageList messageList;
            try {
                // Only JsonSyntaxException is caught here, so malformed JSON is treated like plain
                // text, but any other runtime exception from parsing or from the saving below
                // propagates to the caller.
                messageList = gson.fromJson(content, MessageList.class);
            } catch (JsonSyntaxException e) {
                GoToTheMain.logger("else");
                return;
            }
            if (messageList != null && messageList.aaData != null && messageList.aaData.size() > 0) {
                // Only the first entry is used, and any further entries in aaData are ignored. The
                // event fields sit on the outer list in the JSON, so they are copied onto this
                // entry before it is saved or posted.
                MessageConent messageConent = messageList.aaData.get(0);
                messageConent.eddevent = messageList.eddevent;
                messageConent.esendtxtevent = messageList.esendtxtevent;
                messageConent.ebillevent = messageList.ebillevent;
                messageConent.eurlevent = messageList.eurlevent;

                if (messageConent != null && !TextUtils.isEmpty(messageConent.msgtype)) {
                    // textContent stays empty when medirlist or its content is missing, so the
                    // branches that store textContent then store an empty preview.
                    String textContent = "";
                    if (messageConent.medirlist != null && !TextUtils.isEmpty(messageConent.medirlist.content)) {
                        textContent = messageConent.medirlist.content;
                    }
                    ImModule imModule = new ImModule();
                    // The sender profile for the recent-conversation row is built from the same
                    // entry, for every msgtype, even when only a note or an event results.
                    DataBean dataBean = new DataBean(messageConent.fromid, messageConent.avatar, messageConent.nickname, messageConent.age, messageConent.height);
                    // Type 1 becomes a note with a fallback text, and observers are then notified
                    // with code 1.
                    if (messageConent.msgtype.equals("1")) {//1-系统通知消息
                        NoteDB noteDB = new NoteDB(MyApplication.getInstance());
                        noteDB.saveNote(TextUtils.isEmpty(textContent) ? "系统通知消息" : textContent, time, true);
                        noteDB.close();
                        ObserverService.getInstance().notifyObserver(null, 1);
                    } else if (messageConent.msgtype.equals("911")) {//911
                        NoteDB noteDB = new NoteDB(MyApplication.getInstance());
                        noteDB.saveNote(!TextUtils.isEmpty(textContent) ? textContent : "系统通知消息", time, true);
                        noteDB.close();
                        // Posted sticky, so a subscriber that registers later still receives the
                        // last one; the posted object is the String itself, not the entry.
                        EventBus.getDefault().postSticky(textContent);
                    } else if (messageConent.msgtype.equals("999")) {//999
                        // Type 999 is neither stored nor turned into a note; the whole entry is
                        // only posted as a sticky event.
                        EventBus.getDefault().postSticky(messageConent);
                    } else if (messageConent.msgtype.equals("2")) {//2-文字消息
                        // Each msgtype string maps to a stored type code: for example "4" and "5"
                        // both store 3, "6" stores 4 and "8" stores 11. The media types use a
                        // fixed bracketed label as the recent preview instead of textContent.
                        imModule.saveMessage(messageConent, 2, time);
                        imModule.saveRecent(dataBean, textContent, 2, time);
                    }  else if (messageConent.msgtype.equals("4") || messageConent.msgtype.equals("5")) {//4、5-图片
                        imModule.saveMessage(messageConent, 3, time);
                        imModule.saveRecent(dataBean, "[图片]", 3, time);
                    }  else if (messageConent.msgtype.equals("88")) {//88-私密视频请求
                        imModule.saveMessage(messageConent, 88, time);
                        imModule.saveRecent(dataBean, "[私密视频请求]", 88, time);

                        // Besides being stored with code 88, the entry is posted sticky so
                        // subscribers can react to the request.
                        EventBus.getDefault().postSticky(messageConent);
                    }else if (messageConent.msgtype.equals("6")) {//6-视频
                        Log.e("onReceived-TextMessage:", "onReceived-TextMessage:"+textContent);
                        imModule.saveMessage(messageConent, 4, time);
                        imModule.saveRecent(dataBean, "[视频]", 4, time);
                    }else if (messageConent.msgtype.equals("7")) {//7-语音
                        imModule.saveMessage(messageConent, 5, time);
                        imModule.saveRecent(dataBean, "[语音]", 5, time);
                    }else if (messageConent.msgtype.equals("3")) {//3-系统消息
                        imModule.saveMessage(messageConent, 6, time);
                        imModule.saveRecent(dataBean, textContent, 6, time);
                    }else if (messageConent.msgtype.equals("9")) {//9-系统招呼
                        // Greeting text is split on the literal separator &-&. For "Hi&-&Nice to
                        // meet you" the first part is stored as "[招呼消息]：Hi" with code 8, and the
                        // second part as a plain text row "Nice to meet you" with code 2. An empty
                        // textContent splits into one empty part, so only the bare greeting label
                        // is stored.
                        String[] split = textContent.split("&-&");
                        if(split!=null && split.length>0){
                            String s = "[招呼消息]："+ split[0];
                            if(messageConent.medirlist!=null){
                                // medirlist.content is overwritten before each save so that the
                                // stored row carries the same text as the recent preview; the same
                                // entry object is reused for both rows.
                                messageConent.medirlist.content = s;
                            }
                            imModule.saveMessage(messageConent, 8, time);//招呼
                            imModule.saveRecent(dataBean, s, 8, time);
                            if(split.length>1){
                                s = split[1];
                                if(messageConent.medirlist!=null) {
                                    messageConent.medirlist.content = s;
                                }
                                // Only the second part is stored; anything after a further
                                // separator is dropped.
                                imModule.saveMessage(messageConent, 2, time);//文字
                                imModule.saveRecent(dataBean, s, 2, time);
                            }
                        }
                    }else if (messageConent.msgtype.equals("10")) {//10-系统来信
                        imModule.saveMessage(messageConent, 9, time);
                        imModule.saveRecent(dataBean, textContent, 9, time);
                    }else if (messageConent.msgtype.equals("11")) {//11-系统小纸条
                        imModule.saveMessage(messageConent, 10, time);
                        imModule.saveRecent(dataBean, textContent, 10, time);
                    }else if (messageConent.msgtype.equals("8")) {//8-礼物
                        imModule.saveMessage(messageConent, 11, time);
                        imModule.saveRecent(dataBean, textContent, 11, time);
                    }else if (messageConent.msgtype.equals("12")) {//12-微信
                        imModule.saveMessage(messageConent, 12, time);
                        imModule.saveRecent(dataBean, textContent, 12, time);
                    }
                }
            }
    }
    /**
     * 一些消息导入库操作
     */
    public void sendBack(String fromId, String toId, String taskid, String indexid, String content, String type) {
        try {
            new LetterModel().sendback(fromId, toId, taskid, indexid, content,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
