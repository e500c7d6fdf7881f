package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.doraemon.Doraemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A web URL that no screen of the app routes is handed by the router to the app's degrade service,
 * which opens it in the H5 container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ARouterDegradeServiceTest {

    @Test
    public void unroutedWebUrlOpensInH5Container() {
        Application app = RuntimeEnvironment.getApplication();
        Doraemon.init(app);
        Router.init(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Router.getInstance().build(Uri.parse("https://news.example/today.html?id=3")).navigation(from);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.alipay.mobile.nebulacore.ui.H5Activity", started.getComponent().getClassName());
        assertEquals("https://news.example/today.html?id=3", started.getStringExtra("url"));
    }
}
