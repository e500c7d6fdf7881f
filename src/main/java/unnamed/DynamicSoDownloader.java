/*
 * Downloads a zip from a DynamicSoInfo URL, extracts its first entry named data.so to a temporary
 * file next to the target path, checks its hash, then renames it over the target path. Requests
 * are grouped by target path. The first download call for a path starts the request, and later
 * calls made while it runs only add their callbacks to that path's pending list. Success and
 * failure remove the whole list and notify every callback on the main handler, so the next call
 * for that path starts a new download. Progress notifies a copy of the list without removing it.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.wukong.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DynamicSoDownloader {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DynamicSoDownloader instance;

    /**
     * Maps target path to the callbacks waiting on that download. A present key means a download
     * for that path is in flight. Guarded by synchronizing on the map itself.
     */
    private Map<String, List<Callback<Void>>> pendingCallbacks = new HashMap<>();

    public static synchronized DynamicSoDownloader getInstance() {
        if (instance == null) {
            instance = new DynamicSoDownloader();
        }
        return instance;
    }

    /**
     * Returns right away. The outcome arrives through callback on the main handler, and a null
     * callback is allowed. A null info reports a parameter error directly to the callback and
     * starts no request.
     */
    public void download(final DynamicSoInfo dynamicSoInfo, final Callback<Void> callback) {
        if (dynamicSoInfo == null) {
            TraceLogger2.logError("dynamic_so", "download", "dynamicSo is null");
            if (callback != null) {
                callback.onException(null, DingtalkBase.getInstance().getApplication().
                        getString(ResourceIds14.StringIds.dt_dynamic_so_error_msg_params_error));
            }
            return;
        }
        TraceLogger2.logError("dynamic_so", "download", ChatTextUtils.concat("start download url:", dynamicSoInfo.getUrl(), " path:", dynamicSoInfo.getPath(), " hash:", dynamicSoInfo.getHash()));
        synchronized (pendingCallbacks) {
        // A download for this path is already running. This callback joins that download's list
        // instead of starting a second request.
        if (pendingCallbacks.containsKey(dynamicSoInfo.getPath()) && pendingCallbacks.get(dynamicSoInfo.getPath()) != null) {
            TraceLogger2.logError("dynamic_so", "download", "download is doing and add callback to list");
            List<Callback<Void>> callbackList = pendingCallbacks.get(dynamicSoInfo.getPath());
            if(callback != null) {
                callbackList.add(callback);
            }
            return;
        }

        // The list is registered before the request starts, so a concurrent call for the same path
        // sees it and joins.
        List<Callback<Void>> callbackList = new ArrayList<>();
        if (callback != null) {
            callbackList.add(callback);
        }
        pendingCallbacks.put(dynamicSoInfo.getPath(), callbackList);
        }

        Request request = (Request) Doraemon.getArtifact("REQUEST");
        request.setRequestUrl(dynamicSoInfo.getUrl());
        request.setRequestParam("User-Agent", DingtalkBase.getInstance().getDDContext().getWKUserAgent());
        request.setPerfTag(DynamicSoDownloader.class.getName());
        // Marked cacheable and as a large download for the request layer.
        request.setCacheable(true);
        request.markHugeDownload();

        request.setResponseReceiver(new ResponseReceiver() {
            // Guards against the finish callback being delivered more than once, so callbacks are
            // notified and the file is written only one time.
            private boolean finished = false;

            @Override
            public void onRequestStarted(Request request) {

            }

            @Override
            public void onProgressChange(Request request, long total, long cur) {
                // Percent of bytes received, e.g. cur 512 of total 2048 gives 25. An unknown
                // total of 0 or less reports 0.
                int progress = total > 0 ? (int) (cur * 100L / total) : 0;
                notifyProgress(dynamicSoInfo.getPath(), progress);
            }

            @Override
            public void onRequestFinsh(Request request, Response response) {
                synchronized (this) {
                    if (finished)
                        return;
                    finished = true;
                }
                // A null or unsuccessful response skips extraction and reports a load error.
                if (response != null && response.isSuccess()) {
                    try {
                        ZipInputStream zipIS = new ZipInputStream(response.getResponseBody());
                        ZipEntry zipEntry;
                        byte[] buf = null;
                        FileOutputStream fos = null;
                        File destFile = null;
                        try {
                            // Pooled 1024-byte copy buffer, given back to the pool in finally.
                            buf = ByteArrayPool.getBuf(1024);
                            while ((zipEntry = zipIS.getNextEntry()) != null) {
                                if ("data.so".equals(zipEntry.getName())) {
                                    // The entry is extracted to path plus ".tmp", so the real
                                    // target is replaced only after the hash check passes.
                                    destFile = new File(dynamicSoInfo.getPath() + ".tmp");
                                    // make sure the directory exists
                                    if (destFile.exists()){
                                        destFile.delete();
                                    }
                                    // Creates missing parent folders so that createNewFile and the
                                    // stream can open the file.
                                    if (!destFile.getParentFile().exists()) {
                                        destFile.getParentFile().mkdirs();
                                    }
                                    destFile.createNewFile();
                                    fos = new FileOutputStream(destFile);

                                    int c;
                                    // extract file
                                    while ((c = zipIS.read(buf)) > 0) {
                                        fos.write(buf, 0, c);
                                    }
                                    // only the first data.so entry is extracted
                                    break;
                                }
                            }
                            // No entry named data.so was found. This return still runs the finally
                            // block, which closes the zip stream.
                            if (destFile == null) {
                                TraceLogger2.logError("dynamic_so", "download", "no named data.so in zip");
                                notifyFailure(dynamicSoInfo.getPath(), null, DingtalkBase.getInstance().getApplication().
                                        getString(ResourceIds14.StringIds.dt_dynamic_so_error_msg_write_error));
                                return;
                            }
                        } catch (Exception e) {
                            TraceLogger2.logError("dynamic_so", "download", "decompression fail:" + e.getMessage());
                            notifyFailure(dynamicSoInfo.getPath(), null, DingtalkBase.getInstance().getApplication().
                                    getString(ResourceIds14.StringIds.dt_dynamic_so_error_msg_write_error));
                            e.printStackTrace();
                            return;
                        } finally {
                            // Closing here also flushes and closes the output file before the hash
                            // check below reads it.
                            zipIS.close();
                            if (fos != null) {
                                fos.flush();
                                fos.close();
                            }
                            if (buf != null) {// 归还缓冲区
                                ByteArrayPool.returnBuf(buf);
                            }
                        }

                        // Only a file that exists and matches the expected hash is moved into
                        // place. Otherwise the temporary file is deleted and a hash error is
                        // reported.
                        if (destFile.exists() && FileVerifier.verify(destFile, dynamicSoInfo.getHash())) {
                            TraceLogger2.logError("dynamic_so", "download", "hash check success");
                            File file = new File(dynamicSoInfo.getPath());
                            // Removes the old target first, because File.renameTo may fail when
                            // the destination already exists.
                            if (file.exists()) {
                                file.delete();
                            }
                            if (destFile.renameTo(file)) {
                                TraceLogger2.logError("dynamic_so", "download", "rename success");
                                notifySuccess(dynamicSoInfo.getPath());
                            } else {
                                TraceLogger2.logError("dynamic_so", "download", "rename fail");
                                notifyFailure(dynamicSoInfo.getPath(), null, DingtalkBase.getInstance().getApplication().
                                        getString(ResourceIds14.StringIds.dt_dynamic_so_error_msg_rename_error));
                            }
                        } else {
                            TraceLogger2.logError("dynamic_so", "download", "hash check fail");
                            if (destFile.exists()) {
                                destFile.delete();
                            }
                            notifyFailure(dynamicSoInfo.getPath(), null, DingtalkBase.getInstance().getApplication().
                                    getString(ResourceIds14.StringIds.dt_dynamic_so_error_msg_md5_error));
                        }
                    } catch (Exception e) {
                        // Catches failures outside extraction, such as errors while closing
                        // streams, verifying or renaming, and reports them as a write error.
                        TraceLogger2.logError("dynamic_so", "download", e.getMessage());
                        notifyFailure(dynamicSoInfo.getPath(), null, DingtalkBase.getInstance().getApplication().
                                getString(ResourceIds14.StringIds.dt_dynamic_so_error_msg_write_error));
                        e.printStackTrace();
                    }

                } else {
                    TraceLogger2.logError("dynamic_so", "download", "download fail");
                    notifyFailure(dynamicSoInfo.getPath(), null, DingtalkBase.getInstance().getApplication().
                            getString(ResourceIds14.StringIds.dt_dynamic_so_error_msg_load_error));
                }
            }
        });
        TraceLogger2.logError("dynamic_so", "download", "start download request");
        // The request runs asynchronously, and download returns once it has started.
        request.start();
    }

    /**
     * Runs on the main handler. Removing the list under the lock ensures each callback gets
     * exactly one final result, and callbacks then run outside the lock.
     */
    private void notifySuccess(final String dynamicSoPath) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<Callback<Void>> callbackList = null;
                synchronized (pendingCallbacks) {
                    if (pendingCallbacks.containsKey(dynamicSoPath)) {
                        callbackList = pendingCallbacks.remove(dynamicSoPath);
                    }
                }
                if (callbackList != null) {
                    for (Callback<Void> callback : callbackList) {
                        callback.onSuccess(null);
                    }
                }
            }
        });
    }

    /**
     * Same hand-off as notifySuccess, but it calls onException. Every call in this class passes a
     * null code.
     */
    private void notifyFailure(final String dynamicSoPath, final String code, final String msg) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<Callback<Void>> callbackList = null;
                synchronized (pendingCallbacks) {
                    if (pendingCallbacks.containsKey(dynamicSoPath)) {
                        callbackList = pendingCallbacks.remove(dynamicSoPath);
                    }
                }
                if (callbackList != null) {
                    for (Callback<Void> callback : callbackList) {
                        callback.onException(code, msg);
                    }
                }
            }
        });
    }

    /**
     * Copies the list under the lock and keeps it registered, so callbacks added later still get
     * the final result. The copy lets callbacks run without holding the lock.
     */
    private void notifyProgress(final String dynamicSoPath, final int progress) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<Callback<Void>> callbackList = null;
                synchronized (pendingCallbacks) {
                    if (pendingCallbacks.containsKey(dynamicSoPath)
                            && pendingCallbacks.get(dynamicSoPath) != null) {
                        callbackList = new ArrayList<>(pendingCallbacks.get(dynamicSoPath));
                    }
                }
                if (callbackList != null) {
                    for (Callback<Void> callback : callbackList) {
                        callback.onProgress(null, progress);
                    }
                }
            }
        });
    }
}
