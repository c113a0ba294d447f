/*
 * A grid adapter that shows each person's avatar from a MeLoverBean list and, on tap, opens that
 * person's page or the VIP purchase screen. The adapter owns the list reference it was given and
 * reads it directly in getCount, getItem and getView. The is_vip and type values fixed at
 * construction decide how many rows the grid sees. At click time, the stored "has_vip" flag and
 * type decide where a tap leads. Avatar URLs pass through urlZoomReplace before loading.
 */
package com.dralevel.lover;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.glide.GlideProxy;
import com.dralevel.R;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.buygoods.VipGoodsActivity;
import com.util.AbSharedUtil;
import com.util.DensityUtil;
import com.widget.NoDoubleClickListener;

import java.util.List;

/**
 * 我的爱慕
 */
public class MeLoverAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<MeLoverBean.PersionModel> list;
    private Activity context;
    /**
     * Decides only the item count; the click handler reads the stored "has_vip" flag instead.
     */
    private boolean is_vip;
    /**
     * Compared as the strings "0" and "1"; "0" limits the count for non-VIP users, "1" lets
     * non-VIP taps open the profile.
     */
    private String type;

    public MeLoverAdapter(Activity context, List<MeLoverBean.PersionModel> list, boolean is_vip, String type) {
        this.context = context;
        this.list = list;
        this.is_vip = is_vip;
        layoutInflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        // Only non-VIP with type "0" is capped: with 10 items that returns 4, with 3 items it
        // returns 3; every other combination shows the whole list.
        if (is_vip) {
            return list.size();
        } else {
            if ("0".equals(type)) {
                if (list.size() > 4) {
                    return 4;
                } else {
                    return list.size();
                }
            } else {
                return list.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled views carry their ViewHolder in the tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_grid,
                    null);
            viewHolder.headImage = convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MeLoverBean.PersionModel model = list.get(position);
        // The same default drawable serves as both placeholder and error image, so a missing or
        // failed avatar still shows a head.
        GlideProxy.getInstance().loadNetImage(context, urlZoomReplace(model.getAvatar()), R.drawable.chat_head_img_default, R.drawable.chat_head_img_default, viewHolder.headImage);
        // Re-applied on every bind, since a recycled view is resized each time it is reused.
        DensityUtil.setViewSquare(context, viewHolder.headImage, 162);
        viewHolder.headImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checked on each tap rather than at construction, so a flag saved after the
                // adapter was built takes effect at once.
                if (AbSharedUtil.getInt(context, "has_vip") == 1) {
                    GoToTheMain.chatLaunchTaPage(context, model.getId(), null, model.isNoticed(), false, false);
                } else {
                    // Without the stored flag, only type "1" goes to the profile page; any other
                    // type sends the user to the purchase screen.
                    if ("1".equals(type)) {
                        GoToTheMain.chatLaunchTaPage(context, model.getId(), null, model.isNoticed(), false, false);
                    } else {
                        VipGoodsActivity.launch(context, false);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Rebuilds the URL from its "/" segments and appends "@!style1". Because String.split drops
     * trailing empty segments, "a/b/" becomes "a/b@!style1" and "a/b" becomes the same. A null URL
     * stays null.
     */
    public static String urlZoomReplace(String url) {
        if (url == null) {
            return null;
        }
        String[] split = url.split("/");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < split.length; i++) {
            buffer.append(split[i] + "/");
        }
        // The loop leaves one extra trailing "/", and deleteCharAt removes it before the suffix is
        // added.
        return buffer.deleteCharAt(buffer.length() - 1).append("@!style1").toString();
    }

    class ViewHolder {
        ImageView headImage;
    }

}
