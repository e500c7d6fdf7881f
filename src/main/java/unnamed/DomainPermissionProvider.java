/*
 * Decides JS API access by URL: when auth is disabled or the URL is not subject to auth every API
 * is allowed, otherwise ApiAuthServiceImpl decides per action.
 */
package unnamed;

import com.alipay.mobile.nebula.provider.H5JSApiPermissionProvider;

/**
 * 白名单 以及 全域名的权限处理
 */
public class DomainPermissionProvider implements H5JSApiPermissionProvider {
    @Override
    public boolean hasDomainPermission(String action, String url) {
        if (!ApiAuthServiceImpl.getInstance().isAuthEnabled()
                || !ApiAuthServiceImpl.getInstance().isAuthUrl(url)) {
            return true;
        }
        return ApiAuthServiceImpl.getInstance().isApiAuthorized(action,url);
    }


    @Override
    public boolean hasThisPermission(String permission, String url) {
        // Named permissions are always granted.
        return true;
    }

}
