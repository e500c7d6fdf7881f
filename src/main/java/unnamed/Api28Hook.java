package unnamed;

import java.lang.reflect.Method;

/**
 * From Android 9 the hooks reach hidden framework members: this exempts the process from the
 * hidden-API checks (through the runtime's own exemption call). A failure is only logged.
 */
public final class Api28Hook {
    private Api28Hook() {
    }

    public static void apply() {
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> runtimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(runtimeClass, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(runtimeClass, "setHiddenApiExemptions",
                    new Class[]{String[].class});
            Object runtime = getRuntime.invoke(null);
            setExemptions.invoke(runtime, new Object[]{new String[]{"L"}});
        } catch (Throwable e) {
            SandboxLog.logWarning("Api28Hook", "hidden api exemption failed: " + e);
        }
    }
}
