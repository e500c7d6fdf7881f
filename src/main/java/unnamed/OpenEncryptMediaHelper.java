/*
 * Downloads a media item through the "ENCRYPT_ARTIFACT" request, writes the body to a local file,
 * and can then upload that file to a conversation. Every download overload leads to
 * downloadAndDecryptToFileWithCache, which fills in a default destination file and a default cache
 * client and turns a media id into a URL. uploadDecryptedFile chains the steps: the download
 * callback passes the file path to uploadFile, whose listener turns the upload result into the
 * caller's ResultCallback. uploadFile sets its UploadParams from the file size, the content type
 * and the conversation tag.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.request.CacheClientManager;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Uploader;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.utils.Utils;
import com.alibaba.wukong.upload.UploadParams;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.Nullable;

public class OpenEncryptMediaHelper {

    public static void uploadDecryptedByName(String referenceKey, int fileType, String fileName, Conversation conversation, final ResultCallback<UploadResult2> callback) {
        if (callback == null) {
            return;
        }
        File decryptedFile = null;
        // A null or empty name leaves decryptedFile null, so the download step creates a default
        // file through createDecryptFile.
        if (!TextUtils.isEmpty(fileName)) {
            decryptedFile = EncryptFileUtils.getDecryptFile(fileName);
        }
        uploadDecryptedFile(referenceKey, fileType, decryptedFile, conversation, callback);
    }

    public static void uploadDecryptedFile(String referenceKey, final int fileType, File encryptFile, final Conversation conversation, final ResultCallback<UploadResult2> callback) {
        if (callback == null) {
            return;
        }
        final ResultCallback<UploadResult2> realCallback = callback;
        // A failure at any stage, download or upload, reaches the caller's onError.
        ResultCallback<String> resultCallback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // data is the absolute path of the fully written file.
                uploadFile(data, fileType, conversation, new Uploader.UploadListener<UploadResult2>() {
                    @Override
                    public void onSuccess(UploadResult2 result) {
                        handleUploadResponse(result);
                    }

                    public void handleUploadResponse(UploadResult2 uploadResponse) {
                        // A null upload result is reported as error "404".
                        if (uploadResponse == null) {
                            realCallback.onError("404", "upload response null");
                        } else {
                            realCallback.onSuccess(uploadResponse);
                        }
                    }

                    @Override
                    public void onException(String code, String rdesc) {
                        realCallback.onError(code, rdesc);
                    }

                    // Upload progress is dropped; the caller sees only the final result or error.
                    @Override
                    public void onProgress(int uploadSize, int totalSize, int progress) {

                    }
                });
            }

            @Override
            public void onError(String code, String message) {
                realCallback.onError(code, message);
            }
        };

        downloadAndDecryptToFile(referenceKey, encryptFile, resultCallback);
    }

    /**
     * 解密
     *
     * @param referenceKey    downloadUrl或referenceId
     * @param decryptFileName 解密后文件存放路径
     * @param callback        解密结果回调
     */
    public static void downloadAndDecrypt(String referenceKey, @Nullable String decryptFileName, ResultCallback<String> callback) {
        downloadAndDecryptWithCache(referenceKey, decryptFileName, null, callback);
    }

    /**
     * 解密（带二级缓存）
     *
     * @param referenceKey    downloadUrl或referenceId
     * @param decryptFileName 解密后文件存放路径
     * @param cacheClient     二级缓存
     * @param callback        解密结果回调
     */
    public static void downloadAndDecryptWithCache(String referenceKey, @Nullable String decryptFileName, CacheClient cacheClient, ResultCallback<String> callback) {
        // With a null callback no download starts, since results could not be delivered.
        if (callback == null) {
            return;
        }
        File decryptFile = null;
        if (!TextUtils.isEmpty(decryptFileName)) {
            decryptFile = EncryptFileUtils.getDecryptFile(decryptFileName);
        }
        downloadAndDecryptToFileWithCache(referenceKey, decryptFile, cacheClient, callback);
    }

    /**
     * 解密
     *
     * @param referenceKey downloadUrl或referenceId
     * @param destFile     解密后文件存放路径
     * @param callback     解密结果回调
     */
    public static void downloadAndDecryptToFile(String referenceKey, @Nullable File destFile, ResultCallback<String> callback) {
        downloadAndDecryptToFileWithCache(referenceKey, destFile, null, callback);
    }

    /**
     * 解密（带二级缓存）
     *
     * @param referenceKey downloadUrl或referenceId
     * @param destFile     解密后文件存放路径
     * @param cacheClient  二级缓存
     * @param callback     解密结果回调
     */
    public static void downloadAndDecryptToFileWithCache(String referenceKey, @Nullable File destFile, CacheClient cacheClient, ResultCallback<String> callback) {
        if (callback == null) {
            return;
        }
        if (referenceKey == null) {
            // A null key is reported right away on the calling thread, before any request is
            // built.
            callback.onError("400", " downloadAndDecrypt url null");
            return;
        }
        // A null destination means a new file from createDecryptFile.
        final File decryptFile = destFile == null ? EncryptFileUtils.createDecryptFile() : destFile;
        String downloadUrl = referenceKey;
        // Media id strings are converted to a download URL first; a conversion failure is reported
        // with code "101002".
        if (MediaIdManager.isMediaIdString(referenceKey)) {
            try {
                downloadUrl = MediaIdManager.convertToUrl(referenceKey);
            } catch (MediaIdEncodingException e) {
                callback.onError("101002", "downloadAndDecrypt convertToUrl fail " + e.getMessage());
                return;
            }
        }
        final ResultCallback<String> realCallback = callback;

        // A null cacheClient falls back to the manager's default client.
        CacheClient cache = cacheClient == null ? CacheClientManager.getInstance().getDefaultCacheClient() : cacheClient;
        Request encryptRequest = (Request) Doraemon.getArtifact("ENCRYPT_ARTIFACT");
        // The URL serves as both cache key and request URL, so caching is keyed by URL even when a
        // media id was passed in.
        encryptRequest.setCacheKey(downloadUrl).setRequestUrl(downloadUrl).setCacheClient(cache).setCacheable(true).markHugeDownload().setResponseReceiver(new ResponseReceiver() {
            public void onProgressChange(Request request, long current, long totalLen) {
                // Progress is forwarded only when the caller's callback also implements
                // ProgressCallback2.
                if (realCallback instanceof ProgressCallback2) {
                    ((ProgressCallback2) realCallback).onProgress(current, totalLen);
                }
            }

            public void onRequestStarted(Request request) {
            }

            public void onRequestFinsh(Request request, Response response) {
                // A null or unsuccessful response, and an IO failure while writing, are both
                // reported as "NOT_FOUND_ERR".
                if (response != null && response.isSuccess()) {
                    RequestInputStream inputStream = response.getResponseBody();

                    try {
                        writeStreamToFile(inputStream, decryptFile);
                        // Success is reported only after the whole stream has been written and
                        // both streams are closed.
                        realCallback.onSuccess(decryptFile.getAbsolutePath());
                    } catch (IOException e) {
                        realCallback.onError("NOT_FOUND_ERR", StringUtils.getAppendString(" downloadAndDecrypt ioException", e.getMessage()));
                    }
                } else {
                    realCallback.onError("NOT_FOUND_ERR", " downloadAndDecrypt decrypt request fail");
                }

            }
        });
        encryptRequest.start();
    }

    /**
     * Takes ownership of stream: it is closed on every path, including when the output file cannot
     * be opened.
     */
    private static void writeStreamToFile(InputStream stream, File file) throws IOException {
        OutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
        } catch (IOException e) {
            // The stream is closed here because the finally block below is not reached when
            // opening fails.
            IOUtils.close(stream);
            throw e;
        }

        byte[] buffer = null;
        try {
            // 16384 bytes (16 KiB) per pooled copy chunk.
            int bufSize = 16384;
            buffer = ByteArrayPool.getBuf(bufSize);
            int count;
            while ((count = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
        } catch (IOException e) {
            EncryptLog.log("OpenEncryptMediaHelper", " inputStream2file exception ", e.getMessage());
            // Logged and then rethrown, so the request receiver turns it into an error callback.
            throw e;
        } finally {
            ByteArrayPool.returnBuf(buffer);
            IOUtils.close(outputStream);
            IOUtils.close(stream);
        }
    }

    public static void uploadFile(String filePath, int fileType, Conversation conversation, final Uploader.UploadListener<UploadResult2> listener) {
        // With a null listener nothing is uploaded.
        if (listener == null) {
            return;
        }
        // A null conversation or an empty id leaves the conversation id unset.
        String cid = conversation == null ? null : conversation.conversationId();
        UploadParams up = new UploadParams();
        up.setBizType("im");
        if (!TextUtils.isEmpty(cid)) {
            up.setConversationId(cid);
        }
        up.setFilePath(filePath);
        File file = new File(filePath);
        // Files of 1048576 bytes (1 MiB) or more pass true to up.setCacheEnabled; smaller ones pass
        // false.
        if (file.length() >= 1048576L) {
            up.setCacheEnabled(true);
        } else {
            up.setCacheEnabled(false);
        }

        // MD5 checking is on, and the original path is the same file as the upload path.
        up.setCheckMd5(true);
        up.setOriginalFilePath(filePath);

        // content types uploaded with V2 media ids
        if (fileType == 2 || fileType == 251 || fileType == 3 || fileType == 252 || fileType == 103 || fileType == 253 || fileType == 202 || fileType == 254) {
            up.setMediaIdVersion(UploadParams.MediaIdVersion.V2);
        }

        // A conversation with tag 16 uses CDN_ONLY auth; otherwise the default auth type stays.
        if (conversation != null && conversation.tag() == 16L) {
            up.setAuthType(UploadParams.AuthType.CDN_ONLY);
        }

        final Uploader.UploadListener<UploadResult2> wuListener = listener;
        UploadCallback<UploadResult2> cb = new UploadCallback<UploadResult2>() {
            @Override
            public void onSuccess(UploadResult2 result) {
                handleResponse(result);
            }

            @Override
            public void onProgress(long totalSize, long uploadSize, int progress) {
                // A progress value of 100 is not forwarded, so completion reaches the listener
                // only through onSuccess.
                if (progress < 100) {
                    wuListener.onProgress((int) totalSize, (int) uploadSize, progress);
                }

            }

            public void handleResponse(final UploadResult2 response) {
                // On the main thread, success is handed to the IM executor; otherwise the listener
                // is called on the current thread.
                if (Utils.isMainThread()) {
                    IMContext.getInstance().getExecutor().execute(new Runnable() {
                        public void run() {
                            wuListener.onSuccess(response);
                        }
                    });
                } else {
                    wuListener.onSuccess(response);
                }

            }

            @Override
            public void onException(int errorCode, String message) {
                // The int error code becomes a string to match the listener's signature.
                wuListener.onException(String.valueOf(errorCode), message);
            }
        };
        UploadManager.getInstance().doUploadFile(up, cb);
    }

}
