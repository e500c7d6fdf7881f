/*
 * Shows the robots of the group conversation passed in the launching intent, and lets users who
 * may manage robots add one or open a robot's settings. onCreate reads the conversation and
 * finishes at once if it is missing, then wires the views and an empty adapter. onAttachedToWindow
 * starts the load through BotServiceImpl, registers a receiver for robot changes and may open a
 * guide web page. Load results and receiver events all end in the adapter and updateEmptyView,
 * which switch between the list and an empty page whose text depends on canManageRobots. The
 * hasLoaded flag keeps the add menu item away until a list has arrived.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.adapters.RobotBaseAdapter;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.receiver.ImRobotConversationReceiver;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.wukong.im.Conversation;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;

import java.util.HashMap;
import java.util.List;

import unnamed.AppResources11;
import unnamed.BotNavigator;
import unnamed.BotServiceImpl;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.GroupAdminUtils;
import unnamed.ArtifactLocator;
import unnamed.ToastUtils5;

public class GroupRobotListActivity extends IMBaseActivity implements View.OnClickListener {

    /**
     * Read from the "conversation" serializable extra. A null value ends the activity in onCreate,
     * and most methods below still guard against null.
     */
    private Conversation conversation;

    private ViewGroup emptyContainer;
    private TextView noPermissionText;
    private TextView addRobotText;
    private ListView listView;

    /**
     * Created in onCreate before any load starts, so load callbacks and receiver events can use
     * it; the patch methods still check it for null.
     */
    private RobotListAdapter adapter;

    /**
     * Set true on the first successful load and never reset. Until then onCreateOptionsMenu adds
     * no add item and onOptionsItemSelected ignores the selection. A failed load leaves it
     * unchanged.
     */
    private boolean hasLoaded;

    /**
     * Created in onAttachedToWindow and unregistered in onDestroy; it stays null if the window was
     * never attached.
     */
    private ImRobotConversationReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.group_robot_list);

        // Must run before initViews and the rest, since the null check below depends on it.
        loadConversation(getIntent());

        if (conversation == null) {
            finish();
            return;
        }

        initViews();

        // Keeps both the empty page and the list hidden until the first result decides which one
        // to show.
        hideContent();

        initAdapter();

        HashMap<String, String> params = null;
        if (conversation != null) {
            params = new HashMap<String, String>();
            params.put("ding_group_id", conversation.conversationId());
        }

        // Records the page entry with the group id.
        ArtifactLocator.getStatistics().ctrlClicked(null, "im_bot_botlist_page_enter", params);
    }

    private void initAdapter() {
        adapter = new RobotListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is what onOptionsItemSelected matches. showRobotList calls
        // supportInvalidateOptionsMenu, so the menu is rebuilt and this item appears once
        // hasLoaded turns true.
        if (canManageRobots() && hasLoaded) {
            menu.add(0, 1, 1, AppResources11.StringIds.action_add)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (canManageRobots() && hasLoaded) {
            int itemId = item.getItemId();
            if (itemId == 1) {
                showAddRobot();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loading starts here rather than in onCreate. The spinner shows first, then the receiver is
     * registered before the list request is sent, and the guide page is opened last.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (conversation != null) {
            showDefaultLoading();
            registerReceiver();
            loadRobotList();
            showRobotGuide();
        }
    }

    private void showRobotGuide() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("intent_key_show_robot_guide", false)) {
            // True when the intent reports at least one robot: a count of 2 adds
            // robot_guide_finish=1, while a missing count defaults to 0 and adds
            // robot_guide_finish=0.
            boolean finishGuide = intent.getIntExtra("intent_key_current_robot_count", 0) > 0;
            String url = "https://tms.example/markets/robot?dd_nav_bgcolor=ff2E313D";
            String cid = encryptConversationId();
            // If encryption yields an empty id, the page still opens, but without either guide
            // parameter.
            if (!TextUtils.isEmpty(cid)) {
                url = UrlUtil.addParam(url, "robot_guide_ecid", cid);
                if (finishGuide) {
                    url = UrlUtil.addParam(url, "robot_guide_finish", "1");
                } else {
                    url = UrlUtil.addParam(url, "robot_guide_finish", "0");
                }
            }

            WebViewInterface.getInterfaceImpl().nav2WebView(this, url, null);
        }
    }

    /**
     * Returns "" when the conversation, the security manager or its encrypt component is missing.
     * Otherwise it returns what dynamicEncrypt gives for the conversation id.
     */
    private String encryptConversationId() {
        String ecid = "";
        if (conversation != null) {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DingtalkBase.getInstance().getApplication());
            if (securityGuardManager != null) {
                IDynamicDataEncryptComponent dynamicDataEncryptComponent = securityGuardManager.getDynamicDataEncryptComp();
                if (dynamicDataEncryptComponent != null) {
                    ecid = dynamicDataEncryptComponent.dynamicEncrypt(conversation.conversationId());
                }
            }
        }
        return ecid;
    }

    /**
     * A null intent leaves the field null, which makes onCreate finish.
     */
    private void loadConversation(Intent intent) {
        if (intent != null) {
            conversation = (Conversation) intent.getSerializableExtra("conversation");
        }
    }

    private void registerReceiver() {
        // Callbacks that carry a BotModelObject patch the adapter in place and skip the work once
        // the activity is destroyed. Callbacks that carry only an id reload the whole list
        // instead.
        receiver = new ImRobotConversationReceiver(this, conversation) {

            @Override
            public void onRobotDeleted(BotModelObject botModelObject) {
                if (!GroupRobotListActivity.this.isDestroyed()) {
                    onRobotRemoved(botModelObject);
                }
            }

            @Override
            public void onRobotUpdated(BotModelObject botModelObject) {
                if (!GroupRobotListActivity.this.isDestroyed()) {
                    GroupRobotListActivity.this.onRobotUpdated(botModelObject);
                }
            }

            @Override
            public void onRobotCreated(BotModelObject botModelObject) {
                if (!GroupRobotListActivity.this.isDestroyed()) {
                    onRobotAdded(botModelObject);
                }
            }

            // The id-only callbacks rely on the destroyed check inside refreshRobotList.
            @Override
            public void onRobotDeleted(long bid) {
                refreshRobotList();
            }

            @Override
            public void onRobotUpdated(long bid) {
                refreshRobotList();
            }

            @Override
            public void onRobotCreated(long bid) {
                refreshRobotList();
            }
        };
    }


    /**
     * Shows the spinner, then runs the same load as the first one; its result goes through
     * showRobotList and replaces the adapter data.
     */
    private void refreshRobotList() {
        if (isDestroyed()) {
            return;
        }

        showDefaultLoading();
        loadRobotList();
    }

    /**
     * The item is added first and the empty view is recomputed from the adapter's data size. When
     * the first robot arrives in an empty group, the empty page is swapped for the list.
     */
    private void onRobotAdded(BotModelObject botModelObject) {
        if (adapter == null || botModelObject == null) {
            return;
        }

        adapter.addItem(botModelObject);
        updateEmptyView(adapter.getDataSize());
    }

    private void onRobotUpdated(BotModelObject botModelObject) {
        // Updates are ignored while the list is empty. The empty view is recomputed only when
        // updateItem reports true.
        if (adapter == null || adapter.getCount() <= 0 || botModelObject == null) {
            return;
        }

        if (adapter.updateItem(botModelObject)) {
            updateEmptyView(adapter.getDataSize());
        }
    }

    private void onRobotRemoved(BotModelObject botModelObject) {
        // Same guards as an update. After a removal takes the data size to 0, updateEmptyView
        // shows the empty page again.
        if (adapter == null || adapter.getCount() <= 0 || botModelObject == null) {
            return;
        }

        if (adapter.removeItem(botModelObject)) {
            updateEmptyView(adapter.getDataSize());
        }
    }

    private void loadRobotList() {
        // The listener is wrapped by the event butler's newCallback with this activity passed
        // along. onProgress does nothing.
        DataListener2<List<BotModelObject>> callback = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<List<BotModelObject>>() {
                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    @Override
                    public void onDataReceived(List<BotModelObject> data) {
                        onRobotsLoaded(data);
                    }

                    @Override
                    public void onException(String errorCode, String errorMsg) {
                        // A failure shows a toast and hides both the list and the empty page
                        // through the error branch of showRobotList.
                        ToastUtils5.showError(errorCode, errorMsg);

                        showRobotList(null, true);
                    }

                    // A successful result goes to the success branch, which sets hasLoaded and
                    // fills the adapter.
                    public void onRobotsLoaded(List<BotModelObject> robots) {
                        showRobotList(robots, false);
                    }
                }, DataListener2.class, this);

        BotServiceImpl.getInstance().getBotsByCorp(conversation.conversationId(), callback);
    }

    /**
     * A null list on success counts as zero robots, so the empty page shows. The menu is
     * invalidated in both branches so the add item follows hasLoaded.
     */
    private void showRobotList(List<BotModelObject> robots, boolean error) {
        dismissLoading();

        // The error branch leaves the adapter's previous data and the hasLoaded flag as they were.
        if (error) {
            hideContent();
        } else {
            hasLoaded = true;
            updateEmptyView(robots == null ? 0 : robots.size());

            adapter.setData(robots);
        }

        supportInvalidateOptionsMenu();
    }

    /**
     * A count of 0 or less shows the empty page. It shows the add link to users who
     * canManageRobots and the no-permission tip to everyone else. Any positive count shows the
     * list and hides the empty page.
     */
    private void updateEmptyView(int count) {
        if (count <= 0) {
            emptyContainer.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            if (canManageRobots()) {
                addRobotText.setVisibility(View.VISIBLE);
                noPermissionText.setVisibility(View.GONE);
            } else {
                addRobotText.setVisibility(View.GONE);
                noPermissionText.setVisibility(View.VISIBLE);
            }

        } else {
            emptyContainer.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when there is no conversation. The owner check is tried first, then the admin
     * check, then the onlyOwnerModifiable flag.
     */
    private boolean canManageRobots() {
        // 群主有权限，管理员有权限，如果群主允许全员操作，则只要是群成员就有权限
        return (conversation != null) &&
                (conversation.getOwnerId() == UserEngineInterface.getInterfaceImpl().getCurrentUid() ||
                        GroupAdminUtils.isCurrentUserGroupAdmin(conversation) ||
                        !conversation.getOnlyOwnerModifiable());
    }

    private void hideContent() {
        emptyContainer.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * The add link uses this activity's onClick, which compares view ids.
     */
    private void initViews() {
        emptyContainer = (ViewGroup) findViewById(AppResources11.ViewIds.rl_empty_page);
        noPermissionText = (TextView) findViewById(AppResources11.ViewIds.tv_no_permission_tip);
        addRobotText = (TextView) findViewById(AppResources11.ViewIds.tv_add_robot);
        listView = (ListView) findViewById(AppResources11.ViewIds.lv_content);

        addRobotText.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so the header count is subtracted to get
                // the adapter index. With one header, position 3 maps to item 2. Header taps,
                // which give a negative index, and positions past the data are dropped.
                int appbarCount = position - listView.getHeaderViewsCount();
                if (appbarCount >= 0 && appbarCount < adapter.getCount()) {
                    onRobotItemClick(adapter.getItemAt(appbarCount));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == addRobotText.getId()) {
            showAddRobot();
        }
    }

    /**
     * The integer delivered to onMaxCountLoaded is compared with the adapter's count. A value of 4
     * against 3 robots opens the market. A value of 3 or less shows the over-limit toast and
     * records an event. A null value or a request error still opens the market.
     */
    private void showAddRobot() {
        // the server answers with the maximum number of robots allowed in the group
        DataListener2<Integer> listener = new DataListener2<Integer>() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(Integer data) {
                onMaxCountLoaded(data);
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                dismissLoading();
                ToastUtils5.showError(errorCode, errorMsg);
                navigateToRobotMarket();
            }

            public void onMaxCountLoaded(Integer maxCount) {
                dismissLoading();
                if (maxCount != null) {
                    if (maxCount.intValue() > adapter.getCount()) {
                        navigateToRobotMarket();
                    } else {
                        ToastUtils5.show(AppResources11.StringIds.dt_robot_group_robot_over_limit);

                        HashMap<String, String> params = new HashMap<String, String>();
                        if (conversation != null) {
                            params.put("ding_group_id", conversation.conversationId());
                        }

                        ArtifactLocator.getStatistics().ctrlClicked("im_bot_botadd_over3error_show", params);
                    }
                } else {
                    navigateToRobotMarket();
                }
            }
        };

        BotServiceImpl.getInstance().getBotUnreadCount(conversation.conversationId(),
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(listener, DataListener2.class, this));

        // The add-button click is recorded as soon as the request is sent, before any answer
        // arrives.
        HashMap<String, String> params = null;
        if (conversation != null) {
            params = new HashMap<String, String>();
            params.put("ding_group_id", conversation.conversationId());
        }

        ArtifactLocator.getStatistics().ctrlClicked("im_bot_botlist_addbtn_click", params);
    }

    /**
     * The intent is rewritten to carry the conversation and to add FLAG_ACTIVITY_CLEAR_TOP, so an
     * instance of the target already in the task is reused and any activities above it are
     * cleared.
     */
    private void navigateToRobotMarket() {
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        String marketUrl = "https://qr.example/conversation/robots_market.html";
        navigator.from(this).to(marketUrl, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("conversation", conversation);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return intent;
            }
        });
    }

    /**
     * Settings open only for manageable robots, which matches the rows that show the setting text.
     * The click event carries the group and bot ids.
     */
    private void openRobotSettings(BotModelObject robot) {
        if (robot != null && robot.isManageable() && conversation != null) {
            BotNavigator.openBotSetting(this, robot, conversation);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ding_group_id", conversation.conversationId());
            params.put("bots_id", String.valueOf(robot.botUid));

            ArtifactLocator.getStatistics().ctrlClicked("im_bot_botlist_setbtn_click", params);
        }
    }

    /**
     * A robot with a link URL opens that URL and records no click event. Otherwise, a robot whose
     * template has a positive globalBotUid opens the robot profile by botUid, and any other robot
     * opens the template profile by templateId.
     */
    private void onRobotItemClick(BotModelObject robot) {
        if (robot != null) {
            String url = robot.linkUrl;
            if (!TextUtils.isEmpty(url)) {
                NavigatorInterface navigatorInterface = NavigatorInterface.getInterfaceImpl();
                navigatorInterface.navigateFromUrlInternally(this, Uri.parse(url), null);
            } else {
                if (robot.botTemplateModelObject != null && robot.botTemplateModelObject.globalBotUid > 0) {
                    ContactInterface.getInterfaceImpl().nav2IMRobotProfile(this, robot.botUid, null);
                } else {
                    ContactInterface.getInterfaceImpl().nav2IMRobotTemplateProfile(this, robot.templateId, null);
                }

                HashMap<String, String> params = new HashMap<String, String>();
                if (conversation != null) {
                    params.put("ding_group_id", conversation.conversationId());
                }
                params.put("bots_id", String.valueOf(robot.botUid));

                ArtifactLocator.getStatistics().ctrlClicked("im_bot_botlist_botcell_click", params);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered after super.onDestroy. Its object callbacks check
        // isDestroyed, so late events are skipped.
        super.onDestroy();

        if (receiver != null) {
            receiver.unregister();
        }
    }

    /**
     * Rows are recycled, and the RobotViewHolder is stored as the view tag so views are looked up
     * only when a row is first inflated.
     */
    class RobotListAdapter extends RobotBaseAdapter {

        public RobotListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RobotViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(AppResources11.LayoutIds.view_conversation_robot_item, parent, false);

                holder = new RobotViewHolder();
                holder.avatar = (AvatarImageView) convertView.findViewById(AppResources11.ViewIds.iv_avatar);
                holder.nameText = (TextView) convertView.findViewById(AppResources11.ViewIds.tv_robot_name);
                holder.statusText = (TextView) convertView.findViewById(AppResources11.ViewIds.tv_robot_status);
                holder.creatorText = (TextView) convertView.findViewById(AppResources11.ViewIds.tv_creator_tip);
                holder.settingText = (TextView) convertView.findViewById(AppResources11.ViewIds.tv_setting);
                holder.partDivider = convertView.findViewById(AppResources11.ViewIds.v_divider_part);
                holder.fullDivider = convertView.findViewById(AppResources11.ViewIds.v_divider_full);
                convertView.setTag(holder);

            } else {
                holder = (RobotViewHolder) convertView.getTag();
            }

            // Every field of a recycled row is reset here, so nothing from the robot it showed
            // before is left behind.
            final BotModelObject item = getItemAt(position);
            holder.avatar.setAvatar(item.name, item.icon);
            holder.nameText.setText(item.name);
            holder.creatorText.setText(getString(AppResources11.StringIds.icon_robot_creator, item.creatorNick));



            if (item.isManageable()) {
                holder.settingText.setVisibility(View.VISIBLE);
            } else {
                holder.settingText.setVisibility(View.GONE);
            }
            // A new listener is set on every bind so that a recycled row opens the settings of the
            // robot it now shows.
            holder.settingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRobotSettings(item);
                }
            });

            // The last row shows the full-width divider and all others show the partial one.
            // INVISIBLE keeps the hidden divider's space so row heights stay equal.
            if (position == getCount() - 1) {
                holder.partDivider.setVisibility(View.INVISIBLE);
                holder.fullDivider.setVisibility(View.VISIBLE);
            } else {
                holder.partDivider.setVisibility(View.VISIBLE);
                holder.fullDivider.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    class RobotViewHolder {
        AvatarImageView avatar;
        TextView nameText;
        TextView statusText;
        TextView creatorText;
        TextView settingText;
        View partDivider;
        View fullDivider;

        private RobotViewHolder() {
        }
    }
}
