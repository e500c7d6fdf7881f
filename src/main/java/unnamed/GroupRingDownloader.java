/*
 * Downloads group ring audio and caches it on disk. download turns a media id into an HTTP URL,
 * then works on a background thread. There it returns the path of an existing <md5>.mp3 cache file
 * at once, or fetches the URL with a Doraemon request. A successful body is copied into a pooled
 * buffer and written to that cache file. The path or an error code then goes to the DataListener2
 * through MainHandler2. The shared instance keeps no per-download state.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBufferInputStream;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 群铃声下载器
 */
public class GroupRingDownloader {

    /**
     * Subdirectory created under whichever cache dir buildCacheFile picks.
     */
    private String cacheDirName = "group_voice";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private volatile static GroupRingDownloader instance;

    private GroupRingDownloader() {
    }

    public static GroupRingDownloader getInstance() {
        if (instance == null) {
            synchronized (GroupRingDownloader.class) {
                if (instance == null) {
                    instance = new GroupRingDownloader();
                }
            }
        }
        return instance;
    }


    /**
     * Null context or empty URL reports 101002 with the unknown-error text. All answers are posted
     * via MainHandler2, not called on the worker thread.
     */
    public void download(final Context context, final String url, final DataListener2<String> apiEventListener) {
        if (context == null || TextUtils.isEmpty(url)) {
            postError("101002", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error), apiEventListener);//“未知错误”提示
            return;
        }
        final String finalUrl = MediaIdManager.isMediaIdString(url) ? MediaIdUtils.toHttpUrl(url) : url;
        ToastUtils5.newThread("GroupRingDownload", 1).start(("[GroupRingDownload]"),
                new Runnable() {
                    @Override
                    public void run() {
                        // If no cache file can be built, the download still runs and saving later
                        // reports 100004.
                        File file = buildCacheFile(context, finalUrl);
                        if (file != null) {
                            String destPath = file.getAbsolutePath();
                            // A cache hit skips the network; the file's size is not checked on
                            // this path.
                            if (file.exists()) {
                                postResult(apiEventListener, destPath);
                                return;
                            }
                        }
                        Request request = (Request) Doraemon.getArtifact("REQUEST");
                        // The converted URL serves as both cache key and address, so a media id
                        // and its HTTP form share one key and one file.
                        request.setCacheKey(finalUrl)
                                .setRequestUrl(finalUrl)
                                .setPriority(Priority.IMMEDIATE)
                                .setResponseReceiver(new ResponseReceiver() {
                                    @Override
                                    public void onRequestStarted(Request request) {
                                    }

                                    @Override
                                    public void onProgressChange(Request request, long l, long l2) {
                                    }

                                    @Override
                                    public void onRequestFinsh(Request request, Response response) {
                                        // A failed response reports 500 and a missing one 400,
                                        // both with a null message.
                                        if (response != null && response.isSuccess()) {
                                            saveResponseToFile(context, finalUrl, response, apiEventListener);
                                        } else if (response != null) {
                                            postError("500", null, apiEventListener);
                                            TraceLogger2.logError("im", (null), TextHelper.concat("[GroupRingDownload]", " download audio error:", response.getErrorDescription()));
                                        } else {
                                            postError("400", null, apiEventListener);
                                            TraceLogger2.logError("im", (null), TextHelper.concat("[GroupRingDownload]", " download audio error:", "response is null!"));
                                        }
                                    }
                                });
                        request.start();
                    }
                });
    }

    /**
     * Sets resultPath and hasError, and ends by posting the path or 100004. The body's available()
     * is taken as the expected length. Example: a 5000-byte body meeting a 3000-byte file deletes
     * and rewrites it. Meeting a 5000-byte file, it keeps the file and reports success without
     * writing.
     */
    private void saveResponseToFile(Context context, String url, Response response, DataListener2<String> apiEventListener) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        boolean hasError = false;
        String resultPath = null;
        PooledByteBufferInputStream inputStream = readResponseStream(response);
        if (inputStream != null) {
            try {
                long inputLength = inputStream.available();
                File resultFile = buildCacheFile(context, url);
                if (resultFile != null) {
                    resultPath = resultFile.getAbsolutePath();
                    //文件存在，但大小不一致
                    if (resultFile.exists()) {
                        if (inputLength != resultFile.length()) {
                            resultFile.delete();
                        }
                    }
                    //文件不存在则写入
                    if (!resultFile.exists()) {
                        try {
                            // This failure is only logged; FileOutputStream still tries to open
                            // the file, and its IOException is what sets the error.
                            resultFile.createNewFile();
                        } catch (IOException e) {
                            TraceLogger2.logError("im", (null), TextHelper.concat("[GroupRingDownload]", " create file exception:",
                                    e.toString()));
                        }
                        byte[] buffers = ByteArrayPool.getBuf(1024);
                        FileOutputStream outputStream = null;
                        try {
                            outputStream = new FileOutputStream(resultFile);
                            int length;
                            while ((length = inputStream.read(buffers)) != -1) {
                                outputStream.write(buffers, 0, length);
                            }
                            hasError = false;
                        } catch (IOException e) {
                            hasError = true;
                            TraceLogger2.logError("im", (null), TextHelper.concat("[GroupRingDownload]", " write file exception:",
                                    e.toString()));
                        } finally {
                            closeQuietly(outputStream);
                            ByteArrayPool.returnBuf(buffers);
                            // A partial file is removed so the next download does not take it as a
                            // cache hit.
                            if (hasError) {
                                resultFile.delete();
                            }
                        }
                    } else {
                        //判断文件长度
                        hasError = !(inputLength == resultFile.length() && resultFile.length() > 0);
                        if (hasError) {
                            TraceLogger2.logError("im", (null), TextHelper.concat("[GroupRingDownload]",
                                    " delete exist file error:"));
                        } else {
                            TraceLogger2.logError("im", (null), TextHelper.concat("[GroupRingDownload]",
                                    " read from localFile succeed:"));
                        }
                    }
                } else {
                    TraceLogger2.logError("im", (null), TextHelper.concat("[GroupRingDownload]", " build file is null"));
                    hasError = true;
                }
            } finally {
                closeQuietly(inputStream);
            }
        } else {
            hasError = true;
            TraceLogger2.logError("im", (null), TextHelper.concat("[GroupRingDownload]", " inputstream is null"));
        }
        if (!hasError && !TextUtils.isEmpty(resultPath)) {
            postResult(apiEventListener, resultPath);
        } else {
            postError("100004", null, apiEventListener);
        }
    }

    /**
     * Returns null for bad input, an empty hash or a directory that cannot be created. The
     * external cache dir is used only when storage is mounted and that dir exists; the name is the
     * URL's MD5 plus .mp3.
     */
    private File buildCacheFile(Context context, String url) {
        File resultFile = null;
        if (context == null || TextUtils.isEmpty(url)) {
            return resultFile;
        }
        String hashUrl = hashUrl(url);
        if (!TextUtils.isEmpty(hashUrl)) {
            File dir;
            //外部存储已挂载
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                //使用公开的路径
                if (context.getExternalCacheDir() != null) {
                    dir = new File(TextHelper.concat(context.getExternalCacheDir().getAbsolutePath(),
                            File.separator, cacheDirName));
                } else {
                    //使用隐藏路径
                    dir = new File(TextHelper.concat(context.getCacheDir().getAbsolutePath(), File.separator,
                            cacheDirName));
                }
            } else {
                //使用隐藏路径
                dir = new File(TextHelper.concat(context.getCacheDir().getAbsolutePath(), File.separator,
                        cacheDirName));
            }
            // mkdirs can fail without throwing, so existence is checked again.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!dir.exists()) {
                TraceLogger2.logError("im", (null), TextHelper.concat("[GroupRingDownload]", " buildImageFileFromUrl dir create failed"));
            } else {
                String path = TextHelper.concat(dir.getAbsolutePath(), File.separator, hashUrl, ".mp3");
                File destFile = new File(path);
                resultFile = destFile;
            }
        }
        return resultFile;
    }

    private static String hashUrl(String url) {
        return HashUtils3.md5OfString(url);
    }

    /**
     * A null listener makes both post helpers do nothing.
     */
    private <T> void postResult(final DataListener2<T> apiEventListener, final T object) {
        if (apiEventListener == null) {
            return;
        }
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                apiEventListener.onDataReceived(object);
            }
        });
    }

    private void postError(final String errorCode, final String errorMsg, final DataListener2 apiEventListener) {
        if (apiEventListener == null) {
            return;
        }
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                apiEventListener.onException(errorCode, errorMsg);
            }
        });
    }

    /**
     * Returns null when the response failed, has no body, or the copy into a pooled buffer throws.
     * The body is marked at its full length so the finally block can rewind it after the copy,
     * whether or not the copy succeeded.
     */
    private PooledByteBufferInputStream readResponseStream(Response response) {
        PooledByteBufferInputStream result = null;
        if (response == null || !response.isSuccess() || response.getResponseBody() == null) {
            return result;
        }
        RequestInputStream inputStream = response.getResponseBody();
        try {
            try {
                inputStream.mark(inputStream.length());
                PooledByteBufferInputStream inputStream2 = new PooledByteBufferInputStream(
                        PoolFactory.getInstance().getPooledByteBufferFactory()
                                .newByteBuffer(inputStream));
                result = inputStream2;
            } catch (Throwable t) {
                TraceLogger2.logError("im", (null), TextHelper.concat("[GroupRingDownload]", " readFromResponse error", t.toString()));
            }
        } finally {
            try {
                inputStream.reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Exceptions from close are printed and swallowed, so cleanup never replaces the outcome
     * already decided.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
