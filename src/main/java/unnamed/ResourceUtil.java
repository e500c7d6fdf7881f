/*
 * Reads string resources through the application held by AppRuntime; an unknown resource id makes
 * getString throw Resources.NotFoundException. getBooleanOrDefault accepts "true" or "false" in
 * any letter case. It returns defaultValue for any other text, for example "yes" or an empty
 * string.
 */
package unnamed;

public class ResourceUtil
{
    public static boolean getBooleanOrDefault(int resId, boolean defaultValue) {
        String clientValue = AppRuntime.getApplication().getString(resId);
        if (Boolean.TRUE.toString().equalsIgnoreCase(clientValue)) {
            return true;
        } else if (Boolean.FALSE.toString().equalsIgnoreCase(clientValue)) {
            return false;
        }
        return defaultValue;
    }

    public static String getString(int resId)
    {
        return AppRuntime.getApplication().getString(resId);
    }
}
