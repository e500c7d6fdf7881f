// Stand-in for the Doraemon memory-trim registry (not published): when the system asks the app to trim
// memory, the image memory cache is halved (moderate) or emptied (critical).
package com.alibaba.doraemon.image.memory;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

public final class DoraemonMemTrimRegImpl implements ComponentCallbacks2 {
    private static DoraemonMemTrimRegImpl sInstance;

    private DoraemonMemTrimRegImpl() {
    }

    public static synchronized DoraemonMemTrimRegImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DoraemonMemTrimRegImpl();
            if (context != null) {
                context.getApplicationContext().registerComponentCallbacks(sInstance);
            }
        }
        return sInstance;
    }

    @Override
    public void onTrimMemory(int level) {
        ImageMagician images = (ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT);
        if (level >= TRIM_MEMORY_COMPLETE || level == TRIM_MEMORY_RUNNING_CRITICAL) {
            images.clearMemoryCache(0f);
        } else if (level >= TRIM_MEMORY_MODERATE || level == TRIM_MEMORY_RUNNING_LOW) {
            images.clearMemoryCache(0.5f);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        onTrimMemory(TRIM_MEMORY_COMPLETE);
    }
}
