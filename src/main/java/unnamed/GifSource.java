package unnamed;

import java.io.File;

/**
 * The file a GIF is read from: DrawableDecoder copies the downloaded bytes into a temporary file and
 * builds a GifDrawable from it.
 */
public class GifSource {
    private final File file;

    public GifSource(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
