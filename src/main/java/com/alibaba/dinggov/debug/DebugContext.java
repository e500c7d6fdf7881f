/*
 * Debug hook that holds the Application and, in onCreate, initializes the DingDebuger singleton
 * with it; the other lifecycle callbacks do nothing.
 */
package com.alibaba.dinggov.debug;

import android.app.Application;
import android.content.res.Configuration;
import android.support.annotation.Keep;
import android.util.Log;

/**
 * 调试接口
 */
@Keep
public class DebugContext {

    /**
     * volatile, so an application set on one thread is seen by onCreate running on another.
     */
    private volatile Application mApplication;

    //获得application接口
    public Application getApplication() {
        return mApplication;
    }

    //设置application
    public void setApplication(Application application) {
        mApplication = application;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // do nothing
    }

    protected void attachBaseContext() {
        // do nothing
    }

    /**
     * setApplication must be called first, or DingDebuger.init receives null.
     */
    public void onCreate() {
        Log.d("DebugContextCH", "onCreate");
        DingDebuger.getInstance().init(mApplication);
    }

    public void onLowMemory() {
        // do nothing
    }

    public void onTerminate() {
        // do nothing
    }

    public void onTrimMemory(int level) {
        // do nothing
    }
}
