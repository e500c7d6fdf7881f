/*
 * Uploads very large chat images as an original file paired with a thumbnail, taking the thumbnail
 * from one of three sources in turn. uploadMedia acts only when the image extension flags this
 * path. It uses a thumbnail path from the extension, else a compressed file cached by Compressor,
 * else it starts a new compression and registers itself with CompressEventDispatcher. onEvent
 * receives that result, posts through MainHandler and unregisters. It then uploads with the new
 * compressed file as a temporary thumbnail, or on failure uploads the original alone when the gray
 * switch allows.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.photokit.compress.CompressEventType;
import com.alibaba.laiwang.photokit.compress.Compressor;
import com.alibaba.wukong.im.MediaUploader;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Uploader;

import java.io.File;
import java.util.Map;

/**
 * 超大图片上传
 */

public class SuperHugeImageUploader extends CompressEventListener implements MediaUploader {

    /**
     * Kept so the compression callback can finish the upload. One instance tracks only one pending
     * compression, and a later uploadMedia call that starts compression overwrites these fields.
     */
    private String filePath;
    private Uploader.UploadListener<UploadResult2> uploadListener;
    private Message pendingMessage;

    /**
     * Subscribes to completed events through the superclass and adds failed events, the two types
     * onEvent handles.
     */
    public SuperHugeImageUploader() {
        super(CompressEventType.COMPLETED);
        super.addEventType(CompressEventType.FAIL);
    }

    @Override
    public void uploadMedia(Uploader.UploadParams params, Uploader.UploadListener<UploadResult2> uploadListener) {

        // Each early return here leaves the listener uncalled, so the caller receives neither
        // success nor error.
        if (params == null) {
            return;
        }
        String filePath = params.getFilePath();
        Message message = params.getMessage();

        if (message == null || TextUtils.isEmpty(filePath) || message.messageContent() == null) {
            return;
        }

        // Assumes an image message: the content is cast to ImageContent before its extension is
        // read.
        MessageContent.ImageContent messageContent = (MessageContent.ImageContent) message.messageContent();
        Map<String, String> extension = messageContent.getExtension();

        // Only the exact string "1" enables this path; a missing flag or any other value returns
        // without uploading.
        if (extension == null || !"1".equals(extension.get("k_upload_super_huge_image"))) {
            return;
        }
        // Records which branch ran, direct, get_com or do_com, for the count statistic below.
        String reason = null;
        String thumbUrl = extension.get("k_super_huge_image_thumb_path");
        if (!TextUtils.isEmpty(thumbUrl)) { // 直接上传thumb image
            reason = "direct";
            uploadSuperHugeImage(message, filePath, thumbUrl, false, uploadListener);
        } else { // 没有缩略图，取缓存的压缩图或重新压缩后上传
            // Stays true unless Compressor's cache holds a compressed path whose file still exists
            // on disk.
            boolean doCompress = true;
            CompressItem item = Compressor.getInstance().getCompressedObjects().get(filePath);
            if (item != null && !TextUtils.isEmpty(item.getCompressUrl())) {
                File f = new File(item.getCompressUrl());
                if (f.exists()) {
                    reason = "get_com";
                    thumbUrl = item.getCompressUrl();
                    // The cached file is passed with beTempThumb false, so it is kept after the
                    // upload.
                    uploadSuperHugeImage(message, filePath, thumbUrl, false, uploadListener);
                    doCompress = false;
                }
            }
            if (doCompress) { // 缓存中没有可用的压缩图，重新压缩并上传
                reason = "do_com";
                // The fields are filled before the listener is registered and compression starts,
                // so any event for this file finds them set.
                this.filePath = filePath;
                this.pendingMessage = message;
                this.uploadListener = uploadListener;
                CompressEventDispatcher.getInstance().addListener(this);
                // The compressed result arrives later through onEvent, not from this call.
                Compressor.getInstance().compressWithQuality(filePath, -1.0F);
            }
        }
        if (!TextUtils.isEmpty(reason)) {
            ArtifactLocator.getStatistics().commitCountEvent("DD", "super_huge_image_upload", reason, 1.0);
        }
        // In the do_com branch thumbUrl is still null here, so the size log is skipped; onEvent
        // logs again once the compressed path is known.
        logThumbUploadStart(thumbUrl);
    }

    @Override
    public void upload(Uploader.UploadParams params, Uploader.UploadListener<MessageContent> uploadListener) {

    }

    @Override
    public void onEvent(final CompressEvent event) {
        // Drops events when no compression is pending, and, below, events whose source file is not
        // the pending one.
        if (event == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        final CompressItem item = event.getSource();
        final CompressEventType type = event.getEventType();
        if (item == null || !filePath.equals(item.getSourceUrl())) {
                return;
        }

        // Handling is posted through MainHandler, so listener removal and the upload start run
        // later, in that handler's thread.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case COMPLETED: {
                        ArtifactLocator.getStatistics().commitRateSuccess("DD", "super_huge_image_compress");
                        // Unregisters before uploading so later compression events no longer reach
                        // this instance; the pending fields keep their values.
                        CompressEventDispatcher.getInstance().removeListener(SuperHugeImageUploader.this);
                        if (item == null || TextUtils.isEmpty(item.getCompressUrl())) {
                            if (uploadListener != null) {
                                uploadListener.onException("COMPRESS_FAILED", "");
                            }
                            break;
                        }
                        String thumbUrl = item.getCompressUrl();
                        // beTempThumb is true, so this freshly compressed file is deleted once the
                        // upload succeeds.
                        uploadSuperHugeImage(pendingMessage, filePath, thumbUrl, true, uploadListener);
                        logThumbUploadStart(thumbUrl);
                        break;
                    }
                    case FAIL: {
                        // The failure statistic is committed before the fallback is chosen, so it
                        // counts every failed compression.
                        ArtifactLocator.getStatistics().commitRateFail("DD", "super_huge_image_compress", "-1", "");
                        CompressEventDispatcher.getInstance().removeListener(SuperHugeImageUploader.this);
                        if (ImGrayFeatures.isSendOriginalPictureOnDecodeFailEnabled()) { // 上传原图
                            uploadOriginalImage(pendingMessage, filePath, uploadListener);
                        } else { // 直接提示压缩失败
                            if (uploadListener != null) {
                                uploadListener.onException("COMPRESS_FAILED", "");
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds two parameter sets with the same conversation, cache, space and biz settings, one for
     * the original and one for the thumbnail, and passes both to UploadManager in one call. A
     * missing message, path or conversation returns without notifying the listener.
     */
    private static void uploadSuperHugeImage(Message msg ,String filePath, final String filePathThumb,
                                             final boolean beTempThumb, final Uploader.UploadListener<UploadResult2> listener) {
        if (msg == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(filePathThumb) || msg.conversation() == null) {
            return;
        }
        final String cid = msg.conversation().conversationId();
        com.alibaba.wukong.upload.UploadParams uploadParams = new com.alibaba.wukong.upload.UploadParams();
        uploadParams.setConversationId(cid);
        uploadParams.setFilePath(filePath);
        uploadParams.setCacheEnabled(true);

        uploadParams.setCSpace(true);
        uploadParams.setBizType("im");

        final com.alibaba.wukong.upload.UploadParams uploadParamsThumb = new com.alibaba.wukong.upload.UploadParams();
        uploadParamsThumb.setConversationId(cid);
        uploadParamsThumb.setFilePath(filePathThumb);
        uploadParamsThumb.setCacheEnabled(true);
        uploadParamsThumb.setCSpace(true);
        uploadParamsThumb.setBizType("im");

        // A conversation tag equal to 16 switches both uploads to CDN_ONLY authentication.
        if (msg.conversation().tag() == 16L) {
            uploadParams.setAuthType(com.alibaba.wukong.upload.UploadParams.AuthType.CDN_ONLY);
            uploadParamsThumb.setAuthType(com.alibaba.wukong.upload.UploadParams.AuthType.CDN_ONLY);
        }

        UploadCallback<UploadResult2> ul =
                new UploadCallback<UploadResult2>() {
                    @Override
                    public void onException(int errorCode, String reason) {
                        ArtifactLocator.getStatistics().commitRateFail("DD", "super_huge_image_upload", String.valueOf(errorCode), reason);
                        logThumbUploadFailure(String.valueOf(errorCode), reason);
                        if (listener != null) {
                            listener.onException(String.valueOf(errorCode), reason);
                        }
                    }

                    @Override
                    public void onProgress(long totalSize, long uploadSize, int progress) {
                        if (listener != null) {
                            // The sizes are cast from long to int for the listener, so totals
                            // beyond Integer.MAX_VALUE bytes wrap around.
                            listener.onProgress((int)totalSize, (int)uploadSize, progress);
                        }
                    }

                    @Override
                    public void onSuccess(UploadResult2 uploadResult) {
                        onUploadSuccess(uploadResult);
                    }

                    private void onUploadSuccess(final UploadResult2 uploadResult) {
                        ArtifactLocator.getStatistics().commitRateSuccess("DD", "super_huge_image_upload");
                        if (uploadResult != null) {
                            logThumbUploadSuccess(uploadResult.getMediaId());
                        }
                        // 因为代码走到这里有的是主线程，有的不是主线程
                        if (ColorUtils4.isMainThread()) {
                            // On the main thread, the file deletion and the listener call move to
                            // a named worker thread; otherwise they run inline on the calling
                            // thread.
                            ToastUtils5.getThread("SuperHugeImageMediaId").start(new Runnable() {
                                @Override
                                public void run() {
                                    // Deletion comes before onSuccess, and a delete that throws is
                                    // only logged, so success is still reported.
                                    if (beTempThumb) { // 删除临时压缩图
                                        try {
                                            File f = new File(filePathThumb);
                                            f.delete();
                                        } catch (Exception exp) {
                                            TraceLogger2.logError("im", "SuperHugeImageMediaId", ChatTextUtils.concat("Delete file fail", exp.getMessage()));
                                        }
                                    }
                                    if (listener != null) {
                                        listener.onSuccess(uploadResult);
                                    }
                                }
                            });
                        } else {
                            if (beTempThumb) { // 删除临时压缩图
                                try {
                                    File f = new File(filePathThumb);
                                    f.delete();
                                } catch (Exception exp) {
                                    TraceLogger2.logError("im", "SuperHugeImageMediaId", ChatTextUtils.concat("Delete file fail", exp.getMessage()));
                                }
                            }
                            if (listener != null) {
                                listener.onSuccess(uploadResult);
                            }
                        }
                    }
                };
        // Results come back through ul, which commits statistics and logs before forwarding to
        // listener.
        UploadManager.getInstance().doUploadFile(uploadParams, uploadParamsThumb, ul, null);
    }

    /**
     * 上传原图，无压缩
     */
    private static void uploadOriginalImage(Message msg, String filePath, final Uploader.UploadListener<UploadResult2> listener) {
        // Same flow as uploadSuperHugeImage, but with one parameter set and no thumbnail, so
        // nothing is deleted on success; a missing message, path or conversation returns without
        // notifying the listener.
        if (msg == null || TextUtils.isEmpty(filePath) || msg.conversation() == null) {
            return;
        }
        // Logcat output appears only outside release mode; the trace line below is written in
        // every mode.
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            Log.e("image_upload", ChatTextUtils.concat("uploadOriginalImage: ", filePath));
        }
        TraceLogger2.logError("im", "SuperHugeImageMediaId", ChatTextUtils.concat("uploadOriginalImage:", filePath));
        final String cid = msg.conversation().conversationId();
        com.alibaba.wukong.upload.UploadParams uploadParams = new com.alibaba.wukong.upload.UploadParams();
        uploadParams.setConversationId(cid);
        uploadParams.setFilePath(filePath);
        uploadParams.setCacheEnabled(true);

        uploadParams.setCSpace(true);
        uploadParams.setBizType("im");

        UploadCallback<UploadResult2> ul =
                new UploadCallback<UploadResult2>() {
                    @Override
                    public void onException(int errorCode, String reason) {
                        ArtifactLocator.getStatistics().commitRateFail("DD", "super_huge_image_upload", String.valueOf(errorCode), reason);
                        // Failures go through the thumbnail log helper, so the trace reads "thumb
                        // image" even for original uploads.
                        logThumbUploadFailure(String.valueOf(errorCode), reason);
                        if (listener != null) {
                            listener.onException(String.valueOf(errorCode), reason);
                        }
                    }

                    @Override
                    public void onProgress(long totalSize, long uploadSize, int progress) {
                        if (listener != null) {
                            listener.onProgress((int)totalSize, (int)uploadSize, progress);
                        }
                    }

                    @Override
                    public void onSuccess(UploadResult2 uploadResult) {
                        onUploadSuccess(uploadResult);
                    }

                    private void onUploadSuccess(final UploadResult2 uploadResult) {
                        ArtifactLocator.getStatistics().commitRateSuccess("DD", "super_huge_image_upload");
                        if (uploadResult != null) {
                            logThumbUploadSuccess(uploadResult.getMediaId());
                        }
                        // 因为代码走到这里有的是主线程，有的不是主线程
                        if (ColorUtils4.isMainThread()) {
                            ToastUtils5.getThread("SuperHugeImageMediaId").start(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess(uploadResult);
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onSuccess(uploadResult);
                            }
                        }
                    }
                };
        // The single-parameter overload uploads only the original file.
        UploadManager.getInstance().doUploadFile(uploadParams, ul, null);
    }
    /**
     * Outside release mode, logs the file size when a path is given, where File.length reports 0
     * for a missing file; the trace entry is written in every mode.
     */
    private static void logThumbUploadStart(String thumbUrl) {
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE && !TextUtils.isEmpty(thumbUrl)) {
            File f = new File(thumbUrl);
            Log.e("image_upload", ChatTextUtils.concat("thumb image size: ", String.valueOf(f.length())));
        }
        TraceLogger2.logError("im", "SuperHugeImageMediaId", ChatTextUtils.concat("thumb image upload: ", thumbUrl));
    }

    private static void logThumbUploadSuccess(String mediaId) {
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE && !TextUtils.isEmpty(mediaId)) {
            Log.e("image_upload", ChatTextUtils.concat("thumb image upload success: ", mediaId));
        }
        TraceLogger2.logError("im", "SuperHugeImageMediaId", ChatTextUtils.concat("thumb image success: ", mediaId));
    }

    /**
     * Logs code and reason to logcat outside release mode and always to the trace log.
     */
    private static void logThumbUploadFailure(String code, String reason) {
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            Log.e("image_upload", ChatTextUtils.concat("thumb image upload fail: ", code, ", ", reason));
        }
        TraceLogger2.logError("im", "SuperHugeImageMediaId", ChatTextUtils.concat("thumb image upload fail: ", code, ",", reason));
    }
}
