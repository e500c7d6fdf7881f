package com.alibaba.laiwang.photokit.picker;

import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.util.List;

/**
 * What a picker fragment tells its host (the album screen): an item was picked or unpicked, the
 * user asks to preview items, or taps the grid's extra function tile.
 */
public interface OnPickListener {

    /**
     * How the preview was opened: Pick from the grid (pages through the folder, starting at the
     * tapped item), Preview from the preview button (pages through the selection). The code travels
     * as the "intent_key_pick_mode" extra.
     */
    enum PickMode {
        Pick(0), Preview(1);

        private final int code;

        PickMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static PickMode getMode(int code) {
            for (PickMode mode : values()) {
                if (mode.code == code) {
                    return mode;
                }
            }
            return Pick;
        }
    }

    /** The item's selected state changed (read it from the item). */
    void onItemPicked(ImageItem item);

    /** Preview {@code items} starting at {@code index}; {@code selected} is the current selection. */
    void onPreview(List<ImageItem> items, List<ImageItem> selected, int index, PickMode mode);

    /** The grid's extra function tile was tapped. */
    void onExtraFunction();
}
