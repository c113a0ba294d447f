/*
 * Shows a pull-to-refresh list of people, one per row, loaded page by page through
 * OnlinePresenter, which answers through the OnlineView callbacks loadDataSuc, loadDataFail and
 * showToast. The page field is state shared by all of these methods. loadMore raises it before
 * each request. Pulling down resets it, so the result replaces the list. A failure lowers it
 * again. Tapping a row opens that person's page through GoToTheMain.
 */
package com.dralevel.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dralevel.AbFragment;
import com.dralevel.R;
import com.dralevel.newutils.GoToTheMain;

import java.util.ArrayList;
import java.util.List;

public class PageThreeFragment extends AbFragment implements OnlineView {
    TextView titleTv;
    PullToRefreshListView mPullToRefreshListView;
    /**
     * This is the last page requested, counted back when it fails. It stays 0 until the first load,
     * so the first request asks for page 1.
     */
    private int page;
    private String limit = "10";
    private OnlineHorizontalAdapter myAdapter;
    List<OnlineBean.PersonModel> personBeans;
    OnlinePresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_big_img_page, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built first because initData hands it to the adapter and loadMore uses
        // it. initView runs before initData because initData needs the views it finds.
        mPresenter=new OnlinePresenter().addTaskListener(this);
        initView();
        initData();

    }

    private void initData() {
        titleTv.setText("身边");
        personBeans = new ArrayList<>();
        myAdapter = new OnlineHorizontalAdapter(getActivity(), personBeans,mPresenter);
        mPullToRefreshListView.setAdapter(myAdapter);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is offset by one because of the list's refresh header
                GoToTheMain.chatLaunchTaPage(getActivity(), personBeans.get(position-1).getId(),personBeans.get(position-1).dynamicsId,personBeans.get(position-1).isNoticed(),false,false);
            }
        });
        loadMore();
    }

    private void loadMore() {
        // Raising page before the request means each pull-up asks for the page after the last one
        // asked for, for example "2" after "1".
        page++;
        mPresenter.loadData(getActivity(),String.valueOf(page),limit);
    }

    private void initView() {
        titleTv = getView().findViewById(R.id.title_tv);
        mPullToRefreshListView = getView().findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // With BOTH, pulling from the top reloads from page 1 and pulling from the bottom fetches
        // the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page=0;
                loadMore();


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                loadMore();


            }
        });

    }

    @Override
    public void loadDataSuc(List<OnlineBean.PersonModel> recommendlist,List<OnlineBean.PersonModel> aaData) {
        // Only a page-1 result replaces the rows. Any later page is appended below what is shown.
        if (page==1) {
            personBeans.clear();
        }
        mPullToRefreshListView.onRefreshComplete();

        // recommendlist is used whenever it has anyone, and aaData only when recommendlist is
        // empty. If both are empty nothing is added, but the adapter is still notified.
        if(recommendlist.size() == 0){
            if(aaData.size() != 0){
                personBeans.addAll(aaData);
            }
        }else {
            personBeans.addAll(recommendlist);
        }
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadDataFail() {
        // The failed page is asked for again by the next pull.
        page--;
        // The guard skips onRefreshComplete when no pull is in progress, as on the first load
        // started from initData.
        if(mPullToRefreshListView.isRefreshing()){
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void showToast(String message) {
        // getActivity is null once the fragment is detached, so a late message from the presenter
        // is dropped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
        }
    }
}
