/*
 * Records microphone audio to local MP4 files, uploads them to get a media id, downloads and
 * decrypts audio by media id, and plays local files. A recording begins with startRecord, which
 * also arms a timeout. It ends either through stopRecord, which only returns the path, or through
 * the timeout task, which stops, uploads and reports to the RecordListener. Both routes go through
 * stopRecorder, which stores the file in DBHelper with an empty media id that uploadAudio later
 * fills in. Recorder, player, timing and last download name are shared fields, and the timeout
 * task uses them on the thread that built the Handler.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.taurus.db.DBHelper;
import com.selrovel.protocol.media.MediaIdEncoding;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.mpaas.framework.adapter.api.MPFramework;

import java.io.File;
import java.io.IOException;

public class AudioService {
    private MediaPlayer mediaPlayer;
    private String recordingsDirName = "saved_recordings";
    private String recordFileName = null;
    private String recordFilePath = null;
    private MediaRecorder mediaRecorder = null;
    private long startTime = 0;
    /**
     * Length in milliseconds of the last recording stopped by stopRecorder; uploadAudio reports it
     * in whole seconds.
     */
    private long duration = 0;

    /**
     * Recording limit in seconds; startRecord overwrites it on every call.
     */
    private int maxDuration = 60;
    /**
     * Set by a successful start; stopRecorder and a failed start clear it.
     */
    private boolean recording = false;
    private String downloadFileName;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this service, and the timeout runs on that thread.
     */
    private Handler handler = new Handler();
    private RecordTimeoutTask timeoutTask;

    private DBHelper dbHelper = new DBHelper(MPFramework.getApplicationContext());
    /**
     * Looked up by media id for a key id; a non-empty result lets fetchAudio skip the download.
     */
    private final AudioDbHelper keyCache = new AudioDbHelper();

    public AudioService() {

    }

    /**
     * Takes the limit in seconds, and zero or a negative value means 60. The timeout is posted
     * only after the recorder has started, e.g. 30 becomes a 30000 ms delay.
     */
    public boolean startRecord(int duration) {
        if (duration <= 0) {
            maxDuration = 60;// 默认一分钟
        } else {
            maxDuration = duration;
        }
        boolean result = startRecorder();
        if (result) {
            // Cancels any earlier pending timeout so each recording has only one limit running.
            handler.removeCallbacks(timeoutTask);
            timeoutTask = new RecordTimeoutTask();
            handler.postDelayed(timeoutTask, maxDuration * 1000);
        }
        return result;
    }

    /**
     * Runs when maxDuration elapses: it stops the recorder, uploads the file, and reports the
     * media id or a failure to recordListener.
     */
    class RecordTimeoutTask implements Runnable {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            timeoutTask = null;
            // False when nothing is recording, when stop throws or when the database insert fails;
            // each of these cases is reported as -1 below.
            boolean result = stopRecorder();
            if (result) {
                uploadAudio(recordFilePath, new RecordUploadListener() {
                    @Override
                    public void onUploadSuccess(String mediaId, int duration) {
                        if (recordListener != null) {
                            recordListener.onRecordSuccess(mediaId, duration);
                        }
                    }

                    @Override
                    public void onUploadFailed(int errorCode, String errorMsg) {
                        if (recordListener != null) {
                            recordListener.onRecordFailed(errorCode, errorMsg);
                        }
                    }
                });
            } else {
                if (recordListener != null) {
                    recordListener.onRecordFailed(-1, "stop record fail");
                }
            }
        }
    }

    /**
     * Ends the recording early without uploading: cancels the timeout and returns the saved file
     * path, or null when stopping or saving failed.
     */
    public String stopRecord() {
        handler.removeCallbacks(timeoutTask);
        timeoutTask = null;
        String path = stopRecorder() ? recordFilePath : null;
        return path;
    }

    /**
     * On success, links the media id to the file's database row through updateMediaId. On error,
     * deletes the local file. Either result reaches the observer only if one was given.
     */
    public void uploadAudio(String filePath, final RecordUploadListener audioUploadObserver) {

        UploadManager.getInstance().doUploadFile(filePath, new UploadObserver() {
            @Override
            public void onProgress(String s, int i, int i1, int i2) {
                //不实现
            }

            @Override
            public void onSuccess(String requestId, String mediaId) {
                if (TextUtils.isEmpty(mediaId)) {
                    //uploadAudio failed; mediaId is empty
                    if (audioUploadObserver != null) {
                        audioUploadObserver.onUploadFailed(-1, "mediaId is empty");
                    }
                } else {
                    AudioService.this.dbHelper.updateMediaId(filePath, mediaId);
                    if (audioUploadObserver != null) {
                        // duration holds milliseconds from the latest stopRecorder call, and
                        // integer division gives whole seconds, e.g. 12345 ms is reported as 12.
                        audioUploadObserver.onUploadSuccess(mediaId, (int) (duration / 1000));
                    }
                }
            }

            @Override
            public void onError(String requestId, int errCode, String s) {
                // The local copy is removed on failure, so a retry needs a new recording.
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                if (audioUploadObserver != null) {
                    audioUploadObserver.onUploadFailed(errCode, s);
                }
            }
        });
    }



    /**
     * Resolves a media id to a key id. A cached key id is returned at once; otherwise the file is
     * downloaded and decrypted first. Always returns true, and results arrive only through
     * observer.
     */
    public boolean fetchAudio(final String mediaId, final DownloadListener2 observer) {
        final String url = MediaIdUtils.toHttpUrl(mediaId);
        final String keyId = keyCache.getKeyId(mediaId);
        if (TextUtils.isEmpty(keyId)) {
            String name = "";
            try {
                // Kept local so overlapping fetches each keep their own name; the shared field is
                // set just before downloadAudio reads it.
                name = MediaIdEncoding.mediaUrlEncoding().getNewMediaFileName(null, mediaId);
                Log.i("toCheckParams", "进入了下载的流程，并且拿到文件名: "+name);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
            // If the encoder throws, the download goes ahead with the initial name.
            final String fileName = name;
            // 没有本地记录，下载
            OpenEncryptMediaHelper.downloadAndDecrypt(url, fileName, new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i("downloadCheck", "s:" + s);
                    Log.i("downloadCheck", "download finished");
                    String filePath = s;
                    Log.i("downloadCheck", "file Path:" + filePath);
                    downloadFileName = fileName;
                    // Hands off to downloadAudio, which runs its own download of the same URL,
                    // stores the row and looks up the key id for the observer.
                    downloadAudio(mediaId, observer);
                }

                @Override
                public void onError(String s, String s1) {
                    Log.d("AudioService", "download fail" + " s" + s + "s1" + ":" + s1);
                    observer.onDownloadFailed(-1, "download fail:" + s1);
                }
            });
        } else {
            // Already known locally, so no network call is made.
            observer.onDownloadSuccess(keyId);
        }
        return true;
    }

    /**
     * Downloads and decrypts into downloadFileName, inserts a database row with zero duration and
     * this media id, then reports the key id read back for the media id.
     */
    public void downloadAudio(String mediaId, final DownloadListener2 observer) {
        String url = MediaIdUtils.toHttpUrl(mediaId);
        // Copied into a local so the callback keeps this name even if a later fetch changes the
        // field.
        final String fileName = downloadFileName;
        OpenEncryptMediaHelper.downloadAndDecrypt(url, fileName, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("downloadCheck", "s:" + s);
                Log.i("downloadCheck", "download finished");
                String filePath = s;
                Log.i("downloadCheck", "file Path:" + filePath);
                AudioService.this.dbHelper.insertRecording(fileName, filePath, 0L, mediaId);

                String keyId = keyCache.queryIdByMediaId(mediaId);
                Log.i("toCheckParams", "这里是下载逻辑，判断是否存在后拿到-------: keyId"+keyId +"   fileName "+ fileName+"   mediaId " + " " +mediaId );
                observer.onDownloadSuccess(keyId);
            }

            @Override
            public void onError(String s, String s1) {
                Log.d("AudioService", "download fail" + " s" + s + "s1" + ":" + s1);
                observer.onDownloadFailed(-1, "download fail:" + s1);
            }
        });
    }

    private RecordListener recordListener;
    public void setRecordListener(RecordListener l){
        recordListener=l;
    }


    /**
     * Always discards any existing player and builds a new one; setDataSource and prepare run
     * synchronously on the calling thread. Any exception, such as a missing file, is logged and
     * returns false.
     */
    public boolean startPlayback(String filePath) {
        if (mediaPlayer != null) {
            releasePlayer();
        }
        mediaPlayer = new MediaPlayer();
        if (mediaPlayer.isPlaying()) {
            Log.i("playErro", "3: ");
            mediaPlayer.stop();
        }
        try {

            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();

            return true;
        } catch (Exception e) {
            Log.i("playErro", "4: " + e.toString());
        }
        return false;
    }

    /**
     * Returns true whether or not a player existed.
     */
    public boolean stopPlayback() {
        if (mediaPlayer != null) {

            releasePlayer();
        }
        return true;
    }

    /**
     * Dereferences mediaPlayer without a check, so callers must make sure it is non-null.
     * Afterwards the field is null, and playing again needs startPlayback.
     */
    public void releasePlayer() {
        if (mediaPlayer.isPlaying()) {

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } else {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Pauses only an active player; returns false when there is none or it is not playing.
     */
    public boolean pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            return true;
        }
        return false;
    }

    /**
     * Calls start on the current player whatever its state; returns false only when no player
     * exists.
     */
    public boolean resumePlayback() {
        if (mediaPlayer == null) {
            return false;
        }
        mediaPlayer.start();
        return true;
    }

    /**
     * Names the file from the stored recording count plus one, e.g. 4 stored rows give
     * recording_5.mp4, placed under SoundRecorders in the app's external files directory.
     * recordFilePath is null if createFilePath fails.
     */
    private void prepareRecordFile() {
        recordFileName = "recording_" + (dbHelper.getRecordingCount() + 1) + ".mp4";
        recordFilePath = MPFramework.getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
        recordFilePath += "/SoundRecorders/";
        recordFilePath = createFilePath(recordFilePath, recordFileName);
        Log.d("AudioService", "filePath:" + recordFilePath);

    }

    /**
     * Mono AAC in an MPEG-4 container at 44.1 kHz and 192 kbps. MediaRecorder needs the source,
     * then the output format, then the encoder, in that order, before setOutputFile and prepare.
     */
    private void configureRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); // MPEG_4 const 2
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // AAC
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(192000);

    }

    private boolean startRecorder() {
        // A recording still in progress is stopped and released without being inserted into the
        // database.
        if (recording && mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e("AudioService", "stop() failed", e);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        prepareRecordFile();
        configureRecorder();
        // Must come after configureRecorder and before prepare, as MediaRecorder's state order
        // requires.
        mediaRecorder.setOutputFile(recordFilePath);
        try {
            mediaRecorder.prepare();
            this.mediaRecorder.start();
            recording = true;
            // Start timestamp that stopRecorder subtracts to get duration.
            startTime = System.currentTimeMillis();
        } catch (IOException e) {
            Log.e("AudioService", "prepare() failed:" + e.getMessage());
            mediaRecorder.release();
            mediaRecorder = null;
            recording = false;
            return false;
        }
        return true;
    }

    /**
     * Stops and releases the recorder, stores elapsed milliseconds in duration and inserts a row
     * with an empty media id. Returns true only if all of that succeeds. Every path past the first
     * check clears the recording flag.
     */
    private boolean stopRecorder() {
        if (!recording) {
            return false;
        }
        try {
            this.mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e("AudioService", "stop() failed", e);
            this.mediaRecorder.release();
            this.mediaRecorder = null;
            recording = false;
            return false;
        }
        duration = System.currentTimeMillis() - startTime;
        this.mediaRecorder.release();

        Log.d("Result", "mFilePath:" + recordFilePath);

        this.mediaRecorder = null;
        recording = false;
        try {
            this.dbHelper.insertRecording(recordFileName, recordFilePath, duration, "");

            return true;
        } catch (Exception e) {
            Log.e("AudioService", "exception", e);
        }
        return false;
    }

    /**
     * Creates the directory and an empty file if they are absent, and returns the joined path,
     * adding a slash only when needed, e.g. "/a/SoundRecorders/" plus "recording_5.mp4" gives
     * "/a/SoundRecorders/recording_5.mp4". Returns null for null or empty arguments or any
     * exception.
     */
    private String createFilePath(String filePath, String fileName) {
        if (filePath == null || filePath.length() == 0 || fileName == null || fileName.length() == 0) {
            return null;
        }
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            StringBuilder sbFile = new StringBuilder(filePath);
            if (!filePath.endsWith("/")) {
                sbFile.append("/");
            }
            sbFile.append(fileName);
            file = new File(sbFile.toString());
            if (!file.exists()) {
                file.createNewFile();
            }
            return sbFile.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
