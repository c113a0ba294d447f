/*
 * Places an outgoing video-call request and shows a ringing screen until timeout or close. launch
 * fills the extras that onCreate reads. onCreate posts the request text to the server, loops a
 * streamed ring, plays the peer's video muted and starts a 25-step countdown. The server reply
 * sets the status that send stores in the local message history and recent-chat list. The
 * countdown and the close button both end through finish, and onDestroy cancels the timer, shows
 * the no-answer toast and releases the ring player.
 */
package com.dralevel;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.db.MessageDB;
import com.db.MessageItem;
import com.db.RecentDB;
import com.google.gson.Gson;
import com.dralevel.newutils.MyDialog;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.util.model.AbBaseBean;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class VideoManCallAcitivity extends AbActivity {
    String username;
    String video_url;
    String user_icon;
    String touserid;
    TextView video_tv_name;
    ImageView iv_head_view;
    View video_callup;
    View video_callclose;
    PLVideoTextureView plVideoView;
    View loadingView;
    TextView timer_tv;
    MyDialog dialog;
    /**
     * Ring player, assigned in onCreate and used again by onPause, onStop and onDestroy, so those
     * callbacks rely on onCreate having reached that assignment.
     */
    PLMediaPlayer mMediaPlayer;

    /**
     * One timer per activity instance; onDestroy cancels it, and a cancelled Timer cannot schedule
     * again.
     */
    private Timer timer = new Timer();
    /**
     * Countdown value in steps; schedule also takes it as the first-run delay in milliseconds, and
     * each tick lowers it by one.
     */
    int time = 25;

    private AssetManager assetManager;

    /**
     * Builds a MediaPlayer for the bundled voice.mp3 asset and returns it even when opening the
     * asset throws, in which case it has no data source and only the stack trace is printed.
     */
    private MediaPlayer playRing() {
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            assetManager = getAssets();
            AssetFileDescriptor fileDescriptor = assetManager.openFd("voice.mp3");
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getStartOffset());
            player.prepareAsync();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return player;
    }



    /**
     * Starts this screen with the peer's name, preview video URL, avatar URL and id as extras;
     * without an isfromvideo extra, onCreate reads the default false.
     */
    public static void launch(Context context, String username, String video_url, String user_icon, String touserid) {
        final Intent intent = new Intent(context, VideoManCallAcitivity.class);
        intent.putExtra("username", username);
        intent.putExtra("video_url", video_url);
        intent.putExtra("user_icon", user_icon);
        intent.putExtra("touserid", touserid);
        // NEW_TASK lets a non-Activity context, such as the application, start this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    boolean isfromvideo = false;
    public static void launch(Context context, String username, String video_url, String user_icon, String touserid, boolean isfromvideo) {
        final Intent intent = new Intent(context, VideoManCallAcitivity.class);
        intent.putExtra("username", username);
        intent.putExtra("video_url", video_url);
        intent.putExtra("user_icon", user_icon);
        intent.putExtra("touserid", touserid);
        intent.putExtra("isfromvideo", isfromvideo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 发送视频请求消息并存入本地记录
     */
    public void sendMessage(String nickname, String touserid, String type, int msgType, long time) {
        // Plain text is kept for the local record; only the copy placed in the query string is
        // URL-encoded, and if encoding throws the raw text is used.
        String content = "向" + nickname + "发起了视频请求,请等待TA的接受……";

        String encodedContent = content;
        try {
            encodedContent = URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
        }

        String url = "http://api.chat-host.example/od-api/mobile/chat/msg/newsend?id=" + AbConstant.userid
                + "&toId=" + touserid
                + "&content=" + encodedContent
                + "&type=" + type;
        // GET request on the application's shared Volley queue; every outcome ends in one send
        // call, so the message is stored locally whether or not the server accepts it.
        StringRequest sr = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // isSuc decides the stored status: 0 when the reply is non-null and
                        // successful, otherwise 2, which the error listener also uses.
                        AbBaseBean reply = new Gson().fromJson(response, AbBaseBean.class);
                        if (reply != null && reply.isSuc()) {
                            if ("3".equals(type) && 7 == msgType) {
                            }

                            send(touserid, content, msgType, 0, time, 1);
                        } else {
                            send(touserid, content, msgType, 2, time, 1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        send(touserid, content, msgType, 2, time, 1);
                    }
                },
                null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    public void send(String touserid, String content, int msgType, int msgStatus, long time, int type) {

        MessageItem item = new MessageItem(msgType, AbSharedUtil.getString(VideoManCallAcitivity.this, "nick_name"),
                content, AbSharedUtil.getString(VideoManCallAcitivity.this, "avatar"), msgStatus, time,
                "1", "输入框点击回复按钮");
        MessageDB messageDB = new MessageDB(MyApplication.getInstance());
        // Full content goes into the message history before the label swap below, so only the
        // recent-chat entry shows the short label.
        messageDB.saveMsg(touserid, item);
        messageDB.close();

        RecentDB rDB = new RecentDB(MyApplication.getInstance());

        // Image, video, voice and gift types get a bracketed label in the recent list in place of
        // their content; text messages such as the call request keep their text.
        if (item.getMsgType() == AbConstant.MESSAGE_TYPE_IMG) {
            item.setMessage("[图片]");
        } else if (item.getMsgType() == AbConstant.MESSAGE_TYPE_VIDEO) {
            item.setMessage("[视频]");
        } else if (item.getMsgType() == AbConstant.MESSAGE_TYPE_VOICE) {
            item.setMessage("[声音]");
        } else if (item.getMsgType() == AbConstant.MESSAGE_TYPE_GIFT) {
            item.setMessage("[礼物]");
        }
        rDB.update(item.getMsgType(), touserid, item.getMessage(), item.getDate());
        rDB.close();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_mancall);
        video_tv_name = findViewById(R.id.video_tv_name);
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        video_url = intent.getStringExtra("video_url");
        user_icon = intent.getStringExtra("user_icon");
        touserid = intent.getStringExtra("touserid");
        isfromvideo = intent.getBooleanExtra("isfromvideo", false);
        super.setiscomevideopage(isfromvideo);
        video_tv_name.setText(username);
        //播放铃声
        mMediaPlayer = new PLMediaPlayer(this);
        // Posts the request as type "2" with the text message type, and the current time becomes
        // the stored message date.
        sendMessage(username, touserid, "2", AbConstant.MESSAGE_TYPE_TEXT, System.currentTimeMillis());
        try {
            mMediaPlayer.setDataSource("http://media.chat-host.example/video/voice.mp3");
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setVolume(0.3f, 0.3f);
            // prepareAsync returns before the stream is ready, so start is called from the
            // prepared callback rather than straight after it.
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
        // The preview plays once at volume 0 so only the ring is heard; on completion the video
        // view is hidden and the ivoff view, which the prepared callback hid, is shown again.
        plVideoView.setLooping(false);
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
                // TimerTask runs on the timer's background thread, so the view update and finish
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Starting at 25, the first tick shows "24..." and the 25th tick, about 24
                        // seconds later, shows "0..." and finishes the activity.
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

        // First tick after time milliseconds, that is 25 ms, then one every 1000 ms until
        // onDestroy cancels the timer.
        timer.schedule(task, time, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the ring is paused; the countdown keeps running, so the screen can still finish
        // while hidden.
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
                // Answering opens VideoCloseActivity without finishing this screen, so the
                // countdown keeps running and finishes it when it reaches 0.
                case R.id.video_callup:
                    startActivity(new Intent(VideoManCallAcitivity.this, VideoCloseActivity.class));
                    break;
                case R.id.video_callclose:
                    // Closing ends the screen at once; onDestroy then shows the same no-answer
                    // toast as a timeout, since it shows it on every destroy.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first stops further ticks from touching the views of the destroyed activity.
        timer.cancel();
        Toast.makeText(this, "TA暂时没有接听，请稍后再次请求。", Toast.LENGTH_SHORT).show();
        mMediaPlayer.release();
    }

    /**
     * Builds a MyDialog from the mydialog layout with the given text, wires its go_vip and
     * go_cloes views to the shared click listener, keeps it in dialog and shows it.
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
