/*
 * Shows one voice clip as a horizontal row: a play/pause button, either a waveform or a seek bar
 * (chosen once from a service flag), and a time label. While attached, the view listens to the
 * VoicePlayer2 singleton, and each callback for its audio calls refreshPlayState, which reads the
 * player's shared state and redraws the button, progress and label. Clicks start playback through
 * the singleton, or pause it, and record a statistics event. In seek-bar mode a drag pauses the
 * clip and, when released, plays it again from the new position. setAudio must run first, because
 * clicks and seeks do nothing while the id or URL is null.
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

import com.alibaba.android.dingtalkbase.widgets.views.waveform.WaveformView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.List;
import java.util.Map;

import unnamed.ArtifactLocator;
import unnamed.DateFormatUtils;
import unnamed.DingtalkBase;
import unnamed.ResourceIds14;
import unnamed.ToastUtils5;
import unnamed.VoicePlayer2;

public class VoicePlayerView extends LinearLayout implements VoicePlayer2.ActivityVoiceListener {
    public static enum Direction {
        LEFT, RIGHT
    }

    /**
     * The view's audio counts as current only when both this id (via equals) and the URL match the
     * player's current values.
     */
    private Object audioId;
    private String audioUrl;
    private WaveformView waveformView;
    private long duration;
    List<Integer> sampleData;
    /**
     * The last seek-bar position, from 0 to maxProgress. It is read as a percentage when a start
     * position is computed.
     */
    private int progress;
    /**
     * True while the user is dragging. setPlayProgress leaves the seek bar alone then, so player
     * ticks do not move the thumb under the finger.
     */
    private boolean seeking;
    /**
     * The values 123 and 124 choose which statistics event names a click records.
     */
    private int from;

    /**
     * Stored as the button's tag. The click listener reads it back to decide whether a click means
     * play or pause.
     */
    private final String playTag = "play";
    private final String pauseTag = "pause";
    /**
     * A range of 100 lets progress act as a percentage, hence the 0.01 factors in the position
     * math.
     */
    private final int maxProgress = 100;
    private VoicePlayer2 voicePlayer;
    private TextView playButton;
    private TextView durationLabel;
    private OnlySeekableSeekBar seekBar;
    /**
     * Read once in initViews. It decides which progress view is visible, how width is set and
     * whether playback starts with playFrom.
     */
    private boolean useSeekBar;

    private Map<String, String> headParams;
    private Map<String, String> requestParams;

    public VoicePlayerView(Context context) {
        super(context);
        initViews();
    }

    public VoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VoicePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The refresh after registering lets a view that attaches during playback show the current
        // state at once.
        VoicePlayer2.getInstance().addListener(this);
        refreshPlayState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VoicePlayer2.getInstance().removeListener(this);
    }


    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * The width depends on duration, so the parent is asked to lay out again after the resize.
     */
    public void setAudio(Object id, String url, List<Integer> sampleData,
                          long duration, Map<String, String> headParams,
                          Map<String, String> requestParams) {
        this.audioId = id;
        this.audioUrl = url;
        this.sampleData = sampleData;
        this.duration = duration;
        this.headParams = headParams;
        this.requestParams = requestParams;

        updateWidth();
        refreshPlayState();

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
    public Object getmAudioId() {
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

    /**
     * While playing, the button shows pause and carries pauseTag, so the next click pauses.
     */
    private void setPlayState(boolean isPlaying) {
        if (isPlaying) {
            playButton.setTag(pauseTag);
            playButton.setText(ResourceIds14.StringIds.icon_pause);
            playButton.setContentDescription(DingtalkBase.getInstance().getApplication().getString(ResourceIds14.StringIds.dt_accessibility_conversation_video_send_pause));
        } else {
            playButton.setTag(playTag);
            playButton.setText(ResourceIds14.StringIds.icon_play_arrow);
            playButton.setContentDescription(DingtalkBase.getInstance().getApplication().getString(ResourceIds14.StringIds.dt_accessibility_conversation_video_send_play));
        }
    }

    private void setPlayProgress(int progress) {
        if (!useSeekBar) {
            waveformView.setProgress(progress);
        } else if (!seeking) {
            seekBar.setProgress(progress);
        }
    }

    /**
     * Both progress views are inflated and given a max of 100, and only their visibility differs
     * by mode. The seek bar's side padding is the track inset that OnlySeekableSeekBar measures
     * from.
     */
    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(getContext()).inflate(ResourceIds14.LayoutIds.voice_play_view, this);
        useSeekBar = DingtalkBase.getInstance().getService().isVoiceUseSeekBar();
        waveformView = (WaveformView) findViewById(ResourceIds14.ViewIds.waveform_view);
        waveformView.setMax(maxProgress);
        seekBar = (OnlySeekableSeekBar) findViewById(ResourceIds14.ViewIds.seekbar_voice);
        seekBar.setPadding(ToastUtils5.dp2px(getContext(), 8), 0, ToastUtils5.dp2px(getContext(), 8), 0);
        seekBar.setMax(maxProgress);
        seekBar.setProgress(0);

        if (useSeekBar) {
            waveformView.setVisibility(GONE);
            seekBar.setVisibility(VISIBLE);
        } else {
            waveformView.setVisibility(VISIBLE);
            seekBar.setVisibility(GONE);
        }

        playButton = (TextView) findViewById(ResourceIds14.ViewIds.btn_play_pause);
        playButton.setOnClickListener(clickListener);
        durationLabel = (TextView) findViewById(ResourceIds14.ViewIds.tv_audio_length);
        // The whole row shares the button's listener, so a tap anywhere toggles play and pause.
        setOnClickListener(clickListener);

        initSeekBarListener();
    }

    private void initSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean wasPlaying;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A programmatic setProgress reports fromUser false, so it also clears seeking.
                seeking = fromUser;
                VoicePlayerView.this.progress = progress;
                // The label follows the thumb while dragging. Example: duration 30000 ms at
                // progress 40 gives 30000*0.4/1000 = 12 seconds.
                durationLabel.setText(formatDuration((int) (duration * (progress * 0.01) / 1000d)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                VoicePlayerView.this.seekBar.setThumb(getResources().getDrawable(ResourceIds14.EmotionResIds.voice_thumb_hover));
                // Play state 1 means playing. The clip is paused during the drag, and wasPlaying
                // remembers whether to resume it.
                if (isCurrentAudio() && getVoicePlay().getPlayState() == 1) {
                    wasPlaying = true;
                    getVoicePlay().pause();
                } else {
                    wasPlaying = false;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Acts only if a user-driven change happened during this touch.
                if (seeking) {
                    if (null != audioId && null != audioUrl) {
                        // Example: 30000 ms at progress 40 gives a start of 12000 ms.
                        int position = (int) (duration * (progress * 0.01));
                        if (isCurrentAudio()) {
                            if (wasPlaying) {
                                getVoicePlay().playFrom(audioId, audioUrl, position, (int) duration, headParams, requestParams);
                            } else {
                                // Playback does not resume here. The new progress stays in the
                                // field and is used by the next play click.
                                resetDurationLabel();
                            }
                        } else {
                            resetDurationLabel();
                        }
                    }

                    seeking = false;
                }
                VoicePlayerView.this.seekBar.setThumb(getResources().getDrawable(ResourceIds14.EmotionResIds.voice_thumb_normal));
            }
        });
    }

    private VoicePlayer2 getVoicePlay() {
        if (voicePlayer == null) {
            voicePlayer = VoicePlayer2.getInstance();
        }
        return voicePlayer;
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != audioId && null != audioUrl) {
                // A button tagged play starts playback; any other tag is treated as pause.
                if (playTag.equals(playButton.getTag())) {
                    /**采集数据：用户点击播放按钮**/
                    if(from == 123){//钉钉群里面的语音消息，点击播放
                        ArtifactLocator.getStatistics().ctrlClicked("ding_list_voice_play");
                    }else if(from == 124){
                        ArtifactLocator.getStatistics().ctrlClicked("ding_detail_voice_play");
                    } else {//聊天窗口里面的语音消息，点击播放
                        ArtifactLocator.getStatistics().ctrlClicked("chat_voice_play");
                    }

                    if (useSeekBar) {
                        // Starts from the last seek-bar position, so progress 0 plays from the
                        // beginning.
                        int position = (int) (duration * (progress * 0.01));
                        getVoicePlay().playFrom(audioId, audioUrl, position, (int) duration, headParams, requestParams);
                    } else {
                        getVoicePlay().playWithParams(audioId,audioUrl,headParams,requestParams);
                    }
                } else {
                    /**采集数据：用户点击暂停按钮**/
                    if(from == 123){
                        ArtifactLocator.getStatistics().ctrlClicked("ding_voice_play_after_pause");
                    } else {
                        ArtifactLocator.getStatistics().ctrlClicked("chat_voice_play_after_pause");
                    }

                    // Pauses only when the player holds this view's audio, so a click never pauses
                    // another view's clip.
                    if (isCurrentAudio()) {
                        getVoicePlay().pause();
                    }
                }
            }
        }
    };

    private String formatDuration(int durationInt) {
        return DateFormatUtils.formatClock(durationInt);
    }

    /**
     * Audio that is not current is drawn as stopped, whatever the player is doing.
     */
    public void refreshPlayState() {
        VoicePlayer2 player = VoicePlayer2.getInstance();
        // 0: stopped, 1: playing, 2: paused
        int playState = isCurrentAudio() ? player.getPlayState() : 0;

        switch (playState) {
            case 1:
                setPlayState(true);
                // The player's progress is treated as a fraction. Example: 0.25 becomes 25 on the
                // bar, and with duration 8000 the label shows 0.25*8000/1000 = 2 seconds.
                setPlayProgress((int) (player.getProgress() * 100));
                durationLabel.setText(formatDuration((int) (player.getProgress() * duration / 1000f)));
                break;
            case 2:
                setPlayState(false);
                setPlayProgress((int) (player.getProgress() * 100));
                // When paused in seek-bar mode the label shows the full length; the waveform shows
                // the elapsed time.
                if (useSeekBar) {
                    resetDurationLabel();
                } else {
                    durationLabel.setText(formatDuration((int) (player.getProgress() * duration / 1000f)));
                }
                break;
            case 0:
                setPlayState(false);
                // When stopped, the waveform fills to max, and the seek bar is set directly to 0,
                // bypassing the seeking guard.
                setPlayProgress(maxProgress);
                if (useSeekBar) {
                    seekBar.setProgress(0);
                }
                // The cast applies before the division, so this is integer division: 12500 ms
                // shows as 12 seconds.
                durationLabel.setText(formatDuration((int) duration / 1000));
                break;
            default:
                break;
        }
    }

    private boolean isCurrentAudio() {
        VoicePlayer2 player = VoicePlayer2.getInstance();
        return null != audioId
                && audioId.equals(player.getCurrentId())
                && null != audioUrl
                && TextUtils.equals(audioUrl, player.getCurrentUrl());
    }

    private void resetDurationLabel() {
        durationLabel.setText(formatDuration((int) duration / 1000));
    }

    /**
     * Returns an empty string when the label or its text is missing.
     */
    public String getDurationString() {
        if (durationLabel != null) {
            if (durationLabel.getText() != null) {
                return durationLabel.getText().toString();
            }
            return "";
        }
        return "";
    }

    /**
     * Seek-bar width steps with duration: 48 dp at up to 2 s, plus 6 dp per second up to 84 dp at
     * 8 s, 90 dp under 10 s, then 12 dp more per 10 s up to 138 dp under 50 s, 144 dp under 60 s,
     * and 150 dp beyond. Example: 4500 ms falls in the 5000 bucket and gives 66 dp.
     */
    private void updateWidth() {
        if (!useSeekBar) {
            waveformView.setSamples(sampleData, duration);
        } else {
            ViewGroup.LayoutParams lp = seekBar.getLayoutParams();
            if (duration <= 2000) {
                lp.width = ToastUtils5.dp2px(getContext(), 90 - 42);
            } else if (duration <= 3000) {
                lp.width = ToastUtils5.dp2px(getContext(), 90 - 36);
            } else if (duration <= 4000) {
                lp.width = ToastUtils5.dp2px(getContext(), 90 - 30);
            } else if (duration <= 5000) {
                lp.width = ToastUtils5.dp2px(getContext(), 90 - 24);
            } else if (duration <= 6000) {
                lp.width = ToastUtils5.dp2px(getContext(), 90 - 18);
            } else if (duration <= 7000) {
                lp.width = ToastUtils5.dp2px(getContext(), 90 - 12);
            } else if (duration <= 8000) {
                lp.width = ToastUtils5.dp2px(getContext(), 90 - 6);
            } else if (duration < 10000) {
                lp.width = ToastUtils5.dp2px(getContext(), 90);
            } else if (duration < 20000) {
                lp.width = ToastUtils5.dp2px(getContext(), 102);
            } else if (duration < 30000) {
                lp.width = ToastUtils5.dp2px(getContext(), 114);
            } else if (duration < 40000) {
                lp.width = ToastUtils5.dp2px(getContext(), 126);
            } else if (duration < 50000) {
                lp.width = ToastUtils5.dp2px(getContext(), 138);
            } else if (duration < 60000) {
                lp.width = ToastUtils5.dp2px(getContext(), 144);
            } else {
                lp.width = ToastUtils5.dp2px(getContext(), 150);
            }
            seekBar.setLayoutParams(lp);
        }
    }

    @Override
    public Activity getActivity() {
        // Returns null when the view's context is not an Activity.
        return (getContext() instanceof Activity) ? (Activity) getContext() : null;
    }

    @Override
    public void onPlayStart(Object id) {
        // The callbacks filter by id only. refreshPlayState then checks the URL as well.
        if (null != id && id.equals(audioId)) {
            refreshPlayState();
        }
    }

    @Override
    public void onResume(Object id) {
        if (null != id && id.equals(audioId)) {
            refreshPlayState();
        }
    }

    @Override
    public void onPause(Object id) {
        if (null != id && id.equals(audioId)) {
            refreshPlayState();
        }
    }

    @Override
    public void onStop(Object id) {
        if (null != id && id.equals(audioId)) {
            refreshPlayState();
        }
    }

    @Override
    public void onError(Object id, int msgPre) {
        // The failure is recorded before the id filter, so it is not limited to the view whose
        // audio failed.
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.commitRateFail("DD", "VOICE_PALY_RATE_EVENT_NAME", String.valueOf(msgPre),"");
        if (null != id && id.equals(audioId)) {
            // Error code 5 shows the file-not-found toast; every other code shows the general
            // failure toast.
            if (5 == msgPre) {
                ToastUtils5.showToast(ResourceIds14.StringIds.audio_file_not_exist);
            } else {
                ToastUtils5.showToast(ResourceIds14.StringIds.audio_play_failed);
            }
            refreshPlayState();
        }
    }

    @Override
    public void onComplete(Object id) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.commitRateSuccess("DD", "VOICE_PALY_RATE_EVENT_NAME");
        if (null != id && id.equals(audioId)) {
            refreshPlayState();
        }
    }

    @Override
    public void onProgress2(Object id, int currentPosition, int totalDuration) {
        // Waveform mode refreshes on every tick for any id. refreshPlayState then draws views
        // without the current audio as stopped.
        if (!useSeekBar) {
            refreshPlayState();
        } else {
            if (null != id && id.equals(audioId)) {
                refreshPlayState();
            }
        }
    }

    /**
     * Overrides the width of whichever progress view is visible. A later setAudio in seek-bar mode
     * replaces it with the duration-based width.
     */
    public void setMaxVolumnsWidth(int px) {

        if (waveformView != null && !useSeekBar) {
            ViewGroup.LayoutParams lp = waveformView.getLayoutParams();
            lp.width = px;
            waveformView.setLayoutParams(lp);
        }

        if (seekBar != null && useSeekBar) {
            ViewGroup.LayoutParams lp = seekBar.getLayoutParams();
            lp.width = px;
            seekBar.setLayoutParams(lp);
        }
    }
}
