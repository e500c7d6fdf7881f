package com.obvivex.emmsdk.component.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A downloaded CA certificate is handed to the system's certificate installer with its bytes and name. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CertInstallActivityTest {

    @Test
    public void certificateFileGoesToTheSystemInstaller() throws Exception {
        File cert = new File(RuntimeEnvironment.getApplication().getCacheDir(), "corp-ca.cer");
        byte[] data = "-----BEGIN CERTIFICATE-----".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(cert);
        out.write(data);
        out.close();

        Intent intent = new Intent().putExtra("cerPath", cert.getPath()).putExtra("cerName", "corp-ca");
        CertInstallActivity activity = Robolectric.buildActivity(CertInstallActivity.class, intent).setup().get();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("corp-ca.cer", install.getStringExtra("name"));
        assertArrayEquals(data, install.getByteArrayExtra("CERT"));
    }
}
