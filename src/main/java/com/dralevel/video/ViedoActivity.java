/*
 * Plays one video whose address comes in the launching intent, keeping a status text in step with
 * the player: missing address, loading, playing and finished. Listeners are set before
 * setVideoPath so the prepared callback can start playback, and onPause and onDestroy pause and
 * stop the same player.
 */
package com.dralevel.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dralevel.AbActivity;
import com.dralevel.R;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * 认证视频：播放 "renzhengvideourl"
 */
public class ViedoActivity extends AbActivity {
    PLVideoTextureView plVideoView;
    TextView stateTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_video_activity);
        String url = getIntent().getStringExtra("renzhengvideourl");
        stateTv = findViewById(R.id.video_state);
        findViewById(R.id.common_title_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        plVideoView = findViewById(R.id.ta_video_view);
        // With no address the method returns before any listener or path is set, leaving the
        // player idle; plVideoView is already assigned, so onPause and onDestroy can still call
        // it.
        if (url == null || url.length() == 0) {
            stateTv.setText("暂无认证视频");
            return;
        }
        stateTv.setText("视频加载中...");
        plVideoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int i) {
                stateTv.setText("播放中");
                // Playback starts only once the player reports it is prepared, not right after
                // setVideoPath.
                plVideoView.start();
            }
        });
        plVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                stateTv.setText("播放完毕");
            }
        });
        plVideoView.setVideoPath(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        plVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before super.onDestroy, so the player is halted while the activity still
        // exists.
        plVideoView.stopPlayback();
        super.onDestroy();
    }
}
