/*
 * Prepares the H5 container when this module starts. It installs the app-center preset provider,
 * registers both JSAPI plugins at page scope, and then loads a bundled offline H5 package
 * described by h5_json.json.
 */
package com.alibaba.taurus.h5container;

import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPNebulaOfflineInfo;

import java.util.Map;

import unnamed.PresetProvider;
import unnamed.ModuleActivator;

public class H5ContainerActivator extends ModuleActivator {
    /**
     * param is not read. The action names passed at registration come from the same getJSApiList
     * each plugin feeds to its filter in onPrepare, so a name added there reaches both places.
     */
    @Override
    public void start(Map<String, Object> param) {

        // Provide App Center Plugin
        H5Utils.setProvider(H5AppCenterPresetProvider.class.getName(), new PresetProvider());

        // Register ding private h5 API Plugin
        MPNebula.registerH5Plugin(PrivateJSApiPlugin.class.getName(),
                "com-mpaas-nebula-adapter-mpaasnebulaadapter", "page",
                PrivateJSApiPlugin.getJSApiList().toArray(new String[0]));

        // Register ding public h5 API Plugin
        MPNebula.registerH5Plugin(PublicJSApiPlugin.class.getName(),
                "com-mpaas-nebula-adapter-mpaasnebulaadapter", "page",
                PublicJSApiPlugin.getJSApiList().toArray(new String[0]));

        // Load Offline H5 Package
        MPNebula.loadOfflineNebula("h5_json.json",
                new MPNebulaOfflineInfo("10000002_1.0.0.7.amr", "10000002", "1.0.0.7"));

    }
}
