/*
 * Tests messaging. Each test registers two users, stores the first as the logged-in account, and
 * connects the IM client with that user's token. It then drives letters, chat, received and pushed
 * messages, notices, call screens and the delayed robot reply. Results are read from the app's
 * local databases through chatWith and recent, and from the other user's IM inbox through inboxOf.
 * Messages from the other user arrive through server.sendChat or are handed straight to the
 * receiving listener and services. The last activity started is kept in open so close can
 * unregister its event-bus subscribers and destroy it.
 */
package com.dralevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.db.AvatarInfo;
import com.db.MessageDB;
import com.db.MessageItem;
import com.db.NoteDB;
import com.db.RecentDB;
import com.db.RecentItem;
import com.db.VideoPushDB;
import com.dralevel.letter.PageMyLetterFragment;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.piaoliuping.PiaoLiuBean;
import com.google.gson.Gson;
import com.ixranix.MyReceiveMessageListener;
import com.ixranix.PushVideoTaskService;
import com.ixranix.TulingCallback;
import com.ixranix.Tuling;
import com.ixranix.VideoTaskService;
import com.util.AbConstant;
import com.util.AbSharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** J13–J20: letters, chat, receiving, pushes, notices, calls and the robot reply against the backend and IM stand-ins. */
public class MsgJobsTest extends BackendTestBase {
    MyApplication app;
    String me, her;
    ActivityController<?> open;

    @Before
    public void login() {
        app = MyApplication.getInstance();
        me = server.registerUser("阿明", 1);
        her = server.registerUser("小红", 2);
        AbSharedUtil.putString(app, "login_account", me);
        AbSharedUtil.putString(app, "nick_name", "阿明");
        // The databases are opened for the account just stored, so this call must come after the
        // login_account write.
        app.initDB();
        AbConstant.baoyuexiexin = 0; // a new user has no chat plan (static, so reset after other tests)
        final boolean[] ok = {false};
        RongIMClient.connect(server.tokenOf(me), new RongIMClient.ConnectCallback() {
            public void onTokenIncorrect() { }
            public void onSuccess(String userId) { ok[0] = true; }
            public void onError(RongIMClient.ErrorCode errorCode) { }
        });
        // Only onSuccess ends the wait; a bad token or an error leaves it to time out after 10 s.
        waitFor(() -> ok[0]);
    }

    @After
    public void close() {
        RongIMClient.getInstance().logout();
        if (open != null && open.get() instanceof PageMainActivity) {
            // The default EventBus is shared across tests, so the main screen and its fragments
            // are unregistered before it is torn down. The list is copied so that adding the
            // activity does not change the manager's own list.
            List<Object> subscribers = new java.util.ArrayList<Object>(((PageMainActivity) open.get()).getSupportFragmentManager().getFragments());
            subscribers.add(open.get());
            for (Object f : subscribers) {
                if (EventBus.getDefault().isRegistered(f)) EventBus.getDefault().unregister(f);
            }
        }
        // Only the last activity started through start is closed.
        if (open != null) open.pause().stop().destroy();
        // Sticky events left here would otherwise reach the next test's subscribers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    List<MessageItem> chatWith(String id) {
        MessageDB db = new MessageDB(app);
        List<MessageItem> l = db.getMsg(id);
        db.close();
        return l;
    }

    RecentItem recent(String id) {
        RecentDB db = new RecentDB(app);
        RecentItem found = null;
        // If several rows share the id the last one wins; if none does, the result is null.
        for (RecentItem r : db.getRecentList()) if (r.getUserId().equals(id)) found = r;
        db.close();
        return found;
    }

    /** What the IM stand-in would hand the other user now. */
    String inboxOf(String id) throws Exception {
        URL u = new URL("http://im.stub.example/od-api/im/poll?token=" + server.tokenOf(id));
        // The \A delimiter makes the whole body a single token; an empty body gives an empty
        // string.
        try (InputStream in = u.openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    <T extends android.app.Activity> T start(Class<T> c, Intent i) {
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        // Kept for close, which tears down only this controller.
        open = ac;
        return ac.get();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void j13_lettersTabShowsIncomingAndOpensChat() {
        PageMainActivity main = start(PageMainActivity.class, new Intent(app, PageMainActivity.class));
        main.findViewById(R.id.menu_letter_id).performClick();
        idle(300);
        server.sendChat(her, me, "2", "晚上好");
        ListView list = main.findViewById(R.id.pull_refresh_list1);
        // The wait covers one row in the adapter and one laid out, because the row view's fields
        // are read next.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("小红", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("晚上好", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // This is the unread count of the single incoming message.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_msg_num)).getText().toString());
        // Drains earlier intents so the next two reads see only the notice and chat screens.
        while (next() != null) { }
        main.findViewById(R.id.iv1).performClick();
        assertEquals(NoticeActivity.class.getName(), next().getComponent().getClassName());
        list.performItemClick(row, 0, 0);
        Intent chat = next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(her, chat.getStringExtra("userId"));
        // Opening the chat clears the unread count both in the recent list and in the message
        // store.
        assertEquals(0, recent(her).getNewNum());
        MessageDB db = new MessageDB(app);
        assertEquals(0, db.getNewCount(her));
        db.close();

        // the tab's view is destroyed and made again: it leaves the event bus and joins it once more
        PageMyLetterFragment letters = main.letterFragment;
        FragmentManager fm = main.getSupportFragmentManager();
        // commitNow applies each change at once, so registration can be checked right afterwards.
        fm.beginTransaction().detach(letters).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(letters));
        fm.beginTransaction().attach(letters).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(letters));
        // a recent list that comes after the tab has left its activity is dropped
        fm.beginTransaction().remove(letters).commitNow();
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any crash on another thread while the list is handled is collected here instead of
        // ending the run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            letters.moreDataList(new LinkedList<RecentItem>());
            idle(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list prints any collected crash in the failure message.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void j14_chatShowsSendsAndReceives() throws Exception {
        server.setChatPlan(me, 1);
        // The message is already in the database before the chat opens, so the list starts with
        // one item.
        server.sendChat(her, me, "2", "在吗");
        waitFor(() -> chatWith(her).size() == 1);
        Intent i = new Intent(app, ChatActivity.class).putExtra("userId", her).putExtra("name", "小红");
        ChatActivity chat = start(ChatActivity.class, i);
        ListView list = chat.findViewById(R.id.chat_list);
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.et_content)).setText("在的，你好");
        chat.findViewById(R.id.btn_sent).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        MessageItem sent = chatWith(her).get(1);
        assertEquals("在的，你好", sent.getMessage());
        // This is my own message: not from the other side, and with status 0.
        assertEquals(false, sent.isComMsg());
        assertEquals(0, sent.getMsgStatus());
        assertEquals("在的，你好", recent(her).getMessage());
        // The other user's IM inbox holds the text, which shows it really left the app.
        assertTrue(inboxOf(her).contains("在的，你好"));
        server.sendChat(her, me, "2", "约吗");
        waitFor(() -> list.getAdapter().getCount() == 3);
        // A message that arrives while the chat is open is shown without adding to the unread
        // count.
        assertEquals(0, recent(her).getNewNum());
    }

    @Test
    public void j15_imDeliversNoteImageAndCallRequest() {
        PageMainActivity main = start(PageMainActivity.class, new Intent(app, PageMainActivity.class));
        ((android.widget.RadioGroup) main.findViewById(R.id.home_radiogroup)).check(R.id.menu_letter_id);
        // Messages of types 1, 4 and 88 arrive, and only two end up in the chat store. The first
        // stored has type 3, and the recent row shows the type-88 label.
        server.sendChat(her, me, "1", "欢迎来到这里");
        server.sendChat(her, me, "4", "http://img.example/a.jpg");
        server.sendChat(her, me, "88", "http://media.example/v.mp4");
        waitFor(() -> chatWith(her).size() == 2 && main.findViewById(R.id.newmsg).getVisibility() == View.VISIBLE);
        assertEquals(3, chatWith(her).get(0).getMsgType());
        assertEquals("[私密视频请求]", recent(her).getMessage());
        Intent push;
        do {
            push = shadowOf(app).getNextStartedService();
        } while (!PushVideoTaskService.class.getName().equals(push.getComponent().getClassName()));
        while (next() != null) { }
        IntentServiceController<PushVideoTaskService> service = Robolectric.buildIntentService(PushVideoTaskService.class, push).create().startCommand(0, 1);
        // isRunning is a static flag on the service, and the wait lasts until it reads false.
        waitFor(() -> !PushVideoTaskService.isRunning);
        Intent popup = next();
        assertEquals(VideoTanchuAcitivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("http://media.example/v.mp4", popup.getStringExtra("video_url"));
        // Robolectric keeps the service's last foreground notification, and its channel must
        // exist.
        assertForegroundChannelExists(shadowOf(service.get()).getLastForegroundNotification());

        // a text with braces that is not a message list is ignored; a video without its media list is stored
        MyReceiveMessageListener listener = new MyReceiveMessageListener();
        long now = System.currentTimeMillis();
        // A text containing braces is still accepted and returns true.
        assertTrue(listener.onReceived(new Message(her, me, "RC:TxtMsg", TextMessage.obtain("好的{微笑}"), now, now), 0));
        // A type-6 entry with no medirlist part.
        String video = "{\"aaData\":[{\"fromid\":\"" + her + "\",\"nickname\":\"小红\",\"msgtype\":\"6\"}]}";
        assertTrue(listener.onReceived(new Message(her, me, "RC:TxtMsg", TextMessage.obtain(video), now, now), 0));
        assertEquals("[视频]", recent(her).getMessage());
        // It becomes the third stored chat item, with type 4, and the recent row shows its label.
        assertEquals(4, chatWith(her).get(2).getMsgType());
    }

    /** The system takes a foreground notification only on a channel the app has made (API 27 and later). */
    void assertForegroundChannelExists(Notification n) {
        assertNotNull(n.getChannelId());
        // Both the channel id on the notification and a registered channel with that id must be
        // present.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
    }

    String push(String from, String type, String content, String delay) {
        // Builds one aaData entry with its content under medirlist, plus eurlevent carrying the
        // delay string. The arguments are inserted without escaping, so they must not contain
        // quotes.
        return "{\"aaData\":[{\"fromid\":\"" + from + "\",\"nickname\":\"小红\",\"msgtype\":\"" + type
                + "\",\"medirlist\":{\"content\":\"" + content + "\"}}],\"eurlevent\":\"" + delay + "\"}";
    }

    IntentServiceController<VideoTaskService> runPush(PiaoLiuBean bean) {
        Intent i = new Intent(app, VideoTaskService.class).putExtra("push", bean);
        // startCommand with start id 1 runs onStartCommand on a freshly created service.
        return Robolectric.buildIntentService(VideoTaskService.class, i).create().startCommand(0, 1);
    }

    @Test
    public void j16_pushedMessagesStoredOnceAndCallPopup() {
        PiaoLiuBean bean = new Gson().fromJson("{\"contentAll\":[]}", PiaoLiuBean.class);
        bean.contentAll.add(push(her, "2", "一起看电影吗", "0"));
        bean.contentAll.add(push(her, "4", "http://img.example/b.jpg", "0"));
        // The third push carries delay "1"; the others carry "0".
        bean.contentAll.add(push(her, "88", "http://media.example/v.mp4", "1"));
        IntentServiceController<VideoTaskService> first = runPush(bean);
        // All three pushes are stored, and the type-4 image is stored as type 3 in the middle.
        waitFor(() -> chatWith(her).size() == 3 && !VideoTaskService.isRunning);
        assertEquals(3, chatWith(her).get(1).getMsgType());
        assertForegroundChannelExists(shadowOf(first.get()).getLastForegroundNotification());
        VideoPushDB pushed = new VideoPushDB(app);
        List<AvatarInfo> rows = pushed.getPushMessageList(her);
        pushed.close();
        assertEquals(3, rows.size());
        // The push table keeps all three rows; for a text push, the content sits in the img field.
        assertEquals("一起看电影吗", rows.get(0).img);
        // Running the same bean again must not store the messages a second time.
        runPush(bean);
        // 1.5 s of looper and real time passes before the popup is looked for.
        idle(1500);
        assertEquals(3, chatWith(her).size());
        Intent popup = next();
        assertEquals(VideoTanchuAcitivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("小红", popup.getStringExtra("username"));

        // a later bean reaches the first service while it is still alive
        PiaoLiuBean later = new Gson().fromJson("{\"contentAll\":[]}", PiaoLiuBean.class);
        later.contentAll.add(push(her, "2", "明天见", "0"));
        // Start id 2 on the same instance delivers the later bean to a service that is still
        // alive.
        first.get().onStartCommand(new Intent(app, VideoTaskService.class).putExtra("push", later), 0, 2);
        waitFor(() -> chatWith(her).size() == 4);
        assertEquals("明天见", chatWith(her).get(3).getMessage());
    }

    @Test
    public void j17_noticesSendQuestionAndEmptyToast() throws Exception {
        NoteDB notes = new NoteDB(app);
        // One saved notice gives the list its first row.
        notes.saveNote("系统欢迎你", System.currentTimeMillis(), true);
        notes.close();
        server.setChatPlan(me, 1); // the question box shows with the chat plan, which the me tab reads from the server
        final boolean[] in = {false};
        new com.dralevel.login.LoginModel().login(me, server.passwordOf(me), "test", new com.dralevel.login.LoginView() {
            public void loginFail() { }
            public void loginSuc() { in[0] = true; }
        });
        waitFor(() -> in[0]);
        PageMainActivity main = start(PageMainActivity.class, new Intent(app, PageMainActivity.class));
        main.findViewById(R.id.menu_me_id).performClick();
        // The notice screen is opened only after this static flag is set; its question box is then
        // expected to show.
        waitFor(() -> GoToTheMain.isMessage);
        NoticeActivity notice = start(NoticeActivity.class, new Intent(app, NoticeActivity.class));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_et).getVisibility());
        ListView list = notice.findViewById(R.id.pull_refresh_note);
        assertEquals(1, list.getAdapter().getCount());
        notice.findViewById(R.id.btn_sent).performClick();
        // An empty question is refused with a toast.
        assertEquals("请输入咨询问题。", ShadowToast.getTextOfLatestToast());
        // More than a second passes between sends, here and again before the failing send.
        idle(1100);
        ((EditText) notice.findViewById(R.id.et_content)).setText("怎么开通会员");
        notice.findViewById(R.id.btn_sent).performClick();
        // Success shows as the list gaining a row and the input field being cleared.
        waitFor(() -> list.getAdapter().getCount() >= 2
                && ((EditText) notice.findViewById(R.id.et_content)).getText().length() == 0);

        // the server cannot be reached: the sender is told
        unreachable(() -> {
            ((EditText) notice.findViewById(R.id.et_content)).setText("怎么退款");
            idle(1100);
            notice.findViewById(R.id.btn_sent).performClick();
            // With the proxy on a closed port the send fails, and the waited-for toast is the only
            // sign of it.
            waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void j18_incomingCallPopupAcceptAndDecline() {
        Intent i = new Intent(app, VideoTanchuAcitivity.class).putExtra("username", "小红")
                .putExtra("video_url", "http://media.example/v.mp4").putExtra("user_icon", "");
        VideoTanchuAcitivity call = start(VideoTanchuAcitivity.class, i);
        assertEquals("小红", ((TextView) call.findViewById(R.id.video_tv_name)).getText().toString());
        // The countdown must read a number from 20 to 24 followed by three dots, so it has started
        // and is running.
        waitFor(() -> ((TextView) call.findViewById(R.id.timer)).getText().toString().matches("2[0-4]\\.\\.\\."));
        call.findViewById(R.id.video_callup).performClick();
        Intent closed = next();
        // Accepting starts the call-ended screen, which is built next from that intent.
        assertEquals(VideoCloseActivity.class.getName(), closed.getComponent().getClassName());
        VideoCloseActivity end = Robolectric.buildActivity(VideoCloseActivity.class, closed).setup().get();
        assertEquals("视频通话已结束", ((TextView) end.findViewById(R.id.tv_video_close)).getText().toString());
        call.findViewById(R.id.video_callclose).performClick();
        // Declining finishes the popup.
        assertTrue(call.isFinishing());
    }

    @Test
    public void j19_outgoingCallSendsRequest() throws Exception {
        server.setVip(me, 1);
        Intent i = new Intent(app, VideoManCallAcitivity.class).putExtra("username", "小红")
                .putExtra("video_url", "").putExtra("user_icon", "").putExtra("touserid", her);
        VideoManCallAcitivity call = start(VideoManCallAcitivity.class, i);
        // Starting an outgoing call stores one outgoing message with status 0 and puts the request
        // in the other user's inbox.
        waitFor(() -> chatWith(her).size() == 1);
        assertEquals("向小红发起了视频请求,请等待TA的接受……", chatWith(her).get(0).getMessage());
        assertEquals(0, chatWith(her).get(0).getMsgStatus());
        assertTrue(inboxOf(her).contains("视频请求"));
        call.findViewById(R.id.video_callup).performClick();
        assertEquals(VideoCloseActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void j20_robotReplyStoredAfterItsWait() {
        // The robot reply is given as a single push entry, stamped with the current time.
        Tuling t = new Tuling(push(her, "2", "我是机器人小红", "0"), System.currentTimeMillis());
        Intent i = new Intent(app, TulingCallback.class).putExtra("tuling", t).putExtra("info", "j20");
        long t0 = System.currentTimeMillis();
        // The looper then runs in 500 ms steps until a message is stored or 30 s have passed.
        Robolectric.buildIntentService(TulingCallback.class, i).create().startCommand(0, 1);
        while (chatWith(her).isEmpty() && System.currentTimeMillis() - t0 < 30000) idle(500);
        // The reply must not arrive before 14 s. It must then be the only message, come from the
        // other side, and be the recent row's text.
        assertTrue(System.currentTimeMillis() - t0 >= 14000);
        assertEquals(1, chatWith(her).size());
        assertTrue(chatWith(her).get(0).isComMsg());
        assertEquals("我是机器人小红", recent(her).getMessage());
    }
}
