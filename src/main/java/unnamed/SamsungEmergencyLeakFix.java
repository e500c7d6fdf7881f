/*
 * On one device family, swaps the static SemEmergencyManager instance's mContext for the
 * application context by reflection. A failure disables later attempts.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Field;

/*
 * 将SemEmergencyManager持有的mContext替换为Application Context
 */
public class SamsungEmergencyLeakFix implements MemoryLeakFix {
    /**
     * Set on the first reflection error and never reset.
     */
    private boolean emergencyInitFailed = false;

    @Override
    public boolean isSupported() {
        // Only the device check applies; there is no API level condition.
        return DeviceChecker.isSamsung();
    }

    @Override
    public void fix() {
        fixEmergencyManager();
    }

    private void fixEmergencyManager() {
        // After a failure, fix() becomes a no-op.
        if (emergencyInitFailed) {
            return;
        }
        try {
            Class<?> tmpClass = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
            Field tmpField = tmpClass.getDeclaredField("sInstance");
            tmpField.setAccessible(true);
            Field mContext = tmpClass.getDeclaredField("mContext");
            mContext.setAccessible(true);
            Object sInstance = tmpField.get(null);
            // When no instance exists yet, nothing changes and the failure flag stays false, so a
            // later call tries again.
            if (sInstance != null) {
                Context appContext = DingtalkBase.getInstance().getApplication();
                mContext.set(sInstance, appContext);
            }
        } catch (Exception e) {
            emergencyInitFailed = true;
        }
    }
}
