package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of sections: each section is a header row (view type 0) followed, unless the section is
 * collapsed, by a row for each of its items (view type 1). Subclasses make and bind the two kinds
 * of row.
 */
public abstract class SectionAdapter<H, T, VH extends SectionAdapter.SectionHolder> extends SectionRecyclerAdapter<VH> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * A row of a section list.
     */
    public static class SectionHolder extends SectionRecyclerAdapter.SectionViewHolder {
        public SectionHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Told of a click on an item row (not on a header) and of a section asking for more items.
     */
    public interface SectionListener<H, T> {
        void onLoadMore(DiffItem<H, T> section, boolean loadMoreBefore);

        void onItemClick(SectionHolder holder, int position);

        boolean onItemLongClick(SectionHolder holder, int position);
    }

    private List<DiffItem<H, T>> sections = new ArrayList<>();
    private SectionListener<H, T> listener;

    protected abstract VH onCreateHeaderHolder(ViewGroup parent);

    protected abstract VH onCreateItemHolder(ViewGroup parent);

    protected abstract void onBindHeader(VH holder, H header);

    protected abstract void onBindItem(VH holder, T item);

    public void setListener(SectionListener<H, T> listener) {
        this.listener = listener;
    }

    public List<DiffItem<H, T>> getSections() {
        return sections;
    }

    public void setSections(List<DiffItem<H, T>> sections) {
        this.sections = sections == null ? new ArrayList<DiffItem<H, T>>() : sections;
        notifyDataSetChanged();
    }

    /** Shows (true) or folds (false) the items of the section. */
    public void toggleSection(DiffItem<H, T> section, boolean expanded) {
        section.setCollapsed(!expanded);
        notifyDataSetChanged();
    }

    /** The number of rows the section takes: its header, and its items unless collapsed. */
    private int rowsOf(DiffItem<H, T> section) {
        return 1 + (section.isCollapsed() ? 0 : section.getSize());
    }

    /** The index of the section the row at position belongs to, or -1 past the end. */
    public int getGroupIndex(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int rows = rowsOf(sections.get(i));
            if (position < rows) {
                return i;
            }
            position -= rows;
        }
        return -1;
    }

    /** The index of the item at position inside its section; -1 for a header row. */
    public int getChildIndex(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int rows = rowsOf(sections.get(i));
            if (position < rows) {
                return position - 1;
            }
            position -= rows;
        }
        return -1;
    }

    /** The position of the header of the section the row at position belongs to. */
    public int getHeaderPosition(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int rows = rowsOf(sections.get(i));
            if (position < start + rows) {
                return start;
            }
            start += rows;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (DiffItem<H, T> section : sections) {
            count += rowsOf(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getChildIndex(position) < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderHolder(parent) : onCreateItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        DiffItem<H, T> section = sections.get(getGroupIndex(position));
        int child = getChildIndex(position);
        if (child < 0) {
            onBindHeader(holder, section.getHeader());
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        onBindItem(holder, section.getItems().get(child));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && holder.getAdapterPosition() >= 0) {
                    listener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener != null && holder.getAdapterPosition() >= 0
                        && listener.onItemLongClick(holder, holder.getAdapterPosition());
            }
        });
    }
}
