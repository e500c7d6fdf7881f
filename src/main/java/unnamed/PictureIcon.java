package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;

/**
 * A picture loaded from a file for drawing; an animated picture (GIF) shows the frame due at the
 * moment it is asked for.
 */
public class PictureIcon {

    private final String location;
    private final String description;
    private Movie movie;
    private BitmapCanvas still;
    private BitmapCanvas frame;
    private long start;

    public PictureIcon(String location, String description) {
        this.location = location;
        this.description = description;
        byte[] data = read(location);
        try {
            Movie m = data != null ? Movie.decodeByteArray(data, 0, data.length) : null;
            if (m != null && m.duration() > 0 && m.width() > 0 && m.height() > 0) {
                movie = m;
                start = SystemClock.uptimeMillis();
            }
        } catch (RuntimeException e) {
            movie = null;
        }
        if (movie == null && data != null) {
            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (b != null) {
                still = new BitmapCanvas(b, b.getWidth(), b.getHeight(), BitmapCanvas.TYPE_INT_ARGB);
            }
        }
    }

    /** The picture of a file, described by its path. */
    public PictureIcon(String location) {
        this(location, location);
    }

    /** A picture already decoded (a metafile drawn to a bitmap). */
    public PictureIcon(BitmapCanvas image) {
        this.location = null;
        this.description = null;
        this.still = image;
    }

    private static byte[] read(String path) {
        try {
            return path != null ? java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)) : null;
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
    }

    public String getDescription() {
        return description;
    }

    /** The picture, or its current frame; null when the file could not be read. */
    public BaseImage getImage() {
        if (movie == null) {
            return still;
        }
        if (frame == null) {
            frame = new BitmapCanvas(movie.width(), movie.height(), BitmapCanvas.TYPE_INT_ARGB);
        }
        Bitmap b = frame.getBitmap();
        b.eraseColor(0);
        movie.setTime((int) ((SystemClock.uptimeMillis() - start) % movie.duration()));
        movie.draw(new Canvas(b), 0, 0);
        return frame;
    }

    public int getIconWidth() {
        BaseImage i = getImage();
        return i == null ? -1 : i.getWidth(null);
    }

    public int getIconHeight() {
        BaseImage i = getImage();
        return i == null ? -1 : i.getHeight(null);
    }

    @Override
    public String toString() {
        return description != null ? description : location;
    }
}
