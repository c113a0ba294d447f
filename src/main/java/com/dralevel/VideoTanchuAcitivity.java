/*
 * Shows an incoming-call style popup with the caller's name, avatar, a muted preview video, a
 * looping streamed ring and a 25-step countdown that closes it. While it is open the playing video
 * page in ZPageVideoFragment is paused. On destroy, that page's video is started again if the
 * fragment reports it is shown and not playing. Unlike the outgoing-call screen, nothing is sent
 * to a server or stored.
 */
package com.dralevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralevel.newutils.GoToTheMain;
import com.dralevel.newutils.MyDialog;
import com.dralevel.online.ZPageVideoFragment;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.Timer;
import java.util.TimerTask;

public class VideoTanchuAcitivity extends Activity {
    String username;
    String video_url;
    String user_icon;
    TextView video_tv_name;
    ImageView iv_head_view;
    View video_callup;
    View video_callclose;
    PLVideoTextureView plVideoView;
    View loadingView;
    TextView timer_tv;
    MyDialog dialog;
    PLMediaPlayer mMediaPlayer;

    private Timer timer = new Timer();
    int time = 25;

    private AssetManager assetManager;

    /**
     * Starts the popup with name, preview URL and avatar URL; NEW_TASK lets a non-Activity context
     * launch it.
     */
    public static void launch(Context context, String username, String video_url, String user_icon) {
        final Intent intent = new Intent(context, VideoTanchuAcitivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("username", username);
        intent.putExtra("video_url", video_url);
        intent.putExtra("user_icon", user_icon);
        context.startActivity(intent);
    }

    /**
     * Checked by the close button; this class never assigns it after its false initializer.
     */
    boolean isfromvideo = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_tanchu);
        // Pauses the video page only when it reports playing; onDestroy reads the same playing
        // flag to decide whether to restart it.
        if (ZPageVideoFragment.getisplayvideo()) {
            ZPageVideoFragment.getZVideoPage().toPauseVideo();
            GoToTheMain.logger("onCreate()" + ZPageVideoFragment.getisplayvideo());
        }
        video_tv_name = findViewById(R.id.video_tv_name);
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        video_url = intent.getStringExtra("video_url");
        user_icon = intent.getStringExtra("user_icon");
        video_tv_name.setText(username);
        //播放铃声
        mMediaPlayer = new PLMediaPlayer(this);
        try {
            mMediaPlayer.setDataSource("http://media.chat-host.example/video/voice.mp3");
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setVolume(0.3f, 0.3f);
            // start waits for the prepared callback because prepareAsync returns before the stream
            // is ready.
            mMediaPlayer.setOnPreparedListener(new PLOnPreparedListener() {
                @Override
                public void onPrepared(int i) {
                    mMediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        plVideoView = findViewById(R.id.PLVideoView);
        timer_tv = findViewById(R.id.timer);
        iv_head_view = findViewById(R.id.iv_head_view);
        Glide.with(this).load(user_icon).into(iv_head_view);
        video_callup = findViewById(R.id.video_callup);
        video_callup.setOnClickListener(listener);
        video_callclose = findViewById(R.id.video_callclose);
        video_callclose.setOnClickListener(listener);
        loadingView = findViewById(R.id.ivoff);
        plVideoView.setDisplayAspectRatio(2);
        plVideoView.setVideoPath(video_url);
        plVideoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int i) {
                loadingView.setVisibility(View.GONE);
                plVideoView.start();
            }
        });
        plVideoView.setLooping(false);
        // The preview plays once muted; completion hides it and shows the ivoff view again.
        plVideoView.setVolume(0, 0);
        plVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                plVideoView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
        });
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // Timer ticks arrive on a background thread, so the decrement, label update and
                // finish must run on the UI thread.
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        // From 25 the labels run "24..." down to "0...", and the 25th tick
                        // finishes the popup.
                        time--;
                        timer_tv.setText(String.valueOf(time) + "...");
                        timer_tv.setEnabled(false);//计时中设为不可点击
                        if (time <= 0) {

                            finish();
                        }
                    }
                });
            }
        };

        // First tick after 25 ms, since time doubles as the delay in milliseconds, then one every
        // second.
        timer.schedule(task, time, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the ring pauses; the countdown keeps running while the popup is hidden.
        mMediaPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMediaPlayer.stop();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_callup:
                    // Answering opens VideoCloseActivity and leaves this popup and its countdown
                    // running underneath.
                    startActivity(new Intent(VideoTanchuAcitivity.this, VideoCloseActivity.class));
                    break;
                case R.id.video_callclose:
                    // The close path restarts the fragment's video only when isfromvideo is set;
                    // both branches log the flag and then finish.
                    if(isfromvideo){
                        GoToTheMain.logger("ZPageVideoFragment.getisplayvideo()"+isfromvideo);
                        ZPageVideoFragment.getZVideoPage().toStartVideo();
                    }else{
                        GoToTheMain.logger("ZPageVideoFragment.getisplayvideo()"+isfromvideo);
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        GoToTheMain.logger("onDestroy()" + ZPageVideoFragment.getisshow());
        // The timer and this screen's own players are shut down before the fragment video is
        // restarted, and super.onDestroy runs last.
        timer.cancel();
        mMediaPlayer.release();
        plVideoView.stopPlayback();
        // A restart needs both conditions: the fragment is shown and its video is not already
        // playing.
        if(ZPageVideoFragment.getisshow()){
            if (!ZPageVideoFragment.getisplayvideo()) {
                ZPageVideoFragment.getZVideoPage().toStartVideo();

            }
        }

        super.onDestroy();
    }

    /**
     * Builds and shows a MyDialog with the given text, wiring its go_vip and go_cloes views to the
     * shared click listener.
     */
    private void MyVipDialogShow(String content) {
        dialog = new MyDialog.Builder(this)
                .cancelTouchout(false)
                .view(R.layout.mydialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_vip, listener)
                .addViewOnclick(R.id.go_cloes, listener).build();
        dialog.show();
    }
}
