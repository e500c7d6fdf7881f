package com.obvivex.emmsdk.receiver;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.obvivex.emmsdk.component.traffic.TrafficEventEnums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContextHolder;
import unnamed.ProviderUris;
import unnamed.ServiceLocator4;

/** The shutdown broadcast records a shutdown traffic event in the EMM's traffic table. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShutdownReceiverTest {

    @Test
    public void shutdownRecordsATrafficEvent() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        // The EMM starts as the guard SDK starts it (its delayed key check is not reached: the clock stays).
        ServiceLocator4.isInitialized(app);

        new ShutdownReceiver().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));

        Cursor cursor = app.getContentResolver().query(ProviderUris.TRAFFIC_EVENT_URI, new String[]{"EVENT"},
                "EVENT=?", new String[]{String.valueOf(TrafficEventEnums.SHUTDOWN.getCode())}, null);
        try {
            assertTrue(cursor != null && cursor.moveToFirst());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
