/*
 * A horizontal voice-message row that shows a play/pause button, a length label and either a
 * waveform or a seek bar, and drives the VoicePlayer2 player. Callers pass the clip id, URL, space
 * data, samples, duration and request maps through setAudio, which sizes the bar and redraws from
 * the player's current state. A tap either plays or pauses. When no URL is set yet, an installed
 * VoiceFileDownloader fetches the file, and its callback stores the path and starts playback.
 * While attached, the view listens to the player, and every callback funnels into refreshState,
 * which reads the player's state and progress back into the button, progress widget and label.
 */
package com.alibaba.android.dingtalkbase.widgets.voice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.widgets.views.waveform.WaveformView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.List;
import java.util.Map;

import unnamed.ArtifactLocator;
import unnamed.DataListener2;
import unnamed.DateFormatUtils;
import unnamed.DingtalkBase;
import unnamed.ResourceIds14;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;
import unnamed.VoicePlayer2;

/**
 * Registered as a player listener while attached. Start, pause, stop, error and completion events
 * act only when their id equals audioId, while waveform-mode progress ticks always refresh.
 */
public class EncryptVoicePlayerView extends LinearLayout implements VoicePlayer2.ActivityVoiceListener {
    private VoiceFileDownloader voiceFileDownloader;
    private Object audioId;
    private String audioUrl;
    private SpaceDo spaceDo;
    List<Integer> waveformSamples;
    private long duration;
    private TextView playButton;
    private OnlySeekableSeekBar seekBar;
    private WaveformView waveformView;
    private TextView durationText;
    /**
     * Caller-supplied value read on play and pause clicks: 123 and 124 select their own statistics
     * keys, and any other value logs the chat keys.
     */
    private int from;
    private boolean useSeekBar;
    /**
     * Last seek bar value on the 0 to 100 scale. Drags write it, and the seek-bar play paths turn
     * it into a start offset in milliseconds.
     */
    private int progress;
    /**
     * True while the latest seek bar change came from the user. While it is set, player progress
     * updates leave the seek bar alone.
     */
    private boolean userSeeking;
    /**
     * The button's tag holds one of these two strings, written by setPlayState. Click handling
     * compares the tag against playTag to decide between playing and pausing.
     */
    private final String playTag = "play";
    private final String pauseTag = "pause";
    private final int maxProgress = 100;
    private Map<String, String> headParams;
    private Map<String, String> requestParams;
    private VoicePlayer2 voicePlayer;

    public EncryptVoicePlayerView(Context context) {
        super(context);
        initViews();
    }

    public EncryptVoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EncryptVoicePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VoicePlayer2.getInstance().addListener(this);
        refreshState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VoicePlayer2.getInstance().removeListener(this);
    }

    public void setFrom(final int from) {
        this.from = from;
    }

    public void setUrl(String url) {
        audioUrl = url;
    }

    /**
     * Replaces all clip data at once. updateWidth runs after duration is stored because bar widths
     * come from it, and the parent is asked to relayout since the width may have changed.
     */
    public void setAudio(Object audioId, String url, SpaceDo spaceDo,List<Integer> waveformSamples, long durationMs,
                         Map<String, String> headParams, Map<String, String> requestParams) {
        this.audioId = audioId;
        this.audioUrl = url;
        this.spaceDo = spaceDo;
        this.waveformSamples = waveformSamples;
        this.duration = durationMs;
        this.headParams = headParams;
        this.requestParams = requestParams;
        updateWidth();
        refreshState();

        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestLayout();
        }
    }

    public void setHeadParams(Map<String, String> headParams) {
        this.headParams = headParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public Object getAudioId() {
        return audioId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public long getDuration() {
        return duration;
    }

    @Deprecated
    public void setDirection(Direction direction) {

    }

    private void setPlayState(boolean playing) {
        if (playing) {
            playButton.setTag(pauseTag);
            playButton.setText(ResourceIds14.StringIds.icon_dingstop_fill);
            playButton.setContentDescription(DingtalkBase.getInstance().getApplication().getString(
                    ResourceIds14.StringIds.dt_accessibility_conversation_video_send_pause));
        } else {
            playButton.setTag(playTag);
            playButton.setText(ResourceIds14.StringIds.icon_dingplay_fill);
            playButton.setContentDescription(DingtalkBase.getInstance().getApplication().getString(
                    ResourceIds14.StringIds.dt_accessibility_conversation_video_send_play));
        }
    }

    /**
     * Routes a 0 to 100 value to whichever widget is visible. Seek bar updates are dropped while
     * userSeeking is set, so player ticks do not move the thumb during a drag.
     */
    private void setPlayProgress(int progress) {
        if (!useSeekBar) {
            waveformView.setProgress(progress);
        } else if (!userSeeking) {
            seekBar.setProgress(progress);
        }
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(ResourceIds14.LayoutIds.voice_play_view, this);

        // The display mode is fixed once here. Later methods branch on useSeekBar rather than on
        // the widgets' visibility.
        useSeekBar = DingtalkBase.getInstance().getService().isVoiceUseSeekBar();

        waveformView = (WaveformView) findViewById(ResourceIds14.ViewIds.waveform_view);
        // Both widgets use a maximum of 100, matching the percentage scale used by setPlayProgress
        // and the offset math.
        waveformView.setMax(100);
        seekBar = (OnlySeekableSeekBar) findViewById(ResourceIds14.ViewIds.seekbar_voice);
        seekBar.setPadding(ToastUtils5.dpToPx(getContext(), 8.0f), 0, ToastUtils5.dpToPx(getContext(), 8.0f), 0);
        seekBar.setMax(100);
        seekBar.setProgress(0);

        if (useSeekBar) {
            waveformView.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
        } else {
            waveformView.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.GONE);
        }

        playButton = (TextView) findViewById(ResourceIds14.ViewIds.btn_play_pause);
        playButton.setOnClickListener(clickListener);

        durationText = (TextView) findViewById(ResourceIds14.ViewIds.tv_audio_length);
        // The whole row reuses the button's listener, so a tap anywhere on the view toggles like
        // the button does.
        setOnClickListener(clickListener);

        setupSeekBar();
    }

    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Lives in this listener and is rewritten on every touch start, so it describes only
            // the current drag.
            private boolean wasPlaying;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls pass fromUser false and clear the flag, so it
                // stays true only after user moves.
                userSeeking = fromUser;
                EncryptVoicePlayerView.this.progress = progress;
                // Shows the time under the thumb. For example, duration 8000 and progress 25 give
                // 8000 × 0.25 / 1000 = 2, so the label shows the clock for 2 seconds.
                durationText.setText(formatDuration((int)(duration * (EncryptVoicePlayerView.this.progress * 0.01) / 1000.0)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                EncryptVoicePlayerView.this.seekBar.setThumb(getResources().getDrawable(ResourceIds14.EmotionResIds.voice_thumb_hover));
                // Pause while the user drags, resume from the new position on release
                if (isCurrentAudio() && getVoicePlay().getPlayState() == 1) {
                    wasPlaying = true;
                    getVoicePlay().pause();
                } else {
                    wasPlaying = false;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // userSeeking is set only by onProgressChanged, so a release with no user move
                // still resumes a clip that was paused on touch start.
                if (userSeeking || wasPlaying) {
                    if (audioId != null && audioUrl != null) {
                        // Offset in milliseconds: duration 8000 and progress 25 give 2000.
                        int position = (int)(duration * (EncryptVoicePlayerView.this.progress * 0.01));
                        if (isCurrentAudio()) {
                            if (wasPlaying) {
                                getVoicePlay().playFrom(audioId, audioUrl, position, (int)duration, headParams, requestParams);
                            } else {
                                // Not resumed, so the label returns to the full length. progress
                                // keeps the chosen point for the next play click.
                                showDuration();
                            }
                        } else {
                            // Another clip is loaded, so nothing plays. The stored progress is
                            // used when this row is next played.
                            showDuration();
                        }
                    }
                    userSeeking = false;
                }
                EncryptVoicePlayerView.this.seekBar.setThumb(getResources().getDrawable(ResourceIds14.EmotionResIds.voice_thumb_normal));
            }
        });
    }

    /**
     * Lazily caches VoicePlayer2.getInstance() in voicePlayer on first use.
     */
    private VoicePlayer2 getVoicePlay() {
        if (voicePlayer == null) {
            voicePlayer = VoicePlayer2.getInstance();
        }
        return voicePlayer;
    }

    private String formatDuration(int durationInt) {
        return DateFormatUtils.formatClock(durationInt);
    }

    /**
     * Requires both the id and the URL to match the player's current clip. The pause paths in
     * togglePlayback and the click listener compare only the id.
     */
    private boolean isCurrentAudio() {
        VoicePlayer2 mvp = VoicePlayer2.getInstance();
        return audioId != null && audioId.equals(mvp.getCurrentId()) && audioUrl != null
                && TextUtils.equals(audioUrl, mvp.getCurrentUrl());
    }

    private void showDuration() {
        // The cast happens before the division, so integer division truncates: 8999 ms shows 8
        // seconds.
        durationText.setText(formatDuration((int)duration / 1000));
    }

    /**
     * Returns an empty string when the label or its text is null.
     */
    public String getDurationString() {
        if (durationText != null) {
            if (durationText.getText() != null) {
                return durationText.getText().toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Mirrors the click listener's URL-present branch and is reached from the download callback
     * once audioUrl is filled. It does nothing until both id and URL are set.
     */
    private void togglePlayback() {
        if (audioId != null && audioUrl != null) {
            VoicePlayer2 player = VoicePlayer2.getInstance();
            if (playTag.equals(playButton.getTag())) {
                if (from == 123) {
                    ArtifactLocator.getStatistics().ctrlClicked("ding_list_voice_play");
                } else if (from == 124) {
                    ArtifactLocator.getStatistics().ctrlClicked("ding_detail_voice_play");
                } else {
                    ArtifactLocator.getStatistics().ctrlClicked("chat_voice_play");
                }
                if (useSeekBar) {
                    // Seek-bar mode starts from the last thumb position. Waveform mode calls
                    // playWithParams with no offset.
                    int postion = (int)(duration * (progress * 0.01));
                    getVoicePlay().playFrom(audioId, audioUrl, postion, (int)duration,headParams,requestParams);
                } else {
                    getVoicePlay().playWithParams(audioId, audioUrl,headParams,requestParams);
                }
            } else {
                if (from == 123) {
                    ArtifactLocator.getStatistics().ctrlClicked("ding_voice_play_after_pause");
                } else {
                    ArtifactLocator.getStatistics().ctrlClicked("chat_voice_play_after_pause");
                }
                if (player.getCurrentId() != null && player.getCurrentId().equals(audioId)) {
                    player.pause();
                }
            }
        }
    }

    /**
     * Pulls state from the player instead of tracking it. If the player's current id is not this
     * clip, the state is taken as 0, so the row falls back to its idle look. Player progress is a
     * fraction, scaled by 100 for the widgets and by duration for the label.
     */
    public void refreshState() {
        VoicePlayer2 mvp = VoicePlayer2.getInstance();
        int state = mvp.getCurrentId() != null && mvp.getCurrentId().equals(audioId)
                ? mvp.getPlayState() : 0;
        switch (state) {
            case 0:
                setPlayState(false);
                // In waveform mode this fills the waveform. In seek bar mode the bar is set here
                // and then reset to 0 just below.
                setPlayProgress(100);
                if (useSeekBar) {
                    seekBar.setProgress(0);
                }
                durationText.setText(formatDuration((int)duration / 1000));
                break;
            case 1:
                setPlayState(true);
                // For example, getProgress 0.5 with duration 8000 gives progress 50 and a 4-second
                // label.
                setPlayProgress((int)(mvp.getProgress() * 100.0f));
                durationText.setText(formatDuration((int)(mvp.getProgress() * duration / 1000.0f)));
                break;
            case 2:
                setPlayState(false);
                setPlayProgress((int)(mvp.getProgress() * 100.0f));
                // In state 2 the seek-bar mode label shows the full length, while waveform mode
                // shows the elapsed time.
                if (useSeekBar) {
                    showDuration();
                } else {
                    durationText.setText(formatDuration((int)(mvp.getProgress() * duration / 1000.0f)));
                }
                break;
        }
    }

    // Seek bar width grows with the audio duration
    private void updateWidth() {
        if (!useSeekBar) {
            // Waveform mode hands the samples and duration to WaveformView, and the seek bar width
            // is not touched.
            waveformView.setSamples(waveformSamples, duration);
        } else {
            ViewGroup.LayoutParams params = seekBar.getLayoutParams();
            // Widths rise by 6 dp per second up to 10 s, then by 12 dp per 10-second band up to 50
            // s, then by 6 dp. For example, 2500 ms gives 54 dp, 25000 ms gives 114 dp, and 60 s
            // or more gives 150 dp.
            if (duration <= 2000) {
                params.width = ToastUtils5.dpToPx(getContext(), 48.0f);
            } else if (duration <= 3000) {
                params.width = ToastUtils5.dpToPx(getContext(), 54.0f);
            } else if (duration <= 4000) {
                params.width = ToastUtils5.dpToPx(getContext(), 60.0f);
            } else if (duration <= 5000) {
                params.width = ToastUtils5.dpToPx(getContext(), 66.0f);
            } else if (duration <= 6000) {
                params.width = ToastUtils5.dpToPx(getContext(), 72.0f);
            } else if (duration <= 7000) {
                params.width = ToastUtils5.dpToPx(getContext(), 78.0f);
            } else if (duration <= 8000) {
                params.width = ToastUtils5.dpToPx(getContext(), 84.0f);
            } else if (duration < 10000) {
                params.width = ToastUtils5.dpToPx(getContext(), 90.0f);
            } else if (duration < 20000) {
                params.width = ToastUtils5.dpToPx(getContext(), 102.0f);
            } else if (duration < 30000) {
                params.width = ToastUtils5.dpToPx(getContext(), 114.0f);
            } else if (duration < 40000) {
                params.width = ToastUtils5.dpToPx(getContext(), 126.0f);
            } else if (duration < 50000) {
                params.width = ToastUtils5.dpToPx(getContext(), 138.0f);
            } else if (duration < 60000) {
                params.width = ToastUtils5.dpToPx(getContext(), 144.0f);
            } else {
                params.width = ToastUtils5.dpToPx(getContext(), 150.0f);
            }
            seekBar.setLayoutParams(params);
        }
    }

    public enum Direction {
        LEFT, RIGHT
    }

    @Override
    public Activity getActivity() {
        // Returns null when the view's context is not an Activity.
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    /**
     * Start, resume, pause and stop all just re-read the player state, and only for this row's id.
     */
    @Override
    public void onPlayStart(Object id) {
        if (id != null && id.equals(audioId)) {
            refreshState();
        }
    }

    @Override
    public void onResume(Object id) {
        if (id != null && id.equals(audioId)) {
            refreshState();
        }
    }

    @Override
    public void onPause(Object id) {
        if (id != null && id.equals(audioId)) {
            refreshState();
        }
    }

    @Override
    public void onStop(Object id) {
        if (id != null && id.equals(audioId)) {
            refreshState();
        }
    }

    @Override
    public void onError(Object id, int errorCode) {
        // The failure rate is committed for every error event the player sends, whichever clip it
        // names. The toast and redraw are limited to this row.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.commitRateFail("DD", "VOICE_PALY_RATE_EVENT_NAME", String.valueOf(errorCode), "");
        if (id != null && id.equals(audioId)) {
            // Error code 5 selects the file-not-exist message, and every other code shows the
            // generic play-failed message.
            if (5 == errorCode) {
                ToastUtils5.showToast(ResourceIds14.StringIds.audio_file_not_exist);
            } else {
                ToastUtils5.showToast(ResourceIds14.StringIds.audio_play_failed);
            }
            refreshState();
        }
    }

    @Override
    public void onComplete(Object id) {
        ((Statistics) Doraemon.getArtifact("STATISTICS")).commitRateSuccess("DD", "VOICE_PALY_RATE_EVENT_NAME");
        if (id != null && id.equals(audioId)) {

            refreshState();
        }
    }

    @Override
    public void onProgress2(Object id, int current, int duration) {
        // In seek bar mode only this clip's ticks refresh. Waveform mode refreshes on every tick,
        // and refreshState then decides which state applies to this row.
        if (useSeekBar) {
            if (id != null && id.equals(audioId)) {
                refreshState();
            }
        } else {
            refreshState();
        }
    }

    /**
     * Shared by the button and the whole row. On play with no URL it only starts the download; the
     * callback later fills audioUrl and plays.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VoicePlayer2 player = VoicePlayer2.getInstance();
            if (playTag.equals(playButton.getTag())) {
                if (TextUtils.isEmpty(audioUrl)) {
                    // Encrypted voice must be downloaded first; playback starts in the callback
                    if (voiceFileDownloader != null && spaceDo != null) {
                        voiceFileDownloader.downloadWithCallback(spaceDo, downloadCallback);
                    }
                } else {
                    if (from == 123) {
                        ArtifactLocator.getStatistics().ctrlClicked("ding_list_voice_play");
                    } else if (from == 124) {
                        ArtifactLocator.getStatistics().ctrlClicked("ding_detail_voice_play");
                    } else {
                        ArtifactLocator.getStatistics().ctrlClicked("chat_voice_play");
                    }
                    if (useSeekBar) {
                        int postion = (int)(duration * (progress * 0.01));
                        getVoicePlay().playFrom(audioId, audioUrl, postion, (int)duration,headParams,requestParams);
                    } else {
                        getVoicePlay().playWithParams(audioId, audioUrl,headParams,requestParams);
                    }
                }
            } else {
                // In the pause branch with no URL, the download starts without a callback, so no
                // playback follows from it. The pause check below still runs.
                if (TextUtils.isEmpty(audioUrl)) {
                    if (voiceFileDownloader != null && spaceDo != null) {
                        voiceFileDownloader.download(spaceDo);
                    }
                }
                if (from == 123) {
                    ArtifactLocator.getStatistics().ctrlClicked("ding_voice_play_after_pause");
                } else {
                    ArtifactLocator.getStatistics().ctrlClicked("chat_voice_play_after_pause");
                }
                // Pauses only when the player's current id is this clip.
                if (player.getCurrentId() != null && player.getCurrentId().equals(audioId)) {
                    player.pause();
                }
            }
        }
    };

    /**
     * Without a downloader, taps on a row with no URL do nothing, so this must be set before the
     * user can tap. Inside an Activity, downloadCallback is replaced by what
     * ArtifactLocator.newCallback returns for it, and the click listener reads the field at click
     * time.
     */
    public void setVoiceFileDownloader(VoiceFileDownloader downloader) {
        this.voiceFileDownloader = downloader;
        if(getContext() instanceof Activity){
            Activity activity = (Activity) getContext();
            downloadCallback = ArtifactLocator.newCallback(downloadCallback, DataListener2.class, activity);
        }
    }

    /**
     * Supplied by the host. download fetches the file without reporting back, while
     * downloadWithCallback reports the local path through DataListener2.
     */
    public interface VoiceFileDownloader {
        void download(SpaceDo spaceDo);
        void downloadWithCallback(SpaceDo spaceDo, DataListener2<String> cb);
    }

    private DataListener2<String> downloadCallback = new DataListener2<String>() {
        @Override
        public void onProgress(Object idf, int progress) {
        }

        @Override
        public void onDataReceived(String data) {
            onFileDownloaded(data);
        }

        // A non-empty path becomes audioUrl and playback starts through togglePlayback, whose tag
        // check still sees play. An empty result is only logged and leaves audioUrl empty, so the
        // next tap downloads again.
        public void onFileDownloaded(String path) {
            if (!TextUtils.isEmpty(path)) {
                audioUrl = path;
                togglePlayback();
            } else {
                TraceLogger2.logError("crypto", null, "encrypt voice download file is null");
            }
        }

        @Override
        public void onException(String errorCode, String reason) {
            // Failures are only logged, with no toast, and the button stays on play.
            DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            ddStringBuilder.append("encrypt voice download file failed ").append(errorCode).append(":").append(reason);
            TraceLogger2.logError("crypto", null, ddStringBuilder.toString());
        }
    };
}
