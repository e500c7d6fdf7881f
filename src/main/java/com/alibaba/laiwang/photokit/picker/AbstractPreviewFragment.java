package com.alibaba.laiwang.photokit.picker;

import android.support.v4.app.Fragment;

import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.util.List;

import unnamed.MediaActionListener;

/**
 * The preview of album items that AlbumPreviewActivity hosts: PreviewFragment for the first album,
 * PreviewFragment2 for the second. The activity sends what getCheckedItems answers.
 */
public abstract class AbstractPreviewFragment extends Fragment {

    /** Hears items toggled, pages changed and the select mode. */
    public abstract void setMediaActionListener(MediaActionListener listener);

    /** Whether the pictures go out as they are (no compression). */
    public abstract boolean isSendOriginPicture();

    /** The checked items, in order. */
    public abstract List<ImageItem> getCheckedItems();

    /** Whether the current item may be sent: a video longer than the limit may not. */
    public abstract boolean isVideoWithinLimit();
}
