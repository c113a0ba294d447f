/*
 * Binds each EasyFans record to a row that shows the name, age and height (with a 保密 placeholder),
 * the signature, a VIP badge chosen from the last character of the user id, and the avatar. The
 * row's chat and video buttons are gated by the static flags GoToTheMain.isMessage and
 * GoToTheMain.isVip. When a flag is false, MyVipDialogShow builds a MyDialog whose buttons are
 * routed through the shared listener. The list is held by reference, so changes made to it by the
 * owner appear after notifyDataSetChanged.
 */
package com.dralevel.online;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.easydb4fans.EasyFans;
import com.glide.GlideProxy;
import com.dralevel.ChatActivity;
import com.dralevel.R;
import com.dralevel.VideoManCallAcitivity;
import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.buygoods.ZuanshiGoodsActivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.newutils.MyDialog;
import com.widget.NoDoubleClickListener;

import java.util.ArrayList;

public class FriendsAdapter extends BaseAdapter {

    Activity context;
    /**
     * The same list object the caller passed in; getCount and getView read it directly.
     */
    ArrayList<EasyFans> easyFans;
    LayoutInflater mInflater;

    public FriendsAdapter(Activity context,
                          ArrayList<EasyFans> easyFans) {
        this.context = context;
        this.easyFans = easyFans;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return easyFans.size();
    }

    @Override
    public Object getItem(int i) {
        return easyFans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh holder is built and every id is looked up again on each call, including for
        // recycled views; the tag set below is not read back in this adapter.
        final ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = mInflater.inflate(R.layout.znewfriends_item, viewGroup, false);
        }
        viewHolder.nameTv = view.findViewById(R.id.tv_name);
        viewHolder.ageTv = view.findViewById(R.id.tv_age);
        viewHolder.headIv = view.findViewById(R.id.iv_head);
        viewHolder.greetBtn = view.findViewById(R.id.btn_greet);
        viewHolder.likeBtn = view.findViewById(R.id.btn_like);
        viewHolder.playIv = view.findViewById(R.id.iv_play);
        viewHolder.contentTv = view.findViewById(R.id.tv_content);
        viewHolder.renzheng = view.findViewById(R.id.renzheng);
        viewHolder.issvip = view.findViewById(R.id.issvip);
        viewHolder.tv_height = view.findViewById(R.id.tv_height);
        viewHolder.gotochat = view.findViewById(R.id.gotochat);
        viewHolder.shipinyaoqing = view.findViewById(R.id.shipinyaoqing);
        view.setTag(viewHolder);
        // The record at position i supplies all row content and the click targets.
        updateViewHolder(viewHolder, easyFans.get(i));
        return view;
    }

    /**
     * 初始化数据
     *
     * @param viewHolder
     * @param easyFans
     */
    private void updateViewHolder(ViewHolder viewHolder, final EasyFans easyFans) {
        viewHolder.nameTv.setText(easyFans.getNickname());
        String age = easyFans.getAge();
        // A null or empty age becomes 保密; any other value gets the 岁 suffix, for example "25"
        // becomes "25岁", while a stored "保密" is left unchanged.
        if (TextUtils.isEmpty(age)) {
            age = "保密";
        }
        age = age.equals("保密") ? age : age + "岁";
        viewHolder.ageTv.setText(age);
        String height = easyFans.getHeight();
        if (TextUtils.isEmpty(easyFans.getHeight())) {
            height = "保密";
        }
        // Same rule as age with a CM suffix, for example "170" becomes "170CM".
        height = height.equals("保密") ? height : easyFans.getHeight() + "CM";
        viewHolder.tv_height.setText(height);
        viewHolder.contentTv.setText(easyFans.getSign());

        // VIP badge is shown depending on the last digit of the user id
        String ifuserid = easyFans.getUserid().substring(easyFans.getUserid().length() - 1, easyFans.getUserid().length());
        // Ids ending in 1, 2, 3, 4, 6 or 9 show the badge, while 0, 5, 7, 8 or any non-digit hide
        // it. An empty user id makes the substring above throw StringIndexOutOfBoundsException.
        if (ifuserid.equals("1") || ifuserid.equals("4") || ifuserid.equals("2") || ifuserid.equals("6") || ifuserid.equals("9") || ifuserid.equals("3") || ifuserid.equals("2")) {
            viewHolder.issvip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.issvip.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind, so a recycled row always acts on its current
        // record.
        viewHolder.gotochat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Chat depends on isMessage, not isVip, yet a blocked user sees the same VIP
                // prompt.
                if (!GoToTheMain.isMessage) {
                    MyVipDialogShow("您还没有开通VIP暂时无法发起视频请求,立即开通,今晚就约.");
                } else {
                    ChatActivity.launch(context, easyFans.getUserid(), easyFans.getNickname(), easyFans.getAvatar());
                }
            }
        });
        viewHolder.shipinyaoqing.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The video invitation is gated by the separate isVip flag.
                if (!GoToTheMain.isVip) {
                    MyVipDialogShow("您还没有开通VIP暂时无法发起视频请求,立即开通,今晚就约.");
                } else {
                    // The second argument is passed as an empty string; the user id is passed
                    // last.
                    VideoManCallAcitivity.launch(context, easyFans.getNickname(), "", easyFans.getAvatar(), easyFans.getUserid());
                }
            }
        });
        viewHolder.headIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the profile page with the user id, an empty second argument and all three
                // flags false.
                GoToTheMain.chatLaunchTaPage(context, easyFans.getUserid(), "",
                        false, false, false);
            }
        });
        //用Glide加载图片
        GlideProxy.getInstance().loadNetImage(context, urlZoomReplace(easyFans.getAvatar()),
                R.mipmap.icon_home_default, R.mipmap.icon_home_default,
                viewHolder.headIv);
    }

    /**
     * Returns the URL unchanged, so avatars load from the stored address as is.
     */
    public static String urlZoomReplace(String url) {
        return url;
    }

    /**
     * 跳转到VIP的DiLog
     */
    MyDialog dialog;

    /**
     * Each call builds a new dialog and stores it in the dialog field, so the close button in the
     * listener dismisses the most recently shown dialog.
     */
    private void MyVipDialogShow(String content) {
        dialog = new MyDialog.Builder(context).cancelTouchout(false).view(R.layout.mydialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_vip, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();
        dialog.show();
    }

    /**
     * One handler shared by every dialog button, dispatched on view id. Only go_vip and go_cloes
     * are attached in this class.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.go_vip:
                    // isMessage picks the purchase screen: VipGoodsActivity when it is true,
                    // BaoyueGoodsActivity otherwise. The dialog stays open after the screen is
                    // launched.
                    if (GoToTheMain.isMessage) {
                        context.startActivity(new Intent(context, VipGoodsActivity.class));
                    } else {
                        context.startActivity(new Intent(context, BaoyueGoodsActivity.class));
                    }
                    break;
                case R.id.go_cloes:
                    // The dialog field was set by MyVipDialogShow before its buttons could be
                    // clicked.
                    dialog.dismiss();
                    break;
                case R.id.zuanshi_chongzhi:
                    context.startActivity(new Intent(context, ZuanshiGoodsActivity.class));
                    break;
                case R.id.go_baoyue:
                    context.startActivity(new Intent(context, BaoyueGoodsActivity.class));
                    break;
                case R.id.go_zuanshi:
                    context.startActivity(new Intent(context, ZuanshiGoodsActivity.class));
                    break;
            }
        }

    };

    /**
     * View references for one row, filled in by getView.
     */
    static class ViewHolder {
        TextView nameTv;
        TextView ageTv;
        ImageView headIv;
        TextView greetBtn;
        TextView likeBtn;
        ImageView playIv;
        TextView contentTv;
        TextView gotochat;
        TextView shipinyaoqing;
        TextView renzheng;
        ImageView issvip;
        TextView tv_height;
    }
}
