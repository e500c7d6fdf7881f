/*
 * Shows a poster image over a video container and borrows the shared video view of a
 * LightVideoCore to play videoPath. play cancels the pending tasks and posts playTask on the main
 * looper 100 ms later. playTask attaches the core's view when the container is empty and starts
 * playback with this view as the listener. The core's callbacks drive a cross-fade: start hides
 * the poster after 100 ms, error and stop show it again, and completion restarts playback when
 * looping is on. setVideoCore and setVideoPath must be called before play.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.embed.ImageSupport;

public class LightVideoView extends FrameLayout implements LightVideoCore.OnVideoStateChangedListener {
    private static final String TAG = "LightVideoView: ";
    private LightVideoCore videoCore;
    private FrameLayout videoContainer;
    private ImageView posterImg;
    private String videoPath;
    private String poster;
    /**
     * Both flags default to true. They are stored so that play() without arguments reuses the last
     * values.
     */
    private boolean loop = true;
    private boolean muted = true;

    /**
     * Bound to the main looper, so the tasks posted here run on the UI thread whatever thread
     * calls play.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // These checks run again when the task fires, because the core or the path may have
            // changed during the 100 ms delay.
            if (videoCore == null || !isVideo()) {
                return;
            }
            // hasVideo only counts the container's children. When another instance has taken the
            // shared view through getClearVideoView, this container is empty again, and the view
            // is attached anew here.
            if (!hasVideo()) {
                View videoView = videoCore.getClearVideoView(getContext());
                if (videoView != null) {
                    videoContainer.addView(videoView, new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                    videoCore.setMute(muted);
                    videoCore.start(videoPath, LightVideoView.this);
                }
            } else {
                videoCore.setMute(muted);
                videoCore.start(videoPath, LightVideoView.this);
            }
        }
    };

    /**
     * hasVideo is checked again, so the poster stays visible if the video view was moved away
     * before this task ran.
     */
    private Runnable hidePosterTask = new Runnable() {
        @Override
        public void run() {
            if (hasVideo()) {
                hidePoster();
            }
        }
    };

    public LightVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LightVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.taopai_light_video_layout, this, true);
        videoContainer = findViewById(R.id.light_video_container);
        // The container starts fully transparent, so the poster is what shows until playback calls
        // hidePoster.
        videoContainer.setAlpha(0);
        posterImg = findViewById(R.id.light_poster_img);
    }

    public ImageView getPosterImg() {
        return posterImg;
    }

    public void setVideoCore(LightVideoCore videoCore) {
        this.videoCore = videoCore;
    }

    public void setVideoPath(final String videoPath) {

        this.videoPath = videoPath;

    }

    public void setPoster(final String posterImageUrl) {
        poster = posterImageUrl;
        ImageSupport.setImageUrl(posterImg, poster);
    }

    /**
     * Without a core, this throws. With an empty path, only the muted and loop flags are stored.
     * Otherwise clearOlder tells the previous owner, which may be another LightVideoView, to stop
     * and show its poster. Pending tasks are removed first, so several calls within 100 ms start
     * playback only once.
     */
    public void play(boolean muted, boolean loop) {
        if (videoCore == null) {
            throw new NullPointerException("You must set a LightVideoCore instance");
        }
        setMuted(muted);
        setLoop(loop);
        if (isVideo()) {
            videoCore.clearOlder();
            handler.removeCallbacks(playTask);
            handler.removeCallbacks(hidePosterTask);
            handler.postDelayed(playTask, 100);
        }
    }

    public void play() {
        play(muted, loop);
    }

    public int getCurrentState() {
        return hasVideo() ? videoCore.getCurrentState() : LightVideoCore.PlayConstants.PlayState.STATE_PAUSED;
    }

    private boolean isVideo() {
        return !TextUtils.isEmpty(videoPath);
    }

    private boolean hasVideo() {
        // True only while this container holds the core's video view.
        return videoCore != null && videoContainer.getChildCount() >= 1;
    }

    public boolean isPlaying() {
        return getCurrentState() == LightVideoCore.PlayConstants.PlayState.STATE_PLAYING;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (hasVideo()) {
            videoCore.setMute(muted);
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    // ------------------------------- inner call -------------------------------

    @Override
    public void onCompletion() {
        // Looping restarts through start, which releases and reopens the player for the same path.
        if (loop && hasVideo()) {
            videoCore.start(videoPath, this);
        }
    }

    @Override
    public void onStart() {
        // Any earlier hide request is removed, so only one hide runs, 100 ms after the latest
        // start.
        handler.removeCallbacks(hidePosterTask);
        handler.postDelayed(hidePosterTask, 100);
    }

    @Override
    public void onError() {
        showPoster();
    }

    @Override
    public void onStop() {
        // Pending tasks are cancelled, so a scheduled play or hide cannot undo the takeover by
        // another owner.
        handler.removeCallbacks(playTask);
        handler.removeCallbacks(hidePosterTask);
        showPoster();
    }

    private void showPoster() {
        // The running animation is cancelled before the opposite one starts, so quick show and
        // hide calls do not overlap. The end action fixes the alpha at its final value. Both show
        // and hide take 200 ms.
        posterImg.animate().cancel();
        posterImg.animate().alpha(1).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                posterImg.setAlpha(1);
            }
        }).start();
        videoContainer.animate().cancel();
        videoContainer.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                videoContainer.setAlpha(0);
            }
        }).start();
    }

    private void hidePoster() {
        posterImg.animate().cancel();
        posterImg.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                posterImg.setAlpha(0);
            }
        }).start();
        videoContainer.animate().cancel();
        videoContainer.animate().alpha(1).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                videoContainer.setAlpha(1);
            }
        }).start();
    }
}
