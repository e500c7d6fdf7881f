/*
 * On the framework-init broadcast, installs PresetProvider as the Nebula provider registered under
 * H5AppCenterPresetProvider's class name, at most once per process.
 */
package com.alibaba.taurus.web.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import unnamed.PresetProvider;

/**
 * 在Framework初始化广播到达后，替换一次预置微应用的Provider
 */
public class MicroAppInitReceiver extends BroadcastReceiver {

    /**
     * Static so the guard holds across receiver instances; it is never reset, so later init
     * broadcasts change nothing.
     */
    private static boolean initialized = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.alibaba.taurus.mpaas.framework.init".equals(intent.getAction())) {
            if (!initialized) {
                //	预置小程序
                H5Utils.setProvider(H5AppCenterPresetProvider.class.getName(), new PresetProvider());

                initialized = true;
            }
        }
    }

}
