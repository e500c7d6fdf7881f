// Stand-in for the OPPO push SDK's PushService: a service that hands the messages it is started
// with (extra "type": "app", "command" or "data"; extra "content") to processMessage.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ebs;
import unnamed.ebt;
import unnamed.ebv;

public class PushService extends Service {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String type = intent.getStringExtra(EXTRA_TYPE);
            String content = intent.getStringExtra(EXTRA_CONTENT);
            if ("command".equals(type)) {
                processMessage(this, new ebt(content));
            } else if ("app".equals(type)) {
                processMessage(this, new ebs(content));
            } else if ("data".equals(type)) {
                processMessage(this, new ebv(content));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, ebt message) {
    }

    public void processMessage(Context context, ebs message) {
    }

    public void processMessage(Context context, ebv message) {
    }
}
