package com.obvivex.permission.launch;

import android.content.Context;
import android.content.Intent;

import unnamed.PermissionHost;

/**
 * A permission request hosted by any Context (a service or the application, not only an activity):
 * checks run against it and the permission screen is started from it.
 */
public class ContextLauncher implements PermissionHost {
    private final Context context;

    public ContextLauncher(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void startActivity(Intent intent) {
        context.startActivity(intent);
    }
}
