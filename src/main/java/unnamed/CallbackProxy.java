package unnamed;

import android.app.Activity;

/**
 * Wraps a callback so that it is not delivered once its activity is gone: the event butler's
 * newCallback, under the name screens call it.
 */
public class CallbackProxy {

    public static <T> T wrap(Object callback, Class<T> type, Activity activity) {
        return ArtifactLocator.getEventButler().newCallback(callback, type, activity);
    }

    public static <T> T newCallback(Object callback, Class<T> type, Activity activity) {
        return wrap(callback, type, activity);
    }
}
