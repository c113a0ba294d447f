/*
 * Shows people in a pull-to-refresh list whose rows each hold up to eight people, under the title
 * "推荐". Results come page by page from OnlinePresenter through the OnlineView callbacks.
 * loadDataSuc picks one of the two returned lists, cuts it into rows with convert2List and adds
 * them to personBeans, the list the adapter reads. The page counter is raised by loadMore, reset
 * by a pull-down and lowered after a failure.
 */
package com.dralevel.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dralevel.AbFragment;
import com.dralevel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZNewNearPageFragment extends AbFragment implements OnlineView {
    TextView titleTv;
    PullToRefreshListView mPullToRefreshListView;
    private int page;
    /**
     * Eight per page fills one row of convert2List.
     */
    private String limit = "8";
    ZNewOnlineFourImgAdapter nearAdapter;
    /**
     * Each inner list is one adapter row holding up to eight people.
     */
    List<List<OnlineBean.PersonModel>> personBeans;
    OnlinePresenter onlinePresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_nine_img_page, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initData, which passes it to the adapter and calls
        // loadMore with it. initView must run first so the views exist for initData.
        onlinePresenter = new OnlinePresenter().addTaskListener(this);
        initView();
        initData();


    }

    private void initData() {
        titleTv.setText("推荐");
        personBeans = new ArrayList<>();
        nearAdapter = new ZNewOnlineFourImgAdapter(getActivity(), personBeans, onlinePresenter);
        mPullToRefreshListView.setAdapter(nearAdapter);
        loadMore();


    }

    private void loadMore() {
        // Starting from 0, the first request asks for "1"; each pull-up then asks for the next
        // page.
        page++;
        onlinePresenter.loadData(getActivity(), String.valueOf(page), limit);
    }

    private void initView() {
        titleTv = getView().findViewById(R.id.title_tv);
        mPullToRefreshListView = getView().findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to 0 makes the next request page 1, which loadDataSuc treats as a
                // full reload and clears the old rows for.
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
        // Later pages are appended as new rows after the existing ones.
        if (page == 1) {
            personBeans.clear();
        }
        mPullToRefreshListView.onRefreshComplete();
        // aaData fills the list only when recommendlist comes back empty.
        if (recommendlist.size() == 0) {
            if (aaData.size() != 0) {
                personBeans.addAll(convert2List(aaData));
            }
        } else {
            personBeans.addAll(convert2List(recommendlist));
        }

        nearAdapter.notifyDataSetChanged();
    }

    // Packs each eight people into one row, with the 4th and 5th swapped; a last row of fewer
    // than eight keeps the people it has
    private List<List<OnlineBean.PersonModel>> convert2List(List<OnlineBean.PersonModel> recommendlist) {
        // For example, ten people give one row holding people 1, 2, 3, 5, 4, 6, 7, 8 and a second
        // row holding people 9 and 10.
        List<List<OnlineBean.PersonModel>> tempList = new ArrayList<>();
        // Each batch is packed on its own. A short last row from one page stays short, and the
        // next page starts a new row rather than filling it.
        for (int i = 0; i < recommendlist.size(); i += 8) {
            List<OnlineBean.PersonModel> row = new ArrayList<>(recommendlist.subList(i, Math.min(i + 8, recommendlist.size())));
            // The swap needs an index 4, so a row of four or fewer people keeps its order.
            if (row.size() > 4) {
                Collections.swap(row, 3, 4);
            }
            tempList.add(row);
        }
        return tempList;
    }

    @Override
    public void loadDataFail() {
        // The failed page is asked for again by the next pull.
        page--;
        // onRefreshComplete is only called while a pull is showing its refresh indicator.
        if (mPullToRefreshListView.isRefreshing()) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void showToast(String message) {
        // Skips the toast when the fragment is no longer attached and getActivity returns null.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
