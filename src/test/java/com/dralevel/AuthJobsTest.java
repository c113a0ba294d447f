/*
 * End-to-end Robolectric tests of the start, register, login, profile and avatar screens, run
 * against the test backend held in server. Each test builds an activity and drives it with click,
 * which advances the main looper around each press. It then waits with waitFor until the app has
 * done its work, and checks the next started activity, the stored preferences and databases, the
 * toasts and the dialogs. Failure cases run a step inside unreachable or answered. answered points
 * the http.proxyPort property at a local HttpServer for that step only.
 */
package com.dralevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.db.AvatarDB;
import com.db.NoteDB;
import com.db.UserActionBean;
import com.db.UserActionDb;
import com.dralevel.login.LoginModel;
import com.dralevel.login.LoginView;
import com.dralevel.register.NewRegisterActivity;
import com.dralevel.register.NoPermissionOldRegisterActivity;
import com.dralevel.register.OldRegisterActivity;
import com.dralevel.register.RegisterBean;
import com.dralevel.splash.SplashModel;
import com.dralevel.splash.SplashView;
import com.util.AbSharedUtil;
import com.sun.net.httpserver.HttpServer;
import com.util.DbService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J01–J06: start, register, log in, register info, avatar; through the screens against the stand-in. */
public class AuthJobsTest extends BackendTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void j01_freshStartAsksServerShowsDialogAndOpensRegister() {
        // The server reports video as open while the flag starts false, so the flag can only
        // become true through the start's own request.
        server.setVideoOpen(true);
        PageMainActivity.videoisopen = false;
        UserActionDb db = new UserActionDb(app);
        // One pending user action is queued. The wait below also needs the start to have sent it,
        // leaving none behind.
        db.addAction(new UserActionBean("1", "0", "", "", "", "1", "1"));
        db.close();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The wait ends once the start has fetched the video flag, emptied the action queue and
        // cleared the first-install flag. Only then is the start dialog's button pressed.
        waitFor(() -> PageMainActivity.videoisopen && actionsLeft() == 0
                && !AbSharedUtil.getBoolean(app, "is_first_install", true));
        // find looks in the activity first and then in its latest dialog.
        click(find(splash, R.id.tv_open_start));
        started(OldRegisterActivity.class);
    }

    @Test
    public void j02_savedAccountLogsInToMain() {
        String id = server.registerUser("阿明", 1);
        // An account saved in DbService is what the splash screen logs in with, without any input.
        new DbService(app).save(id, server.passwordOf(id));
        Robolectric.buildActivity(SplashActivity.class).setup();
        started(PageMainActivity.class);
        // After the login, the nickname and the IM token from the server are kept in preferences.
        assertEquals("阿明", AbSharedUtil.getString(app, "nick_name"));
        assertEquals(server.tokenOf(id), AbSharedUtil.getString(app, "rongim_token"));
    }

    @Test
    public void j02_wrongPasswordToastsAndOpensLogin() {
        String id = server.registerUser("阿强", 1);
        // A wrong saved password sends the splash screen to the login screen with a failure toast.
        new DbService(app).save(id, "wrongpass");
        Robolectric.buildActivity(SplashActivity.class).setup();
        started(LoginActivity.class);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j02_savedPasswordWithHashTravelsWhole() {
        String id = server.registerUser("阿亮", 1);
        // A correct password with "#1" appended must fail, which shows the saved value is sent
        // whole and not cut at the hash.
        new DbService(app).save(id, server.passwordOf(id) + "#1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        started(LoginActivity.class);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j03_registerFromStartDialogButton() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(find(splash, R.id.tv_open_start));
        // The started intent is used to build the register screen, so it gets the same extras.
        Activity reg = Robolectric.buildActivity(OldRegisterActivity.class, started(OldRegisterActivity.class)).setup().get();
        EditText name = reg.findViewById(R.id.et_name);
        // The wait lets the screen fill in a name before anything is pressed.
        waitFor(() -> name.length() > 0);
        // The agreement link is expected to open H5Activity with the title 用户协议.
        click(reg.findViewById(R.id.tv_reg_xy));
        assertEquals("用户协议", started(H5Activity.class).getStringExtra("title"));
        click(reg.findViewById(R.id.find_man));
        // The register is sent from the latest dialog's go_bangding button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.go_bangding));
        started(PageMainActivity.class);
        String id = AbSharedUtil.getString(app, "login_account");
        // DbService is expected to hold the new account as "id,password" under key "a".
        assertEquals(id + "," + server.passwordOf(id), new DbService(app).find("a"));
        assertEquals(name.getText().toString(), AbSharedUtil.getString(app, "nick_name"));
        // Registering through find_man is expected to store has_girl as false.
        assertFalse(AbSharedUtil.getBoolean(app, "has_girl", true));
    }

    @Test
    public void j03_refusedOrUnreachableRegisterDismissesDialogAndSaysSo() throws Exception {
        // The same failure rules are checked on all four register screens.
        for (Class<? extends Activity> cls : List.of(OldRegisterActivity.class, NoPermissionOldRegisterActivity.class,
                NewRegisterActivity.class, NewSnsRegisterInfoActivity.class)) {
            Activity reg = Robolectric.buildActivity(cls).setup().get();
            EditText name = reg.findViewById(R.id.et_name);
            waitFor(() -> name.length() > 0);
            name.setText(""); // the stand-in refuses a register without a nickname
            // Toasts are reset first, so an older 注册失败 cannot satisfy the wait. Each press must
            // end with the toast shown and the latest dialog closed.
            Runnable send = () -> {
                ShadowToast.reset();
                if (cls == NewSnsRegisterInfoActivity.class) {
                    click(reg.findViewById(R.id.btn_next_id));
                } else {
                    click(reg.findViewById(R.id.find_man));
                    click(ShadowDialog.getLatestDialog().findViewById(R.id.go_bangding));
                }
                waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(cls.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            };
            // The first run goes against the test backend with the empty nickname. The second goes
            // inside unreachable.
            send.run();
            unreachable(send);
            // the register is taken, and the login after it is refused or fails
            answered(REGISTERED, 200, "{\"statusMsg\":\"ERROR\"}", send);
            answered(REGISTERED, 500, "{}", send);
            answered(ERROR_PAGE, 200, ERROR_PAGE, send);
        }
    }

    @Test
    public void j04_loginScreenLogsIn() {
        String id = server.registerUser("小李", 0);
        // Account 0 logs in through the form and should reach the main screen with the account
        // stored.
        login(id, server.passwordOf(id));
        started(PageMainActivity.class);
        assertEquals(id, AbSharedUtil.getString(app, "login_account"));
    }

    @Test
    public void j04_wrongPasswordStaysOnLogin() {
        String id = server.registerUser("小王", 0);
        Activity login = login(id, "wrongpass");
        // The login screen uses its own failure text, which differs from the splash screen's 登录失败.
        waitFor(() -> "登录失败，账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // An extra 300 ms of app time lets any late navigation show up before checking that
        // nothing started and the screen stayed open.
        idle(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void j02_j04_centreRefusedUnreachableOrNotJsonTellsTheView() throws Exception {
        // A single counter is shared by both views. Each phase waits for a running total of 2,
        // then 4, then 8.
        int[] fails = new int[1];
        LoginView login = new LoginView() {
            public void loginSuc() {}
            public void loginFail() { fails[0]++; }
        };
        SplashView splash = new SplashView() {
            public void onShowString(String str) {}
            public void loginSuc() {}
            public void loginFail() { fails[0]++; }
        };
        // no login session: the centre is refused
        new LoginModel().getUserCenter(login);
        new SplashModel().getUserCenter(splash);
        waitFor(() -> fails[0] == 2);
        unreachable(() -> {
            new LoginModel().getUserCenter(login);
            new SplashModel().getUserCenter(splash);
            waitFor(() -> fails[0] == 4);
        });
        // an error page in the backend's place, for the login and the centre
        answered(ERROR_PAGE, 200, ERROR_PAGE, () -> {
            new LoginModel().login("10001", "123456", "c", login);
            new SplashModel().login(app, "10001", "123456", "c", splash);
            new LoginModel().getUserCenter(login);
            new SplashModel().getUserCenter(splash);
            // This phase makes four calls, so the total goes from 4 to 8.
            waitFor(() -> fails[0] == 8);
        });
    }

    @Test
    public void j05_registerInfoThenInterestsRegisters() {
        RegisterBean bean = new RegisterBean();
        // Gender 1 in the bean is carried into the profile screen as an extra.
        bean.setGender(1);
        Activity info = registerInfo(bean);
        EditText name = info.findViewById(R.id.info_name_id);
        click(info.findViewById(R.id.info_address_id));
        // The address picker's confirm control is taken to be the first child of the first child
        // of its content view.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        click(((ViewGroup) picker.getChildAt(0)).getChildAt(0)); // confirm the first province and city
        click(info.findViewById(R.id.btn_next_id));
        // The interest screen is built from the started intent, so it receives the data entered so
        // far.
        Activity interest = Robolectric.buildActivity(InterestNewActivity.class, started(InterestNewActivity.class)).setup().get();
        // Hobby views load after the screen opens, so the next step waits for at least one.
        waitFor(() -> ((ViewGroup) interest.findViewById(R.id.ll_hobby)).getChildCount() > 0);
        click(interest.findViewById(R.id.btn_next_id));
        started(PageMainActivity.class);
        assertEquals(name.getText().toString(), AbSharedUtil.getString(app, "nick_name"));
        // Choosing the first province and city is expected to store 北京-北京 on the server for the
        // new account.
        assertEquals("北京-北京", server.addressOf(AbSharedUtil.getString(app, "login_account")));
    }

    @Test
    public void j05_refusedRegisterSaysSo() throws Exception {
        RegisterBean bean = new RegisterBean();
        bean.setGender(1);
        Activity info = registerInfo(bean);
        ((EditText) info.findViewById(R.id.info_name_id)).setText(" "); // passes the screen, the stand-in refuses it
        click(info.findViewById(R.id.btn_next_id));
        Activity interest = Robolectric.buildActivity(InterestNewActivity.class, started(InterestNewActivity.class)).setup().get();
        // The register is sent from the interest screen's next button, and the failure toast must
        // come with the dialog closed.
        click(interest.findViewById(R.id.btn_next_id));
        waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // an error page in the backend's place is a failure too
        answered(ERROR_PAGE, 200, ERROR_PAGE, () -> {
            ShadowToast.reset();
            click(interest.findViewById(R.id.btn_next_id));
            waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void j05_emptyNicknameIsRefused() {
        Activity info = registerInfo(new RegisterBean());
        ((EditText) info.findViewById(R.id.info_name_id)).setText("");
        click(info.findViewById(R.id.btn_next_id));
        // An empty nickname is rejected on the screen itself: a toast is shown and nothing is
        // started.
        assertEquals("请输入呢称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void j06_choiceAvatarFromGalleryStoresItAndGoesMain() throws Exception {
        // Account 42 is the key for the avatar row read back below.
        AbSharedUtil.putString(app, "login_account", "42");
        Activity a = Robolectric.buildActivity(ChoiceAvatarActivity.class,
                new Intent(app, ChoiceAvatarActivity.class).putExtra("hasDaily", false)).setup().get();
        // btn_photo starts the picker directly, and its intent is captured so the result can be
        // passed back.
        click(a.findViewById(R.id.btn_photo));
        Intent pick = shadowOf(app).getNextStartedActivity();
        // An 8x8 PNG in the cache directory serves as the chosen image.
        File f = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file's URI with RESULT_OK drives the app's handling of the chosen image up
        // to the main screen.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        started(PageMainActivity.class);
        AvatarDB db = new AvatarDB(app);
        // The stored avatar file is expected to end in .jpg, even though the picked file is a PNG.
        assertTrue(db.getAvatar("42").img.endsWith(".jpg"));
        db.close();
        NoteDB notes = new NoteDB(app);
        // A success notice is expected as the newest entry in the notice store.
        assertEquals("恭喜您，个人头像修改成功，祝您交友成功！", notes.getNoteList().get(0).getNote());
        notes.close();
    }

    @Test
    public void j06_skipGoesMain() {
        Activity a = Robolectric.buildActivity(ChoiceAvatarActivity.class,
                new Intent(app, ChoiceAvatarActivity.class).putExtra("hasDaily", true)).setup().get();
        // other keys, such as the volume, are left to the system
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // skip_btn leads to the main screen and closes this one.
        click(a.findViewById(R.id.skip_btn));
        started(PageMainActivity.class);
        assertTrue(a.isFinishing());
    }

    /** An error page, as a gateway may answer in the backend's place. */
    private static final String ERROR_PAGE = "<html><body>502 Bad Gateway</body></html>";
    /** A register reply of the backend's form that takes the register. */
    private static final String REGISTERED = "{\"statusMsg\":\"OK\",\"id\":\"90001\",\"password\":\"123456\",\"token\":\"t\"}";

    /** Runs the step with each call answered in the backend's place: a register by registerReply, any other by status and reply. */
    private static void answered(String registerReply, int status, String reply, Runnable step) throws IOException {
        // Port 0 lets the system pick a free port, so runs never clash.
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            // Paths ending in /register always get 200 with registerReply, and every other path
            // gets status and reply. For example, answered(REGISTERED, 500, "{}", ...) accepts the
            // register but fails the login that follows with a 500.
            boolean register = ex.getRequestURI().getPath().endsWith("/register");
            byte[] b = (register ? registerReply : reply).getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, because replies may hold non-ASCII text.
            ex.sendResponseHeaders(register ? 200 : status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        fake.start();
        // The previous proxy port is put back in finally, even when the step fails an assertion,
        // and the fake server stops without delay.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(fake.getAddress().getPort()));
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            fake.stop(0);
        }
    }

    /**
     * Fills in and submits the login form. The caller checks the outcome.
     */
    private Activity login(String account, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    /**
     * Passes the bean as an extra and waits until the screen has filled in a nickname, as later
     * steps read that field.
     */
    private Activity registerInfo(RegisterBean bean) {
        Activity info = Robolectric.buildActivity(RegisterInfoActivity.class,
                new Intent(app, RegisterInfoActivity.class).putExtra("bean", bean)).setup().get();
        EditText name = info.findViewById(R.id.info_name_id);
        waitFor(() -> name.length() > 0);
        return info;
    }

    private int actionsLeft() {
        UserActionDb db = new UserActionDb(app);
        List<UserActionBean> left = db.getActions();
        db.close();
        // A null list counts as no pending actions.
        return left == null ? 0 : left.size();
    }

    /** A view of the activity or of its latest dialog. */
    private static View find(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null && ShadowDialog.getLatestDialog() != null) {
            v = ShadowDialog.getLatestDialog().findViewById(id);
        }
        // A missing view fails the test here rather than in a later click.
        assertNotNull(v);
        return v;
    }

    /** Clicks, then lets app time pass (delayed handlers, the double-click guard). */
    private static void click(View v) {
        // One second of app time before the press runs delayed tasks and clears
        // NoDoubleClickListener's one-second guard. The 500 ms afterwards runs the press's prompt
        // effects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits for the app to start an activity of this class, skipping other started ones. */
    private Intent started(Class<?> cls) {
        Intent[] got = new Intent[1];
        waitFor(() -> {
            // Each check drains every started intent and keeps the last match, so unrelated
            // started activities are skipped. It serves as the condition for waitFor.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    got[0] = i;
                }
            }
            return got[0] != null;
        });
        return got[0];
    }
}
