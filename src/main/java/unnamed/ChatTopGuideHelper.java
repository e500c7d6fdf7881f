/*
 * Shows or hides a top banner that invites the user to pin their self-chat conversation, using
 * views the activity already contains. The banner appears only when the feature is enabled, the
 * conversation is the self-chat, it is not already on top, and the user has not closed the tip
 * before. Otherwise the banner and the left icon are hidden. Tapping the banner records the tip as
 * closed and then, if the network is up, asks the conversation to stay on top. The close button
 * records the same preference, so once either is tapped the banner stays hidden on later calls.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

public class ChatTopGuideHelper {
    public static void showTopGuide(final Activity activity, final Conversation conversation) {
        // A finished activity is left untouched.
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        if (conversation == null) {
            ImLogger.logWithTag("ChatTopGuideHelper", "show top , conversation is null");
            return;
        }

        final View filterLayout = activity.findViewById(AppResources.ViewIds.filter_layout);
        if (filterLayout == null) {
            ImLogger.logWithTag("ChatTopGuideHelper", "filterLayout is null");
            return;
        }

        final View leftIcon = activity.findViewById(AppResources.ViewIds.icon_left);
        // Any failed condition hides both the banner and the left icon and returns before any
        // listener is set.
        if (!ImGrayFeatures.isMeChatEnabled() || !ConversationUtils.isSelfChatConversation(conversation) || !isNotOnTop(conversation) || PreferenceUtils2
                .getBoolean("pref_key_top_tip_closed", false)) {
            leftIcon.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            return;
        }

        // Exposure tracking is registered before the banner is made visible.
        ArtifactLocator.getStatistics().setExposureTagWithSpmD(filterLayout, "a2o5v.12290095", "Myspace_top", null);
        filterLayout.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.VISIBLE);
        final TextView filterTextView = (TextView) activity.findViewById(AppResources.ViewIds.filter_key);
        final View filterClose = activity.findViewById(AppResources.ViewIds.img_close);

        filterTextView.setText(AppResources.StringIds.dt_self_conv_set_top_tips);
        filterTextView.setTextColor(ContextCompat.getColor(activity, AppResources.ColorIds.ui_common_blue1_color));
        filterLayout.setBackgroundColor(ContextCompat.getColor(activity, AppResources.ColorIds.ui_common_blue3_color));

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The closed flag is written before the network check, so the banner will not be
                // shown again even if pinning then fails or the network is down.
                PreferenceUtils2.putBoolean("pref_key_top_tip_closed", true);
                ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(v, "Myspace_top", null, "a2o5v.12290095");

                if (!ToastUtils5.isNetworkAvailable(activity)) {
                    ToastUtils5.showToast(AppResources.StringIds.network_error);
                    return;
                }

                // The callback is wrapped with the activity before it is passed to stayOnTop. On
                // success it shows a toast and hides only the banner, leaving the left icon as it
                // was.
                conversation.stayOnTop(true, ArtifactLocator.newCallback(new Callback<Long>() {
                    public void handleStayOnTopSuccess(Long aLong) {
                        ToastUtils5.showToast(AppResources.StringIds.dt_self_conv_set_top_success);
                        filterLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        handleStayOnTopSuccess(aLong);
                    }

                    @Override
                    public void onProgress(Long aLong, int i) {

                    }

                    @Override
                    public void onException(String s, String s1) {
                        // Both the error code and the reason are shown to the user and written to
                        // the log.
                        ToastUtils5.showToast(s, s1);

                        ImLogger.logWithTag("ChatTopGuideHelper", TextHelper.concat("stay on top error, code: ", s, ", reason:", s1));
                    }
                }, Callback.class, activity));
            }
        });

        filterClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(view, "Myspace_top_close", null, "a2o5v.12290095");
                // Closing hides both views and sets the same preference that the banner tap sets.
                PreferenceUtils2.putBoolean("pref_key_top_tip_closed", true);
                filterLayout.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
            }
        });
    }

    private static boolean isNotOnTop(Conversation conversation) {
        // A top value of 0 means the conversation is not pinned. A null conversation yields false,
        // which keeps the banner hidden.
        return conversation != null && conversation.getTop() == 0;
    }
}
