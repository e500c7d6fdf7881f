package unnamed;

import android.view.View;

/**
 * A sectioned list adapter for com.alibaba.taurus.widget.stickyview.StickySectionLayout, which
 * pins the header of the section at the top (rows of view type 0 are headers).
 */
public abstract class StickyAdapter<H extends Comparable<H>, T extends Comparable<T>, VH extends StickyAdapter.StickyViewHolder> extends SectionRecyclerAdapter<VH> {

    /**
     * The layout that shows the list and its pinned header.
     */
    public interface StickyHost {
    }

    /**
     * A row of the list.
     */
    public static class StickyViewHolder extends SectionRecyclerAdapter.SectionViewHolder {
        public StickyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private StickyHost host;

    /** The position of the header of the section the row at position belongs to. */
    public abstract int getStickyPosition(int position);

    public void attachHost(StickyHost host) {
        this.host = host;
    }
}
