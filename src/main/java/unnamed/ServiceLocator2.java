/*
 * Wraps a ServiceManager so a service is registered under its given type plus every interface
 * reachable from it, and can later be looked up by type. registerService ignores a null class or
 * service. getService returns null for a null class without consulting the manager.
 */
package unnamed;

import java.util.HashSet;

public class ServiceLocator2 {
    private ServiceManager serviceManager;

    public ServiceLocator2(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    public <T> T getService(Class<T> cls) {
        T service = null;
        if (cls != null && service == null) {
            service = serviceManager.getService(cls);
        }
        return service;
    }

    public <T> void registerService(Class<T> service_clss,T service){
        if(service_clss != null && service !=null){
            Class[] clsArray = collectInterfaces(service_clss);
            serviceManager.registerService(clsArray,service);
        }
    }

    private Class[] collectInterfaces(Class service_clss){
        // The set is seeded with the given type and deduplicates, so an interface reached along
        // two paths is passed once, and the recursion stops at interfaces already seen.
        // getInterfaces follows only each type's directly declared interfaces, and the array order
        // is unspecified.
        HashSet<Class> interfaceSet = new HashSet();
        interfaceSet.add(service_clss);
        collectSuperInterfaces(service_clss,interfaceSet);
        return interfaceSet.toArray(new Class[0]);
    }

    // Adds every interface reachable from the given class, recursively.
    private void collectSuperInterfaces(Class service_clss, HashSet<Class> interfaceSet)
    {
        for (Class superClass : service_clss.getInterfaces())
        {
            if (interfaceSet.contains(superClass))
            {
                continue;
            }
            interfaceSet.add(superClass);
            collectSuperInterfaces(superClass, interfaceSet);
        }
    }

}
