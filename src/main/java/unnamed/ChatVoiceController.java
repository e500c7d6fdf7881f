/*
 * Drives voice messages in a chat screen. A touch listener on the voice button passes press, drag,
 * release and cancel to the AudioRecorder, and the recorder's callbacks in recordListener either
 * send the finished audio file through ChatMessageSender or discard it. Playback is observed
 * through playListener, which init registers on the shared VoicePlayer2 and release removes; it
 * marks the played message read, starts read countdowns and, on completion, chains to the next
 * unread incoming voice message. While a clip plays, the proximity sensor is registered and
 * onSensorChanged moves audio between speaker and handset, tracking the route in currentVoiceMode
 * and reporting it to ChatVoiceListener. init must run before the touch listener, sensor or
 * audioRegulator are used.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.widgets.AudioRegulatorManager;
import com.alibaba.android.dingtalkbase.widgets.PhoneStatusManager;
import com.alibaba.android.dingtalkbase.widgets.VoiceModeManager;
import com.alibaba.android.dingtalkbase.widgets.VoiceModeManager.VoiceMode;
import com.alibaba.android.dingtalkim.views.VoiceRecordView;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.AudioStreamController;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面语音发送、播放控制器
 */
public class ChatVoiceController implements SensorEventListener {

    private static String logTag = ChatVoiceController.class.getSimpleName();

    private final Activity activity;
    private ListView contentListView;
    private ChatItemAdapter chatAdapter;
    private Button voiceButton;
    private AudioRecorder recordView;
    private ChatMessageSender messageSender;
    private ChatVoiceListener chatVoiceListener;
    /**
     * Optional; when set, it is collapsed on every voice-button press, and null skips that step.
     */
    private OneBoxPresenter oneBoxCenter;

    /**
     * Created on the first playSendSuccessTip call and released in release; loadedSoundId is the
     * id returned by SoundPool.load, and playSoundEffect only plays ids above zero.
     */
    private SoundPool soundPool;
    private int loadedSoundId;

    /**
     * Built in init; record start, sensor changes and release call it without a null check, so
     * init must come first.
     */
    private AudioRegulatorManager.AudioRegulator audioRegulator;
    /**
     * Filled by initSensor; proximitySensor is null when the device reports no proximity sensor.
     */
    private SensorManager sensorManager;
    private Sensor proximitySensor;

    /**
     * Last proximity reading from onSensorChanged; while near, onPlayStart keeps the current route
     * instead of reapplying the saved voice mode.
     */
    private boolean isNear = false;
    /**
     * Route this controller believes is active. onSensorChanged compares against it so each switch
     * is applied once, and it is put back to Speaker when playback pauses, stops, fails or the
     * controller is released.
     */
    private VoiceMode currentVoiceMode = VoiceMode.Speaker;
    private VoiceMode voiceMode;

    /**
     * Time of the last accepted send in onStopDetailed; a recording finishing within 1000 ms of it
     * is dropped.
     */
    private long lastSendTime = 0L;
    private AudioStreamController audioStreamController;
    /**
     * Guards registration so startSensorListening and stopSensorListening each act only once per
     * pairing.
     */
    private boolean sensorRegistered = false;
    /**
     * Re-armed on each registration so the reading delivered right after registering is skipped in
     * onSensorChanged.
     */
    private boolean firstSensorEvent = true;
    private boolean isLocalContact = false;
    /**
     * When set, onPlayStart stamps readTime into the played message's local extras.
     */
    private boolean isBurnChat = false;
    private boolean isEncrypted = false;
    /**
     * Id of the encrypted voice message whose download is awaited. Any playback start, playback
     * error or recording start resets it to -1, so a download that finishes after such an event is
     * not played.
     */
    private long currentMessageId = -1;

    private ChatVoiceController(Activity activity, ListView contentListView, ChatItemAdapter chatAdapter, Button voiceButton, AudioRecorder recordView, ChatMessageSender messageSender, ChatVoiceListener chatVoiceListener) {
        this.activity = activity;
        this.contentListView = contentListView;
        this.chatAdapter = chatAdapter;
        this.voiceButton = voiceButton;
        this.recordView = recordView;
        this.messageSender = messageSender;
        this.chatVoiceListener = chatVoiceListener;
    }

    /**
     * Only stores the collaborators; call init afterwards to wire up audio routing, the sensor,
     * the touch handler and the playback listener.
     */
    public static ChatVoiceController create(Activity activity, ListView contentListView, ChatItemAdapter chatAdapter, Button voiceButton, AudioRecorder recordView, ChatMessageSender messageSender, ChatVoiceListener chatVoiceListener) {
        return new ChatVoiceController(activity, contentListView, chatAdapter, voiceButton, recordView, messageSender, chatVoiceListener);
    }

    /**
     * playListener is added to the shared VoicePlayer2 instance here and removed only in release,
     * so each init should be paired with a release.
     */
    public void init() {
        audioRegulator = AudioRegulatorManager.create(activity.getApplicationContext());
        initSensor();
        bindTouchListener();
        VoicePlayer2.getInstance().addListener(playListener);
    }

    /**
     * Replaces the sender for later recordings; with null, finished recordings stop playback but
     * are not sent.
     */
    public void setMessageSender(ChatMessageSender messageSender) {
        this.messageSender = messageSender;
    }

    private void bindTouchListener() {
        //声音按钮touch监听
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The record listener is attached on every press because both stop
                        // callbacks detach it again.
                        if (recordView != null) {
                            recordView.setRecordListener(recordListener);
                            ArtifactLocator.getStatistics().ctrlClicked("chat_voice_button_click");

                            // 背景色
                            Integer bgColor = null;
                            // Only a VoiceRecordView can supply a background colour; otherwise, or
                            // when it returns null, the pressed drawable resource is used.
                            if (recordView instanceof VoiceRecordView) {
                                bgColor = ((VoiceRecordView) recordView).getBgColor();
                            }
                            if (bgColor != null) {
                                int rad = ToastUtils5.dp2px(activity, 18.0F);
                                // Eight equal radii, an x and y value for each of the four
                                // corners, give all corners an 18 dp rounding.
                                RoundRectShape rect = new RoundRectShape(new float[]{rad, rad, rad, rad, rad, rad, rad, rad}, null, null);
                                ShapeDrawable bg = new ShapeDrawable(rect);
                                bg.getPaint().setColor(bgColor);
                                voiceButton.setBackground(bg);
                            } else {
                                voiceButton.setBackgroundResource(AppResources11.DrawableIds.input_panel_voice_btn_pressed);
                            }
                            recordView.setMuted(true);
                        }

                        // These steps run even without a recordView: the long-click statistic, a
                        // 60 ms vibration, asking the listener to stop any playing voice, and
                        // collapsing the one-box panel.
                        ArtifactLocator.getStatistics().ctrlClicked("chat_voice_button_longclick");
                        ToastUtils5.vibrate(activity.getApplicationContext(), 60L);
                        notifyStopPlay();
                        if (oneBoxCenter != null) {
                            oneBoxCenter.collapseDefault();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recordView != null) {
                            // Raw Y is screen-absolute, so the recorder gets the finger position
                            // independent of the button's own layout.
                            recordView.setGain(event.getRawY());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (recordView != null) {
                            recordView.setVolume(event.getRawY());
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (recordView != null) {
                            // With the feature switch on, a cancel is delivered as a release at
                            // the screen height, so it goes down the same path as lifting the
                            // finger at the bottom edge; otherwise recording is stopped directly.
                            if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_cancel_as_up_enable")) {
                                recordView.setVolume(ToastUtils5.getScreenHeight(v.getContext()));
                            } else {
                                recordView.stop();
                            }
                        }
                        break;
                }
                // Consuming every event, DOWN included, is what keeps MOVE and UP arriving at this
                // listener, and the button's own click handling never sees them.
                return true;
            }
        });
    }

    private void notifyStopPlay() {
        if (chatVoiceListener != null) {
            chatVoiceListener.stopVoice();
        }
    }

    /**
     * Returns the same listener instance the touch handler attaches on each press.
     */
    public AudioRecorder.RecordListener getRecordListener() {
        return recordListener;
    }

    private void cancelPlaying() {
        // The field is nulled after cancelling, so repeated calls do nothing after the first.
        if (audioStreamController != null) {
            audioStreamController.cancel();
            audioStreamController = null;
        }
    }

    private void initSensor() {
        sensorManager = (SensorManager) DingtalkBase.getInstance().getApplication().getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Only resets the bookkeeping; the audio route itself is moved back by stopSensorListening.
     */
    private void resetVoiceMode() {
        currentVoiceMode = VoiceMode.Speaker;
    }

    /**
     * messageId and wasRead persist between callbacks, so onComplete knows which message just
     * finished and whether it had been read before this playback.
     */
    private VoicePlayer2.VoiceListener playListener = new VoicePlayerListenerAdapter() {
        private String messageId = null;
        private boolean wasRead;

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void onPlayStart(Object uniqueId) {
            // Sensor listening starts with each clip, and clearing currentMessageId stops a
            // pending encrypted download from playing over it.
            startSensorListening();
            currentMessageId = -1;

            // 未靠近听筒时按当前语音模式切换播放通道
            if (!isNear) {
                switchAudioRoute();
            }

            // Only String ids update messageId; any other id type leaves the previous clip's id in
            // place.
            if (uniqueId instanceof String) {
                messageId = (String) uniqueId;
            }
            TraceLogger2.logError("im", null, "voice start msgId:" + messageId);
            // 更新语音已读状态
            if (chatAdapter != null && !TextUtils.isEmpty(messageId)) {
                List<Message> chatListData = chatAdapter.getItems();
                TraceLogger2.logError("im", null, "voice start chatListSize:" + (chatListData != null ? chatListData.size() : 0));
                if (chatListData != null && chatListData.size() > 0) {
                    long messageLongId = Long.valueOf(messageId);
                    for (Message message : chatListData) {
                        if (message.messageId() == messageLongId) {
                            // 过滤自己发送的
                            if (DingtalkBase.getInstance().getDDContext().getCurrentUid() == message.senderId()) {
                                break;
                            }
                            TraceLogger2.logError("im", null, "voice start msgId hit:" + messageLongId);
                            // Captured before marking, so it holds the read state from before this
                            // playback; playNextUnreadVoice uses it to decide how far to scan.
                            wasRead = message.iHaveRead();
                            if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_v_local_read_instantly")) {
                                TraceLogger2.logError("im", null, "voice start msgId hit read force:" + messageLongId);
                                message.read(true);
                            } else {
                                TraceLogger2.logError("im", null, "voice start msgId hit read:" + messageLongId);
                                message.read();
                            }

                            // 阅后即焚语音已读状态更新
                            if (isBurnChat) {
                                Map<String, String> extras = new HashMap<>();
                                // readTime is the current epoch time in milliseconds as decimal
                                // text.
                                extras.put("readTime", String.valueOf(System.currentTimeMillis()));
                                message.updateLocalExtras(extras);
                            }

                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onResume(Object uniqueId) {
            startSensorListening();
        }

        @Override
        public void onPause(Object uniqueId) {
            // Pausing and stopping both return the route to the speaker, through
            // stopSensorListening, and start the read countdown for the message.
            resetVoiceMode();
            stopSensorListening();
            bindCountDownTimer();
        }

        @Override
        public void onStop(Object uniqueId) {
            resetVoiceMode();
            stopSensorListening();
            bindCountDownTimer();
        }

        @Override
        public void onError(Object uniqueId, int errorCode) {
            // Unlike pause and stop, an error starts no countdown; it only resets routing and
            // clears the awaited encrypted-download id.
            resetVoiceMode();
            stopSensorListening();
            currentMessageId = -1;
        }

        @Override
        public void onComplete(Object uniqueId) {
            // The countdown is bound first; auto-advance is skipped while a recording runs, and
            // the route is reset only when no next clip was scheduled. Any exception is logged and
            // not passed on to the player.
            try {
                bindCountDownTimer();
                if (recordView == null || !recordView.isRecording()) {
                    // 自动播放下一首
                    if (!playNextUnreadVoice(messageId, wasRead)) {
                        resetVoiceMode();
                        stopSensorListening();
                    }
                }
            } catch (Throwable t) {
                Log.d(logTag, t.getMessage(), t);
            }
        }

        // Unlike the loop in onPlayStart this does not stop at the first match: every incoming
        // item with the played id gets a countdown, and the timer is bound to its row only if the
        // adapter's map currently holds a view holder for that id.
        private void bindCountDownTimer() {
            // 更新倒计时阅读状态
            if (chatAdapter != null && !TextUtils.isEmpty(messageId)) {
                List<Message> chatListData = chatAdapter.getItems();
                if (chatListData != null && chatListData.size() > 0) {
                    long messageLongId = Long.valueOf(messageId);
                    for (Message message : chatListData) {
                        if (message.messageId() == messageLongId && (DingtalkBase.getInstance().getDDContext().getCurrentUid() != message.senderId())) {
                            if (message.conversation() != null) {
                                MessageCountDownManager.CountDownTimer2 countDownTimer = MessageCountDownManager.getInstance().startCountDownForContent(message, message.conversation().tag());
                                Map<Long, ChatItemViewHolder> viewHolderMap = chatAdapter.getViewHolderMap();
                                if (viewHolderMap != null) {
                                    ChatItemViewHolder viewHolder = viewHolderMap.get(messageLongId);
                                    if (viewHolder != null) {
                                        viewHolder.bindTimer(countDownTimer);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Finds the index of the just-played message, then walks forward. An item qualifies if it is
     * from someone else, has content type 3, 252 or 204, has recall and shield status 0 and is
     * unread; the list scrolls to it and 500 ms later it is played unless a recording began
     * meanwhile. Returns true only when such an item was scheduled.
     */
    private boolean playNextUnreadVoice(String messageId, boolean wasRead) {
        boolean isPlayNextVoice = false;
        int startItemPosition = -1;
        if (chatAdapter != null) {
            List<Message> chatListData = chatAdapter.getItems();
            if (chatListData != null) {
                int index = 0;
                for (Message message : chatListData) {
                    if (String.valueOf(message.messageId()).equals(messageId)) {
                        startItemPosition = index;
                        break;
                    }
                    ++index;
                }
                if (startItemPosition >= 0) {
                    while (true) {
                        // The walk ends once the current index is no longer a valid adapter
                        // position or the next index runs past the list.
                        if (!chatAdapter.isValidPosition(startItemPosition)) {
                            break;
                        }
                        startItemPosition += 1;
                        if (startItemPosition >= chatListData.size()) {
                            break;
                        }
                        final Message model = chatListData.get(startItemPosition);
                        int type = -1;
                        if (model.messageContent() != null) {
                            type = model.messageContent().type();
                        }
                        final int finalType = type;
                        if ((DingtalkBase.getInstance().getDDContext().getCurrentUid() != model.senderId()) && (finalType == 3 || finalType == 252 || finalType == 204)) {
                            if (model.recallStatus() == 0 && model.shieldStatus() == 0 && !model.iHaveRead()) {
                                isPlayNextVoice = true;
                                // ListView positions count header views, so the header count is
                                // added to the data index.
                                contentListView.smoothScrollToPosition(startItemPosition + contentListView.getHeaderViewsCount());
                                contentListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (recordView == null || !recordView.isRecording()) {
                                            // Types 3 and 252 are played from their media URL;
                                            // type 204 is first downloaded to a local file.
                                            switch (finalType) {
                                                case 3:
                                                case 252:
                                                    playNextVoice(model);
                                                    break;
                                                case 204:
                                                    downloadAndPlayEncryptVoice(model);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }, 500);
                                break;
                            }
                        }
                        // 之前某一条已读
                        if (wasRead) {
                            break;
                        }
                    }
                }
            }
        }
        return isPlayNextVoice;
    }

    private AudioRecorder.RecordListener recordListener = new AudioRecorder.RecordListener() {
        @Override
        public void onStart() {
            // Taking audio focus and stopping the player keeps playback out of the recording, and
            // clearing currentMessageId keeps an encrypted download finishing during recording
            // from playing afterwards.
            audioRegulator.requestAudioFocus();
            VoicePlayer2.getInstance().stop();
            currentMessageId = -1;
        }

        @Override
        public void onError(String msg) {
            audioStreamController = null;
        }

        @Override
        public void onStop(int duration, File audioFile) {
            if (recordView != null) {
                recordView.setRecordListener(null);
            }
            cancelPlaying();

            if (audioFile != null) {
                audioFile.delete();

                // 取消的时候删除文件
                TraceLogger2.logError("im", null, "ChatVoiceController onVoiceRecordCancel delete file ");
            }
        }

        @Override
        public void onStopDetailed(int duration, File audioFile, boolean duplicateAudio, String duplicatedAudioMediaId, List<Integer> sequence) {
            if (recordView != null) {
                recordView.setRecordListener(null);
            }

            if (duration < 1) {
                if (audioStreamController != null) {
                }
                cancelPlaying();
            } else if (audioFile != null && audioFile.exists()) {
                final long currentTime = System.currentTimeMillis();
                // lastSendTime is set before the file-length check, so an empty file also opens a
                // new window. Example: a send accepted at 10000 drops a finish at 10800 (800 is
                // not above 1000) but accepts one at 11200.
                if (currentTime - lastSendTime > 1000) {
                    LogUtils.logDebug("sendAudio", "sending(会话列表－聊天界面) start :" + System.currentTimeMillis());

                    lastSendTime = currentTime;
                    // 确保音频文件正常
                    if (audioFile != null && audioFile.length() > 0) {
                        notifyStopPlay();
                        if (messageSender != null) {
                            // The duration is multiplied by 1000 before sending, so 3 becomes
                            // 3000.
                            messageSender.sendAudio(audioFile.getAbsolutePath(), duration * 1000, sequence);
                        }
                    } else {
                        // An empty file is reported with the record_access_denied toast instead of
                        // being sent.
                        ToastUtils5.showToast(AppResources11.StringIds.record_access_denied);
                        if (audioStreamController != null) {
                            TraceLogger2.logError("im", null, "ChatVoiceController onVoiceRecordFinish file not valid");
                        }
                        cancelPlaying();
                    }
                } else {
                    TraceLogger2.logError("im", null, "ChatVoiceController reSend duplicate cancel it ");
                    cancelPlaying();
                }
            } else {
                if (audioStreamController != null) {
                }
                cancelPlaying();
            }
        }

        @Override
        public void onCancel() {
            if (audioStreamController != null) {
                audioStreamController.cancel();
            }
        }
    };

    /**
     * Only audio content is played. The auth parameters are built from the message JSON, the
     * content's auth code and the message extension, and crypto messages add the ENCRYPT_ARTIFACT
     * marker. The message id string is the unique id onPlayStart later receives, which is how the
     * read status and the next-clip chain find this message.
     */
    private void playNextVoice(Message model) {
        if (model != null) {
            MessageContent content = model.messageContent();
            if (content instanceof MessageContent.AudioContent) {
                MessageContent.AudioContent audioContent = (MessageContent.AudioContent) content;
                TraceLogger2.logError("im", "ChatVoiceController", "playVoice start next, messageId:" + model.messageId());
                Map<String, String> startParams = ImMessageHelper.instance.buildAuthParams(
                        "IM",
                        ImMessageHelper.instance.messageToJson(model),
                        audioContent.getAuthCode(),
                        model.extension());
                if (MessageUtils.isCryptoMessage(model)) {
                    startParams.put("artifact", "ENCRYPT_ARTIFACT");
                }

                // 播放
                VoicePlayer2.getInstance().playWithParams(String.valueOf(model.messageId()), MediaUrlUtils.getMediaUrl(audioContent, model),
                        null, startParams);
            }
        }
    }

    /**
     * Off unless the feature switch is on. The first call creates the pool and starts loading the
     * tip; the sound plays from the load-complete callback, which unhooks itself so the tip plays
     * once per load. Later calls play the loaded id directly. If creation or loading throws, the
     * pool is released and nulled so the next call starts over.
     */
    public void playSendSuccessTip() {
        // 开关关闭，不播放
        if (!FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_send_audio_success_play_tip")) {
            TraceLogger2.logError("im", "ChatVoiceController", "feature play send success tip sound closed");
            return;
        }

        if (soundPool == null) {
            try {
                int streamType = 3;
                // At most two streams play at once, with source quality 0.
                soundPool = new SoundPool(2, streamType, 0);
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // The field check drops a load that completes after release has nulled the
                        // pool.
                        if (ChatVoiceController.this.soundPool != null) {
                            ChatVoiceController.this.soundPool.setOnLoadCompleteListener(null);
                            playSoundEffect(loadedSoundId);
                        }
                    }
                });
                loadedSoundId = soundPool.load(activity, AppResources11.RawIds.audio_send_voice, 1);
            } catch (Exception e) {
                TraceLogger2.logError("im", "ChatVoiceController", "initSoundPool exception : " + e.getMessage());
                if (soundPool != null) {
                    soundPool.release();
                    soundPool = null;
                }
            }
        } else {
            playSoundEffect(loadedSoundId);
        }
    }

    /**
     * Skipped while the voice player reports play state 1, when the pool is gone, or for ids that
     * are not positive; plays once at full left and right volume, priority 0, no loop, normal
     * rate.
     */
    private void playSoundEffect(int newSoundId) {
        // 播放时不播放
        if (VoicePlayer2.getInstance().getPlayState() != 1 && soundPool != null && newSoundId > 0) {
            soundPool.play(newSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    private void downloadAndPlayEncryptVoice(final Message model) {
        if (model != null) {
            // Recorded before the download starts so the result can be matched when it arrives.
            currentMessageId = model.messageId();
        }

        SpaceDownloader.getInstance().downloadMessageFile(true, model, new DataListener2() {

            @Override
            public void onException(String code, String reason) {
                DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                ddStringBuilder.append("downloadAndPlayEncryptVoice encrypt voice download file failed ").append(code).append(":").append(reason);
                TraceLogger2.logError("crypto", null, ddStringBuilder.toString());
            }

            @Override
            public void onProgress(Object id, int progress) {
            }

            @Override
            public void onDataReceived(Object data) {
                // The received data is taken as the local file path.
                playDecryptedVoice((String) data);
            }

            public void playDecryptedVoice(String decryptedFilePath) {
                // A file arriving while a recording runs is dropped, not queued.
                if (recordView == null || !recordView.isRecording()) {
                    if (!TextUtils.isEmpty(decryptedFilePath) && model != null) {
                        TraceLogger2.logError("crypto", null, "downloadAndPlayEncryptVoice encrypt voice success. messageId:"
                                + String.valueOf(model.messageId()));
                        // 只有当消息还未变化时才能播放下载完的音频
                        if (currentMessageId == model.messageId()) {
                            // The local file is played with the message id as unique id, so
                            // onPlayStart and onComplete treat it like any other clip.
                            VoicePlayer2.getInstance().play(String.valueOf(model.messageId()), decryptedFilePath);
                        } else {
                            TraceLogger2.logError("crypto", null, "downloadAndPlayEncryptVoice play failed, message is changed.");
                        }
                    } else {
                        TraceLogger2.logError("crypto", null, "downloadAndPlayEncryptVoice encrypt voice download file is null");
                    }
                }
            }
        });
    }

    /**
     * Callbacks to the chat screen: onSpeakerMode and onEarPhoneMode follow routing changes and
     * are also fired when sensor listening stops and on release; stopVoice is called when the
     * voice button is pressed and before an audio file is sent.
     */
    public interface ChatVoiceListener {

        /**
         * 当时外放模式时回调
         */
        void onSpeakerMode();

        /**
         * 当时听筒模式时回调
         */
        void onEarPhoneMode();

        /**
         * 当发送语音时回调
         */
        void stopVoice();
    }


    /**
     * Applies the saved voice mode, speaker or handset, unless a phone call is in progress; during
     * a call, routing and currentVoiceMode are left untouched.
     */
    public void switchAudioRoute() {
        if (!PhoneStatusManager.getInstance(DingtalkBase.getInstance().getApplication()).isInCall()) {
            voiceMode = VoiceModeManager.getVoiceMode(activity);
            if (voiceMode == VoiceMode.Speaker) {
                currentVoiceMode = VoiceMode.Speaker;
                audioRegulator.routeToSpeaker();
            } else {
                currentVoiceMode = VoiceMode.EarPhone;
                audioRegulator.routeToHandset();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For the proximity sensor, values[0] is the distance in centimetres.
        float distance = sensorEvent.values[0];
        ImLogger.logWithTag(logTag, "SensorEventListener onSensorChanged distance = " + distance + ", sensor = " + sensorEvent.sensor.toString());
        // Near means 0 ≤ distance < 5 and below the sensor's maximum range: a sensor with maximum
        // 5 reporting 5 is far, one with maximum 8 reporting 3 is near.
        isNear = distance >= 0.0 && distance < 5.0f && distance < sensorEvent.sensor.getMaximumRange();
        VoiceMode voiceMode = VoiceModeManager.getVoiceMode(activity);
        // Routes are only switched while the saved mode is speaker; in handset mode only isNear
        // changes. Events during a recording, or outside play state 1, also change nothing.
        if (voiceMode == VoiceMode.Speaker) {
            int playState = VoicePlayer2.getInstance().getPlayState();
            if (recordView != null && recordView.isRecording()) {
                return;
            }
            if (playState == 1) {
                // 注册后的第一次回调不处理
                if (firstSensorEvent) {
                    firstSensorEvent = false;
                    return;
                }


                // On the first near reading the audio moves to the handset, music volume is
                // raised, and the clip rewinds to 0 so it is heard from the start at the ear;
                // later near readings only notify the listener.
                if (isNear) {
                    if (!PhoneStatusManager.getInstance(DingtalkBase.getInstance().getApplication()).isInCall()) {
                        notifyEarPhoneMode();
                        if (currentVoiceMode != VoiceMode.EarPhone) {
                            currentVoiceMode = VoiceMode.EarPhone;
                            audioRegulator.switchToHandsetWithNotice();

                            if (activity != null) {
                                MainHandler2.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AudioManager audio = (AudioManager) activity.getApplication().getSystemService(Context.AUDIO_SERVICE);
                                        if (audio != null) {
                                            int oldVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                                            // Volume goes to maximum only when it is at most half
                                            // of it and no wired headset is on: with maximum 15,
                                            // volume 7 (7 << 1 = 14) is raised to 15, volume 8
                                            // (16) is left alone.
                                            if ((oldVolume << 1) <= audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) && !audio.isWiredHeadsetOn()) {
                                                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_VIBRATE);
                                            }
                                        }
                                    }
                                });
                            }
                            VoicePlayer2.getInstance().seekTo(0);
                        }
                    }
                } else {
                    // A far reading notifies the listener and switches back to the speaker only if
                    // the handset was active.
                    if (!PhoneStatusManager.getInstance(DingtalkBase.getInstance().getApplication()).isInCall()) {
                        notifySpeakerMode();
                        if (currentVoiceMode != VoiceMode.Speaker) {
                            currentVoiceMode = VoiceMode.Speaker;
                            audioRegulator.switchToSpeaker(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void notifyEarPhoneMode() {
        if (chatVoiceListener != null) {
            chatVoiceListener.onEarPhoneMode();
        }
    }

    private void notifySpeakerMode() {
        if (chatVoiceListener != null) {
            chatVoiceListener.onSpeakerMode();
        }
    }

    public void stopSensorListening() {
        // Besides unregistering, it reports speaker mode and routes audio back to the speaker. The
        // flag is cleared before the try and exceptions are swallowed, so a failed unregister is
        // not repeated.
        if (sensorManager != null && sensorRegistered) {
            sensorRegistered = false;
            try {
                sensorManager.unregisterListener(this);
                notifySpeakerMode();
                if (audioRegulator != null) {
                    audioRegulator.switchToSpeaker(true);
                }
            } catch (Exception e) {
            }
        }
    }

    public void startSensorListening() {
        // The flag is set before registering, so a registration that throws still counts as
        // registered until stopSensorListening; firstSensorEvent is re-armed only when
        // registration returns normally.
        if (sensorManager != null && !sensorRegistered) {
            sensorRegistered = true;
            try {
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                firstSensorEvent = true;
            } catch (Exception e) {
            }
        }
    }

    public void stopRecording() {
        // Does nothing when no recording is running.
        if (recordView != null && recordView.isRecording()) {
            recordView.stop();
        }
    }

    /**
     * Order: report speaker, reset the mode, stop the sensor (which also routes to speaker),
     * detach playListener from the shared player, request audio focus unless a call is active,
     * detach the record listener, then release the sound pool.
     */
    public void release() {
        notifySpeakerMode();
        resetVoiceMode();
        stopSensorListening();
        VoicePlayer2.getInstance().removeListener(playListener);

        if (!PhoneStatusManager.getInstance(DingtalkBase.getInstance().getApplication()).isInCall()) {
            audioRegulator.requestAudioFocus();
        }
        if (recordView != null) {
            recordView.setRecordListener(null);
        }
        if (soundPool != null) {
            soundPool.setOnLoadCompleteListener(null);
            soundPool.release();
            soundPool = null;
        }
    }

    public void setLocalContact(boolean localContact) {
        isLocalContact = localContact;
    }

    /**
     * Turns on readTime stamping in onPlayStart.
     */
    public void setBurnChat(boolean burnChat) {
        isBurnChat = burnChat;
    }

    public void setOneBoxCenter(OneBoxPresenter oneBoxCenter) {
        this.oneBoxCenter = oneBoxCenter;
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }
}
