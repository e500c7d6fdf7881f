package unnamed;

import com.selrovel.idl.AppName;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the transport RPC services are called over (ImSdkInitializer installs the IM engine's) and
 * whether it is ready.
 */
public final class ServiceLocator3 {

    private static volatile RpcTransport sTransport;
    private static volatile boolean sReady;
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    private ServiceLocator3() {
    }

    /**
     * The IDL service of the interface: calls go through ServiceProxy (one a service) over the
     * transport; the interface's AppName, when it has one, addresses it through the adaptor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> service) {
        Object proxy = PROXIES.get(service);
        if (proxy == null) {
            AppName appName = service.getAnnotation(AppName.class);
            proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                    new ServiceProxy(appName == null ? null : appName.value(), null, null));
            PROXIES.put(service, proxy);
        }
        return (T) proxy;
    }

    /** As get (the callers name the lookup three ways). */
    public static <T> T getService(Class<T> service) {
        return get(service);
    }

    public static <T> T locate(Class<T> service) {
        return get(service);
    }

    /** The transport requests go over, or null before one is set. */
    public static RpcTransport getTransport() {
        return sTransport;
    }

    public static void setTransport(RpcTransport transport) {
        sTransport = transport;
    }

    public static void setReady(boolean ready) {
        sReady = ready;
    }
}
