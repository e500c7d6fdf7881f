/*
 * Builds objects, or calls static methods, from a class name by reflection, and turns every
 * failure into a printed stack trace and a null result. newInstance forwards to invokeReflective
 * with no type list, so findConstructor picks a public constructor from the runtime types of the
 * arguments. Passing an explicit type list would skip that search. A result that is not an
 * instance of the named class is also discarded and returned as null.
 */
package emo.chart.axis;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * 通过反射创建实例或调用静态方法
     *
     * @param className 完整类名
     * @param method    方法名; 为空时调用构造方法
     * @param par       参数列表
     * @param pars      参数的类型列表
     * @return 返回结构对象
     */
    private static final Object invokeReflective(String className, String method,
                                                 Object[] par, Class... pars) {
        //类结构实例
        Object object = null;
        try {
            //通过类名返回类或接口相关联的 Class
            Class<?> claxx = Class.forName(className);
            //如果方法名为空
            if (null == method) {
                //如果参数不为空
                if (null != par) {
                    // When no arguments are given, newInstance passes its varargs as an empty
                    // array rather than null, so this path with length zero selects the public
                    // no-argument constructor.
                    Constructor<?> constructor = null;
                    //如果类型不为空
                    if (null != pars) {
                        //返回一个构造方法
                        constructor = claxx.getConstructor(pars);
                    } else {
                        //如果类型为空则按参数查找匹配的构造方法
                        constructor = findConstructor(claxx, par);
                    }
                    //如果构造方法为空抛出异常
                    if (null == constructor) {
                        throw new NoSuchMethodException("the constructor method is not exist");
                    }
                    object = constructor.newInstance(par);
                } else {
                    // Reached only when the argument array itself is null, such as
                    // newInstance(name, (Object[]) null).
                    object = claxx.newInstance(); //无参数构造方法类结构实例
                }
            } else {
                Method methodX = claxx.getMethod(method, pars);
                // The Class object is passed as the target, and invoke ignores the target for a
                // static method.
                object = methodX.invoke(claxx, par);
            }
            // A static method whose return value is of another type, or that returns null, also
            // yields null here.
            if (claxx.isInstance(object)) {
                return object;
            } else {
                Thread.dumpStack();
                return null;
            }
        } catch (ClassNotFoundException classEx) {
            Thread.dumpStack();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Thread.dumpStack();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Thread.dumpStack();
            return null;
        }
    }

    /**
     * 按参数通过反射创建类实例
     *
     * @param claxx 完整类名
     * @param par   构造参数列表
     * @return 返回类结构实例
     */
    public static final Object newInstance(String claxx, Object... par) {
        //反射类定义
        return invokeReflective(claxx, null, par, null);
    }

    /**
     * 查找构造函数
     */
    @SuppressWarnings("unchecked")
    private static final <T> Constructor<T> findConstructor(Class<T> claxx, Object... par)
            throws NoSuchMethodException {
        // Scans the public constructors from the last array slot down and keeps the first whose
        // parameter count equals the argument count and where every argument fits. A null argument
        // matches any reference parameter, and a boxed value matches its primitive. For example,
        // an Integer 5 fits an int parameter because isInstance fails but the wrapper check
        // passes, while a null for an int parameter fails.
        Class<?>[] pars = null;
        if (null != par) {
            int len = par.length;
            //通过该类获取所有public构造方法
            Constructor[] constructors = claxx.getConstructors();
            for (int i = constructors.length - 1; i >= 0; --i) {
                //获取构造方法参数
                pars = constructors[i].getParameterTypes();
                //判断构造方法参数长度与需要的参数长度是否一致
                if (pars.length == len) {
                    boolean isOk = true;
                    for (int j = 0; j < len; ++j) {
                        //参数为空且不是原始类型则跳过; 否则与参数类型不匹配时
                        if ((par[j] != null || pars[j].isPrimitive())
                                && (!pars[j].isInstance(par[j]))) {
                            //并且 不是 int,boolean, long, double,float, byte, short, char 类型
                            if (!((pars[j] == int.class && par[j] instanceof Integer)
                                    || (pars[j] == boolean.class && par[j] instanceof Boolean)
                                    || (pars[j] == long.class && par[j] instanceof Long)
                                    || (pars[j] == double.class && par[j] instanceof Double)
                                    || (pars[j] == float.class && par[j] instanceof Float)
                                    || (pars[j] == byte.class && par[j] instanceof Byte)
                                    || (pars[j] == short.class && par[j] instanceof Short)
                                    || (pars[j] == char.class && par[j] instanceof Character))) {
                                isOk = false;//还是不匹配则返回相反
                                break;
                            }
                        }
                    }
                    if (isOk) {
                        break;
                    }
                }
                // Clears a rejected candidate so its types are never returned; a match breaks out
                // of the loop before reaching this line.
                pars = null;
            }
        }
        // A null result makes invokeReflective throw NoSuchMethodException, which is then caught
        // and turned into a null return.
        return pars != null ? claxx.getConstructor(pars) : null; //有参构造
    }

}
