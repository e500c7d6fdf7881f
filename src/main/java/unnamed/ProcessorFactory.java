package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elrifen.nexus.engine.ProvisionProcessor;

/** Makes the provision processor for a process. */
public interface ProcessorFactory {
    ProvisionProcessor create(@NonNull Context context);
}
