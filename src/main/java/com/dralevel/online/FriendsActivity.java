/*
 * Shows the friend list: rows come from the local fan records read through EasyDBService, while a
 * paged online request goes through OnlinePresenter on start and on every pull. onCreate runs
 * initView before initData, because initData writes to titleTv and mPullToRefreshListView, which
 * initView looks up. page starts at 0 and loadMore increments it before each request, so the first
 * request asks for page 1. Results come back through the OnlineView callbacks, and loadDataSuc
 * clears the previous rows only when page is 1.
 */
package com.dralevel.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.easydb4fans.EasyDBService;
import com.db.easydb4fans.EasyFans;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dralevel.AbActivity;
import com.dralevel.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsActivity extends AbActivity implements OnlineView {
    TextView titleTv;
    PullToRefreshListView mPullToRefreshListView;
    private FriendsAdapter myAdapter;
    OnlinePresenter mPresenter;

    List<OnlineBean.PersonModel> personBeans;

    /**
     * Page size, sent as a string with every request.
     */
    private String limit = "10";
    /**
     * Number of the last page requested; it is 0 before the first request and after a pull-down.
     */
    private int page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.znewonline_big_img_page);
        // The activity registers itself as the view that receives loadDataSuc, loadDataFail and
        // showToast callbacks.
        mPresenter = new OnlinePresenter().addTaskListener(this);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        EasyDBService easyDBService = new EasyDBService(this);
        // The cast is needed because FriendsAdapter takes an ArrayList; a different List
        // implementation from findall would throw ClassCastException.
        ArrayList<EasyFans> easyFans = (ArrayList<EasyFans>) easyDBService.findall();
        titleTv.setText("我的好友");

        personBeans = new ArrayList<>();
        myAdapter = new FriendsAdapter(this, easyFans);
        mPullToRefreshListView.setAdapter(myAdapter);

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        // The first request moves page from 0 to 1.
        loadMore();
    }

    /**
     * 在线数据的请求
     */
    private void loadMore() {
        // The increment happens before the request, so a pull-down that resets page to 0 sends
        // "1".
        page++;
        mPresenter.loadData(FriendsActivity.this, String.valueOf(page), limit);
    }

    /**
     * 初始化View
     */
    private void initView() {
        titleTv = findViewById(R.id.title_tv);
        mPullToRefreshListView = findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // This second call replaces the mode set just above, so both pull-down and pull-up are
        // active.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes loadMore request page 1, so loadDataSuc clears the old
                // rows.
                page = 0;
                loadMore();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    @Override
    public void loadDataSuc(List<OnlineBean.PersonModel> recommendlist, List<OnlineBean.PersonModel> aaData) {
        // Only the first page replaces the list; later pages are appended.
        if (page == 1) {
            personBeans.clear();
        }
        mPullToRefreshListView.onRefreshComplete();
        // recommendlist wins; aaData is used only when recommendlist is empty, and the two are
        // never merged. A null list throws here.
        if (recommendlist.size() == 0) {
            if (aaData.size() != 0) {
                personBeans.addAll(aaData);
            }
        } else {
            personBeans.addAll(recommendlist);
        }
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadDataFail() {
        // A failure can arrive when no refresh is in progress, for example after the initial
        // request.
        if (mPullToRefreshListView.isRefreshing()) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(FriendsActivity.this, msg, Toast.LENGTH_SHORT).show();
    }
}
