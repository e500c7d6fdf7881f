package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obvivex.emmsdk.component.ui.ReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A command pushed by the device-management server is run: the roll call (command 80) opens the reply screen
 * with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushCommandManagerTest {

    @Test
    public void rollCallPushOpensTheReplyScreenWithTheMessage() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);

        PushCommandManager.getInstance(app).analyzeJson("{\"version\":\"v2\",\"header\":{\"cmd\":[\"80\"],"
                + "\"flownum\":\"f80\",\"version\":\"v2\",\"cmdnum\":\"1\"},\"body\":{\"message\":\"Report in\"}}");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ReplyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Report in", started.getStringExtra("Phone"));
    }
}
