/*
 * Holds one H5 page in a static field shared by every subclass instance. bindPage replaces it only
 * when the fragment is an H5PageProvider; otherwise the previous page stays bound.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.alipay.mobile.h5container.api.H5Page;

public class PageBinder {
    private static H5Page page;

    public static void bindPage(Fragment parentFragment) {
        if (parentFragment instanceof H5PageProvider) {
            page = ((H5PageProvider) parentFragment).getH5Page();
        }
    }

    public H5Page getPage() {
        return page;
    }

    public static boolean isPageNull() {
        if (page == null) {
            return true;
        }
        return false;
    }
}
