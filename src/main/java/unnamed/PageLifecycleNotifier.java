/*
 * Forwards pause and resume to the bound web page as "pause" and "resume" bridge events, and does
 * nothing while no page is bound.
 */
package unnamed;

public class PageLifecycleNotifier extends PageBinder {

    public void onPause() {
        if (null != getPage()) {
            getPage().getBridge().sendDataWarpToWeb("pause", null, null);
        }
    }

    public void onResume() {
        if (null != getPage()) {
            getPage().getBridge().sendDataWarpToWeb("resume", null, null);
        }
    }
}
