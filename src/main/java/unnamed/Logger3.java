/*
 * Logging contract with one method per severity, each taking a tag, a message and optional
 * parameters. Only error also accepts a throwable.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Logger3 {

    void info(@NonNull String tag, @NonNull String msg, @Nullable String params);

    void error(@NonNull String tag, @NonNull String msg, @Nullable String params,@Nullable Throwable throwable);

    void warn(@NonNull String tag, @NonNull String msg, @Nullable String params);
    void debug(@NonNull String tag, @NonNull String msg, @Nullable String params);
    void verbose(@NonNull String tag, @NonNull String msg, @Nullable String params);
    void wtf(@NonNull String tag, @NonNull String msg, @Nullable String params);
}
