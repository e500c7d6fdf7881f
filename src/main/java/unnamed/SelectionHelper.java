package unnamed;

import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Takes one item out of an ordered pick (the v2 album grid, PickerFragment2, and its preview strip,
 * PreviewFragment2): the item is unmarked and the items after it close up, each numbered by its new
 * place (0 first, as updateSelected is used there). Items are matched by content path, since the
 * preview hands back copies of the grid's items.
 */
public final class SelectionHelper {
    private SelectionHelper() {
    }

    /**
     * @param selected the pick in order; the item is removed from it
     * @param state    the model's items by path (AlbumModel.getSelectionState), whose own copy of the
     *                 item is unmarked too; may be null
     * @param changed  receives the items whose number changed; may be null
     */
    public static void deselect(ImageItem item, List<ImageItem> selected, Map<String, ImageItem> state,
                                Collection<ImageItem> changed) {
        long now = System.currentTimeMillis();
        unmark(item, now);
        if (state != null) {
            ImageItem own = state.get(item.getContentPath());
            if (own != null && own != item) {
                unmark(own, now);
            }
        }
        if (selected != null) {
            removeAndRenumber(item, selected, changed);
        }
    }

    /**
     * Unchecks the item in the preview: it leaves the thumbnail strip (the pager keeps showing it,
     * unchecked) and the thumbnails after it are renumbered and recorded in changed.
     *
     * @return the place the item had in thumbs (the one the strip removes), -1 when it was not there
     */
    public static int computeStartPosition(ImageItem item, List<ImageItem> thumbs, List<ImageItem> pager,
                                           Collection<ImageItem> changed) {
        unmark(item, System.currentTimeMillis());
        return removeAndRenumber(item, thumbs, changed);
    }

    private static void unmark(ImageItem item, long time) {
        item.setSelected(false, time);
        item.updateSelected(-1);
    }

    private static int removeAndRenumber(ImageItem item, List<ImageItem> items, Collection<ImageItem> changed) {
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            ImageItem other = items.get(i);
            if (other == item || (other != null && other.getContentPath() != null
                    && other.getContentPath().equals(item.getContentPath()))) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return -1;
        }
        items.remove(position);
        for (int i = position; i < items.size(); i++) {
            ImageItem other = items.get(i);
            if (other != null && other.getSelectedIndex() != i) {
                other.updateSelected(i);
                if (changed != null) {
                    changed.add(other);
                }
            }
        }
        return position;
    }
}
