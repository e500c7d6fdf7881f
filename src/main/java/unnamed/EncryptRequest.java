/*
 * Wraps another Request so that downloaded encrypted files reach the caller decrypted.
 * Configuration calls pass through to the wrapped request and return this wrapper. The receiver,
 * URL, cache key and cache client are intercepted: innerReceiver takes the caller's receiver's
 * place, the URL is shortened before it goes down, and the cache client is wrapped in
 * OpenEncryptMediaCache. When the wrapped request finishes, failures and already-decrypted
 * responses are forwarded as they are. Anything else goes to decryptAndNotify, which decrypts in
 * memory or through temporary files and delivers the new response through sendResponse.
 */
package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.impl.request.OutInputStream;
import com.alibaba.doraemon.impl.request.RequestResponse;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.MemoryCacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestCancelListener;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.RequestStatisticsListener;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.request.RetryPolicy;
import com.alibaba.doraemon.request.UrlRewriter;

import java.io.File;
import java.util.Map;

public class EncryptRequest implements Request {

    private static final String TAG = "EncryptRequest";

    /**
     * The URL exactly as the caller gave it. getRequestUrl returns this rather than the shortened
     * form sent to the wrapped request, and it stays null until setRequestUrl is called.
     */
    protected String requestUrl;
    /**
     * Mirrors the key passed to setCacheKey, so getCacheKey answers without asking the wrapped
     * request.
     */
    protected String cacheKey;
    protected Request request;
    /**
     * The OpenEncryptMediaCache built in setCacheClient. Decrypted content is saved through it and
     * it is attached to every rebuilt response; it stays null if setCacheClient was never called.
     */
    protected CacheClient cacheClient;
    /**
     * The caller's receiver. Every callback to it passes this wrapper rather than the inner
     * request, and every use checks it for null first.
     */
    protected ResponseReceiver responseReceiver;
    /**
     * Installed on the wrapped request in place of the caller's receiver. Start and progress
     * events are relayed with the wrapper as source. On finish, a null or failed response goes
     * straight to the caller, as does one EncryptRequestHelper reports as already decrypted;
     * everything else is decrypted first.
     */
    protected ResponseReceiver innerReceiver = new ResponseReceiver() {
        @Override
        public void onRequestFinsh(Request request, Response response) {
            if (response == null || !response.isSuccess()) {
                EncryptLog.logMessages(TAG, "EncryptRequest file response is not success, url = ",
                        getRequestUrl());
                if (responseReceiver != null) {
                    responseReceiver.onRequestFinsh(EncryptRequest.this, response);
                }
                return;
            }
            if (EncryptRequestHelper.isDecryptedResponse(response)) {
                EncryptLog.logMessages(TAG, "EncryptRequest file is already decrypt, url = ",
                        getRequestUrl());

                if (responseReceiver != null) {
                    responseReceiver.onRequestFinsh(EncryptRequest.this, response);
                }
                return;
            }
            EncryptLog.logMessages(TAG, "EncryptRequest file has not decrypt, url = ",
                    getRequestUrl());
            decryptAndNotify(response);
        }

        @Override
        public void onRequestStarted(Request request) {
            if (responseReceiver != null) {
                responseReceiver.onRequestStarted(EncryptRequest.this);
            }
        }

        @Override
        public void onProgressChange(Request request, long current, long total) {
            if (responseReceiver != null) {
                responseReceiver.onProgressChange(EncryptRequest.this, current, total);
            }
        }
    };

    /**
     * Every delegating method dereferences the wrapped request, so null is rejected here instead
     * of failing on a later call.
     */
    public EncryptRequest(Request request) {
        if (request == null) {
            throw new IllegalArgumentException("EncryptRequest init request can't be null");
        }
        this.request = request;
    }

    @Override
    public void start() {
        request.start();
    }

    @Override
    public boolean cancel(boolean isInterrupt) {
        return request.cancel(isInterrupt);
    }

    @Override
    public boolean isCanceled() {
        return request.isCanceled();
    }

    @Override
    public boolean isDead() {
        return request.isDead();
    }

    /**
     * The only place innerReceiver reaches the wrapped request; without this call decryptAndNotify
     * never runs for this request.
     */
    @Override
    public Request setResponseReceiver(ResponseReceiver responseReceiver) {
        this.responseReceiver = responseReceiver;
        request.setResponseReceiver(this.innerReceiver);
        return this;
    }

    /**
     * From here on, setters forward to the wrapped request and return this wrapper, so a chained
     * call keeps the wrapper rather than the inner request.
     */
    @Override
    public Request setNotifyAuthUrl(String reportAuthUrl) {
        request.setNotifyAuthUrl(reportAuthUrl);
        return this;
    }

    @Override
    public String getNotifyAuthUrl() {
        return request.getNotifyAuthUrl();
    }

    @Override
    public String getRequestUrl() {
        return requestUrl;
    }

    @Override
    public Request setRequestParam(String s, String s1) {
        request.setRequestParam(s, s1);
        return this;
    }

    @Override
    public Request setRequestParams(Map<String, String> map) {
        request.setRequestParams(map);
        return this;
    }

    @Override
    public Request setRequestHeaders(Map<String, String> map) {
        request.setRequestHeaders(map);
        return this;
    }

    @Override
    public Request setRequestBody(byte[] bytes) {
        request.setRequestBody(bytes);
        return this;
    }

    @Override
    public Request setRequestPolicy(RetryPolicy retryPolicy) {
        request.setRequestPolicy(retryPolicy);
        return this;
    }

    @Override
    public boolean isCacheable() {
        return request.isCacheable();
    }

    @Override
    public Request setCacheable(boolean b) {
        request.setCacheable(b);
        return this;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public Request setReadCacheOnly(boolean onlyReadCache) {
        request.setReadCacheOnly(onlyReadCache);
        return this;
    }

    @Override
    public boolean isReadCacheOnly() {
        return request.isReadCacheOnly();
    }

    @Override
    public void setMethod(int i) {
        request.setMethod(i);
    }

    @Override
    public Request setMemoryCacheClient(MemoryCacheClient memoryCacheClient) {
        request.setMemoryCacheClient(memoryCacheClient);
        return this;
    }

    @Override
    public Request setPriority(Priority priority) {
        request.setPriority(priority);
        return this;
    }

    @Override
    public Priority getPriority() {
        return request.getPriority();
    }

    @Override
    public Request setTag(int i, Object o) {
        request.setTag(i, o);
        return this;
    }

    @Override
    public Object getTag(int i) {
        return request.getTag(i);
    }

    @Override
    public void addReqest2Group(String s) {
        request.addReqest2Group(s);
    }

    @Override
    public void removeReqFromGroup(String s) {
        request.removeReqFromGroup(s);
    }

    @Override
    public void cancelGroupRequest(boolean b) {
        request.cancelGroupRequest(b);
    }

    @Override
    public void pauseGroupRequset() {
        request.pauseGroupRequset();
    }

    @Override
    public void resumeGroupRequest() {
        request.resumeGroupRequest();
    }

    @Override
    public void setUrlRewriter(UrlRewriter urlRewriter) {
        request.setUrlRewriter(urlRewriter);
    }

    @Override
    public void pauseRequset() {
        request.pauseRequset();
    }

    @Override
    public void resumeRequest() {
        request.resumeRequest();
    }

    @Override
    public Request markHugeDownload() {
        request.markHugeDownload();
        return this;
    }

    @Override
    public boolean isHugeDownload() {
        return request.isHugeDownload();
    }

    @Override
    public Request setPerfTag(String perfTag) {
        this.request.setPerfTag(perfTag);
        return this;
    }

    @Override
    public void registerStatisticsListener(RequestStatisticsListener requestStatisticsListener) {
        this.request.registerStatisticsListener(requestStatisticsListener);
    }

    @Override

    public void unregisterStatisticsListener(RequestStatisticsListener requestStatisticsListener) {
        this.request.unregisterStatisticsListener(requestStatisticsListener);
    }

    @Override
    public void clearProtocolRequest(String s) {
        request.clearProtocolRequest(s);
    }

    @Override
    public void setRequestCancelListener(RequestCancelListener requestCancelListener) {
        this.request.setRequestCancelListener(requestCancelListener);
    }

    @Override
    public RequestCancelListener getRequestCancelListener() {
        return this.request.getRequestCancelListener();
    }

    /**
     * The client is wrapped before it reaches the inner request, so the network layer and both
     * decrypt paths share one OpenEncryptMediaCache instance.
     */
    @Override
    public Request setCacheClient(CacheClient cacheClient) {
        this.cacheClient = new OpenEncryptMediaCache(cacheClient);
        this.request.setCacheClient(EncryptRequest.this.cacheClient);
        return this;
    }

    /**
     * Only the rewritten URL goes down; the original is kept for getRequestUrl and logging.
     */
    @Override
    public Request setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        String rewriteRequestUrl = rewriteUrl(requestUrl);
        this.request.setRequestUrl(rewriteRequestUrl);
        EncryptLog.logMessages(TAG, "EncryptRequest url = ", this.requestUrl, " rewrite url = ",
                rewriteRequestUrl);
        return this;
    }

    private String rewriteUrl(String url) {
        if (url == null) {
            return null;
        }

        // http(s) 地址中，去掉路径里 ".file" 之后的部分
        Uri uri = Uri.parse(url);
        if (uri != null) {
            final String scheme = uri.getScheme();
            final boolean isLegalScheme = TextUtils.equals(scheme, "http") || TextUtils.equals(scheme,
                    "https");
            if (isLegalScheme) {
                String path = uri.getPath();
                if (path != null) {
                    String pp = ".file";
                    int p = path.indexOf(pp);
                    // Requiring p above 0 also rules out -1, the result when the path has no
                    // ".file".
                    if (p > 0) {
                        int cutPos = p + pp.length(); //.file长度，不要写死
                        String newPath = path.substring(0, cutPos);
                        // A path that already ends at ".file" is left as it is.
                        if (cutPos < path.length()) {
                            url = url.replace(path, newPath);
                        }
                    }
                }
            }
        }


        return url;
    }

    /**
     * The key is kept here and also handed to the wrapped request, so both report the same key.
     */
    @Override
    public Request setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        EncryptLog.logMessages(TAG, "EncryptRequest setCacheKey key = ", cacheKey);
        request.setCacheKey(cacheKey);
        return this;
    }

    /**
     * Decrypted and failure responses built below are delivered through this method, which passes
     * them to the wrapped request.
     */
    @Override
    public void sendResponse(Response response) {
        request.sendResponse(response);
    }


    /**
     * Reached only for a successful response that is not yet decrypted; it picks in-memory or file
     * decryption.
     */
    private void decryptAndNotify(Response response) {
        EncryptLog.logMessages(TAG, "EncryptRequest decryptResponseAndNotify url = ",
                getRequestUrl());
        // A null body would break both decrypt paths, so such a response is passed to the caller
        // unchanged.
        if (!response.isSuccess() || response.getResponseBody() == null) {
            if (responseReceiver != null) {
                responseReceiver.onRequestFinsh(this, response);
            }
            return;
        }

        byte[] bytes = null;
        // Only bodies below 512000 are read into memory. Example: a dataLength of 2000 whose
        // toBytes yields 2000 bytes is decrypted by bytes. A dataLength of 600000, or a read whose
        // length differs from dataLength, goes by file.
        if (response.dataLength() < 512000L) {
            bytes = response.getResponseBody().toBytes();
        }

        if (bytes == null || bytes.length != response.dataLength()) {
            decryptByFile(this, response);
        } else {
            decryptByBytes(this, response, bytes);
        }
    }

    /**
     * Writes the encrypted body to a new temp file, decrypts it into a second one and answers with
     * a response that streams the result. The request parameter is the wrapper itself, because
     * decryptAndNotify passes this. Every failure becomes a RequestResponse with code -1001 and a
     * message naming the stage that failed.
     */
    private void decryptByFile(@NonNull final Request request, @NonNull final Response response) {
        File encryptFile = EncryptFileUtils.createEncryptFile();
        File decryptFile = EncryptFileUtils.createDecryptFile();

        EncryptRequestHelper.saveResponseToFile(response, encryptFile);

        // A missing or zero-length encrypted file means the body was not saved, so decryptFile is
        // never called.
        if (!encryptFile.exists() || encryptFile.length() == 0) {
            RequestResponse result =
                    new RequestResponse(-1001, TextHelper.concat("file decrypt fail", " encryptFile null "));
            request.sendResponse(result);

            return;
        }
        EncryptRequestHelper.decryptFile(encryptFile.getAbsolutePath(), decryptFile.getAbsolutePath(),
                new ResultCallback<String>() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        EncryptLog.logMessages(TAG,
                                "EncryptRequest decryptResponseAndNotify by files onException code ",
                                errorCode, ", reason ", errorMsg);
                        RequestResponse result = new RequestResponse(-1001,
                                TextHelper.concat("file decrypt fail", " code ", errorCode, " reason ",
                                        errorMsg));
                        request.sendResponse(result);
                    }

                    @Override
                    public void onSuccess(String decryptFilePath) {

                        // Checks the path the callback returns, not the decryptFile created above.
                        // An empty path, or a missing or empty file there, is reported as -1001.
                        if (TextUtils.isEmpty(decryptFilePath)) {
                            RequestResponse result = new RequestResponse(-1001,
                                    "decrypt file decryptedPath is empty");
                            request.sendResponse(result);
                            return;
                        }

                        File decryptedFile = new File(decryptFilePath);
                        if (!decryptedFile.exists() || decryptedFile.length() == 0) {
                            RequestResponse result =
                                    new RequestResponse(-1001, "decrypt file empty null");
                            request.sendResponse(result);
                            return;
                        }

                        // These flagged headers go into both the cache entry and the new response,
                        // paired with the same cacheClient.
                        Map<String, String> map =
                                EncryptRequestHelper.withDecryptFlag(response.getResponseHeaders());

                        EncryptRequestHelper.saveFileToCache(EncryptRequest.this, cacheClient,
                                decryptedFile, map);

                        // The body streams from the decrypted file and its length comes from that
                        // stream; the status code is copied from the original response.
                        RequestInputStream result =
                                OutInputStream.fromLocalFile(decryptedFile);
                        RequestResponse requestResponse = new RequestResponse(response.getStatusCode(),
                                result, result.length(), map, cacheClient, request);
                        EncryptLog.logMessages(TAG,
                                "EncryptRequest decrypt response by file success url ",
                                request.getRequestUrl());
                        request.sendResponse(requestResponse);
                    }
                });
    }

    /**
     * In-memory counterpart of decryptByFile. Decrypt errors become -1001 responses. A null or
     * empty decrypted array, or a null stream from OutInputStream.fromBytes, becomes -1002.
     */
    private void decryptByBytes(@NonNull final Request request, @NonNull final Response response,
                                @NonNull byte[] bytes) {
        EncryptRequestHelper.decryptBytes(bytes, new ResultCallback<byte[]>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                EncryptLog.logMessages(TAG,
                        "EncryptRequest decryptResponseAndNotify by bytes onException code ",
                        errorCode, ", reason ", errorMsg);
                RequestResponse requestResponse = new RequestResponse(-1001,
                        TextHelper.concat("file decrypt fail", " code ", errorCode, " reason ",
                                errorMsg));
                request.sendResponse(requestResponse);

            }

            @Override
            public void onSuccess(byte[] bytes) {
                if (bytes != null && bytes.length != 0) {

                    Map<String, String> map =
                            EncryptRequestHelper.withDecryptFlag(response.getResponseHeaders());
                    // The cache is written before the response is sent, using the same flagged
                    // headers the response carries.
                    EncryptRequestHelper.saveBytesToCache(EncryptRequest.this, cacheClient, bytes, map);

                    RequestInputStream requestInputStream = OutInputStream.fromBytes(bytes);
                    RequestResponse requestResponse;
                    if (requestInputStream != null) {
                        requestResponse = new RequestResponse(response.getStatusCode(),
                                requestInputStream,
                                requestInputStream.length(),
                                map, cacheClient, EncryptRequest.this);
                    } else {
                        requestResponse = new RequestResponse(-1002, "decrypt file bytes empty");
                    }
                    request.sendResponse(requestResponse);
                    EncryptLog.logMessages(TAG, "EncryptRequest decryptResponseAndNotify by bytes success url ",
                            getRequestUrl());
                } else {
                    EncryptLog.logMessages(TAG, "EncryptRequest decryptResponseByBytes success but bytes empty");

                    RequestResponse requestResponse = new RequestResponse(-1002,
                            "decrypt file bytes empty");
                    request.sendResponse(requestResponse);
                }
            }

        });
    }
}
