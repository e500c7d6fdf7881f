/*
 * Maps a view type to an inflated layout and a matching ChannelChatInfo view holder for the
 * service window grid. Each call inflates a new row into parent without attaching it, and always
 * returns a non-null holder because unknown types fall back to padding.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ServiceWindowViewHolderFactory {

    public static BaseServiceWindowViewHolder create(final Context context, ViewGroup parent, int viewType) {

        BaseServiceWindowViewHolder<ChannelChatInfo> serviceWindowAppViewHolder = null;

        // -4 gives an entry app tile and -5 a business app tile. -6 gives a business section title
        // and -7 an app section title. Every other value, positive ones included, gives an empty
        // padding cell.
        switch(viewType){
            case -4:
                View childView = LayoutInflater.from(context)
                        .inflate(R.layout.channel_entry_item, parent, false);
                serviceWindowAppViewHolder =  new ServiceWindowEntryViewHolder(childView);
                break;
            case -5:
                View businessView = LayoutInflater.from(context)
                        .inflate(R.layout.channel_business_item, parent, false);
                serviceWindowAppViewHolder =  new ServiceWindowBusinessViewHolder(businessView);
                break;
            case -6:
                View businessTitleView = LayoutInflater.from(context)
                        .inflate(R.layout.channel_title_business_item, parent, false);
                serviceWindowAppViewHolder = new ChannelTitleBusinessViewHolder(businessTitleView);
                break;
            case -7:
                View appTitleView = LayoutInflater.from(context)
                        .inflate(R.layout.channel_title_app_item, parent, false);
                serviceWindowAppViewHolder = new ChannelTitleAppViewHolder(appTitleView);
                break;
            default:
                View paddingView = LayoutInflater.from(context)
                        .inflate(R.layout.channel_padding_item, parent, false);
                serviceWindowAppViewHolder = new ServiceWindowPaddingViewHolder(paddingView);
                break;
        }

        return serviceWindowAppViewHolder;
    }
}
