package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Face-to-face group creation is opened by URL through the navigator. */
@RunWith(RobolectricTestRunner.class)
public class FaceToFaceNavigatorTest {

    @Test
    public void urlOpensTheActivityWhoseFilterMatchesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName screen = new ComponentName(activity.getPackageName(),
                "com.alibaba.android.dingtalkim.chat.facetoface.FaceToFaceCreateConversationActivity");

        FaceToFaceNavigator.startFaceToFace(activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen, started.getComponent());
        assertEquals("https://qr.app.example/facetoface.html", started.getDataString());
    }
}
