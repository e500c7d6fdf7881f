/*
 * Process-wide singleton whose release dismisses the held progress dialog helper and drops the
 * reference. A second call, or a call with no helper held, does nothing.
 */
package unnamed;

public class ResourceReleaser2 {

    private static volatile ResourceReleaser2 instance = null;

    private ProgressDialogHelper3 progressDialogHelper;

    public static ResourceReleaser2 getInstance() {
        if (instance == null) {
            synchronized (ResourceReleaser2.class) {
                if (instance == null) {
                    instance = new ResourceReleaser2();
                }
            }
        }
        return instance;
    }

    public void release() {
        if (progressDialogHelper != null) {
            progressDialogHelper.dismiss();
            progressDialogHelper = null;
        }
    }
}
