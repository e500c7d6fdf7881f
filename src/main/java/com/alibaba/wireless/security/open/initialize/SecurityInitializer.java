/*
 * Builds and holds one plugin manager for the security layer, either directly through initialize
 * or on a new thread through initializeAsync. The synchronized initialize creates an
 * SGPluginManager and sets it up with the context, the constructor's plugin path, and the call's
 * file path and trust flag. It then looks up the main plugin, stores the manager and sets the
 * initialized flag. Listeners added beforehand are told the async outcome on the worker thread,
 * and the listener set is guarded by its own lock object rather than by the monitor that
 * initialize holds.
 */
package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

import com.alibaba.wireless.security.framework.ISGPluginManager;
import com.alibaba.wireless.security.framework.SGPluginManager;
import com.alibaba.wireless.security.open.SecException;

import java.util.HashSet;
import java.util.Set;

public class SecurityInitializer {
    private Set<IInitializeComponent.IInitFinishListener> initListeners;

    /**
     * Guards initListeners only; initialize synchronizes on this instead, so adding a listener
     * never waits for plugin loading to finish.
     */
    private Object lock;

    private String pluginPath;

    private ISGPluginManager pluginManager;

    boolean initialized;

    public SecurityInitializer() {
        this.initListeners = new HashSet<IInitializeComponent.IInitFinishListener>();
        this.lock = new Object();
        this.pluginPath = null;
        this.pluginManager = null;
        this.initialized = false;
    }

    /**
     * Null leaves the plugin path null, the same as the no-argument constructor; the value is
     * passed unchanged to SGPluginManager.init.
     */
    public SecurityInitializer(String pluginPath) {
        this.initListeners = new HashSet<IInitializeComponent.IInitFinishListener>();
        this.lock = new Object();
        this.pluginPath = null;
        this.pluginManager = null;
        this.initialized = false;
        this.pluginPath = pluginPath;
    }

    private void notifySuccess() {

        synchronized (this.lock) {
            for (IInitializeComponent.IInitFinishListener listener : this.initListeners) {
                listener.onSuccess();
            }
        }
    }

    private void notifyError() {

        synchronized (this.lock) {
            for (IInitializeComponent.IInitFinishListener listener : this.initListeners) {
                listener.onError();
            }
        }
    }

    public synchronized int initialize(final Context context, final String filepath, final boolean musttrust, final boolean safeMode) throws SecException {
        if (!this.initialized) {
            if (context == null) {
                throw new SecException(101);
            }

            final SGPluginManager pluginManagerImpl = new SGPluginManager();
            // If init or the main-plugin lookup throws, initialized stays false and pluginManager
            // keeps its old value, so the next call starts over from here.
            pluginManagerImpl.init(context, this.pluginPath, filepath, musttrust);

            pluginManagerImpl.getPluginInfo(pluginManagerImpl.getMainPluginName());

            this.pluginManager = pluginManagerImpl;

            this.initialized = true;
        }
        // The flag is true after any call that returns normally, so the result is 0.
        return this.initialized ? 0 : 1;
    }

    public ISGPluginManager getPluginManager() {
        return this.pluginManager;
    }

    public void addInitFinishListener(final IInitializeComponent.IInitFinishListener listener) throws SecException {
        if (listener != null) {
            synchronized (this.lock) {
                this.initListeners.add(listener);
            }
        }
    }

    public boolean checkSupport(Context context) throws SecException {
        return true;
    }

    /**
     * Register listeners before calling this, because the callbacks run on the new thread as soon
     * as initialize finishes; a second call after success fires onSuccess again, since initialize
     * then just returns.
     */
    public void initializeAsync(final Context context, final String filepath, final boolean musttrust, final boolean safeMode) throws SecException {
        if (context == null) {
            throw new SecException(101);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        initialize(context, filepath, musttrust, safeMode);
                        notifySuccess();
                    } catch (SecException e) {
                        e.printStackTrace();
                        notifyError();
                    }

                }
            }).start();
        }
    }
}
