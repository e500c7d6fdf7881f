/*
 * Turns a media id into the file's bytes and delivers them to a DataListener2. Empty ids fail at
 * once. Media-id URIs are resolved to a path through three lookups; if the path is a file it is
 * read directly, if it is in the image cache it is materialised through the message shower, and
 * otherwise it is downloaded. Other ids are treated as network images, resized where possible and
 * then taken from the cache or downloaded. Downloads register a listener that reacts only to
 * events for currentUrl. Every route ends in deliverLocalFile, which reads the file on a
 * background thread and posts the result to the main handler.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.Callback;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;

/**
 * 根据mediaId获取文件的二进制数据
 */
public class MediaBytesLoader {

    private String mediaId;
    /**
     * Files whose length is not strictly below this many bytes are rejected; the shorter
     * constructor uses 1024 * 1024 = 1048576.
     */
    private long transferSizeLimit;
    private DataListener2<byte[]> listener;

    private ImageMagician imageMagician;
    private ImageEventListener imageListener;
    /**
     * URL of the download in progress; image events for other URLs are ignored.
     */
    private String currentUrl;

    public MediaBytesLoader(String mediaId, DataListener2<byte[]> listener) {
        this(mediaId,  1024 * 1024,  listener);
    }

    public MediaBytesLoader(String mediaId, long transferSizeLimited, DataListener2<byte[]> listener) {
        this.mediaId = mediaId;
        this.listener = listener;
        this.transferSizeLimit =  transferSizeLimited;
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    public void load() {
        // Without a listener there is nowhere to report, so nothing is done.
        if (listener == null) {
            return;
        }

        String path = null;
        // 空的处理
        if (TextUtils.isEmpty(mediaId)) {
            // This error is reported synchronously on the caller's thread, not through the main
            // handler.
            listener.onException("404", "mediaId is null");
            return;
        }
        // 本地缓存处理
        else if (MediaIdManager.isMediaIdUri(mediaId)) {
            // 1.表情的查询
            path = UrlStore.getPathByMediaId(mediaId);

            // 2.本地文件的MediaId查询
            if (TextUtils.isEmpty(path)) {
                path = FilePathCache.getInstance().getPath(mediaId);
            }

            // 3.从 DingtalkMedia映射中获取
            if (TextUtils.isEmpty(path)) {
                // Third source: convert the media id into an HTTP URL.
                path = MediaIdUtils.toHttpUrl(mediaId);
            }

            // A non-empty path from any lookup ends the method here; only ids with no path fall
            // through to network handling.
            if (!TextUtils.isEmpty(path)) {
                // a.文件存在是直接返回
                if (ShareFileUtils.fileExists(path)){
                    deliverLocalFile(path);
                    return;
                }

                // b.图片缓存存在时直接使用
                if (imageMagician != null && imageMagician.hasImageCache(path)) {
                    MessagingBootstrap.getMessageShower().show(path, null, cacheFileName(path), createImageCallback());
                    return;
                }

                // c.直接开始下载
                downloadBigImage(path);
                return;
            }
        }

        // 网络图片处理
        String url = null;
        if (ShareFileUtils.isGifUrl(mediaId)) {
            // GIF URLs are adapted with the last flag false and other images with true, using 790
            // and 4096 as the size arguments.
            url = TfsImageStrategy.getInstance().adaptToPhoneSized(mediaId, 790, 4096, false);
        } else {
            url = TfsImageStrategy.getInstance().adaptToPhoneSized(mediaId, 790, 4096, true);
        }

        if (url != null) {
            if (imageMagician != null && imageMagician.hasImageCache(url)) {
                MessagingBootstrap.getMessageShower().show(url, null, cacheFileName(url), createImageCallback());
            } else{
                downloadBigImage(url);
            }
        //缩放出错时使用原图
        }else {
            // If adapting returns null, the raw mediaId is downloaded as is.
            downloadBigImage(mediaId);
        }
    }

    private void downloadBigImage(String url) {
        this.currentUrl = url;

        // The listener is registered before the download starts so that completion events are not
        // missed.
        registerImageListener();
        if (imageMagician != null) {
            imageMagician.preDownloadImage(currentUrl, "MediaIdTransferToBytes_BIG", true, null, null);
        }
    }

    private void registerImageListener() {
        imageListener = new ImageEventListener() {
            @Override
            public void onError(int errCode , String errDesc, String url, View imgView) {
                // Any error for currentUrl is reported as a 404 failure through
                // deliverLocalFile(null).
                if (url != null && url.equals(currentUrl) ) {
                    deliverLocalFile(null);
                    unregisterImageListener();
                }
            }

            @Override
            public void onMemoryOverflow(long totalMemory, long maxMemory, String[] activityNames) {

            }

            @Override
            public void onImageProcessListener(int status, View imgView, String url, long progress) {
                // Only status 3 with positive progress for currentUrl is treated as finished. The
                // shower then resolves the cached file and passes it on through
                // createImageCallback.
                if (status == 3 && progress > 0 && url != null) {
                    if (url.equals(currentUrl)) {
                        MessagingBootstrap.getMessageShower().show(url, null, cacheFileName(url), createImageCallback());
                        unregisterImageListener();
                    }
                }
            }

            @Override
            public void onDownloadProgressListener(View imgView, int progress, String url) {

            }
        };

        if (imageMagician != null) {
            imageMagician.registerEventListener(imageListener);
        }
    }

    private void unregisterImageListener() {
        if (imageMagician != null && imageListener != null) {
            imageMagician.unregisterEventListener(imageListener);
            // The image handle is dropped together with the listener, so later calls on this
            // instance skip the cache and download steps.
            imageMagician = null;
            imageListener = null;
        }
    }

    private String cacheFileName(String url) {
        if (QuickPraiseController.getEmotionType(url) == 2) {
            // The name depends on mediaId, not on url. For example, a mediaId hashing to 12345
            // gives "12345.gif" when the emotion type is 2 and "12345.jpg" otherwise.
            return mediaId.hashCode() + ".gif";
        } else {
            return mediaId.hashCode() + ".jpg";
        }
    }

    /**
     * 传递本地处理的文件
     * @param path
     */
    private void deliverLocalFile(final String path){
        if (TextUtils.isEmpty(path)) {
            // An empty path is reported directly on the current thread, which may be an
            // image-event thread.
            listener.onException("404", "file fetch error");
        } else{
            ShareFileUtils.getShareFileThread().start(new Runnable() {
                @Override
                public void run() {
                    final File file = new File(path);
                    // A non-positive limit is replaced by 1048576 before the size check.
                    if(transferSizeLimit <= 0) {
                        transferSizeLimit = 1024*1024;
                    }
                    // A file of exactly the limit is refused because the comparison is strict.
                    if (file.exists() && file.length() < transferSizeLimit) {
                        final byte[] result = ShareFileUtils.readFileBytes(path);
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDataReceived(result);
                            }
                        });
                    } else {
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onException("404", "file is too large or not exist");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 处理从imageMagician缓存数据查询的结果
     * @return
     */
    private Callback<String> createImageCallback() {
        // Bridges the message shower's result into deliverLocalFile: a resolved path is read, and
        // any exception becomes the same 404 failure as a missing file.
        return new Callback<String>() {
                @Override
                public void onSuccess(String path) {
                    deliverPath(path);
                }

                @Override
                public void onException(String code, String reason) {
                    deliverLocalFile(null);
                }

                @Override
                public void onProgress(String data, int prg) {
                }

                private void deliverPath(String file) {
                    deliverLocalFile(file);
                }
            };
    }
}
