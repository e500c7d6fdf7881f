/*
 * Shows a session-list header that asks the user to turn on push notifications, with an icon, a
 * title and a close control. A tap on the header body records a statistics event with goal "1",
 * calls NotificationUtils.openNotificationSettings and broadcasts the hide action. A tap on close
 * records goal "0", broadcasts the same hide action and stores the dismissal. Views are bound and
 * listeners attached only while the activity is valid.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

import java.util.HashMap;
import java.util.Map;

public class NotificationSettingHeaderHolder extends AbstractSessionHeader implements View.OnClickListener{

    @Override
    void initViews() {
        // When the activity is no longer valid nothing is bound, so neither listener is installed
        // and the header ignores taps.
        if(ToastUtils5.isActivityValid(activity)){
            TextView iconView = (TextView) view.findViewById(AppResources11.ViewIds.tv_icon);
            iconView.setText(AppResources11.StringIds.icon_notice);
            iconView.setTextColor(activity.getResources().getColor(AppResources11.ColorIds.ui_common_theme_text_color));

            TextView tvTitle  = (TextView) view.findViewById(AppResources11.ViewIds.tv_title);
            tvTitle.setText(AppResources11.StringIds.dt_contact_apnNoti_desc);
            tvTitle.setTextColor(activity.getResources().getColor(AppResources11.ColorIds.ui_common_theme_text_color));

            View closeView = view.findViewById(AppResources11.ViewIds.layout_close);
            closeView.setVisibility(View.VISIBLE);
            // The close control has its own listener, so a tap on it is handled here and not by
            // the whole-view listener set below.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> args = new HashMap<>();
                    args.put("goal", "0");
                    ArtifactLocator.getStatistics().ctrlClicked("SessionFragmentImplV2", "android_soft_ask_permission_for_push_notification_goal", args);
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication());
                    // Both click paths send this same local action string, which is how a listener
                    // knows to hide the tip.
                    localBroadcastManager.sendBroadcast(new Intent("action_hide_notification_setting_tip"));

                    // remember the dismissal locally and in the cloud settings
                    PreferenceUtils2.putBoolean("pref_key_close_notification_setting_clicked", true);
                    // Saved with EffectScopeType.ALL and a null callback, so the result of the
                    // save is not observed here.
                    IMEngine.getIMService(CloudSettingService.class).saveSetting("dt_user", "close_notification_setting_clicked", "true", CloudSetting.EffectScopeType.ALL, null);

                }
            });

            view.setOnClickListener(this);
        }

    }

    /**
     * Nothing to redraw, since the content is fixed resources set once in initViews.
     */
    @Override
    public void refresh() {

    }

    @Override
    public Header createHeader() {
        return Header.NOTIFICATION_SETTING;
    }

    @Override
    public void onClick(View view) {
        // The tap is ignored once the activity is no longer valid, the same guard initViews uses.
        if(ToastUtils5.isActivityValid(activity)) {
            Map<String, String> args = new HashMap<>();
            args.put("goal", "1");
            ArtifactLocator.getStatistics().ctrlClicked("SessionFragmentImplV2", "android_soft_ask_permission_for_push_notification_goal", args);
            NotificationUtils.openNotificationSettings(activity);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication());
            localBroadcastManager.sendBroadcast(new Intent("action_hide_notification_setting_tip"));

        }
    }

}
