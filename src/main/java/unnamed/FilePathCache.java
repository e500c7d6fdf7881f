/*
 * Process-wide, lazily created cache from a conversation message id to a file path; the volatile
 * instance with double-checked locking creates it once, and synchronized accessors guard the
 * shared HashMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class FilePathCache {
    private static volatile FilePathCache instance;
    private Map<String, String> pathMap = new HashMap<String, String>();

    public static FilePathCache getInstance() {
        if (instance == null) {
            synchronized (FilePathCache.class) {
                if (instance == null) {
                    instance = new FilePathCache();
                }
            }
        }
        return instance;
    }

    public synchronized void putPath(String convMessageId, String path) {
        if (convMessageId != null) {
            pathMap.put(convMessageId, path);
        }
    }

    /**
     * Null ids are never stored, so getPath answers null both for a missing id and for an id
     * stored with a null path.
     */
    public synchronized String getPath(String convMessageId) {
        if (convMessageId == null) {
            return null;
        } else {
            return pathMap.get(convMessageId);
        }
    }
}
