/*
 * Shows, in a grid, the images from the logged-in user's own posts, read from MyDynamicDB, with a
 * button that opens AddMyDynamicActivity to publish a new post. onCreate wires the views and an
 * adapter that reads the shared images list. onResume refills that list from the database every
 * time the screen comes back to the front, so a freshly published post appears on return. Android
 * always runs onCreate before onResume, so the adapter exists before the first refill.
 */
package com.dralevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.MyDynamicDB;
import com.glide.GlideProxy;
import com.util.AbSharedUtil;
import com.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册：自己发布的动态里的图片（MyDynamicDB），右上角发布新动态
 */
public class GalleryActivity extends AbActivity {
    TextView titleTv;
    TextView commonTitleBackId;
    TextView tvAdd;
    TextView tvEmpty;
    GridView gridView;
    /**
     * Backing list shared by the adapter and onResume. It is cleared and refilled in place and
     * never replaced, so the adapter keeps reading the same object.
     */
    List<String> images = new ArrayList<>();
    BaseAdapter adapter;

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, GalleryActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        titleTv = findViewById(R.id.title_tv);
        commonTitleBackId = findViewById(R.id.common_title_back_id);
        tvAdd = findViewById(R.id.tv_add);
        tvEmpty = findViewById(R.id.tv_empty);
        gridView = findViewById(R.id.gv_gallery);
        titleTv.setText("我的相册");
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tvAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // No result is awaited here; the new post shows up through the reload in onResume
                // when this screen returns.
                startActivity(new Intent(GalleryActivity.this, AddMyDynamicActivity.class));
            }
        });
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one, and inflates item_grid only
                // when it does not.
                if (convertView == null) {
                    convertView = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.item_grid, parent, false);
                }
                ImageView img = convertView.findViewById(R.id.image);
                // Each entry is loaded as a local image, with the default head image used both as
                // the placeholder and on failure. This runs on every bind, so a recycled cell
                // always gets its image replaced.
                GlideProxy.getInstance().loadLocalImage(GalleryActivity.this, images.get(position),
                        R.drawable.chat_head_img_default, R.drawable.chat_head_img_default, img);
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
    }

    // 发布后回到这里时重新读取
    @Override
    protected void onResume() {
        super.onResume();
        // A new database helper is opened for each reload and closed right after the read.
        MyDynamicDB db = new MyDynamicDB(this);
        images.clear();
        // Images are filtered by the account stored under "login_account".
        images.addAll(db.getImageList(AbSharedUtil.getString(this, "login_account")));
        db.close();
        // The grid is notified after the refill. The empty label is visible only when no image was
        // found.
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
