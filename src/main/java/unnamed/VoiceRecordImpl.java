/*
 * Records voice per order and uploads the saved files. startRecord reserves audio priority and
 * starts the recorder. On completion, the samples are reduced when there are more than 60, and the
 * file is copied into baseDir/orderId under a duration-prefixed name unless it is under a second
 * and forceSave is off. uploadRecords lists the order's .ogg files, restores media ids from an
 * earlier failed bind, uploads only files without an id, then binds every collected id to the
 * order. A successful bind deletes the bound files and the backup; a failed bind writes the ids to
 * media_id_backup.json.
 */
package unnamed;

import android.app.Activity;
import android.media.AudioManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalkim.models.idl.RecordListModel;
import com.alibaba.android.dingtalkim.models.idl.RecordMediaIdModel;
import com.alibaba.android.dingtalkim.models.idl.RecordModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.AudioMagicianEx;
import com.alibaba.doraemon.audio.OnRecordListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class VoiceRecordImpl extends AbstractVoiceRecord {

    /**
     * Only names ending in .ogg are listed, both for upload and for the empty-directory check.
     */
    private static final Pattern oggPattern = Pattern.compile(".*\\.ogg");

    /**
     * Root under which each order gets a directory named by its id.
     */
    private final String baseDir;

    /**
     * When true, a recording shorter than one second is still copied; reset to false on init and
     * on any record error.
     */
    private boolean forceSave;
    private int durationSeconds;
    private List<Integer> sampleList;
    /**
     * Backup path for the current order; set by loadBackup and deleted after a successful bind.
     */
    private String backupPath;

    private AudioMagician audioMagician;
    private AudioManager audioManager;
    /**
     * Maps file name to uploaded media. Upload records use the file name as path, so restored
     * entries match listed files by getName.
     */
    private Map<String, MediaRecord> mediaIdMap;
    private VoiceState sampleConverter;

    private PriorityDispatcher.PriorityListener focusListener = new PriorityDispatcher.PriorityListener() {
        @Override
        public void onPreempted(PriorityDispatcher.PriorityInfo newStatus) {
            TraceLogger2.logError("im", "VoiceRecordImpl", "newStatus:" + newStatus);

            // Losing priority to any holder other than this recorder stops the current order's
            // recording.
            if (!"VoiceRecordImpl".equals(newStatus.getName())) {
                stopOnFocusLoss(orderId);
            }
        }

        @Override
        public void onReleased(PriorityDispatcher.PriorityInfo oldStatus) {
            if (activity instanceof Activity
                    && ToastUtils5.isActivityAlive(activity)) {
                // Asks for the released priority again only while the activity is still alive.
                PriorityDispatcher.getInstance().request(oldStatus);
            }
        }
    };


    public VoiceRecordImpl(Activity defaultContext, String baseDir) {
        super(defaultContext);
        this.baseDir = baseDir;
        sampleConverter = new VoiceState();
        // Runs this class's private onInit, which creates mediaIdMap; the base constructor only
        // calls its own empty onInit.
        onInit();
        try {
            audioMagician = (AudioMagicianEx) Doraemon.getArtifact("AUDIOEX");
            audioMagician.setSampleConverter(sampleConverter);
            audioManager = DingtalkBase.getInstance().getDDContext().genAudioManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onInit() {
        forceSave = false;
        durationSeconds = 0;
        sampleList = null;

        recording = false;

        if (mediaIdMap == null) {
            mediaIdMap = new HashMap<>();
        }
    }

    @Override
    public boolean startRecord(long orderId) {
        boolean ret = false;
        // Order ids below 1 are rejected and false is returned.
        if (orderId < 1) {

        } else {
            // The base call does nothing but return false; its result is ignored.
            super.startRecord(orderId);
            // If the priority slot cannot be taken, a toast is shown and nothing starts.
            if (!PriorityDispatcher.getInstance().canOccupy(1, 1))
            {
                ToastUtils5.showToast(AppResources.StringIds.audio_in_focues);
                TraceLogger2.logError("im", "VoiceRecordImpl", "audio_in_focues");
            } else {
                // Set before recording starts, so the callbacks copy into this order's directory.
                this.orderId = orderId;
                audioMagician.record(new OnRecordListener() {
                    @Override
                    public void onRecordStart(String originPath) {
                        TraceLogger2.logError("im", "VoiceRecordImpl", "onRecordStart:"+originPath);

                        audioManager.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        PriorityDispatcher.getInstance().request(new PriorityDispatcher.PriorityInfo("VoiceRecordImpl",
                                1,1,focusListener));
                        // Marked true only once the recorder reports a start, so stopRecord and
                        // acquireWakeLock fail before that.
                        recording = true;
                    }

                    @Override
                    public void onRecordCompleted(final String originPath, List<Integer> sampleList,
                                                  long durationMillis) {

                        TraceLogger2.logError("im", "VoiceRecordImpl", "onRecordCompleted:"+originPath);

                        recording = false;

                        audioManager.abandonAudioFocus(null);
                        VoiceRecordImpl.this.sampleList = new ArrayList<>();
                        // Lists over 60 are passed to SampleDownsampler with a target of 60; a
                        // list of 40 is kept as it is.
                        if (sampleList.size() > 60) {
                            Integer[] sampleArray = new Integer[sampleList.size()];
                            int[] samples = SampleDownsampler.downsample(sampleList.toArray(sampleArray), 60);
                            for (int sample : samples) {
                                VoiceRecordImpl.this.sampleList.add(sample);
                            }
                        } else {
                            VoiceRecordImpl.this.sampleList.addAll(sampleList);
                        }

                        AudioFocusHelper.abandonAudioFocus(activity);
                        PriorityDispatcher.getInstance().release("VoiceRecordImpl", 1);

                        // Integer division: 999 ms gives 0 and is dropped unless forceSave is set,
                        // while 1500 ms gives 1 and is kept.
                        durationSeconds = (int) (durationMillis / 1000);
                        if (durationSeconds >= 1 || forceSave) {
                            // The duration in milliseconds goes first, so a 1500 ms recording
                            // named x is saved as "1500_x", which RecordFileInfo reads back.
                            String fileName = RecordFileInfo.buildFileName(FileUtils4.getFileName(originPath), durationMillis);
                            String destPath = TextHelper.concat(new String[]{
                                    getOrderDir(VoiceRecordImpl.this.orderId), File.separator, fileName});
                            FileUtils6.copyFile(originPath, destPath);

                            TraceLogger2.logError("im", "VoiceRecordImpl", "destPath:" + destPath);
                        }
                    }

                    @Override
                    public void notifySampleResult(long settledTime, List<Integer> resultList) {
                        int seconds = (int) (settledTime / 1000);
                        // Stops automatically once 7200 seconds, two hours, have passed.
                        if (seconds >= 2 * 60 * 60) {
                            audioMagician.stopRecord();
                        }
                    }

                    @Override
                    public void onRecordErrorListener(int errorType,final String erroMsg) {

                        TraceLogger2.logError("im", "VoiceRecordImpl", "onRecordErrorListener:"+erroMsg);

                        recording = false;
                        // Any error resets forceSave; only error types 1 and 3 show a toast.
                        forceSave = false;
                        if (1 == errorType) {
                            ToastUtils5.showToast(AppResources.StringIds.sdcard_unavailable);
                        } else if (3 == errorType) {
                            // For type 3, the live-audio message appears while live audio is
                            // playing or being hosted, otherwise the access-denied message.
                            if (LiveInterface.getInterfaceImpl().isLivePlaying()
                                    || LiveInterface.getInterfaceImpl().isAnchorLive()) {
                                ToastUtils5.showToast(AppResources.StringIds.dt_live_audio_in_focused);
                            }else {
                                ToastUtils5.showToast(AppResources.StringIds.record_access_denied);
                            }
                        }
                    }
                });

                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean stopRecord(long orderId) {
        boolean ret = false;
        // Stopping needs the same order and an active recording; otherwise it only logs and
        // returns false.
        if (this.orderId != orderId || !recording) {
            TraceLogger2.logError("im", "VoiceRecordImpl", "stopRecord, false");
        } else {
            // super releases the wake lock before the recorder is told to stop.
            super.stopRecord(orderId);
            audioMagician.stopRecord();
            ret = true;
        }

        return ret;
    }

    public boolean stopOnFocusLoss(long orderId) {
        return this.stopRecord(orderId);
    }

    @Override
    public boolean isRecordingOrder(long ordId) {
        // Another order id gives false even while recording.
        if (this.orderId != ordId) return false;
        return isRecordingFlag();
    }

    @Override
    public boolean uploadRecords(final long orderId, final DataListener2<Void> apiEventListener) {
        boolean ret = false;

        // A null listener returns false with no callback; an id below 1 calls back with null.
        if (orderId < 1 || apiEventListener == null) {
            if (apiEventListener != null)
                apiEventListener.onDataReceived(null);
        } else {
            // Replaces the current order, which loadBackup, the backup path and the file deletes
            // all use.
            this.orderId = orderId;

            String orderPath = getOrderDir(orderId);
            final File[] files = FileIO.listFiles(orderPath, oggPattern);
            // Without .ogg files the listener gets null and false is returned.
            if (files == null || files.length == 0) {
                apiEventListener.onDataReceived(null);
            } else {
                // Counts every listed file and is sent to the bind even when some were uploaded
                // earlier.
                final int recordCount = files.length;

                // Clears mediaIdMap and refills it from this order's backup file, if one exists.
                loadBackup();

                DataListener2<List<MediaRecord>> callback = new DataListener2() {
                    @Override
                    public void onDataReceived(Object data) {
                        onUploadFinished((List<MediaRecord>) data);
                    }

                    public void onUploadFinished(List<MediaRecord> mediaIdList) {
                        if (!CollectionUtils5.isEmpty(mediaIdList)) {
                            for (MediaRecord each : mediaIdList) {
                                // Entries already in the map, such as restored ones, win over new
                                // ones with the same file name.
                                if (each != null && !mediaIdMap.containsKey(each.getPath())) {
                                    mediaIdMap.put(each.getPath(), each);
                                }
                            }
                        }

                        // Nothing from upload or backup means nothing to bind, which is reported
                        // as an error.
                        if (mediaIdMap.isEmpty()) {
                            TraceLogger2.logError("im", "VoiceRecordImpl", "mMediaIdMap, empty");

                            apiEventListener.onException("err", "err");
                        } else {
                            final List<MediaRecord> newMediaIdList = new ArrayList<>();
                            // Snapshot of the bound records, used to delete exactly those files
                            // after success.
                            newMediaIdList.addAll(mediaIdMap.values());

                            DataListener2<Boolean> callback = new DataListener2() {
                                @Override
                                public void onDataReceived(Object data) {
                                    onBindResult((Boolean) data);
                                }

                                public void onBindResult(Boolean data) {
                                    // A result that NumberParser.isTrue rejects is reported as an
                                    // error without writing a backup.
                                    if (!NumberParser.isTrue(data)) {
                                        TraceLogger2.logError("im", "VoiceRecordImpl", "bindRecordList, false");
                                        apiEventListener.onException("err", "err");
                                    } else {
                                        statistics.commitRateSuccess("deploy_expert", "record_bind");
                                        // Files are deleted before the success callback runs.
                                        deleteUploadedFiles(newMediaIdList);

                                        apiEventListener.onDataReceived(null);

                                        TraceLogger2.logError("im", "VoiceRecordImpl",
                                                TextHelper.concat("bindRecordList, ok, size:",
                                                        String.valueOf(newMediaIdList.size()),
                                                        ", orderId:", String.valueOf(VoiceRecordImpl.this.orderId)));
                                    }
                                }

                                @Override
                                public void onException(String code, String msg) {
                                    // Saving the ids lets the next uploadRecords skip those
                                    // uploads and retry only the bind.
                                    saveBackup();
                                    apiEventListener.onException(code, msg);
                                    statistics.commitRateFail("deploy_expert", "record_bind", "", "");
                                }

                                @Override
                                public void onProgress(Object data, int progress) {
                                }

                            };
                            // collectMediaIds reads mediaIdMap when the bind is made and skips
                            // entries without a model.
                            VoiceRecordImpl.this.bindRecordList(orderId, collectMediaIds(), recordCount, callback);
                        }
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }

                    @Override
                    public void onException(String code, String msg) {
                        apiEventListener.onException(code, msg);
                    }
                };
                callback = ArtifactLocator.newCallback(callback, DataListener2.class, activity);
                // With no restored ids, every listed file is uploaded.
                if (mediaIdMap.isEmpty()) {
                    new UploadTask(activity, files, callback).run();
                } else {
                    TraceLogger2.logError("im", "VoiceRecordImpl", "mMediaIdMap.isEmpty(), false");

                    // Skip files whose media ids were restored from the backup.
                    List<File> temp = new ArrayList<>();
                    for (File f : files) {
                        if (f != null
                                && !mediaIdMap.containsKey(f.getName()))
                            temp.add(f);
                    }

                    File[] newFiles = new File[temp.size()];

                    int index = 0;
                    for (File i : temp) {
                        newFiles[index++] = i;
                    }

                    new UploadTask(activity, newFiles, callback).run();
                }

                // True means an upload started; results arrive through the listener.
                ret = true;
            }
        }

        return ret;
    }

    public boolean bindRecordList(final long ord, final List<RecordMediaIdModel> mediaIds,
                                  final int recordCount, final DataListener2<Boolean> apiEventListener) {

        boolean ret = false;

        // Without a listener nothing is sent and false is returned.
        if (apiEventListener != null) {
            RecordModel recordModel = RecordModel.toRecordModel(ord, mediaIds, recordCount);
            RecordListModel recordListModel = RecordListModel.toRecordListModel(recordModel);

            // A null list model reports false instead of calling insertOrderRecord.
            if (recordListModel == null) {
                apiEventListener.onDataReceived(false);
            } else {
                // Logging is wrapped so a serialisation failure cannot stop the insert.
                try {
                    TraceLogger2.logError("im", "VoiceRecordImpl", "insertOrderRecord:"
                            + JsonUtils.toJson(recordListModel));
                } catch (Throwable e) {
                    TraceLogger2.logError("im", "VoiceRecordImpl", e.getStackTrace().toString());
                }

                ExpertRecordApiImpl.getInstance().insertOrderRecord(recordListModel, apiEventListener);
            }

            ret = true;
        }

        return ret;
    }

    private void deleteUploadedFiles(List<MediaRecord> newMediaIdList) {
        try {
            String orderPath = getOrderDir(orderId);
            // Each bound record's file name is resolved inside the current order directory.
            for (int i = 0; i < newMediaIdList.size(); ++i) {
                MediaRecord each = newMediaIdList.get(i);
                RecordFileUtil.deleteFile(
                        new File(getOrderDir(orderId), each.getPath()).getAbsolutePath());
            }

            // The backup goes too, so the next upload does not restore ids already bound.
            RecordFileUtil.deleteFile(backupPath);
            File[] files = FileIO.listFiles(orderPath, oggPattern);
            // The order directory is removed only when no .ogg files remain in it.
            if (files == null || files.length == 0) {
                RecordFileUtil.deleteFile(orderPath);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger2.logError("im", "VoiceRecordImpl", e.getMessage());
        }
    }

    private void loadBackup() {
        // Cleared first so ids from another order are never carried into this one.
        mediaIdMap.clear();

        // backupPath is set even when no backup file exists.
        backupPath = TextHelper.concat(new String[]{getOrderDir(orderId), File.separator, "media_id_backup.json"});
        try {
            File f = new File(backupPath);
            if (f.exists()) {
                String content = FileIO.readFile(backupPath, "UTF-8").toString();
                Map<String, MediaRecord> tmp = (Map<String, MediaRecord>) getGson().fromJson(
                        content, getMapType());
                // A missing, empty or unreadable backup leaves the map empty; parse errors are
                // only logged.
                if (tmp != null && !tmp.isEmpty()) {
                    mediaIdMap.putAll(tmp);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger2.logError("im", "VoiceRecordImpl", e.getStackTrace().toString());
        }
    }

    private List<RecordMediaIdModel> collectMediaIds() {
        List<RecordMediaIdModel> ret = null;
        try {
            // An empty map gives an empty list; null comes back only if building the list throws.
            ret = new ArrayList<>(mediaIdMap.size());
            for (MediaRecord each : mediaIdMap.values()) {
                if (each != null && each.getModel() != null)
                    ret.add(each.getModel());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger2.logError("im", "VoiceRecordImpl", e.getStackTrace().toString());
            ret = null;
        }

        return ret;
    }

    private Type getMapType() {
        // TypeToken keeps the generic map type so Gson reads MediaRecord values, not plain maps.
        return new TypeToken<Map<String, MediaRecord>>() {
        }.getType();
    }

    private void saveBackup() {
        try {
            // Writes the whole map under this order's directory; empty JSON text skips the write.
            String content = getGson().toJson(mediaIdMap, getMapType());
            if (!TextUtils.isEmpty(content)) {
                File f = new File(getOrderDir(orderId), "media_id_backup.json");
                FileIO.writeFile(f.getAbsolutePath(), content, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger2.logError("im", "VoiceRecordImpl", e.getStackTrace().toString());
        }
    }

    private String getOrderDir(long orderId) {
        // Example: baseDir "/data/rec" and order 42 give "/data/rec/42" with the "/" separator.
        return TextHelper.concat(new String[]{baseDir, File.separator, String.valueOf(orderId)});
    }

    private Gson getGson() {
        return DingtalkBase.getInstance().getDDContext().getGson();
    }

    private boolean isRecordingFlag() {
        return recording;
    }
}
