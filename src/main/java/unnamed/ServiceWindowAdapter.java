/*
 * Supplies the data rows of a header/footer recycler adapter over ChannelChatInfo. Each item's
 * code is its view type, a factory creates the matching holder, and binding passes the item to it.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class ServiceWindowAdapter extends HeaderFooterRecyclerAdapter<ChannelChatInfo> {

    private Context context;

    public ServiceWindowAdapter(Context context,
                                List<ChannelChatInfo> list) {
        this.context = context;
        setData(list);
        // View types -6 and -7 are registered to span the full row width.
        addFullSpanViewType(-6);
        addFullSpanViewType(-7);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return ServiceWindowViewHolderFactory.create(context, parent, viewType);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int realPosition,
                                   ChannelChatInfo data) {
        BaseServiceWindowViewHolder viewHolder = (BaseServiceWindowViewHolder) holder;
        viewHolder.bind(data);
    }

    @Override
    public int getDataViewType(ChannelChatInfo data) {
        // A null item maps to view type 0.
        return data != null ? data.code : 0;
    }
}
