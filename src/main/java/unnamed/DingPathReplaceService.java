/*
 * Rewrites ARouter navigation targets. The string path "/action/ding/list", or a URI whose path
 * equals it, is sent to "/ding/list" instead. buildUpon keeps the URI's other parts. Every other
 * path or URI is returned unchanged.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

/**
 * 路由表映射
 */
@Route(path = "/ding/path_replace_service")
public class DingPathReplaceService implements PathReplaceService {
    @Override
    public void init(Context context) {
    }

    @Override
    public String forString(String path) {
        String forwardPath = path;
        switch (path) {
            case "/action/ding/list":
                forwardPath = "/ding/list";
                break;
            default:
                break;
        }
        return forwardPath;
    }

    @Override
    public Uri forUri(Uri uri) {
        Uri forwardUri = uri;
        String path = uri.getPath();
        // A URI with no path, such as an opaque one, is returned as it is.
        if (path != null) {
            switch (path) {
                case "/action/ding/list":
                    forwardUri = uri.buildUpon().path("/ding/list").build();
                    break;
                default:
                    break;
            }
        }
        return forwardUri;
    }
}
