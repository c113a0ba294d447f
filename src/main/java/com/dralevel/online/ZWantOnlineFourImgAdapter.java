/*
 * Feeds a list widget from a list of groups of people and draws each group as one row holding
 * eight people. getView inflates the row layout only when no recycled view is offered, caches its
 * child views in a ViewHolder, then passes group entries 0 through 7 to showOne through showEight.
 * Each show method fills one slot with nickname, sign text and avatar, and rebinds two click
 * handlers. The call button goes through toVideoCall, which reads the static GoToTheMain.isVip
 * flag and either opens the video call screen or builds the VIP dialog. The avatar opens the
 * person's page through GoToTheMain.chatLaunchTaPage, and the dialog is kept in a field so the
 * shared click listener can dismiss it.
 */
package com.dralevel.online;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralevel.R;
import com.dralevel.VideoManCallAcitivity;
import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.newutils.MyDialog;
import com.widget.NoDoubleClickListener;

import java.util.List;

public class ZWantOnlineFourImgAdapter extends BaseAdapter {
    /**
     * The activity is Glide's lifecycle owner, the LayoutInflater source, the dialog builder's
     * context and the launch context for every screen started from this adapter.
     */
    private Activity context;
    private OnlinePresenter onlinePresenter;
    /**
     * Created once in the constructor so getView does not look up an inflater for each row.
     */
    private LayoutInflater mInflater;

    /**
     * Nothing is drawn here; rows are built lazily as the list calls getView.
     */
    public ZWantOnlineFourImgAdapter(Activity context,
                                     List<List<OnlineBean.PersonModel>> personBeans,
                                     OnlinePresenter onlinePresenter) {
        this.context = context;
        // The list is stored by reference, so later changes to the caller's list reach this
        // adapter directly.
        this.personBeans = personBeans;
        this.onlinePresenter = onlinePresenter;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Each inner list is one row. getView reads indices 0 to 7, so every group needs at least
     * eight entries or get throws IndexOutOfBoundsException.
     */
    List<List<OnlineBean.PersonModel>> personBeans;

    @Override
    public int getCount() {
        // Counts rows (groups), not people: 3 groups of 8 give 3 rows showing 24 people.
        return personBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole group for the row, not a single person.
        return personBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so a row's id shifts when groups are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Read before the recycle check so the same group feeds both fresh and reused rows.
        List<OnlineBean.PersonModel> group = personBeans.get(position);
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // 32 child views (8 names, 8 avatars, 8 monologues, 8 call buttons) are looked up once.
        // Otherwise the cached holder is taken from the tag.
        if (convertView == null) {

            mHolder = new ViewHolder();
            // Inflated without a parent; the list attaches the returned view itself.
            convertView = mInflater.inflate(R.layout.zwant_four_img_item, null);

            // The layout ids run tv_nickname, tv_nickname1 … tv_nickname7, so a holder field's
            // number is one higher than its id suffix, and slot 1 uses the id with no suffix. The
            // avatar, monologue and call ids below follow the same scheme.
            mHolder.nameTv1 = convertView.findViewById(R.id.tv_nickname);
            mHolder.nameTv2 = convertView.findViewById(R.id.tv_nickname1);
            mHolder.nameTv3 = convertView.findViewById(R.id.tv_nickname2);
            mHolder.nameTv4 = convertView.findViewById(R.id.tv_nickname3);
            mHolder.nameTv5 = convertView.findViewById(R.id.tv_nickname4);
            mHolder.nameTv6 = convertView.findViewById(R.id.tv_nickname5);
            mHolder.nameTv7 = convertView.findViewById(R.id.tv_nickname6);
            mHolder.nameTv8 = convertView.findViewById(R.id.tv_nickname7);
            mHolder.headIv1 = convertView.findViewById(R.id.iv_avatar);
            mHolder.headIv2 = convertView.findViewById(R.id.iv_avatar1);
            mHolder.headIv3 = convertView.findViewById(R.id.iv_avatar2);
            mHolder.headIv4 = convertView.findViewById(R.id.iv_avatar3);
            mHolder.headIv5 = convertView.findViewById(R.id.iv_avatar4);
            mHolder.headIv6 = convertView.findViewById(R.id.iv_avatar5);
            mHolder.headIv7 = convertView.findViewById(R.id.iv_avatar6);
            mHolder.headIv8 = convertView.findViewById(R.id.iv_avatar7);

            // These views receive each person's sign text.
            mHolder.tv_monologue1 = convertView.findViewById(R.id.tv_monologue);
            mHolder.tv_monologue2 = convertView.findViewById(R.id.tv_monologue1);
            mHolder.tv_monologue3 = convertView.findViewById(R.id.tv_monologue2);
            mHolder.tv_monologue4 = convertView.findViewById(R.id.tv_monologue3);
            mHolder.tv_monologue5 = convertView.findViewById(R.id.tv_monologue4);
            mHolder.tv_monologue6 = convertView.findViewById(R.id.tv_monologue5);
            mHolder.tv_monologue7 = convertView.findViewById(R.id.tv_monologue6);
            mHolder.tv_monologue8 = convertView.findViewById(R.id.tv_monologue7);

            mHolder.callBtn1 = convertView.findViewById(R.id.iv_call);
            mHolder.callBtn2 = convertView.findViewById(R.id.iv_call1);
            mHolder.callBtn3 = convertView.findViewById(R.id.iv_call2);
            mHolder.callBtn4 = convertView.findViewById(R.id.iv_call3);
            mHolder.callBtn5 = convertView.findViewById(R.id.iv_call4);
            mHolder.callBtn6 = convertView.findViewById(R.id.iv_call5);
            mHolder.callBtn7 = convertView.findViewById(R.id.iv_call6);
            mHolder.callBtn8 = convertView.findViewById(R.id.iv_call7);

            assert convertView != null;
            // Storing the holder on the view lets the else branch skip every findViewById when the
            // row is recycled.
            convertView.setTag(mHolder);
        } else {
            // The cast relies on each recycled row having been built by the branch above.
            mHolder = (ViewHolder) convertView.getTag();
        }

        //初始化
        showOne(mHolder, group.get(0), position);
        // Binding runs for new and reused rows alike, so every slot's text, image and listeners
        // are replaced with those of the current group, and a recycled row keeps none of the
        // previous group's click targets. Group index 0 goes to slot 1, and so on up to index 7 in
        // slot 8.
        showTwo(mHolder, group.get(1), position);
        showThree(mHolder, group.get(2), position);
        showFour(mHolder, group.get(3), position);
        showFive(mHolder, group.get(4), position);
        showSix(mHolder, group.get(5), position);
        showSeven(mHolder, group.get(6), position);
        showEight(mHolder, group.get(7), position);

        return convertView;
    }

    /**
     * Caches one row's child views, numbered 1 to 8 by slot.
     */
    class ViewHolder {
        TextView nameTv1, nameTv2, nameTv3, nameTv4, nameTv5, nameTv6, nameTv7, nameTv8;
        TextView ageTv1, ageTv2, ageTv3, ageTv4, ageTv5, ageTv6, ageTv7, ageTv8;
        ImageView headIv1, headIv2, headIv3, headIv4, headIv5, headIv6, headIv7, headIv8, hotBtn1, hotBtn2, hotBtn3, hotBtn4, hotBtn5, hotBtn6, hotBtn7, hotBtn8;
        TextView tv_monologue1, tv_monologue2, tv_monologue3, tv_monologue4, tv_monologue5, tv_monologue6, tv_monologue7, tv_monologue8;
        ImageView callBtn1, callBtn2, callBtn3, callBtn4, callBtn5, callBtn6, callBtn7, callBtn8;

    }

    /**
     * Holds the most recently built VIP dialog. MyVipDialogShow replaces it on each call, and the
     * go_cloes branch of listener dismisses whichever dialog it holds.
     */
    MyDialog dialog;

    /**
     * Loads the URL into the view with Glide, tied to the activity. The default home icon shows
     * while loading and also stays in place when the load fails.
     */
    private void showImg(String imageurl, ImageView head_image) {

        Glide.with(context).load(imageurl)
                .dontAnimate()// 防止闪动
                .placeholder(R.mipmap.icon_home_default)
                .error(R.mipmap.icon_home_default)
                .into(head_image);

    }

    /**
     * Builds a fresh dialog from the mydialog layout with the given text in mydialog_tv. Touching
     * outside does not dismiss it, and both of its buttons are routed to listener before it is
     * shown.
     */
    private void MyVipDialogShow(String content) {
        dialog = new MyDialog.Builder(context).cancelTouchout(false).view(R.layout.mydialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height).widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog).addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_vip, listener).addViewOnclick(R.id.go_cloes, listener).build();
        // Shown after the field is assigned, so the field already refers to this dialog when one
        // of its buttons is pressed.
        dialog.show();
    }

    /**
     * Shared by every dialog built here; it tells the two buttons apart by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.go_vip:
                    // GoToTheMain.isMessage decides which purchase screen opens. Both launches
                    // pass true, and this branch does not dismiss the dialog.
                    if (GoToTheMain.isMessage) {
                        VipGoodsActivity.launch(context, true);
                    } else {
                        BaoyueGoodsActivity.launch(context, true);
                    }
                    break;
                case R.id.go_cloes:
                    // Dismisses the dialog stored in the field, which is the one on screen when
                    // only one is built at a time.
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 点击视频要调用
     *
     * @param nickname
     * @param avatar
     * @param id
     */
    private void toVideoCall(String nickname, String avatar, String id) {
        // The VIP flag is read when the button is clicked, not when the row was bound, so a change
        // to it applies to rows already on screen.
        if (GoToTheMain.isVip) {
            // The second argument is passed as an empty string, and the last as true.
            VideoManCallAcitivity.launch(context, nickname, "", avatar, id, true);
        } else {
            // A user without VIP gets the dialog with a fixed message instead of a call.
            MyVipDialogShow("您没有开通VIP会员服务,开通VIP会员与TA畅快视频！现在开通即刻视频！");
        }
    }


    /**
     * Fills slot 8 from group entry 7. Unlike the other show methods it sets text and image before
     * attaching the call listener; both happen in the same bind pass, so the result is the same.
     */
    private void showEight(ViewHolder mHolder, final OnlineBean.PersonModel persionModel, int position) {

        String height = persionModel.getHeight();
        String age = persionModel.getAge();
        String heightstr = height;

        String agestr = age;
        String agef = "保密";

        if (TextUtils.isEmpty(age)) {
            agef = "保密";
        } else {
            agef = agestr;
        }
        if (!agef.equals("保密")) {
            agef = agef + "岁";
        }
        if (TextUtils.isEmpty(height)) {
            heightstr = "保密";
        } else {
            heightstr = height;
        }
        if (!heightstr.equals("保密")) {
            heightstr = heightstr + "CM";
        }

        String nameString = persionModel.getNickname();
        // The sign text goes into the monologue view of this slot.
        mHolder.tv_monologue8.setText(persionModel.getSign());
        mHolder.nameTv8.setText(nameString);
        // When avatars is non-null, the first comma-separated entry is shown: "a.jpg,b.jpg" gives
        // "a.jpg", and "" gives "" because splitting an empty string yields one empty element.
        // Only a null avatars falls back to getAvatar.
        String avatarUrl = persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar();
        showImg(avatarUrl, mHolder.headIv8);

        // The handler body lives in onNoDoubleClick, the callback NoDoubleClickListener exposes; a
        // new listener object replaces the old one on every bind.
        mHolder.callBtn8.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The call is given getAvatar, not the image shown in the slot, so the two can
                // differ when avatars is set.
                toVideoCall(persionModel.getNickname(), persionModel.getAvatar(), persionModel.getId());
            }
        });

        mHolder.headIv8.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Appending "" turns dynamicsId into a String, so a value of 12 is passed as "12".
                // The id and notice state come from the model captured for this slot, and the two
                // trailing false flags are passed as they are.
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(), persionModel.dynamicsId + "", persionModel.isNoticed(), false, false);
            }
        });

    }

    /**
     * Fills slot 7 from group entry 6 with the same call and avatar handlers as the other slots.
     */
    private void showSeven(ViewHolder mHolder, final OnlineBean.PersonModel persionModel, int position) {

        mHolder.callBtn7.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                toVideoCall(persionModel.getNickname(), persionModel.getAvatar(), persionModel.getId());
            }
        });

        String height = persionModel.getHeight();
        String age = persionModel.getAge();
        String heightstr = height;

        String agestr = age;
        String agef = "保密";

        if (TextUtils.isEmpty(age)) {
            agef = "保密";
        } else {
            agef = agestr;
        }
        if (!agef.equals("保密")) {
            agef = agef + "岁";
        }
        if (TextUtils.isEmpty(height)) {
            heightstr = "保密";
        } else {
            heightstr = height;
        }
        if (!heightstr.equals("保密")) {
            heightstr = heightstr + "CM";
        }
        String nameString = persionModel.getNickname();
        // Binds slot 7's sign text and nickname from the captured model.
        mHolder.tv_monologue7.setText(persionModel.getSign());
        mHolder.nameTv7.setText(nameString);
        String avatarUrl = persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar();
        showImg(avatarUrl, mHolder.headIv7);

        mHolder.headIv7.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(), persionModel.dynamicsId + "", persionModel.isNoticed(), false, false);
            }
        });

    }

    /**
     * Fills slot 6 from group entry 5; the call listener is attached first, then text, image and
     * avatar listener.
     */
    private void showSix(ViewHolder mHolder, final OnlineBean.PersonModel persionModel, int position) {

        mHolder.callBtn6.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                toVideoCall(persionModel.getNickname(), persionModel.getAvatar(), persionModel.getId());
            }
        });

        String height = persionModel.getHeight();
        String age = persionModel.getAge();
        String heightstr = height;

        String agestr = age;
        String agef = "保密";

        if (TextUtils.isEmpty(age)) {
            agef = "保密";
        } else {
            agef = agestr;
        }
        if (!agef.equals("保密")) {
            agef = agef + "岁";
        }
        if (TextUtils.isEmpty(height)) {
            heightstr = "保密";
        } else {
            heightstr = height;
        }
        if (!heightstr.equals("保密")) {
            heightstr = heightstr + "CM";
        }
        String nameString = persionModel.getNickname();
        persionModel.getSign();
        mHolder.tv_monologue6.setText(persionModel.getSign());
        mHolder.nameTv6.setText(nameString);
        String avatarUrl = persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar();
        showImg(avatarUrl, mHolder.headIv6);

        mHolder.headIv6.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(), persionModel.dynamicsId + "", persionModel.isNoticed(), false, false);
            }
        });

    }


    /**
     * Fills slot 5 from group entry 4 in the same order as slot 6.
     */
    private void showFive(ViewHolder mHolder, final OnlineBean.PersonModel persionModel, int position) {

        mHolder.callBtn5.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                toVideoCall(persionModel.getNickname(), persionModel.getAvatar(), persionModel.getId());
            }
        });

        String height = persionModel.getHeight();
        String age = persionModel.getAge();
        String heightstr = height;

        String agestr = age;
        String agef = "保密";

        if (TextUtils.isEmpty(age)) {
            agef = "保密";
        } else {
            agef = agestr;
        }
        if (!agef.equals("保密")) {
            agef = agef + "岁";
        }
        if (TextUtils.isEmpty(height)) {
            heightstr = "保密";
        } else {
            heightstr = height;
        }
        if (!heightstr.equals("保密")) {
            heightstr = heightstr + "CM";
        }
        String nameString = persionModel.getNickname();
        mHolder.tv_monologue5.setText(persionModel.getSign());
        mHolder.nameTv5.setText(nameString);
        String avatarUrl = persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar();
        showImg(avatarUrl, mHolder.headIv5);

        mHolder.headIv5.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(), persionModel.dynamicsId + "", persionModel.isNoticed(), false, false);
            }
        });

    }


    /**
     * Fills slot 4 from group entry 3 in the same order as slot 6.
     */
    private void showFour(ViewHolder mHolder, final OnlineBean.PersonModel persionModel, int position) {

        mHolder.callBtn4.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                toVideoCall(persionModel.getNickname(), persionModel.getAvatar(), persionModel.getId());
            }
        });

        String height = persionModel.getHeight();
        String age = persionModel.getAge();
        String heightstr = height;

        String agestr = age;
        String agef = "保密";

        if (TextUtils.isEmpty(age)) {
            agef = "保密";
        } else {
            agef = agestr;
        }
        if (!agef.equals("保密")) {
            agef = agef + "岁";
        }
        if (TextUtils.isEmpty(height)) {
            heightstr = "保密";
        } else {
            heightstr = height;
        }
        if (!heightstr.equals("保密")) {
            heightstr = heightstr + "CM";
        }
        String nameString = persionModel.getNickname();
        mHolder.tv_monologue4.setText(persionModel.getSign());
        mHolder.nameTv4.setText(nameString);
        String avatarUrl = persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar();
        showImg(avatarUrl, mHolder.headIv4);

        mHolder.headIv4.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(), persionModel.dynamicsId + "", persionModel.isNoticed(), false, false);
            }
        });

    }

    /**
     * Fills slot 3 from group entry 2; the holder is declared final here, but the listeners
     * capture only the model.
     */
    private void showThree(final ViewHolder mHolder, final OnlineBean.PersonModel persionModel, int position) {

        mHolder.callBtn3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                toVideoCall(persionModel.getNickname(), persionModel.getAvatar(), persionModel.getId());
            }
        });

        String height = persionModel.getHeight();
        String age = persionModel.getAge();
        String heightstr = height;

        String agestr = age;
        String agef = "保密";

        if (TextUtils.isEmpty(age)) {
            agef = "保密";
        } else {
            agef = agestr;
        }
        if (!agef.equals("保密")) {
            agef = agef + "岁";
        }
        if (TextUtils.isEmpty(height)) {
            heightstr = "保密";
        } else {
            heightstr = height;
        }
        if (!heightstr.equals("保密")) {
            heightstr = heightstr + "CM";
        }
        String nameString = persionModel.getNickname();
        mHolder.tv_monologue3.setText(persionModel.getSign());
        mHolder.nameTv3.setText(nameString);
        String avatarUrl = persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar();
        showImg(avatarUrl, mHolder.headIv3);

        mHolder.headIv3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(), persionModel.dynamicsId + "", persionModel.isNoticed(), false, false);
            }
        });


    }

    /**
     * Fills slot 2 from group entry 1 in the same order as slot 6.
     */
    private void showTwo(ViewHolder mHolder, final OnlineBean.PersonModel persionModel, int position) {
        mHolder.callBtn2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                toVideoCall(persionModel.getNickname(), persionModel.getAvatar(), persionModel.getId());
            }
        });

        String height = persionModel.getHeight();
        String age = persionModel.getAge();
        String heightstr = height;

        String agestr = age;
        String agef = "保密";


        if (TextUtils.isEmpty(age)) {
            agef = "保密";
        } else {
            agef = agestr;
        }
        if (!agef.equals("保密")) {
            agef = agef + "岁";
        }
        if (TextUtils.isEmpty(height)) {
            heightstr = "保密";
        } else {
            heightstr = height;
        }
        if (!heightstr.equals("保密")) {
            heightstr = heightstr + "CM";
        }
        String nameString = persionModel.getNickname();
        mHolder.tv_monologue2.setText(persionModel.getSign());
        mHolder.nameTv2.setText(nameString);
        String avatarUrl = persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar();
        showImg(avatarUrl, mHolder.headIv2);
        mHolder.headIv2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(), persionModel.dynamicsId + "", persionModel.isNoticed(), false, false);
            }
        });


    }

    /**
     * Fills slot 1 from group entry 0. The model is final so both anonymous listeners can capture
     * it, which ties each click to the person bound in this pass.
     */
    private void showOne(final ViewHolder mHolder, final OnlineBean.PersonModel persionModel, int position) {

        mHolder.callBtn1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                toVideoCall(persionModel.getNickname(), persionModel.getAvatar(), persionModel.getId());
            }
        });

        String height = persionModel.getHeight();
        String age = persionModel.getAge();
        String heightstr = height;

        String agestr = age;
        String agef = "保密";

        if (TextUtils.isEmpty(age)) {
            agef = "保密";
        } else {
            agef = agestr;
        }
        if (!agef.equals("保密")) {
            agef = agef + "岁";
        }
        if (TextUtils.isEmpty(height)) {
            heightstr = "保密";
        } else {
            heightstr = height;
        }
        if (!heightstr.equals("保密")) {
            heightstr = heightstr + "CM";
        }

        String nameString = persionModel.getNickname();
        mHolder.tv_monologue1.setText(persionModel.getSign());
        mHolder.nameTv1.setText(nameString);
        // The same avatar choice as every slot: the first entry of avatars when it is non-null,
        // otherwise getAvatar.
        String avatarUrl = persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar();
        showImg(avatarUrl, mHolder.headIv1);

        mHolder.headIv1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the page of the person in slot 1 with their id, dynamics id and notice
                // state.
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(), persionModel.dynamicsId + "", persionModel.isNoticed(), false, false);
            }
        });


    }


    /**
     * Returns imgUrl unchanged, so a null argument gives null back.
     */
    public static String urlZoomReplace(String imgUrl) {
        return imgUrl;
    }

}
