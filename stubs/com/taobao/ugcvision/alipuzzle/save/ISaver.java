/*
 * Stand-in for the picture-puzzle SDK's saver contract (the SDK is not part of this build): the
 * answer of a save, the stored file's path or an error code.
 */
package com.taobao.ugcvision.alipuzzle.save;

public interface ISaver {

    interface OnSaveCallback {
        void onSuccess(String path);

        void onFailed(int errorCode);
    }
}
