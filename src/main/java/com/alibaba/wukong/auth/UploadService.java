/*
 * Validates requests to upload a local file, optionally paired with a thumbnail. It answers from a
 * local result cache when it can, and otherwise starts or joins an upload task. The legacy
 * observer-based overloads wrap the observer in an UploadCallback adapter and pass it on to the
 * callback-based doUploadFile methods. Running tasks are kept in uploadingTasks under a file
 * fingerprint key, so a later request for the same key without a controller only adds its
 * listener. Each finished task removes its entry through finishCallback, and its post command then
 * runs on the WKManager executor. Streaming uploads skip the cache and the task map entirely.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.EncyptSmallSecretUtil;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.upload.UploadParams;
import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.UploaderExtra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DebugUtils;
import unnamed.TraceHandle;
import unnamed.TraceUtils2;
import unnamed.UploadCallback;
import unnamed.UploadController;
import unnamed.UploadObserver;
import unnamed.UploadResult2;

public class UploadService implements unnamed.UploadService {
    /**
     * Shared by every task this service creates, so each one reports completion back under its own
     * key.
     */
    private UploadTask.UploadFinishListener finishCallback = new UploadTask.UploadFinishListener() {
        @Override
        public void onUploadFinished(String key, Runnable postCommand) {
            UploadService.this.onUploadFinished(key, postCommand);
        }
    };

    /**
     * Guarded by synchronizing on the map itself in both doUploadFile paths, onUploadFinished and
     * reset. A null key is also stored, because HashMap accepts it.
     */
    private final Map<String, UploadTask> uploadingTasks = new HashMap<String, UploadTask>(); // <key, task>

    @Override
    @Deprecated
    public void doUploadFile(final String filePath, final UploadObserver observer) {
        // Only the file path is set on the fresh params, so every other option keeps the
        // UploadParams defaults.
        UploadParams params = new UploadParams();
        params.setFilePath(filePath);
        doUploadFile(params, observer);
    }

    @Deprecated
    public void doUploadFile(final File file, final UploadObserver observer) {
        if (file == null) {
            // A null file is reported as a parameter error through the observer, with the same
            // "000000" first argument that every observer adapter here passes.
            if (observer != null) {
                observer.onError("000000", ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(),
                        ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
            }
        } else {
            doUploadFile(file.getPath(), observer);
        }
    }

    @Deprecated
    public void doUploadFile(final UploadParams params, final UploadObserver observer) {
        doUploadFile(params, observer, null);
    }

    @Deprecated
    public void doUploadFile(final UploadParams params, final UploadObserver observer,
                             final UploadController controller) {
        checkBizType(params);
        // Translates callback events into observer events. Sizes are narrowed to int, success
        // passes on only the media id, and a null result becomes an UNKNOWN_ERROR.
        UploadCallback<UploadResult2> listener = new UploadCallback<UploadResult2>() {
            @Override
            public void onProgress(long total, long current, int percent) {
                if (observer != null) {
                    observer.onProgress("000000", (int) total, (int) current,
                            percent);
                }
            }

            @Override
            public void onSuccess(UploadResult2 result) {
                if (observer != null) {
                    if (result != null) {
                        String mediaId = result.getMediaId();
                        observer.onSuccess("000000", mediaId);
                    } else {
                        observer.onError("000000",
                                ErrorMsg.UNKNOWN_ERROR.code(),
                                "upload response is null");
                    }
                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                if (observer != null) {
                    observer.onError("000000", errorCode, errorMsg);
                }
            }
        };
        doUploadFile(params, listener, controller);
    }

    @Override
    @Deprecated
    public void doUploadFile(final String filePath, final UploadCallback<UploadResult2> listener) {
        UploadParams params = new UploadParams();
        params.setFilePath(filePath);
        doUploadFile(params, listener);
    }

    @Override
    public void doUploadFile(final UploadParams params, final UploadCallback<UploadResult2> listener) {
        doUploadFile(params, listener, null);
    }

    /**
     * Returns true only for a non-null file that exists and can be read. A missing or unreadable
     * file is logged with its path encrypted and reported to the listener if one is given. A null
     * file returns false without any callback.
     */
    private boolean checkFile(File file, TraceHandle root, UploadCallback<UploadResult2> listener) {
        boolean valid = false;
        if (file != null) {
            if (!file.exists()) {
                if (root != null) {
                    root.error(String.format("[Upload] file not exist: %s", EncyptSmallSecretUtil.encryptAndBase64(file.getPath())));
                }
                if (listener != null) {
                    listener.onException(ErrorMsg.FILE_NOT_FOUND.code(), ErrorMsg.FILE_NOT_FOUND.reason());
                }
            } else if (!file.canRead()) {
                // The null-character check only feeds the log line; it does not change the result,
                // which is already false here.
                boolean fileFormatValid = true;

                // A null character in the path makes it invalid.
                if (!TextUtils.isEmpty(file.getPath())) {
                    int indexValue = file.getPath().indexOf((char) 0);
                    fileFormatValid = indexValue >= 0 ? false : true;
                }


                if (root != null) {
                    root.error(String.format("[Upload] file cannot read:valid=%b,path=%s",
                            fileFormatValid, EncyptSmallSecretUtil.encryptAndBase64(file.getPath())));
                }
                if (listener != null) {
                    listener.onException(ErrorMsg.FILE_READ_ERROR.code(), ErrorMsg.FILE_READ_ERROR.reason());
                }
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Builds the fingerprint from openId, auth type value and media id version, then lets
     * UploadCache combine it with the file into the cache key. It returns null when params or file
     * is null. The version is CSPACE for C-space uploads, otherwise the caller's version, or V1
     * when none was set.
     */
    private String computeUploadKey(File file, UploadParams params) {
        String cacheKey = null;
        if (params != null && file != null) {
            UploadParams.MediaIdVersion userMediaIdVersion = params.getMediaIdVersion();
            int mediaIdVersion = params.isCSpace() ? UploadParams.MediaIdVersion.CSPACE
                    .getValue()
                    : userMediaIdVersion == null ? UploadParams.MediaIdVersion.V1.value : userMediaIdVersion.value;
            // Fingerprint = openId + authType + mediaIdVersion.
            DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            ddStringBuilder.append(AuthService.getInstance().getOpenId());
            ddStringBuilder.append(params.getAuthType().getValue());
            ddStringBuilder.append(mediaIdVersion);
            String uploadFingerprint = ddStringBuilder.toString();
            cacheKey = UploadCache.getInstance().getFileFingerprint(file, uploadFingerprint);
        }
        return cacheKey;
    }

    /**
     * Main-plus-thumbnail variant of the single-file pipeline. A bad main file fails the request,
     * while a missing or bad thumbnail falls back to a main-only upload.
     */
    @Override
    public void doUploadFile(final UploadParams mainParams, final UploadParams thumbParams, final UploadCallback<UploadResult2> listener,
                             final UploadController controller) {
        checkBizType(mainParams);
        checkBizType(thumbParams);

        TraceHandle root = null;
        try {
            root = TraceUtils2.startTrace("[TAG] UploadService", "base");

            if (listener == null) {
                root.error("[Upload] observer is null");
                return;
            }

            if (mainParams == null || TextUtils.isEmpty(mainParams.getFilePath())) {
                root.error("[Upload] params or path is null");
                listener.onException(ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(),
                        ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
                return;
            }

            // With no thumbnail path the request is handed unchanged to the single-file upload.
            if (thumbParams == null || TextUtils.isEmpty(thumbParams.getFilePath())) {
                doUploadFile(mainParams, listener, controller);
                return;
            }

            // Check main file.
            File mainFile = new File(mainParams.getFilePath());
            if (!checkFile(mainFile, root, listener)) {
                return;
            }

            // Check thumb file.
            File thumbFile = new File(thumbParams.getFilePath());
            // A null listener is passed so an unusable thumbnail produces no error callback. The
            // upload silently degrades to main file only.
            if (!checkFile(thumbFile, root, null)) {
                doUploadFile(mainParams, listener, controller);
                return;
            }

            // The key stays null when caching is disabled. A null key later forces a new task
            // instead of joining a running one.
            String key = null;
            if (mainParams.isCacheEnabled()) {
                // Calculate key for md5.
                key = computeUploadKey(mainFile, mainParams);
            }

            // TEMP_AUTH uploads never read the result cache.
            if (mainParams.getAuthType() != UploadParams.AuthType.TEMP_AUTH) {
                // Temp auth not check cache.
                String cache = UploadCache.getInstance().readCache(key);
                if (!TextUtils.isEmpty(cache)) {
                    UploadResult2 result = new UploadResult2();
                    try {
                        JSONObject obj = new JSONObject(cache);
                        result.setMediaId(obj.optString("mediaId"));
                        result.setAuthMediaId(obj.optString("authMediaId"));
                        result.setMd5(obj.optString("md5"));
                        result.setFromCache(true);
                        // Completion is reported with the combined size, for example a 1000-byte
                        // main file and a 200-byte thumbnail give onProgress(1200, 1200, 100).
                        long size = mainFile.length() + thumbFile.length();
                        listener.onProgress(size, size, 100);
                        listener.onSuccess(result);

                        root.info("[Upload] local match the file");
                        return;
                    } catch (Exception e) {
                        // An unparsable cache entry is removed, and the request falls through to a
                        // real upload.
                        UploadCache.getInstance().removeCache(key);
                    }
                }
            }

            UploadTask task = null;
            synchronized (uploadingTasks) {
                // A new task is made when the caller supplies a controller, when there is no key,
                // or when no task is running for the key. Otherwise the listener joins the running
                // task and receives the same result. Passing controller != null as isUserCreated
                // makes the new task ignore any saved breakpoint.
                if (controller != null || key == null || ((task = uploadingTasks.get(key)) == null)) {
                    task = createDualTask(key, mainParams, thumbParams, controller != null);
                    // The put replaces any task already stored under the same key, for example
                    // when a controller forces a second task for one file.
                    uploadingTasks.put(key, task);

                    task.addListener(listener);
                    task.setController(controller);
                    root.info(DDStringBuilderProxy.getDDStringBuilder().append("[Upload] createTask, ")
                            .append(key).append(" file:").append(mainFile.getName().hashCode())
                            .append(" len:").append(mainFile.length()).toString());
                    // The task starts inside the lock, after its listener and controller are
                    // attached, so its first events already have a receiver.
                    task.start();
                } else {
                    task.addListener(listener);
                }
            }
        } finally {
            // Runs on every return path, so the trace opened above is always closed.
            TraceUtils2.endTrace(root);
        }
    }

    /**
     * Single-file pipeline: validate listener and params, check the file, try the cache, then
     * start or join a task under the lock.
     */
    @Override
    public void doUploadFile(final UploadParams params, final UploadCallback<UploadResult2> listener,
                             final UploadController controller) {
        // Runs before the trace starts and before the listener check, so in debug mode a missing
        // bizType throws even when listener is null.
        checkBizType(params);

        TraceHandle root = null;
        try {
            root = TraceUtils2.startTrace("[TAG] UploadService", "base");

            if (listener == null) {
                root.error("[Upload] observer is null");
                return;
            }

            if (params == null || TextUtils.isEmpty(params.getFilePath())) {
                root.error("[Upload] params or path is null");
                listener.onException(ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(),
                        ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
                return;
            }

            // Check file.
            File file = new File(params.getFilePath());
            if (!checkFile(file, root, listener)) {
                return;
            }

            String key = null;
            if (params.isCacheEnabled()) {
                // Calculate key for md5.
                key = computeUploadKey(file, params);
            }

            if (params.getAuthType() != UploadParams.AuthType.TEMP_AUTH) {
                // Temp auth not check cache.
                String cache = UploadCache.getInstance().readCache(key);
                if (!TextUtils.isEmpty(cache)) {
                    UploadResult2 result = new UploadResult2();
                    try {
                        JSONObject obj = new JSONObject(cache);
                        result.setMediaId(obj.optString("mediaId"));
                        result.setAuthMediaId(obj.optString("authMediaId"));
                        result.setMd5(obj.optString("md5"));
                        result.setFromCache(true);
                        // The cached hit reports the file's current length as both total and
                        // current.
                        long size = file.length();
                        listener.onProgress(size, size, 100);
                        listener.onSuccess(result);

                        root.info("[Upload] local match the file");
                        return;
                    } catch (Exception e) {
                        UploadCache.getInstance().removeCache(key);
                    }
                }
            }

            UploadTask task = null;
            synchronized (uploadingTasks) {
                // The same rules as the dual path decide whether to create a new task or join an
                // existing one.
                if (controller != null || key == null || ((task = uploadingTasks.get(key)) == null)) {
                    task = createTask(key, params, controller != null);
                    uploadingTasks.put(key, task);
                    // Just added the listener. Then the controller can control it.
                    task.addListener(listener);
                    task.setController(controller);
                    // Start the task.
                    root.info(
                            "[Upload] createTask, " + key + " file:" + file.getName().hashCode()
                                    + " len:" + file.length());
                    task.start();
                } else {
                    task.addListener(listener);
                }
            }
        } finally {
            TraceUtils2.endTrace(root);
        }
    }

    @Deprecated
    public void doUploadStreamingFile(final String filePath, String conversationId, final UploadObserver observer,
                                      final UploadController controller) {
        final UploadParams params = new UploadParams();
        params.setFilePath(filePath);
        params.setConversationId(conversationId);
        UploadCallback<UploadResult2> listener = new UploadCallback<UploadResult2>() {
            @Override
            public void onProgress(long total, long current, int percent) {
                if (observer != null) {
                    observer.onProgress("000000", (int) total, (int) current, percent);
                }
            }

            @Override
            public void onSuccess(final UploadResult2 result) {
                if (observer != null) {
                    if (result != null) {
                        String mediaId = result.getMediaId();
                        observer.onSuccess("000000", mediaId);
                    } else {
                        observer.onError("000000",
                                ErrorMsg.UNKNOWN_ERROR.code(),
                                "upload response is null");
                    }
                }
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                if (observer != null) {
                    observer.onError("000000", errorCode, errorMessage);
                }
            }
        };

        doUploadStreamingFile(params, listener, controller);
    }

    /**
     * Streaming uploads are never cached, keyed or shared: each call builds fresh extras and its
     * own StreamUploadTask.
     */
    public void doUploadStreamingFile(final UploadParams params,
                                      final UploadCallback<UploadResult2> listener, final UploadController controller) {
        checkBizType(params);

        TraceHandle root = null;
        try {
            root = TraceUtils2.startTrace("[TAG] UploadService", "base");

            if (listener == null) {
                // Unlike the other paths, a null listener returns here without logging an error.
                return;
            }

            if (params == null || TextUtils.isEmpty(params.getFilePath())) {
                root.error("[Upload] params or path is null");
                listener.onException(ErrorMsg.UPLOAD_PARAMETER_EMPTY.code(),
                        ErrorMsg.UPLOAD_PARAMETER_EMPTY.reason());
                return;
            }

            File file = new File(params.getFilePath());
            // Both a missing file and an unreadable file are reported as FILE_NOT_FOUND.
            if (!file.exists() || !file.canRead()) {
                root.error("[Upload] file is invalid");
                listener.onException(ErrorMsg.FILE_NOT_FOUND.code(), ErrorMsg.FILE_NOT_FOUND.reason());
                return;
            }

            UploaderExtra ext = buildExtra(params);
            StreamUploadTask task = new StreamUploadTask(ext);
            task.addListener(listener);
            task.setController(controller);
            root.info("[Upload] createTask, file:" + file.getName().hashCode() + " len:" + file.length());
            task.start();

        } finally {
            TraceUtils2.endTrace(root);
        }
    }

    /**
     * The main extras resume from the breakpoint JSON stored under the key, unless the task is
     * user-created, nothing is stored, or the JSON fails to parse. The thumbnail extras are always
     * built fresh.
     */
    private UploadTask createDualTask(final String key, final UploadParams mainParams,
                                      final UploadParams thumbParams, boolean isUserCreated) {
        String extJson = UploadCache.getInstance().readBreakpoint(key);
        UploaderExtra mainExt = null;
        UploaderExtra thumbExt = null;
        if (isUserCreated || TextUtils.isEmpty(extJson)
                || (mainExt = UploadTask.fromJson(extJson)) == null) {
            mainExt = buildExtra(mainParams);
        }
        thumbExt = buildExtra(thumbParams);
        return new ThumbUploadTask(key, mainExt, thumbExt, finishCallback);
    }

    /**
     * Resumes from a stored breakpoint under the same rules as createDualTask; otherwise it starts
     * from extras built from the params.
     */
    private UploadTask createTask(final String key, final UploadParams params, boolean isUserCreated) {
        String extJson = UploadCache.getInstance().readBreakpoint(key);
        UploaderExtra ext = null;
        if (isUserCreated || TextUtils.isEmpty(extJson)
                || (ext = UploadTask.fromJson(extJson)) == null) {
            ext = buildExtra(params);
        }
        return new UploadTask(key, ext, finishCallback);
    }

    /**
     * Copies the params into a new UploaderExtra and returns null for null params. The MIME type
     * comes from the path's extension, so "a.jpg" yields "jpg" and then MimeTypeMap's type for it.
     * The ng flag is set for large or C-space uploads.
     */
    private UploaderExtra buildExtra(UploadParams params) {
        UploaderExtra ext = null;
        if (params != null) {
            ext = new UploaderExtra();
            // build params info
            ext.setFilePath(params.getFilePath());
            ext.setConversationId(params.getConversationId());
            ext.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(params.getFilePath())));
            ext.setLarge(params.isLarge());
            ext.setNg(params.isLarge() || params.isCSpace());
            if (params.isCSpace()) {
                ext.setMediaIdVer(UploadParams.MediaIdVersion.CSPACE.getValue());
            } else if (params.getMediaIdVersion() != null) {
                ext.setMediaIdVer(params.getMediaIdVersion().value);
            }
            // A null auth type is sent as NO_AUTH.
            ext.setAuthType(params.getAuthType() == null ? UploadParams.AuthType.NO_AUTH.getValue() : params.getAuthType().getValue());
            ext.setExpiredTime(params.getExpiredTime());
            ext.setBizType(params.getBizType());
            // only md5 by user
            if (params.isCheckMd5()) {
                // MD5 checking needs the original file path; without one it fails only in debug
                // builds, and the empty path is copied anyway.
                if (TextUtils.isEmpty(params.getOriginalFilePath())) {
                    DebugUtils.throwInDebug("Original file path is necessary for check md5.");
                }
                ext.setOriginalFilePath(params.getOriginalFilePath());
            }
        }
        return ext;
    }

    /**
     * Throws only in debug running mode. Null params pass through so the callers' own null checks
     * can report the error.
     */
    private void checkBizType(UploadParams params) {
        if (params != null && Doraemon.getRunningMode() == Doraemon.MODE_DEBUG &&
                TextUtils.isEmpty(params.getBizType())) {
            throw new RuntimeException("Upload param 'bizType' is necessary.");
        }
    }

    /**
     * The map entry is removed under the lock, but the post command runs on the executor after the
     * lock is released.
     */
    public void onUploadFinished(String key, Runnable postCommand) {
        synchronized (uploadingTasks) {
            uploadingTasks.remove(key);
        }

        WKManager.getWKExecutor().execute(postCommand);
    }

    /**
     * Only forgets the tracked tasks and does not stop them. A task that finishes later still
     * calls onUploadFinished for its key.
     */
    public void reset() {
        synchronized (uploadingTasks) {
            uploadingTasks.clear();
        }
    }
}
