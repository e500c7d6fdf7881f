package unnamed;

import com.alibaba.laiwang.photokit.picker.media.ImageItem;

/**
 * Callbacks for item clicks, changes in the selected count, and entering or leaving select mode.
 */
public interface MediaActionListener {
    /**
     * item click action callback
     */
    void onItemClicked(final ImageItem imageItem);

    /**
     * item selected change callback
     *
     * @param selectCount 选中状态的数量
     * @param totalCount 总数
     * @param item 变化的item
     */
    void onItemChanged(int selectCount, int totalCount, ImageItem item);

    /**
     * select mode change callback
     */
    void onSelectModeChanged(boolean start);
}
