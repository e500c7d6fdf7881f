/*
 * Shows ShareItem entries in a RecyclerView with one share_item view per entry, showing its name
 * and icon background, and forwards taps to the ItemClickListener. onCreateViewHolder and
 * onBindViewHolder delegate to createItemHolder and bindItem.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ShareItemAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<ShareItem> items;
    private ItemClickListener clickListener;
    private Context context;

    public ShareItemAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).getName());
        holder.iconView.setBackgroundResource(items.get(position).getIcon());
        // The click handler uses the position captured at bind time and calls clickListener
        // without a null check, so setItemClickListener must be called before items can be tapped.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemSelected(items.get(position));
            }
        });
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.share_item, null);
        return new ItemViewHolder(itemView);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only source of holders.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Caches the container, label and icon views from share_item so binding needs no lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView titleView;
        private ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.share_item_container);
            titleView = (TextView) itemView.findViewById(R.id.share_item_text_view);
            iconView = (ImageView) itemView.findViewById(R.id.share_item_icon_view);
        }
    }

}
