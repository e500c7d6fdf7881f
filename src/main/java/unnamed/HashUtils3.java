/*
 * Computes MD5 and SHA-256 digests of strings, byte arrays and streams as lowercase hex, and
 * extracts the sequence number from a URL-encoded media id. Stream digests read through a 4 KB
 * buffer borrowed from ByteArrayPool and returned in finally. Failures print a stack trace and
 * become null, the input string, or 0, depending on the method.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.utils.ByteArrayPool;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils3 {
    /**
     * Hashes the UTF-8 bytes; when that yields null, the original string is returned unchanged.
     */
    public static String md5OfString(String data) {
        try {
            String result = md5OfBytes(data.getBytes("UTF-8"));
            if (result != null) {
                return result;
            }
        } catch (UnsupportedEncodingException e) {
        }
        return data;
    }

    public static String md5OfBytes(byte[] data) {
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.update(data);
            return toHexString(localMessageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5OfStream(InputStream stream) {
        return digestStream(stream, "MD5");
    }

    public static String sha256OfStream(InputStream stream) {
        return digestStream(stream, "SHA-256");
    }

    /**
     * A null stream or empty algorithm name gives null, as does an unknown algorithm or a read
     * error. The stream is read to its end but not closed here.
     */
    public static String digestStream(InputStream stream, String digestAlg) {
        if (stream == null || TextUtils.isEmpty(digestAlg)) {
            return null;
        }
        byte[] buffer = null;
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance(digestAlg);
            buffer = ByteArrayPool.getBuf(4 * 1024);
            int len = 0;
            while ((len = stream.read(buffer)) != -1) {
                localMessageDigest.update(buffer, 0, len);
            }
            return toHexString(localMessageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (buffer != null) {
                ByteArrayPool.returnBuf(buffer);
            }
        }
        return null;
    }


    /**
     * Each byte is masked with 0xff to stop sign extension, then padded to two characters: byte -1
     * gives "ff" and byte 10 gives "a", padded to "0a". Output has two characters per byte, so 32
     * for MD5.
     */
    private static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            String tmp = Integer.toHexString(bytes[i] & 0xff);

            if (tmp.length() == 1) {
                sb.append("0" + tmp);
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString();
    }

    /**
     * Returns 0 for a null or empty oid, or when URL decoding or media-id parsing throws.
     */
    public static long getMediaIdSequence(String oid) {
        long uid = 0;
        if (!TextUtils.isEmpty(oid)) {
            try {
                String value = URLDecoder.decode(oid, "UTF-8");
                MediaId codedUid = MediaIdManager.transferToMediaIdObj(value);
                uid = codedUid.getSequence();
            } catch (MediaIdEncodingException mee) {
                mee.printStackTrace();
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }
        }
        return uid;
    }
}
