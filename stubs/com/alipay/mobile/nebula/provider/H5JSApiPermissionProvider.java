// Stand-in for the mPaaS H5 container's JS API permission hook
// (com.alipay.mobile.nebula.provider.H5JSApiPermissionProvider, not served by any registry): the
// container asks it, before passing a JS API call on, whether the page's URL may make it.
package com.alipay.mobile.nebula.provider;

public interface H5JSApiPermissionProvider {
    boolean hasDomainPermission(String action, String url);

    boolean hasThisPermission(String permission, String url);
}
