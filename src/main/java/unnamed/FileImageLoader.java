package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads an image file into an image: the generic loader DefaultPictureService falls back on when
 * the picture parser that recognised the file gives nothing. Any format the platform decodes
 * (PNG, JPEG, GIF, BMP, WebP) is read, at full size (the caller subsamples it).
 */
public class FileImageLoader {

    private final String path;

    public FileImageLoader(String path) {
        this.path = path;
    }

    /**
     * The image of the file, or null when there is no such file or the platform cannot decode it.
     */
    public BaseImage getImage() {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null
                : new BitmapCanvas(bitmap, bitmap.getWidth(), bitmap.getHeight(), BitmapCanvas.TYPE_INT_ARGB);
    }
}
