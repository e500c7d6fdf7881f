/*
 * Calls refresh on each registered view that reports needsRefresh, iterating over a snapshot of
 * the registry. skinManager must be set before run is called.
 */
package unnamed;

import java.util.List;

class SkinRefreshTask implements Runnable {
    SkinManager skinManager;

    @Override
    public void run() {
        List<Refreshable> viewList = skinManager.viewRegistry.snapshot();
        for (Refreshable view : viewList) {
            if (view.needsRefresh()) {
                view.refresh();
            }
        }
    }
}
