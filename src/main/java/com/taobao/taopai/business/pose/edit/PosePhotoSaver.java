/*
 * Saver for the puzzle output. Given a Handler, it posts its tasks there instead of using the
 * parent's submission. It writes the bitmap into the disk LRU cache under a time-based name and,
 * after a successful write, removes the cache entry for originFilePath before reporting the new
 * path.
 */
package com.taobao.taopai.business.pose.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.ugcvision.alipuzzle.save.DefaultSaver;
import com.taobao.ugcvision.alipuzzle.save.ISaver;

public class PosePhotoSaver extends DefaultSaver {
    private Handler executor;
    private String originFilePath;

    public PosePhotoSaver(Handler handler) {
        this.executor = handler;
    }

    public void setOriginFilePath(String originFilePath) {
        this.originFilePath = originFilePath;
    }

    @Override
    protected void submitTask(Runnable task) {
        if (executor == null) {
            super.submitTask(task);
        } else {
            executor.post(task);
        }
    }

    protected String generateFileName() {
        // Adds the current milliseconds and this object's hash as numbers before turning them into
        // text, e.g. 1000 + 5 gives "1005", not "10005".
        return String.valueOf(System.currentTimeMillis() + hashCode());
    }

    protected void save2File(Context context, final Bitmap bitmap, final ISaver.OnSaveCallback onSaveCallback) {
        String path = DiskLruCacheHelper.syncStoreBitmap(context, bitmap, generateFileName());
        // An empty path means the store failed, which is reported with code 3.
        if (TextUtils.isEmpty(path)) {
            callbackOnMainWhenFailed(onSaveCallback, 3);
        } else {
            // The origin entry is removed only after the new bitmap is stored, and only if
            // setOriginFilePath was called before saving.
            if (!TextUtils.isEmpty(originFilePath)) {
                DiskLruCacheHelper.syncRemove(context, originFilePath);
            }
            callbackOnMainWhenSuccess(onSaveCallback, path);
        }
    }
}
