package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Secrets such as the lock password go through the security guard's secure store. */
@RunWith(RobolectricTestRunner.class)
public class SecureKeyValueStoreTest {

    @Test
    public void valueIsKeptEncryptedPerNamespaceAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        SecureKeyValueStore lock = new SecureKeyValueStore(app, "lock");
        SecureKeyValueStore other = new SecureKeyValueStore(app, "other");

        assertTrue(lock.putString("pwd", "1234-secret"));
        assertEquals("1234-secret", lock.getString("pwd", null));
        assertNull(other.getString("pwd", null));

        String onDisk = String.valueOf(app.getSharedPreferences("security_guard_store", Context.MODE_PRIVATE).getAll());
        assertFalse(onDisk.contains("1234-secret"));

        lock.remove("pwd");
        assertEquals("gone", lock.getString("pwd", "gone"));
    }
}
