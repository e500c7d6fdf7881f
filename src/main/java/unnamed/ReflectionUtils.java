/*
 * Wraps Java reflection to read and write declared fields and call declared methods of a given
 * class, bypassing access checks. These three helpers print and log any exception through
 * TraceLogger2 and then return null or do nothing instead of throwing. loadClass turns a Type into
 * a name via getClassName and caches resolved classes in a static map shared by all callers.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

public class ReflectionUtils {

    /**
     * Created on the first loadClass call with a non-empty name; maps class names to resolved
     * classes.
     */
    private static HashMap<String, Class<?>> classCache;

    /**
     * 获取field值
     */
    public static Object getFieldValue(Class<?> fieldClass, String fieldName, Object target) {
        Object obj = null;
        try {
            // getDeclaredField sees only fields declared on fieldClass itself, not inherited ones;
            // a missing name throws NoSuchFieldException into the catch, giving null.
            Field field = fieldClass.getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                // For a static field the target is ignored; primitive values come back boxed.
                obj = field.get(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger2.logError("mvp", "ReflectionUtils",
                    TextHelper.concat(new String[]{"get field value error ", e.getMessage()}));
        }
        return obj;
    }

    /**
     * 设置field值
     */
    public static void setFieldValue(Class<?> fieldClass, String fieldName, Object target, Object value) {
        try {
            Field field = fieldClass.getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                field.set(target, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger2.logError("mvp", "ReflectionUtils",
                    TextHelper.concat(new String[]{"set field value error ", e.getMessage()}));
        }
    }

    /**
     * @param params      parameter type
     * @param target      target object
     * @param args        parameter value
     */
    public static Object invokeMethod(Class<?> methodClass, String methodName,
                                      Class<?>[] params, Object target, Object... args) {
        Object obj = null;
        try {
            // params must match the declared parameter types exactly, and inherited methods are
            // not found.
            Method method = methodClass.getDeclaredMethod(methodName, params);
            if (method != null) {
                method.setAccessible(true);
                // Exceptions thrown by the called method arrive wrapped in
                // InvocationTargetException, so the caller just sees null.
                obj = method.invoke(target, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TraceLogger2.logError("mvp", "ReflectionUtils",
                    TextHelper.concat(new String[]{"invoke method 2 :", e.getMessage()}));
        }

        return obj;
    }


    /**
     * Unlike the helpers above, a class that cannot be found propagates ClassNotFoundException to
     * the caller.
     */
    public static Class<?> loadClass(Type type) throws ClassNotFoundException {
        String className = getClassName(type);
        Class clazz = null;
        // A null type gives an empty name, so nothing is cached and null is returned.
        if (className != null && !className.isEmpty()) {
            if (classCache == null) {
                classCache = new HashMap(16);
            }

            // A name mapped to null is resolved again and stored; otherwise the cached class is
            // reused.
            if (classCache.containsKey(className)) {
                clazz = (Class) classCache.get(className);
                if (clazz == null) {
                    clazz = Class.forName(className);
                    classCache.put(className, clazz);
                }
            } else {
                clazz = Class.forName(className);
                classCache.put(className, clazz);
            }

        }

        return clazz;
    }

    public static String getClassName(Type type) {
        if (type == null) {
            return "";
        } else {
            // For a Class this is e.g. class java.lang.String or interface java.util.List;
            // stripping the prefix leaves the name Class.forName accepts, while other forms such
            // as a parameterized type's java.util.List<java.lang.String> pass through unchanged.
            String className = type.toString();
            if (className.startsWith("class ")) {
                className = className.substring("class ".length());
            } else if (className.startsWith("interface ")) {
                className = className.substring("interface ".length());
            }

            return className;
        }
    }


}
