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
        // Both the model and its channel app must be non-null.
        viewHolder.titleView.setText(channelFilterModel.getChannelApp().name);
        // Selection is shown through the title's selected state rather than by changing its text.
        viewHolder.titleView.setSelected(channelFilterModel.getSelected());
        if (channelFilterModel.getNotifyShow()) {
            viewHolder.notifyView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notifyView.setVisibility(View.GONE);
        }
    }

}
