/*
 * Declares a recorder contract with stop, volume, mute and gain controls, a recording check, and a
 * listener for start, stop, error and cancel events. The detailed stop also carries the speaking
 * flag, translated text and paragraph indexes.
 */
package unnamed;

import java.io.File;
import java.util.List;

public interface AudioRecorder {
    void stop();

    void setVolume(float volume);

    void setMuted(boolean muted);

    void setGain(float amp);

    boolean isRecording();

    void setRecordListener(RecordListener listener);

    interface RecordListener {
        void onStart();

        void onStop(int seconds, File file);

        void onStopDetailed(int seconds, File file, boolean isSpeaking,
                            String translateText, List<Integer> translateParagraphIndexList);

        void onError(String errorMessage);

        void onCancel();
    }
}
