/*
 * A holder with nothing to look up or bind, used for filler cells in the service window grid.
 */
package unnamed;

import android.view.View;

public class ServiceWindowPaddingViewHolder extends BaseServiceWindowViewHolder<ChannelChatInfo> {

    public ServiceWindowPaddingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ChannelChatInfo serviceWindowAppModel) {
    }

    @Override
    public void bindViews(View view) {
    }
}
