// Stand-in for PLDroidPlayer (com.pili.pldroid.player.widget.PLVideoTextureView): a TextureView that
// plays a video path with android.media.MediaPlayer and reports prepared/completion.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;

public class PLVideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    private static final String TAG = "PLVideoTextureView";

    private MediaPlayer player;
    private Surface surface;
    private PLOnPreparedListener onPreparedListener;
    private PLOnCompletionListener onCompletionListener;
    private AVOptions avOptions;
    private boolean prepared, startWanted, looping;
    private float volumeLeft = 1f, volumeRight = 1f;
    private int aspectRatio = ASPECT_RATIO_FIT_PARENT;
    private int videoWidth, videoHeight;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setAVOptions(AVOptions options) {
        this.avOptions = options;
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        applyAspectRatio();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
        if (player != null) player.setVolume(left, right);
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** 换一个视频：丢掉旧的播放器，新建并异步准备。 */
    public void setVideoPath(String path) {
        releasePlayer();
        final long start = SystemClock.elapsedRealtime();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (startWanted) p.start();
            if (onPreparedListener != null) onPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - start));
        });
        mp.setOnCompletionListener(p -> {
            if (onCompletionListener != null) onCompletionListener.onCompletion();
        });
        mp.setOnVideoSizeChangedListener((p, w, h) -> {
            videoWidth = w;
            videoHeight = h;
            applyAspectRatio();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            Log.e(TAG, "error " + what + "/" + extra);
            prepared = false;
            return true;
        });
        try {
            mp.setDataSource(path);
            mp.setLooping(looping);
            mp.setVolume(volumeLeft, volumeRight);
            if (surface != null) mp.setSurface(surface);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + path + ": " + e);
        }
    }

    public void start() {
        startWanted = true;
        if (player != null && prepared && !player.isPlaying()) player.start();
    }

    public void pause() {
        startWanted = false;
        if (player != null && prepared && player.isPlaying()) player.pause();
    }

    public void stopPlayback() {
        startWanted = false;
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        videoWidth = videoHeight = 0;
    }

    /** 按显示比例模式缩放画面：0 原始大小，1 完整显示（留边），2 铺满（裁边）。 */
    private void applyAspectRatio() {
        int vw = getWidth(), vh = getHeight();
        if (videoWidth == 0 || videoHeight == 0 || vw == 0 || vh == 0) return;
        float sx = (float) videoWidth / vw, sy = (float) videoHeight / vh;
        if (aspectRatio == ASPECT_RATIO_FIT_PARENT || aspectRatio == ASPECT_RATIO_PAVED_PARENT) {
            float k = aspectRatio == ASPECT_RATIO_FIT_PARENT ? Math.max(sx, sy) : Math.min(sx, sy);
            sx /= k;
            sy /= k;
        }
        Matrix m = new Matrix();
        m.setScale(sx, sy, vw / 2f, vh / 2f);
        setTransform(m);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyAspectRatio();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) player.setSurface(null);
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
