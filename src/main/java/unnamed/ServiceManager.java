/*
 * Registry that maps type keys to service instances in a Hashtable and tells listeners about
 * additions and replacements. registerService binds one instance under every listed class it is an
 * instance of, and skips the other classes.
 */
package unnamed;

import android.support.annotation.MainThread;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class ServiceManager {
    private Map<Class<?>, Object> services = new Hashtable<>();
    private Set<ServiceListener> listeners = new HashSet<>();

    public ServiceManager() {

    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> clazz) {
        T t = null;
        // Returns null for a null class or an unregistered key.
        if(clazz != null && (t = (T) services.get(clazz)) == null) {

        }

        return t;
    }

    @MainThread
    public <T> void registerService(Class<?>[] clsArray, T service) {
        if(clsArray != null && clsArray.length != 0 && service != null) {
            for(Class<?> clazz : clsArray) {
                if(clazz.isInstance(service)) {
                    Object old = services.put(clazz, service);
                    // Registering the same instance again sends no notification. Replacing a
                    // different instance sends onServiceRemoved for the old one, then
                    // onServiceAdded for the new one. Example: registering B over A under Foo
                    // fires onServiceRemoved(Foo, A) and then onServiceAdded(Foo, B).
                    if(old != service) {
                        if(old != null) {
                            DebugLog.debug("BundleFramework-ServiceManager", clazz.getName()+ "@" + old.hashCode() + " replaced by @" + service.hashCode());
                            notifyRemoved(clazz, old);
                        }

                        notifyAdded(clazz, service);
                    }
                }
            }
        }
    }

    private void notifyAdded(Class<?> clazz, Object service) {
        for(ServiceListener callback : listeners) {
            callback.onServiceAdded(clazz, service);
        }
    }

    private void notifyRemoved(Class<?> clazz, Object service) {
        for(ServiceListener callback : listeners) {
            callback.onServiceRemoved(clazz, service);
        }
    }


}
