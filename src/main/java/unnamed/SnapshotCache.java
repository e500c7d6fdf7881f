/*
 * Stores byte arrays under string keys; read returns the stored bytes and write reports success.
 */
package unnamed;

import com.alibaba.android.dingtalkim.chat.screenshot.cache.ScreenshotException;

public interface SnapshotCache {
    /**
     * @return byte[]
     * @throws ScreenshotException 要是code是70004，就证明没有此key
     */
    byte[] read(String key) throws ScreenshotException;

    boolean write(String key, byte[] bytes) throws ScreenshotException;
}
