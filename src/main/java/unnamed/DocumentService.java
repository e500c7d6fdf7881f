/*
 * Declares the single open operation that DocumentOpener implements for showing a document.
 */
package unnamed;

import android.content.Context;

import com.alibaba.taurus.docinterface.Document;

public interface DocumentService {
    void open(Context context, Document document);
}
