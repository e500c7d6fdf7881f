/*
 * An indexed, countable collection of images that can also be searched by uri.
 */
package unnamed;

import android.net.Uri;

public abstract interface ImageList {
    public abstract int getCount();

    public abstract ImageItem3 getItem(int index);

    public abstract ImageItem3 getItemByUri(Uri uri);

    public abstract void release();
}
