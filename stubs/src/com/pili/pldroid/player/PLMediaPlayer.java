// Stand-in for PLDroidPlayer (com.pili.pldroid.player.PLMediaPlayer): wraps android.media.MediaPlayer.
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

public class PLMediaPlayer {
    private static final String TAG = "PLMediaPlayer";
    private final MediaPlayer player = new MediaPlayer();
    private PLOnPreparedListener onPreparedListener;
    private boolean prepared;
    private long prepareStart;

    public PLMediaPlayer(Context context) {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - prepareStart));
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "error " + what + "/" + extra);
            prepared = false;
            return true;
        });
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        player.setDataSource(path);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void prepareAsync() throws IllegalStateException {
        prepareStart = SystemClock.elapsedRealtime();
        player.prepareAsync();
    }

    public void start() {
        if (prepared) player.start();
    }

    public void pause() {
        if (prepared && player.isPlaying()) player.pause();
    }

    public void stop() {
        if (prepared) player.stop();
        prepared = false;
    }

    public void release() {
        prepared = false;
        player.release();
    }
}
