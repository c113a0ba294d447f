package com.dralevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.db.DataBean;
import com.db.MessageConent;
import com.db.RecentItem;
import com.db.VideoImModule;
import com.dralevel.letter.VideoLetterModel;
import com.dralevel.login.LoginModel;
import com.dralevel.login.LoginView;
import com.dralevel.ta.TaDynamicModel;
import com.dralevel.talist.TaListModel;
import com.util.AbSharedUtil;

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
        new TaListModel().getDynamicsList("1", id, "10", got::addAll);
        waitFor(() -> !got.isEmpty());
        assertTrue(got.get(0).mediaaddress.contains(id));
    }

    @Test
    public void videoImModuleStoresAndVideoLetterModelListsAndClears() {
        AbSharedUtil.putString(MyApplication.getInstance(), "login_account", "10001");
        MessageConent msg = new MessageConent();
        msg.fromid = "20001";
        msg.msgtype = "2";
        msg.medirlist = new MessageConent.Medirlist();
        msg.medirlist.content = "你好";
        VideoImModule im = new VideoImModule();
        im.saveMessage(msg, 2, System.currentTimeMillis());
        im.saveRecent(new DataBean("20001", "", "小诗", "20", "158"), "你好", 2, System.currentTimeMillis());
        VideoLetterModel model = new VideoLetterModel();
        List<LinkedList<RecentItem>> lists = new ArrayList<>();
        model.getRecentUser(lists::add);
        assertEquals(1, lists.get(0).size());
        assertEquals(1, lists.get(0).get(0).getNewNum());
        model.clearNewMsg("20001");
        model.getRecentUser(lists::add);
        assertEquals(0, lists.get(1).get(0).getNewNum());
    }

    @Test
    public void zzNewMeFragmentShowsMyCentre() {
        String me = server.registerUser("阿明", 1);
        AbSharedUtil.putString(MyApplication.getInstance(), "login_account", me);
        AbSharedUtil.putString(MyApplication.getInstance(), "login_password", server.passwordOf(me));
        new LoginModel().login(me, server.passwordOf(me), "test", new LoginView() {
            public void loginFail() { }
            public void loginSuc() { }
        });
        idle(1500);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZZNewMeFragment fragment = new ZZNewMeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> ("ID:" + me).equals(((TextView) fragment.getView().findViewById(R.id.tv_id)).getText().toString()));
    }
}
