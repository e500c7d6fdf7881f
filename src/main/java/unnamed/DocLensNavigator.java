/*
 * Declares document scanning operations: opening one or several documents or their previews with a
 * DocLensNavFrom value, opening the scanner, uploading by id with a callback, and loading a native
 * library.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.dingtalk.doclens.DocLensNavFrom;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;

public interface DocLensNavigator {

    void openDocument(Activity activity, String docId, DocLensNavFrom from);

    void openDocuments(Activity activity, ArrayList<String> docIds, DocLensNavFrom from);

    void openScanner(Activity activity);

    void openDocumentPreview(Activity activity, String docId, DocLensNavFrom from);

    void openDocumentsPreview(Activity activity, ArrayList<String> docIds, DocLensNavFrom from);

    void uploadDocument(String dSelrovelId, Callback<Void> callback);

    /** Loads the scanner's native library; the callback hears whether it could. */
    void loadLibrary(String libraryName, Callback<Void> callback);
}
