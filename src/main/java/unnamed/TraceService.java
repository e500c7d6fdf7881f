/*
 * Contract for recording tracking events and errors, each identified by page and name, with an
 * optional error code, message and string attributes.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public interface TraceService {

    void trackEvent(@NonNull String page, @NonNull String name);

    void trackError(@NonNull String page, @NonNull String name,
                    @Nullable String errorCode, @Nullable String errorMsg);

    void trackErrorWithArgs(@NonNull String page, @NonNull String name,
                            @Nullable String errorCode, @Nullable String errorMsg,
                            @Nullable Map<String, String> attrs);

    /**
     * Unlike trackErrorWithArgs, this takes no separate message parameter.
     */
    void trackEventWithArgs(@NonNull String page, @NonNull String name,
                            @Nullable String errorCode, @Nullable Map<String, String> attrs);

}
