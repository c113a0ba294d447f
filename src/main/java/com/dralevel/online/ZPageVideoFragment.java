/*
 * Shows a vertically paged list of people's videos, each with name, age, signature, avatar and
 * buttons for a call or a chat. onActivityCreated asks OnlinePresenter for one page of people;
 * loadDataSuc then installs a fresh adapter and pager listener. Each page change calls playVideo,
 * which fills the on-screen item and sets up its player. setUserVisibleHint, onResume and onPause
 * start or pause that item's player through the static ishow and playVideo flags. Buttons that
 * lead to another screen pause the video first, and a failed membership check opens a purchase
 * dialog instead.
 */
package com.dralevel.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.glide.GlideProxy;
import com.dralevel.AbFragment;
import com.dralevel.ChatActivity;
import com.dralevel.R;
import com.dralevel.VideoManCallAcitivity;
import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.buygoods.ZuanshiGoodsActivity;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.newutils.MyDialog;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.util.AbConstant;

import java.util.ArrayList;
import java.util.List;

public class ZPageVideoFragment extends AbFragment implements OnlineView {
    private RecyclerView mRecyclerView;
    /**
     * Starts at 0 and is raised before every request, so the first request asks for page "1".
     */
    private int page;
    /**
     * Page size, sent to the presenter as text.
     */
    private String limit = "8";
    private ViewPagerLayoutManager mLayoutManager;

    private MyAdapter mAdapter;
    List<OnlineBean.PersonModel> allrecommendlist;
    List<List<OnlineBean.PersonModel>> personBeans;
    OnlinePresenter onlinePresenter;
    /**
     * Set in onActivityCreated and handed out by getZVideoPage, so other classes can reach the
     * live fragment.
     */
    static ZPageVideoFragment instance;
    boolean isfrist = true;
    boolean isisi = true;
    MyDialog dialog;
    /**
     * True while setUserVisibleHint last reported this page as visible; onResume, onPause and
     * tostartplay act only when it is true.
     */
    static boolean ishow = false;
    /**
     * True between toStartVideo and toPauseVideo; playVideo checks it to decide whether a freshly
     * set video may start once it is prepared.
     */
    static boolean playVideo = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.z_video_page, null);

        return view;
    }



    public static boolean getisshow(){
        return ishow;
    }


    //判断当前页面是否显示
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//相当于Fragment的onResume
            toStartVideo();
            ishow = true;
        } else {//相当于Fragment的onPause
            toPauseVideo();
            ishow = false;
        }
    }

    public static  ZPageVideoFragment getZVideoPage(){
        return  instance;
    }
    public static boolean getisplayvideo(){
        return playVideo;
    }

    /**
     * Lets outside code resume playback without knowing whether this page is on screen; it does
     * nothing while ishow is false.
     */
    public void tostartplay(){
        if(ishow){
            toStartVideo();
        }

    }

    /**
     * The first attached child is the item treated as the current page; pausing keeps its
     * position, unlike releaseVideo's stopPlayback.
     */
    public void toPauseVideo(){
        playVideo = false;
        if(mRecyclerView != null){
            View itemView = mRecyclerView.getChildAt(0);
            // the list may be empty, so there may be no item yet
            if(itemView != null){
                PLVideoTextureView plVideoTextureView = itemView.findViewById(R.id.plVideoView);
                plVideoTextureView.pause();
            }
        }

    }
    /**
     * Marks playback as wanted before touching the view, so a video that is still preparing starts
     * once it is ready.
     */
    public void toStartVideo(){
        playVideo = true;
        isisi = true;
        if(mRecyclerView != null){
            View itemView = mRecyclerView.getChildAt(0);
            if(itemView != null){
                PLVideoTextureView plVideoTextureView = itemView.findViewById(R.id.plVideoView);
                plVideoTextureView.start();
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Resuming the host does not restart playback on a page the user cannot see, because ishow
     * stays false until setUserVisibleHint reports it visible.
     */
    @Override
    public void onResume() {
        if(ishow){
            toStartVideo();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(ishow){
            toPauseVideo();
        }
    }

    /**
     * The presenter must exist before initData, because loadMore calls it straight away; the list
     * is shown only after loadDataSuc answers.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isfrist = false;
        instance = this;
        isisi = false;
        onlinePresenter = new OnlinePresenter().addTaskListener(this);

        initView();
        initData();
    }


    /**
     * Runs on every successful reply, so each reply replaces the layout manager and adapter
     * instead of appending rows.
     */
    private void initRecyclerViewView() {
        //RecyclerView初始化
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        mLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        mAdapter = new MyAdapter();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

}


    /**
     * The default icon covers both the loading placeholder and a failed load.
     */
    private void showImg(String imageurl, ImageView  head_image) {
        GlideProxy.getInstance().loadNetImage(getActivity(),
                imageurl,
                R.mipmap.icon_home_default, R.mipmap.icon_home_default,
                head_image);

    }

    /**
     * Shared by the dialogs, dispatching by view id: purchase buttons pause the video and open a
     * goods screen, and cancel buttons close whichever dialog the dialog field last held.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.go_vip:// 充值成为会员
                    toPauseVideo();
                    // The VIP button opens the VIP screen when GoToTheMain.isMessage is set and
                    // the monthly screen otherwise.
                    if (GoToTheMain.isMessage) {
                        VipGoodsActivity.launch(getActivity(), true);
                    } else {
                        BaoyueGoodsActivity.launch(getActivity(), true);
                    }

                    break;
                case R.id.go_cloes:// 取消
                    dialog.dismiss();
                    break;
                case R.id.go_baoyue:// 包月
                    toPauseVideo();
                    BaoyueGoodsActivity.launch(getActivity(), true);
                    break;
                case R.id.tv_confirm:// 去充钻
                    toPauseVideo();
                    ZuanshiGoodsActivity.launch(getActivity(), true);
                    break;
                case R.id.tv_cancel:// 留在此页面
                    dialog.dismiss();
                    break;
                case R.id.go_zuanshi:// 钻石充值
                    toPauseVideo();
                    ZuanshiGoodsActivity.launch(getActivity(), true);
                    break;
                case R.id.zuanshi_chongzhi:// 钻石充值
                    toPauseVideo();
                    ZuanshiGoodsActivity.launch(getActivity(), true);
                    break;
                default:
                    break;
            }

        }
    };

     /**
      * Stores the dialog in the field so the go_cloes case in listener can dismiss it; the dialog
      * offers the monthly purchase button.
      */
     private void MyMonthDialogShow(String content) {

         dialog = new MyDialog.Builder(getActivity()).cancelTouchout(false)
                 .view(R.layout.mymonthdialog)
                 .heightDimenRes(R.dimen.dialog_loginerror_height)
                 .widthDimenRes(R.dimen.dialog_loginerror_width)
                 .style(R.style.myDialog)
                 .addTextViewChar(R.id.mydialog_tv, content)
                 .addViewOnclick(R.id.go_baoyue, listener)
                 .addViewOnclick(R.id.go_cloes, listener).build();
        dialog.show();

    }

    /**
     * Same as MyMonthDialogShow but wires go_vip, whose target screen depends on
     * GoToTheMain.isMessage.
     */
    private void MyVipDialogShow(String content) {

        dialog = new MyDialog.Builder(getActivity()).cancelTouchout(false)
                .view(R.layout.mydialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_vip, listener)
                .addViewOnclick(R.id.go_cloes, listener).build();
        dialog.show();

    }
    /**
     * Views come from the first attached child while the data comes from position, so both must
     * describe the same page; position must also lie inside allrecommendlist.
     */
    private void playVideo(final int position) {
        final View itemView =mRecyclerView.getChildAt(0);

        final PLVideoTextureView plVideoTextureView = itemView.findViewById(R.id.plVideoView);
        TextView tv_name=itemView.findViewById(R.id.tv_name);
        TextView tv_age=itemView.findViewById(R.id.tv_age);
        TextView tv_monologue=itemView.findViewById(R.id.tv_monologue);
        ImageView iv_avatar=itemView.findViewById(R.id.iv_avatarreal);
        ImageView iv_private_message=itemView.findViewById(R.id.iv_private_message);
        View rl_immediate_invitation=itemView.findViewById(R.id.rl_immediate_invitation);
        String  url=allrecommendlist.get(position).getVideo();
        GoToTheMain.logger(allrecommendlist.get(position).getId()+ "playVideo" +allrecommendlist.get(position).getAvatar());
        plVideoTextureView.setVideoPath(url);
        tv_name.setText(allrecommendlist.get(position).getNickname());
        tv_age.setText(allrecommendlist.get(position).getAge());
        tv_monologue.setText(allrecommendlist.get(position).getSign());

        // The listeners capture position, so a click always acts on the person this item was
        // filled for.
        rl_immediate_invitation.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Video calls need GoToTheMain.isVip; otherwise the VIP dialog is shown and the
                // video keeps playing.
                if (GoToTheMain.isVip) {

                    toPauseVideo();

                    VideoManCallAcitivity.launch(getActivity(), allrecommendlist.get(position).getNickname(), "",allrecommendlist.get(position).getAvatar() , allrecommendlist.get(position).getId()+"",true);
                } else {
                    MyVipDialogShow("您没有开通VIP会员服务,开通VIP会员与TA畅快视频！现在开通即刻视频！");
                }
            }
        });
        iv_avatar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                toPauseVideo();
                GoToTheMain.chatLaunchTaPage(getActivity(),allrecommendlist.get(position).getId(), "", false,false,true);
            }
        });
        iv_private_message.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Chatting needs a nonzero AbConstant.baoyuexiexin; otherwise the monthly dialog
                // is shown.
                if (AbConstant.baoyuexiexin != 0) {
                    toPauseVideo();
                    ChatActivity.launch(getActivity(), allrecommendlist.get(position).getId(),allrecommendlist.get(position).getNickname(), allrecommendlist.get(position).getAvatar(), true);
                } else {
                    MyMonthDialogShow("您没有开通畅聊服务,不能发起主动聊天,开通畅聊服务主动撩TA,今晚就约!");
                }
            }
        });
        // A fixed style query is appended to the avatar URL before loading it.
        showImg(allrecommendlist.get(position).getAvatar()+"?x-oss-process=style/headview",iv_avatar);
        // When playback is not wanted the path is still set but nothing starts it; a later
        // toStartVideo call starts it.
        if(playVideo){
            plVideoTextureView.setOnPreparedListener(new PLOnPreparedListener() {
                @Override
                public void onPrepared(int preparedTime) {
                    plVideoTextureView.start();
                }
            });
        }


    }

    /**
     * index counts attached children, not list positions.
     */
    private void releaseVideo(int index) {
        PLVideoTextureView plVideoTextureView = mRecyclerView.getChildAt(index).findViewById(R.id.plVideoView);
        plVideoTextureView.stopPlayback();
    }

    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                GoToTheMain.logger("onInitComplete");
                playVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                GoToTheMain.logger("释放位置:" + position + " 下一页:" + isNext);
                // After a move to the next page the page being released is the first attached
                // child (0); after a move back it is the second (1).
                int index = 0;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                GoToTheMain.logger("选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                playVideo(position);
            }
        });
    }


    /**
     * Both lists are created before the request, so getItemCount never reads null even if the
     * reply fails.
     */
    private void initData() {
        personBeans = new ArrayList<>();
        allrecommendlist = new ArrayList<>();
        loadMore();
    }
    /**
     * Each call moves to the next page number before asking; with limit 8 the first call asks for
     * page 1 of 8 people.
     */
    private void loadMore() {
        page++;
        onlinePresenter.loadVideData(getActivity(), String.valueOf(page),limit);

    }
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        public MyAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_transition, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Binding only sets up the player: cache in the app's external cache folder, video
         * stretched to fill the item, and looping. Text, avatar and clicks are filled in playVideo
         * once the page is selected.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            AVOptions options = new AVOptions();
            options.setString("cache-dir", getActivity().getExternalCacheDir().getAbsolutePath());
            holder.plVideoTextureView.setAVOptions(options);
            // display aspect ratio mode 2
            holder.plVideoTextureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
            holder.plVideoTextureView.setLooping(true);

        }

        @Override
        public int getItemCount() {
            // Reads the field on each call, so it reflects the list that loadDataSuc last stored.
            return allrecommendlist.size();
        }

        /**
         * Looks up each item's child views once; playVideo looks them up again from the item view
         * instead of using these fields.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            PLVideoTextureView plVideoTextureView;
            TextView tv_name;
            TextView tv_age;
            TextView tv_monologue;
            ImageView iv_avatar;
            ImageView iv_private_message;
            View rl_immediate_invitation;
            public ViewHolder(View itemView) {
                super(itemView);
                plVideoTextureView = itemView.findViewById(R.id.plVideoView);
                tv_name=itemView.findViewById(R.id.tv_name);
                tv_age=itemView.findViewById(R.id.tv_age);
                tv_monologue=itemView.findViewById(R.id.tv_monologue);
                iv_avatar=itemView.findViewById(R.id.iv_avatarreal);
                iv_private_message=itemView.findViewById(R.id.iv_private_message);
                rl_immediate_invitation=itemView.findViewById(R.id.rl_immediate_invitation);

            }
        }
    }

    private void initView() {

    }

    /**
     * The reply replaces the list wholesale, and the second list aaData is not used here.
     */
    @Override
    public void loadDataSuc(List<OnlineBean.PersonModel> recommendlist, List<OnlineBean.PersonModel> aaData) {
        // A reply that comes after the view is gone has no page to show.
        if (getView() == null) {
            return;
        }
        allrecommendlist = recommendlist;
        initRecyclerViewView();
        initListener();
    }
    /**
     * Puts every person into one row, so three people become [[a, b, c]] and an empty input
     * becomes a list holding one empty row.
     */
    private List<List<OnlineBean.PersonModel>> convert2List(List<OnlineBean.PersonModel> recommendlist) {
        List<List<OnlineBean.PersonModel>> tempList = new ArrayList<>();//列表嵌套
        List<OnlineBean.PersonModel> row = new ArrayList<>();
        for (OnlineBean.PersonModel op : recommendlist) {
            row.add(op);
        }
        tempList.add(row);
        return tempList;
    }
    /**
     * A failed load changes nothing: the list stays empty and no adapter is installed.
     */
    @Override
    public void loadDataFail() {

    }

    @Override
    public void showToast(String str) {
        // Skips the toast when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }



}
