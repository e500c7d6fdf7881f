/*
 * Stores upload results and resumable-upload state in the cache artifact fetched from Doraemon
 * under the name CACHE. Media results are kept under the caller's key as default-charset bytes,
 * while breakpoints live under a "breakpoint:" prefix as UTF-8. getFileFingerprint builds a key
 * from the file path hash, an optional app key and sampled file content, hashed with MD5, so the
 * same file at the same path maps to the same entries. Each method fetches the cache afresh and
 * does nothing, or returns null or false, on empty input.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.utils.CommonUtils;
import com.selrovel.protocol.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import unnamed.ConvertUtils;
import unnamed.TraceUtils2;

public class UploadCache {

    /**
     * Holder idiom: the instance is built on the first getInstance() call, and class loading
     * guarantees one-time construction.
     */
    static class InstanceHolder {
        private static UploadCache instance = new UploadCache();
    }

    public static UploadCache getInstance() {
        return InstanceHolder.instance;
    }

    private UploadCache() {
    }

    /**
     * Returns null for an empty key, a missing entry, an empty payload or a read error. Bytes are
     * decoded with the platform default charset, matching the getBytes() used in writeCache.
     */
    public String readCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String mediaId = null;
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        CacheEntity entity = cache.read(key);
        if (entity != null) {
            InputStream in = entity.getCacheData();
            if (in != null) {
                try {
                    byte[] data = IOUtils.toByteArray(in);
                    if (data != null && data.length > 0) {
                        mediaId = new String(data);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return mediaId;
    }

    public void writeCache(String key, String mediaId) {
        // An empty key or value is ignored, so an empty media id is never stored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(mediaId)) {
            return;
        }
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        cache.write(key, mediaId.getBytes(), null);
    }

    public void removeCache(String key) {
        if (TextUtils.isEmpty(key))
            return;
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        cache.remove(key);
    }

    //文件片段指纹
    public String getFileFingerprint(File file, String appKey) {
        if (file == null || !file.canRead()) {
            return null;
        }
        long fileLength = file.length();
        if (fileLength <= 0L) {
            return null;
        }

        FileInputStream fileInputStream = null;
        byte[] buffer;
        long skip;
        long pointer;
        try {
            // Files up to 6144 bytes are hashed whole. Larger files contribute three 2048-byte
            // samples, taken from the start, the middle and the end.
            if (fileLength <= 3072 * 2L) {
                buffer = new byte[(int) fileLength];
                fileInputStream = new FileInputStream(file);
                fileInputStream.read(buffer, 0, (int) fileLength);
            } else {
                buffer = new byte[2048 * 3];
                pointer = 0L;
                fileInputStream = new FileInputStream(file);
                pointer += fileInputStream.read(buffer, 0, 2048);
                // Places the middle sample 1024 bytes before the midpoint. For a 10000-byte file:
                // after reading 2048 bytes it skips 1928 to reach 3976, then reads up to 6024. It
                // then skips 1928 more, so the last read covers bytes 7952 to 9999.
                skip = Math.max(0, ((fileLength / 2) - 1024) - pointer);
                pointer += fileInputStream.skip(skip);

                pointer += fileInputStream.read(buffer, 2048, 2048);
                skip = Math.max(0, (fileLength - 2048) - pointer);
                fileInputStream.skip(skip);

                fileInputStream.read(buffer, 2048 * 2, 2048);
            }

            StringBuilder sb = new StringBuilder();
            sb.append("localmatch:");
            // The path hash ties the fingerprint to the file's location, so identical content at
            // two paths yields two different keys.
            sb.append(file.getAbsolutePath().hashCode()).append("_");
            if (!TextUtils.isEmpty(appKey)) {
                sb.append(appKey);
            }
            // Buffer bytes become a String in the default charset before the whole key is UTF-8
            // encoded and MD5-hashed to hex.
            sb.append(new String(buffer));

            return ConvertUtils.digestHex(sb.toString().getBytes("utf-8"), "MD5");
        } catch (IOException e) {
            TraceUtils2.error("LocalMatcher", "[Upload] getFileFingerprint err " + CommonUtils.getStackMsg(e), "base");

        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, so callers must handle a null fingerprint.
        return null;
    }

    //断点续传 缓存
    public String readBreakpoint(String fingerprint) {
        if (TextUtils.isEmpty(fingerprint)) {
            return null;
        }

        String resultJsonStr = null;
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        CacheEntity entity = cache.read("breakpoint" + ":" + fingerprint);
        if (entity != null) {
            InputStream in = entity.getCacheData();
            if (in != null) {
                try {
                    byte[] data = IOUtils.toByteArray(in);
                    if (data != null && data.length > 0) {
                        resultJsonStr = new String(data, "utf-8");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return resultJsonStr;
    }

    public void writeBreakpoint(String fingerprint, String base64Str) {
        if (TextUtils.isEmpty(fingerprint) || TextUtils.isEmpty(base64Str)) {
            return;
        }
        Cache cache = (Cache) Doraemon.getArtifact("CACHE");
        try {
            cache.write("breakpoint" + ":" + fingerprint, base64Str.getBytes("utf-8"), null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the entry with a single zero byte, then removes it. Returns the cache's remove
     * result, or false for an empty fingerprint or on any exception.
     */
    public boolean removeBreakpoint(String fingerprint) {
        boolean result = false;
        if (!TextUtils.isEmpty(fingerprint)) {
            Cache cache = (Cache) Doraemon.getArtifact("CACHE");
            try {
                cache.write("breakpoint" + ":" + fingerprint, new byte[1], null);
                result = cache.remove("breakpoint" + ":" + fingerprint);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

}
