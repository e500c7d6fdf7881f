/*
 * Transcriber backed by an AudioRecord. stop() reports error 3001 when state is already 0;
 * otherwise it stops the recorder.
 */
package unnamed;

import android.media.AudioRecord;

public class PcmVoiceTranscriber extends BaseVoiceTranscriber {

    private AudioRecord audioRecord;

    @Override
    public void stop() {
        if(state == 0){
            ImLogger.logWithTag("VoicePcmTranscriber", "stop, current state is: " + state);
            if(resultListener != null){
                resultListener.onFailure(3001, "stop but is already stop");
            }
            return;
        }
        if(audioRecord != null){
            audioRecord.stop();
        }
    }
}
