package com.alibaba.laiwang.photokit.picker;

import android.support.v4.app.Fragment;

import unnamed.AlbumModel;

/**
 * Base of the album's picker fragments: the host hands it its listener and reads the selection
 * and the "send original" choice from it.
 */
public abstract class AbstractPickerFragment extends Fragment {

    public abstract void setOnPickListener(OnPickListener listener);

    public abstract boolean isSendOriginPicture();

    public abstract AlbumModel getImageManager();
}
