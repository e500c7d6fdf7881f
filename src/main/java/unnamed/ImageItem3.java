/*
 * One image in a list: its path, date taken, pixel size and title, plus methods that return or
 * build bitmap thumbnails.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract interface ImageItem3 {
    public String getDataPath();

    public long getDateTaken();

    public int getWidth();

    public int getHeight();

    public String getTitle();

    public Bitmap getThumbnail(boolean squared);

    public Bitmap createThumbnail(int minSideLength, int maxNumberOfPixels);

    public Bitmap createThumbnail(int minSideLength, int maxNumberOfPixels, boolean rotateAsNeeded, boolean useNative);
}
