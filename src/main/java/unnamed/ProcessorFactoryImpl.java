/*
 * Picks the provision processor for the calling process: NocProvisionProcessor in the main
 * process, SubProcessProvisioner in any other, with a new instance on each call.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elrifen.nexus.engine.ProvisionProcessor;

public class ProcessorFactoryImpl implements ProcessorFactory {
    @Override
    public ProvisionProcessor create(@NonNull Context context) {
        ProvisionProcessor processor;
        if (ProvisionProcessor.isInMainProcess(context)) {
            processor = new NocProvisionProcessor(context);
        } else {
            processor = new SubProcessProvisioner(context);
        }
        return processor;
    }
}
