/*
 * Starts one bundle by loading its activator class through the application context's class loader,
 * creating it with the no-argument constructor and calling start with the configured params.
 */
package unnamed;

import com.alibaba.dinggov.bundle.framework.bundle.BundleBean;

public class ReflectiveBundleLauncher implements BundleLauncher {
    protected ModuleActivator activator;
    private String bundleName;

    @Override
    public synchronized boolean load(BundleBean bundleBean) {
        boolean success = false;
        try {
            bundleName = bundleBean.name;
            activator = instantiateActivator(bundleBean.activator.className, ServiceLocator.getAppContext().getClassLoader());
            activator.start(bundleBean.activator.params);

            success = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return success;
    }

    protected ModuleActivator instantiateActivator(String activatorClassName, ClassLoader classLoader) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Class<?> activatorClazz = classLoader.loadClass(activatorClassName);
        return (ModuleActivator)activatorClazz.newInstance();
    }
}
