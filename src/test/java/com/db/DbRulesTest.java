/*
 * Robolectric tests for how incoming IM messages are stored and counted. Each case builds a
 * message-list JSON, passes it to the receive listener, then reads back the message, recent-chat
 * and notice databases and the sticky EventBus events. The last test checks that observer
 * callbacks are posted to the main looper rather than run on the thread that calls notifyObserver.
 */
package com.db;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralevel.MyApplication;
import com.dralevel.letter.LetterModel;
import com.ixranix.MyReceiveMessageListener;
import com.msg.ObserverService;
import com.msg.OnMsgObserverListener;
import com.util.AbSharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** DB save/read/unread counts and message routing by msgtype (MyReceiveMessageListener -> ImModule). */
@RunWith(RobolectricTestRunner.class)
public class DbRulesTest {
    /**
     * The application singleton is the context for every database these tests open.
     */
    private final MyApplication app = MyApplication.getInstance();

    @Before
    public void login() {
        // Stores are read per logged-in account, as the account switch at the end of the first
        // test shows, so every test starts as 1001.
        AbSharedUtil.putString(app, "login_account", "1001");
        // Clearing sticky events keeps a previous test's DataBean, MessageConent or String from
        // passing this test's sticky checks.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** What the IM stand-in delivers: a TextMessage whose content is a MessageList JSON string. */
    private void receive(String from, String msgtype, String content) {
        // Only fromid, msgtype and content vary. For example, receive("5","2","你好") gives
        // aaData[0] with fromid 5, msgtype 2 and medirlist.content 你好. Values are spliced in
        // unescaped, so they must not contain quotes.
        String json = "{\"eurlevent\":\"0\",\"aaData\":[{\"fromid\":\"" + from + "\",\"nickname\":\"小美\","
                + "\"avatar\":\"http://img.example/a.png\",\"age\":\"23\",\"height\":\"165\","
                + "\"msgtype\":\"" + msgtype + "\",\"medirlist\":{\"content\":\"" + content + "\"}}]}";
        // The target id 1001 matches the account set in login().
        new MyReceiveMessageListener().onReceived(new Message(from, "1001", "RC:TxtMsg",
                TextMessage.obtain(json), 1700000000000L, 1700000000000L), 0);
    }

    @Test
    public void textMessageIsStoredAndCountedUntilRead() {
        // Two texts come from 5 and one from 6. The expected counts are 2 unread for 5, 2 unread
        // people and 3 unread messages.
        receive("5", "2", "你好");
        receive("5", "2", "在吗");
        receive("6", "2", "hi");
        MessageDB mdb = new MessageDB(app);
        List<MessageItem> msgs = mdb.getMsg("5");
        assertEquals(2, msgs.size());
        assertEquals("你好", msgs.get(0).getMessage());
        assertTrue(msgs.get(0).isComMsg());
        assertEquals(2, mdb.getNewCount("5"));
        mdb.close();
        RecentDB rdb = new RecentDB(app);
        // The recent row keeps the latest text and the sender's nickname.
        RecentItem r = rdb.getRecent(5);
        assertEquals("在吗", r.getMessage());
        assertEquals("小美", r.getName());
        assertEquals(2, r.getNewNum());
        assertEquals(2, rdb.getNoReadPerson());
        assertEquals(3, rdb.getNoReadMsg());
        assertEquals(2, rdb.getRecentList().size());
        // An id with no messages gives null, not an empty row.
        assertNull(rdb.getRecent(7));
        rdb.close();
        // The sticky DataBean holds the sender of the most recent message, which is 6.
        assertEquals("6", EventBus.getDefault().getStickyEvent(DataBean.class).getId());

        // Clearing 5 brings unread people from 2 to 1 and unread messages from 3 to 1, leaving
        // only the message from 6.
        new LetterModel().clearNewMsg("5"); // opening the conversation
        rdb = new RecentDB(app);
        assertEquals(1, rdb.getNoReadPerson());
        assertEquals(1, rdb.getNoReadMsg());
        rdb.close();
        mdb = new MessageDB(app);
        assertEquals(0, mdb.getNewCount("5"));
        mdb.close();

        // After the stored account changes, the recent list of 1001 no longer shows.
        AbSharedUtil.putString(app, "login_account", "2002"); // another account sees none of it
        rdb = new RecentDB(app);
        assertEquals(0, rdb.getRecentList().size());
        rdb.close();
    }

    @Test
    public void msgtypeRoutesToTheRightStore() {
        // Type 4 with an image URL is expected to become recent type 3 with a fixed image label as
        // its text.
        receive("5", "4", "http://img.example/p.png");
        RecentDB rdb = new RecentDB(app);
        assertEquals("[图片]", rdb.getRecent(5).getMessage());
        assertEquals(3, rdb.getRecent(5).getMsgType());

        // The content splits at &-& into a greeting, stored as type 8 with a prefix, and a text
        // stored as type 2. With the image, that makes 3 messages, and the recent row shows the
        // trailing text.
        receive("5", "9", "hi&-&see you"); // greeting, then its text
        MessageDB mdb = new MessageDB(app);
        List<MessageItem> msgs = mdb.getMsg("5");
        assertEquals(3, msgs.size());
        assertEquals(8, msgs.get(1).getMsgType());
        assertEquals("[招呼消息]：hi", msgs.get(1).getMessage());
        assertEquals(2, msgs.get(2).getMsgType());
        assertEquals("see you", rdb.getRecent(5).getMessage());

        // Type 88 gives a fixed label in the recent list and posts a sticky MessageConent that
        // carries the raw msgtype.
        receive("8", "88", "http://video.example/v.mp4");
        assertEquals("[私密视频请求]", rdb.getRecent(8).getMessage());
        assertEquals("88", EventBus.getDefault().getStickyEvent(MessageConent.class).msgtype);

        // The observer records the type of each notification while it is registered.
        final List<Integer> got = new ArrayList<>();
        OnMsgObserverListener l = (body, type) -> got.add(type);
        ObserverService.getInstance().registerObserver(l);
        // Sender 0 with type 1 goes only to the notice store: no chat message and no recent row,
        // but exactly one notification.
        receive("0", "1", "系统维护通知"); // a notice: NoteDB only
        ObserverService.getInstance().unregister(l);
        NoteDB ndb = new NoteDB(app);
        assertEquals(1, ndb.getNewCount());
        assertEquals("系统维护通知", ndb.getNoteList().get(0).getNote());
        assertEquals(List.of(1), got);
        assertEquals(0, mdb.getMsg("0").size());
        assertNull(rdb.getRecent(0));

        // Type 911 adds a second notice and posts its text as a sticky String.
        receive("5", "911", "警告"); // warning: note + sticky String
        assertEquals(2, ndb.getNewCount());
        assertEquals("警告", EventBus.getDefault().getStickyEvent(String.class));
        // clearNewCount resets the unread notice count but keeps both notices.
        ndb.clearNewCount();
        assertEquals(0, ndb.getNewCount());
        assertEquals(2, ndb.getNoteList().size());
        ndb.close();
        mdb.close();
        rdb.close();
    }

    @Test
    public void observerDeliversOnMainThread() throws Exception {
        final List<Thread> threads = new ArrayList<>();
        OnMsgObserverListener l = (body, type) -> threads.add(Thread.currentThread());
        ObserverService.getInstance().registerObserver(l);
        // A worker thread notifies with a null body and type 3.
        Thread t = new Thread(() -> ObserverService.getInstance().notifyObserver(null, 3));
        t.start();
        t.join();
        // The listener has not run yet, because delivery is queued on the paused main looper.
        assertTrue(threads.isEmpty());
        // Idling the main looper runs the queued delivery once, on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        ObserverService.getInstance().unregister(l);
        assertEquals(1, threads.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
