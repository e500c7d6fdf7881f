/*
 * Shows a group conversation's robots as a grid of avatars with a count line and a linked
 * description, and opens a robot page when the section is tapped. onActivityCreated reads the
 * conversation from the arguments, then sets up the grid, receiver and adapter and starts a load
 * through BotServiceImpl. The load callback fills the adapter and status text through
 * onRobotsLoaded and showRobotState. Receiver callbacks either edit the adapter in place or reload
 * everything. The gray switch stored in assistantMode changes the title, the description, the tap
 * target and the red-dot guide, and refreshOnResume carries a pending reload from onClick to
 * onResume.
 */
package com.alibaba.android.dingtalkim.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.WrapGridView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.dingtalkim.adapters.RobotBaseAdapter;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.receiver.ImRobotConversationReceiver;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import unnamed.AdsViewObject;
import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.BotServiceImpl;
import unnamed.DataListener2;
import unnamed.GroupAdminUtils;
import unnamed.ImGrayFeatures;
import unnamed.PreferenceUtils2;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.UrlClickSpan;

public class GroupRobotListFragment extends DingtalkBaseFragment implements View.OnClickListener {
    private TextView statusText;
    private ViewGroup progressLayout;
    private WrapGridView robotGrid;
    private RobotAdapter robotAdapter;
    private Conversation conversation;
    private TextView titleText;
    private RelativeLayout rootLayout;
    private TextView aboutText;
    /**
     * Created only when a conversation is present; onDestroy unregisters it if it exists.
     */
    private ImRobotConversationReceiver receiver;

    private AdsView adsView;
    /**
     * Read once in onActivityCreated from the group-assistant gray feature.
     */
    private boolean assistantMode;
    /**
     * True while the assistant guide red dot is shown; the first tap clears it for good.
     */
    private boolean showGuide = false;
    /**
     * Set by the assistant-mode tap so the list reloads when the user comes back from the settings
     * page.
     */
    private boolean refreshOnResume = false;

    /**
     * View holder kept in each grid cell's tag so getView does not look up the avatar view again
     * on reuse.
     */
    static class AvatarHolder {
        AvatarImageView avatar;

        private AvatarHolder() {
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources11.LayoutIds.fragment_group_robot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        statusText = (TextView)view.findViewById(AppResources11.ViewIds.tv_status);
        progressLayout = (ViewGroup)view.findViewById(AppResources11.ViewIds.ll_progress);
        robotGrid = (WrapGridView)view.findViewById(AppResources11.ViewIds.gv_robot_content);
        aboutText = (TextView)view.findViewById(AppResources11.ViewIds.tv_about_robot);
        rootLayout = (RelativeLayout) view.findViewById(AppResources11.ViewIds.rl_robot_root);
        titleText = (TextView) view.findViewById(AppResources11.ViewIds.tv_group_robot);

        // Kept invisible, not gone, until the first load result arrives, so the layout keeps its
        // space.
        statusText.setVisibility(View.INVISIBLE);

        adsView = (AdsView) view.findViewById(AppResources11.ViewIds.iv_ads_view);

        // The whole root layout is the tap target; onClick checks for this id.
        view.findViewById(AppResources11.ViewIds.rl_robot_root).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Without a conversation the section is hidden and nothing is loaded, which is why later
        // code checks conversation for null.
        conversation = (Conversation)getArguments().getSerializable("group_conversation");

        assistantMode = ImGrayFeatures.isGroupAssistantSettingsEnabled();

        // initAdapter must run before loadRobots, because setRobots uses robotAdapter without a
        // null check.
        if (conversation != null) {
            rootLayout.setVisibility(View.VISIBLE);
            setupGridColumns();
            showLoading();
            initReceiver();
            initAdapter();
            loadRobots();
        } else {
            rootLayout.setVisibility(View.GONE);
        }

        if (assistantMode) {
            titleText.setText(AppResources11.StringIds.dt_intelligence_group_assistant);
            if (adsView != null) {
                // The red dot shows only when the gray switch is on and the preference still holds
                // its default of true, meaning the guide was never tapped.
                showGuide = ImGrayFeatures.isGroupAssistGuideRedDotEnabled() && PreferenceUtils2.getBoolean("pref_key_group_assist_guide_not_clicked", true);
                if (showGuide) {
                    showRedDot(adsView,true);
                }
            }
        }
        setupDescription();
    }

    /**
     * Binds a red-dot style object to the ads view; show false hides the dot.
     */
    private void showRedDot(AdsView v, boolean show) {
        AdsViewObject obj = new AdsViewObject();
        obj.setStyleType(AdsStyleType.STYLE_REDDOT.getValue());
        obj.setShow(show);
        v.bind(obj);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each assistant-mode tap causes at most one
        // reload.
        if(refreshOnResume) {
            refreshOnResume = false;
            refreshRobots();
        }
    }

    private void initAdapter() {
        robotAdapter = new RobotAdapter(getActivity());
        robotGrid.setAdapter(robotAdapter);
        // Uses the same 7 as the grid's column count in setupGridColumns.
        robotAdapter.setMaxInfo(new RobotBaseAdapter.MaxInfo(7));
    }

    private void initReceiver() {
        receiver = new ImRobotConversationReceiver(getActivity(), conversation) {

            // A deleted robot is taken out of the adapter through updateRobot, which removes it
            // and refreshes the count; the isAdded check skips updates after the fragment is
            // detached.
            @Override
            public void onRobotDeleted(BotModelObject objectEntity) {
                if (isAdded()) {
                    updateRobot(objectEntity);
                }
            }

            // An updated robot is passed to addRobot, which only replaces the item through
            // updateItem and leaves the count alone.
            @Override
            public void onRobotUpdated(BotModelObject objectEntity) {
                if (isAdded()) {
                    addRobot(objectEntity);
                }
            }

            // A created robot is passed to removeRobot, which adds it to the adapter and refreshes
            // the count.
            @Override
            public void onRobotCreated(BotModelObject objectEntity) {
                if (isAdded()) {
                    removeRobot(objectEntity);
                }
            }

            // The id-only callbacks carry no robot data, so each one reloads the whole list;
            // refreshRobots does its own isAdded check.
            @Override
            public void onRobotDeleted(long robotId) {
                refreshRobots();
            }

            @Override
            public void onRobotUpdated(long robotId) {
                refreshRobots();
            }

            @Override
            public void onRobotCreated(long robotId) {
                refreshRobots();
            }
        };
    }

    /**
     * Shows the spinner and hides the grid before starting a new load.
     */
    public void refreshRobots() {
        if (isAdded()) {
            showLoading();
            loadRobots();
        }
    }

    /**
     * Adds the item to the adapter and recounts from the adapter's data size.
     */
    private void removeRobot(BotModelObject obj) {
        if (robotAdapter != null && obj != null) {
            robotAdapter.addItem(obj);
            updateRobotCount(robotAdapter.getDataSize());
        }
    }

    private void addRobot(BotModelObject obj) {
        if (robotAdapter != null && obj != null) {
            robotAdapter.updateItem(obj);
        }
    }

    private void updateRobot(BotModelObject obj) {
        // Returns early when there is nothing to remove or removeItem reports false, so the count
        // text changes only after an actual removal.
        if (robotAdapter == null || robotAdapter.getCount() <= 0 || obj == null || !robotAdapter.removeItem(obj)) {
            return;
        }

        updateRobotCount(robotAdapter.getDataSize());
    }

    /**
     * A count of 0 hides the grid; any positive count shows it.
     */
    private void updateRobotCount(int count) {
        updateCountText(count);

        if (count > 0) {
            robotGrid.setVisibility(View.VISIBLE);
        }
        else {
            robotGrid.setVisibility(View.GONE);
        }
    }

    private void setupDescription() {

        // The assistant-mode description and the plain one come from different string resources.
        String about = assistantMode ? getString(AppResources11.StringIds.dt_conv_settings_robot_desc) : getString(AppResources11.StringIds.and_robot_group_about);

        // MessageFormat puts the market URL into any {0} placeholder of the resource before
        // Html.fromHtml turns anchors into URLSpans.
        Spanned htmlSpned = Html.fromHtml(MessageFormat.format(about, "https://tms.app.example/markets/app/drobot?dd_nav_bgcolor=ff2E313D"));
        final SpannableString ss = new SpannableString(htmlSpned);
        // LinkMovementMethod is what makes the click spans in the text respond to taps.
        aboutText.setText(replaceUrlSpans(ss, aboutText));
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        robotGrid.setVisibility(View.GONE);
    }

    /**
     * On error the status shows the not-added text and both the spinner and grid are hidden,
     * whatever robotCount is.
     */
    private void showRobotState(int robotCount, boolean isError) {

        progressLayout.setVisibility(View.GONE);

        if (isError) {
            statusText.setText(AppResources11.StringIds.dt_robot_not_added);
            progressLayout.setVisibility(View.GONE);
            robotGrid.setVisibility(View.GONE);
        }
        else {
            updateCountText(robotCount);

            if (robotCount <= 0) {
                robotGrid.setVisibility(View.GONE);
            }
            else {
                robotGrid.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For example, 3 robots puts "3" into the dt_robot_count format; 0 or fewer shows the
     * not-added text.
     */
    private void updateCountText(int robotCount) {
        if (robotCount > 0) {
            statusText.setText(getString(AppResources11.StringIds.dt_robot_count, String.valueOf(robotCount)));
        }
        else {
            statusText.setText(AppResources11.StringIds.dt_robot_not_added);
        }
    }

    // Spreads the remaining screen width evenly between the avatar columns.
    private void setupGridColumns() {
        final int columns = 7;
        robotGrid.setNumColumns(columns);
        // Spacing used when the avatars alone already fill the width.
        final int dividerWidth = ToastUtils5.dp2px(getActivity(), 12.0f);

        int screenWidth = ToastUtils5.getScreenWidth((Context) getActivity());

        // Width left after a 16 margin and seven 36 avatars; if dp2px gives 48 and 108 on a 1080
        // screen, 1080 - 48 - 756 = 276, and 276 / 7 gives a spacing of 39.
        final int gridWidth = screenWidth - ToastUtils5.dp2px(getActivity(), 16.0f) - ToastUtils5.dp2px(getActivity(), 36.0f) * columns;
        int avaterDividerWidth = dividerWidth;
        if (gridWidth > 0) {
            avaterDividerWidth = gridWidth/columns;
        }

        robotGrid.setHorizontalSpacing(avaterDividerWidth);
    }

    private void loadRobots() {
        // The listener is wrapped by the event butler together with the activity before it is
        // handed to the bot service.
        DataListener2 apiEventListener = ((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2() {
            @Override
            public void onDataReceived(Object o) {
                handleRobots((List<BotModelObject>)o);
            }

            private void handleRobots(List<BotModelObject> botModels) {
                if (isAdded()) {
                    onRobotsLoaded(botModels, false);
                }
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                // The error toast is shown even when the fragment is no longer added; only the
                // view update depends on isAdded.
                ToastUtils5.showErrorToast(errorCode, errorMsg);
                if (isAdded()) {
                    onRobotsLoaded(null, true);
                }
            }
        }, DataListener2.class, getActivity());

        // With no conversation no request is made and the spinner stays as it is.
        if (conversation != null) {
            BotServiceImpl.getInstance().getBotsByCorp(conversation.conversationId(), apiEventListener);
        }
    }

    private void onRobotsLoaded(List<BotModelObject> botModels, boolean isError) {
        // First point where the status text becomes visible.
        statusText.setVisibility(View.VISIBLE);
        // A null or empty list is shown as zero robots, and an empty list also clears the adapter.
        if (botModels == null || botModels.isEmpty()) {
            if (botModels != null) {
                setRobots(botModels);
            }
            showRobotState(0, isError);
        }
        else {
            setRobots(botModels);
            showRobotState(botModels.size(), false);
        }
    }

    /**
     * Replaces the adapter's whole data set with the loaded list.
     */
    private void setRobots(List<BotModelObject> objects) {
        robotAdapter.setData(objects);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no robot events arrive for a destroyed
        // fragment.
        if (receiver != null) {
            receiver.unregister();
        }
        super.onDestroy();
    }

    public class RobotAdapter extends RobotBaseAdapter {

        private RobotAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated and given a holder only when there is no view to reuse;
            // reused cells carry their holder in the tag.
            AvatarHolder convertHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(AppResources11.LayoutIds.view_conversation_setting_robot, parent, false);
                convertHolder = new AvatarHolder();
                convertView.setTag(convertHolder);
                convertHolder.avatar = (AvatarImageView) convertView.findViewById(AppResources11.ViewIds.tv_avatar);
            }
            else {
                convertHolder = (AvatarHolder) convertView.getTag();
            }
            final BotModelObject item = getItemAt(position);
            convertHolder.avatar.setAvatar(item.name, item.icon);
            return convertView;
        }
    }

    // For mainland China organizations links open through in-app click spans; elsewhere the link text is removed.
    static Spannable replaceUrlSpans(Spannable ss, View v) {
        String text = ss.toString();
        // Decides per call whether links stay clickable or are removed.
        boolean isMainOrgNationCN = ContactInterface.getInterfaceImpl().isMainOrgNationCN();
        if (ss != null && v != null) {
            URLSpan[] urls = ss.getSpans(0, ss.length(), URLSpan.class);
            if (urls != null && urls.length > 0) {
                for(URLSpan span : urls) {
                    int start = ss.getSpanStart(span);
                    int end = ss.getSpanEnd(span);
                    int flags = ss.getSpanFlags(span);
                    // The URLSpan is replaced by a UrlClickSpan on the same range with the same
                    // flags, so the text and layout stay unchanged.
                    if(isMainOrgNationCN) {
                        ss.removeSpan(span);
                        ss.setSpan(new UrlClickSpan(v.getContext(), span.getURL()), start, end, flags);
                    } else {
                        // Occurrences of each link's text are deleted from the plain string; for
                        // example, a link on "Learn more" in "Learn more about robots" leaves "
                        // about robots".
                        String urlStr = ss.subSequence(start, end).toString();
                        text = text.replaceAll(urlStr, "");
                    }
                }
            }
        }

        // Outside mainland China the result is a new SpannableString built from the stripped text,
        // so it holds no spans at all.
        if (!isMainOrgNationCN) {
            ss = new SpannableString(text);
        }
        return ss;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources11.ViewIds.rl_robot_root) {
            // Assistant mode opens the smart assistant settings page for this conversation id
            // instead of the robot list.
            if(assistantMode && this.conversation != null) {
                String url = TextHelper.concat(new String[]{"https://h5.app.example/h5_robot/index.html#/smart_assistant_setting/", conversation.conversationId()});
                NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(getActivity(), Uri.parse(url), new Bundle());

                HashMap<String, String> params = new HashMap<>();
                params.put("ding_group_id", this.conversation.conversationId());
                params.put("isNew", "1");
                // Logged with isNew set to 1, unlike the robot list path, which logs only the
                // group id.
                ArtifactLocator.getStatistics().ctrlClicked("im_bot_groupset_bots_click", params);

                // The settings page can change the robots, so the list reloads on return.
                refreshOnResume = true;

                // The first tap stores the preference as false, tells other local listeners to
                // refresh their red dots, and hides this dot, so the guide never shows again.
                if(showGuide) {
                    showGuide = false;
                    PreferenceUtils2.putBoolean("pref_key_group_assist_guide_not_clicked", false);
                    Intent intent = new Intent("intent_action_refresh_setting_red_dot");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    showRedDot(adsView,false);
                }

            } else {
                openRobotList();
            }
        }
    }

    private boolean canManageRobots() {
        // True when the current user owns the group, is a group admin, or the group does not
        // restrict changes to its owner.
        return this.conversation != null && (this.conversation.getOwnerId() == UserEngineInterface.getInterfaceImpl().getCurrentUid() || GroupAdminUtils.isCurrentUserGroupAdmin(this.conversation) || !this.conversation.getOnlyOwnerModifiable());
    }

    private void openRobotList() {
        if (conversation != null) {
            String targetUrl = "https://qr.app.example/conversation/group_robot_list.html";
            // An empty group opens the robot market instead of the list, but only for users who
            // may manage robots.
            if (robotAdapter.getDataSize() <= 0 && canManageRobots()) {
                targetUrl = "https://qr.app.example/conversation/robots_market.html";
            }
            Navigator navigator = (Navigator)Doraemon.getArtifact("NAVIGATOR");
            navigator.from(getContext()).to(targetUrl, new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("conversation", GroupRobotListFragment.this.conversation);
                    // An existing instance of the target screen is reused and the screens above
                    // it are closed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The target page gets the conversation, no guide, and the current robot count
                    // when the adapter exists.
                    intent.putExtra("intent_key_show_robot_guide", false);
                    if(GroupRobotListFragment.this.robotAdapter != null) {
                        intent.putExtra("intent_key_current_robot_count", GroupRobotListFragment.this.robotAdapter.getDataSize());
                    }
                    return intent;
                }
            });

            // The statistic is logged after navigation starts, under the same event name as the
            // assistant path.
            HashMap<String, String> params = new HashMap<>();
            params.put("ding_group_id", this.conversation.conversationId());
            ArtifactLocator.getStatistics().ctrlClicked("im_bot_groupset_bots_click", params);
        }
    }
}
