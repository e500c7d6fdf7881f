package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

/** Screens hand callbacks bound to themselves to background work; a closed screen hears nothing more. */
@RunWith(RobolectricTestRunner.class)
public class ArtifactLocatorTest {

    @Test
    public void callbackReachesItsScreenOnlyWhileItLives() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final AtomicInteger calls = new AtomicInteger();
        Runnable callback = ArtifactLocator.newCallback(new Runnable() {
            @Override
            public void run() {
                calls.incrementAndGet();
            }
        }, Runnable.class, controller.get());

        callback.run();
        assertEquals(1, calls.get());

        controller.pause().stop().destroy();
        callback.run();
        assertEquals(1, calls.get());
    }
}
