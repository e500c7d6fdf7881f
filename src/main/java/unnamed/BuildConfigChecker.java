/*
 * Reports whether the running app's BuildConfig.DEBUG is true. It finds the current package name
 * through ActivityThread by reflection, loads "<package>.BuildConfig", reads the static DEBUG
 * field, and caches the result for later calls.
 */
package unnamed;

import java.lang.reflect.Field;

public final class BuildConfigChecker {
    private static Boolean debugCache;

    // Reads DEBUG from the running package's BuildConfig via reflection
    public static boolean isDebug() {
        // The cached result is reused on every later call, including a false that came from an
        // error.
        if (debugCache == null) {
            try {
                Class<?> ActivityThread = Class.forName("android.app.ActivityThread");
                String packageName = (String) ActivityThread.getMethod("currentPackageName").invoke(null,
                        (Object[]) null);
                // The class is resolved from the running package name. If BuildConfig lives under
                // a different package than the application id, this throws and the result is
                // false.
                Class<?> aClass = Class.forName(packageName + ".BuildConfig");
                Field field = aClass.getField("DEBUG");
                field.setAccessible(true);
                debugCache = field.getBoolean(null);
            } catch (Throwable t) {
                String message = t.getMessage();

                if (message != null) {
                    message.contains("BuildConfig");
                }
                // Any failure along the way, such as a missing class or field or a failed
                // reflective call, is treated as a non-debug build.
                debugCache = false;
            }
        }
        return debugCache;
    }
}
