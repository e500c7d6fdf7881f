/*
 * Reads an Android system property by calling android.os.SystemProperties.get(String) through
 * reflection.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 系统属性管理工具
 */
public class SystemPropertyUtils {
    public static String getSystemProperty(String key) {
        String ret;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class<?>[] {String.class});
            Object[] params = new Object[1];
            params[0] = key;
            ret = (String)get.invoke(SystemProperties, params);
        } catch (Exception ex) {
            ret = "";
            Log.e("SystemProperties", "get() ERROR!!! Exception!", ex);
        }
        return ret;
    }
}
