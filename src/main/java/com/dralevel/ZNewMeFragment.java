/*
 * Shows the signed-in user's "me" page: account details, VIP tier, diamond balance and links to
 * the purchase, settings and profile screens. onCreateView inflates the layout and creates a
 * MePresenter that reports back to this fragment. onActivityCreated then binds every view and
 * listener, so those fields exist before onResume draws the stored avatar and asks for fresh user
 * data. loadUserCenter passes the reply to setValue, which fills the views and also writes static
 * flags in GoToTheMain and AbConstant and the "bean_num" preference that other screens read. A new
 * avatar arrives through setLocalImgV once GetLocalImage has handled the picker result forwarded
 * by onActivityResult.
 */
package com.dralevel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.AvatarDB;
import com.db.AvatarInfo;
import com.db.NoteDB;
import com.db.easydb4fans.EasyDBService;
import com.glide.GlideProxy;
import com.msg.ObserverService;
import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.buygoods.ZuanshiGoodsActivity;
import com.dralevel.main.CenterBean;
import com.dralevel.me.MePresenter;
import com.dralevel.me.MeView;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.online.FriendsActivity;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.util.DbService;
import com.util.GetLocalImage;
import com.util.ISetLocalLargeImgView;
import com.widget.NoDoubleClickListener;

//我的页面
public class ZNewMeFragment extends AbFragment implements MeView, ISetLocalLargeImgView<Bitmap, String> {

    /**
     * Taken from the inflated view in onCreateView and used to build every Intent and the
     * account-removal dialog.
     */
    Context context;

    ImageView iv_avatar;
    TextView tv_nickname;

    TextView tv_id;
    TextView tv_vip;
    TextView tv_plute;

    TextView view_my_album;

    View ll_my_follow_info;
    View ll_diamonds_balance;
    TextView tv_diamonds_balance;
    TextView tv_recharge_diamonds;

    View ll_chat_coin;
    TextView tv_chat_coin;
    TextView tv_recharge_chatcoin;

    View rl_who_follow_me;
    TextView tv_who_follow_me;

    TextView follow_me;

    View rl_who_look_me;
    TextView tv_who_look_me;

    TextView yhxy;


    View rl_my_follow;
    TextView tv_my_follow;

    TextView view_vip_center;
    TextView view_my_level;
    TextView view_my_gift;
    TextView view_my_dynamic;
    TextView view_real_name_authentication;
    TextView view_setting;
    TextView view_fankui;
    ImageView ivHead;

    TextView deleteaccount;
    View deleteaccountview;

    /**
     * Reports through MeView: loadUserCenter on success and error on failure.
     */
    MePresenter mePresenter;
    /**
     * Stays null until onActivityCreated runs, which is why onActivityResult checks it before
     * forwarding.
     */
    private GetLocalImage localImage;

    TextView tv_my_follow_tv;
    TextView tv_who_look_me_tv;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null root, the layout's root element is not given layout params from the
        // container.
        View view = inflater.inflate(R.layout.znew_me_activity, null);
        context = view.getContext();

        // Registers this fragment as the presenter's listener, so replies come back through
        // loadUserCenter and error.
        mePresenter = new MePresenter().addTaskListener(ZNewMeFragment.this);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are bound here rather than in onCreateView because initNewView reads them
        // through getView(), which returns the view only after onCreateView has returned it.
        initNewView();

        initNewData();

    }


    /**
     * Fills the page from one CenterBean. In video mode it hides the pay and follow parts;
     * otherwise it retitles the follow and visitor tiles and replaces their click listeners from
     * initNewView. It then sets the VIP label, the ID, nickname and diamond counts, and the shared
     * membership flags.
     */
    private void setValue(CenterBean bean) {

        // INVISIBLE keeps the pay block's space in the layout, while the GONE calls below drop
        // those views from it.
        if (GoToTheMain.isVideoOpen()) {

            getView().findViewById(R.id.payll).setVisibility(View.INVISIBLE);
            tv_vip.setVisibility(View.INVISIBLE);
            tv_who_follow_me.setText("0");

            tv_my_follow.setVisibility(View.GONE);
            tv_who_follow_me.setVisibility(View.GONE);

        } else {
            tv_who_follow_me.setText("未开通");
            follow_me.setText("VIP会员");

            rl_who_follow_me.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // isMessage is read when the user taps, so it reflects whatever the latest
                    // setValue call stored further down.
                    if (GoToTheMain.isMessage) {
                        startActivity(new Intent(context, VipGoodsActivity.class));
                    } else {
                        startActivity(new Intent(context, BaoyueGoodsActivity.class));
                    }
                }
            });

            if (GoToTheMain.isVideoOpen()) {
                tv_who_look_me.setVisibility(View.GONE);
            }

            // In this mode the visitor tile shows the diamond balance, which is why the balance
            // text is also written to tv_who_look_me further down.
            tv_who_look_me_tv.setText("钻石余额");
            rl_who_look_me.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ZuanshiGoodsActivity.launch(getActivity(), false);
                }
            });

            tv_my_follow.setText("未开通");
            tv_my_follow_tv.setText("畅聊套餐");

            rl_my_follow.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // Checked at tap time, so the target follows the mode at that moment, not the
                    // mode when the listener was set.
                    if (GoToTheMain.isVideoOpen()) {

                        Intent intent = new Intent(context, FriendsActivity.class);

                        startActivity(intent);
                    } else {
                        startActivity(new Intent(context, BaoyueGoodsActivity.class));
                    }

                }
            });

        }

        String vip_endtime = bean.vipendtime;

        Long diffint = GoToTheMain.differentDaysByMillisecond(vip_endtime);

        // diffint counts days. 2–119 show silver, 120–399 gold, and 400 up the crown. Values of 1
        // or less match no branch and keep the label from above.
        if (diffint > 1 && diffint < 30) {

            tv_vip.setBackgroundResource(R.mipmap.icon_vip_day);
            tv_vip.setText("白银VIP会员");

            tv_who_follow_me.setText("白银VIP会员");

        } else if (diffint >= 30 && diffint < 120) {
            tv_vip.setBackgroundResource(R.mipmap.icon_vip_day);
            tv_vip.setText("白银VIP会员");
            tv_who_follow_me.setText("白银VIP会员");
        } else if (diffint >= 120 && diffint < 400) {

            tv_vip.setBackgroundResource(R.mipmap.icon_vip_day);
            tv_vip.setText("黄金VIP会员");

            tv_who_follow_me.setText("黄金VIP会员");

        } else if (diffint >= 400) {

            tv_vip.setBackgroundResource(R.mipmap.icon_vip_day);
            tv_vip.setText("至尊皇冠VIP");

            tv_who_follow_me.setText("至尊皇冠VIP");

        }

        // The friend count is looked up by the user ID as a string, e.g. ID 1024 becomes "1024".
        EasyDBService easyDBService = new EasyDBService(getActivity());

        String friendsnum = easyDBService.getfriendsnum("" + bean.getId());
        tv_my_follow.setText(friendsnum);

        // Temporary value; the membership branch below always overwrites it with exactly 1 or 0.
        AbConstant.baoyuexiexin = bean.getMsg();
        // Stored as text so other code can read it without the bean.
        AbConstant.userid = "" + bean.getId();


        tv_id.setText("ID:" + bean.getId());
        tv_plute.setText(bean.getBeannum());
        tv_diamonds_balance.setText(bean.getBeannum());

        tv_nickname.setText(bean.getNickname());


        // 是否VIP
        if (bean.getVip() == 1) {
            // A static flag, so other screens see the VIP state of the latest reply until the next
            // call replaces it.
            GoToTheMain.isVip = true;
        } else {
            GoToTheMain.isVip = false;
        }
        //是否包约
        if (bean.getMsg() == 1) {
            GoToTheMain.isMessage = true;
            AbConstant.baoyuexiexin = 1;
            // This runs after the friend count was written, so tv_my_follow shows the package
            // status rather than that count.
            tv_chat_coin.setText("已开通");

            tv_my_follow.setText("已开通");

        } else {
            AbConstant.baoyuexiexin = 0;
            GoToTheMain.isMessage = false;

            tv_chat_coin.setText("未开通");

            tv_my_follow.setText("未开通");

        }

        // An empty string or "0" gives a stored balance of 0 without parsing; any other value is
        // parsed to an int below.
        if (TextUtils.isEmpty(bean.getBeannum()) || bean.getBeannum().equals("0")) {

            tv_who_look_me.setText("" + bean.getBeannum());
            tv_diamonds_balance.setText("" + bean.getBeannum());

            AbConstant.zuanshinum = 0;
        } else {
            tv_diamonds_balance.setText("" + bean.getBeannum());
            tv_who_look_me.setText("" + bean.getBeannum());

            // Integer.valueOf takes a plain decimal string, e.g. "35" becomes 35; other text
            // throws NumberFormatException before the preference write.
            AbConstant.zuanshinum = Integer.valueOf(bean.getBeannum());
        }

        // Stores the balance exactly as received, not the parsed int.
        AbSharedUtil.putString(getActivity(), "bean_num", bean.getBeannum());
    }


    /**
     * Binds each view field and sets the default click targets. setValue reassigns some of these
     * listeners once data arrives, so the tiles may open a different screen before and after the
     * first reply.
     */
    private void initNewView() {

        deleteaccount = getView().findViewById(R.id.deleteaccount);
        yhxy = getView().findViewById(R.id.yhxy);
        deleteaccountview = getView().findViewById(R.id.deleteaccountview);

        view_my_album = getView().findViewById(R.id.view_my_album);
        tv_who_look_me = getView().findViewById(R.id.tv_who_look_me);
        tv_my_follow_tv = getView().findViewById(R.id.tv_my_follow_tv);
        ll_chat_coin = getView().findViewById(R.id.ll_chat_coin);
        tv_who_look_me_tv = getView().findViewById(R.id.tv_who_look_me_tv);
        ll_diamonds_balance = getView().findViewById(R.id.ll_diamonds_balance);
        rl_my_follow = getView().findViewById(R.id.rl_my_follow);
        follow_me = getView().findViewById(R.id.follow_me);

        iv_avatar = getView().findViewById(R.id.iv_avatar);
        tv_nickname = getView().findViewById(R.id.tv_nickname);
        tv_nickname.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ZNewMeInfoActivity.launch(getActivity());
            }
        });
        tv_id = getView().findViewById(R.id.tv_id);
        tv_vip = getView().findViewById(R.id.tv_vip);
        tv_vip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (GoToTheMain.isMessage) {
                    startActivity(new Intent(context, VipGoodsActivity.class));
                } else {
                    startActivity(new Intent(context, BaoyueGoodsActivity.class));
                }
            }
        });
        tv_plute = getView().findViewById(R.id.tv_plute);

        ll_my_follow_info = getView().findViewById(R.id.ll_my_follow_info);

        // Video mode shows the agreement link and the account-removal row and hides the album and
        // follow info; outside it those views keep their layout defaults.
        if (GoToTheMain.isVideoOpen()) {

            yhxy.setVisibility(View.VISIBLE);

            yhxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    H5Activity.launch(getActivity(), "用户协议,用户须知", "http://www.cloudlive.example/si.html");
                }
            });

            view_my_album.setVisibility(View.GONE);
            ll_my_follow_info.setVisibility(View.GONE);

            deleteaccountview.setVisibility(View.VISIBLE);

            deleteaccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("注意！此为账号注销功能！请谨慎操作！");
                    // Not cancelable, so back or an outside tap cannot close it; only one of the
                    // two buttons can.
                    builder.setCancelable(false);
                    builder.setMessage("当前为账号注销操作，为不可逆操作，一旦注销将无法恢复，请谨慎操作。账号注销后因无用户信息将关闭软件，如仍有需要可重新注册。");
                    builder.setPositiveButton("注销账号并退出。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Clears every shared preference, including the login account that
                            // onResume uses to find the avatar.
                            AbSharedUtil.clearAll(context);


                            DbService dbService = new DbService(context);

                            dbService.delete();

                            // Ends the hosting activity after the local data is gone; this
                            // fragment goes with it.
                            getActivity().finish();

                        }
                    });
                    // A null listener still closes the dialog; nothing is changed.
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            });
        }

        rl_who_look_me = getView().findViewById(R.id.rl_who_look_me);
        // Outside video mode, setValue replaces this listener with the diamond store once the
        // first reply arrives.
        rl_who_look_me.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MeVistorsActivity.launch(getActivity());
            }
        });
        tv_who_follow_me = getView().findViewById(R.id.tv_who_follow_me);

        rl_who_follow_me = getView().findViewById(R.id.rl_who_follow_me);
        // Outside video mode, setValue replaces this with the VIP or package store, depending on
        // isMessage.
        rl_who_follow_me.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                MeVistorsActivity.launch(getActivity(), "我的礼物");

            }
        });
        tv_my_follow = getView().findViewById(R.id.tv_my_follow);
        tv_diamonds_balance = getView().findViewById(R.id.tv_diamonds_balance);
        tv_recharge_diamonds = getView().findViewById(R.id.tv_recharge_diamonds);
        ll_diamonds_balance.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ZuanshiGoodsActivity.launch(getActivity(), false);
            }
        });


        tv_chat_coin = getView().findViewById(R.id.tv_chat_coin);
        tv_recharge_chatcoin = getView().findViewById(R.id.tv_recharge_chatcoin);
        ll_chat_coin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                BaoyueGoodsActivity.launch(getActivity(), false);
            }
        });


        view_vip_center = getView().findViewById(R.id.view_vip_center);
        view_vip_center.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                ZNewMeInfoActivity.launch(getActivity());
            }
        });
        view_my_level = getView().findViewById(R.id.view_my_level);
        view_my_level.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                ZDengjiActivity.launch(getActivity());
            }
        });


        view_my_gift = getView().findViewById(R.id.view_my_gift);
        view_my_gift.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MeVistorsActivity.launch(getActivity(), "我的礼物");
            }
        });
        view_my_dynamic = getView().findViewById(R.id.view_my_dynamic);
        view_my_dynamic.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                EditGreetActivity.launch(getActivity());
            }
        });
        view_real_name_authentication = getView().findViewById(R.id.view_real_name_authentication);

        // The same row serves two purposes: privacy notice in video mode, phone verification
        // otherwise.
        if (GoToTheMain.isVideoOpen()) {
            view_real_name_authentication.setText("隐私声明");
        }

        view_real_name_authentication.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {


                if (GoToTheMain.isVideoOpen()) {
                    H5Activity.launch(getActivity(), "隐私声明", "http://www.cloudlive.example/si.html");
                } else {
                    VetifyByPhoneActivity.launch(getActivity(), 0);
                }

            }
        });
        view_setting = getView().findViewById(R.id.view_setting);
        view_setting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SettingActivity.launch(getActivity());
            }
        });
        view_fankui = getView().findViewById(R.id.view_fankui);
        view_fankui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                JubaoActivity.launch(getActivity());
            }
        });


        view_my_album.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GalleryActivity.launch(getActivity());
            }
        });

        iv_avatar.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // In video mode a tap on the avatar does nothing.
                if (!GoToTheMain.isVideoOpen()) {
                    GalleryActivity.launch(getActivity());
                }


            }
        });
    }

    private void initNewData() {

        // The helper receives this fragment as its ISetLocalLargeImgView, so a picked image comes
        // back through setLocalImgV.
        localImage = new GetLocalImage(getActivity(), this);
    }


    @Override
    public void onResume() {
        super.onResume();

        AvatarDB avatarDB = new AvatarDB(getActivity());
        // The avatar is stored per login account; a missing preference gives the key "null", since
        // a null string is appended to "".
        AvatarInfo avatarInfo = avatarDB.getAvatar("" + AbSharedUtil.getString(getActivity(), "login_account"));
        // Closed right after the single read, so no database handle is kept across the fragment's
        // lifetime.
        avatarDB.close();

        // 从本地查找出头像的地址 显示
        if (avatarInfo != null && !TextUtils.isEmpty(avatarInfo.img)) {


            // Runs on every resume so that a change made on another screen shows on return.
            GlideProxy.getInstance().loadLocalCircleImage(getActivity(), avatarInfo.img, R.mipmap.icon_default_avatar, R.mipmap.icon_default_avatar, iv_avatar);

        }


        /**
         * 获取用户数据
         */

        getUserCenter();


    }

    /**
     * 获取用户中心数据
     */
    public void getUserCenter() {
        if (mePresenter == null) {
            mePresenter = new MePresenter().addTaskListener(this);
        } else {
            // With a presenter in place, this starts the fetch whose result arrives in
            // loadUserCenter or error.
            mePresenter.getUserCenter();
        }
    }


    /**
     * Callback from GetLocalImage: saves the new image path for the current account, posts the
     * success note, then shows the image.
     */
    @Override
    public void setLocalImgV(Bitmap bitmap, String imgPath) {
        AvatarDB avatarDB = new AvatarDB(getActivity());
        // Saved before display, so the next onResume finds the same path.
        avatarDB.insertAvatar(AbSharedUtil.getString(getActivity(), "login_account"), imgPath);
        avatarDB.close();

        // 提示用户修改头像成功
        updateTip();

        // 显示本地头像的绝对路径
        if (!TextUtils.isEmpty(imgPath)) {
            // Only a non-empty path is loaded, and it uses a different placeholder from onResume.
            GlideProxy.getInstance().loadLocalCircleImage(getActivity(), imgPath, R.drawable.chat_head_img_default, R.drawable.chat_head_img_default, iv_avatar);
        }
    }


    //提示用户头像修改成功
    public void updateTip() {
        // Uses the application context, so the note is saved even if this fragment's activity is
        // finishing.
        NoteDB noteDB = new NoteDB(MyApplication.getInstance());
        noteDB.saveNote("恭喜您，个人头像修改成功，祝您交友成功！", System.currentTimeMillis(), true);
        noteDB.close();


        // Tells every registered observer after the note is saved, so they can read it.
        ObserverService.getInstance().notifyObserver(null, 1);
    }

    @Override
    public void error(int errStatus, String error) {

    }

    @Override
    public void loadUserCenter(CenterBean bean) {
        // A reply that comes after the view is gone has no page to show.
        if (getView() == null) {
            return;
        }
        setValue(bean);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Image results are forwarded only once initNewData has created the helper.
        if (null != localImage)
            localImage.onActivityResult(requestCode, resultCode, data);

    }
}
