package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Factory for creating  {@link Intent}
 */
public interface IntentFactory {

    /**
     * Method for creating an intent.
     *
     * @return the intent.
     */
    public Intent buildIntent(@NonNull Context context);
}
