/*
 * Synchronized singleton that returns one cached object per requested class. It looks first in its
 * cache, then asks DingtalkBase for a registered service, then looks up an implementation class by
 * simple name in ClassPathRegistry. As a last resort it calls the requested class's boolean
 * constructor with false. ComponentBase results are initialized with the application before
 * caching.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 接口生产类，根据用户传入的类型生成相应的实现类。
 *
 */
public class InterfaceFactory {
    private static InterfaceFactory instance = null;
    /**
     * Keyed by the fully qualified name of the requested class. The value may be null.
     */
    private HashMap<String, Object> implCache = new HashMap<String, Object>();

    private InterfaceFactory() {

    }

    public static synchronized InterfaceFactory getInstance() {
        if (instance == null) {
            instance = new InterfaceFactory();
        }
        return instance;
    }

    /**
     * Synchronized, so concurrent first requests for one class create it only once.
     */
    public synchronized <T> T createInstance(Class<T> clazz) {
        String tag = clazz.getName();
        T t = null;
        // A cached null is returned as well; a failed lookup is not retried.
        if (implCache.containsKey(tag)) {
            t = (T) implCache.get(tag);
        } else {
            // A service registered with DingtalkBase takes priority over ClassPathRegistry.
            if (DingtalkBase.getInstance().getServiceImpl(tag) != null) {
                t = (T) DingtalkBase.getInstance().getServiceImpl(tag);
                if (t instanceof ComponentBase) {
                    ((ComponentBase) t).init(DingtalkBase.getInstance().getApplication());
                }
                implCache.put(tag, t);
            } else {
                t = null;
                Class<?> implClass = null;
                Constructor<T> constructor = null;
                try {
                    String classSimpleName = clazz.getSimpleName();
                    // The registry is keyed by the simple name, so two classes with the same
                    // simple name share one entry.
                    String implClassName = ClassPathRegistry.findClassPath(classSimpleName);
                    if (implClassName != null) {
                        implClass = Class.forName(implClassName);
                    }
                } catch (ClassNotFoundException e) {
                    Log.e("InterfaceFactory","no impl found:"+clazz.getSimpleName());
                }
                // Without a registered implementation class, the fallback is the class itself
                // built through ComponentBase(boolean). Passing false makes hasImpl() return
                // false.
                if (implClass == null) {
                    try {
                        // A class without a public boolean constructor leaves t null, and only a
                        // log line shows the failure.
                        constructor = clazz.getConstructor(boolean.class);
                        t = constructor.newInstance(false);
                    } catch (Exception e) {
                        Log.e("InterfaceFactory","clazz newInstance fail:"+clazz.getSimpleName());
                    }

                } else {
                    try {
                        t = (T) implClass.newInstance();
                    } catch (Exception e) {
                        Log.e("InterfaceFactory","implClass newInstance fail:"+implClass.getSimpleName());
                    }
                }
                // init runs exactly once per cached object, since later calls return from the
                // cache.
                if (t instanceof ComponentBase) {
                    ((ComponentBase) t).init(DingtalkBase.getInstance().getApplication());
                }
                // The result is stored even when it is null.
                implCache.put(tag, t);
            }
        }

        return t;
    }
}
