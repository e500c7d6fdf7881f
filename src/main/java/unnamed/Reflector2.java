/*
 * Fluent reflection wrapper around either a Class, for static members, or an object, for instance
 * members. Field and method lookups try the public API first, then walk declared members up the
 * superclass chain, making non-public members accessible. Results come back wrapped in a new
 * Reflector2 so calls can chain, and get() unwraps them. Failures are rethrown unchecked through
 * sneakyThrow, except in getField, which returns null on exceptions.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public final class Reflector2 {

    private final Object target;
    private final boolean isClassTarget;

    private Reflector2(Class<?> clazz) {
        this.target = clazz;
        this.isClassTarget = true;
    }

    private Reflector2(Object obj) {
        this.target = obj;
        this.isClassTarget = false;
    }

    public static Reflector2 forClass(Class<?> clazz) {
        return new Reflector2(clazz);
    }

    public static Reflector2 forObject(Object obj) {
        return new Reflector2(obj);
    }

    /**
     * Public members of public classes are returned untouched; anything else gets
     * setAccessible(true) unless it is already accessible. Null passes through.
     */
    private static <T extends AccessibleObject> T makeAccessible(T accessibleObject) {
        // 对于public的类以及public的方法，不需要setAccessible(true)
        if (accessibleObject != null) {
            if (accessibleObject instanceof Member) {
                Member member = (Member) accessibleObject;
                //当前member是public
                if (Modifier.isPublic(member.getModifiers()) &&
                        //当前member所在的类也是public
                        Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                    return accessibleObject;
                }
            }
            if (!accessibleObject.isAccessible()) {
                accessibleObject.setAccessible(true);
            }
        }
        return accessibleObject;
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
     * here.
     */
    public <T> T get() {
        return (T) target;
    }

    /**
     * A Reflector2 value is unwrapped to its target before assignment. For a class target, the
     * Class object is passed as the receiver, which Field.set ignores for static fields; an
     * instance field then fails. Any failure is rethrown unchecked, wrapped in an Exception.
     */
    public Reflector2 setField(String name, Object value) {
        try {
            Field field = findField(name);
            field.setAccessible(true);
            field.set(target, value instanceof Reflector2 ? ((Reflector2) value).target : value);
            return this;
        } catch (Exception e) {
            throw sneakyThrow(new Exception(e));
        }
    }

    /**
     * Returns null instead of throwing when the field is missing or unreadable, so callers must
     * check before chaining. A field whose value is null gives a wrapper whose get() returns null.
     */
    public Reflector2 getField(String name) {
        try {
            Field field = findField(name);
            Object value = field.get(target);
            return forObject(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getField also finds inherited public fields. The declared-field walk then covers non-public
     * ones up to Object; if none matches, the first NoSuchFieldException is rethrown wrapped.
     */
    private Field findField(String name) {
        try {
            Class<?> clazz = getType();
            try {
                // 优先找public的field
                return clazz.getField(name);
            } catch (NoSuchFieldException e) {
                // 找不到的时候再遍历所有field
                do {
                    try {
                        return makeAccessible(clazz.getDeclaredField(name));
                    } catch (NoSuchFieldException ignore) {
                        // 继续从父类中寻找
                        clazz = clazz.getSuperclass();
                    }
                    // 可能父类中有
                } while (clazz != null);
                throw new Exception(e);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public Reflector2 call(String name, Object... args) {
        try {
            // The lookup always uses zero parameter types, so only parameterless methods are found
            // by name; args are still passed to invoke unchanged.
            Class[] argsTypes = new Class[0];
            try {
                Method method = findMethod(name, argsTypes);
                return invokeMethod(method, target, args);
            } catch (NoSuchMethodException e) {
                // 如果找不到方法，睁只眼闭只眼，找第一个方法名相同的无参方法
                try {
                    Class<?> clazz = getType();
                    // The fallback searches by name and zero parameters again: first public
                    // methods, including inherited ones, then declared methods up the superclass
                    // chain. It takes the first match in the order reflection returns them.
                    Method[] methods = clazz.getMethods();
                    for (Method method : methods) {
                        if (isNoArgMethodNamed(method, name)) {
                            return invokeMethod(method, target, args);
                        }
                    }

                    do {
                        Method[] declaredMethods = clazz.getDeclaredMethods();
                        for (Method method : declaredMethods) {
                            if (isNoArgMethodNamed(method, name)) {
                                return invokeMethod(method, target, args);
                            }
                        }
                        // 继续从父类中寻找
                        clazz = clazz.getSuperclass();
                    } while (clazz != null);

                    // When nothing matches, this exception is wrapped in an Exception and rethrown
                    // unchecked.
                    throw new NoSuchMethodException("No similar method " + name +
                            " with params " + Arrays.toString(argsTypes) +
                            " could be found on type " + getType() + ".");

                } catch (NoSuchMethodException e2) {
                    throw new Exception(e2);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Declares NoSuchMethodException but sends every failure through sneakyThrow, which still lets
     * call catch the NoSuchMethodException from a failed walk.
     */
    private Method findMethod(String name, Class<?>[] argsTypes) throws NoSuchMethodException {
        try {
            Class<?> clazz = getType();
            try {
                // 优先找public的method
                return clazz.getMethod(name, argsTypes);
            } catch (NoSuchMethodException e) {
                // 找不到的时候再遍历所有method
                do {
                    try {
                        return clazz.getDeclaredMethod(name, argsTypes);
                    } catch (NoSuchMethodException ignored) {
                        // 继续从父类中寻找
                        clazz = clazz.getSuperclass();
                    }
                    // 可能父类中有
                } while (clazz != null);
                throw new NoSuchMethodException();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * A void method returns a wrapper of the same target so calls can chain; otherwise the return
     * value is wrapped. For a class target, the Class object is the receiver, which Method.invoke
     * ignores for static methods. An exception from the invoked method arrives as an
     * InvocationTargetException inside the rethrown Exception.
     */
    private static Reflector2 invokeMethod(Method method, Object target, Object... args) {
        try {
            try {
                makeAccessible(method);
                Object res;
                Class<?> returnType = method.getReturnType();
                if (returnType == void.class) {
                    method.invoke(target, args);
                    res = target;
                } else {
                    res = method.invoke(target, args);
                }
                return forObject(res);
            } catch (Exception e) {
                throw new Exception(e);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static boolean isNoArgMethodNamed(Method method, String name) {
        return method.getName().equals(name) && method.getParameterTypes().length == 0;
    }

    private Class<?> getType() {
        return isClassTarget ? (Class<?>) target : target.getClass();
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }

    /**
     * Equality and hashing use only target, so forClass(X.class) equals forObject(X.class) even
     * though their getType differs. hashCode, equals and toString throw NullPointerException when
     * target is null.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof Reflector2 && target.equals(((Reflector2) object).target);
    }

    @Override
    public String toString() {
        return target.toString();
    }

    // 不声明受检异常而直接抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original throwable escapes unchecked. The return type only lets callers write throw
        // sneakyThrow(...); the method never returns normally.
        throw (T) thrown;
    }
}
