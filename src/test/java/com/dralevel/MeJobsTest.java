/*
 * Drives the me tab end to end. Each test registers a fresh user on the test server, and meTab
 * logs that user in through the splash screen and opens the tab. The tests then click its entries
 * and check the screens they start, what the server stores, and what the tab shows after a
 * refresh. Started activities are read from Robolectric's queue one intent at a time, and the
 * helpers drain that queue after each step so next() sees only what the last click started. meTab
 * sets the tab and main fields, so text and open work only after it has run.
 */
package com.dralevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.lover.MeLoverAdapter;
import com.dralevel.lover.MeLoverBean;
import com.dralevel.lover.MeLoverModel;
import com.dralevel.lover.MeLoverView;
import com.dralevel.main.CenterBean;
import com.dralevel.ta.ZNewSnsTaActivity;
import com.google.gson.Gson;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.util.DbService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J21–J27 from the me tab (start -> main -> tab 4) against the backend stand-in, and J29's MeLoverModel. */
public class MeJobsTest extends BackendTestBase {
    MyApplication app;
    String me;
    PageMainActivity main;
    ZNewMeFragment tab;

    @Before
    public void user() {
        app = MyApplication.getInstance();
        // Video mode is on unless a test turns it off before opening the tab, as j27_videoOff
        // does.
        server.setVideoOpen(true);
        me = server.registerUser("阿明", 1);
    }

    @After
    public void close() {
        // Logs the IM client out so its connection does not carry over into the next test.
        RongIMClient.getInstance().logout();
    }

    @Test
    public void j21_meTabShowsCentreAndEachEntryOpensItsScreen() {
        server.setVip(me, 1);
        server.setDiamonds(me, 300);
        meTab();
        assertEquals("阿明", text(R.id.tv_nickname));
        assertEquals("300", text(R.id.tv_plute));
        assertEquals("黄金VIP会员", text(R.id.tv_vip));
        // ids and screens are paired by index. Two entries open the same info screen, and two
        // others open the same gallery.
        int[] ids = {R.id.tv_nickname, R.id.view_vip_center, R.id.view_my_level, R.id.view_my_gift, R.id.view_my_album,
                R.id.iv_avatar, R.id.view_my_dynamic, R.id.view_real_name_authentication, R.id.view_setting, R.id.view_fankui};
        Class<?>[] screens = {ZNewMeInfoActivity.class, ZNewMeInfoActivity.class, ZDengjiActivity.class, MeVistorsActivity.class,
                GalleryActivity.class, GalleryActivity.class, EditGreetActivity.class, VetifyByPhoneActivity.class,
                SettingActivity.class, JubaoActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // open drains the queue after each click, so each pair is checked only against what
            // its own click started.
            assertEquals(screens[i].getName(), open(ids[i]).getComponent().getClassName());
        }
    }

    @Test
    public void j21_vipLabelAtEachTierEdgeAndPickedAvatarShows() throws Exception {
        server.setVip(me, 1);
        meTab();
        long[] days = {30, 31, 119, 120, 399, 400, 401};
        String[] labels = {"白银VIP会员", "白银VIP会员", "白银VIP会员", "黄金VIP会员", "黄金VIP会员", "至尊皇冠VIP", "至尊皇冠VIP"};
        for (int i = 0; i < days.length; i++) {
            // The extra hour keeps the end time safely past the day boundary when the label is
            // worked out. For 120 days, end is now plus 10,368,000,000 ms plus 3,600,000 ms. The
            // labels change between 119 and 120 days and between 399 and 400.
            long end = System.currentTimeMillis() + days[i] * 24 * 3600 * 1000 + 3600 * 1000;
            // A CenterBean built here is fed straight to the tab, without asking the server, so
            // only the label logic is exercised.
            tab.loadUserCenter(new Gson().fromJson("{\"id\":\"" + me + "\",\"nickname\":\"阿明\",\"beannum\":\"50\",\"vip\":1,"
                    + "\"vipendtime\":\"" + end + "\"}", CenterBean.class));
            assertEquals(days[i] + " days", labels[i], text(R.id.tv_vip));
        }
        ImageView avatar = tab.getView().findViewById(R.id.iv_avatar);
        // Glide keeps its request in the view's tag. The wait ends once that request reports
        // complete for the local file.
        tab.setLocalImgV(null, photo().getPath());
        waitFor(() -> avatar.getTag() instanceof Request && ((Request) avatar.getTag()).isComplete());
    }

    @Test
    public void j22_editProfileCosts100DiamondsAndSavesPhone() {
        server.setDiamonds(me, 300);
        meTab();
        ZNewMeInfoActivity info = screen(ZNewMeInfoActivity.class, open(R.id.view_vip_center));
        // The test waits until the loaded nickname fills the form, so the edits come after the
        // loaded values.
        waitFor(() -> "阿明".equals(edit(info, R.id.et_nickname).getText().toString()));
        edit(info, R.id.et_nickname).setText("阿明哥");
        edit(info, R.id.et_phone).setText("13800000000");
        edit(info, R.id.et_wechat).setText("wx_aming");
        click(info.findViewById(R.id.tv_save));
        waitFor(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A fresh screen opened from a plain intent loads the profile again. This shows the phone
        // and the other contact field were saved on the server, not only kept in the form.
        ZNewMeInfoActivity again = screen(ZNewMeInfoActivity.class, new Intent(app, ZNewMeInfoActivity.class));
        waitFor(() -> "13800000000".equals(edit(again, R.id.et_phone).getText().toString()));
        assertEquals("wx_aming", edit(again, R.id.et_wechat).getText().toString());
        tab.getUserCenter();
        // Starting from 300 diamonds, the save's cost of 100 leaves 200 once the tab refreshes
        // from the server.
        waitFor(() -> "200".equals(text(R.id.tv_plute)) && "阿明哥".equals(text(R.id.tv_nickname)));
    }

    @Test
    public void j22_saveRefusedWhenShortOfDiamonds() {
        meTab();
        ZNewMeInfoActivity info = screen(ZNewMeInfoActivity.class, open(R.id.view_vip_center));
        waitFor(() -> edit(info, R.id.et_nickname).length() > 0);
        edit(info, R.id.et_nickname).setText("改名");
        click(info.findViewById(R.id.tv_save));
        // The refusal appears twice, as a toast and as a dialog that offers a top-up, and the
        // screen stays open.
        assertEquals("钻石不足,暂时无法修改", ShadowToast.getTextOfLatestToast());
        assertEquals("钻石不足,暂时无法修改，立即充值改一个TA喜欢的昵称",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_tv)).getText().toString());
        assertFalse(info.isFinishing());
        tab.getUserCenter();
        // A fixed wait is used instead of waitFor because the check is that nothing changed. A
        // newly registered user shows 50 diamonds and keeps the old name.
        idle(500);
        assertEquals("50", text(R.id.tv_plute));
        assertEquals("阿明", text(R.id.tv_nickname));
    }

    @Test
    public void j22_saveBeforeMyDataArrivedFailsAndKeepsTheScreen() {
        // The static diamond count is set directly so the cost check passes, leaving the missing
        // profile data as the only reason the save can fail.
        AbConstant.zuanshinum = 300;
        ZNewMeInfoActivity info = Robolectric.buildActivity(ZNewMeInfoActivity.class).setup().get();
        idle(500);
        assertEquals("", edit(info, R.id.et_nickname).getText().toString());
        info.findViewById(R.id.tv_save).performClick();
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        // The count is unchanged, so a failed save takes no diamonds.
        assertEquals(300, AbConstant.zuanshinum);
    }

    @Test
    public void j23_visitorsGridOpensProfileWithVip() throws Exception {
        // The test's own profile request names the new user as id and me as uid. After it, my grid
        // is expected to list her.
        String her = server.registerUser("小红", 0);
        get("user/newinfo?id=" + her + "&uid=" + me);
        server.setVip(me, 1);
        meTab();
        MeVistorsActivity v = screen(MeVistorsActivity.class, open(R.id.view_my_gift));
        assertEquals("我的礼物", ((TextView) v.findViewById(R.id.title_tv)).getText().toString());
        GridView grid = v.findViewById(R.id.gv_visitors);
        // The wait covers both the adapter count and the laid-out child, because waitForPicture
        // needs the real cell.
        waitFor(() -> grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1);
        waitForPicture(grid.getChildAt(0).findViewById(R.id.image));
        // A fresh cell from the adapter is clicked, so its listener is bound to position 0.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
        Intent ta = next();
        assertEquals(ZNewSnsTaActivity.class.getName(), ta.getComponent().getClassName());
        assertEquals(her, ta.getStringExtra("id"));
    }

    @Test
    public void j23_visitorTapWithoutVipOpensVipScreenAndShowsFour() throws Exception {
        // Five visitors are recorded; a user without VIP is expected to see only four of them.
        for (int i = 0; i < 5; i++) {
            get("user/newinfo?id=" + server.registerUser("访客" + i, 0) + "&uid=" + me);
        }
        meTab();
        MeVistorsActivity v = screen(MeVistorsActivity.class, open(R.id.view_my_gift));
        GridView grid = v.findViewById(R.id.gv_visitors);
        waitFor(() -> grid.getAdapter().getCount() == 4);
        // Without VIP, tapping a visitor leads to the VIP purchase screen instead of the profile.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
        Intent vip = next();
        assertEquals(VipGoodsActivity.class.getName(), vip.getComponent().getClassName());
    }

    @Test
    public void j23_visitorWithoutAvatarShowsTheDefaultPicture() {
        List<MeLoverBean.PersionModel> list = new ArrayList<>();
        // The model has an id and nothing else, so the adapter meets a person with no avatar set.
        list.add(new Gson().fromJson("{\"id\":\"10002\"}", MeLoverBean.PersionModel.class));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View cell = new MeLoverAdapter(a, list, true, "0").getView(0, null, null);
        assertTrue(((ImageView) cell.findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void j24_levelPage() {
        meTab();
        // Only checks that the level screen builds and has a content view.
        assertTrue(screen(ZDengjiActivity.class, open(R.id.view_my_level)).findViewById(android.R.id.content) != null);
    }

    @Test
    public void j25_dynamicWithPhotoShowsInAlbum() throws Exception {
        meTab();
        GalleryActivity gallery = screen(GalleryActivity.class, open(R.id.view_my_album));
        GridView grid = gallery.findViewById(R.id.gv_gallery);
        // The empty note shows before anything has been posted.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tv_empty).getVisibility());
        click(gallery.findViewById(R.id.tv_add));
        AddMyDynamicActivity add = screen(AddMyDynamicActivity.class, next());
        edit(add, R.id.dynamic_content_id).setText("今天天气很好");
        click(add.findViewById(R.id.add_btn));
        // Item 1 of the source dialog starts a picker. The test answers that intent with the PNG's
        // URI, as if the file had been chosen.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = next();
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        click(add.findViewById(R.id.common_title_sure_id));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // onResume is called by hand to reload the album, because the gallery was never paused.
        gallery.onResume();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.tv_empty).getVisibility());
        waitFor(() -> grid.getChildCount() == 1);
        waitForPicture(grid.getChildAt(0).findViewById(R.id.image));
    }

    @Test
    public void j25_emptyTextOrNoPhotoRefused() {
        meTab();
        GalleryActivity gallery = screen(GalleryActivity.class, open(R.id.view_my_album));
        click(gallery.findViewById(R.id.tv_add));
        AddMyDynamicActivity add = screen(AddMyDynamicActivity.class, next());
        // The checks run in order: empty text is refused first, then text without a photo.
        click(add.findViewById(R.id.common_title_sure_id));
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        edit(add, R.id.dynamic_content_id).setText("没有图片");
        click(add.findViewById(R.id.common_title_sure_id));
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        gallery.onResume();
        assertEquals(0, ((GridView) gallery.findViewById(R.id.gv_gallery)).getAdapter().getCount());
    }

    @Test
    public void j26_greetingIsKept() {
        meTab();
        EditGreetActivity greet = screen(EditGreetActivity.class, open(R.id.view_my_dynamic));
        edit(greet, R.id.et_greet).setText("你好，很高兴认识你");
        click(greet.findViewById(R.id.tv_save));
        assertTrue(greet.isFinishing());
        // The greeting is kept in shared preferences under edit_greet_content and is filled back
        // in when the screen opens again.
        assertEquals("你好，很高兴认识你", AbSharedUtil.getString(app, "edit_greet_content"));
        EditGreetActivity again = screen(EditGreetActivity.class, open(R.id.view_my_dynamic));
        assertEquals("你好，很高兴认识你", edit(again, R.id.et_greet).getText().toString());
    }

    @Test
    public void j27_reportBindPhoneAndLogOut() {
        meTab();
        JubaoActivity jubao = screen(JubaoActivity.class, open(R.id.view_fankui));
        click(jubao.findViewById(R.id.tv_submit));
        // An empty report is refused with a toast, and the screen stays open for the content to be
        // filled in.
        waitFor(() -> "请填写举报内容".equals(ShadowToast.getTextOfLatestToast()));
        edit(jubao, R.id.et_content).setText("有人发广告");
        click(jubao.findViewById(R.id.tv_submit));
        waitFor(jubao::isFinishing);
        assertEquals("举报已提交，我们会尽快处理", ShadowToast.getTextOfLatestToast());

        VetifyByPhoneActivity phone = screen(VetifyByPhoneActivity.class, open(R.id.view_real_name_authentication));
        edit(phone, R.id.et_phone).setText("13912345678");
        click(phone.findViewById(R.id.tv_bind));
        // Binding sets the is_bind_phone flag and closes the screen.
        waitFor(() -> AbSharedUtil.getBoolean(app, "is_bind_phone", false) && phone.isFinishing());

        SettingActivity setting = screen(SettingActivity.class, open(R.id.view_setting));
        click(setting.findViewById(R.id.tv_logout));
        // Logging out starts the login screen, finishes the main screen, and clears both the saved
        // password and the DbService entry.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(AbSharedUtil.getString(app, "login_password"));
        assertNull(new DbService(app).find("a"));
    }

    @Test
    public void j27_videoOffModeAgreementPrivacyAndDeleteAccount() {
        // With video mode off, the tab shows the agreement entry and turns the real-name entry
        // into a privacy link.
        server.setVideoOpen(false);
        meTab();
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.yhxy).getVisibility());
        assertEquals("用户协议,用户须知", open(R.id.yhxy).getStringExtra("title"));
        assertEquals("隐私声明", text(R.id.view_real_name_authentication));
        Intent privacy = open(R.id.view_real_name_authentication);
        assertEquals(H5Activity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私声明", privacy.getStringExtra("title"));
        // The positive button of the confirmation dialog deletes the account. This dialog is the
        // support-library AlertDialog, unlike the framework one used in j25.
        click(tab.getView().findViewById(R.id.deleteaccount));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        assertNull(AbSharedUtil.getString(app, "login_account"));
        assertNull(new DbService(app).find("a"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void j29_meLoverModelListsWhoGreetedMeAndWhomIGreeted() throws Exception {
        // The test's own requests log the other user in and have her greet me, so her greeting
        // exists before my tab opens.
        String her = server.registerUser("小红", 0);
        get("login?loginname=" + her + "&password=" + server.passwordOf(her));
        get("greet?uid=" + me);
        meTab();
        // This greeting is sent after meTab has logged me in, and the assertions count it as my
        // greeting of the first seeded user.
        String seeded = server.seededIds(0).get(0);
        get("greet?uid=" + seeded);
        List<String> got = new ArrayList<>();
        // Each returned person is recorded as type:id. likeMeList is expected to report type 0 and
        // meLikeList type 1.
        MeLoverView view = (list, type, total) -> {
            for (MeLoverBean.PersionModel p : list) got.add(type + ":" + p.getId());
        };
        new MeLoverModel().likeMeList("1", "28", view);
        new MeLoverModel().meLikeList("1", "28", view);
        // The two calls together must deliver exactly two people for the size to reach 2.
        waitFor(() -> got.size() == 2);
        assertTrue(got.contains("0:" + her));
        assertTrue(got.contains("1:" + seeded));
    }

    /** Saved account -> splash logs in -> main screen -> the me tab, once it shows my centre. */
    private void meTab() {
        // Saving the account lets the splash screen log in by itself.
        new DbService(app).save(me, server.passwordOf(me));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen may start other screens first; started discards those until it finds
        // the main screen's intent.
        Intent i = started(PageMainActivity.class);
        main = Robolectric.buildActivity(PageMainActivity.class, i).setup().get();
        click(main.findViewById(R.id.menu_me_id));
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The fragment is taken only once it has a view, because text() reads from that
                // view.
                if (f instanceof ZNewMeFragment && f.getView() != null) tab = (ZNewMeFragment) f;
            }
            // My ID in the header shows that the user centre has arrived from the server, not just
            // the empty layout.
            return tab != null && ("ID:" + me).equals(text(R.id.tv_id));
        });
        // Drains the intents the tab started while loading, so later next() calls see only new
        // ones.
        while (next() != null) { }
    }

    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    /** Clicks a view of the me tab and returns the screen it started. */
    private Intent open(int id) {
        click(tab.getView().findViewById(id));
        Intent i = next();
        // The rest of the queue is dropped, so a click that starts several screens does not spill
        // into the next open.
        while (next() != null) { }
        return i;
    }

    private <T extends Activity> T screen(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        // The activity is built with the started intent, so its extras reach the screen.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static EditText edit(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent started(Class<?> cls) {
        Intent[] got = new Intent[1];
        waitFor(() -> {
            // Pulls intents until one matches; every other intent taken along the way is thrown
            // away.
            for (Intent i; got[0] == null && (i = next()) != null; ) {
                if (cls.getName().equals(i.getComponent().getClassName())) got[0] = i;
            }
            return got[0] != null;
        });
        return got[0];
    }

    private static void click(View v) {
        // One second of looper time before the click lets earlier posted work finish. Half a
        // second after runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A request of the test's own (another user's), through the proxy like the app's. */
    private static void get(String path) throws Exception {
        try (InputStream in = new URL("http://api.app.example/od-api/mobile/" + path).openStream()) {
            // The body is read in full so the request completes; its content is not used.
            in.readAllBytes();
        }
    }

    private File photo() throws Exception {
        File f = new File(app.getCacheDir(), "dyn.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8×8 PNG in the cache dir serves as the picked photo and as the avatar source.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
