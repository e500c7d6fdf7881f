package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list adapter whose rows fall into sections, each opened by a header row that
 * {@link SectionHeaderDecoration} can keep floating above the list.
 */
public abstract class SectionRecyclerAdapter<VH extends SectionRecyclerAdapter.SectionViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * A row of a sectioned list.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        /** Set on the header copy that floats above the list, not on the rows inside it. */
        public boolean isStickyHeader;

        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
