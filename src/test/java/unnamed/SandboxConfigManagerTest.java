package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;

import com.nq.sandboxImpl.jni.H;
import com.nq.sandboxImpl.jni.ShadowH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowH.class, instrumentedPackages = "com.nq.sandboxImpl.jni")
public class SandboxConfigManagerTest {

    @Test
    public void wrappingPolicyKeepsClipboardInSandboxAndBlocksCameraAndScreenshots() {
        Context context = RuntimeEnvironment.getApplication();
        SandboxPrefs.getInstance().init(context);
        SandboxPrefs.getInstance().putString("login_id", "u1");
        SandboxPrefs.getInstance().putString("common_name", "Alice");
        H.initNative(context);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H.finalActivity = activity;

        SandboxConfigManager.executeConfig("{\"androidWrappConf\":{\"camera\":\"0\",\"microphone\":\"1\","
                + "\"past\":1,\"screenShot\":\"0\",\"openIn\":\"1\"}}", true);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(NetworkConfig.isCameraEnabled());
        // past 1 is handed on as 0: the clipboard stays inside the sandbox
        assertEquals(0, NetworkConfig.getClipboardMode());
        assertFalse(ScreenshotControl.isEnable());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
