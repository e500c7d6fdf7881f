/*
 * Plays one video described by the launching intent in a full-screen activity. onCreate gets a
 * handler from VideoHandlerFactory and closes the activity if there is none or it cannot play. If
 * the handler wants landscape and the activity is portrait, onCreate only requests landscape and
 * leaves building the player to onConfigurationChanged; otherwise it builds the player at once.
 * setupPlayer inflates the layout, binds the views and calls startPlayback, which registers a
 * handler callback that switches the overlay views and, on success, passes the resolved path to
 * playVideo to configure and start the PlayerContracts.PlayerView. The playerInitialized and
 * wasPlaying flags carry state across the pause/resume cycle, and releasePlayer detaches and frees
 * both handler and player on destroy.
 */
package com.alibaba.android.dingtalkim.activities;

import unnamed.OrientationUtils;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.android.dingtalkim.video.play.VideoPlayerView;

import unnamed.AppResources11.LayoutIds;
import unnamed.AppResources11.ViewIds;
import unnamed.ArtifactLocator;
import unnamed.BaseVideoHandler;
import unnamed.PlayerContracts;
import unnamed.ToastUtils5;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.VideoHelper;
import unnamed.VideoHandlerFactory;

/**
 * 视频播放
 */
public class VideoPlayerActivityV2 extends DingtalkBaseActivity{

    /**
     * Created once in onCreate from the intent and set to null by releasePlayer, which is why
     * later uses check it first.
     */
    private BaseVideoHandler videoHandler;

    private View loadProgressView;
    private View playButton;
    private ImageView thumbView;
    private PlayerContracts.PlayerView playerView;
    private ImageView watermarkView;
    private String playingPath;
    /**
     * True once setupPlayer has inflated the layout and bound playerView. Lifecycle methods make
     * no player calls while it is false, and onConfigurationChanged uses it to tell a deferred
     * first setup from a later rotation.
     */
    private boolean playerInitialized;
    /**
     * Written in onPause (true when the player was started or paused at that moment) and read by
     * onResume.
     */
    private boolean wasPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoHandler = VideoHandlerFactory.createHandler(getIntent(), this);
        if(videoHandler == null || !videoHandler.isPlayable()) {
            finish();
            return;
        }

        // In the landscape case setupPlayer is not called here; onConfigurationChanged runs it
        // because playerInitialized is still false after the orientation switch.
        if(videoHandler.isLandscapeDefault() && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            OrientationUtils.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setupPlayer();
        }

        // Window flags and the watermark are applied on both branches, even before the player
        // layout exists.
        updateWindowFlags();
        setupWaterMark();
    }

    private void setupPlayer() {
        // Set before inflation so that a later configuration change goes to the refresh path
        // instead of building a second player.
        playerInitialized = true;
        setContentView(LayoutIds.activity_video_player_v2);
        setupViews();
        // Playback is requested as soon as the views are bound; the play button runs the same
        // method again after an error.
        startPlayback();
    }

    private void setupViews() {
        loadProgressView = findViewById(ViewIds.video_load_progress);
        playButton = findViewById(ViewIds.video_play_btn);
        thumbView = (ImageView) findViewById(ViewIds.video_thumb);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlayback();
            }
        });

        if(videoHandler != null) {
            videoHandler.loadThumbnail(thumbView);
        }

        playerView = (PlayerContracts.PlayerView) findViewById(ViewIds.video_player);
        playerView.setEnableTopBottomVisible(videoHandler.isControlsVisible());
    }

    private void updateWindowFlags() {
        final VideoPlayInfo playInfo = videoHandler != null ? videoHandler.getPlayInfo() : null;
        // FLAG_SECURE is added only when the play info asks to block screenshots and is cleared
        // otherwise, so the window flag follows the current handler each time this runs.
        boolean disableScreenShot = playInfo != null && playInfo.isDisableScreenShot();
        if (disableScreenShot) {
            if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } else if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The fullscreen bits are OR'd into the current system UI visibility so other bits stay
        // set; any failure is only logged.
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Throwable tr) {
            TraceLogger2.e("im", null, TextHelper.concat(new String[]{"updateWindowFlag failed, error=", tr.getMessage()}));
        }
    }

    private void setupWaterMark() {
        // Without play info there is nothing to decide, so no watermark is created.
        if (videoHandler == null || videoHandler.getPlayInfo() == null) {
            return;
        }

        final VideoPlayInfo playInfo = videoHandler.getPlayInfo();
        if (playInfo.isShowWaterMark()) {
            // The current watermarkView (null on the first call) is passed in and replaced by the
            // returned view.
            watermarkView = VideoHelper.createWatermarkView(this, watermarkView, playInfo.getOrgId());
        }
    }

    private void startPlayback() {
        if(videoHandler != null) {
            // The callback maps handler events to the screen. onReady shows the progress and
            // thumbnail, onSuccess hides the overlays and plays the path, onError shows the
            // thumbnail with the play button so the user can retry, onComplete closes the
            // activity, and onOpenOtherApp pauses the player.
            videoHandler.setCallback(new BaseVideoHandler.PlayCallback() {
                @Override
                public void onComplete() {
                    finish();
                }

                @Override
                public void onReady() {
                    showLoadingViews();
                }

                @Override
                public void onOpenOtherApp() {
                    if (playerView != null) {
                        playerView.pauseForBackground();
                    }
                }

                @Override
                public void onSuccess(String path, String hash) {
                    hideLoadingViews();
                    playVideo(path, hash);
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    showErrorViews();
                    ToastUtils5.showError(errCode, errMsg);
                }
            });
            // play() is called only after the callback is set, so its events reach this activity.
            videoHandler.play();
        }
    }

    /**
     * Each of the three view-state helpers sets all three overlay views, so the result does not
     * depend on which state was shown before.
     */
    private void hideLoadingViews() {
        loadProgressView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        thumbView.setVisibility(View.GONE);
    }

    private void showLoadingViews() {
        loadProgressView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        thumbView.setVisibility(View.VISIBLE);
    }

    private void showErrorViews() {
        loadProgressView.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        thumbView.setVisibility(View.VISIBLE);
    }

    private void playVideo(String path, String videoHash) {
        // An empty or null path is ignored: nothing is counted and the player is not touched.
        if(TextUtils.isEmpty(path)) {
            return;
        }

        // 内置播放器播放次数
        ArtifactLocator.getStatistics().commitCountEvent("DD", "video_inner_play", "all", 1.0);
        playingPath = path;
        // A new VideoPlayerView is made for each played path and handed to playerView through
        // setViewer.
        VideoPlayerView viewer = new VideoPlayerView(this);
        viewer.setOnRootLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens the handler's menu; returning false leaves the event
                // unconsumed.
                if(videoHandler != null) {
                    videoHandler.showMenu(v);
                }
                return false;
            }
        });
        // A tap on the viewer root or on its cancel control closes the activity.
        viewer.setOnRootClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewer.setOnMoreClickListener(menuClickListener);
        viewer.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playerView.setViewer(viewer);
        // 内置播放器播放失败
        playerView.setOnErrorListener(errorListener);
        playerView.setDataSource(playingPath, null);
        // Looping is on exactly when the handler reports that the video can be saved.
        playerView.setLooping(videoHandler.canSaveVideo());
        playerView.start();
    }

    /**
     * Registered as the player's error listener in playVideo. It stops playback first, then passes
     * the two ints to the handler and counts an error event; the count is made only while a
     * handler is still present.
     */
    private PlayerContracts.SizeChangedListener errorListener = new PlayerContracts.SizeChangedListener() {
        @Override
        public void onSizeChanged(int what, int extra) {
            if (playerView != null) {
                playerView.stopPlayback();
            }

            if (videoHandler != null) {
                videoHandler.onPlayerEvent(what, extra);
                // 内置播放器播放失败
                ArtifactLocator.getStatistics().commitCountEvent("DD", "video_inner_play", "error", 1.0);
            }
        }
    };

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (videoHandler != null) {
                videoHandler.onMenuClick(v);
            }
        }
    };

    @Override
    public void onResume() {
        // Acts only when the player exists, has a URL and was active at the last onPause. A player
        // that is then playing or prepared is paused before the base onResume runs.
        if(playerInitialized && !TextUtils.isEmpty(playerView.getPlayingUrl()) && wasPlaying) {
            if(playerView.isPlaying() || playerView.isPrepared()) {
                playerView.pause();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Before the player is built nothing is recorded, so wasPlaying keeps its earlier value.
        if(playerInitialized) {
            if(playerView.isStarted() || playerView.isPaused()) {
                playerView.pauseForBackground();
                wasPlaying = true;
            } else {
                wasPlaying = false;
            }
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(!playerInitialized) {
            setupPlayer();
        } else {
            if(playerView.getTextureView() != null) {
                final TextureView textureView = playerView.getTextureView();
                // The size is captured before the new layout. The listener ignores layouts that
                // still report that size, then on the first different size removes itself and
                // calls refreshLayout once. For example, with 1080x1920 captured, layouts at
                // 1080x1920 are skipped and the first one at 1920x1080 triggers the refresh.
                final int width = textureView.getWidth(), height = textureView.getHeight();
                textureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(width != textureView.getWidth() || height != textureView.getHeight()) {
                            textureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            playerView.refreshLayout();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    /**
     * The callback is cleared before release so no handler event reaches the views after destroy;
     * setting the field to null makes the other methods' null checks skip the handler.
     */
    private void releasePlayer() {
        if(videoHandler != null) {
            videoHandler.setCallback((BaseVideoHandler.PlayCallback) null);
            videoHandler.release();
            videoHandler = null;
        }
        // The listeners are removed before stopPlayback and releasePlayer.
        if(playerView != null) {
            playerView.setOnCompleteListener(null);
            playerView.setOnErrorListener(null);
            playerView.stopPlayback();
            playerView.releasePlayer();
        }
        // Resetting the flags means a later lifecycle callback makes no player calls.
        playerInitialized = false;
        wasPlaying = false;
        playingPath = null;
    }
}
