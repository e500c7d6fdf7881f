// Stand-in for the Doraemon CacheClientManager (not published): the default CacheClient, which keeps
// response bodies in the Doraemon disk Cache under the request's cache key, with the headers as the
// entry's description.
package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class CacheClientManager {
    private static final CacheClientManager INSTANCE = new CacheClientManager();

    private final CacheClient defaultClient = new CacheClient() {
        private Cache cache() {
            return (Cache) Doraemon.getArtifact(Cache.CACHE_ARTIFACT);
        }

        private String key(Request r) {
            return r.getCacheKey() != null ? r.getCacheKey() : r.getRequestUrl();
        }

        @Override
        public boolean onSaveData(Request request, InputStream in, long totalLength, byte[] headers) {
            return cache().wirteHuge(key(request), 0, in, true, headers);
        }

        @Override
        public boolean onSaveSegmentData(Request request, long offset, InputStream in, boolean finished,
                                         byte[] headers) {
            return cache().wirteHuge(key(request), offset, in, finished, headers);
        }

        @Override
        public Response onReadData(Request request) {
            CacheEntity e = cache().read(key(request));
            if (e == null || !e.isIntegrity()) {
                return null;
            }
            InputStream in = e.getCacheData();
            try {
                byte[] data = new byte[(int) e.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                byte[] desc = e.getCacheDescription();
                return new RequestResponse(200, OutInputStream.fromBytes(data), data.length,
                        desc == null ? null : CommonUtils.json2Map(new String(desc, StandardCharsets.UTF_8)),
                        this, request);
            } catch (IOException ex) {
                return null;
            } finally {
                IOUtils.close(in);
            }
        }

        @Override
        public boolean onRemoveData(Request request) {
            return cache().remove(key(request));
        }
    };

    private CacheClientManager() {
    }

    public static CacheClientManager getInstance() {
        return INSTANCE;
    }

    public CacheClient getDefaultCacheClient() {
        return defaultClient;
    }
}
