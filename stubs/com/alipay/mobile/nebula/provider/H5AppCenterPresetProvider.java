// Stand-in for the mPaaS H5 container's provider of preset (built-in) micro apps
// (com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider, not served by any registry). The
// stand-in container has no app center and asks the provider nothing; the app registers one under
// this interface's name (H5Utils.setProvider).
package com.alipay.mobile.nebula.provider;

public interface H5AppCenterPresetProvider {
}
