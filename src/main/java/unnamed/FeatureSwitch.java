/*
 * Reads feature flags from the PermissionInterface held by PermissionHolder, returning the
 * fallback when none is set or the lookup throws; the one-argument form defaults to true.
 */
package unnamed;

public class FeatureSwitch {
    public static boolean isFeatureOpen(String key){
        return isFeatureOpen(key, true);
    }

    /**
     * Catching Throwable turns any error from the installed interface into the fallback and logs
     * its message through PermissionLogger.
     */
    public static boolean isFeatureOpen(String key, boolean fallback){
        try {
            PermissionInterface permissionInterface = PermissionHolder.getInstance().getPermissionInterface();
            if(permissionInterface != null){
                return permissionInterface.isEnabled(key, fallback);
            }
        }catch (Throwable tr){
            PermissionLogger.logError("isFeatureOpen failed, error=" + tr.getMessage());
        }

        return fallback;
    }

    /**
     * Whether a wheel row takes clicks itself (CustomLanguagePickerWheelItem); open by default.
     */
    public static boolean isWheelItemClickEnabled() {
        return isFeatureOpen("wheel_item_click_enabled");
    }
}
