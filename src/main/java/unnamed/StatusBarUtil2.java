/*
 * Switches an Activity's status-bar icons between dark and light, choosing a path by device. On
 * Xiaomi it sets a MIUI window flag by reflection. On Meizu it sets a vendor LayoutParams flag
 * field. On API 23 and later elsewhere it uses the standard light-status-bar system UI flag.
 * Reflected classes, fields and methods are cached in static fields after the first successful
 * lookup, and reflection failures are logged and ignored.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.dinggov.util.DeviceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil2 {

    /**
     * Filled on the first MIUI call; a non-null value means the lookup is done.
     */
    private static Method miuiSetExtraFlagsMethod;
    private static Class<?> miuiWindowParamsClass;
    private static Field miuiExtraFlagField;

    private static Field meizuFlagsField;
    private static Field meizuDarkFlagField;

    StatusBarUtil2() {
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void setDarkStatusBarIcon(Activity activity) {
        // Vendor checks come first. On Meizu only the vendor flag is set, while the MIUI path also
        // sets the standard flag in its finally block.
        if (DeviceUtil.isXiaomi()) {
            setMiuiDarkIcon(activity, true);
        } else if (DeviceUtil.isMeizu()) {
            setMeizuDarkIcon(activity, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int uiOrigVis = activity.getWindow().getDecorView().getSystemUiVisibility();
            // OR-ing keeps any visibility flags that are already set.
            uiOrigVis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOrigVis);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void setLightStatusBarIcon(Activity activity) {
        if (DeviceUtil.isXiaomi()) {
            setMiuiDarkIcon(activity, false);
        } else if (DeviceUtil.isMeizu()) {
            setMeizuDarkIcon(activity, false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int uiOrigVis = activity.getWindow().getDecorView().getSystemUiVisibility();
            // Only the light-status-bar bit is cleared.
            uiOrigVis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOrigVis);
        }
    }


    private static void setMiuiDarkIcon(@NonNull Activity activity, boolean darkIcon) {
        try {
            if (miuiSetExtraFlagsMethod == null) {
                Class<? extends Window> clazz = activity.getWindow().getClass();
                // On systems without this class, Class.forName throws and the catch block logs it.
                miuiWindowParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                miuiExtraFlagField = miuiWindowParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                miuiExtraFlagField.setAccessible(true);
                int darkModeFlag = miuiExtraFlagField.getInt(miuiWindowParamsClass);
                // setExtraFlags is looked up on the Window's runtime class. Passing the flag as
                // the mask changes only that bit.
                miuiSetExtraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
                miuiSetExtraFlagsMethod.setAccessible(true); //允许调用
                miuiSetExtraFlagsMethod.invoke(activity.getWindow(), darkIcon ? darkModeFlag : 0, darkModeFlag);//第一个参数为所需的flag，第二个参数为影响的范围
            } else {
                // Later calls reuse the cached field and method.
                int darkModeFlag = miuiExtraFlagField.getInt(miuiWindowParamsClass);
                miuiSetExtraFlagsMethod.invoke(activity.getWindow(), darkIcon ? darkModeFlag : 0, darkModeFlag);//第一个参数为所需的flag，第二个参数为影响的范围
            }
        } catch (Exception e) {
            LogUtil.logException("UISupport", "StatusBarUtil", "setMIUIStatusBarDarkIcon:", e);
        } finally {
            // This runs even when reflection fails, so API 23+ still gets the standard flag. It
            // replaces the whole visibility value rather than OR-ing into it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (darkIcon) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(0);
                }
            }
        }
    }


    private static void setMeizuDarkIcon(@NonNull Activity activity, boolean darkIcon) {
        try {
            WindowManager.LayoutParams sLp = activity.getWindow().getAttributes();
            // The fields are looked up once. The dark flag is a static constant, hence
            // getInt(null), while meizuFlags is read from the window's current params.
            if (meizuDarkFlagField == null) {
                meizuDarkFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                meizuDarkFlagField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
            }
            int bit = meizuDarkFlagField.getInt(null);
            int value = meizuFlagsField.getInt(sLp);
            if (darkIcon) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlagsField.setInt(sLp, value);
            // Writing the changed params back through setAttributes applies the flag to the
            // window.
            activity.getWindow().setAttributes(sLp);
        } catch (Exception e) {
            // Builds without these fields end up here; the exception is logged and ignored.
            LogUtil.logException("UISupport", "StatusBarUtil", "setMeizuStatusBarDarkIcon:", e);
        }
    }
}
