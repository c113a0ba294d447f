/*
 * IntentService that holds each incoming payload for fifteen seconds and then parses and stores it
 * much as the receive listener's saveInfo does. onHandleIntent reads a serialized Tuling object
 * from the "tuling" extra and waits on this service's monitor until the deadline passes. It then
 * passes the object's content and time to saveInfo, which parses the JSON into a MessageList and
 * uses its first aaData entry. By msgtype, that entry becomes a note through NoteDB or a chat row
 * plus a recent row through ImModule. Types 911, 999 and 88 are not matched here and are dropped.
 */
package com.ixranix;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.db.DataBean;
import com.db.ImModule;
import com.db.MessageConent;
import com.db.MessageList;
import com.db.NoteDB;
import com.google.gson.Gson;
import com.msg.ObserverService;
import com.dralevel.MyApplication;
import com.dralevel.newutils.GoToTheMain;

//机器人回复服务
public class TulingCallback extends IntentService {

    /**
     * No-argument constructor, which the system needs to create the service; the name becomes the
     * worker thread's name.
     */
    public TulingCallback() {
        super("TulingCallback");
    }

    public TulingCallback(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        Log.e("MIntentService--", "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("MIntentService--", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Tuling tuling = (Tuling) intent.getSerializableExtra("tuling");
        // Logs the worker thread's name; IntentService runs onHandleIntent off the main thread, so
        // the blocking wait below does not freeze the UI.
        Log.e("MIntentService--", Thread.currentThread().getName() + "--" + intent.getStringExtra("info"));
        GoToTheMain.logger("intent====" + tuling.getContent());
        // 等待15秒之后再保存消息
        long endTime = System.currentTimeMillis() + 15 * 1000;
        // Intents are handled one at a time, so the delays add up: three intents arriving together
        // are saved after about 15, 30 and 45 seconds. The loop rechecks the clock because wait
        // can return early on a notify or a spurious wakeup, and an interrupt is only printed
        // while waiting continues until the deadline.
        while (System.currentTimeMillis() < endTime) {
            // wait requires holding this object's monitor, hence the synchronized block.
            synchronized (this) {
                try {
                    // At least 1 ms, as wait(0) would wait forever.
                    wait(Math.max(1, endTime - System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Stores the Tuling object's own time, not the moment the delay ends.
        saveInfo(tuling.getContent(),tuling.getTime());

    }

    /**
     * 关闭服务时回调
     */
    @Override
    public void onDestroy() {
        Log.e("MIntentService--", "onDestroy");
        super.onDestroy();
    }
    public void saveInfo(String content,Long time) {
        // Bodies lacking either brace are skipped before any parsing.
        if (TextUtils.isEmpty(content)||!content.contains("{")||!content.contains("}")){
            GoToTheMain.logger("else");
            return;
        }
        // Every exception inside, including one from malformed JSON, is caught, printed and logged
        // as "exe", so a bad payload ends handling without crashing the worker thread.
        try {
            Gson gson = new Gson();
            MessageList messageList = gson.fromJson(content, MessageList.class);
            if (messageList != null && messageList.aaData != null && messageList.aaData.size() > 0) {
                // Only the first aaData entry is used, with the list-level event fields copied
                // onto it before saving.
                MessageConent messageConent = messageList.aaData.get(0);
                messageConent.eddevent = messageList.eddevent;
                messageConent.esendtxtevent = messageList.esendtxtevent;
                messageConent.ebillevent = messageList.ebillevent;
                messageConent.eurlevent = messageList.eurlevent;

                if (messageConent != null && !TextUtils.isEmpty(messageConent.msgtype)) {
                    String textContent = "";
                    if (messageConent.medirlist != null && !TextUtils.isEmpty(messageConent.medirlist.content)) {
                        textContent = messageConent.medirlist.content;
                    }
                    ImModule imModule = new ImModule();
                    DataBean dataBean = new DataBean(messageConent.fromid, messageConent.avatar, messageConent.nickname, messageConent.age, messageConent.height);
                    // Type 1 goes to NoteDB with a fallback text and notifies observers with code
                    // 1. The other matched types save a chat row and a recent row with the same
                    // codes as the listener; for example "6" stores 4 with the preview "[视频]".
                    if (messageConent.msgtype.equals("1")) {//1-系统通知消息
                        NoteDB noteDB = new NoteDB(MyApplication.getInstance());
                        noteDB.saveNote(TextUtils.isEmpty(textContent) ? "系统通知消息" : textContent, time, true);
                        noteDB.close();
                        ObserverService.getInstance().notifyObserver(null, 1);
                    }  else if (messageConent.msgtype.equals("2")) {//2-文字消息
                        imModule.saveMessage(messageConent, 2, time);
                        imModule.saveRecent(dataBean, textContent, 2, time);
                    }  else if (messageConent.msgtype.equals("4") || messageConent.msgtype.equals("5")) {//4、5-图片
                        imModule.saveMessage(messageConent, 3, time);
                        imModule.saveRecent(dataBean, "[图片]", 3, time);
                    }  else if (messageConent.msgtype.equals("6")) {//6-视频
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
                        // Splits on &-&. For "Hi&-&Nice to meet you" it stores "[招呼消息]：Hi" with
                        // code 8, then "Nice to meet you" as a text row with code 2.
                        // medirlist.content is overwritten each time so each stored row matches
                        // its preview.
                        String[] split = textContent.split("&-&");
                        if(split!=null && split.length>0){
                            String s = "[招呼消息]："+ split[0];
                            if(messageConent.medirlist!=null){
                                messageConent.medirlist.content = s;
                            }
                            imModule.saveMessage(messageConent, 8, time);//招呼
                            imModule.saveRecent(dataBean, s, 8, time);
                            if(split.length>1){
                                s = split[1];
                                if(messageConent.medirlist!=null) {
                                    messageConent.medirlist.content = s;
                                }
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
                        // Any msgtype not matched above, such as 911, 999 or 88, leaves nothing
                        // stored.
                        imModule.saveMessage(messageConent, 12, time);
                        imModule.saveRecent(dataBean, textContent, 12, time);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            GoToTheMain.logger("exe");
        }
    }
}
