/*
 * Byte-array cipher; SnapshotStore encrypts before writing and decrypts after reading.
 */
package unnamed;

import com.alibaba.android.dingtalkim.chat.screenshot.cache.ScreenshotException;

public interface SnapshotCrypto {
    byte[] encrypt(byte[] bytes) throws ScreenshotException;

    byte[] decrypt(byte[] bytes) throws ScreenshotException;

}
