/*
 * Draws the controls over a video: a thumbnail, a centre start button, top and bottom bars with a
 * seek bar and times, and loading, error and completed overlays. A presenter given through
 * setPresenter drives it. Taps become start, pause, restart and seek calls on the presenter, and
 * the presenter reports back through onStateChanged, which switches overlays and icons. One
 * Handler carries two delayed messages: a 100 ms progress poll that queues itself again, and a 4 s
 * timer that hides the bars. State changes arm or cancel them. onAttach resets the idle look, and
 * onDetach clears the root and cancel listeners before doing the same reset.
 */
package com.alibaba.android.dingtalkim.video.play;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.AppResources11;
import unnamed.PlayerContracts;
import unnamed.VideoHelper;

public class VideoPlayerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerContracts.Viewer {
    private final String simpleClassName = this.getClass().getSimpleName();

    private ImageView thumbView;
    private ImageView centerStartView;
    private IconFontTextView backView;
    private IconFontTextView moreView;
    private TextView positionView;
    private TextView durationView;
    private SeekBar seekBar;
    private ImageView fullScreenView;
    private ImageView restartOrPauseView;

    private LinearLayout loadingLayout;
    private TextView loadTextView;

    private LinearLayout errorLayout;
    private TextView retryView;

    private LinearLayout completedLayout;
    private TextView replayView;

    private ViewGroup topLayout;
    private LinearLayout bottomLayout;

    /**
     * Created in initViews with messageCallback, so all timer work runs on the thread that built
     * the view.
     */
    private Handler handler;
    /**
     * The two message codes that messageCallback switches on; removeMessages by code cancels one
     * timer without touching the other.
     */
    private final int hideControlsWhat = 1000;
    private final int progressWhat = 1001;
    /**
     * The bars hide 4000 ms after they are shown during play, and progress is polled every 100 ms.
     */
    private final long hideControlsDelay = 4000L;
    private final long progressDelay = 100L;

    private View.OnClickListener moreClickListener;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener rootClickListener;
    private View.OnLongClickListener rootLongClickListener;
    private PlayerContracts.PlayerView presenter;
    /**
     * Whether both bars are shown right now; a root tap flips it.
     */
    private boolean topBottomVisible;

    public VideoPlayerView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The handler must exist before any code that may schedule or cancel messages.
        handler = new Handler(messageCallback);
        LayoutInflater.from(getContext()).inflate(AppResources11.layout.video_player_controller, this, true);
        centerStartView = (ImageView)findViewById(AppResources11.id.iv_center_start);
        thumbView = (ImageView)findViewById(AppResources11.id.iv_video_thumb);
        topLayout = (ViewGroup)findViewById(AppResources11.id.ll_top);
        moreView = (IconFontTextView)findViewById(AppResources11.id.iv_more);
        backView = (IconFontTextView)findViewById(AppResources11.id.iv_back);
        bottomLayout = (LinearLayout)findViewById(AppResources11.id.ll_bottom);
        restartOrPauseView = (ImageView)findViewById(AppResources11.id.iv_restart_or_pause);
        positionView = (TextView)findViewById(AppResources11.id.tv_position);
        durationView = (TextView)findViewById(AppResources11.id.tv_duration);
        seekBar = (SeekBar)findViewById(AppResources11.id.sb_seek);
        fullScreenView = (ImageView)findViewById(AppResources11.id.iv_full_screen);
        loadingLayout = (LinearLayout)findViewById(AppResources11.id.ll_loading);
        loadTextView = (TextView)findViewById(AppResources11.id.tv_load_text);
        errorLayout = (LinearLayout)findViewById(AppResources11.id.ll_error);
        retryView = (TextView)findViewById(AppResources11.id.tv_retry);
        completedLayout = (LinearLayout)findViewById(AppResources11.id.ll_completed);
        replayView = (TextView)findViewById(AppResources11.id.tv_replay);
        centerStartView.setOnClickListener(this);
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        restartOrPauseView.setOnClickListener(this);
        fullScreenView.setOnClickListener(this);
        retryView.setOnClickListener(this);
        replayView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // The view itself is a click target, so a tap anywhere outside the child controls reaches
        // onClick with v == this.
        this.setOnClickListener(this);
    }

    public void setIvThumb(String url) {
    }

    public void setImage(@DrawableRes int drawableId) {
        this.thumbView.setImageResource(drawableId);
    }

    @Override
    public void onClick(View v) {
        // Every branch relies on the presenter, so all taps before setPresenter are ignored, back
        // and more included.
        if (!this.hasPresenter()) {
            return;
        }

        if (v == this.centerStartView) {
            // The centre button only starts from idle; in any other state the tap does nothing.
            if (presenter.isIdle()) {
                presenter.start();
            }
        } else if (v == this.backView) {
            if (this.cancelClickListener != null) {
                this.cancelClickListener.onClick(v);
            }
        } else if (v == this.restartOrPauseView) {
            // Paused or paused while buffering resumes through restart. Playing or playing while
            // buffering pauses. Completed starts again. Other states, such as preparing or error,
            // ignore the tap.
            if (!presenter.isPaused() && !presenter.isBufferingPaused()) {
                if (presenter.isPlaying() || presenter.isBufferingPlaying()) {
                    presenter.pause();
                } else if (presenter.isCompleted()) {
                    presenter.start();
                }
            } else {
                presenter.restart();
            }
        } else if (v == this.fullScreenView) {

        } else if (v == this.retryView) {
            presenter.start();
        } else if (v == this.replayView) {
            // Replay reuses the retry path: performClick routes back into onClick with v ==
            // retryView, which calls presenter.start.
            retryView.performClick();
        } else if (v == this.moreView) {
            if (moreClickListener != null) {
                moreClickListener.onClick(v);
            }
        } else if (v == this) {
            // Root taps count only once playback has begun or finished; while idle, preparing or
            // in error, nothing happens. If the presenter allows the bars, they are toggled;
            // otherwise the tap goes to rootClickListener.
            if (presenter.isPaused() || presenter.isPlaying() || presenter.isBufferingPaused() || presenter.isBufferingPlaying() || presenter.isCompleted()) {
                if (presenter.isTopBottomEnabled()) {
                    setTopBottomVisible(!this.topBottomVisible);
                } else {
                    if (this.rootClickListener != null) {
                        rootClickListener.onClick(v);
                    }
                }
            }
        }
    }

    /**
     * Shows or hides both bars together and records the choice in topBottomVisible, which the root
     * tap flips. The auto-hide timer is armed only when the bars are shown while playing, and
     * hiding cancels it. Showing needs a presenter; hiding does not, so onAttach can call it
     * before one is set.
     */
    private void setTopBottomVisible(boolean visible) {
        this.topLayout.setVisibility(visible ? VISIBLE : GONE);
        this.bottomLayout.setVisibility(visible ? VISIBLE : GONE);
        this.topBottomVisible = visible;
        if (visible) {
            if (presenter.isPlaying() || presenter.isBufferingPlaying()) {
                this.scheduleHideControls();
            }
        } else {
            this.cancelHideControls();
        }
    }

    @Override
    public void onStateChanged(ScreenMode screenMode, PlayerState playerState) {
        if (screenMode == ScreenMode.NORMAL || screenMode == ScreenMode.FULL_SCREEN
                || screenMode != ScreenMode.TINY_WINDOW) {
        }

        if (playerState == PlayerState.IDLE) {

        } else if (playerState == PlayerState.PREPARING) {
            // Preparing hides the thumbnail and the centre button and shows the loading overlay
            // with its loading text.
            this.thumbView.setVisibility(GONE);
            this.loadingLayout.setVisibility(VISIBLE);
            this.loadTextView.setText(AppResources11.string.dt_im_video_player_loading);
            this.errorLayout.setVisibility(GONE);
            this.completedLayout.setVisibility(GONE);
            this.centerStartView.setVisibility(GONE);

        } else if (playerState == PlayerState.PREPARED) {
            this.completedLayout.setVisibility(GONE);
            // Polling starts at prepared, so the times show before play begins.
            this.scheduleProgressUpdate();

        } else if (playerState == PlayerState.PLAYING) {
            this.loadingLayout.setVisibility(GONE);
            this.restartOrPauseView.setImageResource(AppResources11.drawable.ic_player_pause);
            // Playing arms both timers. Each schedule call first removes any pending message with
            // the same code, so repeated PLAYING reports never stack timers.
            this.scheduleHideControls();
            this.scheduleProgressUpdate();
            this.completedLayout.setVisibility(GONE);

        } else if (playerState == PlayerState.PAUSED) {
            this.completedLayout.setVisibility(GONE);
            this.loadingLayout.setVisibility(GONE);
            // Both paused states show the start icon and stop both timers, so the bars stay up and
            // the progress freezes.
            this.restartOrPauseView.setImageResource(AppResources11.drawable.ic_player_start);
            this.cancelHideControls();
            this.cancelProgressUpdate();

        } else if (playerState == PlayerState.BUFFERING_PLAYING) {
            this.completedLayout.setVisibility(GONE);
            // Buffering keeps the loading overlay up with buffering text; while still playing, the
            // timers keep running as in PLAYING.
            this.loadingLayout.setVisibility(VISIBLE);
            this.restartOrPauseView.setImageResource(AppResources11.drawable.ic_player_pause);
            this.loadTextView.setText(AppResources11.string.dt_im_video_player_buffering);
            this.scheduleHideControls();
            this.scheduleProgressUpdate();

        } else if (playerState == PlayerState.BUFFERING_PAUSED) {
            this.completedLayout.setVisibility(GONE);
            this.loadingLayout.setVisibility(VISIBLE);
            this.restartOrPauseView.setImageResource(AppResources11.drawable.ic_player_start);
            this.loadTextView.setText(AppResources11.string.dt_im_video_player_buffering);
            this.cancelHideControls();
            this.cancelProgressUpdate();

        } else if (playerState == PlayerState.COMPLETED) {
            // Completion hides the bars, brings back the thumbnail with the replay overlay, and
            // zeroes both seek bar tracks.
            this.setTopBottomVisible(false);
            this.thumbView.setVisibility(VISIBLE);
            this.completedLayout.setVisibility(VISIBLE);
            this.restartOrPauseView.setImageResource(AppResources11.drawable.ic_player_start);
            this.seekBar.setProgress(0);
            this.seekBar.setSecondaryProgress(0);
            this.cancelProgressUpdate();

        } else if (playerState == PlayerState.ERROR) {
            this.cancelProgressUpdate();
            // An error stops polling and hides the bars, so the error overlay with its retry
            // button is what remains in view.
            this.setTopBottomVisible(false);
            this.completedLayout.setVisibility(GONE);
            this.errorLayout.setVisibility(VISIBLE);
        }
    }

    private void scheduleProgressUpdate() {
        // Cancelling first keeps at most one progress message in the queue.
        this.cancelProgressUpdate();
        this.handler.sendEmptyMessageDelayed(progressWhat, progressDelay);
    }

    private void updateProgress() {
        if (hasPresenter()) {
            final long position = presenter.getCurrentPosition();
            final long duration = presenter.getDuration();
            final int bufferPercentage = presenter.getBufferPercentage();
            // The buffered share goes on the secondary track as a percentage, on the same scale as
            // the main track.
            seekBar.setSecondaryProgress(bufferPercentage);
            // Progress is a percentage: position 15000 with duration 60000 gives 100 * 15000 /
            // 60000 = 25. The division is done in float, so a zero duration gives infinity or NaN,
            // which the int cast turns into Integer.MAX_VALUE or 0.
            final int progress = (int)(100f * position / duration);
            seekBar.setProgress(progress);
            this.positionView.setText(VideoHelper.formatDuration(position));
            this.durationView.setText(VideoHelper.formatDuration(duration));
        }
    }

    private void cancelProgressUpdate() {
        this.handler.removeMessages(progressWhat);
    }

    private void scheduleHideControls() {
        this.cancelHideControls();
        this.handler.sendEmptyMessageDelayed(hideControlsWhat, hideControlsDelay);
    }

    private void cancelHideControls() {
        this.handler.removeMessages(hideControlsWhat);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping every queued message stops the progress loop and the hide timer from touching
        // the view once it has left the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The bars must not vanish while the thumb is dragged, so the hide timer is cancelled
        // here; onStopTrackingTouch arms it again.
        this.cancelHideControls();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (hasPresenter()) {
            // Playback is paused before the seek and is not resumed in this method.
            if (presenter.isBufferingPlaying() || presenter.isPlaying()) {
                presenter.pause();
            }

            // Maps the percentage back to a position: duration 60000 with progress 25 gives 60000
            // * 25 / 100 = 15000.
            final int seekToPosition = (int) (presenter.getDuration() * seekBar.getProgress() / 100f);
            presenter.seekTo(seekToPosition);
            this.scheduleHideControls();
        }
    }

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
            case hideControlsWhat:
                setTopBottomVisible(false);
                break;

            case progressWhat:
                // Each poll refreshes the views and then queues the next one, so the loop runs
                // every 100 ms until cancelProgressUpdate or detaching removes the message.
                updateProgress();
                scheduleProgressUpdate();
                break;
            }
            return true;
        }
    };

    @Override
    public void onAttach() {
        // reset default video controller ui state
        this.topBottomVisible = false;
        // Restores the idle look: no timers, an empty seek bar, thumbnail and centre button shown,
        // every overlay and both bars hidden, and the enlarge icon on the full-screen button.
        this.cancelProgressUpdate();
        this.cancelHideControls();
        this.seekBar.setProgress(0);
        this.seekBar.setSecondaryProgress(0);
        this.centerStartView.setVisibility(VISIBLE);
        this.thumbView.setVisibility(VISIBLE);
        this.setTopBottomVisible(false);
        this.fullScreenView.setImageResource(AppResources11.drawable.ic_player_enlarge);
        this.loadingLayout.setVisibility(GONE);
        this.errorLayout.setVisibility(GONE);
        this.completedLayout.setVisibility(GONE);
    }

    @Override
    public void setPresenter(PlayerContracts.PlayerView presenter) {
        this.presenter = presenter;
        // An idle presenter means nothing is playing yet, so the bars start hidden.
        if (this.hasPresenter() && presenter.isIdle()) {
            this.setTopBottomVisible(false);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setEnableTotBottomVisible(boolean enable) {
        // Only disabling acts here; later, the presenter's isTopBottomEnabled decides whether root
        // taps may show the bars.
        if (!enable) {
            setTopBottomVisible(false);
        }
    }

    public void setOnRootLongClickListener(View.OnLongClickListener rootLongClickListener) {
        this.rootLongClickListener = rootLongClickListener;
        // Long presses on this view go straight to the given listener; passing null removes it.
        this.setOnLongClickListener(this.rootLongClickListener);
    }

    public void setOnRootClickListener(View.OnClickListener rootClickListener) {
        this.rootClickListener = rootClickListener;
    }

    public void setOnMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setOnCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    public void onDetach() {
        this.setOnRootLongClickListener(null);
        this.setOnRootClickListener(null);
        this.setOnCancelClickListener(null);
        // After the listeners are cleared, onAttach returns the controls to their idle look.
        this.onAttach();
    }

    private boolean hasPresenter() {
        return presenter != null;
    }
}
