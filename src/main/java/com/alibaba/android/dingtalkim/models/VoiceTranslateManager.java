/*
 * Tracks voice-to-text state for sent audio messages: it starts a conversion, applies streamed
 * partial and final results, and closes or fails the conversion. Each message id maps to a
 * TranslateExt entry, built lazily from the message's local extras. The entry's state moves from
 * NONE or FAILED to TRANSLATING to OPEN, and back to NONE when toggled off. startTranslate sends
 * the request directly, through a queue for groups, or after a url step for type 204 content, and
 * arms a 60-second timeout. onTranslateData re-arms that timeout on each partial result and
 * cancels it on the final one, reporting timing from fields shared by all messages.
 */
package com.alibaba.android.dingtalkim.models;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.VoiceTranslateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources11;
import unnamed.EncryptVoiceHelper;
import unnamed.ImGrayFeatures;
import unnamed.ImLogger;
import unnamed.MessageTranslator;
import unnamed.TextHelper;
import unnamed.VoiceTranslateQueue2;

public class VoiceTranslateManager implements MessageTranslator{

    /**
     * Conversion state keyed by message id. getExt creates entries on first lookup, and no method
     * of this class removes them.
     */
    private Map<Long, TranslateExt> messageExts = new HashMap<>();

    /**
     * A Handler built without arguments uses the looper of the constructing thread, so timeout
     * tasks run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds the timeout tasks added by scheduleTimeout. cancelTimeout removes them again, and
     * cancelAllTimeouts walks this list to unpost them.
     */
    private List<Runnable> timeoutTasks = new ArrayList<>();

    /**
     * Looked up by the key "STATISTICS" and may be null, so reportTranslateTime checks it before
     * committing.
     */
    private Statistics statistics;

    private long translateStartTime; //点击转文字的开始时间
    private long firstTranslateCost; //收到首个语音转文字消息时长
    /**
     * reportTranslateTime reads this count before onTranslateData resets it to 0, to choose which
     * first-result time to report.
     */
    private int partialCount = 0; //统计不完整的语音转文字返回个数
    /**
     * Set only on the non-type-204 path of startTranslate; a final result reports timing only when
     * its message id equals this value.
     */
    private long translatingMessageId; //正在转文字的消息 ID

    private Context context;

    /**
     * The context is used only for the empty-content fallback string, and onTranslateData checks
     * it for null.
     */
    public VoiceTranslateManager(Context context) {
        this.context = context;
        statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
    }

    /**
     * Applies one streamed result to a sent message whose entry is TRANSLATING. A result whose
     * version is not newer than the stored timestamp is dropped, so a late or repeated packet
     * cannot overwrite newer text. For example, with timestamp 5, versions 4 and 5 are ignored and
     * version 6 is applied.
     */
    public void onTranslateData(Message message, VoiceTranslateData translateData) {


        if (null == message || null == translateData || message.status() != Message.MessageStatus.SENT ) return;

        TranslateExt ext = getExt(message);
        if (ext == null || translateData.getVersion() <= ext.timestamp ||ext.state != TranslateExt.STATE_TRANSLATING) return;

        ext.content = translateData.getContent();
        ext.timestamp = translateData.getVersion();

        // The final result persists the text and an open flag of "1" in local extras, so createExt
        // can rebuild the OPEN state later.
        if (translateData.getFinished()) {
            if (translatingMessageId == message.messageId() && message.messageContent() instanceof MessageContent.AudioContent) {
                MessageContent.AudioContent audioContent = (MessageContent.AudioContent) message.messageContent();
                reportTranslateTime(audioContent.duration());
            }

            // The reset must come after reportTranslateTime, which reads partialCount to pick the
            // first-result time.
            partialCount = 0; //重置变量

            // An empty final text is replaced by a localized placeholder, so an open entry never
            // holds empty content while a context is set.
            if (TextUtils.isEmpty(ext.content) && context != null) {
                ext.content = context.getString(AppResources11.StringIds.voice_translate_empty_content);
            }

            // Local extras can be null on a message that never had any; a new map is then filled
            // and written back with updateLocalExtras.
            Map<String, String> messageExtras = message.localExtras();
            if (messageExtras == null) messageExtras = new HashMap<>();
            messageExtras.put("voice_translate_open", "1");
            messageExtras.put("voice_translate_content", ext.content);

            message.updateLocalExtras(messageExtras);

            ext.state = TranslateExt.STATE_OPEN;

            // The conversion has ended, so the pending timeout must not fire and turn the OPEN
            // entry into FAILED.
            cancelTimeout(message);

        } else {
            // The post-increment means only the first partial packet sets firstTranslateCost. For
            // example, a start at 1000 ms and a first partial at 1800 ms give 800 ms.
            if (partialCount++ == 0) {
                firstTranslateCost = System.currentTimeMillis() - translateStartTime;
            }
            // Each partial result pushes the deadline 60 s forward, so a long stream fails only
            // after 60 s with no new packet.
            retryTimeout(message);
        }
        notifyListener(message);
    }

    /**
     * Builds one measure set from the shared start time. With no partials, the first and last
     * times are both the time to the final result; otherwise the first time is the stored
     * firstTranslateCost. For example, a start at 0, a first partial at 800 ms and a final at 3000
     * ms give first 800, last 3000, plus the audio duration.
     */
    private void reportTranslateTime(long duration) {
        MeasureValueSet value = MeasureValueSet.create();
        long translateCost = System.currentTimeMillis() - translateStartTime;
        if (partialCount == 0) {
            value.setValue("first_voice_translate_time", translateCost);
        } else {
            value.setValue("first_voice_translate_time", firstTranslateCost);
        }
        value.setValue("last_voice_translate_time", translateCost);
        value.setValue("message_voice_duration_time", duration);
        if (statistics != null) statistics.commit("AudioTranslation","voice_translate_time", null, value);
    }

    /**
     * Returns the cached entry, creating it from local extras on first use; it returns null only
     * for a null message. Every other method reaches state through this call, so merely querying a
     * message creates its entry.
     */
    public TranslateExt getExt(Message message) {
        TranslateExt ext = null;
        if (message != null) {
            ext = messageExts.get(message.messageId());
            if (ext == null) {
                ext = createExt(message);
                messageExts.put(message.messageId(), ext);
            }
        }
        return ext;
    }

    /**
     * A value of "1" under voice_translate_open gives OPEN; anything else leaves state at 0, which
     * is STATE_NONE. Stored text is loaded either way, so a closed entry with text can be reopened
     * by startTranslate without a new request.
     */
    private TranslateExt createExt(Message message) {
        TranslateExt ext = new TranslateExt();
        if (message != null) {
            Map<String, String> extra = message.localExtras();
            if (extra != null) {
                if ("1".equals(extra.get("voice_translate_open"))) {
                    ext.state = TranslateExt.STATE_OPEN;
                }
                ext.content = extra.get("voice_translate_content");
            }
        }
        return ext;
    }

    /**
     * Unsent messages report false even if an entry exists. The lookup creates an entry for a sent
     * message as a side effect.
     */
    public boolean isTranslating(Message message) {
        boolean isTranslating = false;
        if (message != null && message.status() == Message.MessageStatus.SENT) {
            TranslateExt ext = getExt(message);
            isTranslating = (ext != null && ext.state == TranslateExt.STATE_TRANSLATING);
        }
        return isTranslating;
    }

    /**
     * A one-to-one entry point that always sends directly instead of through the queue.
     */
    @Override
    public void translateWithMode(Message message, int mode) {
        startTranslate(message, mode, false);
    }

    /**
     * Only entries in NONE or FAILED go further. Cached text reopens at once; otherwise a request
     * is sent and a timeout armed. The listener is told at the end unless the type 204 path
     * returns early.
     */
    public void startTranslate(Message message, int mode, boolean isGroup) {

        if (null == message || message.status() != Message.MessageStatus.SENT) return;

        TranslateExt ext = getExt(message);

        if (ext == null || (ext.state != TranslateExt.STATE_NONE && ext.state != TranslateExt.STATE_FAILED)) return;

        // Text cached from an earlier final result or from extras is shown again by setting the
        // open flag, with no request.
        if (!TextUtils.isEmpty(ext.content)) {
            Map<String, String> localExtras = message.localExtras();
            if (localExtras == null) localExtras = new HashMap<>();
            localExtras.put("voice_translate_open", "1");
            message.updateLocalExtras(localExtras);

            ext.state = TranslateExt.STATE_OPEN;
            ext.translateId = mode;
        } else if (ext.state != TranslateExt.STATE_TRANSLATING) {
            // 204: encrypted audio message
            if (message.messageContent().type() == 204) {
                // The state is set before the feature check. When the feature is off, the method
                // returns here, before a timeout is armed or the listener is called.
                ext.state = TranslateExt.STATE_TRANSLATING;
                ext.translateId = mode;
                if (!ImGrayFeatures.isEncryptAudioToTextEnabled()) return;
                prepareAndTranslate(message, isGroup);
            } else {
                // Only this path records the timing start and translatingMessageId used by
                // reportTranslateTime.
                translateStartTime = System.currentTimeMillis();
                translatingMessageId = message.messageId();
                // For group messages the entry's state is not changed here and the queue takes the
                // message. One-to-one messages are marked TRANSLATING and sent with
                // translateVoice.
                if (isGroup) {
                    VoiceTranslateQueue2.getInstance().enqueue(message);
                } else {
                    ext.state = TranslateExt.STATE_TRANSLATING;
                    ext.translateId = mode;
                    message.translateVoice(null);
                }
            }

            // After 60 s with no result, the posted MessageTimeoutTask calls onTranslateFailed.
            scheduleTimeout(message);
        }

        // The listener is told even when cached text was reopened, so the view can switch to the
        // open state.
        notifyListener(message);
    }

    /**
     * Group entry point: mode 0, and the message is sent through the queue instead of directly.
     */
    public void putTranslateTask(Message message) {
        startTranslate(message, 0, true);
    }

    /**
     * Ensures the encrypted content carries a url before sending. An existing url is kept;
     * otherwise the decrypted url from EncryptVoiceHelper is set; failing that, the audio is
     * uploaded and the url returned by the callback is set. An upload error goes to
     * onTranslateFailed, which moves the TRANSLATING entry to FAILED.
     */
    private void prepareAndTranslate(final Message message, final boolean isGroup) {
        final MessageContent.EncryptAudioContent content = (MessageContent.EncryptAudioContent)message.messageContent();
        if (TextUtils.isEmpty(content.url())) {
            String url = EncryptVoiceHelper.getDecryptedVoiceUrl(message);
            if (TextUtils.isEmpty(url)) {
                EncryptVoiceHelper.uploadEncryptedAudio(message,new Callback<String>() {
                    @Override
                    public void onException(String s, String s1) {
                        ImLogger.logDebug(null,
                                TextHelper.concat("tryTranslateEncryptVoice exception : ", s,", msg : ", s1));
                        onTranslateFailed(message, null, null);
                    }

                    @Override
                    public void onProgress(String s, int i) {
                        onUploadProgress(s, i);
                    }
                    public void onUploadProgress(String progressTag,int progress) {

                    }

                    @Override
                    public void onSuccess(String url) {
                        setDecryptedUrl(url);
                    }
                    // Runs the same send step as the synchronous branches, once the upload has
                    // produced a url.
                    public void setDecryptedUrl(String url) {
                        content.setUrl(url);
                        if (isGroup) {
                            VoiceTranslateQueue2.getInstance().enqueue(message);
                        } else {
                            message.translateVoice(null);
                        }
                    }
                });
            } else {
                content.setUrl(url);
                if (isGroup) {
                    VoiceTranslateQueue2.getInstance().enqueue(message);
                } else {
                    message.translateVoice(null);
                }
            }
        } else {
            if (isGroup) {
                VoiceTranslateQueue2.getInstance().enqueue(message);
            } else {
                message.translateVoice(null);
            }
        }
    }

    /**
     * Removes the pending task from the handler and from the tracking list and clears the
     * reference. It does nothing if no task is armed.
     */
    private void cancelTimeout(Message message) {
        if (message == null) return;
        TranslateExt ext = getExt(message);
        if (ext != null && ext.timeoutTask != null) {
            handler.removeCallbacks(ext.timeoutTask);
            timeoutTasks.remove(ext.timeoutTask);
            ext.timeoutTask = null;
        }
    }

    /**
     * Cancelling first ensures a message never has two live timeouts, so each call restarts the
     * full 60 * 1000 = 60000 ms countdown.
     */
    private void scheduleTimeout(Message message) {
        cancelTimeout(message);
        if (message != null) {
            TranslateExt ext = getExt(message);
            ext.timeoutTask = new MessageTimeoutTask(message);
            timeoutTasks.add(ext.timeoutTask);
            handler.postDelayed(ext.timeoutTask, 60 * 1000);
        }
    }

    private void retryTimeout(Message message) {
        scheduleTimeout(message);
    }

    /**
     * Only a TRANSLATING entry can fail. Text and timestamp are cleared, so a retry through
     * startTranslate, which accepts FAILED, starts fresh and takes any version above 0.
     */
    private void onTranslateFailed(Message message, String code, String des) {
        if (null == message || message.status() != Message.MessageStatus.SENT) return;

        TranslateExt ext = getExt(message);
        if (ext != null && ext.state == TranslateExt.STATE_TRANSLATING) {
            ext.state = TranslateExt.STATE_FAILED;
            ext.content = null;
            ext.timestamp = 0;
            cancelTimeout(message);
            notifyListener(message);
        }
    }

    /**
     * Acts as a toggle. A running conversion is cancelled back to NONE with its text dropped. An
     * open one is closed by writing "0" to the open flag while the text stays in memory and
     * extras, so startTranslate can reopen it from cache. NONE and FAILED entries are left as they
     * are.
     */
    @Override
    public void translate(Message message) {

        if (null == message || message.status() != Message.MessageStatus.SENT) return;

        TranslateExt ext = getExt(message);

        if (ext == null) return;

        if (ext.state== TranslateExt.STATE_TRANSLATING) {
            ext.state = TranslateExt.STATE_NONE;
            ext.content = null;
            ext.timestamp = 0;

            cancelTimeout(message);
            notifyListener(message);

        } else if (ext.state == TranslateExt.STATE_OPEN) {
            Map<String, String> localExtras = message.localExtras();
            if (localExtras == null) localExtras = new HashMap<>();
            localExtras.put("voice_translate_open", "0");
            message.updateLocalExtras(localExtras);

            ext.state = TranslateExt.STATE_NONE;
        }
    }

    /**
     * Unposts every tracked task from the handler; the list and the timeoutTask field of each
     * entry are left unchanged.
     */
    public void cancelAllTimeouts() {
        for (Runnable runnable : timeoutTasks) {
            handler.removeCallbacks(runnable);
        }
    }

    //-- listener
    private TranslateCallback translateListener;
    /**
     * Holds a single listener, replaced on each call; null stops notifications.
     */
    public void setTranslateListener(TranslateCallback translateListener) {
        this.translateListener = translateListener;
    }

    private void notifyListener(Message message) {
        if (translateListener != null) {
            translateListener.translate(message);
        }
    }

    /**
     * Keeps the message so that, when the deadline passes on the handler thread, its entry can be
     * failed.
     */
    class MessageTimeoutTask implements Runnable {
        private Message message;
        public MessageTimeoutTask(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            onTranslateFailed(message, null, null);
        }
    }

    /**
     * Per-message state. state holds one of the STATE_ values, content the latest text, timestamp
     * the last applied version, translateId the mode given to startTranslate, and timeoutTask the
     * pending deadline.
     */
    public static class TranslateExt {

        public static int STATE_NONE = 0;//未开始
        public static int STATE_TRANSLATING = 1;//转换中
        public static int STATE_OPEN = 2;//已开启
        public static int STATE_FAILED = 3;//转换失败

        /**
         * Version of the last applied result, 0 when there is none; only strictly larger versions
         * are accepted.
         */
        private long timestamp;
        private Runnable timeoutTask;
        public int state;
        public int translateId;
        public String content;
    }
}
