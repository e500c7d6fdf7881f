/*
 * Handles deep links. A URI with an empty path that FileUtils3.isWebUrl accepts opens in Nebula as
 * a web page; any other URI goes to Router with no Bundle.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mpaas.nebula.adapter.api.MPNebula;

public class UriRouteHandler implements DeepLinkHandler {


    @Override
    public void handle(Context context, Uri uri) {
        // Any path at all, even "/", sends the URI to Router instead.
        if (TextUtils.isEmpty(uri.getPath()) &&
                FileUtils3.isWebUrl(uri.toString())) {
            MPNebula.startUrl(uri.toString());
        } else {
            Router.getInstance()
                    .build(uri)
                    .navigation(context);
        }
    }
}
