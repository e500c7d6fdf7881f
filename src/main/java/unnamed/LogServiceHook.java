/*
 * Wraps the Logger3 registered in ServiceLocator in a dynamic proxy and registers the proxy in its
 * place, so calls made through the interface pass through invoke before reaching the original
 * object. install does nothing when no Logger3 is registered, and prints any exception instead of
 * throwing it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LogServiceHook implements InvocationHandler {

    private Logger3 base;
    private Context context;

    public LogServiceHook(Logger3 mBase, Context context) {
        this.base = mBase;
        this.context = context;
    }

    public static void install(Context context) {
        try {
            Logger3 logServiceManager = ServiceLocator.getService(Logger3.class);

            if (logServiceManager != null) {
                Logger3 sbinder = ((Logger3) (Proxy.newProxyInstance(Logger3.class.getClassLoader(), new Class[]{Logger3.class}, new LogServiceHook(logServiceManager, context))));

                ServiceLocator.registerService(Logger3.class, sbinder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // Object's own methods (hashCode when the registry replaces the entry) carry no log arguments.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(base, args);
        }
        // Each proxied Logger3 method is expected to take at least three String arguments, since
        // they are cast here before the call is delegated to base.
        Log.d("jdoe", "do something before");

        String tag = (String) args[0];
        String msg = (String) args[1];
        String tr = (String) args[2];
        // Exceptions thrown by base arrive wrapped in InvocationTargetException, as Method.invoke
        // does.
        return method.invoke(base, args);

    }
}
