package com.alibaba.taurus.h5container;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.taurus.TaurusApplication;
import com.alibaba.taurus.web.core.open.jsapi.JsApiPlugin;
import com.mpaas.nebula.adapter.api.MPNebula;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.AppLauncher;
import unnamed.ServiceLocator;

/** The Application starts the H5 container and web bundles by class name: their JS API plugins are registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class H5ContainerActivatorTest {

    @Test
    public void applicationStartRegistersTheJsApiPlugins() {
        List<String> plugins = MPNebula.getH5PluginClassNames();
        assertTrue(plugins.toString(), plugins.contains(PrivateJSApiPlugin.class.getName()));
        assertTrue(plugins.toString(), plugins.contains(PublicJSApiPlugin.class.getName()));
        assertTrue(plugins.toString(), plugins.contains(JsApiPlugin.class.getName()));
        assertNotNull(ServiceLocator.getService(AppLauncher.class));
    }
}
