/*
 * Runs voice translations one message at a time. enqueue adds a message to the normal queue and
 * starts work when idle. processNext takes the next message, preferring the priority queue, and
 * asks it to translate. The registered listener calls processNext once the active message reports
 * a finished translation. init must come first: without a VoiceTranslateManager, processNext sets
 * the active message without translating it, and no finished event follows to advance the queue.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.VoiceTranslateManager;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.VoiceTranslateData;

import java.util.ArrayDeque;

public class VoiceTranslateQueue2 {
    private ArrayDeque<Message> normalQueue; /* 正常消息队列 */
    private ArrayDeque<Message> priorityQueue; /* 插队消息队列 */
    /**
     * The message being translated; null means idle, which is what lets enqueue start processing.
     */
    private Message activeMessage;
    private VoiceTranslateManager translateManager;

    private static volatile VoiceTranslateQueue2 instance;

    private MessageChangeListener messageListener = new MessageChangeListener() {
        @Override
        public void onVoiceTranslateEvent(Message message, final VoiceTranslateData voiceTranslateData) {
            // Only finished events for the active message advance the queue. Events that are
            // still in progress are ignored.
            if (voiceTranslateData != null && voiceTranslateData.getFinished()
                    && message != null && message.equals(activeMessage)) {
                processNext();
            }
        }
    };

    public VoiceTranslateQueue2(){
        normalQueue = new ArrayDeque<>();
        priorityQueue = new ArrayDeque<>();
    }

    public static VoiceTranslateQueue2 getInstance() {
        if (instance == null) {
            synchronized (VoiceTranslateQueue2.class) {
                if (instance == null) {
                    instance = new VoiceTranslateQueue2();
                }
            }
        }
        return instance;
    }

    public void enqueue(Message message) {
        // contains compares with equals, so a message already waiting in the normal queue is not
        // added twice. The active message or one in the priority queue can still be added.
        if (!normalQueue.contains(message)) {
            normalQueue.offer(message);
        }
        if (activeMessage == null) {
            processNext();
        }
    }

    public void processNext(){
        // Priority messages always go first. When both queues are empty, activeMessage becomes
        // null and the queue returns to idle.
        activeMessage = priorityQueue.poll();

        if (activeMessage == null) {
            activeMessage = normalQueue.poll();
        }

        if (activeMessage != null) {
            ImLogger.logWithTag("VoiceTranslateTask", TextHelper.concat("mActiveMsg = ",String.valueOf(activeMessage.messageId()) ,"begin"));
            if (translateManager != null) {
                // Marks the message's ext as translating and resets translateId to 0 before the
                // request is sent.
                VoiceTranslateManager.TranslateExt ext = translateManager.getExt(this.activeMessage);
                ext.state = VoiceTranslateManager.TranslateExt.STATE_TRANSLATING;
                ext.translateId = 0;

                // This callback only logs and records statistics; the queue advances through
                // messageListener when the finished event arrives.
                this.activeMessage.translateVoice(new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (null != activeMessage) {
                            ImLogger.logWithTag("VoiceTranslateTask", TextHelper.concat("mActiveMsg = ", String.valueOf(activeMessage.messageId()),
                                    "translateVoice interface success"));
                            StabilityStatistics.commitSuccess(BizType.AUDIO_TRANSLATE);
                        }
                    }

                    @Override
                    public void onException(String s, String s1) {
                        if (null != activeMessage) {
                            ImLogger.logWithTag("VoiceTranslateTask", TextHelper.concat("mActiveMsg = ", String.valueOf(activeMessage.messageId()), "; s =", s, "; s1 = ", s1));
                            StabilityStatistics.commitFailure(BizType.AUDIO_TRANSLATE, s, s1);
                        }
                    }

                    @Override
                    public void onProgress(Object o, int i) {

                    }
                });
            }
        }
    }

    public void init(VoiceTranslateManager translateManager) {
        this.translateManager = translateManager;
        // Registering the listener is what lets finished translation events advance the queue.
        IMEngine.getIMService(MessageService.class).addMessageChangeListener(messageListener);
    }

    public void clearQueues(){
        normalQueue.clear();
        priorityQueue.clear();
    }

    public void release(){
        IMEngine.getIMService(MessageService.class).removeMessageChangeListener(messageListener);
        clearQueues();
        // Resetting activeMessage to null lets the next enqueue after a new init start processing
        // again.
        activeMessage = null;
        translateManager = null;
    }
}
