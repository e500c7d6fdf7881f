/*
 * Renders a row for one of the user's own subscription channels. bind shows the channel name and
 * logo and, only for the current channel, registers an ad summary view under one ad code. A click
 * hides that ad widget when the row is the current channel, records a statistics event and opens
 * the channel's preview page in a web view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.ads.base.AdsInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelModel;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelSessionWrapperModel;

/**
 * 自有订阅号view holder
 */
public class OwnChannelViewHolder extends BaseServiceWindowViewHolder<ChannelSessionWrapperModel> {

    private AvatarImageView avatar;

    private TextView name;

    private AdsView adsView;

    /**
     * Navigation source. openPreview casts it to Activity, so it must be an Activity.
     */
    private Context context;


    public OwnChannelViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void bind(ChannelSessionWrapperModel channelSessionWrapperModel) {
        if (channelSessionWrapperModel != null) {
           final ChannelModel channelModel = channelSessionWrapperModel.channelModel;
            if (channelModel != null) {
                avatar.setAvatar(channelModel.orgName, channelModel.logoMediaId);
                name.setText(channelModel.orgName);
                final long finalOrgId = channelModel.orgId;

                // The current channel id is compared on every bind, so the ad view is registered
                // only for the row that matches it.
                if (finalOrgId == ChannelOrgManagerImpl.getInstance().getCurrentChannelId()){//自有channel广告摘要
                    AdsInterface.getInterfaceImpl().register(AdsCodes.adsCode18, adsView);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The current channel is read again at click time, since it may differ
                        // from the one seen at bind.
                        if (finalOrgId == ChannelOrgManagerImpl.getInstance().getCurrentChannelId()){
                            AdsInterface.getInterfaceImpl().setWidgetHiden(AdsCodes.adsCode18,true);
                        }

                        ArtifactLocator.getStatistics().ctrlClicked("contact_servewindow_button_list_click");
                        openPreview(channelModel);

                    }
                });
            }
        }
    }

    @Override
    public void bindViews(View convertView) {
        avatar = (AvatarImageView) convertView.findViewById(R.id.tv_avatar);

        name = (TextView) convertView.findViewById(R.id.tv_name);

        adsView = (AdsView) convertView.findViewById(R.id.adsview_entrance);
    }

    /**
     * A null model opens nothing. A null or empty previewUrl is still passed on as the "url"
     * value.
     */
    private void openPreview(ChannelModel channelModel){
        if (channelModel!=null){
            Bundle bundle = new Bundle();
            bundle.putString("url",channelModel.previewUrl);
            NavigatorInterface.getInterfaceImpl().nav2WebViewPage((Activity)context,bundle);

        }
    }
}
