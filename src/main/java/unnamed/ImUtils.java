package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wukong.settings.CloudSetting;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Static helpers for IM screens. Most return a default value (false, 0 or null) when data is
 * missing.
 */
public class ImUtils {

    /**
     * 是否是VIP用户
     */
    public static boolean isVipUser() {
        // A missing setting means not VIP. Otherwise only a parsed value above zero counts, so "0"
        // or a negative value are both non-VIP.
        boolean isVIP = false;
        CloudSettingManager settingManager = CloudSettingManager.getInstance();
        String module = CloudSetting.SettingKeys.VIP_USER.getModule();
        String key = CloudSetting.SettingKeys.VIP_USER.getKey();
        CloudSetting cloudSetting = settingManager.getSetting(module, key);
        if (null != cloudSetting) {
            String value = cloudSetting.getValue();
            isVIP = NumberParser.parseInt(value) > 0;
        }
        return isVIP;
    }

    /**
     * URL编码
     */
    public static String urlEncode(String string) {
        // Null or empty input returns null, not an empty string. An encoding failure is logged and
        // also yields null.
        String result = null;
        try {
            if (!TextUtils.isEmpty(string)) {
                result = Uri.encode(string);
            }
        } catch (Exception e) {
            ImLogger.logWithTag("IMUtils", "encodeString Exception e = " + e.getMessage());
        }
        return result;
    }

    /**
     * 获取底部导航栏高度
     *
     * @param rootView activity的rootView (getDecorView())
     * @return 底部导航栏高度, 0为没有底部导航栏或无法获取
     */
    public static int getNavigationBarHeight(View rootView) {
        // rootView must not be null. Returns 0 when no height can be found, which callers read as
        // no navigation bar.
        int bottomHeight = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            // Insets are null while the view is not attached to a window, so the height stays 0
            // then.
            if (rootView.getRootWindowInsets() != null) {
                bottomHeight = rootView.getRootWindowInsets().getStableInsetBottom();
            }
        } else if (ImGrayFeatures.isNavigationBarHeightHuaweiEnabled() && hasNavigationBar(rootView.getContext())) {
            Resources resources = rootView.getContext().getResources();
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            bottomHeight = rootView.getContext().getResources().getDimensionPixelSize(identifier);
        }
        return bottomHeight;
    }

    /**
     * 检查是否有虚拟导航栏
     *
     * @return true 说明有底部虚拟键, false 说明无底部虚拟键
     */
    public static boolean hasNavigationBar(@NonNull final Context context) {
        // Returns false for a null context and whenever DeviceChecker says no check is needed.
        boolean isNavigationBarExist = false;
        if (null != context) {
            if(DeviceChecker.shouldCheckNavigationBar()) {
                Resources resources = context.getResources();
                if (null != resources) {
                    // Starts from the framework's config_showNavigationBar. The property and
                    // setting below may override it.
                    int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                    if (id > 0) {
                        isNavigationBarExist = resources.getBoolean(id);
                    }
                }
                // 利用反射调用 系统隐藏类和方法
                try {
                    // SystemProperties is hidden, so it is reached by reflection. Any failure
                    // keeps the resource-based answer.
                    Class c = Class.forName("android.os.SystemProperties");
                    Method m = c.getMethod("get", String.class);
                    String navBarOverride = (String) m.invoke(c, "qemu.hw.mainkeys");
                    int navigationBarIsMin = 0;
                    // The setting lives in Settings.System before API 21 and in Settings.Global
                    // from API 21. It defaults to 0 when absent.
                    if (Build.VERSION.SDK_INT < 21) {
                        navigationBarIsMin = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
                    } else {
                        navigationBarIsMin = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
                    }
                    // "1" (hardware keys) or a minimised bar forces false, and "0" forces true.
                    // Any other property value leaves the resource result.
                    if ("1".equals(navBarOverride) || 1 == navigationBarIsMin) {
                        isNavigationBarExist = false;
                    } else if ("0".equals(navBarOverride)) {
                        isNavigationBarExist = true;
                    }
                } catch (Exception e) {
                    ImLogger.logWithTag("IMUtils", TextHelper.concat("checkNavigationBarShow Exception = ", e.getMessage()));
                }
            }
        }
        return isNavigationBarExist;
    }

    /**
     * 根据资源路径，判断是否是本地资源。
     *
     * @param url 地址
     * @return 传入的资源是否为本地资源。
     */
    public static boolean isLocalFileUrl(String url) {
        if (url != null && (url.startsWith("/") || url.toLowerCase().startsWith("file:"))) {
            return true;
        }
        return false;
    }

    /**
     * 获取路径url或者本地文件path的文件名
     *
     * @param path 路径（url或本地文件path）
     * @return 文件名
     */
    public static String getFileName(String path) {
        String fileName = null;
        // Only local paths are handled; remote URLs return null. Example: "/sdcard/a.jpg" gives
        // "a.jpg", while a trailing slash gives null.
        if (!TextUtils.isEmpty(path) && isLocalFileUrl(path)) {
            int index = path.lastIndexOf('/');
            if (index >= 0) {
                if (index + 1 < path.length()) {
                    fileName = path.substring(index + 1);
                }
            } else {
                fileName = path;
            }

        }
        return fileName;
    }

    /**
     * 把Long集合转为p基本类型长整型数组并去除空值
     *
     * @param list 待转换的集合
     * @return 转换后的数组
     */
    public static long[] toLongArray(List<Long> list) {
        // A null or empty list gives null rather than an empty array. Null elements are skipped.
        long[] arr = null;
        if (list != null && !list.isEmpty()) {
            arr = new long[list.size()];
            int index = 0;
            for (Long value : list) {
                if (null != value) {
                    arr[index++] = value;
                }
            }
        }
        return arr;
    }
}
