// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshListView): a
// ListView with a header (pull down) and footer (pull up) that show the refresh state. The header is
// item 0 of the ListView, so adapter items start at position 1, as with the library.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private TextView header, footer;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        lv.setId(android.R.id.list);
        header = hint(context);
        footer = hint(context);
        lv.addHeaderView(wrap(header), null, false);
        lv.addFooterView(wrap(footer), null, false);
        return lv;
    }

    private static TextView hint(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(GONE);
        return tv;
    }

    /** 提示放在 FrameLayout 里：提示隐藏时这一行高度为 0。 */
    private static FrameLayout wrap(TextView tv) {
        FrameLayout f = new FrameLayout(tv.getContext());
        f.addView(tv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return f;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        return lv.getChildCount() == 0 || (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        int n = lv.getChildCount();
        return n == 0 || (lv.getLastVisiblePosition() == lv.getCount() - 1
                && lv.getChildAt(n - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
    }

    @Override
    protected void onPullState(boolean start, boolean pulling, boolean released) {
        TextView tv = start ? header : footer;
        if (!pulling && !released) {
            tv.setVisibility(GONE);
            return;
        }
        tv.setVisibility(VISIBLE);
        tv.setPadding(0, 30, 0, 30);
        if (!pulling) tv.setText(start ? "正在刷新..." : "正在加载...");
        else if (released) tv.setText("松开刷新");
        else tv.setText(start ? "下拉刷新" : "上拉加载更多");
    }
}
