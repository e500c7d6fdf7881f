package unnamed;

import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The second album's items held for its preview (AlbumPreviewActivity, PreviewFragment2): a folder's
 * items are too many to travel in an Intent, so the album leaves them here before it opens the
 * preview. Both lists are null until the album sets them.
 */
public final class AlbumDataCenter {
    private static final AlbumDataCenter INSTANCE = new AlbumDataCenter();

    private List<ImageItem> allMediaItems;
    private List<ImageItem> selectedMediaItems;

    private AlbumDataCenter() {
    }

    public static AlbumDataCenter getInstance() {
        return INSTANCE;
    }

    /** Copies of the lists are kept; null clears one. */
    public synchronized void setMediaItems(List<ImageItem> all, List<ImageItem> selected) {
        allMediaItems = all == null ? null : new ArrayList<ImageItem>(all);
        selectedMediaItems = selected == null ? null : new ArrayList<ImageItem>(selected);
    }

    /** Every item the preview pages through. */
    public synchronized List<ImageItem> getAllMediaItems() {
        return allMediaItems;
    }

    public synchronized List<ImageItem> getSelectedMediaItems() {
        return selectedMediaItems;
    }
}
