/*
 * Holds a lazily created singleton that registers a DocumentOpener as the DocumentService and sets
 * the PDF and office viewer activities. getService calls init whenever the initialized flag is
 * still false.
 */
package unnamed;

import com.alibaba.taurus.docbiz.ui.GovDingPdfActivity;

public class GovDocManager {

    /**
     * Set only after registration finishes. It is volatile so that other threads see the update.
     */
    private volatile boolean initialized = false;

    private GovDocManager() {
    }

    static class InstanceHolder {
        private static GovDocManager instance = new GovDocManager();

        private InstanceHolder() {
        }
    }

    public static GovDocManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init() {
        ServiceLocator.registerService(DocumentService.class, new DocumentOpener());

        ViewerRegistry.getInstance().setPdfViewerClass(GovDingPdfActivity.class);
        // The office viewer class is resolved by name rather than by direct reference.
        ViewerRegistry.getInstance().setOfficeViewerClass(ViewerRegistry.classNamed("com.alibaba.taurus.docbiz.ui.GovDingDocActivity"));
        initialized = true;
    }

    public DocumentService getService() {
        if (!initialized) {
            init();
        }

        return ServiceLocator.getService(DocumentService.class);
    }
}
