/*
 * RecyclerView adapter that lays out header views first, then a list of data items, then footer
 * views. Each header or footer view is its own view type, keyed by its view id in fixedViews.
 * onCreateViewHolder wraps the stored view directly, and onBindViewHolder skips it. Data rows go
 * to the abstract type, create and bind methods. On a GridLayoutManager, fixed views and
 * registered full-span types fill the whole row.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class HeaderFooterRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    private List<T> data;
    private final ArrayList<View> headerViews = new ArrayList<>();
    private final ArrayList<View> footerViews = new ArrayList<>();
    /**
     * Maps view id to header or footer view. Because the id is the view type, each fixed view
     * needs a distinct id that no data view type reuses; otherwise a data row would get the fixed
     * view's holder.
     */
    public final SparseArray<View> fixedViews = new SparseArray<>();
    public final Set<Integer> fullSpanViewTypes = new HashSet<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public boolean addHeaderView(View v) {
        return insertHeaderView(v, headerViews.size());
    }

    private boolean insertHeaderView(View v, int index) {
        // A view already present, or a negative index, is rejected with false. An index past the
        // end appends.
        if (headerViews.contains(v) || index < 0) {
            return false;
        } else {
            // Registered before the insert is announced, so getItemViewType and onCreateViewHolder
            // can resolve the new type.
            fixedViews.put(v.getId(), v);
            if (index < headerViews.size()) {
                headerViews.add(index, v);
                notifyItemInserted(index);
            } else {
                headerViews.add(v);
                notifyItemInserted(headerViews.size() - 1);
            }
            return true;
        }
    }

    /**
     * No notify call is made here, so the caller must notify the adapter after replacing the list.
     * A null list counts as zero data items.
     */
    public void setData(@Nullable List<T> data) {
        this.data = data;
    }

    public void addFullSpanViewType(int viewType) {
        fullSpanViewTypes.add(viewType);
    }

    /**
     * Example with 2 headers, 3 data items and 1 footer: positions 0–1 return the header ids, 2–4
     * ask getDataViewType for data 0–2, and position 5 gives footer index 5 − (2 + 3) = 0.
     */
    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        if (position < headerViews.size()) {
            itemViewType = headerViews.get(position).getId();
        } else if (position >= headerViews.size() + getDataCount()) {
            int footerPosition = position - (headerViews.size() + getDataCount());
            itemViewType = footerViews.get(footerPosition).getId();
        } else {
            itemViewType = getDataViewType(data.get(position - headerViews.size()));
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return fixedViews.get(viewType) != null ? new HeaderFooterRecyclerAdapter.FixedViewHolder(fixedViews.get(viewType)) : onCreateDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views need no binding; only data rows reach bindDataViewHolder.
        if (fixedViews.get(getItemViewType(position)) == null) {
            // The data index is the holder's layout position minus the header count, e.g. layout
            // position 4 with 2 headers gives data index 2. bindDataViewHolder still receives the
            // adapter position.
            final int pos = getDataPosition(holder);
            final T data = this.data != null ? this.data.get(pos) : null;
            bindDataViewHolder(holder, position, data);

            if (onItemClickListener != null) {
                // The click listener is set again on each bind and captures pos and data as they
                // were at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(pos, data);
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // E.g. with span count 3, a header or a full-span data type takes 3 spans and
                    // every other row takes 1.
                    return (fixedViews.get(type) != null || fullSpanViewTypes.contains(type)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return position - headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getDataCount() + footerViews.size();
    }

    private int getDataCount() {
        return data == null ? 0 : data.size();
    }

    public abstract int getDataViewType(T data);

    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    public abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int position, T data);

    public class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
