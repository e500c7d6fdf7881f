/*
 * Single-method contract for handling a Uri with a given Context.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public interface DeepLinkHandler {

    void handle(Context context, Uri uri);

}
