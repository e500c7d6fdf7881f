/*
 * Launches video recording screens and downloads video files into a local cache directory. The
 * startRecording overloads fill in defaults and funnel into one method that checks the device and
 * loads two native libraries in turn through DynamicSoManager. It then opens VideoExtActivity with
 * the settings in a Bundle, while a separate overload builds a query string for the social record
 * activity. requestFile works on a worker thread, taking the data from the shared cache or from a
 * request. saveResponseToFile writes it to a file named from the MD5 of the URL plus a timestamp
 * and reports to FileCallback on the main thread through mainHandler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.activities.VideoExtActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBufferInputStream;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.taobao.taopai.business.SocialRecordVideoActivityV2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.Map;

/**
 * DING VIDEO录制、管理
 */
public class VideoRecordManager {

    /**
     * Receives the outcome of requestFile; onSuccess2 gets the absolute path of the written file,
     * and both methods run on the main thread through mainHandler.
     */
    public interface FileCallback {
        void onSuccess2(String url);

        void onError(String errorCode, String error);
    }

    private static VideoRecordManager instance;
    private HttpURLConnection currentConnection;
    /**
     * The no-argument Handler uses the Looper of the thread that first calls getInstance and
     * throws if that thread has none, so callbacks land on that thread.
     */
    private Handler mainHandler = new Handler();

    /**
     * Lazily creates the single shared manager, taking a class lock only when no instance exists
     * yet.
     */
    public static VideoRecordManager getInstance() {
        if (instance == null) {
            synchronized (VideoRecordManager.class) {
                if (instance == null) {
                    instance = new VideoRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Attached to each download request, together with the url as the cache key.
     */
    private CacheClient cacheClient = new CacheClientImpl();

    private VideoRecordManager() {
    }

    /**
     * Both checks must pass: the CPU ABI must not be one of the three excluded values, and the SDK
     * level must be above ICE_CREAM_SANDWICH.
     */
    public boolean canRecord() {
        return isCpuSupported() && isSdkSupported();
    }

    private boolean isCpuSupported() {
        String model = Build.CPU_ABI;
        TraceLogger2.logError("im", "video", "cpu CPU_ABI:" + model);
        // The ABI string is compared exactly, so any other value, including other arm variants, is
        // accepted.
        return !model.equals("armeabi-v5a") && !model.equals("armeabi-v6a") && !model.equals("x86");
    }

    /**
     * sdk版本是否支持:大于v4.0
     */
    private boolean isSdkSupported() {
        // The comparison is strictly greater, so API level 14 is rejected and level 15 or later
        // passes.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Defaults are a maximum of 15000, camera position 0 and a minimum of 3000; the chain then
     * adds record mode 0 and resolution 3.
     */
    public void startRecording(Activity activity, int requestCode) {
        startRecording(activity, requestCode, 15000, 0, 3000);
    }

    public void startRecording(Activity activity, int requestCode, int maxTime) {
        startRecording(activity, requestCode, maxTime, 0, 3000);
    }

    public void startRecording(Activity activity, int requestCode, int maxTime, int cameraPosition) {
        startRecording(activity, requestCode, maxTime, cameraPosition, 3000);
    }

    public void startRecording(final Activity activity, final int requestCode, final int maxTime, final int cameraPosition,
                               final int minTime) {
        startRecording(activity, requestCode, maxTime, cameraPosition, minTime, 0, 3);

    }

    /**
     * 开始录制
     *
     * @param activity          当前activity
     * @param requestCode       request
     * @param maxTime           最长录制时间
     * @param cameraPosition    摄像头前后
     * @param minTime           最短录制时间
     * @param recordMode        模式
     * @param cameraResolution  录制质量
     */
    public void startRecording(final Activity activity, final int requestCode, final int maxTime, final int cameraPosition,
                               final int minTime, final int recordMode, final int cameraResolution) {

        // Returns silently, with no toast or callback, for a null activity or an unsupported
        // device.
        if (activity == null || !canRecord()) {
            return;
        }

        final String soName = "tpffmpeg";

        // MediaEncode is checked only after tpffmpeg succeeds, so recording starts only if both
        // libraries load. A failure of either one dismisses the loading UI and reports the error.
        DynamicSoManager.getInstance().checkDynamicSo(soName, ArtifactLocator.newCallback(new DynamicSoManager.DynamicSoCallback() {
            @Override
            public void onSuccess(Void aVoid) {
                // This shadows the outer soName, so error reports and readiness checks inside this
                // callback refer to MediaEncode.
                final String soName = "MediaEncode";
                DynamicSoManager.getInstance().checkDynamicSo(soName, ArtifactLocator.newCallback(new DynamicSoManager.DynamicSoCallback() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Dismisses the loading dialog that onStart may have shown, but only for a
                        // still-valid DingtalkBaseActivity.
                        if (ToastUtils5.isActivityValid(activity) && activity instanceof DingtalkBaseActivity) {
                            ((DingtalkBaseActivity) activity).dismissLoading();
                        }
                        TraceLogger2.logError("im", "video", "startRecording");
                        Intent intent = new Intent(activity, VideoExtActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("maxDuration", maxTime);
                        bundle.putInt("minDuration", minTime);
                        bundle.putInt("quality", cameraResolution);
                        bundle.putInt("cameraPosition", cameraPosition);
                        bundle.putInt("mode", recordMode);
                        intent.putExtras(bundle);
                        // The recording result comes back to the caller's onActivityResult under
                        // requestCode.
                        activity.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onException(String errorCode, String errorInfo) {
                        if (ToastUtils5.isActivityValid(activity) && activity instanceof DingtalkBaseActivity) {
                            ((DingtalkBaseActivity) activity).dismissLoading();
                        }
                        ToastUtils5.reportError(errorCode, errorInfo);
                        // The error is reported under the same VideoPlayerManager tag for both
                        // libraries.
                        NativeLoadReporter.reportNativeLoadError("VideoPlayerManager", soName, errorCode, errorInfo);
                    }

                    @Override
                    public void onProgress(Void aVoid, int progress) {}

                    @Override
                    public void onStart() {
                        // The loading text is shown only while the library is not yet ready.
                        if (ToastUtils5.isActivityValid(activity) && activity instanceof DingtalkBaseActivity) {
                            if (!DynamicSoManager.getInstance().isSoReady(soName)) {
                                ((DingtalkBaseActivity) activity).showLoadingRes(AppResources11.StringIds.and_dynamic_video_so_loading);
                            }
                        }
                    }
                }, DynamicSoManager.DynamicSoCallback.class, activity));
            }

            @Override
            public void onException(String errorCode, String errorInfo) {
                if (ToastUtils5.isActivityValid(activity) && activity instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity) activity).dismissLoading();
                }
                ToastUtils5.reportError(errorCode, errorInfo);
                NativeLoadReporter.reportNativeLoadError("VideoPlayerManager", soName, errorCode, errorInfo);
            }

            @Override
            public void onProgress(Void aVoid, int progress) {}

            @Override
            public void onStart() {
                if (ToastUtils5.isActivityValid(activity) && activity instanceof DingtalkBaseActivity) {
                    if (!DynamicSoManager.getInstance().isSoReady(soName)) {
                        ((DingtalkBaseActivity) activity).showLoadingRes(AppResources11.StringIds.and_dynamic_video_so_loading);
                    }
                }
            }
        }, DynamicSoManager.DynamicSoCallback.class, activity));
    }

    /**
     * taopai录制
     *
     * @param activity             当前activity
     * @param requestCode          requestCode
     * @param cameraFacing         摄像头
     * @param captureDuration      最长时长 ms单位
     * @param minDuration          最短时长 ms单位
     * @param enableFilter         滤镜开关
     * @param enableProps          贴纸开关
     * @param templateId           素材id
     */
    public void startRecording(Activity activity, int requestCode, int cameraFacing, int captureDuration,
                               int minDuration, boolean enableFilter, boolean enableProps, String templateId) {
        // Rejects a camera facing other than 0 or 1, a negative minimum, or a maximum not above
        // the minimum; in that case it shows a parameter-error toast and launches nothing.
        if (((cameraFacing != 0) && (cameraFacing != 1))
                || minDuration < 0 || captureDuration <= minDuration) {
            ToastUtils5.showToast(AppResources11.StringIds.and_wukong_error_param_error);
        } else {
            // Clamping runs after validation. For example, minDuration 1000 with captureDuration
            // 2000 passes, the minimum is raised to 3000, and then captureDuration is raised to
            // 3000 as well.
            if (minDuration < 3000) {
                minDuration = 3000;
            }

            if (captureDuration < minDuration) {
                captureDuration = minDuration;
            }

            // The device check comes after clamping, so an unsupported device returns without any
            // toast.
            if (activity == null || !canRecord()) {
                return;
            }
            TraceLogger2.logError("im", "video", "startRecording");
            Intent intent = new Intent(activity, SocialRecordVideoActivityV2.class);

            String url = "http://h5.m.taobao.com/taopai/socialrecord.html";

            DDStringBuilder builder = new DDStringBuilder(url);
            // Durations are sent in whole seconds by integer division, so 15500 ms becomes 15.
            // cameraFacing 0 maps to back_camera=1, and each switch is inverted into an off flag,
            // so enableFilter true gives record_filter_off=0.
            builder.append("?max_duration=")
                    .append(captureDuration / 1000)
                    .append("&min_import_duration=")
                    .append(minDuration / 1000)
                    .append("&back_camera=")
                    .append(cameraFacing == 0 ? 1 : 0)
                    .append("&record_decals_off=")
                    .append(enableProps ? 0 : 1)
                    .append("&record_filter_off=")
                    .append(enableFilter ? 0 : 1);

            // The material id is added only when templateId is neither null nor empty.
            if (!TextUtils.isEmpty(templateId)) {
                builder.append("&material_id=").append(templateId);
            }
            builder.append("&biz_scene=dingtalk&return_page=merge&video_pick_off=1&record_music_off=1&record_preview_off=1&face_reshaper_off=1");
            builder.append("&dlc_channel_code=").append(134);

            // The whole query travels as the intent's data URI rather than as extras.
            intent.setData(Uri.parse(builder.toString()));

            activity.startActivityForResult(intent, requestCode);
        }
    }

    public boolean isLocalFile(String sourcePath) {
        if (!TextUtils.isEmpty(sourcePath)) {
            String url = sourcePath.toLowerCase();
            if (!TextUtils.isEmpty(url) && (url.startsWith("file:") || url.startsWith("/"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据url请求网络文件，如果cache中已经有，则直接读，否则请求网络，缓存中和网络均使用url当key，把请求的response流写入cache目录下
     *
     * @param params  请求参数  eg:准备HashMap<String,String>里边put好
     * @param file    cache后回调
     */
    public void requestFile(final Context context, final String url, final Map params, final Map headers, final long fileSize, final long timeStamp, final FileCallback file) {
        // Returns without ever calling file when context is null or url is empty.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        // All the work, including the cache lookup, runs on a new worker thread, so the caller is
        // not blocked.
        ToastUtils5.newThread(VideoRecordManager.class.getSimpleName(), 1).start(new Runnable() {
            @Override
            public void run() {
                Cache cache = (Cache) Doraemon.getArtifact("CACHE");
                // A missing cache artifact is treated like a cache miss and goes to the network.
                if (cache == null || !cache.has(url)) {// 缓存没有则去取网络数据
                    TraceLogger2.logError("im", "video", "loadCache2File load from internet");
                    String type = "REQUEST";
                    // params may name a different Request artifact under the artifact key; the
                    // same map is also passed to setRequestParams, so the key is sent as well.
                    if (params != null && params.containsKey("artifact")) {
                        type = (String) params.get("artifact");
                    }
                    Request request = (Request) Doraemon.getArtifact(type);
                    // The url is both the request address and the cache key, which is the key
                    // readFromCache looks up later.
                    request.setCacheKey(url).setCacheClient(cacheClient).setRequestUrl(url)
                            .setPriority(Priority.NORMAL).setRequestHeaders(headers).setRequestParams(params)
                            .setResponseReceiver(new ResponseReceiver() {
                                @Override
                                public void onRequestStarted(Request arg0) {
                                }

                                @Override
                                public void onProgressChange(Request arg0, long current, long total) {
                                }

                                @Override
                                public void onRequestFinsh(Request arg0, final Response response) {
                                    // A successful response goes to saveResponseToFile. Otherwise
                                    // the callback gets code 500 when a response exists but
                                    // failed, or 40008 when there is no response.
                                    if (response != null && response.isSuccess()) {
                                        saveResponseToFile(context, url, fileSize, timeStamp, response, file);
                                    } else {
                                        if (file != null) {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (response != null) {
                                                        file.onError("500", null);
                                                    } else {
                                                        file.onError("40008", null);
                                                    }
                                                }
                                            });
                                        }

                                        TraceLogger2.logError("im", "video", response != null ? TextHelper.concat(url, response.getErrorDescription()) :
                                                TextHelper.concat(url, "response is null!"));
                                    }
                                }
                            });
                    request.start();
                } else {//有缓存
                    // On a cache hit no response is passed, so saveResponseToFile falls back to
                    // reading the cache entry.
                    saveResponseToFile(context, url, fileSize, timeStamp, null, file);
                }
            }
        });

    }

    /**
     * Returns the uppercase hex MD5 of the message bytes in the platform default charset, or null
     * if hashing throws; buildCacheFile then returns null.
     */
    private static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return hex(md.digest(message.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String hex(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = array.length; i < length; ++i) {
            // OR-ing with 0x100 always gives three hex digits, so substring(1, 3) keeps a leading
            // zero. Byte 0x0A becomes 10a, then 0A.
            sb.append(Integer.toHexString((array[i]
                    & 0xFF) | 0x100).substring(1, 3).toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 从response或缓存中拿数据，并写到cache下
     */
    private void saveResponseToFile(final Context context, final String url, final long fileSize, final long timeStamp, final Response response, final FileCallback file) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The response body is tried first. When it yields null, which includes the cache-hit path
        // with no response, the cache entry is read instead.
        InputStream inputStream = readResponseStream(response);
        if (inputStream == null) {
            TraceLogger2.logError("im", "video", "loadCache2File read from response is null");
            inputStream = readFromCache(url);
        }
        boolean success = false;
        String filePath = null;
        if (inputStream != null) {
            // The file name depends on both url and timeStamp, so the same url with a different
            // timeStamp gets a separate file.
            File destFile = buildCacheFile(context, url, timeStamp);
            if (destFile != null) {
                filePath = destFile.getAbsolutePath();
                // An existing file whose length differs from fileSize is deleted and written
                // again. A file with a matching length is reused without reading the stream.
                if (destFile.exists() && destFile.length() != fileSize) {
                    destFile.delete();
                }
                if (!destFile.exists()) {
                    // A failure to create the file is only logged; the FileOutputStream below then
                    // creates the file itself or throws.
                    try {
                        destFile.createNewFile();
                    } catch (IOException e) {
                        TraceLogger2.logError("im", "video", TextHelper.concat("loadCache2File create file exception:", e.toString()));
                    }
                    // The 1024-byte buffer is borrowed from the pool and returned in finally, even
                    // when writing fails.
                    byte[] bytes = ByteArrayPool.getBuf(1024);
                    FileOutputStream out = null;
                    boolean erro = false;

                    try {
                        out = new FileOutputStream(destFile);
                        int bytesRead;
                        while ((bytesRead = inputStream.read(bytes)) != -1) {
                            out.write(bytes, 0, bytesRead);
                        }
                    } catch (IOException e1) {
                        erro = true;
                        TraceLogger2.logError("im", "video", TextHelper.concat("loadCache2File write file exception:", e1.toString()));
                    } finally {
                        ShareFileUtils.closeQuietly(out);
                        ByteArrayPool.returnBuf(bytes);
                    }

                    // Only an IOException during the copy marks the write as failed.
                    if (erro) {
                        success = false;
                    } else {
                        success = true;
                    }
                } else if (destFile.length() == fileSize) {
                    success = true;
                } else {
                    // Reached when a file with a mismatched length still exists after the delete
                    // attempt above.
                    TraceLogger2.logError("im", "video", TextHelper.concat("loadCache2File delete file error, fileSize not equals"));
                }
            } else {
                TraceLogger2.logError("im", "video", "loadCache2File build file is null");
            }
            // The input stream is closed whenever one was obtained, whichever branch ran.
            ShareFileUtils.closeQuietly(inputStream);
        } else {
            TraceLogger2.logError("im", "video", "loadCache2File inputstream is null");
        }

        // Every failure path, whether a null stream, a null file or a write error, ends in onError
        // with 40010 on the main thread.
        if (success && !TextUtils.isEmpty(filePath)) {
            if (file != null) {
                final String finalFilePath = filePath;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        file.onSuccess2(finalFilePath);
                    }
                });
            }
        } else {
            if (file != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        file.onError("40010", null);
                    }
                });
            }
        }
    }

    /**
     * Returns the cached entry's data stream for url, or null when the entry is absent or
     * unreadable.
     */
    private InputStream readFromCache(String url) {
        InputStream stream = null;
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        if (cache.has(url)) {
            CacheEntity cacheEntity = cache.read(url);
            if (cacheEntity != null) {
                stream = cacheEntity.getCacheData();
            }
        }
        return stream;
    }

    /**
     * 从response读流
     */
    private InputStream readResponseStream(Response response) {
        // Reads the body into a pooled byte buffer and returns a stream over it. The mark before
        // and the reset in finally rewind the body afterwards. Any error is logged and yields
        // null, so the caller falls back to the cache.
        PooledByteBufferInputStream res = null;
        if (response != null && response.isSuccess() && response.getResponseBody() != null) {
            RequestInputStream responseStream = response.getResponseBody();
            try {
                responseStream.mark(responseStream.length());
                res = new PooledByteBufferInputStream(PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(responseStream));
            } catch (Throwable e) {
                TraceLogger2.logError("im", "video", TextHelper.concat("loadCache2File readFromResponse error", e.toString()));
            } finally {
                try {
                    responseStream.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * 删除缓存文件
     */
    public void deleteCachedFile(final Context context, final String url, final long timeStamp) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        ToastUtils5.newThread(VideoRecordManager.class.getSimpleName(), 1).start(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the same path used when saving, so url and timeStamp must match the
                // values given to requestFile.
                File file = buildCacheFile(context, url, timeStamp);
                if (file != null) {
                    if (file.exists()) {
                        file.delete();
                    }
                    TraceLogger2.logError("im", null, TextHelper.concat("loadCache2File file delete"));
                }
            }
        });
    }

    /**
     * 取消正在下载或者等待下载的请求。
     */
    public void cancelRequest() {
        // Captures currentConnection under the lock and disconnects it on a worker thread, so the
        // caller does not wait on the network.
        synchronized (this) {
            final HttpURLConnection connection = currentConnection;
            ToastUtils5.newThread(VideoRecordManager.class.getSimpleName() + ":re",
                    1).start(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        try {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        } catch (Throwable exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private File buildCacheFile(Context context, String url, long timeStamp) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        File destFile = null;
        String md5Url = md5Hex(url);
        if (!TextUtils.isEmpty(md5Url)) {
            File videoDir;
            // Uses the external cache directory when storage is mounted and that directory exists,
            // otherwise the internal cache directory; either way files go in a videoTemp
            // subfolder.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (context.getExternalCacheDir() != null) {
                    videoDir = new File(TextHelper.concat(context.getExternalCacheDir().getAbsolutePath(), File.separator, "videoTemp"));
                } else {
                    videoDir = new File(TextHelper.concat(context.getCacheDir().getAbsolutePath(), File.separator, "videoTemp"));
                }
            } else {
                videoDir = new File(TextHelper.concat(context.getCacheDir().getAbsolutePath(), File.separator, "videoTemp"));
            }

            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }

            // A failed mkdirs is only logged; the File is still returned, and creating it later
            // fails.
            if (!videoDir.exists()) {
                TraceLogger2.logError("im", null, TextHelper.concat("loadCache2File buildVideoFileFromUrl dir create failed"));
            }
            // The name is the MD5 hex, then timeStamp, then .temp, so a hash H with timeStamp 42
            // gives H42.temp.
            String newFile = TextHelper.concat(videoDir.getAbsolutePath(), File.separator, TextHelper.concat(md5Url, String.valueOf(timeStamp)), ".temp");
            destFile = new File(newFile);
        }
        return destFile;
    }

}
