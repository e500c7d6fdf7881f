/*
 * A cache client that combines two stores: a delegate for entries whose headers are marked
 * decrypted, and the "OPEN_ENCRYPT_FILES" Cache artifact for everything else. Saves are routed by
 * that flag. Reads try the delegate first and fall back to the artifact, wrapping a hit in
 * CacheEntityResponse. Removals clear both stores. CacheEntityResponse rebuilds a successful
 * response from a stored entry: headers come from its JSON description and the body is a
 * MediaRequestInputStream that forwards every stream call to the entry's data.
 */
package unnamed;

import android.support.annotation.NonNull;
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

public class OpenEncryptMediaCache implements CacheClient {
    /**
     * May be null; every method checks it before use.
     */
    private CacheClient delegate;

    public OpenEncryptMediaCache(CacheClient decryptCache) {
        // Only a direct OpenEncryptMediaCache is rejected as the delegate, so saves and reads
        // cannot route back into this same class.
        if (decryptCache instanceof OpenEncryptMediaCache) {
            throw new IllegalArgumentException("OpenEncryptMediaCache instance decryptCache can't instance of OpenEncryptMediaCache");
        } else {
            this.delegate = decryptCache;
        }
    }

    public boolean onSaveData(Request request, InputStream responseIn, long totalLength, byte[] headers) {
        if (request != null && responseIn != null) {
            // True here means the description carries the decrypt flag (or the memory-delivery
            // marker), and such data goes to the delegate.
            boolean encryptedData = EncryptRequestHelper.isDecryptedBytes(headers);
            if (encryptedData) {
                // Without a delegate, decrypted data is not stored at all and false is returned.
                return this.delegate != null ? this.delegate.onSaveData(request, responseIn, totalLength, headers) : false;
            } else {
                Cache cache = (Cache) Doraemon.getArtifact("OPEN_ENCRYPT_FILES");
                String cacheKey = request.getCacheKey();
                // A null or empty key returns false without reading anything from the stream.
                if (!TextUtils.isEmpty(cacheKey)) {
                    // Lengths from 1 to 512000 are buffered in memory. Zero, negative or larger
                    // lengths are streamed through appendHuge; for example, 300000 is buffered,
                    // while 600000 or -1 is streamed.
                    if (totalLength > 0L && totalLength <= 512000L) {
                        byte[] buf = null;
                        boolean saved = false;

                        boolean result;
                        try {
                            // Only the first count bytes are written below, so the pooled buffer's
                            // actual size does not affect what is stored.
                            buf = ByteArrayPool.getBuf((int) totalLength);
                            int count = 0;
                            int n;
                            // Reads until totalLength bytes arrive or the stream ends; if 1000
                            // bytes are expected and only 700 exist, count is 700 and 700 bytes
                            // are written.
                            while (count < totalLength && (n = responseIn.read(buf, count, (int) totalLength - count)) != -1) {
                                count += n;
                            }
                            saved = cache.write(cacheKey, buf, count, headers);
                            // Returning from inside try still runs the finally block, so the
                            // buffer goes back to the pool.
                            return saved;
                        } catch (IOException e) {
                            EncryptLog.log("OpenEncryptMediaCache", " onSaveData exception ", e.getMessage());
                            // saved is always false here, because a completed write returns at
                            // once; a read or write failure therefore yields false.
                            result = saved;
                        } finally {
                            if (buf != null) {
                                ByteArrayPool.returnBuf(buf);
                            }

                        }

                        return result;
                    } else {
                        return cache.appendHuge(cacheKey, responseIn, headers);
                    }
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Segments always go to the artifact at the given offset, whatever the decrypt flag says, and
     * are never passed to the delegate.
     */
    public boolean onSaveSegmentData(Request request, long offset, InputStream responseIn, boolean finished, byte[] headers) {
        if (request != null && responseIn != null) {
            Cache cache = (Cache) Doraemon.getArtifact("OPEN_ENCRYPT_FILES");
            String cacheKey = request.getCacheKey();
            return cache.wirteHuge(cacheKey, offset, responseIn, finished, headers);
        } else {
            return false;
        }
    }

    public Response onReadData(Request request) {
        if (this.delegate != null) {
            // A delegate hit is returned first, so it takes precedence over an artifact entry for
            // the same request.
            Response cache = this.delegate.onReadData(request);
            if (cache != null) {
                return cache;
            }
        }

        Cache cache1 = (Cache) Doraemon.getArtifact("OPEN_ENCRYPT_FILES");
        String cacheKey = request.getCacheKey();
        if (!TextUtils.isEmpty(cacheKey)) {
            CacheEntity cacheEntity = cache1.read(cacheKey);
            if (cacheEntity != null) {
                return new OpenEncryptMediaCache.CacheEntityResponse(cacheEntity);
            }
        }

        return null;
    }

    public boolean onRemoveData(Request request) {
        if (request == null) {
            return false;
        } else {
            if (this.delegate != null) {
                // The delegate's result is ignored; the return value reflects only removal from
                // the artifact.
                this.delegate.onRemoveData(request);
            }
            Cache cache = (Cache) Doraemon.getArtifact("OPEN_ENCRYPT_FILES");
            String cacheKey = request.getCacheKey();
            return cache.remove(cacheKey);
        }
    }

    /**
     * Presents a stored cache entry as a response that always succeeds, with status 200 and no
     * error description.
     */
    class CacheEntityResponse implements Response {
        private CacheEntity cacheEntity;
        private Map<String, String> headers;
        private InputStream dataStream;
        private long totalLength = -1L;

        public CacheEntityResponse(CacheEntity cache) {
            byte[] cacheHeader = cache.getCacheDescription();
            if (cacheHeader != null) {
                // The description is decoded with the default charset and parsed as JSON into the
                // header map.
                this.headers = CommonUtils.json2Map(new String(cacheHeader));
            } else {
                this.headers = new HashMap<>();
            }

            this.cacheEntity = cache;
            this.dataStream = this.cacheEntity.getCacheData();
            String contentLength = this.headers.get("content-length");
            // A content-length header takes precedence; a non-numeric value makes Long.parseLong
            // throw NumberFormatException from the constructor.
            if (contentLength != null) {
                this.totalLength = Long.parseLong(contentLength);
            }

            // The entry's own length is used only when no positive header length exists and the
            // entry reports integrity; otherwise totalLength stays -1.
            if (this.totalLength <= 0L && cache.isIntegrity()) {
                this.totalLength = cache.length();
            }

        }

        public boolean isSuccess() {
            return true;
        }

        public String getErrorDescription() {
            return null;
        }

        public int getStatusCode() {
            return 200;
        }

        public Map<String, String> getResponseHeaders() {
            return this.headers;
        }

        public String getResponseHeader(String key) {
            return this.headers != null ? this.headers.get(key) : null;
        }

        public RequestInputStream getResponseBody() {
            // Every call wraps the same dataStream, so all bodies share one read position. The
            // length comes from the entry itself, not from totalLength.
            return OpenEncryptMediaCache.this.new MediaRequestInputStream(this.dataStream, (int) this.cacheEntity.length());
        }

        public long dataLength() {
            return this.totalLength;
        }

        public Response clone() {
            // The entity is reused, so the clone parses the headers again and asks the entity for
            // its data stream again.
            return OpenEncryptMediaCache.this.new CacheEntityResponse(this.cacheEntity);
        }
    }

    /**
     * Forwards every stream operation to the wrapped stream; when that stream is null, reads and
     * skip return 0 rather than -1.
     */
    class MediaRequestInputStream extends RequestInputStream {
        private InputStream stream;
        private int length;

        public MediaRequestInputStream(InputStream streamy, int len) {
            this.stream = streamy;
            this.length = len;
        }

        public byte[] toBytes() {
            PooledByteBuffer bytes = null;
            byte[] result = null;

            // toBytes returns null for a length of 0 or less, or of 512000 and above.
            if (this.length < 512000 && this.length > 0) {
                try {
                    // The read position is marked before the pooled buffer factory reads length
                    // bytes from this stream, so reset can rewind the stream afterward, if the
                    // wrapped stream supports marking.
                    this.mark(this.length);
                    bytes = PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(this, this.length);
                    // The data is copied into a plain array so the pooled buffer can be closed and
                    // given back.
                    result = new byte[this.length];
                    bytes.read(0, result, 0, this.length);
                } catch (IOException e) {
                    EncryptLog.log("OpenEncryptMediaCache", " MediaRequestInputStream newByteBuffer ", e.getMessage());
                } finally {
                    try {
                        // reset runs even after a failure; if reset throws, the log below catches
                        // it and bytes.close is skipped.
                        this.reset();
                        if (bytes != null) {
                            bytes.close();
                        }
                    } catch (IOException e) {
                        EncryptLog.log("OpenEncryptMediaCache", " MediaRequestInputStream toBytes ", e.getMessage());
                    }

                }
            }

            return result;
        }

        public int length() {
            return this.length;
        }

        public int available() throws IOException {
            return this.stream != null ? this.stream.available() : super.available();
        }

        public void close() throws IOException {
            if (this.stream != null) {
                this.stream.close();
            }

        }

        public void mark(int readLimit) {
            if (this.stream != null) {
                this.stream.mark(readLimit);
            }

        }

        public boolean markSupported() {
            return this.stream != null ? this.stream.markSupported() : super.markSupported();
        }

        public int read() throws IOException {
            return this.stream != null ? this.stream.read() : 0;
        }

        public int read(@NonNull byte[] buffer) throws IOException {
            return this.stream != null ? this.stream.read(buffer) : 0;
        }

        public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
            return this.stream != null ? this.stream.read(buffer, byteOffset, byteCount) : 0;
        }

        public synchronized void reset() throws IOException {
            if (this.stream != null) {
                this.stream.reset();
            }

        }

        public long skip(long byteCount) throws IOException {
            return this.stream != null ? this.stream.skip(byteCount) : 0L;
        }
    }
}
