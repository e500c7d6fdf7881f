/*
 * Saves a bitmap by compressing it to PNG, encrypting the bytes and writing them to the cache
 * under the key. load reverses this by reading, decrypting and decoding. Each step is checked, and
 * a failure raises ScreenshotException with its own code: 60002 for a null crypto, 60003 for a
 * null cache, 90004 and 90005 for null encrypt or decrypt output.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.alibaba.android.dingtalkim.chat.screenshot.cache.ScreenshotException;

import java.io.ByteArrayOutputStream;

public class SnapshotStore {
    private SnapshotCache cache;
    private SnapshotCrypto crypto;

    public SnapshotStore(@NonNull SnapshotCache cache, @NonNull SnapshotCrypto crypto) {
        this.cache = cache;
        this.crypto = crypto;
    }

    public void save(String key, Bitmap bitmap) throws ScreenshotException {
        if (bitmap == null) {
            throw new ScreenshotException(1, "SnapshotStore.save bitmap null");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality value 100 is ignored for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] inBytes = baos.toByteArray();
        // The crypto and cache null checks come after compression, so a null field is reported
        // only once the bitmap is encoded.
        if (crypto == null) {
            throw new ScreenshotException(60002, "SnapshotStore.save mCrypto null");
        }
        byte[] resultBytes = crypto.encrypt(inBytes);
        if (resultBytes == null) {
            throw new ScreenshotException(90004, "SnapshotStore.save encryptedData null");
        }
        if (cache == null) {
            throw new ScreenshotException(60003, "SnapshotStore.save mCache null");
        }
        boolean result = cache.write(key, resultBytes);
        if (!result) {
            throw ScreenshotException.newException(70002, "SnapshotStore.save mCache write fail, key =", key);
        }
    }

    public Bitmap load(String key) throws ScreenshotException {
        if (cache == null) {
            throw new ScreenshotException(60003, "SnapshotStore.load mCache null");
        }
        byte[] encryptedBytes = cache.read(key);
        if (encryptedBytes == null) {
            throw ScreenshotException.newException(70003, "SnapshotStore.load mCache read null, key =", key);
        }
        if (crypto == null) {
            throw new ScreenshotException(60002, "SnapshotStore.load mCrypto null");
        }
        byte[] bytes = crypto.decrypt(encryptedBytes);
        if (bytes == null) {
            throw new ScreenshotException(90005, "SnapshotStore.load decryptBytes null");
        }
        // decodeByteArray returns null for bytes that are not a decodable image, so load can
        // return null without throwing.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
