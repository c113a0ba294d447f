package com.dralevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.DataBean;
import com.db.MessageConent;
import com.db.NoteDB;
import com.db.RecentDB;
import com.syneto.BaseEventBean;
import com.syneto.BaseEventID;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnNotificationClickListener;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.Notification;
import com.msg.ObserverService;
import com.msg.OnMsgObserverListener;
import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.letter.PageMyLetterFragment;
import com.dralevel.main.MainPresenter;
import com.dralevel.main.MainView;
import com.dralevel.main.VideoBean;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.newutils.MyDialog;
import com.dralevel.online.ZNewNearPageFragment;
import com.dralevel.online.PageThreeFragment;
import com.dralevel.online.ZNewPageFragment;
import com.dralevel.online.ZPageVideoFragment;
import com.dralevel.pay.PayInfoBean;
import com.dralevel.piaoliuping.PiaoLiuBean;
import com.dralevel.splash.SplashModel;
import com.opensource.svgaplayer.SVGAImageView;
import com.ixranix.PushVideoTaskService;
import com.ixranix.VideoTaskService;
import com.util.AbAppUtil;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.widget.BaseViewPager;
import com.widget.NoDoubleClickListener;
import com.widget.ViewPagerAdapter;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageMainActivity extends AbActivity implements MainView, OnMsgObserverListener, RongIMClient.ConnectionStatusListener, PoiSearch.OnPoiSearchListener {
    private BaseViewPager viewpager;
    private RadioGroup homeRadiogroup;
    private TextView tvMsgCount;
    ViewPagerAdapter mPagerAdapter;
    public static boolean isfirstlogin = true;
    public static boolean wxpay = true;
    public static boolean videoisopen = false;

    String account;
    String password;
    private MainPresenter mainPresenter;
    private PushBroadcastReceiver myBroadcastReceiver;
    private static final String MY_ACTION = "com.doujianstudio.android.receiver.pushreceiver.clientid";
    public static List<String> poiTitles;
    TextView msg_tip_id;
    LinearLayout del_layout;
    boolean hasDel = false;
    int msgCount = 0;
    ImageView del_id;
    PiaoLiuBean pushvideBean;
    ZPageVideoFragment zPageVideoFragment;

    SVGAImageView superhello;
    private Context context;
    public static void launch(Context context) {
        Intent intent = new Intent(context, PageMainActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        ObserverService.getInstance().registerObserver(this);
        mainPresenter = new MainPresenter().addTaskListener(this);
        myBroadcastReceiver = new PushBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MY_ACTION);
        registerReceiver(myBroadcastReceiver, intentFilter);
        RongIMClient.setConnectionStatusListener(this);
        initView();
        EventBus.getDefault().register(this);
        initData();
        getIsVideoPush();
        getVideoTaskContent();
        SharedPreferences share = getSharedPreferences("isone",MODE_PRIVATE);
        String is = share.getString("is","");
        if (is.length() > 0){
            isfirstlogin = false;
        }else {
            isfirstlogin = true;
            final SharedPreferences.Editor edit = share.edit();
            edit.putString("is","123456");
            edit.commit();
            Intent it = new Intent();
            it.setClass(PageMainActivity.this,InterestNewActivity.class);
            startActivity(it);
            Toast.makeText(PageMainActivity.this, "首次登陆！赠送超级曝光已经启动!TA会特别留意的哦.", Toast.LENGTH_LONG).show();
        }
        search();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        poiTitles = new ArrayList<>();
        ArrayList<PoiItem> items = poiResult.getPois();
        if(items!=null&&items.size()>0){
            int count = items.size();
            for (int j=0;j<count;j++){
                PoiItem item = items.get(j);
                poiTitles.add(item.getTitle());
            }
        }
    }
    public void search(){
        try {
            PoiSearch.Query query = new PoiSearch.Query("", "餐饮服务");
            query.setPageSize(10000);
            query.setPageNum(1);
            PoiSearch poiSearch = new PoiSearch(PageMainActivity.this, query);
            poiSearch.setOnPoiSearchListener(this);
            String LATITUDE  =    AbSharedUtil.getString(this,"latitude");
            String LONGITUDE =    AbSharedUtil.getString(this,"longitude");
            LatLonPoint lonP = new LatLonPoint(Double.parseDouble(LATITUDE), Double.parseDouble(LONGITUDE));
            poiSearch.setBound(new PoiSearch.SearchBound(lonP,900000000,true));
            poiSearch.searchPOIAsyn();
        }catch (Exception e){

        }
    }
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
    private void initData() {
        setMsgCount(msgCount);
    }


    MyDialog dialog;
    MyDialog hellodialog;
    private void MyVipDialogShow(String content) {
        dialog = new MyDialog.Builder(PageMainActivity.this)
                .cancelTouchout(false)
                .view(R.layout.mydialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_vip, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();
        dialog.show();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.go_vip:
                    startActivity(new Intent(PageMainActivity.this, VipGoodsActivity.class));
                    break;
                case R.id.go_baoyue:
                    startActivity(new Intent(PageMainActivity.this, BaoyueGoodsActivity.class));
                    break;
                case R.id.go_cloes:
                    if(dialog!=null){
                        dialog.dismiss();
                    }else  if(hellodialog!=null){
                        hellodialog.dismiss();
                        Toast.makeText(PageMainActivity.this, "打招呼,成功! 如果TA对你也有兴趣就会回复的哦！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    private void MyHelloDialogShow() {
        hellodialog = new MyDialog.Builder(PageMainActivity.this)
                .cancelTouchout(false)
                .view(R.layout.myhellodialog,true)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();
        hellodialog.show();
        hellodialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Toast.makeText(PageMainActivity.this, "打招呼,成功! 如果TA对你也有兴趣就会回复的哦！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        account = AbSharedUtil.getString(this, "login_account");   //the login account.
        password = AbSharedUtil.getString(this, "login_password");  //the login password.
        tologin(account, password);
        viewpager = findViewById(R.id.viewpager);
        homeRadiogroup = findViewById(R.id.home_radiogroup);
        tvMsgCount = findViewById(R.id.tvMsgCount);

        msg_tip_id = findViewById(R.id.msg_tip_id);
        del_layout = findViewById(R.id.del_layout);
        del_id = findViewById(R.id.del_id);
        superhello = findViewById(R.id.superhello);
        superhello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(PageMainActivity.this, "超级曝光已经启动!TA会特别留意的哦.", Toast.LENGTH_SHORT).show();
            }
        });
        ArrayList<AbFragment> framents = new ArrayList<AbFragment>();
        framents.add(new ZNewNearPageFragment());
        framents.add(new ZNewPageFragment());
        zPageVideoFragment = new ZPageVideoFragment();
       if(GoToTheMain.isVideoOpen()){
           framents.add(new PageThreeFragment());
           superhello.setVisibility(View.GONE);
       }else {
           framents.add(zPageVideoFragment);
           superhello.setVisibility(View.VISIBLE);
       }
        letterFragment = new PageMyLetterFragment();
        framents.add(letterFragment);
        framents.add(new ZNewMeFragment());

        viewpager.setOffscreenPageLimit(4);
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), framents);
        viewpager.setAdapter(mPagerAdapter);
        homeRadiogroup.setOnCheckedChangeListener(onCheckedChangeListener);
        homeRadiogroup.check(R.id.menu_city_id);

        del_id.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hasDel = true;
                del_layout.setVisibility(View.GONE);
            }
        });

        msg_tip_id.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                homeRadiogroup.check(R.id.menu_letter_id);
            }
        });

        MyHelloDialogShow();
    }

    @Override
    public void onShowString(String str) {
    }

    @Override
    public void onMsgNotification(Object msg, int type) {
        if (type == 1 || type == 3) {
            //获取会话的个数
            RecentDB recentDB = new RecentDB(PageMainActivity.this);
            int noReadPersonCount = recentDB.getNoReadPerson();
            int noReadCount = recentDB.getNoReadMsg();
            recentDB.close();
            NoteDB noteDB = new NoteDB(PageMainActivity.this);
            int newCount = noteDB.getNewCount();
            if (newCount > 0) {
                noReadPersonCount = noReadPersonCount + 1;
                noReadCount = noReadCount + newCount;
            }
            noteDB.close();
            //设置消息数
            setMsgTextCount(noReadPersonCount);
            setMsgCount(noReadCount);
        }
        if (type == -100) {
            finish();
        }
        if (type == 88) {
            if (msg instanceof MessageConent) {
                MessageConent messageConent = (MessageConent) msg;
                Intent service = new Intent(this, PushVideoTaskService.class);
                        if (!PushVideoTaskService.isRunning) {
                            service.putExtra("push",messageConent);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(service);
                            }else{
                                startService(service);
                            }
                        }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMsgNotification(Object messageEvent) {
        if (messageEvent instanceof DataBean){
            DataBean msg = (DataBean) messageEvent;
            if (msg!=null){
                del_layout.setVisibility(View.GONE);
                //获取会话的个数
                RecentDB recentDB = new RecentDB(PageMainActivity.this);
                int noReadPersonCount = recentDB.getNoReadPerson();
                int noReadCount = recentDB.getNoReadMsg();
                recentDB.close();
                NoteDB noteDB = new NoteDB(PageMainActivity.this);
                int newCount = noteDB.getNewCount();
                if (newCount > 0) {
                    noReadPersonCount = noReadPersonCount + 1;
                    noReadCount = noReadCount + newCount;
                }
                noteDB.close();
                //设置消息数
                setMsgTextCount(noReadPersonCount);
                setMsgCount(noReadCount);
                BaseEventBean beb = new  BaseEventBean();
                beb.setEventId(BaseEventID.pmtoletter);
                EventBus.getDefault().post(beb);
            }
        }
    }

    private void setMsgCount(int noReadCount) {
        if(noReadCount > 0){
            this.msgCount = noReadCount;
            String txt = "";
            if(noReadCount>99){
                txt = "99+";
            }else{
                txt = noReadCount+"";
            }
            msg_tip_id.setText("您有" + txt + "条新消息，立即查看");
        }else{
           this.msgCount = 0;
            del_layout.setVisibility(View.GONE);
        }

    }

    private void setMsgTextCount(int noReadCount) {
        if(noReadCount > 0){
            String txt = "";
            if(noReadCount>99){
                txt = "99+";
            }else{
                txt = noReadCount+"";
            }
            tvMsgCount.setVisibility(View.VISIBLE);
            tvMsgCount.setText(txt);
        }else{
            tvMsgCount.setVisibility(View.GONE);
            tvMsgCount.setText(noReadCount+"");
        }
    }

    private long exitTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        onMsgNotification(null, 3);
        if(!GoToTheMain.isVideoOpen()){
            zPageVideoFragment.tostartplay();
        }

    }

    //个人中心
    ZNewMeFragment meFragment;
    PageMyLetterFragment letterFragment;
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.menu_city_id:
                    tologin(account, password);
                    viewpager.setCurrentItem(0);
                    getVideoTaskContent();
                    if(GoToTheMain.isVideoOpen()){
                        superhello.setVisibility(View.GONE);
                    }else {
                     zPageVideoFragment.toPauseVideo();
                        superhello.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.menu_dynamics_id:
                    tologin(account, password);
                    del_layout.setVisibility(View.GONE);
                    viewpager.setCurrentItem(1);
                    getVideoTaskContent();
                    if(GoToTheMain.isVideoOpen()){
                        superhello.setVisibility(View.GONE);
                    }else {
                        zPageVideoFragment.toPauseVideo();
                        superhello.setVisibility(View.VISIBLE);
                    }
                    if (GoToTheMain.isMessage){
                    }
                    break;
                case R.id.menu_letter_id:
                    tologin(account, password);
                    letterFragment.show();
                    getVideoTaskContent();
                    del_layout.setVisibility(View.GONE);
                    viewpager.setCurrentItem(3);
                    superhello.setVisibility(View.GONE);
                    break;
                case R.id.menu_me_id:
                    tologin(account, password);
                    del_layout.setVisibility(View.GONE);
                    viewpager.setCurrentItem(4);
                    getVideoTaskContent();
                    superhello.setVisibility(View.GONE);
                    break;
                case R.id.menu_piaoliu_id:
                    tologin(account, password);
                    viewpager.setCurrentItem(2);
                    getVideoTaskContent();
                    if(!GoToTheMain.isVideoOpen()){
                        zPageVideoFragment.toStartVideo();
                    }
                    superhello.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private void togetpay(){
        StringRequest sr = new StringRequest("http://api.service.example/od-api/mobile/uipayisopen?packageName="+  AbAppUtil.getPackageInfo(MyApplication.getInstance()).packageName+"&appType=2", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                PayInfoBean payinfobean = new Gson().fromJson(response, PayInfoBean.class);
                AbConstant.wx_appid = payinfobean.getAppid();
                AbConstant.wxPayIsOpen =  payinfobean.getIsopen();
                AbConstant.wxPayPlugin =   payinfobean.getPluginway();
                AbConstant.packageid = payinfobean.getPackageid();
                AbFragment.referer = payinfobean.getReferer();
                AbFragment.apisite = payinfobean.getApisite();
                AbFragment.icplist = payinfobean.getIcplist();
                GoToTheMain.logger(payinfobean.getReferer()+payinfobean.getApisite());
                if(payinfobean.getPackagename() != null && !payinfobean.getPackagename().equals("") && payinfobean.getPackagename() !="")
                    AbConstant.packagename = payinfobean.getPackagename();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getSharedPreferences("times", MODE_PRIVATE).edit().putLong("nowtimes", 0).commit();
            }
        },null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }
    private void tologin(String account,String password){
        SharedPreferences preferences = getSharedPreferences("times", MODE_PRIVATE);
        preferences.edit();
        long lasttimes = preferences.getLong("nowtimes", 0);
        long date = new Date().getTime();
        if(date-lasttimes>1000*120){
            preferences.edit().putLong("nowtimes", date).commit();
            togetpay();
            search();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObserverService.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getPushMessage(intent);
    }

    private void getPushMessage(Intent intent) {
        if (intent == null || intent.getData() == null
                || !intent.getData().getScheme().equals("rong")) {
            return;
        }
        intent.getData().getQueryParameter("pushContent");
        intent.getData().getQueryParameter("pushId");
        intent.getData().getQueryParameter("extra");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //监听到返回按钮点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            quit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void quit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(PageMainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ObserverService.getInstance().notifyObserver(null, -199);
            MyApplication.unregisterHomeKeyReceiver(MyApplication.getInstance());
            MyApplication.getInstance().exit();
        }
    }


    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        if (connectionStatus.getValue() == 0 && !AbSharedUtil.getBoolean(PageMainActivity.this, "is_online", true)) {
            new SplashModel().login(MyApplication.getInstance(), AbSharedUtil.getString(MyApplication.getInstance(), "login_account"), AbSharedUtil.getString(MyApplication.getInstance(), "login_password"), AbAppUtil.getManChannel(), null);
        }
        if (connectionStatus.getValue() == -1
                || connectionStatus.getValue() == 2) {
            AbSharedUtil.putBoolean(PageMainActivity.this, "is_online", false);
        }
    }

    @Override
    protected void onStop() {
        if(!GoToTheMain.isVideoOpen()){
            zPageVideoFragment.toPauseVideo();
        }

        super.onStop();
    }

    private void getVideoTaskContent() {
        if(videoisopen&&!VideoTaskService.isRunning){
            StringRequest sr = new StringRequest("http://api.service.example/od-api/mobile/chat/newpush", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        pushvideBean = new Gson().fromJson(response, PiaoLiuBean.class);
                        GoToTheMain.logger(pushvideBean.getContentAll().toString());
                        if (!VideoTaskService.isRunning) {
                            if (AbSharedUtil.getInt(PageMainActivity.this,"has_vip") != 1&&!AbSharedUtil.getBoolean(PageMainActivity.this, "has_girl",false)){
                                Intent service = new Intent(PageMainActivity.this, VideoTaskService.class);
                                service.putExtra("push", pushvideBean);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(service);
                                }else{
                                    startService(service);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, null);
            MyApplication.getInstance().addToRequestQueue(sr);

        }
    }
    private void getIsVideoPush(){
        StringRequest sr = new StringRequest("http://api.service.example/od-api/mobile/getVideoIsOpen?channel=" + AbAppUtil.getManChannel(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VideoBean vb = new Gson().fromJson(response, VideoBean.class);
                if(vb.getIsOpen().equals("0")){
                    videoisopen = false;
                    GoToTheMain.isvideoopen = false;
                }else {
                    videoisopen = true;
                    GoToTheMain.isvideoopen = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setEventBusMessage(Object messageEvent) {
        if (messageEvent instanceof MessageConent) {
            MessageConent messageConent = (MessageConent) messageEvent;
            if (messageConent.msgtype.equals("88")) {
                if (!PushVideoTaskService.isRunning) {
                    Intent service = new Intent(this, PushVideoTaskService.class);
                    service.putExtra("push", messageConent);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(service);
                    }else{
                        startService(service);
                    }
                }
            } else if (messageConent.msgtype.equals("999")) {
                String pingjiacontent = messageConent.medirlist.content;
                String nickname = messageConent.nickname;
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                Notification.show(this, "收到新的评价", nickname + " 评价说 :" + pingjiacontent, Notification.DURATION_TIME.LONG)
                        .setOnNotificationClickListener(new OnNotificationClickListener() {
                            @Override
                            public void onClick() {
                            }
                        });
            }
        } else if (messageEvent instanceof String) {
            DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
            DialogSettings.cancelable = false;
            MessageDialog.show(this, "系统警告信息", messageEvent.toString());
        }
    }

    public class PushBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("key_msg");
            Log.e("msg", msg);
            mainPresenter.addClientId(msg);
        }
    }

}
