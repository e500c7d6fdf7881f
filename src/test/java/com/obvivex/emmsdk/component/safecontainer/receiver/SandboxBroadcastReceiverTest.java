package com.obvivex.emmsdk.component.safecontainer.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SandboxBroadcastReceiverTest {

    @Test
    public void auditBroadcastReachesTheManifestReceiverWithItsExtras() {
        Context app = RuntimeEnvironment.getApplication();
        SandboxBroadcastReceiver.sharedExtras = null;

        new SandboxBroadcastReceiver().onReceive(app, new Intent("com.nq.emm.action.OTHER").putExtra("content", "x"));
        assertNull(SandboxBroadcastReceiver.sharedExtras);

        app.sendBroadcast(new Intent("com.nq.emm.action.AUDIT_CONTENT").setPackage(app.getPackageName())
                .putExtra("content", "copied text"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("copied text", SandboxBroadcastReceiver.sharedExtras.getString("content"));
    }
}
