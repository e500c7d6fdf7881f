package unnamed;

import com.syrotro.AppFrameActivity;
import com.syrotro.ui.pdf.PDFActivity;

/**
 * Holds the activity classes that DocumentOpener uses as Intent targets.
 */
public class ViewerRegistry {
    private Class pdfViewer = PDFActivity.class;
    private Class officeViewer = AppFrameActivity.class;

    private ViewerRegistry() {
    }

    public static ViewerRegistry getInstance() {
        // The holder class makes the instance be created on first call, under class-initialisation
        // locking.
        return SingletonHolder.instance;
    }

    public Class getPdfViewerClass() {
        return pdfViewer;
    }

    /**
     * Affects only opens started after this call.
     */
    public void setPdfViewerClass(Class pdfViewer) {
        this.pdfViewer = pdfViewer;
    }

    public Class getOfficeViewerClass() {
        return officeViewer;
    }

    public void setOfficeViewerClass(Class officeDocViewer) {
        this.officeViewer = officeDocViewer;
    }

    static class SingletonHolder {
        private static ViewerRegistry instance = new ViewerRegistry();

        private SingletonHolder() {
        }
    }
}
