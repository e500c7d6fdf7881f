/*
 * Adds the system WebView provider's APK as a shared library to the application's AssetManager,
 * using hidden framework methods. init proceeds only if the feature service does not switch it
 * off, the device is marked compatible, and the API level is at least N_MR1. A failure in any step
 * clears a static flag, so later calls skip the work.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 将系统 WebView 的 APK 路径作为共享库加入应用的 AssetManager。
 */
public class WebViewCompat {
    /**
     * Cleared when the device or API level does not qualify, or after any failure. A successful
     * injection leaves it set.
     */
    private static boolean enabled = true;

    public static void init() {
        try {
            try {
                FeatureConfig daConfig = DingtalkBase.getInstance().getService();
                // Only an explicit false from the service stops init. A missing service, or an
                // exception while reading the setting, lets it continue.
                if (daConfig != null) {
                    boolean compat = daConfig.isWebViewCompatEnabled();
                    if (!compat) {
                        return;
                    }
                }
            } catch (Exception e) {
                TraceLogger2.logError("dingtalkbase", null, TextHelper.concat("failed to get key WebViewCompat.compat, error=", e.getMessage()));
            }

            if (enabled) {
                if (!DeviceCapabilities.isCompatDevice() && !DeviceCapabilities.isWebViewCompatDevice()) {
                    enabled = false;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                    enabled = false;
                }
                if (enabled) {
                    try {
                        Class<?> clazz = Class.forName("android.webkit.WebViewFactory");
                        // Hidden static method that returns the WebView provider's package
                        // context. Its sourceDir is that provider's APK path.
                        Method method = clazz.getDeclaredMethod("getWebViewContextAndSetProvider");
                        method.setAccessible(true);
                        Context webviewContext = (Context) method.invoke(null);
                        String path = webviewContext.getApplicationInfo().sourceDir;
                        Context context = DingtalkBase.getInstance().getApplication();
                        method = AssetManager.class.getMethod("addAssetPathAsSharedLibrary", String.class);
                        // The return value is only logged and does not change what happens next.
                        Object result = method.invoke(context.getAssets(), path);
                        TraceLogger2.logError("dingtalkbase", null, TextHelper.concat("WebViewCompat.compat sourceDir=", path + ", result=" + result));
                    } catch (Throwable e) {
                        enabled = false;
                        TraceLogger2.logError("dingtalkbase", null, TextHelper.concat("WebViewCompat.compat error=", e.getMessage()));
                    }
                }
            }
        } catch (Throwable e) {
            enabled = false;
            TraceLogger2.logError("dingtalkbase", null, TextHelper.concat("WebViewCompat.compat error=", e.getMessage()));
        }
    }
}
