/*
 * Feeds an Android list with rows of up to eight online persons each, taken from a list of lists
 * where every inner list is one row. getView inflates or reuses a row view, hides the slots the
 * row has no person for, and hands each person to the show method for that slot. Each show method
 * fills the nickname, sign text and avatar, resets the greet icon from the person's noticed flag,
 * and sets two click listeners. The avatar opens the person's page through GoToTheMain. The greet
 * button goes through GoToTheMain and, on one branch, marks the person noticed and reports the id
 * to the presenter. The noticed flag lives on the shared PersonModel objects, so it survives
 * scrolling and rebinding.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dralevel.R;
import com.dralevel.newutils.GoToTheMain;
import com.widget.NoDoubleClickListener;

import java.util.List;

/**
 * Each inner list must hold at least one person, since slot one is filled through get(0) without a
 * size check.
 */
public class ZNewOnlineFourImgAdapter extends BaseAdapter {
    /**
     * Kept as an Activity rather than a plain Context because showImg reads the window's display
     * size from it; it also serves Glide, toasts, resources and page launches.
     */
    private Activity context;
    private LayoutInflater layoutInflater;
    /**
     * Receives like(id) from a greet tap, and only after that person has been marked noticed.
     */
    private OnlinePresenter onlinePresenter;
    /**
     * The outer list holds the rows and each inner list the persons of one row; it is stored as
     * passed, so later changes the caller makes to it show on the next bind.
     */
    List<List<OnlineBean.PersonModel>>  personBeans;
    public ZNewOnlineFourImgAdapter(Activity context, List<List<OnlineBean.PersonModel>> personBeans, OnlinePresenter onlinePresenter) {
        this.context=context;

        this.personBeans=personBeans;
        this.onlinePresenter=onlinePresenter;
        // Made once here and reused for every new row view that getView inflates.
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts rows, not persons: an outer list of three inner lists gives three rows, however
        // many persons each holds.
        return personBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole inner list for the row, not a single person.
        return personBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list positions and are not tied to
        // particular persons.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The row's persons, read once here; every show call below takes its person from this list
        // by index.
        List<OnlineBean.PersonModel>  group=personBeans.get(position);
        final ViewHolder viewHolder;
        // A fresh row view: every slot's views are looked up once and kept in the holder, and
        // recycled views skip all of this through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.zonline_new_four_img_item, null);
            viewHolder.nameTv1 = convertView.findViewById(R.id.tv_nickname);
            viewHolder.nameTv2 = convertView.findViewById(R.id.tv_nickname1);
            viewHolder.nameTv3 = convertView.findViewById(R.id.tv_nickname2);
            viewHolder.nameTv4 = convertView.findViewById(R.id.tv_nickname3);
            // From the fifth slot on, the ids switch to word suffixes starting at four
            // (tv_nicknamefour belongs to slot five), so the holder number runs one ahead of the
            // id suffix; keep that offset when editing a slot.
            viewHolder.nameTv5 = convertView.findViewById(R.id.tv_nicknamefour);
            viewHolder.nameTv6 = convertView.findViewById(R.id.tv_nicknamefive);
            viewHolder.nameTv7 = convertView.findViewById(R.id.tv_nicknamesix);
            viewHolder.nameTv8 = convertView.findViewById(R.id.tv_nicknameseven);

            viewHolder.tv_level1 = convertView.findViewById(R.id.tv_level);
            viewHolder.tv_level2 = convertView.findViewById(R.id.tv_level1);
            viewHolder.tv_level3 = convertView.findViewById(R.id.tv_level2);
            viewHolder.tv_levelfour = convertView.findViewById(R.id.tv_level3);
            viewHolder.tv_levelfive = convertView.findViewById(R.id.tv_levelfour);
            viewHolder.tv_levelsix = convertView.findViewById(R.id.tv_levelfive);
            viewHolder.tv_levelseven = convertView.findViewById(R.id.tv_levelsix);
            viewHolder.tv_leveleight = convertView.findViewById(R.id.tv_levelseven);



            viewHolder.headIv1 = convertView.findViewById(R.id.iv_avatar);
            viewHolder.headIv2 = convertView.findViewById(R.id.iv_avatar1);
            viewHolder.headIv3 = convertView.findViewById(R.id.iv_avatar2);
            viewHolder.headIv4 = convertView.findViewById(R.id.iv_avatar3);
            viewHolder.headIv5 = convertView.findViewById(R.id.iv_avatarfour);
            viewHolder.headIv6 = convertView.findViewById(R.id.iv_avatarfive);
            viewHolder.headIv7 = convertView.findViewById(R.id.iv_avatarsix);
            viewHolder.headIv8 = convertView.findViewById(R.id.iv_avatarseven);

            viewHolder.tv_monologue1 = convertView.findViewById(R.id.tv_monologue);
            viewHolder.tv_monologue2 = convertView.findViewById(R.id.tv_monologue1);
            viewHolder.tv_monologue3 = convertView.findViewById(R.id.tv_monologue2);
            viewHolder.tv_monologue4 = convertView.findViewById(R.id.tv_monologue3);
            viewHolder.tv_monologue5 = convertView.findViewById(R.id.tv_monologuefour);
            viewHolder.tv_monologue6 = convertView.findViewById(R.id.tv_monologuefive);
            viewHolder.tv_monologue7 = convertView.findViewById(R.id.tv_monologuesix);
            viewHolder.tv_monologue8= convertView.findViewById(R.id.tv_monologueseven);

            viewHolder.likeBtn1 = convertView.findViewById(R.id.iv_call);
            viewHolder.likeBtn2 = convertView.findViewById(R.id.iv_call1);
            viewHolder.likeBtn3 = convertView.findViewById(R.id.iv_call2);
            viewHolder.likeBtn4 = convertView.findViewById(R.id.iv_call3);
            viewHolder.likeBtn5 = convertView.findViewById(R.id.iv_callfour);
            viewHolder.likeBtn6 = convertView.findViewById(R.id.iv_callfive);
            viewHolder.likeBtn7 = convertView.findViewById(R.id.iv_callsix);
            viewHolder.likeBtn8 = convertView.findViewById(R.id.iv_callseven);

            assert convertView != null;
            // The holder rides on the view as its tag, which the else branch reads back when the
            // list hands in a recycled view.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A row holds one to eight persons. A shorter row, such as the last page, hides the
        // slots it has no person for (each avatar sits in a frame inside its slot's layout), and
        // entries past the eighth are never shown.
        ImageView[] heads = {viewHolder.headIv2, viewHolder.headIv3, viewHolder.headIv4, viewHolder.headIv5, viewHolder.headIv6, viewHolder.headIv7, viewHolder.headIv8};
        // Slots 2 to 8 are indices 0 to 6, and a slot shows when i + 1 is below the row size.
        // Example: a row of 3 gives i=0 (1 < 3) and i=1 (2 < 3) visible and i=2 (3 < 3) hidden, so
        // slots four to eight go invisible. INVISIBLE rather than GONE keeps their space so the
        // shown slots stay in place, and because this runs on every bind, a recycled row that
        // showed eight persons is cut back correctly.
        for (int i = 0; i < heads.length; i++) {
            ((View) heads[i].getParent().getParent()).setVisibility(i + 1 < group.size() ? View.VISIBLE : View.INVISIBLE);
        }
        // Slot one is never hidden and is always filled; the other slots follow the size checks,
        // so a hidden slot keeps the previous person's content but stays out of sight.
        showOne(viewHolder,group.get(0),position);
        if (group.size() > 1) showTwo(viewHolder,group.get(1),position);
        if (group.size() > 2) showThree(viewHolder,group.get(2),position);
        if (group.size() > 3) showFour(viewHolder,group.get(3),position);

        if (group.size() > 4) showFive(viewHolder,group.get(4),position);
        if (group.size() > 5) showSix(viewHolder,group.get(5),position);
        if (group.size() > 6) showSeven(viewHolder,group.get(6),position);
        if (group.size() > 7) showEight(viewHolder,group.get(7),position);

        return convertView;


    }

    /**
     * Sizes the avatar as a square of half the screen width minus 20 pixels, then loads the URL
     * with the same default icon as placeholder and error image.
     */
    private void showImg(String imageurl, ImageView head_image) {
        // Example: a screen 1080 pixels wide gives 1080 / 2 - 20 = 520, so the avatar is 520 by
        // 520; the value is in raw pixels, not dp.
        int width = context.getWindowManager().getDefaultDisplay().getWidth()/2-20;
        //首先获得图片容器对象的布局参数
        ViewGroup.LayoutParams params = head_image.getLayoutParams();
        // Height takes the same value as the width below, which keeps the avatar square.
        params.height=width;
        //设置控件的宽
        params.width=width;
        //最后重新设置给容器
        head_image.setLayoutParams(params);

        // Glide.with on the activity ties the load to its lifecycle, and dontAnimate skips the
        // crossfade, so a recycled view swaps straight from the placeholder to the new image.
        Glide.with(context)
                .load(imageurl)
                .dontAnimate()
                .placeholder(R.mipmap.icon_home_default)
                .error(R.mipmap.icon_home_default)
                .into(head_image);


    }
    /**
     * Binds slot eight, reached only for rows of eight persons; showOne to showSeven repeat this
     * logic on their own slot views, so a change here has to be made in all eight. Each bind sets
     * new listeners, replacing the ones a recycled view held for an earlier person.
     */
    private  void showEight(final ViewHolder holder, final OnlineBean.PersonModel persionModel, int position){

        holder.likeBtn8.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The flag is read at tap time from the captured model, not at bind time, so a
                // second tap after a greet gets the toast even before the row is rebound.
                if (persionModel.isNoticed()) {
                    // The toast tells the user this person was already greeted.
                    Toast.makeText(context, "已经打过招呼了", Toast.LENGTH_SHORT).show();
                } else {

                    // When isFivePlus is true only fiveGreet runs: the icon, the noticed flag and
                    // the presenter call are left alone, so a later tap comes back here. Otherwise
                    // fiveGreet runs too and the person is then marked.
                    if (GoToTheMain.isFivePlus()) {
                        GoToTheMain.fiveGreet(context);
                    } else {
                        GoToTheMain.fiveGreet(context);
                        // The icon changes at once; the flag set next is what keeps it this way
                        // once the view is rebound.
                        holder.likeBtn8.setImageDrawable(context.getResources().getDrawable(R.mipmap.uikit_pre));

                        // Sets the flag on the model held inside personBeans, so the icon line
                        // below and any later bind of this row read true.
                        persionModel.setNoticed(true);
                        onlinePresenter.like(persionModel.getId());

                    }
                }
            }
        });
        // Set on every bind because the view may be recycled from another person; without it a row
        // could keep the greeted icon for someone not yet greeted.
        holder.likeBtn8.setImageDrawable(context.getResources().getDrawable(persionModel.isNoticed() ? R.mipmap.uikit_pre : R.drawable.main_greet_icon));






        String age = persionModel.getAge();
        if (TextUtils.isEmpty(age)) {
            age = "保密";
        }
        age = age.equals("保密") ? age : (age + "岁");


        String height = persionModel.getHeight();
        if (TextUtils.isEmpty(height)) {
            height = "保密";
        }
        height = height.equals("保密") ? height : (height + "CM");



        String name=persionModel.getNickname();

       holder.tv_monologue8.setText(persionModel.getSign());
        holder.nameTv8.setText(name);



        // With a comma-separated avatars string the first entry is shown, e.g. "a.jpg,b.jpg" loads
        // "a.jpg"; the single avatar field is used only when avatars is null.
        showImg(persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar(), holder.headIv8);


        // An avatar tap opens the person's page with the id, the dynamicsId turned into a string,
        // and the noticed flag as it stands at tap time.
        holder.headIv8.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(),persionModel.dynamicsId+"", persionModel.isNoticed(), false, false);
            }
        });

    }
    /**
     * Binds slot seven, reached for rows of at least seven persons, with the same steps as
     * showEight on the seventh set of views.
     */
    private  void showSeven(final ViewHolder holder, final OnlineBean.PersonModel persionModel, int position){

        holder.likeBtn7.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (persionModel.isNoticed()) {
                    Toast.makeText(context, "已经打过招呼了", Toast.LENGTH_SHORT).show();
                } else {

                    if (GoToTheMain.isFivePlus()) {
                        GoToTheMain.fiveGreet(context);
                    } else {
                        GoToTheMain.fiveGreet(context);
                        holder.likeBtn7.setImageDrawable(context.getResources().getDrawable(R.mipmap.uikit_pre));

                        persionModel.setNoticed(true);
                        // Only the person's id goes to the presenter; the row position and slot
                        // are not passed on.
                        onlinePresenter.like(persionModel.getId());

                    }
                }
            }
        });
        // Mirrors the noticed flag on every bind, whether this view is new or recycled.
        holder.likeBtn7.setImageDrawable(context.getResources().getDrawable(persionModel.isNoticed() ? R.mipmap.uikit_pre : R.drawable.main_greet_icon));






        String age = persionModel.getAge();
        if (TextUtils.isEmpty(age)) {
            age = "保密";
        }
        age = age.equals("保密") ? age : (age + "岁");


        String height = persionModel.getHeight();
        if (TextUtils.isEmpty(height)) {
            height = "保密";
        }
        height = height.equals("保密") ? height : (height + "CM");


        String name=persionModel.getNickname();

        holder.tv_monologue7.setText(persionModel.getSign());
        holder.nameTv7.setText(name);


        // The first comma-separated avatars entry wins over the single avatar field, as in the
        // other slots.
        showImg(persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar(), holder.headIv7);


        holder.headIv7.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(),persionModel.dynamicsId+"", persionModel.isNoticed(), false, false);
            }
        });

    }
    /**
     * Binds slot six, reached for rows of at least six persons, on the sixth set of views.
     */
    private  void showSix(final ViewHolder holder, final OnlineBean.PersonModel persionModel, int position){

        holder.likeBtn6.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (persionModel.isNoticed()) {
                    Toast.makeText(context, "已经打过招呼了", Toast.LENGTH_SHORT).show();
                } else {

                    if (GoToTheMain.isFivePlus()) {
                        GoToTheMain.fiveGreet(context);
                    } else {
                        GoToTheMain.fiveGreet(context);
                        holder.likeBtn6.setImageDrawable(context.getResources().getDrawable(R.mipmap.uikit_pre));

                        persionModel.setNoticed(true);
                        onlinePresenter.like(persionModel.getId());

                    }
                }
            }
        });
        // The icon follows the model's flag, which the greet listener above may have set on an
        // earlier bind.
        holder.likeBtn6.setImageDrawable(context.getResources().getDrawable(persionModel.isNoticed() ? R.mipmap.uikit_pre : R.drawable.main_greet_icon));






        String age = persionModel.getAge();
        if (TextUtils.isEmpty(age)) {
            age = "保密";
        }
        age = age.equals("保密") ? age : (age + "岁");


        String height = persionModel.getHeight();
        if (TextUtils.isEmpty(height)) {
            height = "保密";
        }
        height = height.equals("保密") ? height : (height + "CM");


        String name=persionModel.getNickname();
        persionModel.getSign();

        holder.tv_monologue6.setText(persionModel.getSign());
        holder.nameTv6.setText(name);


        showImg(persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar(), holder.headIv6);


        holder.headIv6.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(),persionModel.dynamicsId+"", persionModel.isNoticed(), false, false);
            }
        });

    }
    /**
     * Binds slot five, reached for rows of at least five persons; its views carry the ids with the
     * four suffix.
     */
    private  void showFive(final ViewHolder holder, final OnlineBean.PersonModel persionModel, int position){

        holder.likeBtn5.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (persionModel.isNoticed()) {
                    Toast.makeText(context, "已经打过招呼了", Toast.LENGTH_SHORT).show();
                } else {

                    if (GoToTheMain.isFivePlus()) {
                        GoToTheMain.fiveGreet(context);
                    } else {
                        GoToTheMain.fiveGreet(context);
                        holder.likeBtn5.setImageDrawable(context.getResources().getDrawable(R.mipmap.uikit_pre));

                        persionModel.setNoticed(true);
                        onlinePresenter.like(persionModel.getId());

                    }
                }
            }
        });
        // Reset here so a slot reused for another person starts from that person's own flag.
        holder.likeBtn5.setImageDrawable(context.getResources().getDrawable(persionModel.isNoticed() ? R.mipmap.uikit_pre : R.drawable.main_greet_icon));






        String age = persionModel.getAge();
        if (TextUtils.isEmpty(age)) {
            age = "保密";
        }
        age = age.equals("保密") ? age : (age + "岁");


        String height = persionModel.getHeight();
        if (TextUtils.isEmpty(height)) {
            height = "保密";
        }
        height = height.equals("保密") ? height : (height + "CM");


        String name=persionModel.getNickname();

        holder.tv_monologue5.setText(persionModel.getSign());
        holder.nameTv5.setText(name);


        showImg(persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar(), holder.headIv5);


        holder.headIv5.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(),persionModel.dynamicsId+"", persionModel.isNoticed(), false, false);
            }
        });

    }
    /**
     * Binds slot four, reached for rows of at least four persons, on the views with the 3 suffix.
     */
    private  void showFour(final ViewHolder holder, final OnlineBean.PersonModel persionModel, int position){

        holder.likeBtn4.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (persionModel.isNoticed()) {
                    Toast.makeText(context, "已经打过招呼了", Toast.LENGTH_SHORT).show();
                } else {

                    if (GoToTheMain.isFivePlus()) {
                        GoToTheMain.fiveGreet(context);
                    } else {
                        GoToTheMain.fiveGreet(context);
                        holder.likeBtn4.setImageDrawable(context.getResources().getDrawable(R.mipmap.uikit_pre));

                        persionModel.setNoticed(true);
                        // Runs after setNoticed, so even if the user taps again before the
                        // presenter finishes, the toast branch is taken.
                        onlinePresenter.like(persionModel.getId());

                    }
                }
            }
        });
        holder.likeBtn4.setImageDrawable(context.getResources().getDrawable(persionModel.isNoticed() ? R.mipmap.uikit_pre : R.drawable.main_greet_icon));






        String age = persionModel.getAge();
        if (TextUtils.isEmpty(age)) {
            age = "保密";
        }
        age = age.equals("保密") ? age : (age + "岁");


        String height = persionModel.getHeight();
        if (TextUtils.isEmpty(height)) {
            height = "保密";
        }
        height = height.equals("保密") ? height : (height + "CM");


        String name=persionModel.getNickname();

        holder.tv_monologue4.setText(persionModel.getSign());
        holder.nameTv4.setText(name);


        showImg(persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar(), holder.headIv4);


        holder.headIv4.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(),persionModel.dynamicsId+"", persionModel.isNoticed(), false, false);
            }
        });

    }

    /**
     * Binds slot three, reached for rows of at least three persons, on the views with the 2
     * suffix.
     */
    private  void showThree(final ViewHolder holder, final OnlineBean.PersonModel persionModel, int position){

        holder.likeBtn3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (persionModel.isNoticed()) {
                    Toast.makeText(context, "已经打过招呼了", Toast.LENGTH_SHORT).show();
                } else {

                    if (GoToTheMain.isFivePlus()) {
                        GoToTheMain.fiveGreet(context);
                    } else {
                        GoToTheMain.fiveGreet(context);
                        holder.likeBtn3.setImageDrawable(context.getResources().getDrawable(R.mipmap.uikit_pre));

                        persionModel.setNoticed(true);
                        onlinePresenter.like(persionModel.getId());

                    }
                }
            }
        });
        // Reads the same model flag the greet listener writes, so greeted persons keep their
        // greeted icon across scrolling.
        holder.likeBtn3.setImageDrawable(context.getResources().getDrawable(persionModel.isNoticed() ? R.mipmap.uikit_pre : R.drawable.main_greet_icon));

 String age = persionModel.getAge();
        if (TextUtils.isEmpty(age)) {
            age = "保密";
        }
        age = age.equals("保密") ? age : (age + "岁");


        String height = persionModel.getHeight();
        if (TextUtils.isEmpty(height)) {
            height = "保密";
        }
        height = height.equals("保密") ? height : (height + "CM");


        String name=persionModel.getNickname();

        holder.tv_monologue3.setText(persionModel.getSign());
        holder.nameTv3.setText(name);


        showImg(persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar(), holder.headIv3);


        holder.headIv3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(),persionModel.dynamicsId+"", persionModel.isNoticed(), false, false);
            }
        });

    }

    /**
     * Binds slot two, reached for rows of at least two persons, on the views with the 1 suffix.
     */
    private  void showTwo(final ViewHolder holder, final OnlineBean.PersonModel persionModel, int position)
    {
        holder.likeBtn2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (persionModel.isNoticed()) {
                    Toast.makeText(context, "已经打过招呼了", Toast.LENGTH_SHORT).show();
                } else {

                    if (GoToTheMain.isFivePlus()) {
                        GoToTheMain.fiveGreet(context);
                    } else {
                        GoToTheMain.fiveGreet(context);
                        holder.likeBtn2.setImageDrawable(context.getResources().getDrawable(R.mipmap.uikit_pre));

                        persionModel.setNoticed(true);
                        onlinePresenter.like(persionModel.getId());

                    }
                }
            }
        });
        // The greeted icon and the ordinary greet icon come from different resource folders, one
        // mipmap and one drawable.
        holder.likeBtn2.setImageDrawable(context.getResources().getDrawable(persionModel.isNoticed() ? R.mipmap.uikit_pre : R.drawable.main_greet_icon));


        String age = persionModel.getAge();
        if (TextUtils.isEmpty(age)) {
            age = "保密";
        }
        age = age.equals("保密") ? age : (age + "岁");


        String height = persionModel.getHeight();
        if (TextUtils.isEmpty(height)) {
            height = "保密";
        }
        height = height.equals("保密") ? height : (height + "CM");


        String name=persionModel.getNickname();

        holder.tv_monologue2.setText(persionModel.getSign());
        holder.nameTv2.setText(name);


        showImg(persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar(), holder.headIv2);


        holder.headIv2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(),persionModel.dynamicsId +"", persionModel.isNoticed(), false, false);
            }
        });

    }

    public static String urlZoomReplace(String url) {
        return url;
    }

    /**
     * Binds slot one, the only slot getView fills without a size check and never hides, on the
     * views whose ids carry no suffix.
     */
    private  void showOne(final ViewHolder holder, final OnlineBean.PersonModel persionModel, int position)
    {
        holder.likeBtn1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (persionModel.isNoticed()) {
                    Toast.makeText(context, "已经打过招呼了", Toast.LENGTH_SHORT).show();
                } else {

                    if (GoToTheMain.isFivePlus()) {
                        GoToTheMain.fiveGreet(context);
                    } else {
                        GoToTheMain.fiveGreet(context);
                        holder.likeBtn1.setImageDrawable(context.getResources().getDrawable(R.mipmap.uikit_pre));

                        persionModel.setNoticed(true);
                        onlinePresenter.like(persionModel.getId());

                    }
                }
            }
        });
        // Shows the greeted icon when the model is already noticed, otherwise the greet icon, on
        // every bind.
        holder.likeBtn1.setImageDrawable(context.getResources().getDrawable(persionModel.isNoticed() ? R.mipmap.uikit_pre : R.drawable.main_greet_icon));


        String age = persionModel.getAge();
        if (TextUtils.isEmpty(age)) {
            age = "保密";
        }
        age = age.equals("保密") ? age : (age + "岁");


        String height = persionModel.getHeight();
        if (TextUtils.isEmpty(height)) {
            height = "保密";
        }
        height = height.equals("保密") ? height : (height + "CM");


        String name=persionModel.getNickname();
        holder.tv_monologue1.setText(persionModel.getSign());
        holder.nameTv1.setText(name);


        // With a null avatars string the single avatar field is loaded instead, sized and loaded
        // by showImg.
        showImg(persionModel.getAvatars() != null ? persionModel.getAvatars().split(",")[0] : persionModel.getAvatar(), holder.headIv1);


        // The page launch reads the noticed flag when tapped, so a greet made just before is
        // passed along.
        holder.headIv1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GoToTheMain.chatLaunchTaPage(context, persionModel.getId(),persionModel.dynamicsId+"", persionModel.isNoticed(), false, false);
            }
        });

    }

    /**
     * One set of views per slot, numbered 1 to 8 to match showOne to showEight; it is filled only
     * when getView inflates a new view, and a recycled row reuses it through the view's tag.
     */
    class ViewHolder {
        /**
         * Nickname views, rewritten on each bind from getNickname.
         */
        TextView nameTv1;
        TextView nameTv2;
        TextView nameTv3;
        TextView nameTv4;

        TextView nameTv5;
        TextView nameTv6;
        TextView nameTv7;
        TextView nameTv8;
        TextView tv_level;
        TextView tv_level1;
        TextView tv_level2;
        TextView tv_level3;

        TextView tv_levelfour;
        TextView tv_levelfive;
        TextView tv_levelsix;
        TextView tv_levelseven;

        TextView tv_leveleight;


        /**
         * Avatar views; the view two levels up from each one is the slot container that getView
         * hides, and tapping an avatar opens that person's page.
         */
        ImageView headIv1;
        ImageView headIv2;
        ImageView headIv3;
        ImageView headIv4;
        ImageView headIv5;
        ImageView headIv6;
        ImageView headIv7;
        ImageView headIv8;

        /**
         * Sign text views, rewritten on each bind from getSign.
         */
        TextView tv_monologue1;
        TextView tv_monologue2;
        TextView tv_monologue3;
        TextView tv_monologue4;
        TextView tv_monologue5;
        TextView tv_monologue6;
        TextView tv_monologue7;
        TextView tv_monologue8;

        TextView ageTv1;
        TextView ageTv2;
        TextView ageTv3;
        TextView ageTv4;
        TextView ageTv5;
        TextView ageTv6;
        TextView ageTv7;
        TextView ageTv8;

        ImageView hotBtn1;
        ImageView hotBtn2;
        ImageView hotBtn3;
        ImageView hotBtn4;
        ImageView hotBtn5;
        ImageView hotBtn6;
        ImageView hotBtn7;
        ImageView hotBtn8;

        /**
         * Greet buttons; on every bind the icon follows the person's noticed flag, and a tap goes
         * through the greet listener set in that slot's show method.
         */
        ImageView likeBtn1;
        ImageView likeBtn2;
        ImageView likeBtn3;
        ImageView likeBtn4;
        ImageView likeBtn5;
        ImageView likeBtn6;
        ImageView likeBtn7;
        ImageView likeBtn8;

    }

}
