/*
 * Setup for watching the media store for screenshots. It holds the external and internal image
 * content URIs as strings and a projection of display name, file path and date added. It also
 * holds two localized labels read from string resources. The constructor keeps only the
 * application context, and the resolver, observer and listener fields stay null until set.
 */
package com.alibaba.android.dingtalkbase.screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import unnamed.ResourceIds14;

public class ScreenShotDetector {

    public interface Listener {
    }

    private static final String externalUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    private static final String internalUrl = MediaStore.Images.Media.INTERNAL_CONTENT_URI.toString();
    /**
     * Columns read from each image row. In MediaStore, DATE_ADDED is in seconds since the epoch,
     * not milliseconds.
     */
    private static final String[] projection = new String[] {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED};
    private Listener listener = null;
    private Context appContext;
    private String jietuLabel;
    private String jiepingLabel;
    private ContentResolver resolver = null;
    private ContentObserver observer = null;

    public ScreenShotDetector(@NonNull Context context) {
        // Keeps the application context, so the detector does not hold on to an Activity passed in
        // by the caller.
        appContext = context.getApplicationContext();
        jietuLabel = appContext.getResources().getString(ResourceIds14.StringIds.dt_lightapp_screenshot_jietu);
        jiepingLabel = appContext.getResources().getString(ResourceIds14.StringIds.dt_lightapp_screenshot_jieping);
    }

}
