package com.alibaba.laiwang.photokit.picker;

import android.support.v4.app.Fragment;

import unnamed.AlbumModel;

/**
 * Base of the album's picker fragments: the host hands it its listener and reads the selection
 * and the "send original" choice from it. Its permission-guarded actions run through
 * PickerPermissionHelper.
 */
public abstract class AbstractPickerFragment extends Fragment {

    public abstract void setOnPickListener(OnPickListener listener);

    public abstract boolean isSendOriginPicture();

    public abstract AlbumModel getImageManager();

    /** Lists the album; needs the storage permission (PickerPermissionHelper asks for it). */
    public abstract void loadImages();

    /** Takes a picture; needs the camera permission (PickerPermissionHelper asks for it). */
    public abstract void openCamera();
}
