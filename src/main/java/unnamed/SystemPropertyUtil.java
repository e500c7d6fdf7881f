/*
 * Reads an Android system property by reflection and returns null whenever the lookup throws.
 */
package unnamed;

/**
 * 工具类，用于获取系统的属性
 */
public final class SystemPropertyUtil {

    public static String getSystemProperty(String key) {
        String value;
        try {
            value = (String)Reflector.fromClassName("android.os.SystemProperties").invoke("get", key).get();
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }

        return value;
    }
}
