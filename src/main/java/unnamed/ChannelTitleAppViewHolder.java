package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Title row above the app cells of the service window (view type -7): the heading and its action
 * label, as ChannelTitleBusinessViewHolder shows them for the business cells.
 */
public class ChannelTitleAppViewHolder extends BaseServiceWindowViewHolder<ChannelChatInfo> {

    private TextView title;
    private TextView actionText;

    public ChannelTitleAppViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View view) {
        if (view != null) {
            title = (TextView) view.findViewById(R.id.title);
            actionText = (TextView) view.findViewById(R.id.act_tv);
        }
    }

    @Override
    public void bind(ChannelChatInfo item) {
        if (item != null && item.titleInfo != null) {
            title.setText(item.titleInfo.title);
            actionText.setText(item.titleInfo.actionText);
        }
    }
}
