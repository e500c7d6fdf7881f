package com.alibaba.taurus.web.core.open.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.mpaas.nebula.adapter.api.MPNebula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.OrientationJsApi;

@RunWith(RobolectricTestRunner.class)
public class JsApiPluginTest {

    @Test
    public void aWebAppPageCallsAJsApiAndGetsTheAnswer() {
        // As WebActivator does: the services first, then the plugin with their names.
        JsApiPlugin.addJsApiService(new OrientationJsApi());
        MPNebula.registerH5Plugin(JsApiPlugin.class.getName(), "com-mpaas-nebula-adapter-mpaasnebulaadapter", "page",
                JsApiPlugin.getJSApiList().toArray(new String[0]));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle params = new Bundle();
        params.putString("url", "https://example.org/app/index.html");
        AndroidWebView.WebViewEx page = (AndroidWebView.WebViewEx) MPNebula.getH5View(activity, params);

        page.dispatch("rotateView", "{}", "cb1");
        ShadowLooper.idleMainLooper();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        String answer = Shadows.shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.AlipayJSBridge&&AlipayJSBridge._invokeCallback(\"cb1\","));
        assertTrue(answer, answer.contains("\"errorCode\":\"0\""));
    }
}
