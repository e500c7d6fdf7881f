// Stand-in for the player SDK's video view (com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView).
// There is no decoder here: start() on a readable file reports the start and then, on the main
// thread, the completion; a missing file reports an error. States as the SDK numbers them
// (-1 error, 0 idle, 3 playing, 4 paused, 5 completed).
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaoLiveVideoView extends FrameLayout implements IMediaPlayer {

    public interface OnStartListener {
        void onStart(IMediaPlayer player);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnStartListener> startListeners = new ArrayList<>();
    private final List<OnCompletionListener> completionListeners = new ArrayList<>();
    private final List<OnErrorListener> errorListeners = new ArrayList<>();
    private TaoLiveVideoViewConfig config;
    private String path;
    private boolean muted;
    private int state;

    public TaoLiveVideoView(Context context) {
        super(context);
    }

    public void initConfig(TaoLiveVideoViewConfig config) {
        this.config = config;
    }

    public void registerOnStartListener(OnStartListener l) {
        startListeners.add(l);
    }

    public void unregisterOnStartListener(OnStartListener l) {
        startListeners.remove(l);
    }

    public void registerOnCompletionListener(OnCompletionListener l) {
        completionListeners.add(l);
    }

    public void unregisterOnCompletionListener(OnCompletionListener l) {
        completionListeners.remove(l);
    }

    public void registerOnErrorListener(OnErrorListener l) {
        errorListeners.add(l);
    }

    public void unregisterOnErrorListener(OnErrorListener l) {
        errorListeners.remove(l);
    }

    public void setVideoPath(String path) {
        this.path = path;
        this.state = 0;
    }

    public void start() {
        if (path == null || !(path.contains("://") || new File(path).canRead())) {
            state = -1;
            for (OnErrorListener l : new ArrayList<>(errorListeners)) {
                l.onError(this, 1, 0);
            }
            return;
        }
        state = 3;
        for (OnStartListener l : new ArrayList<>(startListeners)) {
            l.onStart(this);
        }
        main.post(() -> {
            if (state != 3) {
                return;
            }
            state = 5;
            for (OnCompletionListener l : new ArrayList<>(completionListeners)) {
                l.onCompletion(this);
            }
        });
    }

    public void pause() {
        if (state == 3) {
            state = 4;
        }
    }

    public void release() {
        state = 0;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getCurrentState() {
        return state;
    }

    public boolean isPlaying() {
        return state == 3;
    }
}
