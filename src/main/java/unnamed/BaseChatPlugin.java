/*
 * Base behaviour for a chat plugin attached to one conversation screen, holding the context, the
 * conversation and an optional entrance config. setConfig keeps the config only when it is
 * enabled. Each enable or visibility query then asks the config, or returns true when there is
 * none. openConfigPage and the custom "+" buttons both take a URL from the config, add user and
 * conversation query parameters, and navigate inside the app. A custom button first goes through
 * showOrgPicker, which leads to navigateToOrg. The view hooks do nothing and return false, so
 * subclasses override only what they need.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是聊天扩展的基类
 *
 */
public class BaseChatPlugin implements ChatPlugin {

    /**
     * Must be an Activity whenever navigation runs, because openConfigPage and navigateToOrg cast
     * it to Activity.
     */
    protected Context context;
    protected Conversation conversation;

    /**
     * Null means no config or a disabled one, and every query below treats null as "use the
     * defaults".
     */
    protected EntranceModel config = null;

    protected BaseChatPlugin(Context pContext, Conversation pConversation) {
        context = pContext;
        conversation = pConversation;
    }

    @Override
    public void setConfig(EntranceModel conversationConfig) {
        config = conversationConfig;
        // A disabled config is turned into null here, so later methods only have to test for null
        // and never re-check isEnabled.
        if (config != null) {
            if (!config.isEnabled()) {
                config = null;
            }
        }
    }

    @Override
    public boolean openConfigPage() {
        if (null != config) {
            // 对话类型，0表示O2O聊天，1表示群聊
            int type = 0;
            // A tag of 2 selects the group setting URL. Any other tag, or a null conversation,
            // uses the one-to-one setting URL.
            if (conversation != null && conversation.tag() == 2) {
                type = 1;
            }
            String configUrl = type == 1 ? config.getGroupSettingSchema() : config.getO2oSettingSchema();
            // A null or empty setting URL returns false without navigating, and so does a missing
            // config.
            if (!TextHelper.isNullOrEmpty(configUrl)) {
                Uri.Builder uribuilder = Uri.parse(configUrl).buildUpon();
                // openId is always added. entranceId and cid are added only when a conversation
                // exists, so a URL built without a conversation carries openId alone.
                uribuilder.appendQueryParameter("openId", String.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid()));
                if (conversation != null) {
                    uribuilder.appendQueryParameter("entranceId", String.valueOf(conversation.getEntranceId()))
                            .appendQueryParameter("cid", conversation.conversationId());
                }

                NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) context, uribuilder.build(), null);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isOverlayEnabled() {
        return false;
    }

    @Override
    public boolean isVisible() {
        // The menu visibility follows the config's right-hand phone button flag; with no config
        // the menu is visible.
        if (config != null) {
            return config.isNaviRightPhoneButton();
        }
        return true;
    }

    @Override
    public boolean isIndexEnabled(int type) {
        // Without a config every "+" panel button is allowed; with one, the config decides per
        // button type.
        if (config != null) {
            return config.isBaseButtonEnabled(type);
        }
        return true;
    }

    @Override
    public boolean isAppEnabled(long cagoryId) {
        // The same fallback applies to micro-app buttons, which are keyed by category id.
        if (config != null) {
            return config.isMicroappButtonEnabled(cagoryId);
        }
        return true;
    }

    @Override
    public void addAppButtons(final AddAppContainer widget) {
        // "+"号按钮
        if (config != null && config.getCustomButtons() != null) {
            // The locale is read once and used to pick each custom button's localized name.
            String localeStr = LocaleUtils.getLocale(context);
            for (final EntranceModel.CustomButton button : config.getCustomButtons()) {
                // Each button captures its own url, so a tap opens that button's page through the
                // organization picker.
                widget.addCustomApp(0, button.mediaId, LocaleUtils.getLocalizedName(button, localeStr), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showOrgPicker(button.url);
                    }
                }, null);
            }
        }
    }

    // 当用户有多个组织身份时，弹出organization选择器以区分
    private void showOrgPicker(final String configUrl) {
        // With no conversation, no profile or no organizations, a tap on a custom button does
        // nothing.
        if (null != conversation) {
            UserProfileExtensionObject profile = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
            if (profile != null && profile.orgEmployees != null && !profile.orgEmployees.isEmpty()) {
                final List<OrgEmployeeExtensionObject> orgEmployeeList = new ArrayList<>();
                for (OrgEmployeeExtensionObject orgEmployee : profile.orgEmployees) {
                    // Entries that are null or have no organization name are dropped, so the
                    // picker lists only named organizations.
                    if (null != orgEmployee && !TextHelper.isNullOrEmpty(orgEmployee.orgName)) {
                        orgEmployeeList.add(orgEmployee);
                    }
                }
                int orgEmployeeCount = orgEmployeeList.size();
                if (1 == orgEmployeeCount) { // 当用户只有一个组织身份时直接跳转
                    OrgEmployeeExtensionObject orgEmployee = orgEmployeeList.get(0);
                    if (null != orgEmployee) {
                        navigateToOrg(configUrl, orgEmployee.orgId);
                    }
                } else { // 否则让用户选择一个组织
                    // Example: with three named organizations the dialog lists three names with
                    // nothing preselected (-1), and tapping index 1 navigates with the second
                    // organization's id.
                    String[] items = new String[orgEmployeeCount];
                    for (int i = 0; i < orgEmployeeCount; i++) {
                        items[i] = orgEmployeeList.get(i).orgName;
                    }
                    new DDAppCompatAlertDialog.Builder(context).setTitle(AppResources.StringIds.choose_from_enterprise)
                            .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    navigateToOrg(configUrl, orgEmployeeList.get(which).orgId);
                                }
                            }).show();
                }
            }
        }
    }

    private void navigateToOrg(String configUrl, long orgId) {
        Uri.Builder uribuilder = Uri.parse(configUrl).buildUpon();
        // orgId and the current user's staff id for that organization are always added. Unlike
        // openConfigPage, no openId or cid is added.
        uribuilder.appendQueryParameter("orgId", String.valueOf(orgId)).appendQueryParameter("staffId", UserIdentityHelper.getCurrentStaffId(orgId));
        if (null != conversation) {
            uribuilder.appendQueryParameter("entranceId", String.valueOf(conversation.getEntranceId()));
        }
        NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) context, uribuilder.build(), null);
    }

    @Override
    public void addTopEntrance(ViewGroup rlListContainer) {
        // do nothing
    }

    @Override
    public void setInputPanel(InputPanelView inputPanelView) {
        // do nothing
    }

    @Override
    public void setWaterMark(ImageView ivWaterMark) {
        // do nothing
    }

    @Override
    public boolean isTopBarEnabled() {
        return false;
    }

    @Override
    public boolean handleAddApp(AddAppContainer widget) {
        return false;
    }

    @Override
    public void release() {
        // After release, config is null, so the enable checks return true, openConfigPage returns
        // false and addAppButtons adds nothing.
        context = null;
        config = null;
    }
}
