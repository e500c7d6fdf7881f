package unnamed;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Told when the user pulled the list down far enough and let go.
 */
public interface PullRefreshHandler {
    void onPullRefresh(PtrFrameLayout frame);
}
