/*
 * Static entry point for app-wide services, message posting and bundle config loading. initialize
 * must run first with the Application context. It builds the executors, a service registry that
 * shares their event bus, and the config loader. Before that, the other methods have no registry,
 * executors or loader to use.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.concurrent.ExecutorService;

/**
 * Application级别的全局Service对象管理器
 */
public class ServiceLocator {

    private static Context appContext;
    private static BundleExecutors executors;
    private static ServiceLocator2 serviceLocator;
    private static BundleConfigLoader configLoader;

    public static void loadBundlesConfig(String config) {
        // Logs the time spent loading the config, in elapsed milliseconds, under the
        // BundlePlatform tag.
        long t=SystemClock.elapsedRealtime();
        configLoader.loadBundles(config);
        Log.d("BundlePlatform","read init time:"+(SystemClock.elapsedRealtime()-t));
    }

    public static void initialize(Context context,ExecutorService executorService) {
        // Any other Context is ignored and leaves every field unset, so passing an Activity does
        // not initialize.
        if (context instanceof Application) {
            appContext = context;
            executors = new BundleExecutors(executorService);
            serviceLocator = new ServiceLocator2(executors.getEventBus());
            configLoader = new BundleConfigLoader();
        }
    }

    @NonNull
    public static <T> T getService(Class<T> clazz) {
        return serviceLocator.getService(clazz);
    }

    public static <T> void registerService(Class<T> clazz, T t){
        serviceLocator.registerService(clazz,t);

    }

    public static Context getAppContext() {
        return appContext;
    }

    public static <T extends ThreadModeProvider> void registerReceiver(Class<T> clazz, Subscriber<T> pluginMessageReceiver) {
        executors.getThreadManager().register(clazz, pluginMessageReceiver);
    }

    public static <T extends ThreadModeProvider> void unregisterReceiver(Class<T> clazz, Subscriber<T> pluginMessageReceiver) {
        executors.getThreadManager().unregister(clazz, pluginMessageReceiver);
    }

    public static <T extends ThreadModeProvider> void postMessage(T message) {
        executors.getThreadManager().post(message);
    }
}
