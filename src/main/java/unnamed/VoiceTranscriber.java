/*
 * Runs one record-and-transcribe session per instance and reports text, progress and errors to a
 * listener. start begins recording, hands the record path to a TranscribeManager, and schedules a
 * timeout that calls stop. stop runs once: it notifies and drops the listener, stops both parts,
 * and deletes the temp file. All errors pass through reportError to errorReporter, which maps
 * codes and posts the notification, plus a stop for fatal codes, to the main thread.
 */
package unnamed;

import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.voice.v2.VoiceTranscriberInterface;
import com.alibaba.doraemon.Doraemon;

import java.io.File;

public class VoiceTranscriber extends VoiceTranscriberInterface {

    private static final String TAG = "VoiceTranscriberV2";

    /**
     * A Handler created without a Looper argument binds to the constructing thread, which must
     * have a Looper. The timeout runs on that thread.
     */
    private Handler handler = new Handler();
    private VoiceTranscriberInterface.Callback2 listener;
    @Nullable
    private String recordPath;
    @Nullable
    private TranscribeManager transcriber;
    private boolean stopped = false;

    @NonNull
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    @NonNull
    private ErrorListener errorReporter = new ErrorListener() {
        @WorkerThread
        @Override
        public void onError(String source, String caller, int code, final String message) {
            // Every error is logged, even when no listener is set.
            AudioUtils.logError(source, caller, code, message);

            if (null == listener) {
                return;
            }

            // map internal error codes to the codes reported to the listener
            final boolean stop;
            final int wrapCode;
            // Example: 301 from a failed record start maps to 1099 and stops the session. Codes
            // outside this switch map to -1, which only reaches the log.
            switch (code) {
                case 101:
                    wrapCode = 1001;
                    stop = true;
                    break;

                case 202:
                case 301:
                case 401:
                    wrapCode = 1099;
                    stop = true;
                    break;

                case 502:
                    deleteTempFile();
                    wrapCode = -1;
                    stop = false;
                    break;

                case 20201:
                    wrapCode = 1002;
                    stop = true;
                    break;

                case 2020201:
                    wrapCode = 1003;
                    stop = true;
                    break;

                case 2020202:
                    wrapCode = 1004;
                    stop = true;
                    break;

                default:
                    wrapCode = -1;
                    stop = false;
            }

            // Errors may arrive on worker threads, so the listener call and the stop are posted to
            // the main thread. listener is checked again there because stop may have cleared it in
            // the meantime.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (wrapCode != -1 && null != listener) {
                        listener.onError(wrapCode, message);
                    }
                    if (stop) {
                        stop();
                    }
                }
            });
        }

    };

    @NonNull
    private RecordManager recorder = RecordManager.create(new ErrorListener() {
        @Override
        public void onError(String source, String caller, int code, String message) {
            reportError(source, caller, code, message);
        }
    }, new ProgressCallback() {
        @MainThread
        @Override
        public void setProgress(int time) {
            if (null != listener) {
                listener.onProgress(time);
            }
        }
    });


    private void reportError(String source, String caller, int code, String message) {
        errorReporter.onError(source, caller, code, message);
    }

    @Override
    @MainThread
    public void start(final String messageUuid, String taskId, int maxDuration, String msg) {
        // After stop, debug builds throw and other builds report 103, which maps to -1 and is only
        // logged.
        if (stopped) {
            if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                throw new RuntimeException("You need to use new instance.");
            } else {
                reportError(TAG, "start", 103, "You need to use new instance.");
            }
            return;
        }

        // The duration is bounded by 5000 and 600000 (ten minutes in ms), and the result becomes
        // the timeout delay passed to postDelayed.
        int realMaxDuration = AudioUtils.clamp(maxDuration, 5000, 10 * 60 * 1000);

        recordPath = recorder.startRecording();
        // No path means recording did not start. Code 301 maps to 1099 and stops the session, and
        // neither the transcriber nor the timeout is set up.
        if (TextUtils.isEmpty(recordPath)) {
            reportError(TAG, "start", 301, "Record cannot start!");
            return;
        }

        // The transcriber reads the path the recorder writes to, and its errors go through the
        // same reportError path.
        transcriber = TranscribeManager.create(recordPath, new TextCallback() {
            @Override
            public void onText(String text) {

            }

            @Override
            public void onFailureText(String text) {

            }

            @MainThread
            @Override
            public void onStatus(int status, String text) {
                if (null == listener) {
                    return;
                }

                listener.onResult(text);
                // Every status forwards its text to the listener, and status 2 also calls onStart.
                if (status == 2) {
                    listener.onStart();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure is reported as 401, which maps to 1099 and stops the session.
                reportError(TAG, "start.onVoiceError", 401, msg);
            }
        }, new ErrorListener() {
            @Override
            public void onError(String source, String caller, int code, String message) {
                reportError(source, caller, code, message);
            }
        });
        transcriber.startTranscribe(messageUuid, taskId);

        // The timeout is scheduled only after recording and transcription have both started.
        scheduleTimeout(realMaxDuration);
    }

    @Override
    @MainThread
    public void stop() {
        if (stopped)
            return;

        stopped = true;
        // Removes any pending timeout so that it cannot fire after a manual stop.
        cancelTimeout();

        // The listener receives onStart and then onStop and is then dropped, so errors and
        // progress posted later reach no one.
        if (null != listener) {
            listener.onStart();
            listener.onStop();
            listener = null;
        }

        // The recorder is stopped even if start failed early, while the transcriber is only
        // stopped if one was created.
        recorder.stopRecording();

        if (null != transcriber) {
            transcriber.stopTranscribe();
        }

        deleteTempFile();
    }

    @Override
    public void setCallback(@Nullable VoiceTranscriberInterface.Callback2 onFunctionListener) {
        this.listener = onFunctionListener;
    }

    private void scheduleTimeout(int timeout) {
        handler.postDelayed(timeoutTask, timeout);
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    private void deleteTempFile() {
        // An empty path reports 501, which maps to -1 and is only logged.
        if (isRecordPathEmpty()) {
            reportError(TAG, "deleteTempFileIfExist", 501, "File path empty.");
            return;
        }

        // The file is deleted on a background thread, which reads recordPath at the moment it
        // runs.
        ToastUtils5.newThread(TAG, 1).start(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                if (!TextUtils.isEmpty(recordPath)) {
                    File file = new File(recordPath);
                    if (file.exists()) {
                        result = file.delete();
                    }
                }
                if (!result) {
                    reportError(TAG, "deleteTempFileIfExist", 502, "Delete temp file failed.");
                }
            }
        });
    }

    private boolean isRecordPathEmpty() {
        return TextUtils.isEmpty(recordPath);
    }

    interface ErrorListener {
        void onError(String tag, String caller, int errorCode, String errorMsg);
    }
}
