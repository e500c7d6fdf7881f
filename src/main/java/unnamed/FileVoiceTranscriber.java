/*
 * File-based transcriber. Its stop() commits the network session, then cancels its timer and
 * recorder. It deletes the recorded file once the service reports the transcription complete.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.wukong.im.RealTimeVoiceTranslateData;

import java.io.File;
import java.util.Timer;

public class FileVoiceTranscriber extends BaseVoiceTranscriber {

    private String recordFilePath;
    private VoiceState voiceState = new VoiceState();

    private Timer timer;
    private AudioMagician audioMagician;

    @Override
    public void stop() {
        stopTranscribing();
        if(timer != null){
            timer.cancel();
        }
        if(audioMagician != null){
            audioMagician.stopRecord();
        }
    }

    @Override
    public void onTranslate(final RealTimeVoiceTranslateData data) {
        super.onTranslate(data);
        // The file is removed only on the isComplete event and only if a path was set. The base
        // handling runs first, so the final text is still delivered.
        if(data != null && data.isComplete && !TextUtils.isEmpty(recordFilePath)){
            File file = new File(recordFilePath);
            if(file.exists()){
                file.delete();
            }
        }
    }
}
