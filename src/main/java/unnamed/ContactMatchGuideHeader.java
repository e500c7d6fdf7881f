/*
 * Shows a fixed guide that invites the user to match contacts, with a visible close button. The
 * close button and a tap on the body both send the same local broadcast to hide the guide. The
 * close path also reports the close to the contact module, while the body path first opens the
 * recommendation guide page. refresh does nothing because all content is set in initViews.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.session.header.Header;

public class ContactMatchGuideHeader extends AbstractSessionHeader implements View.OnClickListener {
    @Override
    void initViews() {
        // If the activity is gone, initViews returns before setting any text or listener, so the
        // view gets no click handling.
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        TextView icon = (TextView) view.findViewById(R.ViewIds.tv_icon);
        icon.setText(R.StringIds.icon_contact);
        icon.setTextColor(activity.getResources().getColor(R.ColorIds.ui_common_theme_text_color));

        TextView title = (TextView) view.findViewById(R.ViewIds.tv_title);
        title.setText(R.StringIds.dt_contact_match_guide_content);
        title.setTextColor(activity.getResources().getColor(R.ColorIds.ui_common_theme_text_color));

        View closeView = view.findViewById(R.ViewIds.layout_close);
        closeView.setVisibility(View.VISIBLE);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide request goes out as a local broadcast on the application context, not
                // through the header manager.
                LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(new Intent("action_hide_contact_match_guide"));
                ContactInterface.getInterfaceImpl().clickContactMatchBlueGuideClose();
            }
        });

        view.setOnClickListener(this);

    }

    @Override
    public void refresh() {
    }

    @Override
    public Header createHeader() {
        return Header.CONTACT_MATCH_GUIDE;
    }

    @Override
    public void onClick(View v) {
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }
        // Navigation starts before the hide broadcast is sent.
        ContactInterface.getInterfaceImpl().nav2OpenRecommendGuidePage(activity);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(new Intent("action_hide_contact_match_guide"));
    }
}
