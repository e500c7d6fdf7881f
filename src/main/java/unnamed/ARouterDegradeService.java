/*
 * Handles routes the router could not resolve by falling back to mPaaS Nebula. A URI whose path is
 * /action/open_tiny_app starts the app named by its appId query parameter, with every query
 * parameter passed along in a Bundle. An http or https URI is opened as a web page with the
 * postcard extras. Any other URI is dropped, and any Throwable is logged instead of being
 * propagated.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.util.Set;

@Route(path = "/service/taurus_degrade_service")
public class ARouterDegradeService implements DegradeService {

    @Override
    public void onLost(Context context, Postcard postcard) {
        // A null postcard or null URI leaves nothing to fall back to, so the call returns without
        // doing anything.
        if (postcard != null && postcard.getUri() != null) {
            try {

                if (isOpenTinyAppUri(postcard.getUri())) {
                    String appId = postcard.getUri().getQueryParameter("appId");
                    // appId stays in the Bundle as well, because toBundle copies every query key.
                    MPNebula.startApp(appId, toBundle(postcard.getUri()));
                } else {
                    String uriStr = postcard.getUri().toString();
                    if (isHttpUrl(uriStr)) {
                        // Web pages get the postcard extras, with an empty Bundle when there are
                        // none; the tiny-app branch builds its Bundle from the query instead.
                        MPNebula.startUrl(uriStr, postcard.getExtras() == null ?
                                new Bundle() : postcard.getExtras());
                    }
                }

            } catch (Throwable t) {
                LogUtil.logException("HOME", "ARouterDegradeService", "onPageLost:", t);
            }
        }
    }

    @Override
    public void init(Context context) {

    }

    private boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private boolean isOpenTinyAppUri(Uri uri) {
        String path = uri.getPath();
        return TextUtils.equals("/action/open_tiny_app", path);
    }

    private Bundle toBundle(Uri uri) {
        Bundle bundle = new Bundle();
        Set<String> keys = uri.getQueryParameterNames();
        // When a key is repeated, getQueryParameter returns its first value, so later duplicates
        // are lost.
        for (String key : keys) {
            bundle.putString(key, uri.getQueryParameter(key));
        }
        return bundle;
    }
}
