/*
 * Keeps a persisted queue of named log uploads and posts either a zip of the log directory or one
 * chosen file to a server. The queue is restored from a shared-preferences key at construction and
 * rewritten after each add or successful removal. findOrAddLog reuses an entry by name. The upload
 * methods then mark the entry uploading, post it through FileUploader and remove it only on
 * success. On failure they clear the flag, so uploadAllLogs or a later call can retry it.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.obvivex.emmsdk.component.upload.FileUploader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogUploadHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed helper.
     */
    private static volatile LogUploadHelper instance;

    public static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory().toString() + "/";
    private Context context;
    List<DebugLogEntry> logFiles = null;

    private LogUploadHelper(Context context) {
        this.context = context;
        // Load log files
        loadLogFiles();
    }

    /**
     * The context of the first call is kept for the life of the process, and later calls ignore
     * their argument.
     */
    public static LogUploadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LogUploadHelper.class) {
                if (instance == null) {
                    instance = new LogUploadHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null or unparsable saved JSON yields an empty list, so logFiles is never null after
     * construction.
     */
    private void loadLogFiles() {
        String json = SharedPreferenceManager.getInstance().getString("k_debug_log_files");
        try {
            Logger8.info("LogUploadHelper", "load json logs" + json);
            logFiles = GsonUtil.fromJsonArray(json, DebugLogEntry[].class);
            if (logFiles == null) {
                logFiles = new CopyOnWriteArrayList<>();
            } else {
                logFiles = new CopyOnWriteArrayList<>(logFiles);
            }
            // Reset uploading status of entries restored from the saved state.
            for (DebugLogEntry entry : logFiles) {
                // An entry saved while its flag was true would otherwise be refused by claimUpload
                // after a restart.
                entry.uploading = false;
            }
        } catch (Exception e) {
            Logger8.info("LogUploadHelper", "debugLogFiles json -> model fail");
            if (logFiles == null) {
                logFiles = new CopyOnWriteArrayList<>();
            }
        }
    }

    /**
     * An empty queue deletes the preference key instead of storing an empty array. A serialization
     * failure stores the empty string.
     */
    private void saveLogFiles() {
        String json = "";
        if (logFiles == null || logFiles.isEmpty()) {
            clearLogs();
            return;
        }
        try {
            json = GsonUtil.toJson2(logFiles);
        } catch (Exception e) {
            Logger8.info("LogUploadHelper", "debugLogFiles model -> json fail");
        }
        SharedPreferenceManager.getInstance().putString("k_debug_log_files", json);
    }

    public void clearLogs() {
        logFiles.clear();
        SharedPreferenceManager.getInstance().remove("k_debug_log_files");
    }

    /**
     * Matches by exact name. A new entry is Wi-Fi-only just when wifi is "1", and it is saved at
     * once; an existing entry keeps its first flag.
     */
    private DebugLogEntry findOrAddLog(String name, String wifi) {
        DebugLogEntry entry = null;
        for (DebugLogEntry it : logFiles) {
            if (it.name.equals(name)) {
                entry = it;
                break;
            }
        }
        if (entry == null) {
            entry = new DebugLogEntry(name, "1".equals(wifi));
            logFiles.add(entry);
            saveLogFiles();
        }
        return entry;
    }

    /**
     * upload log file by name. if a log with same name already exists,
     * it is reused.
     *
     * @param name
     *            log name
     * @param wifi
     *            upload only on wifi, "1" indicate wifi, otherwise allow
     *            mobile.
     * @return operation result, 0 indicate failure.
     */
    public int uploadLogByName(String name, String wifi) {
        boolean ok = false;
        DebugLogEntry entry = findOrAddLog(name, wifi);
        // claimUpload lets only one caller start the entry while it is in flight, and a refused
        // claim also returns 0.
        if (claimUpload(entry)) {
            ok = (uploadLogFile(entry) == 1);
        }
        // A limited-network post that the server accepts still yields 1, though the entry stays
        // queued.
        return ok ? 1 : 0;
    }

    /**
     * upload all logs. log will upload one by one in order of added.
     */
    public void uploadAllLogs() {
        Logger8.info("LogUploadHelper", "uploadAll logs");
        new Thread() {
            @Override
            public void run() {
                if (logFiles == null) {
                    return;
                }
                // Walks a snapshot of the copy-on-write list, so removals during the loop do not
                // disturb it. An entry is sent when Wi-Fi is up, or when it is not Wi-Fi-only and
                // only mobile data is up.
                for (DebugLogEntry entry : logFiles) {
                    if ((NetworkUtil3.isWifiConnected(context) || !entry.wifiOnly
                            && NetworkUtil3.isMobileOnlyConnected(context))
                            && claimUpload(entry)) {
                        uploadLogFile(entry);
                    }
                }
            }
        }.start();
    }

    /**
     * Synchronized test-and-set of uploading; only one claimer wins until the flag is cleared.
     */
    private synchronized boolean claimUpload(DebugLogEntry entry) {
        if (entry.uploading) {
            return false;
        }
        entry.uploading = true;
        return true;
    }

    /**
     * Returns 1 if the post succeeded and 0 otherwise. Every failure path, exceptions included,
     * clears uploading so the entry can be retried.
     */
    public int uploadLogFile(DebugLogEntry entry) {
        Logger8.info("LogUploadHelper", "upload log name" + entry.name);
        entry.uploading = true;

        int res = 0;

        try {
            // No Wi-Fi, plus either a Wi-Fi-only entry or no mobile-only link, makes the upload
            // limited. For example, Wi-Fi off, mobile on and wifiOnly false still sends the zip.
            boolean limitUpload = !NetworkUtil3.isWifiConnected(context)
                    && (entry.wifiOnly || !NetworkUtil3.isMobileOnlyConnected(context));
            FileUploader fileUploader = new FileUploader(context);
            StringBuffer uploadURL = new StringBuffer();
            uploadURL.append(context.getString(ResourceIds13.StringRes2.obvivex_log_upload_server_url_normal, ServerPrefs.getProxyIp()));
            uploadURL.append("?t_id=" + ServerPrefs.getTenantId());

            if (limitUpload) {
                Logger8.error("LogUploadHelper", "limit upload");
                // No file is attached in limited mode; the request only tells the server, through
                // an empty fileName and notwifi=1, that the log was held back.
                uploadURL.append("&fileName=" + "" + "&notwifi=" + 1);
            } else {

                String uploadFilePrefixName = entry.name;
                String uploadZipFilename = uploadFilePrefixName + ".zip";
                String uploadZiPath = EXTERNAL_DIR + uploadZipFilename;
                // copy anr文件至log目录下
                String anrPath = "/data/anr/traces.txt";
                String anrlog = StoragePaths.logDir + "/system_anr_traces.txt";
                // The system ANR traces are copied into the log directory first, so they are
                // included in the zip.
                FileUtils6.copyFile(anrPath, anrlog);
                // packing
                ZipUtils.compressDirectory(StoragePaths.logDir, uploadZiPath);
                fileUploader.addFile(uploadZiPath, "uploadedFile", uploadZipFilename, "application/*");
            }

            boolean successfulUpload = fileUploader.upload(uploadURL.toString());
            // A limited post never removes the entry, even when accepted, so the real log goes out
            // on a later call.
            if (limitUpload || !successfulUpload) {
                // enable reupload
                entry.uploading = false;
            }
            if (!(limitUpload) && successfulUpload) {
                logFiles.remove(entry);
                saveLogFiles();
            }
            Logger8.info("LogUploadHelper", "successfulUpload" + successfulUpload);
            if (successfulUpload) {
                res = 1;
            }
        } catch (FileNotFoundException e) {
            Logger8.error("LogUploadHelper", "zip file not found error:" + e.toString());
            entry.uploading = false;
        } catch (IOException e) {
            Logger8.error("LogUploadHelper", "zip debug log error:" + e.toString());
            entry.uploading = false;
        } catch (Exception e) {
            entry.uploading = false;
            Logger8.error("LogUploadHelper", "upload debug log error:" + e.toString());
        }
        return res;
    }

    /**
     * Queues the file under uploadFileName as a non-Wi-Fi-only entry, then posts fileName to
     * uploadUrl unless that entry is already uploading. Returns 1 only on a successful post.
     */
    public int uploadFile(String uploadUrl, String fileName, String uploadFileName) {
        boolean ok = false;
        DebugLogEntry entry = findOrAddLog(uploadFileName, "0");
        if (!entry.uploading) {
            ok = (uploadFileWithPath(entry, uploadUrl, fileName) == 1);
        }
        return ok ? 1 : 0;
    }

    private int uploadFileWithPath(DebugLogEntry entry, String uploadUrl, String fileName) {
        Logger8.info("LogUploadHelper", "upload file name" + entry.name);
        entry.uploading = true;

        int res = 0;

        try {

            FileUploader fileUploader = new FileUploader(context);

            String srcPath = fileName;
            // Sends the file under its last path segment: /sdcard/a/b.log is sent as b.log, and a
            // path without a slash is used whole.
            String uploadFilename = srcPath.substring(srcPath.lastIndexOf("/") + 1);

            fileUploader.addFile(srcPath, "uploadedFile", uploadFilename, "application/octet-stream");

            boolean successfulUpload = fileUploader.upload(uploadUrl);
            if (!(successfulUpload)) {
                // enable reupload
                entry.uploading = false;
            }

            if (successfulUpload) {
                logFiles.remove(entry);
                saveLogFiles();
            }

            Logger8.info("LogUploadHelper", "successfulUpload" + successfulUpload);
            if (successfulUpload) {
                res = 1;
            }
        } catch (FileNotFoundException e) {
            Logger8.error("LogUploadHelper", "zip file not found error:" + e.toString());
            entry.uploading = false;
        } catch (IOException e) {
            Logger8.error("LogUploadHelper", "zip debug log error:" + e.toString());
            entry.uploading = false;
        } catch (Exception e) {
            entry.uploading = false;
            Logger8.error("LogUploadHelper", "upload debug log error:" + e.toString());
        }
        return res;
    }

}
