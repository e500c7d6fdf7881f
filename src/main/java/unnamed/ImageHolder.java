package unnamed;

import emo.image.ImageKit;

/**
 * A picture bullet's image as BulletUtils caches it: the image itself, or the path of its file,
 * which is read (ImageKit.getImage) the first time the image is asked for.
 */
public class ImageHolder {

    private BaseImage image;
    private String path;

    public ImageHolder(BitmapCanvas image) {
        this.image = image;
    }

    public ImageHolder(String path) {
        this.path = path;
    }

    /** The image; read from the path on first use (null when it cannot be read). */
    public BaseImage getImage() {
        if (image == null && path != null) {
            image = ImageKit.getImage(path, false, null, false);
            path = null;
        }
        return image;
    }
}
