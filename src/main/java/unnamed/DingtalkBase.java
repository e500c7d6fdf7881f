/*
 * Process-wide lazy singleton that holds the app context, an error converter, an event listener
 * and a string-keyed registry of service implementations. init must run before the context and
 * application getters, which throw IllegalStateException until then. The converter and listener
 * are plain settable fields.
 */
package unnamed;

import android.app.Application;

import java.util.HashMap;

public class DingtalkBase {
    private static DingtalkBase instance;
    private BaseAppContext ddContext;
    private ValueProvider2 errorConverter;
    private LinkClickListener eventListener;

    private DingtalkBase() {
    }

    public static synchronized DingtalkBase getInstance() {
        if (instance == null) {
            instance = new DingtalkBase();
        }

        return instance;
    }

    public BaseAppContext getDDContext() {
        if (this.ddContext == null) {
            throw new IllegalStateException("you must call DingtalkBase init first");
        } else {
            return this.ddContext;
        }
    }

    public Application getApplication() {
        if (this.ddContext == null) {
            throw new IllegalStateException("you must call DingtalkBase init first");
        } else {
            return this.ddContext.getApplication();
        }
    }

    /** The application as a Context; init must have run. */
    public Application getContext() {
        return getApplication();
    }

    /** The signed-in user's side of the app context (current uid...); init must have run. */
    public BaseAppContext getUserEngine() {
        return getDDContext();
    }

    /**
     * A second call replaces the stored context and loads the class paths again. A null argument
     * throws NullPointerException after the field has already been set to null.
     */
    public void init(BaseAppContext ddContext) {
        this.ddContext = ddContext;
        ClassPathRegistry.loadClassPaths(ddContext.getApplication());
    }

    public void setErrorConverter(ValueProvider2 errorConverter) {
        this.errorConverter = errorConverter;
    }

    public ValueProvider2 getErrorConverter() {
        return this.errorConverter;
    }

    public LinkClickListener getEventListener() {
        return this.eventListener;
    }

    public void setEventListener(LinkClickListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Reads the current config from the feature config manager on every call rather than keeping
     * it.
     */
    public FeatureConfig getService() {
        return FeatureConfigManager.getInstance().getConfig();
    }

    /**
     * Guarded by this instance's lock through the two synchronized methods; a repeated key
     * overwrites the earlier implementation, and an unknown key reads as null.
     */
    private HashMap<String, ComponentBase> serviceImpls = new HashMap<String, ComponentBase>();
    public synchronized void putServiceImpl(String key, ComponentBase value) {
        serviceImpls.put(key, value);
    }

    public synchronized ComponentBase getServiceImpl(String key) {
        return serviceImpls.get(key);
    }
}
