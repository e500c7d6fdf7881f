/*
 * Streams a recording file that is still growing to the speech service and relays the recognized
 * text. startTranscribe opens a session through VoiceTranslateNetManager. On success it registers
 * for real-time translate events and starts a single-thread loop that, every 100 ms, reads the
 * next complete fragment through UploadFileItem and sends it. Results come back through
 * onTranslate to the TextCallback, and final sentences accumulate in resultBuilder. stopTranscribe
 * halts the loop, delivers the accumulated text, commits the session and unregisters. The volatile
 * active flag lets late network callbacks see that a stop already happened.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.RealTimeVoiceTranslateData;
import com.alibaba.wukong.im.RealtimeVoiceTranslateListener;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

class TranscribeManager implements RealtimeVoiceTranslateListener {

    @NonNull
    private VoiceTranslateNetManager voiceNetManager;
    @NonNull
    private TextCallback resultListener;
    @NonNull
    private String recordFilePath;

    private DDStringBuilder resultBuilder;
    @NonNull
    private VoiceTranscriber.ErrorListener errorListener;
    /**
     * Written by start and stop, and read from network callbacks and after scheduling, so it is
     * volatile.
     */
    private volatile boolean active;

    /**
     * Bytes per uploaded fragment, taken from the session reply.
     */
    private int fragmentSize;

    private volatile ScheduledExecutorService scheduler;

    private TranscribeManager(@NonNull String recordFilePath, @NonNull TextCallback transcribeResultListener, @NonNull VoiceTranscriber.ErrorListener errorListener) {
        this.recordFilePath = recordFilePath;
        this.voiceNetManager = new VoiceTranslateNetManager();
        this.resultBuilder = new DDStringBuilder();
        this.errorListener = errorListener;
        this.resultListener = transcribeResultListener;
    }

    @NonNull
    static TranscribeManager create(@NonNull String recordFilePath, @NonNull TextCallback transcribeResultListener, @NonNull VoiceTranscriber.ErrorListener errorListener){
        return new TranscribeManager(recordFilePath, transcribeResultListener, errorListener);
    }

    void startTranscribe(String userId, String tag) {
        active = true;
        // Clearing the builder lets the same manager run another session without earlier sentences
        // carrying over.
        resultBuilder.setLength(0);
        voiceNetManager.requestTransactionId(userId, tag, true, 2, new BaseVoiceTranscriber.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // If stopTranscribe ran while the request was pending, the new session is
                // committed and the listener removed instead of starting uploads.
                if (!active) {
                    unregisterListener();
                } else if (integer != null) {
                    fragmentSize = NumberParser.parse(integer);
                    // A zero or negative size from the server falls back to 640 bytes.
                    if (fragmentSize <= 0) {
                        fragmentSize = 640;
                    }
                    resultListener.onText("OK");
                    MessageService imService = IMEngine.getIMService(MessageService.class);
                    // Unregistering before registering prevents a duplicate registration when the
                    // same manager starts again.
                    imService.unregistRealTimeVoiceTranslateListener(TranscribeManager.this);
                    imService.registRealTimeVoiceTranslateListener(TranscribeManager.this);
                    startUploadLoop();
                } else {
                    resultListener.onFailure(1001, "obj = null");
                }
            }

            @Override
            public void onError(String code, String errorInfo) {
                if (!active) {
                    unregisterListener();
                } else {
                    resultListener.onFailure(1001, errorInfo);
                }
            }
        });
    }

    private void startUploadLoop() {
        // A new item for each loop makes fragment bookkeeping restart at index 0 for every
        // session.
        final UploadFileItem uploadItem = new UploadFileItem(recordFilePath);
        uploadItem.setFragmentSize(fragmentSize);

        // Shutting down any previous scheduler keeps only one upload loop alive.
        if (scheduler != null) {
            scheduler.shutdown();
        }

        // create scheduler
        scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "TranscribeManager");
            }
        });

        // With 640-byte fragments, this sends at most one fragment per 100 ms tick, which is up to
        // 6,400 bytes per second.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                uploadNextFragment(uploadItem);
            }
        }, 0, 100L, TimeUnit.MILLISECONDS);
        // Checks active again because a stop that ran before scheduler was assigned could not shut
        // this new executor down.
        if (!active) {
            scheduler.shutdown();
        }
    }

    private void uploadNextFragment(@NonNull final UploadFileItem uploadItem) {
        // The file keeps growing while recording, so its length is reloaded before each fragment
        // lookup.
        uploadItem.loadFileLength();

        final UploadFileItem.Fragment2 fragment = uploadItem.nextFragment();
        if (fragment != null) {
            final int index = fragment.index;
            byte[] data = fragment.data;

            voiceNetManager.sendVoice(index, data, new BaseVoiceTranscriber.ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Acknowledging an index marks it as done, so nextFragment skips it from then
                    // on.
                    uploadItem.markAcknowledged(fragment.index);
                }

                @Override
                public void onError(String code, String errorInfo) {
                    ImLogger.logWithTag("TranscribeManager", new DDStringBuilder("sendVoiceToNetServer failed code = ").
                            append(String.valueOf(code)).append("; info = ").append(errorInfo).toString());
                    resultListener.onFailure(2002, new DDStringBuilder("code = ").
                            append(String.valueOf(code)).append("; info = ").append(errorInfo).toString());
                }
            });
        }
    }

    @Override
    public void onTranslate(RealTimeVoiceTranslateData data) {
        if (data == null) {
            // A null event is reported as error 402 through the error listener, not the text
            // callback.
            errorListener.onError("TranscribeManager", "onTranscribe", 402, "RealTimeVoiceTranslateData is null!");
        } else {
            if (data.text == null) {
                data.text = "";
            }
            if(!data.isSentenceEnd){
                resultListener.onStatus(1, data.text);
            } else{
                resultListener.onStatus(2, data.text);
                if(!TextUtils.isEmpty(data.text)){
                    resultBuilder.append(data.text);
                }
            }
        }
    }

    void stopTranscribe() {
        active = false;
        if (scheduler != null) {
            scheduler.shutdown();
        }
        // The accumulated final sentences are delivered before the commit request goes out.
        resultListener.onFailureText(resultBuilder.toString());
        unregisterListener();
    }

    private void unregisterListener() {
        // The listener is unregistered after the commit on both the success and error paths. An
        // error is also reported as 2003.
        voiceNetManager.stopVoice(new BaseVoiceTranscriber.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                IMEngine.getIMService(MessageService.class).unregistRealTimeVoiceTranslateListener(TranscribeManager.this);
            }

            @Override
            public void onError(String code, String errorInfo) {
                resultListener.onFailure(2003,
                        new DDStringBuilder("code = ").append(code).append("; info = ").append(errorInfo).toString());
                IMEngine.getIMService(MessageService.class).unregistRealTimeVoiceTranslateListener(TranscribeManager.this);
            }
        });
    }
}
