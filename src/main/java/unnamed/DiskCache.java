/*
 * Deprecated contract for a disk cache keyed by image URI: look up the file for an entry, or store
 * an entry from a stream or from a bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache storing entries by image URI.
 */
@Deprecated
public interface DiskCache {

    File getFile(String imageUri);

    boolean putStream(String imgUri, InputStream imageStream, CacheIo.CacheOptions cacheOptions) throws IOException;

    boolean putBitmap(String imgUri, Bitmap bitmap) throws IOException;

}
