/*
 * Base for bundle activators. Constructing one records its class loader, and start receives the
 * activator params.
 */
package unnamed;

import java.util.Map;

public abstract class ModuleActivator{

    public ModuleActivator() {
        ClassLoaderRegistry.register(getClass().getClassLoader());
    }

    public abstract void start(Map<String, Object> params);
}
