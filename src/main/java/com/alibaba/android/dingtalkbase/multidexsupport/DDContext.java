package com.alibaba.android.dingtalkbase.multidexsupport;

import android.app.Application;

/**
 * The delegate an Application drives: it is handed the Application, then gets
 * attachBaseContext() from Application.attachBaseContext and onCreate() from Application.onCreate.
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
}
