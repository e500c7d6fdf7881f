/*
 * Starts and stops audio recording through the audio artifact, reporting live volume and failures
 * to the two listeners given at creation. startRecording registers a buffer listener that measures
 * each 16-bit PCM buffer with AudioUtils.calculateVolume on the worker thread and posts the result
 * to the UI thread. It then begins recording and returns the file path. stopRecording detaches
 * that listener and stops the recorder, and does nothing if recording never started.
 */
package unnamed;

import android.media.AudioFormat;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.audio.OnOpusBufferListener;
import com.alibaba.doraemon.audio.OnRecordListener;
import com.alibaba.doraemon.utils.CallbackUtils;

import java.util.List;

class RecordManager {
    @NonNull
    private VoiceTranscriber.ErrorListener errorListener;
    @NonNull
    private ProgressCallback volumeListener;
    private AudioMagician audioMagician;

    private RecordManager(@NonNull VoiceTranscriber.ErrorListener errorListener, @NonNull ProgressCallback volumeListener) {
        this.errorListener = errorListener;
        this.volumeListener = volumeListener;
    }

    @NonNull
    static RecordManager create(@NonNull VoiceTranscriber.ErrorListener errorListener, @NonNull ProgressCallback volumeListener) {
        return new RecordManager(errorListener, volumeListener);
    }

    @MainThread
    String startRecording() {
        // The artifact is fetched anew on each start and kept in the field, so stopRecording
        // reaches the same instance.
        audioMagician = (AudioMagicianEx) Doraemon.getArtifact("AUDIOEX");
        audioMagician.setOnRecordBufferListener(new OnOpusBufferListener() {
            @Override
            @WorkerThread
            public void onBufferChangeInWorkerThread(int format, byte[] recordBuffer) {
                // Only 16-bit PCM buffers are measured. Every buffer in any other format is
                // reported as error 201.
                if (format == AudioFormat.ENCODING_PCM_16BIT) {
                    final double volume = AudioUtils.calculateVolume(recordBuffer);
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The volume is truncated to an int, so 53.98 becomes 53.
                            volumeListener.setProgress((int) volume);
                        }
                    });
                } else {
                    errorListener.onError("RecordManager", "startRecording", 201, "");
                }
            }
        });

        String path = audioMagician.record(new OnRecordListener() {
            @Override
            public void notifySampleResult(long l, List<Integer> list) {
            }

            @Override
            public void onRecordStart(String s) {
            }

            @Override
            public void onRecordCompleted(String s, List<Integer> list, long l) {
            }

            @Override
            public void onRecordErrorListener(int errorCode, String reason) {
                // Recorder error 1 maps to 20201. Error 3 maps to 2020201 when a live stream is
                // playing or being hosted, and to 2020202 otherwise. Every other code maps to 202.
                if (1 == errorCode) {
                    errorListener.onError("RecordManager", "startRecording.onRecordErrorListener", 20201, reason);
                } else if (3 == errorCode) {
                    if (LiveInterface.getInterfaceImpl().isLivePlaying() || LiveInterface.getInterfaceImpl().isAnchorLive()) {
                        errorListener.onError("RecordManager", "startRecording.onRecordErrorListener", 2020201, reason);
                    } else {
                        errorListener.onError("RecordManager", "startRecording.onRecordErrorListener", 2020202, reason);
                    }
                } else {
                    errorListener.onError("RecordManager", "startRecording.onRecordErrorListener", 202, reason);
                }
            }
        });
        // An empty path is reported as error 101 and a path not ending in "ogg" as error 102, but
        // the path is still returned to the caller in both cases.
        if(TextUtils.isEmpty(path)){
            errorListener.onError("RecordManager", "startRecording", 101, "");
        } else if(!path.endsWith("ogg")){
            errorListener.onError("RecordManager", "startRecording", 102, "");
        }

        return path;
    }

    @MainThread
    public void stopRecording() {
        if (audioMagician != null) {
            // The buffer listener is cleared before the recorder stops, detaching this manager's
            // volume and format handling.
            audioMagician.setOnRecordBufferListener(null);
            audioMagician.stopRecord();
        }
    }
}
