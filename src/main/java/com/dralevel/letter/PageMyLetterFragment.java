/*
 * Shows the list of recent chat partners and a notice indicator, and keeps both current.
 * onActivityCreated looks up the views, creates the LetterPresenter with this fragment as its
 * listener, and subscribes to ObserverService, a local broadcast and EventBus; onDestroyView
 * undoes all three. Reloads go to the presenter through loadMore, and the list the fragment
 * receives arrives in moreDataList, which refills the shared recentItems list on the UI thread.
 * The notice icon state is read straight from NoteDB's new count, and a separate dialog path
 * limits a late-night notice to five showings with a SharedPreferences counter.
 */
package com.dralevel.letter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.db.NoteDB;
import com.db.RecentItem;
import com.syneto.BaseEventBean;
import com.syneto.BaseEventID;
import com.msg.ObserverService;
import com.msg.OnMsgObserverListener;
import com.dralevel.AbFragment;
import com.dralevel.ChatActivity;
import com.dralevel.NoticeActivity;
import com.dralevel.R;
import com.dralevel.newutils.MyDialog;
import com.util.AbConstant;
import com.widget.NoDoubleClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageMyLetterFragment extends AbFragment implements LetterView, OnMsgObserverListener {


    ImageView noticeIcon;
    TextView title_tv;
    TextView newmsg, tv_msg_num;
    ListView pullListView;
    View rl_system_messagel;
    View title_layout;
    LinearLayout notice_layout;
    /**
     * The one list instance that the adapter and the item click handler both index into; after
     * initData creates it, it is only refilled in place.
     */
    private List<RecentItem> recentItems;
    private LetterAdapter mAdapter;
    LetterPresenter letterPresenter;

    public PageMyLetterFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_letter, null);
        return view;
    }

    @Subscribe
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initData runs, because its loadMore call goes through
        // letterPresenter.
        letterPresenter = new LetterPresenter().addTaskListener(this);
        // initView runs first because initData sets the title and the adapter on views that
        // initView looks up; both use getView(), which is non-null only after onCreateView.
        initView();
        initData();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ACTION_TYPE_THREAD);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mFilter);
        // Registering with EventBus also delivers any sticky BaseEventBean already posted, so
        // receiveMainActivity can run during this call.
        EventBus.getDefault().register(this);
    }

    //聊天的adapter
    private void initData() {
        title_tv.setText("来信");
        recentItems = new ArrayList<RecentItem>();
        mAdapter = new LetterAdapter(getActivity(), recentItems);
        // From here on, onMsgNotification can trigger reloads, until onDestroyView unregisters it.
        ObserverService.getInstance().registerObserver(this);
        pullListView.setAdapter(mAdapter);
        loadMore();
        loadNote();
    }

    private void initView() {
        rl_system_messagel = getView().findViewById(R.id.rl_system_message);
        rl_system_messagel.setVisibility(View.GONE);
        title_layout = getView().findViewById(R.id.title_layout);
        title_tv = getView().findViewById(R.id.title_tv);
        pullListView = getView().findViewById(R.id.pull_refresh_list1);
        notice_layout = getView().findViewById(R.id.notice_layout);
        newmsg = getView().findViewById(R.id.newmsg);
        tv_msg_num = getView().findViewById(R.id.tv_msg_num);
        noticeIcon = getView().findViewById(R.id.iv1);
        // Opens NoticeActivity, then zeroes NoteDB's new count on a separate thread so the
        // database write stays off the UI thread.
        rl_system_messagel.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NoteDB db = new NoteDB(getActivity());
                        db.clearNewCount();
                        db.close();
                    }
                }).start();

            }
        });
        // Same action as the system message row, so either control clears the count.
        noticeIcon.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NoteDB db = new NoteDB(getActivity());
                        db.clearNewCount();
                        db.close();
                    }
                }).start();

            }
        });
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position maps straight into recentItems because the adapter was built on
                // that same list.
                RecentItem recentItem = recentItems.get(position);
                HashMap<String, String> map = new HashMap<>();
                map.put("groupName", recentItem.getGroupName());
                // The id passed to ChatActivity is the group id plus 1000; for example, group 7
                // gives 1007.
                int nfid = recentItem.getGroupId() + 1000;
                // The new-message marks for this user are cleared before the chat opens, so the
                // reload in onResume shows them as read.
                letterPresenter.clearNewMsg(recentItem.getUserId());
                ChatActivity.launch(getContext(), recentItem.getUserId(), nfid, recentItem.getName(), recentItem.getHeadImg());
            }
        });
    }

    /**
     * Sticky and delivered on the main thread, so it can touch the adapter directly. Only the
     * pmtoletter id starts a reload; other events are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveMainActivity(BaseEventBean baseEventBean) {
        if (baseEventBean.getEventId().equals(BaseEventID.pmtoletter)) {
            loadMore();
            // This redraws with the current contents; the reloaded list replaces them when it
            // reaches moreDataList.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadMore() {
        letterPresenter.getRecentUser();
    }

    @Override
    public void onMsgNotification(Object body, int type) {
        // Only notification type 1 refreshes the list and the notice badge; all other types are
        // ignored.
        if (type == 1) {
            loadMore();
            loadNote();
        }
    }

    private void loadNote() {
        // Reads the count synchronously on the calling thread and closes the database before any
        // view is touched.
        NoteDB db = new NoteDB(getActivity());
        int newCount = db.getNewCount();
        db.close();
        // Any positive count, for example 3, shows the highlighted icon and newmsg; zero or less
        // restores the plain icon and hides newmsg.
        if (newCount > 0) {
            noticeIcon.setBackgroundResource(R.drawable.btn_news_h);
            newmsg.setVisibility(View.VISIBLE);
        } else {
            noticeIcon.setBackgroundResource(R.drawable.btn_nws_n);
            newmsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void moreDataList(final LinkedList<RecentItem> recentList) {
        // The worker thread only hops back to the UI thread; replacing the contents there keeps
        // the adapter and the click handler from seeing a half-updated list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) return; // the fragment has left its activity
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clear then addAll instead of assigning a new list, because the adapter
                        // and onItemClick both hold this instance.
                        recentItems.clear();
                        recentItems.addAll(recentList);
                        mAdapter.dataChange(recentItems);
                    }
                });

            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while ChatActivity or NoticeActivity was
        // in front.
        loadMore();
        loadNote();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes each registration made in onActivityCreated, so the observer, the receiver and
        // EventBus stop calling into a fragment whose views are gone.
        ObserverService.getInstance().unregister(this);
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    public static final String ACTION_TYPE_THREAD = "action.type.thread";
    private MyBroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_TYPE_THREAD:
                    break;
            }
        }
    }

    /**
     * Holds the night-dialog counter stored under the "todaytime" key; every check reloads it from
     * SharedPreferences.
     */
    public int fiveGreetTimes = 0;

        /**
         * Formats the current device time with the year-month-day pattern in the default locale
         * and time zone.
         */
        String getTodayTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    private void MyNoteDialogShow(String str) {
        Date date = Calendar.getInstance().getTime();
        // getHours returns 0 to 23, so the hour test passes only for hours 0 through 5, and only
        // when AbConstant.baoyuexiexin equals 1.
        int hours = date.getHours();
        if ((hours < 6 || hours > 23) && AbConstant.baoyuexiexin == 1) {
            SharedPreferences share = getActivity().getSharedPreferences("todaytime", Context.MODE_PRIVATE);
            // Example: a stored 4 passes the check, is written back as 5, and the dialog shows;
            // the next call reads 5 and shows nothing.
            fiveGreetTimes = share.getInt("todaytime", 0);
            if (fiveGreetTimes < 5) {
                fiveGreetTimes++;
                SharedPreferences.Editor editor = share.edit();
                editor.putInt("todaytime", fiveGreetTimes);
                // commit writes synchronously, so the new count is saved before the dialog
                // appears.
                editor.commit();
                MyDialog.Builder builder = new MyDialog.Builder(getActivity());
                // The built dialog is kept in the field so the shared listener can dismiss it;
                // touches outside the dialog do not cancel it.
                dialog = builder.cancelTouchout(false)
                        .view(R.layout.mynotedialog)
                        .heightDimenRes(R.dimen.dialog_loginerror_height)
                        .widthDimenRes(R.dimen.dialog_loginerror_width)
                        .style(R.style.myDialog)
                        .addTextViewChar(R.id.mydialog_tv, str)
                        .addViewOnclick(R.id.btn_isee, listener)
                        .build();
                dialog.show();
            }

        }
    }

    MyDialog dialog;
    /**
     * Dismisses whichever dialog MyNoteDialogShow built last.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    };

    /**
     * Entry point for callers; the hour, flag and count limits are all applied inside
     * MyNoteDialogShow.
     */
    public void show(){
        MyNoteDialogShow("夜已深,你的TA可能已经睡了,如长时间未回复请先小憩一下耐心等待,或待TA起床后再约哦!");
    }
}
