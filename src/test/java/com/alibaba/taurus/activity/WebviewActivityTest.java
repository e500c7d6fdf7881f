package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.dinggov.debug.view.activity.DebugTraceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EnvManager;
import unnamed.ResourceIds2;
import unnamed.ResourceIds9;

/** The debug screen's built-in browser: the address typed there opens in WebviewActivity, which loads it. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void theTypedAddressIsLoaded() {
        EnvManager.getInstance(RuntimeEnvironment.getApplication()).setupEnvs();
        DebugTraceActivity debug = Robolectric.buildActivity(DebugTraceActivity.class).setup().get();
        ((EditText) debug.findViewById(ResourceIds2.ViewIds.et_url)).setText(" https://apps.example/page.html ");
        debug.findViewById(ResourceIds2.ViewIds.rl_upload_test).performClick();
        Intent opened = shadowOf(debug).getNextStartedActivity();

        WebviewActivity browser = Robolectric.buildActivity(WebviewActivity.class, opened).setup().get();
        WebView page = browser.findViewById(ResourceIds9.id.webview);
        assertEquals("https://apps.example/page.html", shadowOf(page).getLastLoadedUrl());
    }
}
