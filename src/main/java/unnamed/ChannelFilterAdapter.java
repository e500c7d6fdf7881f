/*
 * Binds each ChannelAppSelection to a filter row supplied by the base adapter. It sets the app
 * name as the row text, marks the text selected per getSelected, and shows the notify badge only
 * when getNotifyShow is true.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ChannelFilterAdapter extends FilterListAdapter<ChannelAppSelection> {

    public ChannelFilterAdapter(Context context, List<ChannelAppSelection> channelFilterModels) {
        super(context, channelFilterModels);
    }

    @Override
    public void bindView(FilterListAdapter<ChannelAppSelection>.FilterViewHolder viewHolder, ChannelAppSelection channelFilterModel, int pos, ViewGroup parent) {
        viewHolder.filterText.setText(channelFilterModel.getChannelApp().name);
        viewHolder.filterText.setSelected(channelFilterModel.getSelected());
        // Visibility is set both ways because rows are recycled and may carry a badge from an
        // earlier item.
        if (channelFilterModel.getNotifyShow()) {
            viewHolder.notifyText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notifyText.setVisibility(View.GONE);
        }
    }

}
