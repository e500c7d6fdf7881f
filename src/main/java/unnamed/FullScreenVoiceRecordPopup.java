/*
 * Shows a full-screen overlay while a chat voice message is recorded, and reports the result to
 * the activity's record listener. startRecording shows the popup and starts the recorder, and the
 * recorder callbacks drive the time text, the waveform and the final send-or-discard decision.
 * onTouchMove switches between the send and cancel visuals, and animState records which one is
 * showing. finishRecording and cancelRecording copy that state into stopMode and stop the
 * recorder, and onRecordCompleted reads stopMode later to pick the listener call. The phone
 * receiver, the PriorityDispatcher claim and the AudioManager focus are taken together once
 * recording starts and are given back together in releaseAudioFocus.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PointF;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.android.dingtalkbase.widgets.views.waveform.WaveformView;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.audio.OnRecordListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FullScreenVoiceRecordPopup extends DDPopupWindow {
    /**
     * Used both as the PriorityDispatcher claim name and as the marker that lets onPreempted
     * ignore this popup's own claim.
     */
    private static final String               TAG                   = FullScreenVoiceRecordPopup.class
                                                                        .getSimpleName();

    private View                              contentView;

    private ChatMsgBaseActivity               activity;

    private View                              handPoint;
    private View                              handPointBlack;
    private View                              handPointRed;
    private View                              dialogBackground;
    private TextView                          timeText;
    private WaveformView                      waveformView;
    private TextView                          mainText;

    private View                              cancelTipBackground;
    private View                              cancelTip;

    /**
     * The point where the finger first touched down. onTouchMove measures the upward distance from
     * here to choose cancel mode.
     */
    private PointF                            playHintAnimation;
    private PointF                            currentPoint;

    private AudioManager                      audioManager;
    /**
     * True from startRecord until the session is stopped, completed or fails. Callbacks check it
     * so that a stopped session no longer updates the UI.
     */
    private boolean                           recording;
    private AudioMagicianEx                   audioMagician;
    /**
     * Stores the last value given to updateTimeText, which includes the final duration set on
     * completion.
     */
    private long                              recordedSeconds;                                // 已经记录的时长
    private int                               maxSeconds;
    /**
     * Set only in onRecordCompleted. The error path passes whatever value this field holds at that
     * moment.
     */
    private int                               durationSeconds;
    private List<Integer>                     waveSamples;
    /**
     * 值为 1 的话，表示发送，2 的话，表示取消发送
     */
    private int                               stopMode;
    private File                              recordFile;
    /**
     * Set only once the recorder reports that it has started for the current session. It gates the
     * release of focus and the listener calls, so a session stopped before it started releases
     * nothing and reports nothing.
     */
    private boolean                           recordStarted;

    private static final int                  MODE_VOICE_MESSAGE    = 1;
    private static final int                  MODE_CANCEL           = 2;
    /**
     * The mode whose animations were applied last. It is 0 before setupWaveform runs, so the first
     * switchAnimation call always applies.
     */
    private int                               animState;
    private PriorityDispatcher.PriorityListener audioFocusListener  = new PriorityDispatcher.PriorityListener() {

                                                                        @Override
                                                                        public void onPreempted(
                                                                                PriorityDispatcher.PriorityInfo newStatus) {
                                                                            // Another claimant took the dispatcher slot, so
                                                                            // recording is cancelled unless that claimant
                                                                            // carries this popup's own name.
                                                                            String scenenName = newStatus
                                                                                    .getName();
                                                                            if (!TAG.equals(scenenName)) {
                                                                                cancelRecording();
                                                                            }

                                                                        }

                                                                        @Override
                                                                        public void onReleased(
                                                                                PriorityDispatcher.PriorityInfo oldInfo) {
                                                                            // When the slot is freed while recording continues
                                                                            // and the activity is still alive, the same claim is
                                                                            // requested again.
                                                                            if (recording
                                                                                    && !activity
                                                                                            .isFinishing()) {
                                                                                PriorityDispatcher
                                                                                        .getInstance()
                                                                                        .request(oldInfo);
                                                                            }
                                                                        }
                                                                    };
    /**
     * 电话监听，来电或熄屏时取消录音
     */
    private BroadcastReceiver                 phoneStateReceiver    = new BroadcastReceiver() {
                                                                        @Override
                                                                        public void onReceive(
                                                                                Context context,
                                                                                Intent intent) {
                                                                            // Any matching broadcast, including screen-off,
                                                                            // discards the current recording and closes the
                                                                            // popup.
                                                                            cancelRecording();
                                                                        }
                                                                    };

    public FullScreenVoiceRecordPopup(ChatMsgBaseActivity activity) {
        this.activity = activity;
        contentView = View.inflate(this.activity, ResourceIds.LayoutIds.full_screen_voice_record,
                null);
        handPoint = contentView.findViewById(ResourceIds.ViewIds.hand_point);
        handPointBlack = contentView.findViewById(ResourceIds.ViewIds.hand_point_black);
        handPointRed = contentView.findViewById(ResourceIds.ViewIds.hand_point_red);
        dialogBackground = contentView.findViewById(ResourceIds.ViewIds.dialog_background);
        timeText = (TextView) contentView.findViewById(ResourceIds.ViewIds.time_text);
        waveformView = (WaveformView) contentView.findViewById(ResourceIds.ViewIds.waveform_view);
        mainText = (TextView) contentView.findViewById(ResourceIds.ViewIds.main_text);

        cancelTipBackground = contentView.findViewById(ResourceIds.ViewIds.cancel_tip_bg);
        cancelTip = contentView.findViewById(ResourceIds.ViewIds.cancel_tip);

        setContentView(contentView);

        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setAnimationStyle(ResourceIds.StyleIds.full_screen_voice_anim_style);

        audioManager = DingtalkBase.getInstance().getDDContext().genAudioManager();

        // The recording limit in seconds: 60, or 300 when
        // ImGrayFeatures.isChatAudioLongDurationEnabled() returns true. notifySampleResult stops
        // at this limit, and updateTimeText counts down toward it.
        maxSeconds = 60;
        if (ImGrayFeatures.isChatAudioLongDurationEnabled()) {
            maxSeconds = 300;
        }

        // This runs after maxSeconds is set, because setupWaveform calls updateTimeText, and that
        // call reads maxSeconds.
        setupWaveform();
    }

    private void setupWaveform() {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        final int displayWidth = display.getWidth();
        final int sampleCount = 100; // 展示 100个波形
        // Bar size comes from the display width split into 100 columns and rounded up. A
        // 1080-pixel display gives 1080 / 100 = 10.8, which becomes 11.
        final int scaleValue = (int) Math.ceil(displayWidth / (float) sampleCount);
        waveformView.setBarSize(scaleValue, scaleValue, 1.5f);
        final Resources resources = activity.getResources();
        final int defaultColor = resources.getColor(ResourceIds.ColorIds.waveform_selected_left);
        final int selectedColor = resources.getColor(ResourceIds.ColorIds.pure_white);
        waveformView.setColors(defaultColor, selectedColor);
        updateTimeText(0);
        // Because animState starts at 0, this call applies the send state with zero duration, so
        // the cancel tip and red hand start hidden.
        switchAnimation(MODE_VOICE_MESSAGE, false);

    }

    private void updateWaveform(List<Integer> samples) {
        if (samples != null && samples.size() > 0) {
            final int showCount = 50;
            final long duration = 60 * 1000; // 60秒
            // Up to 50 samples are shown as they are. With more, only the latest 50 are shown: 80
            // samples show indices 30 to 79. The time span passed is always 60 seconds, whatever
            // maxSeconds is.
            if (samples.size() <= showCount) {
                waveformView.setSamples(samples, duration, true);
            } else {
                waveformView.setSamples(samples.subList(samples.size() - showCount, samples.size()), duration, true);
            }
            waveformView.requestLayout();
        }
    }

    private void updateTimeText(int recordedSeconds) {
        this.recordedSeconds = recordedSeconds;
        // The countdown shows during the last 10 seconds. With maxSeconds 60, second 50 still
        // shows the clock, while second 51 shows 9 remaining and second 60 shows 0.
        if ((maxSeconds - 10) < recordedSeconds) { // 倒计时
            timeText.setText(activity.getString(ResourceIds.StringIds.meaasge_voice_remaining_seconds,
                    maxSeconds - recordedSeconds));
        } else {
            timeText.setText(DateFormatUtils.formatClock(recordedSeconds));
        }
    }

    private void switchAnimation(int mode, boolean anim) {
        // A duration of 0 applies the end state at once. The 200 value animates the change during
        // a drag.
        long duration = 0;
        if (anim) {
            duration = 200;
        }
        if (mode == MODE_VOICE_MESSAGE) {
            // This guard stops the animations from restarting on every move event while the finger
            // stays in the same zone.
            if (animState != MODE_VOICE_MESSAGE) {
                animState = MODE_VOICE_MESSAGE;
                // fillAfter on each animation keeps the faded or moved end state after the
                // animation ends, because the views' own visibility is never changed.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setDuration(duration);
                alphaAnimation.setFillAfter(true);
                cancelTipBackground.startAnimation(alphaAnimation);

                AnimationSet replySet = new AnimationSet(false);
                AlphaAnimation a2 = new AlphaAnimation(1f, 0f);
                a2.setDuration(duration);
                a2.setFillAfter(true);
                replySet.addAnimation(a2);
                // The cancel tip slides up by the dpToPx(activity, 100) offset as it fades out.
                // The cancel branch below runs the reverse motion.
                TranslateAnimation t1 = new TranslateAnimation(0, 0, 0,
                        -ToastUtils5.dpToPx(activity, 100));
                t1.setDuration(duration);
                t1.setFillAfter(true);
                replySet.addAnimation(t1);
                replySet.setFillAfter(true);
                cancelTip.startAnimation(replySet);

                AlphaAnimation redProgressAlphaAnimation = new AlphaAnimation(1f, 0f);
                redProgressAlphaAnimation.setDuration(duration);
                redProgressAlphaAnimation.setFillAfter(true);
                handPointRed.startAnimation(redProgressAlphaAnimation);

                mainText.setText(ResourceIds.StringIds.messgae_voice_fullscreen_releaseandslide);
                AlphaAnimation cancelButtonAppearAnimation = new AlphaAnimation(0f, 1f);
                cancelButtonAppearAnimation.setDuration(duration);
                cancelButtonAppearAnimation.setFillAfter(true);
                timeText.startAnimation(cancelButtonAppearAnimation);

                AlphaAnimation waveformAnimation = new AlphaAnimation(0f, 1f);
                waveformAnimation.setDuration(duration);
                waveformAnimation.setFillAfter(true);
                waveformView.startAnimation(waveformAnimation);
            }
        } else if (mode == MODE_CANCEL) {
            if (animState != MODE_CANCEL) {
                animState = MODE_CANCEL;
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(duration);
                alphaAnimation.setFillAfter(true);
                cancelTipBackground.startAnimation(alphaAnimation);

                AnimationSet replySet = new AnimationSet(false);
                AlphaAnimation a2 = new AlphaAnimation(0f, 1f);
                a2.setDuration(duration);
                a2.setFillAfter(true);
                replySet.addAnimation(a2);
                TranslateAnimation t1 = new TranslateAnimation(0, 0,
                        -ToastUtils5.dpToPx(activity, 100), 0);
                t1.setDuration(duration);
                t1.setFillAfter(true);
                replySet.addAnimation(t1);
                replySet.setFillAfter(true);
                cancelTip.startAnimation(replySet);

                AlphaAnimation redProgressAlphaAnimation = new AlphaAnimation(0f, 1f);
                redProgressAlphaAnimation.setDuration(duration);
                redProgressAlphaAnimation.setFillAfter(true);
                handPointRed.startAnimation(redProgressAlphaAnimation);

                mainText.setText(ResourceIds.StringIds.message_voice_release_cancle);
                AlphaAnimation cancelButtonAppearAnimation = new AlphaAnimation(1f, 0f);
                cancelButtonAppearAnimation.setDuration(duration);
                cancelButtonAppearAnimation.setFillAfter(true);
                timeText.startAnimation(cancelButtonAppearAnimation);

                AlphaAnimation waveformAnimation = new AlphaAnimation(1f, 0f);
                waveformAnimation.setDuration(duration);
                waveformAnimation.setFillAfter(true);
                waveformView.startAnimation(waveformAnimation);
            }
        }
    }

    private void moveHandPoint(final PointF pointF) {
        handPoint.post(new Runnable() {
            @Override
            public void run() {
                // The hand view is centred on the touch point. With x 300 and a width of 80,
                // translationX is 300 - 40 = 260. The work is posted to the view's queue so the
                // size is read when the runnable runs.
                handPoint.setTranslationX(pointF.x - handPoint.getWidth() / 2);
                handPoint.setTranslationY(pointF.y - handPoint.getHeight() / 2);
            }
        });
    }

    private void playHintAnimation() {
        AnimationSet replySet = new AnimationSet(false);
        // The main text slides in from the dpToPx(activity, 150) offset below its place to its
        // place while fading in, over 500 ms with deceleration.
        float startY = ToastUtils5.dpToPx(activity, 150);
        float endY = 0;
        float startX = 0;
        float endX = 0;
        AlphaAnimation a1 = new AlphaAnimation(0f, 1f);
        a1.setDuration(500);
        replySet.addAnimation(a1);
        TranslateAnimation t1 = new TranslateAnimation(startX, endX, startY, endY);
        t1.setDuration(500);
        t1.setInterpolator(new DecelerateInterpolator());
        replySet.addAnimation(t1);
        mainText.startAnimation(replySet);
    }

    /**
     * 开始录音，由 ChatMsgBaseActivity 传入一个点
     */
    public void startRecording(PointF playHintPoint) {
        ToastUtils5.vibrate(activity.getApplicationContext(), 60);
        // When the dispatcher refuses the claim, only a toast appears. The popup is not shown and
        // no recording starts, although the vibration has already happened.
        if (!PriorityDispatcher.getInstance().canOccupy(1, 1)) {
            ToastUtils5.showToast(ResourceIds.StringIds.audio_in_focues);
            return;
        }

        showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        // The same point serves as the cancel-distance origin and as the first current point. When
        // it is null, onTouchMove never switches modes.
        this.playHintAnimation = playHintPoint;
        this.currentPoint = playHintPoint;
        if (playHintPoint != null) {
            moveHandPoint(playHintPoint);
        }
        playHintAnimation();

        startRecord();
    }

    private void startRecord() {
        if (!recording) {
            if (audioMagician == null) {
                // The recorder artifact is fetched and given a VoiceState sample converter only
                // once, then reused for later recordings from this popup.
                audioMagician = (AudioMagicianEx) Doraemon.getArtifact("AUDIOEX");
                audioMagician.setSampleConverter(new VoiceState());
            }
            recording = true;
            recordStarted = false;
            // Clearing these fields means a late callback from an earlier session cannot reuse its
            // file or its started flag.
            recordFile = null;
            audioMagician.record(new OnRecordListener() {
                @Override
                public void onRecordStart(String filepath) {
                    // If the session was stopped before the recorder reported its start, nothing
                    // is registered or claimed here, so there is nothing to release later.
                    if (recording) {
                        recordFile = new File(filepath);
                        recordStarted = true;
                        // 开始获取焦点（播放语音，停止）
                        registerPhoneReceiver();
                        PriorityDispatcher.getInstance().request(
                                new PriorityDispatcher.PriorityInfo(TAG, 1, 1, audioFocusListener));
                        audioManager.requestAudioFocus(
                                null,
                                AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        
                        if(activity.getChatInfoHelper() != null) {
                        	activity.getChatInfoHelper().getRecordListener().onStart();
                        }
                    }
                }

                @Override
                public void onRecordCompleted(String filepath, List<Integer> samples, long duration) {
                    // recordStarted is read before being reset, so only a session that really
                    // started releases focus and notifies the listener.
                    recording = false;
                    if (recordStarted) {
                        releaseAudioFocus();

                        recordFile = new File(filepath);
                        waveSamples = new ArrayList();
                        // More than 60 samples are reduced to 60 by SampleDownsampler. Fewer are
                        // copied unchanged.
                        if (samples.size() > 60) {
                            Integer[] sampleArray = new Integer[samples.size()];
                            int[] downsampled = SampleDownsampler.downsample(
                                    samples.toArray(sampleArray), 60);
                            for (int i : downsampled) {
                                waveSamples.add(i);
                            }
                        } else {
                            waveSamples.addAll(samples);
                        }

                        // Milliseconds are truncated to whole seconds, so 999 ms gives 0, which is
                        // treated as too short below, and 59,999 ms gives 59.
                        durationSeconds = (int) (duration / 1000);
                        updateTimeText(durationSeconds);
                        updateWaveform(waveSamples);

                        // A send request under 1 second shows a toast and reports onStop. A send
                        // request of at least 1 second reports onStopDetailed with the file and
                        // the waveform. A cancel reports onStop.
                        if (stopMode == MODE_VOICE_MESSAGE) {
                            if (durationSeconds < 1) {
                                ToastUtils5.showToast(ResourceIds.StringIds.message_voice_short);
                                if(activity.getChatInfoHelper() != null) {
                        			activity.getChatInfoHelper().getRecordListener().onStop(durationSeconds, recordFile);
                        		}
                            } else {
                            	if(activity.getChatInfoHelper() != null) {
                            		activity.getChatInfoHelper().getRecordListener().onStopDetailed(durationSeconds, recordFile, false, null,waveSamples);
                            	}
                            }
                        } else {
                        	if(activity.getChatInfoHelper() != null) {
                        		activity.getChatInfoHelper().getRecordListener().onStop(durationSeconds, recordFile);
                        	}
                        }
                    }
                    recordStarted = false;
                }

                @Override
                public void notifySampleResult(long durationMs, List<Integer> sample) {
                    int duration = (int) (durationMs / 1000);
                    if (recording) {
                        updateTimeText(duration);
                        updateWaveform(sample);
                    }
                    // The limit check runs on every sample report. When the limit is reached
                    // during recording, the session is stopped as a send, and the completion
                    // callback then delivers it.
                    if (duration >= maxSeconds) { // 大于等于最大的时间
                        if (recording) {
                            recording = false;
                            stopMode = MODE_VOICE_MESSAGE;
                            // 录音停止
                            audioMagician.stopRecord();
                            dismiss();
                        }
                    }
                }

                @Override
                public void onRecordErrorListener(int errorCode, String message) {
                    recording = false;
                    // Error code 1 and error code 3 each get a toast. Code 3 uses a different
                    // message while LiveInterface reports playing or anchor live. Any other code
                    // only closes the popup.
                    if (1 == errorCode) {
                        ToastUtils5.showToast(ResourceIds.StringIds.sdcard_unavailable);
                    } else if (3 == errorCode) {
                        if (LiveInterface.getInterfaceImpl().isLivePlaying()
                                || LiveInterface.getInterfaceImpl().isAnchorLive()) {
                            // 直播中的录音错误应该单独处理
                            ToastUtils5.showToast(ResourceIds.StringIds.dt_live_audio_in_focused);
                        } else {
                            ToastUtils5.showToast(ResourceIds.StringIds.record_access_denied);
                        }
                    }
                    // Focus is released and onStop is reported only if the session had started and
                    // a file path had been received.
                    if (recordStarted) {
                        releaseAudioFocus();
                        if (recordFile != null) {
                        	if(activity.getChatInfoHelper() != null) {
                        		activity.getChatInfoHelper().getRecordListener().onStop(durationSeconds, recordFile);
                        	}
                        }
                    }
                    dismiss();
                    recordStarted = false;
                }
            });
        }
    }

    /**
     * 应该只有手指移动的时候，才会触发此消息
     */
    public void onTouchMove(PointF pointF) {
        currentPoint = pointF;
        // Moves are ignored until startRecording has stored a non-null origin.
        if (currentPoint != null && playHintAnimation != null) { // currently hand is available
            // Screen y grows downward, so this is the upward travel. Starting at y 1500 and moving
            // to 1150 gives 350, which selects cancel whenever 350 exceeds the dpToPx(activity,
            // 100) offset.
            if (playHintAnimation.y - currentPoint.y > ToastUtils5.dpToPx(activity, 100)) {
                switchAnimation(MODE_CANCEL, true);
            } else {
                switchAnimation(MODE_VOICE_MESSAGE, true);
            }
            moveHandPoint(pointF);
        }
    }

    /**
     * 松手结束录音，根据当前状态决定发送或取消
     */
    public void finishRecording() {
        if (recording == true) {
            recording = false;
            // The send-or-cancel choice follows the visual state left by the last move.
            // onRecordCompleted reads stopMode once the recorder finishes.
            if (animState == MODE_VOICE_MESSAGE) {
                stopMode = MODE_VOICE_MESSAGE;
            } else {
                stopMode = MODE_CANCEL;
            }
            if (audioMagician != null) {
                audioMagician.stopRecord();
            }
        }
        // The popup closes even when no recording is running, for example when startRecording
        // returned early.
        dismiss();
    }

    /**
     * 拒收所有语音回调
     */
    public void cancelRecording() {
        // recording is cleared before stopRecord, so further sample reports are ignored and the
        // completion callback takes the cancel branch.
        if (recording) {
            recording = false;
            stopMode = MODE_CANCEL;
            // 录音停止
            if (audioMagician != null) {
                audioMagician.stopRecord();
            }
        }
        // 关闭当前的Popup
        dismiss();
    }

    public void forceStop() {
        this.cancelRecording();

    }

    private void registerPhoneReceiver() {

        if (activity != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.alibaba.android.babylon.action.voipstart");// 系统的其他通话开始
            intentFilter.addAction("CALL_STATE_RINGING");
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_ANSWER);// 接听电话
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            // The highest filter priority is requested for this dynamically registered receiver.
            intentFilter.setPriority(Integer.MAX_VALUE);
            activity.registerReceiver(phoneStateReceiver, intentFilter);
        }
    }

    private void unregisterPhoneReceiver() {
        if (activity != null) {
            // unregisterReceiver throws when the receiver is not registered. The catch keeps a
            // repeated or unmatched release from crashing.
            try {
                activity.unregisterReceiver(phoneStateReceiver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This undoes the three acquisitions made in onRecordStart: the phone receiver, the dispatcher
     * claim and the AudioManager focus.
     */
    private void releaseAudioFocus() {
        unregisterPhoneReceiver();
        PriorityDispatcher.getInstance().release(TAG, 1);
        audioManager.abandonAudioFocus(null);
    }

}
