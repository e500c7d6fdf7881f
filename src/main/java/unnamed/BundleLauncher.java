/*
 * Contract for starting one configured bundle; load reports success as a boolean.
 */
package unnamed;

import com.alibaba.dinggov.bundle.framework.bundle.BundleBean;

public interface BundleLauncher {
    boolean load(BundleBean bundleBean);
}
