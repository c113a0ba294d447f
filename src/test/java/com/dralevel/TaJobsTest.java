/*
 * Tests the profile screens of other users (ZNewSnsTaActivity and the copy screen ZSnsTaActivity)
 * and the friends list, with a fresh man logged in through LoginActivity for each test.
 * freshProcess() resets the static VIP, message, chat-plan and diamond values that other screens
 * and test classes change, so each test starts as an unpaid user, and close() logs RongIMClient
 * out afterwards. logIn() registers the user on the server, marks VIP there when asked, and checks
 * the has_vip preference that the login saved. openProfile() launches a profile the way the lists
 * do, through GoToTheMain.chatLaunchTaPage, and waits until the nickname and the title bar show.
 * The helpers read view text, the latest dialog's text, and the Glide transformation id held in an
 * image's tag.
 */
package com.dralevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.db.easydb4fans.EasyDBService;
import com.dralevel.newutils.AdActivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.online.FriendsActivity;
import com.dralevel.ta.ZNewSnsTaActivity;
import com.dralevel.ta.ZSnsTaActivity;
import com.util.AbConstant;
import com.util.AbSharedUtil;

import io.rong.imlib.RongIMClient;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J11 profile of another user, J12 friends list; with the VIP, diamond and friend rules they hold. */
public class TaJobsTest extends BackendTestBase {
    /**
     * The application every test shares, used for intents, preferences and the friend store.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept after the login so it can serve as the launch context for openProfile, whose started
     * intents its shadow records.
     */
    private Activity login;

    /** A fresh app process: the unpaid defaults, which screens of other test classes may have changed. */
    @Before
    public void freshProcess() {
        GoToTheMain.isVip = false;
        GoToTheMain.isMessage = false;
        AbConstant.baoyuexiexin = 0;
        AbConstant.zuanshinum = 0;
    }

    @After
    public void close() {
        RongIMClient.getInstance().logout();
    }

    /** Logs a new man in through the login screen; VIP is set only on the stand-in, before the login. */
    private void logIn(boolean vip) {
        String id = server.registerUser("阿杰", 1);
        // VIP must be set on the server before the login, because the login reply is what writes
        // has_vip; set later, the preference would stay at 0 and the assertion below would fail.
        if (vip) server.setVip(id, 1);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(id);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(server.passwordOf(id));
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself only once the login succeeds, which is the signal to go
        // on.
        waitFor(() -> login.isFinishing());
        assertEquals(vip ? 1 : 0, AbSharedUtil.getInt(app, "has_vip"));
    }

    /** Opens a seeded woman's profile the way every list does. */
    private ZNewSnsTaActivity openProfile(String personId) {
        // The login activity launches the profile even while it is finishing, because its shadow
        // still records the start.
        GoToTheMain.chatLaunchTaPage(login, personId, "", false, false, false);
        // Started intents for other screens are dropped while searching, so only the profile
        // intent is used.
        Intent it = nextStarted(login, ZNewSnsTaActivity.class);
        assertNotNull(it);
        ZNewSnsTaActivity ta = Robolectric.buildActivity(ZNewSnsTaActivity.class, it).setup().get();
        // Both the nickname and the title bar must show, so later assertions never read a screen
        // the reply has only half filled.
        waitFor(() -> text(ta, R.id.tv_nickname).length() > 0 && ta.findViewById(R.id.rv_title).getVisibility() == View.VISIBLE);
        return ta;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        // Only the latest dialog is read, so each call must follow the click that should open it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return ((TextView) d.findViewById(R.id.mydialog_tv)).getText().toString();
    }

    private static String transformationOf(ImageView iv) throws Exception {
        // Glide keeps its request in the view's tag; the private transformation field is read by
        // reflection, and its getId() names the transformation, which the photo tests search for
        // "Blur".
        Object request = iv.getTag();
        Field f = request.getClass().getDeclaredField("transformation");
        f.setAccessible(true);
        return ((Transformation<?>) f.get(request)).getId();
    }

    private static Intent nextStarted(Activity a, Class<?> cls) {
        // Drains the shadow's queue until an intent targets cls; every intent passed over is
        // discarded for good, and null means nothing matching had been started.
        Intent it;
        while ((it = shadowOf(a).getNextStartedActivity()) != null)
            if (cls.getName().equals(it.getComponent().getClassName())) return it;
        return null;
    }

    @Test
    public void j11_profileFillsWithDynamicAndGatedButtonsShowDialogs() {
        logIn(false);
        String personId = server.seededIds(0).get(0);
        ZNewSnsTaActivity ta = openProfile(personId);
        // The id line is "ID:" followed by the person's id.
        assertEquals("ID:" + personId, text(ta, R.id.tv_id));
        assertTrue(text(ta, R.id.tv_data_age).endsWith("岁"));
        assertTrue(text(ta, R.id.tv_content).length() > 0);
        assertEquals(View.VISIBLE, ta.findViewById(R.id.iv_1).getVisibility());

        // For a user who is not VIP, chat and video open dialogs instead of screens, while the
        // gift button opens the gift panel.
        ta.findViewById(R.id.btn_go_chat).performClick();
        assertTrue(dialogText().contains("畅聊"));
        ta.findViewById(R.id.btn_govideo).performClick();
        assertTrue(dialogText().contains("VIP"));
        ta.findViewById(R.id.btn_givegift).performClick();
        assertEquals(View.VISIBLE, ta.findViewById(R.id.gift_a).getVisibility());

        // the copy screen works when launched too
        Intent it = new Intent(app, ZSnsTaActivity.class).putExtra("id", personId);
        // The copy screen is built straight from an intent with the id extra, not through
        // chatLaunchTaPage.
        ZSnsTaActivity copy = Robolectric.buildActivity(ZSnsTaActivity.class, it).setup().get();
        waitFor(() -> text(copy, R.id.tv_nickname).equals(text(ta, R.id.tv_nickname))
                && copy.findViewById(R.id.rv_title).getVisibility() == View.VISIBLE);
        copy.findViewById(R.id.btn_gofriends).performClick();
        // Over a second passes before the repeat tap, the same gap every repeat-tap check in these
        // tests uses.
        idle(1100);
        copy.findViewById(R.id.btn_gofriends).performClick();
        assertEquals("已是好友可直接发起聊天。", ShadowToast.getTextOfLatestToast());
        // Exactly one row in the local friend store after two taps shows that the repeat tap added
        // no duplicate.
        assertEquals(1, new EasyDBService(app).findall().size());
    }

    @Test
    public void chatAndVideoTappedBeforeTheProfileLoadsOpenNothing() {
        // logIn(true) sets only the server flag and has_vip; the statics below are set by hand, so
        // the VIP and chat-plan gates would let the taps through if the profile data were there.
        logIn(true);
        // what the me tab sets once it has loaded a centre with VIP and the chat plan
        GoToTheMain.isVip = true;
        AbConstant.baoyuexiexin = 1;
        Intent it = new Intent(app, ZNewSnsTaActivity.class).putExtra("id", "99");
        // Both screens are tapped without waiting for their nickname, so their buttons act before
        // any profile data has been shown.
        Activity[] screens = {Robolectric.buildActivity(ZNewSnsTaActivity.class, it).setup().get(),
                Robolectric.buildActivity(ZSnsTaActivity.class, new Intent(it).setClass(app, ZSnsTaActivity.class)).setup().get()};
        idle(500);
        for (Activity ta : screens) {
            ta.findViewById(R.id.btn_go_chat).performClick();
            // With VIP and the chat plan on, no chat or video screen may start while the profile
            // is still empty.
            assertEquals(null, nextStarted(ta, ChatActivity.class));
            ta.findViewById(R.id.btn_govideo).performClick();
            assertEquals(null, nextStarted(ta, VideoManCallAcitivity.class));
        }
    }

    @Test
    public void photosBlurredWithoutVipAndOpenVipDialog() throws Exception {
        logIn(false);
        ZNewSnsTaActivity ta = openProfile(server.seededIds(0).get(1));
        // Without VIP the first photo loads through a blur transformation.
        assertTrue(transformationOf((ImageView) ta.findViewById(R.id.iv_1)).contains("Blur"));
        ta.findViewById(R.id.iv_1).performClick();
        assertTrue(dialogText().contains("VIP"));
        // Tapping a blurred photo shows the VIP dialog and opens no pager.
        assertEquals(null, nextStarted(ta, AdActivity.class));
    }

    @Test
    public void photosClearWithVipAndOpenThePager() throws Exception {
        logIn(true);
        ZNewSnsTaActivity ta = openProfile(server.seededIds(0).get(1));
        assertFalse(transformationOf((ImageView) ta.findViewById(R.id.iv_1)).contains("Blur"));
        ta.findViewById(R.id.iv_1).performClick();
        // With VIP the tap opens AdActivity, passing the photo URLs in the pic extra.
        Intent it = nextStarted(ta, AdActivity.class);
        ArrayList<String> pics = it.getStringArrayListExtra("pic");
        assertFalse(pics.isEmpty());
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, it).setup().get();
        // The pager starts at its first picture, so a list of 3 shows "1/3".
        assertEquals("1/" + pics.size(), text(ad, R.id.ad_index));
    }

    @Test
    public void giftRefusedWhenDiamondsAreShort() {
        logIn(false);
        ZNewSnsTaActivity ta = openProfile(server.seededIds(0).get(2));
        // The diamond count shown before the gift attempt, compared again afterwards.
        String before = text(ta, R.id.zuanshi_num);
        ta.findViewById(R.id.btn_givegift).performClick();
        // freshProcess set AbConstant.zuanshinum to 0, so this gift cannot be paid for.
        ta.findViewById(R.id.gift_nine).performClick();
        idle(500);
        // The refusal is a dialog that comes after a short wait; the shown count must not change
        // and no success toast may appear.
        assertTrue(dialogText().contains("钻石不足"));
        assertEquals(before, text(ta, R.id.zuanshi_num));
        // String.valueOf turns a missing toast into "null", so the check works when no toast was
        // shown at all.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("赠送礼物成功"));
    }

    @Test
    public void j12_friendAddedOnceThenListedWithGatedRows() {
        logIn(false);
        String personId = server.seededIds(0).get(3);
        ZNewSnsTaActivity ta = openProfile(personId);
        String nickname = text(ta, R.id.tv_nickname);
        ta.findViewById(R.id.btn_gofriends).performClick();
        // The follow state changes at once on the first tap.
        assertEquals("已加好友", text(ta, R.id.tv_follow_state));
        idle(1100);
        ta.findViewById(R.id.btn_gofriends).performClick();
        assertEquals("已是好友可直接发起聊天。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new EasyDBService(app).findall().size());
        // opened again, the profile knows the friend
        ZNewSnsTaActivity again = openProfile(personId);
        assertEquals("已加好友", text(again, R.id.tv_follow_state));

        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        assertEquals("我的好友", text(friends, R.id.title_tv));
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                friends.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter together with its header, so the real rows
        // come from the wrapped adapter; one row means the friend was listed once.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        // A row built with no view to reuse shows the friend's nickname exactly as the profile
        // did.
        View row = rows.getView(0, null, list);
        assertEquals(nickname, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.gotochat).performClick();
        // Chat from the friends list is gated for a user without VIP, just as it is on the
        // profile.
        assertTrue(dialogText().contains("VIP"));
        row.findViewById(R.id.iv_head).performClick();
        Intent it = nextStarted(friends, ZNewSnsTaActivity.class);
        // The avatar opens the profile with the friend's id in the id extra.
        assertEquals(personId, it.getStringExtra("id"));
    }
}
