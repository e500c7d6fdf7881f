package unnamed;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;

/**
 * Holds the components the modules share: the application context, set once at start-up by
 * RimetDDContext, and the remote-config reader ConfigInterface.
 */
public abstract class ComponentManager {

    public static ComponentManager getInstance() {
        return ComponentManagerImpl.getInstance();
    }

    public abstract ConfigInterface getConfigInterface();

    public static class ComponentManagerImpl extends ComponentManager {

        private static final ComponentManagerImpl INSTANCE = new ComponentManagerImpl();

        private final ConfigInterface configInterface = new ConfigInterface();
        private Context context;

        public static ComponentManagerImpl getInstance() {
            return INSTANCE;
        }

        public void init(Application application) {
            this.context = application;
        }

        public Context getContext() {
            return context;
        }

        @Override
        public ConfigInterface getConfigInterface() {
            return configInterface;
        }
    }
}
