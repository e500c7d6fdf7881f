package com.obvivex.emmsdk.component.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obvivex.emmsdk.base.db.MDMProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConfigUtil;
import unnamed.ProviderUris;

@RunWith(RobolectricTestRunner.class)
public class SandboxProviderTest {

    @Test
    public void wrappedAppReadsTheConfigTheEmmKeepsForIt() {
        Context context = RuntimeEnvironment.getApplication();
        ProviderUris.setPackageName(context.getPackageName());
        MDMProvider.registerUris();
        SandboxProvider.setAuthority(context.getPackageName());
        Robolectric.setupContentProvider(MDMProvider.class, ProviderUris.AUTHORITY);
        Robolectric.setupContentProvider(SandboxProvider.class, SandboxProvider.authority);
        AppConfigUtil.saveAppConfig(context, "7", "com.example.notes", "{\"enableConfig\":1}");
        AppConfigUtil.saveAppConfig(context, "8", "com.example.other", "{\"enableConfig\":0}");

        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://" + SandboxProvider.authority + "/appconfig"), null, null,
                new String[]{"com.example.notes"}, null);

        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("7", cursor.getString(0));
        assertEquals("{\"enableConfig\":1}", cursor.getString(1));
        cursor.close();
    }
}
