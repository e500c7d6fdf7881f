package com.alibaba.android.dingtalkbase.bizframework.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Another process reads and writes the main process's preferences through the provider's call():
 * RemoteSpCommand bundles in, values out.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesProviderTest {
    private static final String AUTHORITY = "com.alibaba.taurus.preference";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY);

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SharedPreferencesProvider.class, AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private void commit(RemoteSpCommand... commands) {
        ArrayList<Bundle> list = new ArrayList<>();
        for (RemoteSpCommand c : commands) {
            list.add(c.getBundle());
        }
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("key_value", list);
        resolver.call(URI, "method_commit", "remote_prefs", extras);
    }

    @Test
    public void writtenValuesAreAnsweredAndDefaultsStandForAbsentKeys() {
        RemoteSpCommand putName = RemoteSpCommand.createPut(RemoteSpCommand.ValueType.TYPE_STRING, "name");
        putName.setStringValue("alice");
        RemoteSpCommand putCount = RemoteSpCommand.createPut(RemoteSpCommand.ValueType.TYPE_INTEGER, "count");
        putCount.setIntValue(7);
        commit(putName, putCount);

        Bundle name = resolver.call(URI, "method_get", "remote_prefs",
                RemoteSpCommand.createGet(RemoteSpCommand.ValueType.TYPE_STRING, "name").getBundle());
        assertEquals("alice", name.getString("key_value"));

        Bundle count = resolver.call(URI, "method_get", "remote_prefs",
                RemoteSpCommand.createGet(RemoteSpCommand.ValueType.TYPE_INTEGER, "count").getBundle());
        assertEquals(7, count.getInt("key_value"));

        RemoteSpCommand getAbsent = RemoteSpCommand.createGet(RemoteSpCommand.ValueType.TYPE_LONG, "absent");
        getAbsent.setLongValue(42L);
        assertEquals(42L, resolver.call(URI, "method_get", "remote_prefs", getAbsent.getBundle()).getLong("key_value"));

        // the values land in the named preferences file of the providing process
        assertEquals("alice", RuntimeEnvironment.getApplication()
                .getSharedPreferences("remote_prefs", 0).getString("name", null));
    }

    @Test
    public void removeTakesTheKeyAwayAndContainsSaysSo() {
        RemoteSpCommand put = RemoteSpCommand.createPut(RemoteSpCommand.ValueType.TYPE_BOOLEAN, "flag");
        put.setBooleanValue(true);
        commit(put);
        Bundle ask = new Bundle();
        ask.putString("key_value_key", "flag");
        assertTrue(resolver.call(URI, "method_contains", "remote_prefs", ask).getBoolean("key_value"));

        commit(RemoteSpCommand.createRemove("flag"));
        Bundle again = new Bundle();
        again.putString("key_value_key", "flag");
        assertFalse(resolver.call(URI, "method_contains", "remote_prefs", again).getBoolean("key_value"));
    }
}
