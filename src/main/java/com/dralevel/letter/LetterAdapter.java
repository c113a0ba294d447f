/*
 * Backs the recent-conversations list. Each row shows a RecentItem's avatar, name, last message,
 * time and unread count. Rows are reused through a ViewHolder kept in the view tag, so every field
 * is set again on each bind. dataChange swaps in a copy of the given list and redraws.
 */
package com.dralevel.letter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.RecentItem;
import com.dralevel.R;
import com.glide.GlideProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//来信列表的adapter：头像、昵称、最后一条消息、时间、未读数
public class LetterAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The constructor keeps the caller's list itself, but dataChange keeps a copy. So later
     * changes to a list passed to dataChange do not show up.
     */
    private List<RecentItem> list;

    public LetterAdapter(Context context, List<RecentItem> list) {
        this.context = context;
        this.list = list;
    }

    public void dataChange(List<RecentItem> list) {
        this.list = new ArrayList<RecentItem>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children are looked up once. Recycled rows get the same children back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_letter, null);
            holder = new ViewHolder();
            holder.head = convertView.findViewById(R.id.iv_head);
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.msg = convertView.findViewById(R.id.tv_content);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.num = convertView.findViewById(R.id.tv_msg_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecentItem item = list.get(position);
        holder.name.setText(item.getName());
        holder.msg.setText(item.getMessage());
        // getTime() is read as milliseconds since the epoch and shown as month-day hour:minute in
        // the device time zone.
        holder.time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(item.getTime())));
        // Both branches set visibility because a recycled row may still show the badge from its
        // previous item.
        if (item.getNewNum() > 0) {
            holder.num.setText(String.valueOf(item.getNewNum()));
            holder.num.setVisibility(View.VISIBLE);
        } else {
            holder.num.setVisibility(View.GONE);
        }
        GlideProxy.getInstance().loadNetImage(context, item.getHeadImg(), R.drawable.chat_head_img_default, R.drawable.chat_head_img_default, holder.head);
        return convertView;
    }

    static class ViewHolder {
        ImageView head;
        TextView name, msg, time, num;
    }
}
