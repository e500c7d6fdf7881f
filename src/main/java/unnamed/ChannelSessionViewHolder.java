/*
 * Renders one org session row of the channel list. bindViews looks up the avatar, name, unread
 * badge and mute icon in the inflated row. bind fills them from the org model inside a
 * ChannelSessionWrapperModel and sets the row click. A click records a statistics event, then
 * opens either the org's channel detail page, when the org is authorized, or its authorization web
 * page with the corp id put into the URL. bind writes to the widget fields without null checks, so
 * bindViews must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgModel;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelOrgSessionModel;
import com.alibaba.android.dingtalkim.channelsource.model.ChannelSessionWrapperModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

/**
 * Custom view holder for model of org/session
 */
public class ChannelSessionViewHolder extends BaseServiceWindowViewHolder<ChannelSessionWrapperModel> {

    AvatarImageView avatar;

    TextView name;

    TextView unreadBadge;

    ImageView notificationIcon;

    /**
     * Serves as the navigation source. openAuthPage also casts it to Activity, so it must be an
     * Activity for the auth page to open.
     */
    Context context;

    public ChannelSessionViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void bind(ChannelSessionWrapperModel channelSessionWrapperModel) {
        if (channelSessionWrapperModel!=null){
            ChannelOrgSessionModel channelOrgSessionModel = channelSessionWrapperModel.channelOrgSessionModel;
            // If the wrapper, its session or its org model is null, no widget or listener is
            // touched, so the row keeps what the previous bind set.
            if (channelOrgSessionModel!=null && channelOrgSessionModel.channelOrgModel!=null) {
                final ChannelOrgModel model = channelOrgSessionModel.channelOrgModel;
                avatar.setAvatar(model.orgName, model.orgIcon);
                name.setText(model.orgName);

                // With notifications on, the mute icon is hidden and the count becomes a badge. 0
                // hides the badge, 1 to 99 shows the number (42 shows "42"), and 100 or more shows
                // "99+" (250 shows "99+").
                if (channelOrgSessionModel.isNotificationEnabled) {

                    notificationIcon.setVisibility(View.GONE);
                    int count = channelOrgSessionModel.unreadCount;
                    if (count == 0) {
                        unreadBadge.setVisibility(View.GONE);
                    } else if (count < 100) {
                        unreadBadge.setVisibility(View.VISIBLE);
                        unreadBadge.setText(String.valueOf(count));
                    } else {
                        unreadBadge.setVisibility(View.VISIBLE);
                        unreadBadge.setText("99+");
                    }
                } else {
                    // With notifications off, the numeric badge is always hidden, and the mute
                    // icon alone shows that there are unread messages.
                    unreadBadge.setVisibility(View.GONE);

                    if (channelOrgSessionModel.unreadCount > 0) {
                        notificationIcon.setVisibility(View.VISIBLE);
                    } else {
                        notificationIcon.setVisibility(View.GONE);
                    }
                }

                // The click listener is replaced on each successful bind, so it always opens the
                // org bound last.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArtifactLocator.getStatistics().ctrlClicked("contact_servewindow_button_list_click");
                        openOrg(model);
                    }
                });
            }
        }
    }

    @Override
    public void bindViews(View convertView) {
        avatar = (AvatarImageView) convertView.findViewById(R.id.tv_avatar);

        name = (TextView) convertView.findViewById(R.id.tv_name);

        unreadBadge = (TextView) convertView.findViewById(R.id.red_dot_text);

        notificationIcon = (ImageView) convertView.findViewById(R.id.session_notice);
    }

    /**
     * Sends authorized orgs to the detail page through the Doraemon navigator and all other orgs
     * to openAuthPage.
     */
    private void openOrg(final ChannelOrgModel channelOrgModel) {
        if (channelOrgModel.isAuthed) {
            Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");

            // The rewriter adds the org id as the "org_id" extra on the intent that the navigator
            // builds.
            navigator.from(context).to("https://qr.service.example/page/channeldetail", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("org_id", channelOrgModel.orgId);
                    return intent;
                }
            });

        } else {
            openAuthPage(channelOrgModel);
        }
    }

    private void openAuthPage(final ChannelOrgModel channelOrgModel) {

        String corpId = channelOrgModel.corpId;
        String realUrl = channelOrgModel.authPage;

        // If the auth URL is null or empty, nothing opens.
        if (!TextUtils.isEmpty(realUrl)) {

            // The raw placeholder is checked first and its percent-encoded form only if the raw
            // one is absent. A URL holding both forms therefore gets only the raw one replaced.
            if (realUrl.contains("$CORPID$")) {
                realUrl = realUrl.replace("$CORPID$", corpId);
            } else if (realUrl.contains("%24CORPID%24")) {
                realUrl = realUrl.replace("%24CORPID%24", corpId);
            }

            // The web view page reads the target from the "url" key of the bundle.
            Bundle bundle = new Bundle();
            bundle.putString("url", realUrl);
            NavigatorInterface.getInterfaceImpl().nav2WebViewPage((Activity) context, bundle);

        }
    }

}
