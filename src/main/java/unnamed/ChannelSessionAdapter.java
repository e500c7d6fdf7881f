/*
 * Shows channel sessions in a RecyclerView from the adapter's own copy of the wrapper models. Each
 * item's itemType becomes its view type. The factory builds a holder for that type, and binding
 * hands the model to a BaseServiceWindowViewHolder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.channelsource.model.ChannelSessionWrapperModel;

import java.util.ArrayList;
import java.util.List;

public class ChannelSessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A private copy, so later changes to the caller's list do not affect the adapter.
     */
    private List<ChannelSessionWrapperModel> sessions = new ArrayList<>();
    private Context context;

    public ChannelSessionAdapter(Context context, List<ChannelSessionWrapperModel> list) {
        this.context = context;
        if (list != null && list.size() > 0) {
            sessions.addAll(list);
        }
    }

    public void setSessions(List<ChannelSessionWrapperModel> list) {
        // A null or empty list is ignored and the current sessions stay shown, so this method
        // cannot clear the list.
        if (list != null && list.size() > 0) {
            sessions.clear();
            sessions.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ChannelSessionViewHolderFactory.create(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires the factory to return a BaseServiceWindowViewHolder for every
        // itemType.
        BaseServiceWindowViewHolder viewHolder = (BaseServiceWindowViewHolder) holder;
        viewHolder.bind(sessions.get(position));
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return sessions.get(position).itemType;
    }

}
