/*
 * Downloads an image URL on a worker thread through the Doraemon "REQUEST" artifact, using the URL
 * as its cache key. The body is saved as a file in an "outter_share" folder, named by the
 * uppercase hex MD5 of the URL plus ".jpg". The absolute path, or an error code, is posted to a
 * DataListener2 on the main thread. A file already on disk is reused when its size matches the
 * downloaded body, and replaced otherwise. processResponse is synchronized, so completions
 * arriving together do not write files at the same time.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkim.models.ShareDelegate;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBufferInputStream;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 外部分享图片下载并缓存文件本地管理类
 */
public class ShareDownloadManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ShareDownloadManager instance = null;

    private String cacheDir = "outter_share";

    private ShareDownloadManager() {
    }

    public static ShareDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ShareDownloadManager.class) {
                if (instance == null) {
                    instance = new ShareDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载图片,并缓存
     */
    public void downloadImage(final Context context, final String url, final DataListener2<String> apiEventListener) {

        // Invalid input is reported as "-1" with the unknown-error string, and no thread or
        // request is started.
        if (context == null || TextUtils.isEmpty(url)) {
            postError("-1", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error), apiEventListener);
            return;
        }

        ToastUtils5.createThread("ShareDownloadManager", 1).start("outterImageDownload", new Runnable() {
            @Override
            public void run() {
                // The URL is both the request URL and its cache key, so a repeated share of the
                // same URL can be answered from the request cache. The request runs at IMMEDIATE
                // priority.
                Request request = (Request) Doraemon.getArtifact("REQUEST");
                request.setCacheKey(url).setRequestUrl(url).setPriority(Priority.IMMEDIATE).setResponseReceiver(new ResponseReceiver() {
                    @Override
                    public void onRequestFinsh(Request request, Response response) {
                        // Three outcomes: a successful response goes on to file storage, a failed
                        // one posts "500" and logs its description, and a null response posts
                        // "40008".
                        if (response != null && response.isSuccess()) {
                            processResponse(context, url, response, apiEventListener);
                        } else if (response != null) {
                            postError("500", null, apiEventListener);
                            TraceLogger2.logError("im", null, TextHelper.concat("[ShareDownloadManager]", " download outterImage error:", response.getErrorDescription()));
                        } else {
                            postError("40008", null, apiEventListener);
                            TraceLogger2.logError("im", null, TextHelper.concat("[ShareDownloadManager]", " download outterImage error:", "response is null!"));
                        }
                    }

                    @Override
                    public void onRequestStarted(Request r) {
                    }

                    @Override
                    public void onProgressChange(Request r, long total, long cur) {
                    }
                });
                request.start();
            }
        });
    }

    /**
     * Every path that reaches the end posts exactly one callback: the file path when the bytes are
     * on disk, otherwise "40010". Invalid input returns early without any callback.
     */
    private synchronized void processResponse(Context context, String url, Response response, DataListener2<String> apiEventListener) {
        try {
            if (context == null || TextUtils.isEmpty(url)) {
                return;
            }

            boolean fileStored = false;
            long inputStreamLength = 0;
            String fileLocalPath = null;

            //获取文件流，写入文件
            PooledByteBufferInputStream is = readResponseStream(response);
            if (is != null) {
                // The number of bytes the in-memory copy can still deliver is taken as the body
                // size and compared with any existing file.
                inputStreamLength = is.available();
                File file = buildImageFile(context, url);
                if (file != null) {
                    fileLocalPath = file.getAbsolutePath();
                    //如果存在，则比对大小，错了就删掉
                    if (file.exists() && inputStreamLength != file.length()) {
                        file.delete();
                    }
                    // This is true when no file existed or when a mismatched one was just deleted;
                    // either way the body is streamed into a new file in 1024-byte chunks.
                    if (!file.exists()) {
                        try {
                            // A failed create is only logged; the FileOutputStream that follows
                            // may still create the file, and fails there if it cannot.
                            file.createNewFile();
                        } catch (IOException e) {
                            TraceLogger2.logError("im", null, TextHelper.concat("[ShareDownloadManager]", " create file exception:", e.toString()));
                        }

                        byte[] buf = ByteArrayPool.getBuf(1024);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            int len = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fileStored = true;
                        } catch (IOException e) {
                            TraceLogger2.logError("im", null, TextHelper.concat("[ShareDownloadManager]", " write file exception:", e.toString()));
                        } finally {
                            ShareFileUtils.closeQuietly(fos);
                            ByteArrayPool.returnBuf(buf);
                        }
                    } else {
                        // Reaching here means the file still exists: either its size matched, or
                        // the delete failed. It counts as stored only when the sizes match and are
                        // above zero, so an empty body never reuses an empty file.
                        if (inputStreamLength == file.length() && file.length() > 0) {
                            fileStored = true;
                        } else {
                            fileStored = false;
                        }
                        if (fileStored) {
                            TraceLogger2.logError("im", null, TextHelper.concat("[ShareDownloadManager]", " read from localFile succeed:"));
                        } else {
                            TraceLogger2.logError("im", null, TextHelper.concat("[ShareDownloadManager]", " delete exist file error:"));
                        }
                    }
                } else {
                    TraceLogger2.logError("im", null, TextHelper.concat("[ShareDownloadManager]", " build file is null"));
                }
                ShareFileUtils.closeQuietly(is);
            } else {
                TraceLogger2.logError("im", null, TextHelper.concat("[ShareDownloadManager]", " inputstream is null"));
            }

            // A path without a confirmed write or size match is reported as "40010".
            if (fileStored && !TextUtils.isEmpty(fileLocalPath)) {

                final String finalFileLocalPath = fileLocalPath;
                postResult(apiEventListener, finalFileLocalPath);
            } else {
                postError("40010", null, apiEventListener);
            }
        } catch (Throwable t) {
            // Whatever was thrown leaves the method unchanged, without being wrapped.
            throw sneakyThrow(t);
        }
    }

    private File buildImageFile(Context context, String imageUrl) {
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        File file = null;
        String fileName = md5Hex(imageUrl);
        if (TextUtils.isEmpty(fileName)) {
            return file;
        }

        File directory = null;
        // External cache is used only when storage is mounted and the context returns an external
        // cache directory; otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (context.getExternalCacheDir() != null)
                directory = new File(TextHelper.concat(context.getExternalCacheDir().getAbsolutePath(), File.separator, cacheDir));
            else
                directory = new File(TextHelper.concat(context.getCacheDir().getAbsolutePath(), File.separator, cacheDir));
        } else {
            //直接放到cache下
            directory = new File(TextHelper.concat(context.getCacheDir().getAbsolutePath(), File.separator, cacheDir));
        }

        if (!directory.exists()) {
            directory.mkdirs();
        }
        // A failed mkdirs is detected by checking again, and then null is returned so the caller
        // logs "build file is null".
        if (!directory.exists()) {
            TraceLogger2.logError("im", null, TextHelper.concat("[ShareDownloadManager]", " buildImageFileFromUrl dir create failed"));
        } else {
            // For example, a URL whose digest is "3C…" maps to "<cache>/outter_share/3C….jpg", so
            // the same URL always lands on the same file.
            String fileDir = TextHelper.concat(directory.getAbsolutePath(), File.separator, fileName, ".jpg");
            file = new File(fileDir);
        }
        return file;
    }

    private static String md5Hex(String srcString) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        String dstString = null;
        try {
            byte[] btInput = srcString.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each digest byte gives two characters, high nibble first: 0x3C gives '3' then
                // 'C'. The mask keeps the result within 0 to 15 even for negative bytes, since
                // they sign-extend when shifted. A 16-byte MD5 yields 32 characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            dstString = new String(str);
        } catch (Exception e) {
            // On failure dstString stays null, which buildImageFile treats as an empty name and
            // returns no file.
            e.printStackTrace();
        }
        return dstString;
    }


    private <T> void postResult(final DataListener2<T> apiEventListener, final T result) {
        // With no listener nothing is posted; otherwise the callback runs on the main thread via
        // MainHandler2.
        if (apiEventListener != null) {
            MainHandler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    apiEventListener.onDataReceived(result);
                }
            });
        }
    }

    private void postError(final String errorCode, final String errorMsg, final DataListener2 apiEventListener) {
        if (apiEventListener != null) {
            MainHandler2.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    apiEventListener.onException(errorCode, errorMsg);
                }
            });
        }
    }

    private PooledByteBufferInputStream readResponseStream(Response response) {
        if (response != null && response.isSuccess()) {
            if (response.getResponseBody() != null) {
                RequestInputStream body = response.getResponseBody();
                long size = body.length();
                // Bodies over 10485760 bytes are refused before any copying and logged both to the
                // trace log and to logcat.
                if (size > 10485760L) {
                    TraceLogger2.logError("im", null, TextHelper.concat("[ShareDownloadManager]", " image url size is larger than ", String.valueOf(10485760L), ", force not read"));
                    Log.e(ShareDelegate.TAG, TextHelper.concat("image url size is : ", String.valueOf(size), ", larger than limit:", String.valueOf(10485760L)));
                    return null;
                }
                try {
                    // The pooled buffer factory consumes the body. Marking the full length first
                    // and resetting in finally leaves the body rewound for any other reader of the
                    // response. A failed copy is logged and yields null.
                    body.mark(body.length());
                    return new PooledByteBufferInputStream(PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(body));
                } catch (Throwable throwable) {
                    TraceLogger2.logError("im", null, TextHelper.concat("[ShareDownloadManager]", " readFromResponse error", throwable.toString()));
                } finally {
                    try {
                        body.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates whatever its type. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
