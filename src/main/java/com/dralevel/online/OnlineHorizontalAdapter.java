/*
 * Adapter for a mixed list of OnlineBean.PersonModel entries. Type "0" entries are ad rows
 * (picture plus click action), and entries with an empty type become type 1 person rows. getView
 * checks the recycled view's tag against the holder class expected for the row type: on a match it
 * rebinds the existing holder, otherwise it builds a new one. The like and greet buttons update
 * the bean flag and the button background at once, then call the presenter. The list is shared by
 * reference with whoever built the adapter.
 */
package com.dralevel.online;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.glide.GlideProxy;
import com.dralevel.R;
import com.dralevel.newutils.GoToTheMain;
import com.util.AbAppUtil;
import com.widget.NoDoubleClickListener;

import java.util.List;
import java.util.Random;

public class OnlineHorizontalAdapter extends BaseAdapter {

    Activity context;
    List<OnlineBean.PersonModel> personBeans;
    LayoutInflater mInflater;
    OnlinePresenter presenter;

    public OnlineHorizontalAdapter(Activity context,
                                   List<OnlineBean.PersonModel> personBeans,
                                   OnlinePresenter mPresenter) {
        this.context = context;
        this.personBeans = personBeans;
        this.presenter = mPresenter;

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return personBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return personBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, 0 for ads and 1 for people, so getItemViewType must return 0 or 1.
        return 2;
    }

    /**
     * equals 1 为视频列表, equals 0 为广告图</br>
     * 保证type不为空
     */
    @Override
    public int getItemViewType(int position) {
        // The empty-type default is written back into the bean, so later calls and getView see
        // "1". A non-numeric type makes Integer.valueOf throw NumberFormatException.
        OnlineBean.PersonModel bean = personBeans.get(position);
        if (TextUtils.isEmpty(bean.type)) {
            bean.type = String.valueOf(1);
        }
        return Integer.valueOf(bean.type);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final OnlineBean.PersonModel bean = personBeans.get(i);
        final int type = getItemViewType(i);

        // A recycled view is reused only when its tag matches the type; for example, a view tagged
        // ViewHolder arriving at a type-0 position sets needCreate to true.
        boolean needCreate = view == null;
        if (!needCreate) {
            Object tag = view.getTag();
            if (type == 1 && tag instanceof ViewHolder) {
                needCreate = false;
            } else if (type == 0 && tag instanceof AdViewHolder) {
                needCreate = false;
            } else {
                needCreate = true;
            }
        }

        if (needCreate) {
            if (type == 0) {
                final AdViewHolder adViewHolder = new AdViewHolder();
                if (view == null) {
                    view = mInflater.inflate(R.layout.item_ad, viewGroup, false);
                }
                adViewHolder.adLinearLayout = view.findViewById(R.id.ll_ad);
                adViewHolder.imageView = view.findViewById(R.id.iv_ad);
                updateAdViewHolder(adViewHolder, bean);
            } else {
                final ViewHolder viewHolder = new ViewHolder();
                if (view == null) {
                    view = mInflater.inflate(R.layout.online_newhorizontal_item, viewGroup, false);
                }
                viewHolder.nameTv = view.findViewById(R.id.tv_name);
                viewHolder.ageTv = view.findViewById(R.id.tv_age);
                viewHolder.headIv = view.findViewById(R.id.iv_head);
                viewHolder.greetBtn = view.findViewById(R.id.btn_greet);
                viewHolder.likeBtn = view.findViewById(R.id.btn_like);
                viewHolder.playIv = view.findViewById(R.id.iv_play);
                viewHolder.contentTv = view.findViewById(R.id.tv_content);
                viewHolder.renzheng = view.findViewById(R.id.renzheng);
                // The tag lets a later recycled view match the instanceof ViewHolder check above.
                view.setTag(viewHolder);
                updateViewHolder(viewHolder, bean);
            }
        } else {
            if (type == 0) {
                AdViewHolder adViewHolder = (AdViewHolder) view.getTag();
                updateAdViewHolder(adViewHolder, bean);
            } else {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                updateViewHolder(viewHolder, bean);
            }
        }
        return view;
    }

    /**
     * The click listener is replaced on each bind, so it carries the current bean's action and
     * jumpurl to AbAppUtil.handleAdAction.
     */
    private void updateAdViewHolder(AdViewHolder holder, final OnlineBean.PersonModel bean) {
        //加载广告
        Glide.with(context)
                .load(bean.picurl)
                .into(holder.imageView);
        //广告事件
        holder.adLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AbAppUtil.handleAdAction(context, bean.action, bean.jumpurl);
            }
        });
    }

    /**
     * 初始化数据
     *
     * @param viewHolder
     * @param bean
     */
    private void updateViewHolder(final ViewHolder viewHolder, final OnlineBean.PersonModel bean) {
        viewHolder.nameTv.setText(bean.getNickname());
        String age = bean.getAge();
        if (TextUtils.isEmpty(age)) {
            age = "保密";
        }
        age = age.equals("保密") ? age : age + "岁";
        // Age and height share one TextView; for example, age "25" and height "170" show as "25岁
        // 170 cm", and an empty height shows 保密.
        String height = TextUtils.isEmpty(bean.getHeight()) ? "保密" : bean.getHeight() + " cm";
        viewHolder.ageTv.setText(age + "      " + height);
        viewHolder.contentTv.setText(bean.getSign());
        new Random().nextInt(2);
        // Only a video string longer than 5 characters selects the video badge; null or shorter
        // values select the other one.
        if (bean.getVideo() != null && bean.getVideo().length() > 5) {
            viewHolder.renzheng.setBackgroundResource(R.drawable.dynamic_icon_vedio);
        } else {
            viewHolder.renzheng.setBackgroundResource(R.drawable.dynamic_icon_honest);
        }
        // The _n background marks an already-liked person and _h one that is not yet liked; the
        // click handler below uses the same pair.
        if (bean.isLiked()) {
            viewHolder.likeBtn.setBackgroundResource(R.drawable.btn_guanzhu_n);
        } else {
            viewHolder.likeBtn.setBackgroundResource(R.drawable.btn_guanzhu_h);
        }
        if (bean.isNoticed()) {
            viewHolder.greetBtn.setBackgroundResource(R.drawable.btn_hello_n_hro);
        } else {
            viewHolder.greetBtn.setBackgroundResource(R.drawable.btn_hello_h_hro);
        }
        viewHolder.likeBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the first tap sends a request. The flag is set first, so a repeated tap is
                // ignored; nothing in this adapter clears the flag again.
                if (!bean.isLiked()) {
                    bean.setLiked(true);
                    viewHolder.likeBtn.setBackgroundResource(R.drawable.btn_guanzhu_n);
                    presenter.like(bean.getId());
                }
            }
        });
        viewHolder.greetBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!bean.isNoticed()) {
                    bean.setNoticed(true);
                    // The false argument is forwarded to the presenter's greet along with the
                    // person id.
                    presenter.greet(bean.getId(), false);
                    viewHolder.greetBtn.setBackgroundResource(R.drawable.btn_hello_n_hro);
                }
            }
        });
        viewHolder.headIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The current greet state is passed along, so the profile page receives isNoticed
                // as it stands at the time of the click.
                GoToTheMain.chatLaunchTaPage(context, bean.getId(), bean.dynamicsId,
                        bean.isNoticed(), false, false);
            }
        });
        //用Glide加载图片
        GlideProxy.getInstance().loadNetImage(context, urlZoomReplace(bean.getAvatar()),
                R.drawable.chat_head_img_default, R.drawable.chat_head_img_default,
                viewHolder.headIv);
    }

    /**
     * Returns the URL unchanged.
     */
    public static String urlZoomReplace(String url) {
        return url;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView ageTv;
        ImageView headIv;
        TextView greetBtn;
        TextView likeBtn;
        ImageView playIv;
        TextView contentTv;
        TextView renzheng;
    }

    /**
     * Holder for ad rows: the picture view and the clickable container.
     */
    static class AdViewHolder {
        public ImageView imageView;
        public LinearLayout adLinearLayout;
    }
}
