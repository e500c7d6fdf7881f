/*
 * A load-more footer that supplies its layout and the ids of its loading, failed and finished
 * views from the support resources. Because its end-view id is non-zero, the end view's visibility
 * is toggled.
 */
package unnamed;

import android.alibaba.dinggov.support.R;

public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.support_view_load_more_simple;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
