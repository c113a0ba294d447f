/*
 * Runs the main screen PageMainActivity, reached through SplashActivity's automatic login with a
 * saved account, against the test server, and checks its tabs, people grids, video feed or list,
 * and how it handles failed or late replies. startApp() registers a user, saves the account, lets
 * SplashActivity log in, and builds the main screen from the intent the splash started. standIn()
 * puts a second local HttpServer in front of the app by changing the http.proxyPort system
 * property, so every request passes through it; it records each path in calls, can delay paths
 * matching a pattern, and either answers with a fixed page or forwards the request to the real
 * server. backToServer() points the property back, and tearDown() calls it and destroys the main
 * screen, so no server or screen outlives a test. setUp() clears statics that other tests leave
 * set.
 */
package com.dralevel.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dralevel.BackendTestBase;
import com.dralevel.PageMainActivity;
import com.dralevel.R;
import com.dralevel.SplashActivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.ta.ZNewSnsTaActivity;
import com.glide.GlideProxy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.util.AbConstant;
import com.sun.net.httpserver.HttpServer;
import com.util.AbSharedUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J07–J10: the main screen, reached from SplashActivity with a saved account, against the backend stand-in. */
public class MainJobsTest extends BackendTestBase {
    private Application app;
    private String me;
    /**
     * Kept so that tearDown, or a test that leaves mid-flight, can take the screen through pause,
     * stop and destroy; tests that destroy it themselves set it to null.
     */
    private ActivityController<PageMainActivity> main;
    /** An error page, as a gateway may answer in the backend's place. */
    private static final String ERROR_PAGE = "<html><body><h1>502 Bad Gateway</h1></body></html>";
    /**
     * Null unless standIn has run, which is how tearDown knows whether to restore the proxy port.
     */
    private HttpServer other;
    private ExecutorService otherPool;
    /** The paths of the calls that reached the other stand-in. */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GoToTheMain.fiveGreetTimes = 0; // today's greet count lives in this test's fresh preferences
        GoToTheMain.isVip = false; // a new user has no VIP nor chat plan (statics outlive other tests)
        GoToTheMain.isMessage = false;
        // The chat-plan flag is reset as well, so the gates in these tests see a user without the
        // plan.
        AbConstant.baoyuexiexin = 0;
    }

    @After
    public void tearDown() {
        if (main != null) {
            // An ActivityController needs the lifecycle steps in this order; destroying also
            // unregisters the screen's listeners.
            main.pause().stop().destroy();
        }
        if (other != null) {
            backToServer();
        }
    }

    /**
     * Points the app at another stand-in: it answers every call with this status and page, or, when
     * page is null, with the backend stand-in's own reply; calls whose path matches slowPath wait delayMs first.
     */
    private void standIn(String slowPath, long delayMs, int status, String page) throws IOException {
        // Port 0 lets the system pick a free port, read back through getAddress() when the proxy
        // is set.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool runs each call on its own thread, so a delayed call does not hold up the
        // calls behind it.
        otherPool = Executors.newCachedThreadPool();
        other.setExecutor(otherPool);
        other.createContext("/", ex -> {
            // The path is recorded before any delay, so callsTo counts a call the moment it
            // arrives.
            calls.add(ex.getRequestURI().getPath());
            try {
                // matches needs the whole path to fit the pattern, so "/od-api/mobile/indexdata"
                // delays only that exact path; a null pattern means no delay.
                Thread.sleep(slowPath != null && ex.getRequestURI().getPath().matches(slowPath) ? delayMs : 0);
            } catch (InterruptedException e) {
                // shutdownNow in backToServer interrupts a sleeping handler, which then returns
                // without answering.
                return;
            }
            // The given status applies only to the fixed page; a forwarded call takes the real
            // server's code instead.
            int code = status;
            byte[] b;
            if (page != null) {
                b = page.getBytes(StandardCharsets.UTF_8);
            } else {
                String q = ex.getRequestURI().getRawQuery();
                // NO_PROXY is needed because this JVM's proxy property now points at this same
                // server, so without it the forward would come straight back here.
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                        + ex.getRequestURI().getRawPath() + (q == null ? "" : "?" + q)).openConnection(Proxy.NO_PROXY);
                c.setRequestMethod(ex.getRequestMethod());
                // Only these two headers are copied, so cookies the app sends and the type of the
                // body still reach the server.
                for (String h : new String[]{"Cookie", "Content-Type"}) {
                    if (ex.getRequestHeaders().getFirst(h) != null) {
                        c.setRequestProperty(h, ex.getRequestHeaders().getFirst(h));
                    }
                }
                byte[] body = ex.getRequestBody().readAllBytes();
                if (body.length > 0) {
                    // HttpURLConnection needs setDoOutput before getOutputStream can be used to
                    // send a body.
                    c.setDoOutput(true);
                    c.getOutputStream().write(body);
                }
                code = c.getResponseCode();
                // getInputStream throws for 4xx and 5xx codes, so those replies are read from the
                // error stream instead.
                b = (code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            }
            // Forwarded replies are always labelled JSON, whatever the server sent, and the fixed
            // page is labelled HTML.
            ex.getResponseHeaders().set("Content-Type", page != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            // The length is given up front, so the body is sent with no chunking.
            ex.sendResponseHeaders(code, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        other.start();
        // Only the port changes: the base setup already sends the app's HTTP calls through the
        // proxy properties to the server's port, as the reset in backToServer shows.
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
    }

    private void backToServer() {
        // The port is pointed back first, so new calls go to the server while this one shuts down.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        other.stop(0);
        otherPool.shutdownNow();
        // Cleared so tearDown does not restore a second time.
        other = null;
    }

    private long callsTo(String path) {
        // Counts exact path matches only; query strings are not part of getPath(), so calls
        // differing only in their query count together.
        return calls.stream().filter(path::equals).count();
    }

    /** A man registered on the server, his account saved as after an earlier login; the app starts at its launcher. */
    private PageMainActivity startApp(boolean videoOpen) {
        main = Robolectric.buildActivity(PageMainActivity.class, logIn(videoOpen)).setup();
        // A short pause lets the screen's first replies arrive before the test looks at it.
        idle(200);
        return main.get();
    }

    /** Runs the launcher to its login; returns the intent that opens the main screen. */
    private Intent logIn(boolean videoOpen) {
        // This flag decides whether the main screen holds the video feed (j09) or the people list
        // (j10).
        server.setVideoOpen(videoOpen);
        me = server.registerUser("测试男", 1);
        // Saved as after an earlier login, so SplashActivity logs in on its own.
        AbSharedUtil.putString(app, "login_account", me);
        AbSharedUtil.putString(app, "login_password", server.passwordOf(me));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Started intents are drained from the application's shadow; any that do not open
            // PageMainActivity are dropped.
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && PageMainActivity.class.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(PageMainActivity a, Class<T> type) {
        // The first fragment of the type wins, and none at all fails the test with a message
        // naming the type.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the main screen");
    }

    /** Row `pos` of the list as it is on screen (the pull header is item 0). */
    private View row(PullToRefreshListView list, int pos) {
        ListView lv = list.getRefreshableView();
        // The child index is the position plus the headers, minus the first visible position; with
        // one pull header and the list at its top, row 0 is child 1.
        return lv.getChildAt(pos + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    /** Finger drags over the list, down (refresh) or up (next page), until the list starts refreshing. */
    private void pull(PullToRefreshListView list, boolean down) {
        // A drag down runs from 10 px below the top to 10 px above the bottom: a 600 px list drags
        // from 10 through 300 to 590, and a drag up runs the other way.
        float h = list.getHeight(), from = down ? 10 : h - 10, to = down ? h - 10 : 10;
        // Up to five drags, 300 ms apart, because a single drag may not start a refresh; each
        // drag's events share a base time and are stamped 10 ms apart.
        for (int i = 0; i < 5; i++) {
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
            if (list.isRefreshing()) {
                return;
            }
            idle(300);
        }
        // Five drags with no refresh fail the test rather than leaving the wait that follows to
        // time out.
        throw new AssertionError("the list did not refresh");
    }

    @Test
    public void j07_mainScreenTabsHelloDialogBadgeAndBackTwice() {
        PageMainActivity a = startApp(false); // no pushed greetings (chat/newpush) to disturb the counts
        RadioGroup tabs = a.findViewById(R.id.home_radiogroup);
        assertEquals(5, tabs.getChildCount());
        // The first tab is checked when the screen opens.
        assertEquals(R.id.menu_city_id, tabs.getCheckedRadioButtonId());
        // the hello dialog greets on close
        Dialog hello = ShadowDialog.getLatestDialog();
        // A greeting dialog shows as soon as the screen starts; closing it greets and shows the
        // success toast.
        assertTrue(hello.isShowing());
        hello.findViewById(R.id.go_cloes).performClick();
        assertFalse(hello.isShowing());
        assertEquals("打招呼,成功! 如果TA对你也有兴趣就会回复的哦！", ShadowToast.getTextOfLatestToast());
        // tabs move the pager
        tabs.check(R.id.menu_me_id);
        // The fifth tab moves the pager to page 4.
        assertEquals(4, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        // the unread badge counts conversations with unread messages from RecentDB
        TextView badge = a.findViewById(R.id.tvMsgCount);
        assertEquals(View.GONE, badge.getVisibility());
        String she = server.seededIds(0).get(0);
        server.sendChat(she, me, "2", "你好呀");
        server.sendChat(she, me, "2", "在吗");
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // Two messages from one person count as one conversation, so the badge shows 1.
        assertEquals("1", badge.getText().toString());
        server.sendChat(server.seededIds(0).get(1), me, "2", "嗨");
        waitFor(() -> "2".equals(badge.getText().toString()));
        // A third message from a second person raises the badge to 2, while the tip counts all
        // three messages.
        assertEquals("您有3条新消息，立即查看", ((TextView) a.findViewById(R.id.msg_tip_id)).getText().toString());
        // other keys, such as the volume, are left to the system
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // back once warns, back twice leaves
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back only warns with a toast, and a second back soon after finishes the
        // screen.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void j08_peopleGridPagesOfEightGreetOnceAndProfile() {
        PageMainActivity a = startApp(false);
        ZNewNearPageFragment near = page(a, ZNewNearPageFragment.class);
        assertEquals("推荐", near.titleTv.getText().toString());
        // personBeans holds one group per page and each group holds eight people, so the first
        // load gives one group of eight.
        waitFor(() -> near.personBeans.size() == 1);
        assertEquals(8, near.personBeans.get(0).size());
        // pulling up adds the next page of eight, other people
        pull(near.mPullToRefreshListView, false);
        waitFor(() -> near.personBeans.size() == 2);
        // The second page starts with a different person from the first.
        assertFalse(near.personBeans.get(0).get(0).getId().equals(near.personBeans.get(1).get(0).getId()));
        // tab 1 loads its own pages of eight
        ZNewPageFragment side = page(a, ZNewPageFragment.class);
        // The second tab loads its own groups independently of the first tab.
        waitFor(() -> side.personBeans.size() == 1);
        assertEquals("身边", side.titleTv.getText().toString());
        // greet the first person once: the server takes it, a second tap is refused in the app
        pull(near.mPullToRefreshListView, true);
        // A pull down reloads from the first page, leaving one group again; the pause then lets
        // the rows lay out.
        waitFor(() -> near.personBeans.size() == 1 && !near.mPullToRefreshListView.isRefreshing());
        idle(100);
        OnlineBean.PersonModel first = near.personBeans.get(0).get(0);
        assertFalse(first.isNoticed());
        View call = row(near.mPullToRefreshListView, 0).findViewById(R.id.iv_call);
        call.performClick();
        // The first greet waits for the server's reply, shown as a toast.
        waitFor(() -> "爱意已经传递给TA啦!".equals(ShadowToast.getTextOfLatestToast()));
        idle(1100);
        call.performClick();
        // The repeat is refused in the app at once, and half a second later no later reply has
        // replaced that toast.
        assertEquals("已经打过招呼了", ShadowToast.getTextOfLatestToast());
        idle(500);
        assertEquals("已经打过招呼了", ShadowToast.getTextOfLatestToast());
        // the server now reports the greet on a fresh page
        pull(near.mPullToRefreshListView, true);
        // The reload builds new person objects, so first differs by identity even though it is the
        // same person.
        waitFor(() -> near.personBeans.size() == 1 && near.personBeans.get(0).get(0) != first);
        assertTrue(near.personBeans.get(0).get(0).isNoticed());
        // Only the greeted person is marked; the next person on the page is not.
        assertFalse(near.personBeans.get(0).get(1).isNoticed());
        // a tap on a face opens that person's profile
        row(near.mPullToRefreshListView, 0).findViewById(R.id.iv_avatar1).performClick();
        Intent ta = shadowOf(a).getNextStartedActivity();
        assertEquals(ZNewSnsTaActivity.class.getName(), ta.getComponent().getClassName());
        // The avatar1 slot of row 0 holds the second person of the group, index 1.
        assertEquals(near.personBeans.get(0).get(1).getId(), ta.getStringExtra("id"));
        // the greet icon follows the person, in a new row view and in a row view used again
        ListView lv = near.mPullToRefreshListView.getRefreshableView();
        // Drawables loaded from one resource share a ConstantState, which is how the icon is
        // identified.
        Drawable.ConstantState greeted = a.getResources().getDrawable(R.mipmap.uikit_pre).getConstantState();
        // A row built with no view to reuse shows the greeted icon for the greeted person.
        assertEquals(greeted, ((ImageView) near.nearAdapter.getView(0, null, lv).findViewById(R.id.iv_call)).getDrawable().getConstantState());
        View used = row(near.mPullToRefreshListView, 0);
        assertEquals(greeted, ((ImageView) used.findViewById(R.id.iv_call)).getDrawable().getConstantState());
        pull(near.mPullToRefreshListView, false);
        waitFor(() -> near.personBeans.size() == 2);
        // Rebinding the used view to group 1, whose first person is not greeted, must replace the
        // greeted icon and not keep the one it showed before.
        near.nearAdapter.getView(1, used, lv);
        assertFalse(near.personBeans.get(1).get(0).isNoticed());
        assertNotEquals(greeted, ((ImageView) used.findViewById(R.id.iv_call)).getDrawable().getConstantState());
    }

    @Test
    public void j09_videoFeedWhenServerOpensIt() {
        PageMainActivity a = startApp(true);
        ZPageVideoFragment feed = page(a, ZPageVideoFragment.class);
        // The feed holds eight people once loaded, and the pause lets the RecyclerView lay out its
        // first card.
        waitFor(() -> feed.allrecommendlist.size() == 8);
        idle(200);
        RecyclerView rv = feed.getView().findViewById(R.id.recyclerView);
        View first = rv.getChildAt(0);
        assertEquals(feed.allrecommendlist.get(0).getNickname(), ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // invite without VIP: the VIP dialog, unpaid
        first.findViewById(R.id.rl_immediate_invitation).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        // A user without VIP sees the VIP dialog on invite, and no payment is made.
        assertEquals("您没有开通VIP会员服务,开通VIP会员与TA畅快视频！现在开通即刻视频！", ((TextView) vip.findViewById(R.id.mydialog_tv)).getText().toString());
        vip.findViewById(R.id.go_cloes).performClick();
        // message without the chat plan: the monthly plan dialog
        first.findViewById(R.id.iv_private_message).performClick();
        // A user without the chat plan sees the plan dialog on message.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_tv)).getText().toString().startsWith("您没有开通畅聊服务"));
        ShadowDialog.getLatestDialog().dismiss();
        // the avatar opens the profile
        first.findViewById(R.id.iv_avatarreal).performClick();
        Intent ta = shadowOf(a).getNextStartedActivity();
        assertEquals(ZNewSnsTaActivity.class.getName(), ta.getComponent().getClassName());
        assertEquals(feed.allrecommendlist.get(0).getId(), ta.getStringExtra("id"));
        // a swipe shows the next person
        rv.smoothScrollToPosition(1);
        // Scrolling takes time, so the wait ends when the first child on screen shows the second
        // person.
        waitFor(() -> feed.allrecommendlist.get(1).getNickname().equals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void j10_listInsteadOfFeedWhenServerClosesIt() {
        PageMainActivity a = startApp(false);
        PageThreeFragment list = page(a, PageThreeFragment.class);
        // With video closed, the fragment list holds no video feed at all.
        assertTrue(a.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ZPageVideoFragment));
        // This list loads pages of ten people each, held flat rather than in groups.
        waitFor(() -> list.personBeans.size() == 10);
        idle(200);
        OnlineBean.PersonModel p = list.personBeans.get(0);
        View r = row(list.mPullToRefreshListView, 0);
        assertEquals(p.getNickname(), ((TextView) r.findViewById(R.id.tv_name)).getText().toString());
        r.findViewById(R.id.btn_greet).performClick();
        waitFor(() -> "打过招呼了哦,请耐心等待TA的回复".equals(ShadowToast.getTextOfLatestToast()));
        // The greet marks the shown person object at once.
        assertTrue(p.isNoticed());
        // liking someone already greeted greets again, which the server takes
        r.findViewById(R.id.btn_like).performClick();
        waitFor(() -> "爱意已经传递给TA啦!".equals(ShadowToast.getTextOfLatestToast()));
        // the next page of ten comes with a pull up
        pull(list.mPullToRefreshListView, false);
        waitFor(() -> list.personBeans.size() == 20);
        // a reload shows the greet as the server keeps it
        pull(list.mPullToRefreshListView, true);
        // The reload gives new objects, and the first one carries the greet the server kept.
        waitFor(() -> list.personBeans.size() == 10 && list.personBeans.get(0) != p);
        assertTrue(list.personBeans.get(0).isNoticed());
        // J29: the eight-face video grid, which nothing creates, calls behind VIP
        ZWantOnlineFourImgAdapter want = new ZWantOnlineFourImgAdapter(a, Collections.singletonList(list.personBeans.subList(0, 8)), list.mPresenter);
        View grid = want.getView(0, null, list.mPullToRefreshListView.getRefreshableView());
        // Slot 7 shows the eighth person.
        assertEquals(list.personBeans.get(7).getNickname(), ((TextView) grid.findViewById(R.id.tv_nickname7)).getText().toString());
        grid.findViewById(R.id.iv_call3).performClick();
        // Greeting from this grid is behind VIP and shows the VIP dialog.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_tv)).getText().toString().startsWith("您没有开通VIP会员服务"));
    }

    @Test
    public void j07_failedPaySettingsAskedAgainAtTheNextTabNotInALoop() throws IOException {
        PageMainActivity a = startApp(false);
        RadioGroup tabs = a.findViewById(R.id.home_radiogroup);
        // Every call now gets a 502 with an HTML page.
        standIn(null, 0, 502, ERROR_PAGE);
        app.getSharedPreferences("times", 0).edit().clear().commit(); // the last fetch is more than two minutes old
        tabs.check(R.id.menu_dynamics_id);
        // Changing tab asks for the pay settings, which fails.
        waitFor(() -> callsTo("/od-api/mobile/uipayisopen") > 0);
        idle(1000); // the failure is not asked again at once
        // One second on, still one call: the failed request is not repeated in a loop.
        assertEquals(1, callsTo("/od-api/mobile/uipayisopen"));
        tabs.check(R.id.menu_me_id);
        // The next tab change asks again, making two calls.
        waitFor(() -> callsTo("/od-api/mobile/uipayisopen") == 2);
    }

    @Test
    public void j08_failedAndShortPagesKeepTheirPeople() throws IOException {
        PageMainActivity a = startApp(false);
        ZNewNearPageFragment near = page(a, ZNewNearPageFragment.class);
        ZNewPageFragment side = page(a, ZNewPageFragment.class);
        waitFor(() -> near.personBeans.size() == 1 && side.personBeans.size() == 1);
        // an error page instead of the next page is a failure, and the next pull asks for that page again
        standIn(null, 0, 200, ERROR_PAGE);
        pull(near.mPullToRefreshListView, false);
        waitFor(() -> "加载失败，请刷新重试".equals(ShadowToast.getTextOfLatestToast()) && !near.mPullToRefreshListView.isRefreshing());
        backToServer();
        pull(near.mPullToRefreshListView, false);
        waitFor(() -> near.personBeans.size() == 2);
        // The first page held seeded people 0 to 7, so seeded person 8 heading the second group
        // shows the failed page was asked again, not skipped.
        assertEquals(server.seededIds(0).get(8), near.personBeans.get(1).get(0).getId());
        // a last page of five people shows them in one row, the slots past them hidden
        List<OnlineBean.PersonModel> five = new ArrayList<>(near.personBeans.get(1).subList(0, 5));
        // Both grids are given a short page of five people.
        near.loadDataSuc(five, new ArrayList<>());
        side.loadDataSuc(five, new ArrayList<>());
        idle(200);
        for (ZNewOnlineFourImgAdapter grid : new ZNewOnlineFourImgAdapter[]{near.nearAdapter, side.nearAdapter}) {
            View r = grid.getView(grid.getCount() - 1, null, near.mPullToRefreshListView.getRefreshableView());
            // The last row puts the fifth person in the nickname3 slot and the fourth in the
            // nicknamefour slot.
            assertEquals(five.get(4).getNickname(), ((TextView) r.findViewById(R.id.tv_nickname3)).getText().toString());
            assertEquals(five.get(3).getNickname(), ((TextView) r.findViewById(R.id.tv_nicknamefour)).getText().toString());
            assertEquals(View.VISIBLE, ((View) r.findViewById(R.id.iv_avatarfour).getParent().getParent()).getVisibility());
            // Slots past the five people are INVISIBLE rather than GONE, so the row keeps its
            // layout.
            assertEquals(View.INVISIBLE, ((View) r.findViewById(R.id.iv_avatarfive).getParent().getParent()).getVisibility());
        }
        // The side grid still has a single group after the short page.
        assertEquals(1, side.personBeans.size());
    }

    @Test
    public void j09_feedReplyAfterTheMainScreenIsGone() throws IOException {
        Intent toMain = logIn(true);
        // The feed page and the centre are delayed 2 s; all other calls are forwarded at once.
        standIn("/od-api/mobile/(indexvideodata|user/center)", 2000, 200, null);
        main = Robolectric.buildActivity(PageMainActivity.class, toMain).setup();
        PageMainActivity a = main.get();
        page(a, ZPageVideoFragment.class);
        waitFor(() -> callsTo("/od-api/mobile/indexvideodata") == 1);
        // By now the replies that are not delayed have arrived while the screen is still up.
        idle(300); // the other replies come while the screen is there
        main.pause().stop().destroy();
        main = null;
        // Destroying the screen unregisters it from EventBus, so late replies cannot reach it
        // through the bus.
        assertFalse(EventBus.getDefault().isRegistered(a));
        // 2.5 s covers the 2 s delay, so both late replies come in after the screen is gone; the
        // test passes if nothing throws.
        idle(2500); // the feed's page and the me tab's centre come after their screen is gone
    }

    @Test
    public void j10_failedPageAskedAgainAndAFailureAfterLeaving() throws IOException {
        PageMainActivity a = startApp(false);
        PageThreeFragment list = page(a, PageThreeFragment.class);
        waitFor(() -> list.personBeans.size() == 10);
        standIn(null, 0, 200, ERROR_PAGE);
        pull(list.mPullToRefreshListView, false);
        waitFor(() -> "加载失败，请刷新重试".equals(ShadowToast.getTextOfLatestToast()) && !list.mPullToRefreshListView.isRefreshing());
        backToServer();
        pull(list.mPullToRefreshListView, false);
        waitFor(() -> list.personBeans.size() == 20);
        // The first page held seeded people 0 to 9, so person 10 at index 10 shows the failed page
        // was asked again.
        assertEquals(server.seededIds(0).get(10), list.personBeans.get(10).getId());
        // the user leaves while the next page is on its way, and that page fails
        standIn("/od-api/mobile/indexdata", 1500, 200, ERROR_PAGE);
        // The screen is destroyed while the 1.5 s delay runs, so the failed page arrives after it
        // is gone.
        pull(list.mPullToRefreshListView, false);
        main.pause().stop().destroy();
        main = null;
        idle(2500);
    }

    /** The picture Glide shows in the view, once loaded (a cross-fade ends in the loaded layer). */
    private static Bitmap shown(ImageView v) {
        Drawable d = v.getDrawable();
        if (d instanceof TransitionDrawable) {
            // A cross-fade holds the placeholder and the loaded picture as layers, and the loaded
            // picture is the last layer.
            d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
        }
        d = d == null ? null : d.getCurrent(); // Glide may wrap it to keep it square
        // Any other drawable gives null, which keeps the caller waiting.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures drawn for real, so their pixels can be read
    public void glideCirclesAndRoundedCornersKeepTheirShape() throws IOException {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout box = new LinearLayout(act);
        ImageView[] views = new ImageView[5];
        for (int i = 0; i < views.length; i++) {
            views[i] = new ImageView(act);
            // Each view is 64 by 64 px, so a loaded picture has corner (0,0) and centre (32,32).
            box.addView(views[i], new LinearLayout.LayoutParams(64, 64));
        }
        act.setContentView(box);
        String pic = "http://img.stub.example/od-api/static/avatar/20001.png";
        File local = new File(act.getCacheDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(local)) {
            Bitmap solid = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            // A solid, opaque picture, so any transparency can only come from the shape cut out of
            // it.
            solid.eraseColor(Color.RED);
            solid.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Five loaders covering a circle from a URL, a local circle from a URL, a circle from a
        // resource, a circle from a file, and rounded corners.
        GlideProxy.getInstance().loadCircleImage(act, pic, 0, 0, views[0]);
        GlideProxy.getInstance().loadLocalCircleImage(act, pic, 0, 0, views[1]);
        GlideProxy.getInstance().loadCircleResImage(act, R.mipmap.uikit_pre, 0, 0, views[2]);
        GlideProxy.getInstance().loadCircleLocalImage(act, local.getAbsolutePath(), 0, 0, views[3]);
        GlideProxy.getInstance().loadRectangleImage(act, pic, 0, 0, views[4]);
        for (ImageView v : views) {
            waitFor(() -> shown(v) != null);
            // Both a circle and rounded corners leave the corner pixel fully transparent and the
            // centre pixel fully opaque.
            assertEquals(0, Color.alpha(shown(v).getPixel(0, 0))); // a cut corner
            assertEquals(255, Color.alpha(shown(v).getPixel(shown(v).getWidth() / 2, shown(v).getHeight() / 2)));
        }
    }
}
