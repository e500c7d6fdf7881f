/*
 * Maps a view type to a layout and a view holder for the channel session list. Each call inflates
 * a fresh row into parent without attaching it, and returns the holder that will bind it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ChannelSessionViewHolderFactory {
    public static BaseServiceWindowViewHolder create(final Context context, ViewGroup parent, int viewType) {

        // Types 0 and 2 share the title layout and 4 uses the own-channel description layout, all
        // with ChannelTitleViewHolder. Type 3 gives an own-channel row. Type 1 and any unknown
        // type give a session row.
        switch (viewType) {
            case 4: {
                View ownChannelTipView = LayoutInflater.from(context).inflate(R.layout.channel_session_own_channel_description_layout, parent, false);
                return new ChannelTitleViewHolder(ownChannelTipView);
            }
            case 3: {
                View ownChannelView = LayoutInflater.from(context).inflate(R.layout.item_own_channel_session, parent, false);
                return new OwnChannelViewHolder(context, ownChannelView);
            }
            case 0: {
                View orgTitleView = LayoutInflater.from(context).inflate(R.layout.channel_session_title_layout, parent, false);
                return new ChannelTitleViewHolder(orgTitleView);
            }
            case 1: {
                View channelSessionView = LayoutInflater.from(context).inflate(R.layout.item_channel_session, parent, false);
                return new ChannelSessionViewHolder(context, channelSessionView);
            }
            case 2: {
                View appTitleView = LayoutInflater.from(context).inflate(R.layout.channel_session_title_layout, parent, false);
                return new ChannelTitleViewHolder(appTitleView);
            }
            default: {
                View defaultView = LayoutInflater.from(context).inflate(R.layout.item_channel_session, parent, false);
                return new ChannelSessionViewHolder(context, defaultView);
            }
        }
    }

}
