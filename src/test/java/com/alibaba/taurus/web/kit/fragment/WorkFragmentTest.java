package com.alibaba.taurus.web.kit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.config.core.ConfigActivator;
import com.alibaba.taurus.web.core.open.jsapi.JsApiPlugin;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.mpaas.nebula.adapter.api.MPNebula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.Executors;

import unnamed.AppConfig;
import unnamed.AppRuntime;
import unnamed.OrientationJsApi;
import unnamed.R;
import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest {

    @Test
    public void theWorkTabLoadsItsPageAndAnswersAJsApiCall() {
        AppRuntime.init(RuntimeEnvironment.getApplication(), new AppConfig());
        ServiceLocator.initialize(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor());
        new StorageActivator().start(new HashMap<>());
        new ConfigActivator().start(new HashMap<>());
        // As WebActivator does: the services first, then the plugin with their names.
        JsApiPlugin.addJsApiService(new OrientationJsApi());
        MPNebula.registerH5Plugin(JsApiPlugin.class.getName(), "com-mpaas-nebula-adapter-mpaasnebulaadapter", "page",
                JsApiPlugin.getJSApiList().toArray(new String[0]));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        WorkFragment tab = new WorkFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        AndroidWebView.WebViewEx page = (AndroidWebView.WebViewEx) ((ViewGroup) tab.getView()).getChildAt(0);
        assertEquals(activity.getString(R.string.work_host_online), Shadows.shadowOf(page).getLastLoadedUrl());

        page.dispatch("rotateView", "{}", "cb1");
        ShadowLooper.idleMainLooper();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        String answer = Shadows.shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.AlipayJSBridge&&AlipayJSBridge._invokeCallback(\"cb1\","));
        assertTrue(answer, answer.contains("\"errorCode\":\"0\""));
    }
}
