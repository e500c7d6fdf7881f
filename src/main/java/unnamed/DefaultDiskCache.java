/*
 * Concrete disk cache that adds no behaviour of its own, handing both cache roots and the name
 * generator to BaseDiskCache.
 */
package unnamed;

import java.io.File;

public class DefaultDiskCache extends BaseDiskCache {

    public DefaultDiskCache(File cacheRoot, File reserveCacheRoot, FileNameGenerator fileNameGenerator) {
        super(cacheRoot, reserveCacheRoot, fileNameGenerator);
    }
}
