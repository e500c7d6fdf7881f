package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pages are opened by path through the app's Router: the routed activity starts with the extras,
 * after the login and setting interceptors (which only act on their own paths) let it pass.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /** A page reached by a path no screen of the app uses. */
    @Route(path = "/test/router_target.html")
    public static class TargetActivity extends Activity {
    }

    @Test
    public void pathOpensItsActivityWithExtras() {
        Application app = RuntimeEnvironment.getApplication();
        Router.init(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Router.getInstance().build("/test/router_target.html")
                .withString("staffCode", "s-7")
                .withBoolean("home", true)
                .navigation(from);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s-7", started.getStringExtra("staffCode"));
        assertTrue(started.getBooleanExtra("home", false));
    }

    @Test
    public void oldDingActionPathIsRewrittenBeforeLookup() {
        Router.init(RuntimeEnvironment.getApplication());

        assertEquals("/ding/list", Router.getInstance().build("/action/ding/list").getPath());
        assertEquals("/ding/list",
                Router.getInstance().build(android.net.Uri.parse("https://app.example/action/ding/list?x=1")).getPath());
    }
}
