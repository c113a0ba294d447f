/*
 * Drives the goods screens through to YuanShengPayActivity and checks that every payment route
 * (the H5 page, WeChat, Alipay and a missing pay plugin) finishes without payment and grants
 * nothing. Each test starts logged in through LoginModel in login(). buy() then opens a goods
 * screen, picks a pay type, taps a row and builds the pay screen from the intent that tap started
 * for a result. Afterwards center() reads the user centre through MePresenter, so the test can
 * assert that the VIP, message and bean figures did not change. noPlugin() resets the server's pay
 * package name and the static AbConstant.packagename after every test.
 */
package com.dralevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.db.NoteDB;
import com.dralevel.buygoods.PayWariningActivity;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.buygoods.ZuanshiGoodsActivity;
import com.dralevel.login.LoginModel;
import com.dralevel.login.LoginView;
import com.dralevel.main.CenterBean;
import com.dralevel.me.MePresenter;
import com.dralevel.me.MeView;
import com.dralevel.newutils.YuanShengPayActivity;
import com.util.AbConstant;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J28: goods screens order through pay/order; every payment path ends unpaid and grants nothing. */
public class PayJobsTest extends BackendTestBase {
    MyApplication app;
    String me;

    @Before
    public void login() {
        app = MyApplication.getInstance();
        me = server.registerUser("阿付", 1);
        // A one-element array lets the anonymous LoginView write back, since inner classes can
        // only capture effectively final locals; loginFail leaves it false, so only loginSuc ends
        // the wait.
        final boolean[] ok = {false};
        new LoginModel().login(me, server.passwordOf(me), "", new LoginView() {
            public void loginSuc() { ok[0] = true; }
            public void loginFail() { }
        });
        waitFor(() -> ok[0]);
    }

    @After
    public void noPlugin() {
        server.setPayPackageName("");
        // AbConstant.packagename is static and outlives the test, so a value set by
        // missingPayPluginOpensWarning would otherwise reach the next test.
        AbConstant.packagename = null;
    }

    /** Opens the goods screen, picks a pay type and taps a row; returns the pay screen, which orders from pay/order. */
    private YuanShengPayActivity buy(Class<? extends Activity> goods, int payTypeId, int row) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the pay-type click.
        Activity screen = Robolectric.buildActivity(goods, new Intent(app, goods).putExtra("iscomevideopage", false)).setup().get();
        screen.findViewById(payTypeId).performClick();
        ListView list = screen.findViewById(R.id.goods_list);
        // Under Robolectric the ListView lays out no rows until populateItems runs, and
        // getChildAt(row) needs them.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
        // This takes the intent off the shadow's queue, so each buy call sees only the intent its
        // own tap started.
        Intent pay = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(YuanShengPayActivity.class.getName(), pay.getComponent().getClassName());
        return Robolectric.buildActivity(YuanShengPayActivity.class, pay).setup().get();
    }

    private CenterBean center() {
        final CenterBean[] c = {null};
        new MePresenter().addTaskListener(new MeView() {
            public void error(int errStatus, String error) { }
            public void loadUserCenter(CenterBean bean) { c[0] = bean; }
        }).getUserCenter();
        waitFor(() -> c[0] != null);
        return c[0];
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void j28_buyVipWithH5PageStaysUnpaidAndGrantsNothing() throws Exception {
        YuanShengPayActivity ysp = buy(VipGoodsActivity.class, R.id.pay_h5, 0);
        // The H5 intent may not exist yet when buy returns, so it is peeked until it appears;
        // peeking leaves it queued for the take on the next line.
        waitFor(() -> shadowOf(ysp).peekNextStartedActivityForResult() != null);
        Intent h5 = shadowOf(ysp).getNextStartedActivityForResult().intent;
        assertEquals(H5PayActivity.class.getName(), h5.getComponent().getClassName());
        // The page at the URL is fetched directly, and it must already report the unpaid state
        // before any screen shows it.
        assertTrue(get(h5.getStringExtra("url")).contains("未支付"));
        Activity page = Robolectric.buildActivity(H5PayActivity.class, h5).setup().get();
        page.findViewById(R.id.common_title_back_id).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        // The cancelled result is handed back by hand, because Robolectric does not route results
        // between activities it builds separately.
        shadowOf(ysp).receiveResult(h5, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(ysp.isFinishing());
        assertNotEquals("您已成功支付", ShadowToast.getTextOfLatestToast());
        CenterBean c = center();
        // Nothing was granted: VIP and the message plan stay 0 and the beans stay at the 50 a new
        // user has here.
        assertEquals(0, c.getVip());
        assertEquals(0, c.getMsg());
        assertEquals("50", c.getBeannum());
        NoteDB notes = new NoteDB(app);
        // No note was written for a purchase.
        assertTrue(notes.getNoteList().isEmpty());
        notes.close();
    }

    @Test
    public void wechatErrorsAndAlipayCancelsFinishUnpaid() {
        YuanShengPayActivity wx = buy(ZuanshiGoodsActivity.class, R.id.pay_wx, 1);
        // The WeChat path must finish the pay screen on its own; no toast is checked for it,
        // because the Alipay toast below replaces it.
        waitFor(wx::isFinishing);
        YuanShengPayActivity ali = buy(ZuanshiGoodsActivity.class, R.id.pay_ali, 2);
        waitFor(ali::isFinishing);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // Beans are still 50 after both attempts.
        assertEquals("50", center().getBeannum());
    }

    @Test
    public void missingPayPluginOpensWarning() {
        server.setPayPackageName("com.pay.plugin.absent");
        // Starting the main screen fetches the pay package name into AbConstant.packagename; the
        // wait makes sure it is in place before the purchase reads it.
        Robolectric.buildActivity(PageMainActivity.class).setup();
        waitFor(() -> "com.pay.plugin.absent".equals(AbConstant.packagename));
        YuanShengPayActivity ysp = buy(VipGoodsActivity.class, R.id.pay_wx, 0);
        waitFor(ysp::isFinishing);
        // getNextStartedActivity is used here, not the for-result variant, because the warning
        // screen is started plainly.
        assertEquals(PayWariningActivity.class.getName(), shadowOf(ysp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, center().getVip());
    }
}
