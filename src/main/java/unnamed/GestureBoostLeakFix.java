/*
 * Works around two leaks on one device family from API 24 (N) up. Two system singletons keep an
 * activity context in their mContext field; fix() swaps it for the application context by
 * reflection. Each part records its own failure so it is not retried.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * 1 华为内存泄露
 * 华为android.gestureboost.GestureBoostManager模块拦截OnTouchEvent事件后，
 * GestureBoostManager类持有的mContext是某个activity的context，最后整个activity栈被导致泄漏。
 *
 * 2 华为内存泄露
 * 华为android.rms.iaware.FastgrabConfigReader模块拦截OnTouchEvent事件后，
 * FastgrabConfigReader类持有的mContext是某个activity的context，最后整个activity栈被导致泄漏。
 *
 * 修复方式：将mContext替换为Application Context
 */
public class GestureBoostLeakFix implements MemoryLeakFix {

    /**
     * Set once the reflection for that class throws, for example when the class or field is
     * absent.
     */
    private boolean gestureBoostFailed;
    private boolean fastgrabFailed;

    @Override
    public boolean isSupported() {
        // Both the device check and API level 24 or higher are required.
        return DeviceChecker.isHuawei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @Override
    public void fix() {
        // The two parts are independent, so a failure in the first does not stop the second.
        fixGestureBoost();
        fixFastgrab();
    }

    private void fixGestureBoost() {
        // A past failure skips the part; there is no reset.
        if (gestureBoostFailed) {
            return;
        }
        try {
            Class<?> tmpClass = Class.forName("android.gestureboost.GestureBoostManager");
            Field tmpField = tmpClass.getDeclaredField("sGestureBoostManager");
            tmpField.setAccessible(true);
            Field mContext = tmpClass.getDeclaredField("mContext");
            mContext.setAccessible(true);
            // Reads the static singleton; a static field needs a null receiver.
            Object sGestureBoostManager = tmpField.get(null);
            // No instance yet means nothing to fix. The failure flag stays false, so a later fix()
            // call tries again.
            if (sGestureBoostManager != null) {
                Context appContext = DingtalkBase.getInstance().getApplication();
                mContext.set(sGestureBoostManager, appContext);
            }
        } catch (Exception e) {
            // Any reflection error counts as a failure.
            gestureBoostFailed = true;
        }
    }

    private void fixFastgrab() {
        if (fastgrabFailed) {
            return;
        }
        try {
            Class<?> tmpClass = Class.forName("android.rms.iaware.FastgrabConfigReader");
            Field tmpField = tmpClass.getDeclaredField("mFastgrabConfigReader");
            tmpField.setAccessible(true);
            Field mContext = tmpClass.getDeclaredField("mContext");
            mContext.setAccessible(true);
            Object mFastgrabConfigReader = tmpField.get(null);
            if (mFastgrabConfigReader != null) {
                Context appContext = DingtalkBase.getInstance().getApplication();
                mContext.set(mFastgrabConfigReader, appContext);
            }
        } catch (Exception e) {
            fastgrabFailed = true;
        }
    }
}
