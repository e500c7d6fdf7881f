/*
 * Parses a JSON array of bundle descriptions and starts each one that names an activator class
 * through its own ReflectiveBundleLauncher, keeping every launcher in a list.
 */
package unnamed;

import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.framework.bundle.BundleBean;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class BundleConfigLoader {
    private final List<BundleLauncher> launchers;

    public BundleConfigLoader() {
        launchers = new ArrayList<>();
    }

    @MainThread
    public void loadBundles(String bundleJsonConfig) {
        List<BundleBean> bundleBeans = JSON.parseArray(bundleJsonConfig, BundleBean.class);


        for (BundleBean item : bundleBeans) {
            // Entries without an activator or class name are skipped silently.
            if (item.activator == null || TextUtils.isEmpty(item.activator.className)) {
                continue;
            }

            BundleLauncher bundle = new ReflectiveBundleLauncher();
            bundle.load(item);
            // The launcher is kept whatever load returned.
            launchers.add(bundle);
        }
    }
}
