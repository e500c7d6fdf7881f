// Stand-in for the Doraemon request engine (not published): what Doraemon.getArtifact("REQUEST") gives.
// start() runs the request on a worker thread: a cacheable request is answered from its CacheClient when
// the body is there (read-cache-only requests stop there); otherwise the URL (with its parameters) is
// fetched with HttpURLConnection, GET or POST, the body saved through the CacheClient when cacheable, and
// the receiver told start, progress and the response. Requests of a group can be paused, resumed and
// cancelled together. A URL on the media domain is answered from the IM stand-in's media store
// (MediaServer), with no network. A request that throws on its worker is answered as failed.
package com.alibaba.doraemon.impl.request;

import android.net.Uri;

import com.alibaba.android.ark.MediaServer;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.UserAgentFetcher;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.MemoryCacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestCancelListener;
import com.alibaba.doraemon.request.RequestStatisticsListener;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.request.RetryPolicy;
import com.alibaba.doraemon.request.UrlRewriter;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.IOUtils;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpRequest implements Request {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "doraemon-request");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, List<HttpRequest>> GROUPS = new HashMap<>();

    private String url;
    private String cacheKey;
    private String notifyAuthUrl;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<Integer, Object> tags = new HashMap<>();
    private final List<RequestStatisticsListener> statisticsListeners = new CopyOnWriteArrayList<>();
    private byte[] body;
    private int method = METHOD_GET;
    private boolean cacheable;
    private boolean readCacheOnly;
    private boolean hugeDownload;
    private Priority priority = Priority.NORMAL;
    private ResponseReceiver receiver;
    private CacheClient cacheClient;
    private MemoryCacheClient memoryCacheClient;
    private RetryPolicy retryPolicy;
    private UrlRewriter urlRewriter;
    private RequestCancelListener cancelListener;
    private String perfTag;
    private final List<String> groups = new ArrayList<>();
    private volatile boolean canceled;
    private volatile boolean dead;
    private volatile boolean paused;
    private Future<?> future;

    @Override
    public void start() {
        future = WORKERS.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    execute();
                } catch (RuntimeException e) {
                    if (!dead) {
                        sendResponse(new RequestResponse(-1, String.valueOf(e.getMessage())));
                    }
                }
            }
        });
    }

    private void execute() {
        ResponseReceiver r = receiver;
        if (r != null) {
            r.onRequestStarted(this);
        }
        awaitResume();
        if (canceled) {
            return;
        }
        CacheClient cache = cacheable ? cacheClient() : null;
        if (cache != null) {
            Response cached = cache.onReadData(this);
            if (cached != null && cached.isSuccess()) {
                sendResponse(cached);
                return;
            }
        }
        if (readCacheOnly) {
            sendResponse(new RequestResponse(-1, "not in cache: " + cacheKeyOrUrl()));
            return;
        }
        sendResponse(fetch(cache));
    }

    private Response fetch(CacheClient cache) {
        if (url == null) {
            return new RequestResponse(-1, "no url");
        }
        String mediaId = MediaIdManager.transferToMediaIdFromUrl(url);
        if (MediaIdManager.isMediaIdString(mediaId)) {
            return fromMediaStore(mediaId, cache);
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            Uri.Builder b = Uri.parse(url).buildUpon();
            byte[] payload = body;
            if (method == METHOD_POST && payload == null && !params.isEmpty()) {
                Uri.Builder form = new Uri.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.appendQueryParameter(e.getKey(), e.getValue());
                }
                payload = form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
            } else {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    b.appendQueryParameter(e.getKey(), e.getValue());
                }
            }
            conn = (HttpURLConnection) new URL(b.build().toString()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            UserAgentFetcher ua = Doraemon.getUserAgentFetcher();
            if (ua != null && ua.getUserAgent() != null) {
                conn.setRequestProperty("User-Agent", ua.getUserAgent());
            }
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            if (method == METHOD_POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(payload == null ? new byte[0] : payload);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            Map<String, String> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    responseHeaders.put(e.getKey(), e.getValue().get(0));
                }
            }
            if (status / 100 != 2) {
                return new RequestResponse(status, "HTTP " + status);
            }
            in = conn.getInputStream();
            long total = conn.getContentLength();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                if (canceled) {
                    return new RequestResponse(-1, "canceled");
                }
                awaitResume();
                data.write(buf, 0, n);
                ResponseReceiver r = receiver;
                if (r != null) {
                    r.onProgressChange(this, data.size(), total);
                }
            }
            return received(status, data.toByteArray(), responseHeaders, cache);
        } catch (IOException | RuntimeException e) {
            return new RequestResponse(-1, String.valueOf(e.getMessage()));
        } finally {
            IOUtils.close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The file of a media id, from the media store of the IM stand-in. */
    private Response fromMediaStore(String mediaId, CacheClient cache) {
        byte[] bytes = MediaServer.file(mediaId);
        if (bytes == null) {
            return new RequestResponse(404, "HTTP 404");
        }
        ResponseReceiver r = receiver;
        if (r != null) {
            r.onProgressChange(this, bytes.length, bytes.length);
        }
        return received(200, bytes, new HashMap<String, String>(), cache);
    }

    /** The body received: saved through the cache client when cacheable, and answered. */
    private Response received(int status, byte[] bytes, Map<String, String> responseHeaders, CacheClient cache) {
        if (cache != null) {
            cache.onSaveData(this, new ByteArrayInputStream(bytes), bytes.length,
                    CommonUtils.map2JSONString(responseHeaders).getBytes(StandardCharsets.UTF_8));
        }
        return new RequestResponse(status, OutInputStream.fromBytes(bytes), bytes.length, responseHeaders, cache, this);
    }

    private CacheClient cacheClient() {
        return cacheClient != null ? cacheClient : CacheClientManager.getInstance().getDefaultCacheClient();
    }

    private String cacheKeyOrUrl() {
        return cacheKey != null ? cacheKey : url;
    }

    private synchronized void awaitResume() {
        while (paused && !canceled) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public void sendResponse(Response response) {
        // a wrapping request (EncryptRequest) answers its own response through here after the first
        if (canceled) {
            return;
        }
        dead = true;
        leaveGroups();
        ResponseReceiver r = receiver;
        if (r != null) {
            r.onRequestFinsh(this, response);
        }
    }

    @Override
    public boolean cancel(boolean isInterrupt) {
        if (dead) {
            return false;
        }
        canceled = true;
        dead = true;
        synchronized (this) {
            notifyAll();
        }
        Future<?> f = future;
        if (f != null) {
            f.cancel(isInterrupt);
        }
        leaveGroups();
        return true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public Request setResponseReceiver(ResponseReceiver responseReceiver) {
        this.receiver = responseReceiver;
        return this;
    }

    @Override
    public Request setNotifyAuthUrl(String reportAuthUrl) {
        this.notifyAuthUrl = reportAuthUrl;
        return this;
    }

    @Override
    public String getNotifyAuthUrl() {
        return notifyAuthUrl;
    }

    @Override
    public String getRequestUrl() {
        return url;
    }

    @Override
    public Request setRequestUrl(String requestUrl) {
        this.url = requestUrl;
        return this;
    }

    @Override
    public Request setRequestParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public Request setRequestParams(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    @Override
    public Request setRequestHeaders(Map<String, String> map) {
        if (map != null) {
            headers.putAll(map);
        }
        return this;
    }

    @Override
    public Request setRequestBody(byte[] bytes) {
        this.body = bytes;
        return this;
    }

    @Override
    public Request setRequestPolicy(RetryPolicy policy) {
        this.retryPolicy = policy;
        return this;
    }

    @Override
    public boolean isCacheable() {
        return cacheable;
    }

    @Override
    public Request setCacheable(boolean b) {
        this.cacheable = b;
        return this;
    }

    @Override
    public String getCacheKey() {
        return cacheKeyOrUrl();
    }

    @Override
    public Request setCacheKey(String key) {
        this.cacheKey = key;
        return this;
    }

    @Override
    public Request setReadCacheOnly(boolean onlyReadCache) {
        this.readCacheOnly = onlyReadCache;
        return this;
    }

    @Override
    public boolean isReadCacheOnly() {
        return readCacheOnly;
    }

    @Override
    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public Request setMemoryCacheClient(MemoryCacheClient client) {
        this.memoryCacheClient = client;
        return this;
    }

    @Override
    public Request setCacheClient(CacheClient client) {
        this.cacheClient = client;
        return this;
    }

    @Override
    public Request setPriority(Priority p) {
        if (p != null) {
            this.priority = p;
        }
        return this;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public Request setTag(int key, Object tag) {
        tags.put(key, tag);
        return this;
    }

    @Override
    public Object getTag(int key) {
        return tags.get(key);
    }

    @Override
    public void addReqest2Group(String group) {
        if (group == null) {
            return;
        }
        synchronized (GROUPS) {
            List<HttpRequest> list = GROUPS.get(group);
            if (list == null) {
                list = new ArrayList<>();
                GROUPS.put(group, list);
            }
            list.add(this);
            groups.add(group);
        }
    }

    @Override
    public void removeReqFromGroup(String group) {
        synchronized (GROUPS) {
            List<HttpRequest> list = GROUPS.get(group);
            if (list != null) {
                list.remove(this);
            }
            groups.remove(group);
        }
    }

    private void leaveGroups() {
        synchronized (GROUPS) {
            for (String g : new ArrayList<>(groups)) {
                removeReqFromGroup(g);
            }
        }
    }

    private List<HttpRequest> groupMates() {
        List<HttpRequest> all = new ArrayList<>();
        synchronized (GROUPS) {
            for (String g : groups) {
                List<HttpRequest> list = GROUPS.get(g);
                if (list != null) {
                    all.addAll(list);
                }
            }
        }
        return all;
    }

    @Override
    public void cancelGroupRequest(boolean b) {
        for (HttpRequest r : groupMates()) {
            r.cancel(b);
        }
    }

    @Override
    public void pauseGroupRequset() {
        for (HttpRequest r : groupMates()) {
            r.pauseRequset();
        }
    }

    @Override
    public void resumeGroupRequest() {
        for (HttpRequest r : groupMates()) {
            r.resumeRequest();
        }
    }

    @Override
    public void setUrlRewriter(UrlRewriter rewriter) {
        this.urlRewriter = rewriter;
    }

    @Override
    public void pauseRequset() {
        paused = true;
    }

    @Override
    public synchronized void resumeRequest() {
        paused = false;
        notifyAll();
    }

    @Override
    public Request markHugeDownload() {
        hugeDownload = true;
        return this;
    }

    @Override
    public boolean isHugeDownload() {
        return hugeDownload;
    }

    @Override
    public Request setPerfTag(String tag) {
        this.perfTag = tag;
        return this;
    }

    @Override
    public void registerStatisticsListener(RequestStatisticsListener listener) {
        if (listener != null) {
            statisticsListeners.add(listener);
        }
    }

    @Override
    public void unregisterStatisticsListener(RequestStatisticsListener listener) {
        statisticsListeners.remove(listener);
    }

    /** Connections are not kept per protocol here, so there is nothing to clear. */
    @Override
    public void clearProtocolRequest(String protocol) {
    }

    @Override
    public void setRequestCancelListener(RequestCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public RequestCancelListener getRequestCancelListener() {
        return cancelListener;
    }
}
