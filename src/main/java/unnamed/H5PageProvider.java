/*
 * Lets a fragment expose its H5 page so that PageBinder.bindPage can bind it.
 */
package unnamed;

import com.alipay.mobile.h5container.api.H5Page;

public interface H5PageProvider {

    H5Page getH5Page();
}
