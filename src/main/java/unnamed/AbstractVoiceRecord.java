/*
 * Shared base for voice recorders, plus helpers to upload finished record files. acquireWakeLock
 * takes a partial wake lock only while the recording flag set by subclasses is true.
 * RecordFileInfo turns a file name prefixed with a duration in milliseconds and an underscore into
 * a start and end time. UploadTask uploads its files one at a time: each step is posted to a
 * main-thread handler, which starts a worker thread for the current file. Each success advances
 * the index until the listener receives the collected media, which it also gets on cancel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.RecordMediaIdModel;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.wukong.upload.UploadParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractVoiceRecord implements VoiceRecord {

    /**
     * Final and always false here, since the constructor is its only assignment.
     */
    protected final boolean enabled;

    protected Activity activity;
    protected PowerManager.WakeLock wakeLock;

    // current order id.
    protected long orderId;
    // current order record status.
    protected boolean recording;

    /**
     * Static, so each newly built recorder replaces the instance that every UploadTask reports
     * upload outcomes to.
     */
    protected static Statistics statistics;

    public AbstractVoiceRecord(Activity defaultContext) {
        enabled = false;
        activity = Preconditions2.checkNotNull(defaultContext);
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AbstractVoiceRecord");
        // Without reference counting, one release in releaseWakeLock frees the lock however many
        // times acquire ran.
        wakeLock.setReferenceCounted(false);
        onInit();
        statistics = ArtifactLocator.getStatistics();
    }

    private void onInit() {

    }

    @Override
    public boolean acquireWakeLock() {
        // Refuses while not recording, so the lock is only taken during a recording; callers get
        // false.
        if (!recording)
            return false;

        if (!wakeLock.isHeld()) {
            wakeLock.acquire();

            TraceLogger2.logError("im", "AbstractVoiceRecord", "mWakeLock.acquire()!");
        }

        return true;
    }

    @Override
    public boolean releaseWakeLock() {
        // Checking isHeld first avoids releasing a lock that is not held and tells the caller
        // whether anything was freed.
        if (wakeLock.isHeld()) {
            wakeLock.release();

            TraceLogger2.logError("im", "AbstractVoiceRecord", "mWakeLock.release();");

            return true;
        }

        return false;
    }

    @Override
    public boolean startRecord(long orderId) {
        // The base version starts nothing and reports failure; subclasses do the recording.
        return false;
    }

    @Override
    public boolean stopRecord(long orderId) {
        // Releases the wake lock even though it returns false, so subclasses that call super drop
        // the lock.
        releaseWakeLock();
        return false;
    }

    public static class RecordFileInfo {
        long startTime;
        long endTime;

        protected RecordFileInfo() {
        }

        // File names start with the record duration followed by "_".
        static RecordFileInfo parseFromFile(File file) {
            RecordFileInfo data = null;
            // Returns null for a missing file, a directory or an empty name; the upload then falls
            // back to a default span.
            if (file != null && file.isFile()) {
                String name = FileUtils4.getFileName(file.getAbsolutePath());
                if (!TextUtils.isEmpty(name)) {
                    // Example: a name starting "5300_" with lastModified 100000 gives duration
                    // 5300, so the span is 94700 to 100000.
                    String duration = name.substring(0, name.indexOf("_"));
                    long value = NumberParser.parseLong(duration);
                    data = new RecordFileInfo();
                    data.endTime = file.lastModified();
                    data.startTime = data.endTime - value;
                }

            }
            return data;
        }

        static String buildFileName(String name, long duration) {
            // Puts the duration first so parseFromFile can read it back; duration 5300 and name x
            // give "5300_x".
            return TextHelper.concat(new String[]{String.valueOf(duration), "_", name});
        }
    }

    public static class UploadTask implements Runnable {
        /**
         * Volatile, so a cancel made on another thread is seen by the next upload step on its
         * worker thread.
         */
        private volatile boolean cancelled;
        private File[] files;
        /**
         * Index of the file being uploaded; it moves on only after a successful upload.
         */
        private int currentIndex;

        private UploadParams uploadParams;
        /**
         * Collects one MediaRecord per successful upload, in file order, and goes to the listener
         * when the task ends.
         */
        private List<MediaRecord> uploadedMedia;

        private DataListener2<List<MediaRecord>> listener;

        private Handler handler;
        private Activity activity;

        public UploadTask(Activity defaultContext, File[] files, DataListener2<List<MediaRecord>> eventListener) {
            this.activity = defaultContext;
            cancelled = false;
            this.files = Preconditions2.checkNotNull(files);
            currentIndex = 0;
            listener = Preconditions2.checkNotNull(eventListener);

            uploadParams = new UploadParams();
            uploadedMedia = new ArrayList<>(files.length);

            // The main-looper handler serialises the steps; each message 1 starts a new worker
            // thread that runs one uploadCurrent.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    switch (msg.what) {
                        case 1: {
                            Runnable task = new Runnable() {
                                @Override
                                public void run() {
                                    uploadCurrent();
                                }
                            };

                            ToastUtils5.newThread("AbstractVoiceRecord", 1).start(task);
                            break;
                        }
                    }
                }
            };
        }

        @Override
        public void run() {
            // Starting only posts a message, so run returns at once and the upload runs on a
            // worker thread.
            handler.sendEmptyMessage(1);
        }

        public void cancel() {
            TraceLogger2.logError("im", "AbstractVoiceRecord", "cancelUpload:");

            cancelled = true;

            // Cancelling still schedules a step, because uploadCurrent is what hands the media
            // gathered so far to the listener.
            handler.sendEmptyMessage(1);
        }

        private void advance() {
            TraceLogger2.logError("im", "AbstractVoiceRecord", "nextUpload:");

            // Stepping past the last file makes the next step see currentIndex equal to
            // files.length and finish.
            currentIndex++;

            handler.sendEmptyMessage(1);
        }

        private void uploadCurrent() {
            // Both completion and cancellation end here. Example: with 3 files, a failure on the
            // third posts the 2 uploaded records to onDataReceived on the main thread.
            if (currentIndex == files.length || cancelled) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataReceived(uploadedMedia);
                    }
                };
                MainHandler.getInstance().post(task);
                return;
            }
            // Reports the records so far and the index about to be uploaded.
            listener.onProgress(uploadedMedia, currentIndex);

            // A null or non-file entry cancels the whole task instead of being skipped, so later
            // files are not uploaded.
            if (currentIndex >= files.length || files[currentIndex] == null
                    || !files[currentIndex].isFile()) {
                cancel();
                return;
            }

            final File file = files[currentIndex];

            // The checksum is taken before the upload and stored with the media id.
            final String md5 = FileUtil3.getFileMd5(file);
            uploadParams.setFilePath(file.getAbsolutePath());
            final RecordFileInfo data = new RecordFileInfo();
            RecordFileInfo temp = RecordFileInfo.parseFromFile(file);
            // Without a parseable name, the span is the two seconds before the file's last
            // modified time.
            if (temp == null) {
                data.endTime = file.lastModified();
                data.startTime = data.endTime - 2000;
            } else {
                data.endTime = temp.endTime;
                data.startTime = temp.startTime;
            }

            UploadCallback callback = new UploadCallback() {
                @Override
                public void onSuccess(Object data) {
                    this.handleUploadResult((UploadResult2) data);
                }

                @Override
                public void onProgress(long position, long size, int percent) {
                }

                @Override
                public void onException(int errCode, String descr) {
                    TraceLogger2.logError("im", "AbstractVoiceRecord", TextHelper.concat("code", String.valueOf(errCode), "reason:", descr));
                    // Failures report the record duration in milliseconds and the file size
                    // rounded down to whole MiB.
                    statistics.commitRateFail("deploy_expert", "record_upload", "duration", String.valueOf(data.endTime - data.startTime));
                    statistics.commitRateFail("deploy_expert", "record_upload", "size", String.valueOf(file.length() / (1024 * 1024L)));
                    // Any upload error stops the task; files already uploaded still reach the
                    // listener.
                    cancel();
                }

                public void handleUploadResult(UploadResult2 result) {
                    if (result == null) {
                        cancel();
                    } else {
                        RecordMediaIdModel model = RecordMediaIdModel.toRecordMediaIdModel(
                                result.getMediaId(),
                                md5, data.startTime, data.endTime);

                        uploadedMedia.add(new MediaRecord(file.getName(), model));

                        statistics.commitRateSuccess("deploy_expert", "record_upload");
                        // Only this success path calls advance, so files go up strictly one after
                        // another.
                        advance();

                        TraceLogger2.logError("im", "AbstractVoiceRecord", "getMediaId:" + result.getMediaId());
                        TraceLogger2.logError("im", "AbstractVoiceRecord", "getAuthMediaId:" + result.getAuthMediaId());
                    }
                }
            };

            callback = ArtifactLocator.newCallback(callback, UploadCallback.class, this.activity);

            UploadManager.getInstance().doUploadFile(uploadParams, callback);
        }
    }
}
