// Stand-in for the Doraemon request Request (not published): an HTTP download set up by chained setters
// and run by start(); the receiver hears how it goes. Doraemon.getArtifact("REQUEST") gives a new one.
package com.alibaba.doraemon.request;

import com.alibaba.doraemon.Priority;

import java.util.Map;

public interface Request {
    String REQUEST_ARTIFACT = "REQUEST";

    void start();

    boolean cancel(boolean isInterrupt);

    boolean isCanceled();

    boolean isDead();

    Request setResponseReceiver(ResponseReceiver responseReceiver);

    Request setNotifyAuthUrl(String reportAuthUrl);

    String getNotifyAuthUrl();

    String getRequestUrl();

    Request setRequestUrl(String requestUrl);

    Request setRequestParam(String key, String value);

    Request setRequestParams(Map<String, String> params);

    Request setRequestHeaders(Map<String, String> headers);

    Request setRequestBody(byte[] body);

    Request setRequestPolicy(RetryPolicy retryPolicy);

    boolean isCacheable();

    Request setCacheable(boolean cacheable);

    String getCacheKey();

    Request setCacheKey(String cacheKey);

    Request setReadCacheOnly(boolean onlyReadCache);

    boolean isReadCacheOnly();

    void setMethod(int method);

    Request setMemoryCacheClient(MemoryCacheClient memoryCacheClient);

    Request setCacheClient(CacheClient cacheClient);

    Request setPriority(Priority priority);

    Priority getPriority();

    Request setTag(int key, Object tag);

    Object getTag(int key);

    void addReqest2Group(String group);

    void removeReqFromGroup(String group);

    void cancelGroupRequest(boolean isInterrupt);

    void pauseGroupRequset();

    void resumeGroupRequest();

    void setUrlRewriter(UrlRewriter urlRewriter);

    void pauseRequset();

    void resumeRequest();

    Request markHugeDownload();

    boolean isHugeDownload();

    Request setPerfTag(String perfTag);

    void registerStatisticsListener(RequestStatisticsListener listener);

    void unregisterStatisticsListener(RequestStatisticsListener listener);

    void clearProtocolRequest(String protocol);

    void setRequestCancelListener(RequestCancelListener listener);

    RequestCancelListener getRequestCancelListener();

    void sendResponse(Response response);
}
