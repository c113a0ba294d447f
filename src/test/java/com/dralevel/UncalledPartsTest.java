/*
 * Calls TaListModel, VideoImModule with VideoLetterModel, and ZZNewMeFragment directly, with no
 * screen creating them, against the test server. Each test sets up only the state its part reads:
 * a seeded person id, a saved login_account, or a logged-in account whose centre the fragment
 * loads. The message test stores a message and a recent entry, then lists and clears unread counts
 * through VideoLetterModel. The fragment test also feeds centres with chosen VIP end times and
 * loads a local picture into the avatar.
 */
package com.dralevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.db.DataBean;
import com.db.MessageConent;
import com.db.RecentItem;
import com.db.VideoImModule;
import com.dralevel.letter.VideoLetterModel;
import com.dralevel.login.LoginModel;
import com.dralevel.login.LoginView;
import com.dralevel.main.CenterBean;
import com.dralevel.ta.TaDynamicModel;
import com.dralevel.talist.TaListModel;
import com.google.gson.Gson;
import com.util.AbSharedUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J29: the parts nothing in the tree calls work when called. */
public class UncalledPartsTest extends BackendTestBase {

    @Test
    public void taListModelLoadsAPersonsDynamics() {
        String id = server.seededIds(0).get(0);
        List<TaDynamicModel> got = new ArrayList<>();
        // The callback adds each delivered list to got, so the wait ends with the first reply.
        new TaListModel().getDynamicsList("1", id, "10", got::addAll);
        waitFor(() -> !got.isEmpty());
        // The first dynamic's media address contains the person's id.
        assertTrue(got.get(0).mediaaddress.contains(id));
    }

    @Test
    public void videoImModuleStoresAndVideoLetterModelListsAndClears() {
        // The account is saved first, ahead of any message being stored.
        AbSharedUtil.putString(MyApplication.getInstance(), "login_account", "10001");
        MessageConent msg = new MessageConent();
        msg.fromid = "20001";
        msg.msgtype = "2";
        msg.medirlist = new MessageConent.Medirlist();
        msg.medirlist.content = "你好";
        VideoImModule im = new VideoImModule();
        // The message and the recent entry use the same sender, 20001, so they make up one
        // conversation.
        im.saveMessage(msg, 2, System.currentTimeMillis());
        im.saveRecent(new DataBean("20001", "", "小诗", "20", "158"), "你好", 2, System.currentTimeMillis());
        VideoLetterModel model = new VideoLetterModel();
        List<LinkedList<RecentItem>> lists = new ArrayList<>();
        // Each getRecentUser call appends one list to lists, so the first result is lists.get(0)
        // and the one after clearNewMsg is lists.get(1).
        model.getRecentUser(lists::add);
        assertEquals(1, lists.get(0).size());
        // One stored message gives that sender one new message.
        assertEquals(1, lists.get(0).get(0).getNewNum());
        model.clearNewMsg("20001");
        model.getRecentUser(lists::add);
        assertEquals(0, lists.get(1).get(0).getNewNum());
    }

    @Test
    public void zzNewMeFragmentShowsMyCentre() throws Exception {
        String me = server.registerUser("阿明", 1);
        AbSharedUtil.putString(MyApplication.getInstance(), "login_account", me);
        AbSharedUtil.putString(MyApplication.getInstance(), "login_password", server.passwordOf(me));
        new LoginModel().login(me, server.passwordOf(me), "test", new LoginView() {
            public void loginFail() { }
            public void loginSuc() { }
        });
        // Both callbacks are empty, so a fixed pause stands in for waiting on the login.
        idle(1500);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZZNewMeFragment fragment = new ZZNewMeFragment();
        // commitNow attaches the fragment at once, so getView() is not null when the wait below
        // reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> ("ID:" + me).equals(((TextView) fragment.getView().findViewById(R.id.tv_id)).getText().toString()));
        // each VIP tier edge gets its label, and a picked avatar shows
        String[] labels = {"白银VIP会员", "黄金VIP会员", "至尊皇冠VIP"};
        long[] days = {30, 120, 400};
        for (int i = 0; i < days.length; i++) {
            // days[i] is a long, so the product is computed in long: 400 days is 34,560,000,000
            // ms, beyond int range. The extra hour keeps each end time past the day count while
            // the test runs: 30 days gives the first label, 120 the second and 400 the third.
            long end = System.currentTimeMillis() + days[i] * 24 * 3600 * 1000 + 3600 * 1000;
            fragment.loadUserCenter(new Gson().fromJson("{\"id\":\"" + me + "\",\"vip\":1,\"vipendtime\":\"" + end + "\"}", CenterBean.class));
            assertEquals(labels[i], ((TextView) fragment.getView().findViewById(R.id.tv_vip)).getText().toString());
        }
        File pic = new File(host.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView avatar = fragment.getView().findViewById(R.id.iv_avatar);
        // A real PNG in the cache dir is loaded through setLocalImgV with null as the first
        // argument.
        fragment.setLocalImgV(null, pic.getPath());
        // The load counts as shown once the Glide request held in the view's tag reports that it
        // is complete.
        waitFor(() -> avatar.getTag() instanceof Request && ((Request) avatar.getTag()).isComplete());
    }
}
