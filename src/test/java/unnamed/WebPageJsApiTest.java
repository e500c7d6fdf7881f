package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.alibaba.taurus.TaurusApplication;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A web page the app is asked to open (the deep-link handler the Application registers, as the
 * message banner and the header use it): no route has its path, so the router's degrade service
 * opens it in the H5 screen, which loads it and answers the page's JS API call (the media host of
 * the environment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class WebPageJsApiTest {

    @Test
    public void aWebAddressOpensInTheH5ScreenWhichAnswersAJsApiCall() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getService(DeepLinkHandler.class).handle(from, Uri.parse("https://apps.example/leave/apply.html?from=banner"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), opened.getComponent().getClassName());

        H5Activity screen = Robolectric.buildActivity(H5Activity.class, opened).setup().get();
        AndroidWebView.WebViewEx page = (AndroidWebView.WebViewEx) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://apps.example/leave/apply.html?from=banner", shadowOf(page).getLastLoadedUrl());

        page.dispatch("getConfig", "{}", "cb1");
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.AlipayJSBridge&&AlipayJSBridge._invokeCallback(\"cb1\","));
        String mediaHost = ServiceLocator.getService(ConfigProvider.class).getEnvConfig().getUrl(4);
        assertTrue(answer, mediaHost != null && answer.contains("\"mediaHost\":\"" + mediaHost + "\""));
    }
}
