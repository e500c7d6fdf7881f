package com.alibaba.android.dingtalkbase.multidexsupport;

import android.app.Application;
import android.content.res.Configuration;

/**
 * The delegate an Application drives: it is handed the Application, then gets
 * attachBaseContext() from Application.attachBaseContext and onCreate() from Application.onCreate,
 * and the Application's configuration and memory callbacks.
 */
public abstract class DDContext {
    private Application mApplication;

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void attachBaseContext() {
    }

    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }
}
