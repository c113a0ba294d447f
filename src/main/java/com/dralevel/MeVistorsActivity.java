/*
 * Shows who visited the user's profile as a grid of heads, using MeLoverAdapter over a list that
 * MeVisitorModel fills. onCreate builds the adapter and requests page 1. loadMoreDataSuc then
 * replaces the list contents with the result.
 */
package com.dralevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dralevel.lover.MeLoverAdapter;
import com.dralevel.lover.MeLoverBean;
import com.dralevel.visitor.MeVisitorModel;
import com.dralevel.visitor.MeVisitorView;
import com.util.AbSharedUtil;
import com.widget.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁看过我：访客头像表格（带标题打开时显示该标题）
 */
public class MeVistorsActivity extends AbActivity implements MeVisitorView {
    TextView titleTv;
    TextView commonTitleBackId;
    TextView tvEmpty;
    GridView gridView;
    MeLoverAdapter adapter;
    /**
     * Shared with the adapter and updated in place, so notifyDataSetChanged alone refreshes the
     * grid.
     */
    List<MeLoverBean.PersionModel> list = new ArrayList<>();

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, MeVistorsActivity.class));
    }

    public static void launch(Activity context, String title) {
        Intent intent = new Intent(context, MeVistorsActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_visitors);
        titleTv = findViewById(R.id.title_tv);
        commonTitleBackId = findViewById(R.id.common_title_back_id);
        tvEmpty = findViewById(R.id.tv_empty);
        gridView = findViewById(R.id.gv_visitors);
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the default title.
        titleTv.setText(TextUtils.isEmpty(title) ? "谁看过我" : title);
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // 非VIP最多看到4位，点击头像去开通VIP（MeLoverAdapter 里判断）
        adapter = new MeLoverAdapter(this, list, AbSharedUtil.getInt(this, "has_vip") == 1, "0");
        gridView.setAdapter(adapter);
        // Only the first page is requested.
        new MeVisitorModel().loadMoreData(1, this);
    }

    @Override
    public void loadMoreDataSuc(int total, List<MeLoverBean.PersionModel> data) {
        // Clearing before adding makes each result replace the previous one. A null result leaves
        // the list empty, which shows the empty label.
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
