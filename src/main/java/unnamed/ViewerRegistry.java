package unnamed;

import com.syrotro.ShowPicActivity;
import com.syrotro.ui.pdf.PDFActivity;

/**
 * Holds the activity classes that DocumentOpener uses as Intent targets.
 */
public class ViewerRegistry {
    private Class pdfViewer = PDFActivity.class;
    // The office engine (com.syrotro.AppFrameActivity and what it runs) is not in the build yet (README, "Parts left
    // out"): its viewer is looked up by name so that the rest of the program does not need it to compile.
    private Class officeViewer = classNamed("com.syrotro.AppFrameActivity");
    private Class pictureViewer = ShowPicActivity.class;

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

    public Class getPictureViewerClass() {
        return pictureViewer;
    }

    public Class getOfficeViewerClass() {
        return officeViewer;
    }

    public void setOfficeViewerClass(Class officeDocViewer) {
        this.officeViewer = officeDocViewer;
    }

    static Class classNamed(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    static class SingletonHolder {
        private static ViewerRegistry instance = new ViewerRegistry();

        private SingletonHolder() {
        }
    }
}
