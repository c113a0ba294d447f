/*
 * Shows the signed-in user's profile page. onCreateView inflates the layout and registers this
 * fragment as the MePresenter listener. onActivityCreated looks up the views, sets up their taps
 * and creates the local image picker. Each onResume draws the cached avatar and asks the presenter
 * for fresh user-center data, which comes back through loadUserCenter into setValue; setValue
 * fills the views and also writes process-wide state in GoToTheMain and AbConstant, plus the
 * bean_num preference, which several tap handlers read again when clicked.
 * GoToTheMain.isVideoOpen() switches between two forms of the page: one hides the counters and
 * purchase shortcuts, the other turns them into VIP, chat-package and diamond entries.
 */
package com.dralevel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.util.GetLocalImage;
import com.util.ISetLocalLargeImgView;
import com.widget.NoDoubleClickListener;

public class ZZNewMeFragment extends AbFragment implements MeView,ISetLocalLargeImgView<Bitmap,String> {
    /*顶部信息*/
    ImageView iv_edit;
    /**
     * Shortcut entries for diamonds, the chat package and VIP; setValue hides all three when
     * isVideoOpen() is true. my_vip_tv gets its tap handler only in setValue, so a tap does
     * nothing until the first user-center reply has arrived.
     */
    TextView my_diamond_tv,my_chat_tv,my_vip_tv;
    TextView tv_who_look_me_tv,tv_my_follow_tv,follow_me;//左上右上
    /**
     * tv_who_look_me ends up showing the diamond balance. tv_my_follow first shows the follow
     * count from the local database, and non-video mode and the VIP tiers in setValue may
     * overwrite that text.
     */
    TextView tv_who_look_me,tv_my_follow;

    /**
     * rl_who_look_me and rl_who_follow_me start with visitor-page handlers from initNewView; in
     * non-video mode setValue replaces them with diamond and VIP purchase handlers.
     */
    View ll_my_follow_info, rl_who_look_me, rl_who_follow_me, ll_chat_coin,rl_my_follow;

    ImageView iv_avatar;
    TextView tv_plute, tv_nickname, tv_id;
    TextView tv_vip;

    /**
     * setValue sets its text twice, first by mode and then to 已开通 or 未开通 from getMsg(), so the
     * second value is what stays.
     */
    TextView tv_who_follow_me;

    /*更多信息*/
    TextView view_my_level, view_my_gift, view_my_album, view_my_dynamic, view_real_name_authentication, view_setting,view_fankui, view_vip_center;

    /**
     * Its replies come back to this fragment as loadUserCenter or error.
     */
    MePresenter mePresenter;
    /**
     * Context of the inflated view, used to build the Intents that the tap handlers pass to
     * startActivity.
     */
    Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, null);
        context = view.getContext();
        mePresenter = new MePresenter().addTaskListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because every lookup in initNewView goes through
        // getView(), which returns the view only after onCreateView has returned.
        initNewView();
        initNewData();
    }

    /**
     * Order matters here: mode-specific texts and listeners come first, then the VIP tier, then
     * the getMsg() branch, which replaces the rl_my_follow listener and the tv_who_follow_me text
     * in both of its cases, so later steps override earlier ones.
     */
    private void setValue(CenterBean bean) {
        //我关注的人数
        EasyDBService easyDBService = new EasyDBService(getActivity());
        // The follow count comes from the local friends table, looked up by the user's id as text,
        // not from the bean.
        String friendsnum = easyDBService.getfriendsnum("" + bean.getId());
        tv_my_follow.setText(friendsnum);

        // Video-open mode hides the counters and shortcuts and leaves the handlers from
        // initNewView in place.
        if(GoToTheMain.isVideoOpen()){
            tv_vip.setVisibility(View.INVISIBLE);
            tv_who_follow_me.setText("0");//谁关注我
            tv_my_follow.setVisibility(View.GONE);//我的关注 vip
            tv_who_look_me.setVisibility(View.GONE);//谁看过我
            tv_who_follow_me.setVisibility(View.GONE);//谁关注我
            my_diamond_tv.setVisibility(View.GONE);//充值
            my_chat_tv.setVisibility(View.GONE);//包月
            my_vip_tv.setVisibility(View.GONE);//vip
        } else {
            tv_who_follow_me.setText("未开通");//谁关注我
            follow_me.setText("VIP会员");//我的关注 vip
            // GoToTheMain.isMessage is read when the user taps, not now, so the choice follows the
            // value set further down in this method or by a later reply.
            rl_who_follow_me.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (GoToTheMain.isMessage) {
                        startActivity(new Intent(context, VipGoodsActivity.class));
                    } else {
                        startActivity(new Intent(context, BaoyueGoodsActivity.class));
                    }
                }
            });
            tv_who_look_me_tv.setText("钻石余额");//谁看过我
            rl_who_look_me.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    ZuanshiGoodsActivity.launch(getActivity(),false);
                }
            });
            tv_my_follow.setText("未开通");//我的关注 vip
            tv_my_follow_tv.setText("畅聊套餐");
            // Both getMsg() branches below install a new rl_my_follow handler, so this one never
            // outlasts the end of this method.
            rl_my_follow.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    startActivity(new Intent(context, BaoyueGoodsActivity.class));
                }
            });
        }

        //判断vip截止时间
        String vip_endtime = bean.vipendtime;
        //根据时间判断vip
        //1.与当前时间比较
        Long diffint = GoToTheMain.differentDaysByMillisecond(vip_endtime);//当前离vipendtime多久
        // Tiers by days left: 2 to 119 show silver, 120 to 399 gold, 400 and above crown. Values
        // of 1 or less match no branch, so tv_vip and tv_my_follow keep the text set earlier in
        // this method.
        if (diffint > 1 && diffint < 30) {
            tv_vip.setBackgroundResource(R.mipmap.icon_vip_day);
            tv_vip.setText("白银VIP会员");
            tv_vip.setVisibility(View.GONE);
            tv_my_follow.setText("白银VIP会员");
        } else if (diffint >= 30 && diffint < 120) {
            tv_vip.setBackgroundResource(R.mipmap.icon_vip_day);
            tv_vip.setText("白银VIP会员");
            tv_vip.setVisibility(View.GONE);
            tv_my_follow.setText("白银VIP会员");
        } else if (diffint >= 120 && diffint < 400) {
            tv_vip.setBackgroundResource(R.mipmap.icon_vip_day);
            tv_vip.setText("黄金VIP会员");
            tv_vip.setVisibility(View.GONE);
            tv_my_follow.setText("黄金VIP会员");
        } else if (diffint >= 400) {
            tv_vip.setBackgroundResource(R.mipmap.icon_vip_day);
            tv_vip.setText("至尊皇冠VIP");
            tv_vip.setVisibility(View.GONE);
            tv_my_follow.setText("至尊皇冠VIP");
        }
        // baoyuexiexin is first copied raw from getMsg() and then forced to exactly 1 or 0 below;
        // for example, a getMsg() of 2 ends as 0.
        AbConstant.baoyuexiexin = bean.getMsg();
        // Saved for use elsewhere in the app; the id is turned into text by string concatenation.
        AbConstant.userid = bean.getId() + "";

        tv_id.setText("ID:" + bean.getId());
        tv_plute.setText(bean.getBeannum());
        tv_nickname.setText(bean.getNickname());


        //判断是否包月
        if (bean.getVip() == 1) {
            // Only a getVip() of exactly 1 counts as true; any other value, such as 0 or 2, gives
            // false.
            GoToTheMain.isVip = true;
        } else {
            GoToTheMain.isVip = false;
        }
        //判断是否畅聊套餐
        if (bean.getMsg() == 1) {
            // Both getMsg() branches install handlers that behave the same for rl_my_follow and
            // my_vip_tv; only the two flags and the tv_who_follow_me text differ.
            GoToTheMain.isMessage = true;
            AbConstant.baoyuexiexin = 1;
            rl_my_follow.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Checked at tap time: in video-open mode this entry opens the friends list,
                    // otherwise the chat-package purchase page.
                    if (GoToTheMain.isVideoOpen()) {
                        startActivity(new Intent(context, FriendsActivity.class));
                    } else {
                        startActivity(new Intent(context, BaoyueGoodsActivity.class));
                    }
                }
            });
            tv_who_follow_me.setText("已开通");
            my_vip_tv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (GoToTheMain.isMessage) {
                        startActivity(new Intent(context, VipGoodsActivity.class));
                    } else {
                        startActivity(new Intent(context, BaoyueGoodsActivity.class));
                    }
                }
            });
        } else {
            AbConstant.baoyuexiexin = 0;
            GoToTheMain.isMessage = false;
            rl_my_follow.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (GoToTheMain.isVideoOpen()) {
                        startActivity(new Intent(context, FriendsActivity.class));
                    } else {
                        startActivity(new Intent(context, BaoyueGoodsActivity.class));
                    }
                }
            });
            tv_who_follow_me.setText("未开通");
            my_vip_tv.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (GoToTheMain.isMessage) {
                        startActivity(new Intent(context, VipGoodsActivity.class));
                    } else {
                        startActivity(new Intent(context, BaoyueGoodsActivity.class));
                    }
                }
            });
        }
        //判断钻石余额
        if (TextUtils.isEmpty(bean.getBeannum()) || bean.getBeannum().equals("0")) {
            // An empty or "0" balance skips parsing and counts as zero diamonds.
            tv_who_look_me.setText("" + bean.getBeannum());
            AbConstant.zuanshinum = 0;
        } else {
            tv_who_look_me.setText("" + bean.getBeannum());
            // Reached only when the balance is non-empty and not "0". Integer.valueOf parses it,
            // so "15" gives 15, while text that is not a base-10 int throws NumberFormatException.
            AbConstant.zuanshinum = Integer.valueOf(bean.getBeannum());
        }
        // Stores the unparsed balance text under the bean_num preference key.
        AbSharedUtil.putString(getActivity(),"bean_num",bean.getBeannum());


    }

    /**
     * Handlers set here are defaults for the period before the first user-center reply; setValue
     * later replaces several of them.
     */
    private void initNewView() {
        iv_edit = getView().findViewById(R.id.iv_edit);
        my_diamond_tv = getView().findViewById(R.id.my_diamond_tv);
        my_diamond_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(context, ZuanshiGoodsActivity.class));
            }
        });
        my_chat_tv = getView().findViewById(R.id.my_chat_tv);
        my_chat_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(context, BaoyueGoodsActivity.class));
            }
        });
        my_vip_tv = getView().findViewById(R.id.my_vip_tv);


        iv_edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ZNewMeInfoActivity.launch(getActivity());
            }
        });
        // The field and id names differ here. tv_who_look_me is bound to tv_who_follow_my,
        // rl_my_follow to ll_mutual_follow, and follow_me to tv_my_follow_tv, so follow the ids
        // when changing the layout.
        tv_who_look_me = getView().findViewById(R.id.tv_who_follow_my);
        tv_my_follow_tv = getView().findViewById(R.id.tv_mutual_follow_tv);

        ll_chat_coin = getView().findViewById(R.id.ll_chat_coin);
        tv_who_look_me_tv = getView().findViewById(R.id.view_who_follow_my_tv);
        rl_my_follow = getView().findViewById(R.id.ll_mutual_follow);

        follow_me = getView().findViewById(R.id.tv_my_follow_tv);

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
        // Chooses at tap time: VipGoodsActivity when GoToTheMain.isMessage is true, otherwise
        // BaoyueGoodsActivity.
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
        rl_who_look_me = getView().findViewById(R.id.ll_who_follow_my);
        rl_who_look_me.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MeVistorsActivity.launch(getActivity());
            }
        });
        tv_who_follow_me = getView().findViewById(R.id.tv_mutual_follow);
        rl_who_follow_me = getView().findViewById(R.id.ll_my_follow);
        rl_who_follow_me.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the same visitors screen with the same title as the gift entry below,
                // until setValue replaces this handler in non-video mode.
                MeVistorsActivity.launch(getActivity(), "我的礼物");
            }
        });
        tv_my_follow = getView().findViewById(R.id.tv_my_follow);


        view_my_level = getView().findViewById(R.id.my_level_tv);//骑士等级
        view_my_level.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ZDengjiActivity.launch(getActivity());
            }
        });
        view_my_gift = getView().findViewById(R.id.my_gift_tv);
        view_my_gift.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MeVistorsActivity.launch(getActivity(), "我的礼物");
            }
        });
        view_my_album = getView().findViewById(R.id.my_album_tv);//我的相册
        view_my_dynamic = getView().findViewById(R.id.my_auto_hi);//自我介绍
        view_my_dynamic.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                EditGreetActivity.launch(getActivity());
            }
        });
        view_real_name_authentication = getView().findViewById(R.id.my_phone_tv);
        // The label is set once, when the view is built, but the handler below checks
        // isVideoOpen() again at each tap. In video-open mode it opens the privacy page in
        // H5Activity; otherwise it opens phone verification with 0.
        if(GoToTheMain.isVideoOpen()){
            view_real_name_authentication.setText("用户协议及隐私声明");
        }
        view_real_name_authentication.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(GoToTheMain.isVideoOpen()){
                    H5Activity.launch(getActivity(),"隐私声明","http://www.app.example/si.html");
                }else{
                    VetifyByPhoneActivity.launch(getActivity(), 0);
                }

            }
        });
        view_setting = getView().findViewById(R.id.my_setting_tv);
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
        // The avatar and the album entry open the same gallery screen.
        iv_avatar.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GalleryActivity.launch(getActivity());
            }
        });

    }


    private void initNewData() {
        // Passes this fragment as the callback, so a chosen image reaches setLocalImgV after
        // onActivityResult forwards the result to the picker.
        localImage = new GetLocalImage(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the avatar path saved for the login_account preference before the network reply
        // arrives. Nothing is drawn when no row or an empty path is stored, and the database is
        // closed right after the read.
        AvatarDB avatarDB = new AvatarDB(getActivity());
        AvatarInfo avatarInfo = avatarDB.getAvatar(""+AbSharedUtil.getString(getActivity(),"login_account"));
        avatarDB.close();
        if(avatarInfo != null && !TextUtils.isEmpty(avatarInfo.img) ){
            GlideProxy.getInstance().loadLocalCircleImage(getActivity(), avatarInfo.img,
                    R.mipmap.icon_default_avatar, R.mipmap.icon_default_avatar, iv_avatar);
        }
        // Runs on every resume, so the page is refreshed each time the user comes back to it.
        getUserCenter();
    }

    /**
     * Asks the presenter for user-center data; the answer arrives in loadUserCenter. If no
     * presenter exists, this call only creates and registers one and sends no request.
     */
    public void getUserCenter() {
        if (mePresenter == null) {
            mePresenter = new MePresenter().addTaskListener(this);
        } else {
            mePresenter.getUserCenter();
        }
    }

    private GetLocalImage localImage;
    ImageView ivHead;
    @Override
    public void setLocalImgV(Bitmap bitmap, String imgPath) {
        AvatarDB avatarDB = new AvatarDB(getActivity());
        avatarDB.insertAvatar(AbSharedUtil.getString(getActivity(),"login_account"), imgPath);
        avatarDB.close();

        // Records the success note and notifies observers before the new avatar is loaded into the
        // view.
        updateTip();
        if (!TextUtils.isEmpty(imgPath)) {
            GlideProxy.getInstance().loadLocalCircleImage(getActivity(), imgPath, R.drawable.chat_head_img_default, R.drawable.chat_head_img_default, iv_avatar);
        }
    }

    /**
     * Builds the notes database from MyApplication.getInstance() rather than the activity, saves
     * the fixed success text with the current time and true, then notifies ObserverService with
     * null and 1.
     */
    public void updateTip() {
        NoteDB noteDB = new NoteDB(MyApplication.getInstance());
        noteDB.saveNote("恭喜您，个人头像修改成功，祝您交友成功！",System.currentTimeMillis(),true);
        noteDB.close();
        ObserverService.getInstance().notifyObserver(null, 1);
    }

    /**
     * Errors are ignored, so the page keeps whatever values it last showed.
     */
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
        // localImage is created in onActivityCreated, so a result that arrives before then is only
        // passed to the superclass.
        if(localImage != null){
            localImage.onActivityResult(requestCode,resultCode,data);
        }
    }
}
