/*
 * Shows a hold-to-talk voice recording panel. A press starts recording through the "AUDIOEX" audio
 * artifact, and periodic sample callbacks drive a clock and a waveform. A finger held high on the
 * screen switches the panel into cancel mode, and release either stops and sends or discards the
 * recording. The flags recordDone, cancelled, sendDone and recordFinished are shared by the record
 * callbacks, the press/move/release handlers and the phone, priority and sensor listeners, and
 * together they decide whether a recording is sent, rejected as too short, or thrown away.
 * setMuted(true) has to run first: it registers the receivers, takes a wake lock and starts
 * recording, and hideAndRelease undoes all of that.
 */
package com.alibaba.android.dingtalkim.views;

import android.support.v4.view.ViewCompat;
import unnamed.SampleDownsampler;
import unnamed.VoiceState;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalkbase.widgets.AudioRegulatorManager;
import com.alibaba.android.dingtalkbase.widgets.PhoneStatusManager;
import com.alibaba.android.dingtalkbase.widgets.VoiceModeManager;
import com.alibaba.android.dingtalkbase.widgets.views.waveform.WaveformView;
import com.alibaba.android.dingtalkim.imtools.ChatMsgListView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.androidutils.ToastUtils;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.audio.OnRecordListener;
import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.doraemon.impl.statistics.unify.model.FullFlowUnifyStatisticsModel;
import com.alibaba.doraemon.trace.Trace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioRecorder;
import unnamed.ListUtils;
import unnamed.ImGrayFeatures;
import unnamed.ImLogger;
import unnamed.AudioFocusHelper;
import unnamed.DingtalkBase;
import unnamed.PriorityDispatcher;
import unnamed.ToastUtils5;
import unnamed.ArtifactLocator;
import unnamed.DateFormatUtils;
import unnamed.TraceLogger2;
import unnamed.ColorUtils4;
import unnamed.AppResources11;

/**
 * The AudioRecorder methods are the entry points: setMuted shows the panel and may start
 * recording, setGain follows the finger position, setVolume ends the gesture, and stop aborts an
 * active recording. SensorEventListener receives the proximity readings.
 */
public class VoiceRecordView extends RelativeLayout implements AudioRecorder, SensorEventListener {

    private static final String TAG = VoiceRecordView.class.getSimpleName();

    private TextView voiceRecordBtn;
    private WaveformView waveformView;
    private TextView timeText;
    public LinearLayout actionPanel;
    private RecordListener recordListener;

    private PowerManager.WakeLock wakeLock;
    /**
     * Becomes true when a recording completes or fails, or when updateProgress gets no samples
     * after the first second. Once set, it blocks further progress updates, skips stopRecord in
     * hideAndRelease and lets proximity change the audio route.
     */
    private boolean recordDone = false;
    private File recordFile;
    private int recordSeconds;
    private boolean nearProximity = false;
    private ChatMsgListView chatMsgListView;
    /**
     * Never set back to true, so only the first qualifying proximity event in this view's life is
     * ignored.
     */
    private boolean firstSensorEvent = true;
    private List<Integer> sampleList;
    /**
     * True during the last ten seconds before maxDuration; setGain reads it to bring back the
     * remaining-time counter instead of the waveform.
     */
    private boolean inCountdown = false;
    /**
     * While true, updateProgress keeps the remaining-time counter hidden so the cancel hint stays
     * alone.
     */
    private boolean inCancelZone = false;
    private ImageView releaseImage;
    private TextView remainTimeText;
    private TextView cancelText;
    /**
     * Set by sendRecord before any listener runs, which stops a second send and keeps
     * hideAndRelease from also firing onCancel.
     */
    private boolean sendDone;
    /**
     * When true, the completion callback does not send, the short-recording hint is skipped, and
     * the recording-in-progress notice is withheld.
     */
    private boolean cancelled = false;
    private boolean encryptedMode = false;
    /**
     * When null, the button uses drawable resources; otherwise it gets a rounded shape in this
     * color, drawn at 40% alpha while pressed.
     */
    private Integer bgColor = null;
    /**
     * resetState sets this to true when a recording starts, and completion or error sets it to
     * false; isRecording returns it, so stop() only acts between those points.
     */
    private boolean recordFinished;

    /**
     * Handed to the audio artifact at init. resetViews later gives the artifact a new VoiceState,
     * and this field keeps the first one.
     */
    private VoiceState sampleConverter = new VoiceState();

    private AudioManager audioManager;
    private AudioManager.AudioRecordingCallback recordingCallback;
    /**
     * The max record duration;
     */
    private int maxDuration;

    public VoiceRecordView(Context context) {
        this(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each init step swallows its own exceptions, so a failure leaves the later fields of that
        // step null instead of failing construction.
        initAudio();
        initViews();
        maxDuration = 60;
        if(ImGrayFeatures.isChatAudioLongDurationEnabled()){
            maxDuration=300;
        }
    }

    public void setVoiceRecordBtn(TextView voiceRecordBtn) {
        this.voiceRecordBtn = voiceRecordBtn;
    }

    public void setChatMsgListView(ChatMsgListView chatMsgListView) {
        this.chatMsgListView = chatMsgListView;
    }

    private AudioMagician audioMagician;

    private void initAudio() {
        try {
            // Stored as the base type but cast to the extended type. A lookup or cast failure
            // skips everything after it in this try block, including initSensor.
            audioMagician = (AudioMagicianEx) Doraemon.getArtifact("AUDIOEX");
            audioMagician.setSampleConverter(sampleConverter);
            audioManager = DingtalkBase.getInstance().getDDContext().genAudioManager();
            initSensor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            LayoutInflater.from(getContext()).inflate(AppResources11.LayoutIds.voice_record_view, this);
            waveformView = (WaveformView) findViewById(AppResources11.ViewIds.waveform_view);
            waveformView.setBarSize(ToastUtils5.dp2px(getContext(), 2.4f), ToastUtils5.dp2px(getContext(), 2.5f), 1.5f);

            timeText = (TextView) findViewById(AppResources11.ViewIds.tv_voice_time);
            actionPanel = (LinearLayout) findViewById(AppResources11.ViewIds.voice_action_panel);

            Resources resources = getContext().getResources();
            waveformView.setColors(resources.getColor(AppResources11.ColorIds.waveform_selected_left),
                    resources.getColor(AppResources11.ColorIds.pure_white));
            // Fixes the clock width to the measured width of a sample "m:ss" string plus 10%, so
            // the label keeps one width while the seconds change.
            float timeTextWidth = timeText.getPaint().measureText("0:12") * 1.1f;
            timeText.setWidth(timeText.getPaddingLeft() + timeText.getPaddingRight() + (int) timeTextWidth);
            releaseImage = (ImageView) findViewById(AppResources11.ViewIds.image_release);
            remainTimeText = (TextView) findViewById(AppResources11.ViewIds.tv_remain_time);
            cancelText = (TextView) findViewById(AppResources11.ViewIds.tv_cancel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AudioRegulatorManager.AudioRegulator audioRegulator;

    private SensorManager sensorManager;
    private Sensor proximitySensor;

    /**
     * The proximity sensor can be null on devices without one, so setMuted checks it before
     * registering.
     */
    private void initSensor() {
        audioRegulator = AudioRegulatorManager.create(getContext());
        sensorManager = (SensorManager) getContext().getApplicationContext()
                                                    .getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    /**
     * Called from notifySampleResult only while recordDone is false. With maxDuration 60, seconds
     * 50 switches to countdown mode with counter "10" and hides the waveform, while seconds 49
     * shows the formatted clock.
     */
    private void updateProgress(int seconds, List<Integer> pointList) {

        if ((maxDuration - 10) <= seconds) {
            timeText.setText(AppResources11.StringIds.meaasge_voice_remaining);
            // The countdown label is longer than the clock text, so the width is measured again
            // from that string, plus 10%.
            float timeTextWidth = timeText.getPaint().measureText(getResources().getString(AppResources11.StringIds.meaasge_voice_remaining)) * 1.1f;
            timeText.setWidth(timeText.getPaddingLeft() + timeText.getPaddingRight()
                            + (int) timeTextWidth
            );
            // Math.max keeps the counter from going negative when a callback reports more time
            // than the limit, e.g. 61 seconds shows "0".
            remainTimeText.setText(String.valueOf(Math.max(maxDuration - seconds, 0)));
            inCountdown = true;
            if (!inCancelZone) {
                remainTimeText.setVisibility(View.VISIBLE);
            }
            waveformView.setVisibility(View.GONE);
        } else {
            inCountdown = false;
            timeText.setText(DateFormatUtils.formatClock(seconds));
        }

        if (pointList != null && pointList.size() > 0) {
            // Past 50 points only the latest 50 are drawn, so 80 points draw indices 30 to 79.
            if (pointList.size() <= 50) {
                // The duration passed is always 60 seconds, whatever the real elapsed time, so the
                // bars share a fixed scale.
                waveformView.setSamples(pointList, 60 * 1000, true);
            } else {
                waveformView.setSamples(pointList.subList(pointList.size() - 50, pointList.size()), 60 * 1000, true);
            }
            waveformView.requestLayout();
            requestLayout();
        } else if (seconds > 1) {
            recordDone = true;
        }
    }

    /**
     * Registered on each setMuted that passes the priority check, and unregistered in
     * hideAndRelease. The highest priority asks for this receiver to run before others for the
     * same ordered broadcasts.
     */
    private void registerPhoneReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alibaba.android.babylon.action.voipstart");
        intentFilter.addAction("CALL_STATE_RINGING");
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.ANSWER");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.setPriority(Integer.MAX_VALUE);
        getContext().registerReceiver(phoneStateReceiver, intentFilter);
    }

    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the filtered broadcasts, screen-off included, aborts the recording through
            // stop(), which does nothing unless a recording is active.
            if (audioMagician != null) {
                VoiceRecordView.this.stop();
            }
        }
    };

    /**
     * Shared teardown for finishRecord and sendRecord. The order matters: views are reset before
     * stopping audio, the receiver is removed, and the listener hears onCancel unless the
     * recording was sent. Last, the wake lock, sensor and recording callback are released.
     */
    private void hideAndRelease() {

        setVisibility(View.GONE);
        resetViews();
        if (null != recordFile) {
            audioMagician.stop(recordFile.getAbsolutePath());
        }
        // The recorder is stopped here only if nothing has finished it yet; completion and error
        // paths already set recordDone.
        if (!recordDone) {
            audioMagician.stopRecord();
        }
        try {
            // Unregistering a receiver that was never registered throws, so the error is ignored
            // here.
            getContext().unregisterReceiver(phoneStateReceiver);
        } catch (Throwable ignored) {
        }

        // Fires on every dismissal that did not send, including slide-cancel, too-short, stop()
        // and error paths.
        if (null != recordListener && !sendDone) {
            recordListener.onCancel();
        }
        if(null != waveformView){
            waveformView.clear();
        }

        releaseResources();
    }

    /**
     * Public, so a host can also call it on teardown. Repeat calls do no harm to the wake lock,
     * because its reference is nulled after release.
     */
    public void releaseResources() {
        releaseWakeLock();
        unregisterSensor();

        // The recording callback API exists only from Android N, and the callback is created only
        // on that branch of startRecord.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && recordingCallback != null) {
            audioManager.unregisterAudioRecordingCallback(recordingCallback);
        }
    }

    /**
     * Returns the panel to its idle look: the clock width comes back, the countdown and cancel
     * flags are cleared, and the cancel image gets its 13dp/15dp margins again.
     */
    private void resetViews() {
        waveformView.setSamples(null, 0);
        waveformView.setProgress(0);
        timeText.setText("");
        float timeTextWidth = timeText.getPaint().measureText("0:12") * 1.1f;
        timeText.setWidth(timeText.getPaddingLeft() + timeText.getPaddingRight() + (int) timeTextWidth);
        inCancelZone = false;
        inCountdown = false;
        // A fresh VoiceState replaces the artifact's converter, so the next recording starts from
        // a new converter.
        audioMagician.setSampleConverter(null);
        audioMagician.setSampleConverter(new VoiceState());
        timeText.setVisibility(View.VISIBLE);
        waveformView.setVisibility(View.VISIBLE);
        remainTimeText.setVisibility(View.GONE);
        releaseImage.setVisibility(View.GONE);
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) releaseImage.getLayoutParams();
        linearLayoutParams.setMargins(0, ToastUtils5.dp2px(getContext(), 13), ToastUtils5.dp2px(getContext(), 0), ToastUtils5.dp2px(getContext(), 15));
        releaseImage.setImageResource(AppResources11.DrawableIds.voice_record_cancel);
        cancelText.setText(AppResources11.StringIds.message_voice_slide_cancle);
        voiceRecordBtn.setText(AppResources11.StringIds.message_voice_hold);
        updateBackground();

        actionPanel.setBackgroundResource(AppResources11.DrawableIds.voice_recording_tip);

    }

    private void updateBackground() {
        if (bgColor != null) {
            int radius = ToastUtils5.dp2px(getContext(), 18);
            // Eight values give the x and y radius for each of the four corners, so every corner
            // is rounded by 18dp.
            RoundRectShape roundRectShape = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            shapeDrawable.getPaint().setColor(bgColor);
            ViewCompat.setBackground(voiceRecordBtn, shapeDrawable);
        } else {
            voiceRecordBtn.setBackgroundResource(AppResources11.DrawableIds.input_panel_voice_btn_bg);
        }
    }

    /**
     * Acts as the press handler. If the priority dispatcher refuses the slot, it shows a toast and
     * returns before registering anything. With isPrepareRecord false it only shows the panel and
     * takes the wake lock, as the short-recording path does.
     */
    @Override
    public void setMuted(boolean isPrepareRecord) {
        if (!PriorityDispatcher.getInstance().canOccupy(1, 1)) {
            ToastUtils5.showToast(AppResources11.StringIds.audio_in_focues);
            return;
        }

        registerPhoneReceiver();
        if (sensorManager != null && proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        this.setVisibility(View.VISIBLE);

        actionPanel.setVisibility(View.VISIBLE);
        voiceRecordBtn.setText(AppResources11.StringIds.message_voice_release_send);

        if (recordListener != null) {
            recordListener.onStart();
        }
        // Any previous lock is released first, so a repeated call does not leave an earlier lock
        // held.
        releaseWakeLock();
        PowerManager powerManager = (PowerManager) actionPanel.getContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        }

        if (wakeLock != null) {
            // Without reference counting, one release frees the lock however often it was
            // acquired, and the 70-second timeout ends it even if no release happens.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(70 * 1000);
        }

        if (isPrepareRecord) {
            startRecord();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Throwable ignored) {

            }
            wakeLock = null;
        }
    }

    /**
     * Another holder with a different name taking the slot stops the recording. When the slot is
     * released, it is requested again only while recording is not done and the hosting activity is
     * not finishing.
     */
    private PriorityDispatcher.PriorityListener audioStatusListener = new PriorityDispatcher.PriorityListener() {

        @Override
        public void onPreempted(PriorityDispatcher.PriorityInfo newInfo) {
            if (!TAG.equals(newInfo.getName())) {
                VoiceRecordView.this.stop();
            }
        }

        @Override
        public void onReleased(PriorityDispatcher.PriorityInfo releasedInfo) {
            if (!recordDone && getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                PriorityDispatcher.getInstance().request(releasedInfo);
            }
        }
    };

    /**
     * A permanent focus loss resets the waveform progress; all other focus changes are ignored.
     */
    private AudioFocusHelper.AudioFocusListener audioFocusListener = new AudioFocusHelper.AudioFocusListener() {
        @Override
        public void onFocusChanged(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    waveformView.setProgress(0);
                    break;
            }
        }
    };

    private void startRecord() {
        // Clears the flags left from the previous recording before any callback can read them.
        resetState();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The callback is built once and reused; each start registers it again, and
            // releaseResources unregisters it.
            if(null == recordingCallback){
                recordingCallback = new AudioManager.AudioRecordingCallback() {
                    @Override
                    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                        if(ListUtils.isNullOrEmpty(configs)){
                            return;
                        }

                        boolean isShowToast = false;
                        //其他app申请了audio焦点
                        for(AudioRecordingConfiguration config : configs){
                            if(null != config){
                                if(MediaRecorder.AudioSource.MIC == config.getClientAudioSource()){
                                    // A MIC configuration counts as another recorder only when
                                    // both session ids are positive and differ. A zero or negative
                                    // id on either side is skipped.
                                    if(null != audioMagician && config.getClientAudioSessionId() > 0 && audioMagician.getAudioSessionId() > 0){
                                        if(config.getClientAudioSessionId() != audioMagician.getAudioSessionId()){
                                            isShowToast = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if(isShowToast){
                            ToastUtils5.showToast(getContext(), getContext().getString(AppResources11.StringIds.dt_im_other_app_request_audio_focus));
                        }
                    }
                };
            }
            audioManager.registerAudioRecordingCallback(recordingCallback, null);
        }

        OnRecordListener onRecordListener = new OnRecordListener() {

            @Override
            public void onRecordStart(String errorInfo) {
                // Transient focus is requested when the artifact reports the start. The priority
                // slot is then claimed under TAG, so other holders get onPreempted while this
                // one's own name is ignored.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                PriorityDispatcher.PriorityInfo priorityInfo = new PriorityDispatcher.PriorityInfo(TAG, 1, 1, audioStatusListener);
                PriorityDispatcher.getInstance().request(priorityInfo);
                if (null != recordListener) {
                    // The start report's errorInfo is handed to the listener's onError on every
                    // start.
                    recordListener.onError(errorInfo);
                }
            }

            @Override
            public void onRecordCompleted(String audioFilePath, List<Integer> samples, long duration) {

                // Runs when the recorder stops for any reason: release, stop(), max duration or a
                // later error path.
                audioManager.abandonAudioFocus(null);
                recordFile = new File(audioFilePath);

                sampleList = new ArrayList<Integer>();
                // From here isRecording reports false, so stop() does nothing for this recording.
                recordFinished = false;
                // More than 60 raw samples are reduced to 60 points, e.g. 240 samples become 60;
                // at most 60 are kept as they are.
                if (samples.size() > 60) {
                    Integer[] array = new Integer[samples.size()];
                    int[] downSamples = SampleDownsampler.downsample(samples.toArray(array), 60);
                    for (int i : downSamples) {
                        sampleList.add(i);
                    }
                } else {
                    sampleList.addAll(samples);
                }

                AudioFocusHelper.abandonAudioFocus(getContext());
                PriorityDispatcher.getInstance().release(TAG, 1);
                // Integer division truncates, so 999 ms gives 0 seconds and takes the too-short
                // branch, while 1500 ms gives 1.
                recordSeconds = (int) (duration / 1000);
                recordDone = true;
                if (recordSeconds < 1 && !cancelled) {
                    // If the panel was already hidden, setMuted(false) shows it again without
                    // starting a new recording; this also calls the listener's onStart again.
                    if (!isShown()) {
                        setMuted(false);
                    }

                    timeText.setVisibility(View.GONE);
                    waveformView.setVisibility(View.GONE);
                    remainTimeText.setVisibility(View.GONE);
                    releaseImage.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) releaseImage.getLayoutParams();
                    linearLayoutParams.setMargins(0, ToastUtils5.dp2px(getContext(), 20), ToastUtils5.dp2px(getContext(), 0), ToastUtils5.dp2px(getContext(), 13));
                    releaseImage.setImageResource(AppResources11.DrawableIds.voice_record_short);
                    cancelText.setText(AppResources11.StringIds.message_voice_short);

                    voiceRecordBtn.setText(AppResources11.StringIds.message_voice_hold);
                    inCancelZone = false;
                    actionPanel.setBackgroundResource(AppResources11.DrawableIds.voice_recording_tip);

                    if (chatMsgListView != null) {
                        chatMsgListView.onVoiceRecordEnd();
                    }
                    // The short hint stays for one second. A new press inside that second runs
                    // resetState, which clears recordDone, so the pending run then does nothing.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (isShown() && recordDone) {
                                finishRecord();
                            }
                        }
                    }, 1000);
                } else {
                    // Reached when the recording lasted at least one second or was cancelled.
                    waveformView.setSamples(sampleList, duration);
                    // Sends only within the limit and when it was neither sent already nor
                    // cancelled; a cancelled recording was already finished by the release or stop
                    // handler.
                    if (recordSeconds <= maxDuration && !sendDone && !cancelled) {
                        sendRecord();
                    }
                }
            }

            @Override
            public void notifySampleResult(long duration, List<Integer> samples) {
                // With maxDuration 60, the first callback reporting 60000 ms or more stops the
                // recorder, and the completion callback then sends the recording.
                int seconds = (int) (duration / 1000);
                if (!recordDone) {
                    updateProgress(seconds, samples);
                }
                if (seconds >= maxDuration && !recordDone) {
                    audioMagician.stopRecord();
                }

                // After the first second, the list view is told recording is under way, except in
                // encrypted mode or after a cancel.
                if (duration > 1000 && !recordDone) {
                    if (!encryptedMode && !cancelled) {
                        if(null != chatMsgListView){
                            chatMsgListView.onVoiceRecording();
                        }
                    }
                }
            }

            @Override
            public void onRecordErrorListener(int errorCode, String errorMsg) {
                // Setting recordDone first makes hideAndRelease skip stopRecord, and clearing
                // cancelled leaves no cancel state for the next press. Codes 1 and 3 get a toast;
                // other codes are only traced.
                recordDone = true;
                recordFinished = false;
                cancelled = false;
                if (1 == errorCode) {
                    ToastUtils5.showToast(AppResources11.StringIds.sdcard_unavailable);
                } else if (3 == errorCode) {
                    // Code 3 shows a different message when a live stream is playing or being
                    // hosted.
                    if (LiveInterface.getInterfaceImpl().isLivePlaying() || LiveInterface.getInterfaceImpl().isAnchorLive()) {
                        ToastUtils5.showToast(AppResources11.StringIds.dt_live_audio_in_focused);
                    } else {
                        ToastUtils5.showToast(AppResources11.StringIds.record_access_denied);
                    }
                }

                if (chatMsgListView != null) {
                    chatMsgListView.onVoiceRecordEnd();
                }
                finishRecord();

                // The error is traced after the panel is finished, and the trace ends even if
                // logging throws.
                Trace trace = null;
                try {
                    trace = TraceLogger2.startTrace("im", "t_voice_play");
                    trace.error("voice record error :errorCode=" + errorCode + " errorMsg=" + errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (trace != null) {
                        trace.endTrace();
                    }
                }
            }

        };
        audioMagician.record(onRecordListener);
    }

    /**
     * recordFinished is set to true here, which makes isRecording report an active recording until
     * completion or error.
     */
    private void resetState() {
        recordDone = false;
        cancelled = false;
        recordSeconds = 0;
        sampleList = null;
        sendDone = false;
        recordFinished = true;
    }

    @Override
    public void stop() {
        // Only an active recording is aborted. Setting cancelled first keeps the completion
        // callback from sending it.
        if (audioMagician != null && isRecording()) {
            cancelled = true;
            audioMagician.stopRecord();
            finishRecord();
            updateBackground();
            voiceRecordBtn.setText(AppResources11.StringIds.message_voice_hold);
            timeText.setText("");
            inCancelZone = false;
            inCountdown = false;
        }
    }

    /**
     * Acts as the release handler, with volume used as the release y position. If recording
     * already finished, e.g. at the maxDuration stop or after a short hint, the view is finished
     * as cancelled while the activity lives. Otherwise a release above the threshold cancels: on a
     * 2000 px screen at 3x density, offset = 2000 - 450 = 1550, so y 1400 cancels and y 1700
     * sends.
     */
    @Override
    public void setVolume(float volume) {
        if (recordDone) {
            if (!ToastUtils5.isActivityAlive(getContext())) {
                ImLogger.logWithTag(TAG, "[VoiceRecordView] release(float), activity is finish!!!");
                return;
            } else {
                ImLogger.logWithTag(TAG, "[VoiceRecordView] release(float), activity exist, refresh voice view.");
                cancelled = true;
            }
        } else {
            float offset = (float)(ToastUtils5.getScreenHeight(getContext()) - ToastUtils5.dp2px(getContext(), 150));
            cancelled = volume < offset;
        }

        // The recorder is always stopped; on the send path, sending happens later in
        // onRecordCompleted, and only the cancel path finishes the view here.
        audioMagician.stopRecord();
        if (cancelled) {
            finishRecord();
        }
        updateBackground();
        voiceRecordBtn.setText(AppResources11.StringIds.message_voice_hold);
        timeText.setText("");
        inCancelZone = false;
        inCountdown = false;
    }

    /**
     * Acts as the move handler, with gain used as the finger y position. It uses the same
     * 150dp-from-bottom threshold as setVolume and has no effect once recording is done.
     */
    @Override
    public void setGain(float gain) {
        float offset = (float)(ToastUtils5.getScreenHeight(getContext()) - ToastUtils5.dp2px(getContext(), 150));
        if (!recordDone) {
            if (bgColor != null) {
                // The pressed look is the custom color at 40% alpha in the same rounded 18dp
                // shape.
                int bgColor4Draw = ColorUtils4.withAlpha(bgColor, 0.4f);
                int radius = ToastUtils5.dp2px(getContext(), 18);
                RoundRectShape roundRectShape = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
                ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
                shapeDrawable.getPaint().setColor(bgColor4Draw);
                ViewCompat.setBackground(voiceRecordBtn, shapeDrawable);
            } else {
                voiceRecordBtn.setBackgroundResource(AppResources11.DrawableIds.input_panel_voice_btn_pressed);
            }
            // Above the threshold, the panel shows only the release-to-cancel image and text.
            if (gain < offset) {
                timeText.setVisibility(View.GONE);
                waveformView.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                releaseImage.setVisibility(View.VISIBLE);
                cancelText.setText(AppResources11.StringIds.message_voice_release_cancle);
                voiceRecordBtn.setText(AppResources11.StringIds.message_voice_cancel);
                inCancelZone = true;
                actionPanel.setBackgroundResource(AppResources11.DrawableIds.voice_recording_tip_cancel);

            } else {
                timeText.setVisibility(View.VISIBLE);
                // Going back out of the cancel zone restores either the counter or the waveform,
                // depending on whether the countdown has begun.
                waveformView.setVisibility(inCountdown ? View.GONE : View.VISIBLE);
                remainTimeText.setVisibility(inCountdown ? View.VISIBLE : View.GONE);
                releaseImage.setVisibility(View.GONE);
                cancelText.setText(AppResources11.StringIds.message_voice_slide_cancle);
                voiceRecordBtn.setText(AppResources11.StringIds.message_voice_release_send);
                inCancelZone = false;
                actionPanel.setBackgroundResource(AppResources11.DrawableIds.voice_recording_tip);
            }
        }
    }

    /**
     * Does nothing when recordSeconds has reached maxDuration; with a limit of 60, a 60-second
     * recording is left to the send path. recordFile may still be null when this runs before any
     * completion callback, as on the stop() and release-cancel paths.
     */
    public void finishRecord() {
        if (recordSeconds < maxDuration) {
            ArtifactLocator.getStatistics().ctrlClicked("chat_voice_cancel");

            if (null != recordListener) {
                recordListener.onStop(recordSeconds, recordFile);
            }
            hideAndRelease();
            if(null != chatMsgListView){
                chatMsgListView.onVoiceRecordEnd();
            }
        }
    }

    /**
     * Returns the text after the last dot, e.g. "a.amr" gives "amr". A name with no dot, or one
     * ending in a dot such as "a.", comes back unchanged, as do null and empty input.
     */
    public static String getFileExtension(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            final int lastIndexOf = fileName.lastIndexOf('.');
            if (lastIndexOf != -1 && lastIndexOf < fileName.length() - 1) {
                fileName = fileName.substring(lastIndexOf + 1);
            }
        }
        return fileName;
    }

    /**
     * Marks sendDone first so hideAndRelease will not report a cancel. It then starts a full-flow
     * "MediaSend" statistics record keyed by the file path, with size, subtype and extension,
     * before handing seconds, file and downsampled samples to the listener.
     */
    private void sendRecord() {
        sendDone = true;
        FullFlowUnifyStatisticsModel statisticsModel = FullFlowStatisticsManager.getInstance()
                .start("MediaSend", recordFile.getAbsolutePath())
                .getFullFlowUnifyStatisticsModel();
        statisticsModel.totalSize = recordFile.length();
        statisticsModel.subType = "audio";
        statisticsModel.mime = getFileExtension(recordFile.getName());
        ArtifactLocator.getStatistics().ctrlClicked("chat_voice_send_success");
        if (recordListener != null) {
            recordListener.onStopDetailed(recordSeconds, recordFile, false, null, sampleList);
        }
        if (recordSeconds >= 1) {
            hideAndRelease();
        }

        if(null != chatMsgListView){
            chatMsgListView.onVoiceRecordEnd();
        }

    }

    @Override
    public boolean isRecording() {
        return recordFinished;
    }

    public void setEncryptedMode(boolean encrypedMode) {
        this.encryptedMode = encrypedMode;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
        // Near means a reading from 0 up to but not including 5, and below the sensor's maximum
        // range; a sensor whose maximum is 5 therefore reads as near only below 5.
        nearProximity = distance >= 0.0f && distance < 5.0f && distance < event.sensor.getMaximumRange();
        VoiceModeManager.VoiceMode model = VoiceModeManager.getVoiceMode(getContext());
        // The route changes only in speaker mode, after recording is done, and outside a phone
        // call. The first such event is skipped, and the flag passed to the regulator afterwards
        // is always false.
        if (model == VoiceModeManager.VoiceMode.Speaker && recordDone) {
            if (firstSensorEvent) {
                firstSensorEvent = false;
            } else {
                if (nearProximity) {
                    if (!PhoneStatusManager.getInstance(DingtalkBase.getInstance().getApplication()).isInCall()) {
                        audioRegulator.switchToHandset(firstSensorEvent);
                    }
                } else {
                    if (!PhoneStatusManager.getInstance(DingtalkBase.getInstance().getApplication()).isInCall()) {
                        audioRegulator.switchToSpeaker(firstSensorEvent);
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setBgColor(Integer bgColor) {
        this.bgColor = bgColor;
    }

    public Integer getBgColor() {
        return bgColor;
    }

    /**
     * Unregistering without a sensor argument removes this listener from every sensor it was
     * registered for.
     */
    private void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}
