/*
 * Helpers for encrypted media requests. They check whether a response, a serialized cache
 * description or a header map is marked as decrypted, and they run the SDK's asynchronous byte and
 * file decryption, mapping its result onto the caller's callback. They also add the decrypt flag
 * to headers and write decrypted data or a raw response body to a cache client or a file.
 * isDecryptedResponse and isDecryptedBytes both turn their input into a header map and then rely
 * on isDecryptedHeaders. withDecryptFlag adds the "isDecrypt"="1" entry that isDecryptedHeaders
 * later recognizes.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.encrypt.sdk.EncryptSdkErrorEnum;
import com.alibaba.doraemon.impl.request.OutInputStream;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class EncryptRequestHelper {

    /**
     * A null response counts as not decrypted; otherwise only the response headers decide.
     */
    static boolean isDecryptedResponse(Response response) {
        boolean isDecrypted;
        if (response == null) {
            isDecrypted = false;
        } else {
            Map<String, String> map = response.getResponseHeaders();
            isDecrypted = isDecryptedHeaders(map);
        }
        return isDecrypted;
    }

    /**
     * 判断缓存描述是否标记为已解密
     *
     * @param bytes bytes
     * @return true false
     */
    static boolean isDecryptedBytes(byte[] bytes) {
        boolean isDecrypted;
        if (bytes == null) {
            isDecrypted = false;
        } else {
            // The bytes are decoded with the platform default charset and parsed as a JSON object;
            // the save methods below store their headers in exactly this JSON form.
            String content = new String(bytes);
            Map<String, String> jsonMap = CommonUtils.json2Map(content);
            isDecrypted = isDecryptedHeaders(jsonMap);
        }
        return isDecrypted;
    }

    /**
     * 判断头信息是否标记为已解密
     *
     * @param jsonMap map
     * @return true false
     */
    static boolean isDecryptedHeaders(Map<String, String> jsonMap) {
        boolean isDecrypted;
        if (jsonMap == null) {
            isDecrypted = false;
        } else {
            // Only the exact string "1" counts; a missing key gives null, and
            // TextUtils.equals(null, "1") is false.
            isDecrypted = TextUtils.equals(jsonMap.get("isDecrypt"), "1");
            if (!isDecrypted) {
                // Without the flag, a response whose "delivery_from" is "level2_memory" is still
                // treated as decrypted.
                String whereFrom = jsonMap.get("delivery_from");
                if ("level2_memory".equals(whereFrom)) {
                    isDecrypted = true;
                    EncryptLog.log("EncryptRequestHelper", "EncryptRequest response delivery from memory");
                }
            }
        }
        return isDecrypted;
    }

    /**
     * 解密二进制
     *
     * @param decryptBuffer 加密二进制数据
     * @param callback      解密结果回调
     */
    static void decryptBytes(final byte[] decryptBuffer, final ResultCallback<byte[]> callback) {
        // With a null callback the SDK is never called, because the result could not be delivered
        // anywhere.
        if (callback != null) {
            final String fileName = null;
            final ResultCallback<byte[]> realCallback = callback;
            ResultCallback<byte[]> sdkCallback = new ResultCallback<byte[]>() {
                @Override
                public void onSuccess(byte[] data) {
                    realCallback.onSuccess(data);
                }

                @Override
                public void onError(String code, String message) {
                    EncryptLog.log("EncryptRequestHelper", "EncryptRequestHelper decrypt buffer exception code= ", code, ",reason = ", message);
                    // An invalid-format error is not reported as a failure: the original,
                    // undecrypted buffer is passed to onSuccess. Every other error code goes to
                    // the caller's onError unchanged.
                    if (TextUtils.equals(code, EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getCodeString())) {
                        realCallback.onSuccess(decryptBuffer);
                    } else {
                        realCallback.onError(code, message);
                    }
                }

            };
            // The first argument is passed as null, and the result arrives only through
            // sdkCallback, possibly after this method has returned.
            EncryptManager.getInstance().getSdk().decryptBytesAsync(null, decryptBuffer, sdkCallback);
        }
    }

    /**
     * 解密文件
     *
     * @param decryptFilePath 加密文件
     * @param destFilePath    解密文件存放路径
     * @param callback        解密结果回调
     */
    static void decryptFile(final String decryptFilePath, final String destFilePath, final ResultCallback<String> callback) {
        if (callback != null) {
            final ResultCallback<String> realCallback = callback;
            ResultCallback<Void> sdkCallback = new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    // The SDK returns no data on success, so the caller receives the destination
                    // path instead.
                    realCallback.onSuccess(destFilePath);
                }

                @Override
                public void onError(String code, String message) {
                    EncryptLog.log("EncryptRequestHelper", "EncryptRequestHelper decrypt files exception code= ", code, ",reason = ", message);
                    if (TextUtils.equals(code, EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getCodeString())) {
                        // On an invalid-format error the source path, not destFilePath, is
                        // reported as success, so the caller goes on with the original file.
                        realCallback.onSuccess(decryptFilePath);
                    } else {
                        realCallback.onError(code, message);
                    }
                }
            };
            EncryptManager.getInstance().getSdk().decryptFileAsync(null, decryptFilePath, destFilePath, sdkCallback);
        }
    }

    /**
     * Copies the map instead of modifying it; for example {"a":"b"} yields a new
     * {"a":"b","isDecrypt":"1"}, and null yields a map holding only the flag.
     */
    @NotNull
    static Map<String, String> withDecryptFlag(Map<String, String> headers) {
        Map<String, String> addedMap;
        if (headers != null) {
            addedMap = new HashMap<>(headers);
        } else {
            addedMap = new HashMap<>(2);
        }
        addedMap.put("isDecrypt", "1");
        return addedMap;
    }

    /**
     * 保存文件到二级缓存
     *
     * @param request     请求
     * @param cacheClient 二级缓存
     * @param decryptFile 解密文件
     * @param headers     头文件
     */
    static void saveFileToCache(Request request, CacheClient cacheClient, File decryptFile, Map<String, String> headers) {
        // If the request, the file or the client is null, the save is skipped without any notice.
        if (request != null && decryptFile != null && cacheClient != null) {
            InputStream inputStream = OutInputStream.fromLocalFile(decryptFile);
            // The headers map is modified in place, so the caller's map gains content-length. That
            // value is the real file size and replaces any length copied from the original
            // response.
            headers.put("content-length", String.valueOf(decryptFile.length()));
            String stringHeaders = CommonUtils.map2JSONString(headers);
            try {
                // The JSON headers become the cache description bytes (default charset); if
                // serialization gives null, no description is passed.
                cacheClient.onSaveData(request,
                        inputStream,
                        decryptFile.length(),
                        stringHeaders == null ? null : stringHeaders.getBytes());
            } finally {
                // The stream is closed even when onSaveData throws.
                safeClose(inputStream);
            }
        }
    }

    /**
     * 保存二进制到二级缓存
     *
     * @param request     请求
     * @param cacheClient 二级缓存
     * @param decryptedBuffer 解密文件
     * @param headers     头文件
     */
    static void saveBytesToCache(Request request, CacheClient cacheClient, byte[] decryptedBuffer, Map<String, String> headers) {
        if (request != null && decryptedBuffer != null && cacheClient != null) {
            // The same flow as saveFileToCache, but the length comes from the array and the stream
            // reads from memory.
            InputStream inputStream = OutInputStream.fromBytes(decryptedBuffer);
            // The decrypted length replaces any earlier content-length, so a later read reports
            // the size of the stored bytes.
            headers.put("content-length", String.valueOf(decryptedBuffer.length));
            String stringHeaders = CommonUtils.map2JSONString(headers);
            try {
                cacheClient.onSaveData(request,
                        inputStream,
                        decryptedBuffer.length,
                        stringHeaders == null ? null : stringHeaders.getBytes());
            } finally {
                safeClose(inputStream);
            }
        }
    }

    /**
     * 保存文件到本地缓存
     *
     * @param response    请求结果
     * @param encryptFile 解密文件
     */
    static void saveResponseToFile(Response response, File encryptFile) {
        InputStream responseStream = null;
        FileOutputStream outputStream = null;
        byte[] buffer = null;
        try {
            // The response must not be null; it is used without a check.
            responseStream = response.getResponseBody();
            // Without a body, the method returns before the file is created or opened; the finally
            // block still runs with null values.
            if (responseStream == null) return;
            outputStream = new FileOutputStream(encryptFile);
            // 64 * 1024 = 65536 bytes are requested from the shared pool for each copy chunk.
            int bufSize = 64 * 1024;
            buffer = ByteArrayPool.getBuf(bufSize);
            int count;
            while ((count = responseStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
        } catch (FileNotFoundException e) {
            // Errors are logged, not rethrown, so the method returns normally and the file may
            // hold only part of the body.
            EncryptLog.log("EncryptRequestHelper", "saveResponseToFile FileNotFoundException ", e.getMessage());
        } catch (IOException e) {
            EncryptLog.log("EncryptRequestHelper", "saveResponseToFile IOException ", e.getMessage());
        } finally {
            // The pooled buffer is handed back first; then the output stream is closed, and the
            // response stream last.
            ByteArrayPool.returnBuf(buffer);
            safeClose(outputStream);
            safeClose(responseStream);
        }
    }

    /**
     * Close errors are logged and swallowed, so cleanup inside a finally block cannot replace an
     * exception that is already in flight.
     */
    private static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                EncryptLog.log("EncryptRequestHelper", "safeClose stream exception", e.getMessage());
            }
        }
    }
}
