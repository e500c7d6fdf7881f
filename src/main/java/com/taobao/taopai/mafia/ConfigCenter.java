package com.taobao.taopai.mafia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Tells which recording features this device can run. Sound needs a microphone; the camera
 * effects (beauty, filter, sticker, face shape, special effects) need OpenGL ES 3; subtitles
 * need the platform's media muxer (Android 4.3).
 */
public class ConfigCenter {

    private static final int GLES_3 = 0x30000;

    private static ConfigCenter instance;

    private final Context context;

    private ConfigCenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigCenter getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigCenter(context);
        }
        return instance;
    }

    public Boolean supportAudio() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public Boolean supportFaceBeauty() {
        return hasGles3();
    }

    public Boolean supportFilter() {
        return hasGles3();
    }

    public Boolean supportSticker() {
        return hasGles3();
    }

    public Boolean supportFaceShape() {
        return hasGles3();
    }

    public Boolean supportEffect() {
        return hasGles3();
    }

    public Boolean supportSubtitles() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private boolean hasGles3() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= GLES_3;
    }
}
