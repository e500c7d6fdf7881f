/*
 * Bridges the request layer to the cache artifact that Doraemon registers under "CACHE", keyed by
 * each request's cache key. onSaveData copies bodies of 1 to 512000 bytes into a pooled array and
 * writes them in one call, and passes other lengths to appendHuge as a stream. onSaveSegmentData
 * writes a chunk at a given offset. onReadData turns a cache hit into a CachedResponse, which
 * parses the stored description bytes as a JSON header map and exposes the cached data through
 * CachedInputStream. onRemoveData deletes the entry under the key.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBuffer;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * IM自己解析缓存数据
 */
public class CacheClientImpl implements CacheClient {

    /**
     * Delegates every stream call to the cached source and carries the entry length. A null source
     * reads as 0 bytes rather than throwing, so callers never need a null check.
     */
    class CachedInputStream extends RequestInputStream {

        private InputStream source;
        private int length;
        public CachedInputStream(InputStream source, int length) {
            this.source = source;
            this.length = length;
        }

        @Override
        public int length() {
            return length;
        }

        @Override
        public byte[] toBytes() {
            // Only lengths from 1 to 511999 are copied; anything else returns null. The pooled
            // buffer factory reads from this stream itself, so the mark taken first lets the
            // finally block rewind it. The body can then be read again after toBytes. If building
            // the buffer throws, bytes stays null and null is returned.
            if (length >= 512000 || length <=0)
                return null;
            PooledByteBuffer pooledByteBuffer = null;
            byte[] bytes = null;
            try {
                mark(length);
                pooledByteBuffer = PoolFactory.getInstance().getPooledByteBufferFactory()
                        .newByteBuffer(this, length);
                bytes = new byte[length];
                pooledByteBuffer.read(0, bytes, 0, length);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Rewinding runs even when the copy failed, so a half-consumed source is not
                    // handed on. The pooled buffer is closed here so its memory goes back to the
                    // pool.
                    reset();
                    if (pooledByteBuffer != null) {
                        pooledByteBuffer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bytes;
        }

        @Override
        public int read() throws IOException {
            // With no source this returns 0 instead of -1, so a caller looping until -1 will not
            // see an end marker.
            return source != null ? source.read() : 0;
        }

        @Override
        public int read(byte[] bytes) throws IOException {
            return source != null ? source.read(bytes) : 0;
        }

        @Override
        public int read(byte[] bytes, int byteOffset, int byteCount) throws IOException {
            return source != null ? source.read(bytes, byteOffset, byteCount) : 0;
        }

        @Override
        public synchronized void reset() throws IOException {
            if (source != null) {
                source.reset();
            }
        }

        @Override
        public boolean markSupported() {
            return source != null ? source.markSupported() : super.markSupported();
        }

        @Override
        public void mark(int readLimit) {
            if (source != null) {
                source.mark(readLimit);
            }
        }

        @Override
        public long skip(long byteCount) throws IOException {
            return source != null ? source.skip(byteCount) : 0;
        }

        @Override
        public int available() throws IOException {
            return source != null ? source.available() : super.available();
        }

        @Override
        public void close() throws IOException {
            if (source != null) {
                source.close();
            }
        }

    }

    /**
     * Represents a cache hit as a response that always reports success with status 200 and no
     * error text. Headers come from the entity's JSON description, or from an empty map when there
     * is none.
     */
    class CachedResponse implements Response {

        private Map<String, String> headers;
        private InputStream bodyStream;
        private long contentLength = -1L;
        private CacheEntity cacheEntity;

        public CachedResponse(CacheEntity entity) {
            byte[] description = entity.getCacheDescription();
            if (description != null) {
                headers = CommonUtils.json2Map(new String(description));
            } else {
                headers = new HashMap<String, String>();
            }
            this.cacheEntity = entity;
            bodyStream = entity.getCacheData();
            // The lookup uses the exact lowercase key "content-length". A non-numeric value makes
            // Long.parseLong throw from the constructor. With no header, an entity that reports
            // itself complete supplies its own length. Otherwise dataLength stays -1, for example
            // for a partly written huge entry.
            String contentLenth = headers.get("content-length");
            if (contentLenth != null) {
                contentLength = Long.parseLong(contentLenth);
            } else {
                if (entity.isIntegrity()) {
                    contentLength = entity.length();
                }
            }
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        @Override
        public String getErrorDescription() {
            return null;
        }

        @Override
        public int getStatusCode() {
            return 200;
        }

        @Override
        public Map<String, String> getResponseHeaders() {
            return headers;
        }

        @Override
        public String getResponseHeader(String key) {
            return headers != null ? headers.get(key) : null;
        }

        @Override
        public RequestInputStream getResponseBody() {
            // Each call wraps the same bodyStream, so successive bodies share one read position;
            // the stream's length is the entity length cast to int.
            return new CachedInputStream(bodyStream, (int) cacheEntity.length());
        }

        @Override
        public long dataLength() {
            return contentLength;
        }

        @Override
        public Response clone() {
            // Builds a fresh response from the same entity, which parses the headers again and
            // asks the entity for its data again.
            return new CachedResponse(cacheEntity);
        }

    }

    @Override
    public boolean onSaveData(Request request, InputStream in, long length,
                              byte[] description) {
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        String cacheKey = request.getCacheKey();
        // Without a key nothing can be stored, so the save is reported as failed before any stream
        // is touched.
        if (TextUtils.isEmpty(cacheKey))
            return false;
        if (length > 0 && length <= 512000L) { // 文件大小
            if (in != null) {
                byte[] bytes = null;
                try {
                    // For example, length 1000 with a stream that ends after 600 bytes leaves len
                    // at 600, and only those 600 bytes are written.
                    bytes = ByteArrayPool.getBuf((int) length);
                    // Reads until length bytes arrive or the stream ends, and len is what gets written.
                    int len = 0;
                    int n;
                    while (len < length && (n = in.read(bytes, len, (int) length - len)) != -1) {
                        len += n;
                    }
                    return cache.write(cacheKey, bytes, len, description);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The return value of cache.write is computed before this block runs, so the
                    // pooled array goes back only after the cache has finished with it. This also
                    // happens when a read throws.
                    if (bytes != null) {
                        ByteArrayPool.returnBuf(bytes);
                    }
                }
            }
        } else if (in != null) {
            // Lengths of zero or below, or above 512000, go through appendHuge, which takes the
            // stream as is. A null stream falls through to false.
            return cache.appendHuge(cacheKey, in, description);
        }
        return false;
    }

    @Override
    public boolean onSaveSegmentData(Request request, long offset,
                                     InputStream in, boolean lastBuffer, byte[] description) {
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        String cacheKey = request.getCacheKey();
        // Unlike the other callbacks, this one does not check for an empty cache key before
        // writing.
        return cache.wirteHuge(cacheKey, offset, in, lastBuffer, description);
    }

    @Override
    public Response onReadData(Request request) {
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        String cacheKey = request.getCacheKey();
        if (TextUtils.isEmpty(cacheKey))
            return null;
        CacheEntity entity = cache.read(cacheKey);
        if (entity != null) {
            return new CachedResponse(entity);
        }
        return null;
    }

    @Override
    public boolean onRemoveData(Request request) {
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        String cacheKey = request.getCacheKey();

        return cache.remove(cacheKey);
    }
}
