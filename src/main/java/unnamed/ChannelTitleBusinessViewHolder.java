/*
 * Shows a section title and its action text for a ChannelChatInfo item, reading both from its
 * titleInfo.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Custom view holder for channel title model
 */
public class ChannelTitleBusinessViewHolder extends BaseServiceWindowViewHolder<ChannelChatInfo> {

    private TextView title;
    private TextView actionText;

    public ChannelTitleBusinessViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View view) {
        // If the view is null, both fields stay null.
        if(view != null){
            title = (TextView) view.findViewById(R.id.title);
            actionText = (TextView) view.findViewById(R.id.act_tv);
        }

    }

    @Override
    public void bind(ChannelChatInfo channelGridItemObject) {
        // If the item or its titleInfo is null, the texts from the previous bind remain.
        if (channelGridItemObject!=null && channelGridItemObject.titleInfo!=null){
            title.setText(channelGridItemObject.titleInfo.title);
            actionText.setText(channelGridItemObject.titleInfo.actionText);
        }
   }


}
