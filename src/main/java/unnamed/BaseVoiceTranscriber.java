/*
 * Shared base for voice transcribers that stream audio to a speech service through a
 * VoiceTranslateNetManager and receive recognized text as real-time translate events. onTranslate
 * forwards interim and sentence-final text to the TextCallback and accumulates the final
 * sentences. stopTranscribing commits the session, hands over the accumulated transcript or an
 * error, and unregisters this listener. Subclasses provide stop() and the recording side.
 */
package unnamed;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.RealTimeVoiceTranslateData;
import com.alibaba.wukong.im.RealtimeVoiceTranslateListener;

public abstract class BaseVoiceTranscriber implements Stoppable, RealtimeVoiceTranslateListener {

    protected TextCallback resultListener;
    private String[] requiredPermissions = {Manifest.permission.RECORD_AUDIO};

    private static final String LOG_NAME = "BaseVoiceTranscriber";

    /**
     * 0 means idle. stopTranscribing resets it to 0 once the commit returns, and
     * PcmVoiceTranscriber treats 0 as already stopped.
     */
    protected int state = 0;
    protected int sequence = 0;
    protected boolean running = false;

    protected DDStringBuilder transcriptBuilder;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs it, so instances
     * must be created on a Looper thread such as the main thread.
     */
    protected Handler handler = new Handler();
    protected VoiceTranslateNetManager voiceNetManager;

    /**
     * Delegates to the subclass stop(). stopTranscribing removes any pending post of this
     * runnable, so a delayed stop cannot fire after a stop has already begun.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    public BaseVoiceTranscriber() {
        this.voiceNetManager = new VoiceTranslateNetManager();
        this.transcriptBuilder = new DDStringBuilder();
    }

    protected void stopTranscribing(){
        handler.removeCallbacks(stopRunnable);
        voiceNetManager.stopVoice(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                state = 0;
                if(resultListener != null){
                    resultListener.onFailureText(transcriptBuilder.toString());
                }
                IMEngine.getIMService(MessageService.class).unregistRealTimeVoiceTranslateListener(BaseVoiceTranscriber.this);
            }

            @Override
            public void onError(String code, String info) {
                state = 0;
                if(resultListener != null){
                    resultListener.onFailure(2003,
                            new DDStringBuilder("code = ").append(code).append("; info = ").append(info).toString());
                }
                IMEngine.getIMService(MessageService.class).unregistRealTimeVoiceTranslateListener(BaseVoiceTranscriber.this);
            }
        });
    }

    @Override
    public void onTranslate(RealTimeVoiceTranslateData data) {
        if (data == null) {
            ImLogger.logWithTag(LOG_NAME, "onTranslate data = null");
        } else {
            // Null text is replaced with an empty string, so listeners never receive null.
            if (data.text == null) {
                data.text = "";
            }
            ImLogger.logWithTag(LOG_NAME, new DDStringBuilder("onTranslate isSentenceEnd = ").append(String.valueOf(data.isSentenceEnd)).
                    append("; isComplete = ").append(String.valueOf(data.isComplete)).toString());
            // Status 1 carries interim text for the current sentence. Status 2 marks the end of a
            // sentence, and only these final pieces are appended to the transcript.
            if(!data.isSentenceEnd){
                if(resultListener != null){
                    resultListener.onStatus(1, data.text);
                }
            } else{
                ImLogger.logWithTag(LOG_NAME, "is end content");
                if(resultListener != null){
                    resultListener.onStatus(2, data.text);
                }
                if(!TextUtils.isEmpty(data.text)){
                    transcriptBuilder.append(data.text);
                }
            }
        }
    }

    public interface ResultCallback<T>{
        public void onSuccess(T t);
        public void onError(String code, String errorInfo);
    }

}
