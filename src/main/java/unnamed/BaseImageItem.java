/*
 * Base image entry for a media list. It keeps an item's id, position, uri, path, mime type and
 * date, builds thumbnails, and reads the pixel size lazily. The first call to getWidth or
 * getHeight fills both sizes from the file's bounds. Equality and hashing both go by uri, so they
 * stay consistent.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.android.camera.BitmapManager;

import java.io.FileNotFoundException;

public abstract class BaseImageItem implements ImageItem3 {
    protected long id;
    protected final int index;
    private int cachedHeight;
    private int cachedWidth;

    protected ImageContainer container;
    protected ContentResolver resolver;

    protected Uri uri;
    protected String mimeType;
    private final long dateTaken;
    private String title;
    private final String displayName;

    protected String dataPath;
    protected long miniThumbMagic;

    protected BaseImageItem(ImageContainer container,
                            ContentResolver resolver,
                            long id,
                            int index,
                            Uri uri,
                            String path,
                            long miniThumbMagic,
                            String mimeType,
                            long dateTaken,
                            String title,
                            String displayName) {
        // -1 marks a size that has not been read yet; after loadDimensions runs, 0 means the file
        // could not be opened.
        this.cachedWidth = -1;
        this.cachedHeight = -1;
        this.container = container;
        this.resolver = resolver;
        this.id = id;
        this.index = index;
        this.uri = uri;
        this.dataPath = path;
        this.miniThumbMagic = miniThumbMagic;
        this.mimeType = mimeType;
        this.dateTaken = dateTaken;
        this.title = title;
        this.displayName = displayName;
    }

    @Override
    public String getDataPath() {
        return dataPath;
    }

    @Override
    public boolean equals(Object object) {
        // True only for a LocalImage whose uri is equal; any other object, including null, is
        // unequal.
        return ((object != null) && (object instanceof LocalImage)) ? uri.equals(((LocalImage) object).uri) : false;
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public Bitmap createThumbnail(int minSideLength, int maxNumberOfPixels) {
        return createThumbnail(minSideLength, maxNumberOfPixels, true, false);
    }

    @Override
    public Bitmap createThumbnail(int minSideLength, int maxNumberOfPixels, boolean rotateAsNeeded, boolean useNative) {
        Bitmap bitmap = null;
        Uri url = container.getUri(id);
        if (url != null) {
            bitmap = ImageUtils.makeBitmap(minSideLength, maxNumberOfPixels, url, resolver, useNative);
            if ((bitmap != null) && rotateAsNeeded) {
                bitmap = ImageUtils.rotate(bitmap, getOrientation());
            }
        }
        return bitmap;
    }

    @Override
    public long getDateTaken() {
        return dateTaken;
    }

    /**
     * Base items report 0 degrees, so rotateAsNeeded changes nothing unless a subclass returns
     * another angle.
     */
    public int getOrientation() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Fills both cached sizes in one pass: with inJustDecodeBounds set, only outWidth and
     * outHeight are read back from options after the call. A missing file stores 0 for both so
     * later calls do not retry, and the descriptor is closed in every case.
     */
    private void loadDimensions() {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = resolver.openFileDescriptor(uri, "r");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapManager.a().a(pfd.getFileDescriptor(), options);

            cachedWidth = options.outWidth;
            cachedHeight = options.outHeight;
        } catch (FileNotFoundException e) {
            cachedWidth = 0;
            cachedHeight = 0;
        } finally {
            ImageUtils.closeSilently(pfd);
        }
    }

    @Override
    public int getWidth() {
        // Both sizes are set together, so either sentinel check triggers the single load.
        if (cachedWidth == -1) {
            loadDimensions();
        }

        return cachedWidth;
    }

    @Override
    public int getHeight() {
        if (cachedHeight == -1) {
            loadDimensions();
        }

        return cachedHeight;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
