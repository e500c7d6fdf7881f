package com.elrifen.nexus.engine.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Follows screen on/off so the engine knows whether the device is in use.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    private final Context context;
    private volatile boolean screenOn = true;

    public ScreenStateReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, filter);
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
    }
}
