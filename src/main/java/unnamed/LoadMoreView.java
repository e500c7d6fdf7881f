package unnamed;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

/**
 * Footer that shows one of the loading, failed or end views according to the current status.
 * Subclasses supply the layout and view ids.
 */
public abstract class LoadMoreView {

    /**
     * layout id of the load more view
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * load layout id
     */
    @IdRes
    protected abstract int getLoadingViewId();

    /**
     * load failed view id
     */
    @IdRes
    protected abstract int getLoadFailViewId();

    /**
     * load all view id
     */
    @IdRes
    protected abstract int getLoadEndViewId();

    /**
     * init loadMoreStatus
     */
    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadEndGone = false;

    /**
     * default load
     */
    public static final int STATUS_DEFAULT = 1;
    /**
     * loading
     */
    public static final int STATUS_LOADING = 2;
    /**
     * load failed
     */
    public static final int STATUS_FAIL = 3;
    /**
     * all complete
     */
    public static final int STATUS_END = 4;


    /**
     * set load more status,
     *
     * @param loadMoreStatus status，should be one of  {@link #STATUS_DEFAULT},
     *                       {@link #STATUS_LOADING}, {@link #STATUS_FAIL}, {@link #STATUS_END}
     */

    public void setLoadMoreStatus(int loadMoreStatus) {
        // Any int is stored; a value outside the four statuses makes convert leave the views as
        // they are.
        this.loadMoreStatus = loadMoreStatus;
    }

    /**
     * get load more status
     *
     * @return load more status
     */

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void convert(BaseViewHolder2 holder) {
        // Each status shows at most one of the three views and hides the other two; the default
        // status hides all of them.
        switch (loadMoreStatus) {
            case STATUS_DEFAULT:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_LOADING:
                setLoadingVisible(holder, true);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_FAIL:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, true);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_END:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, true);
                break;
            default:
                break;
        }
    }

    private void setLoadingVisible(BaseViewHolder2 holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
    }

    private void setLoadFailVisible(BaseViewHolder2 holder, boolean visible) {
        holder.setVisible(getLoadFailViewId(), visible);
    }

    private void setLoadEndVisible(BaseViewHolder2 holder, boolean visible) {
        int loadEndId = getLoadEndViewId();
        // An end view id of 0 means the layout has no end view, so it is skipped rather than
        // looked up.
        if (loadEndId != 0) {
            holder.setVisible(loadEndId, visible);

        }
    }


    /**
     * always true when there is no load end view
     */
    public final boolean isLoadEndGone() {
        // With no end view (id 0) this is true whatever loadEndGone holds.
        return getLoadEndViewId() == 0 ? true : loadEndGone;
    }

}
