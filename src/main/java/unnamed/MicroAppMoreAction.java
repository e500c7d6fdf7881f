/*
 * Multi-select action backed by a micro app. It accepts messages whose content type is in the
 * app's imMsgTypes list and opens the app's imAction in a web view together with the selected
 * messages. For conversations with tag 2, the org id comes from the conversation extensions.
 * Otherwise the app's organizations are looked up, and if there are several the user picks one in
 * a single-choice dialog. The icon, label and content description come from the app's im fields,
 * and clicks are reported with the app id.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroAppMoreAction extends ChatMoreAction {
    /**
     * When this is null, isSupported rejects every message and execute skips navigation but still
     * ends selection.
     */
    private MicroAPPObject microApp;

    public MicroAppMoreAction(Activity activity, SelectionManager manager, MicroAPPObject app) {
        super(activity, manager);
        microApp = app;
    }

    public MicroAPPObject getMicroApp() {
        return microApp;
    }

    @Override
    public boolean isSupported(Message message) {
        // Space-extension messages are never supported; other messages match only when their
        // content type equals one of the app's imMsgTypes.
        if (microApp != null && message != null && !MessageUtils.isSpaceExtType(message)) {
            List<Integer> types = microApp.imMsgTypes;
            for (int t : types) {
                if (message.messageContent() != null && message.messageContent().type() == t) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getMenuItemKey() {
        // A null key makes TextUtils.isEmpty true in isFilteredOut, so extension fields never
        // filter messages out for this action.
        return null;
    }

    @Override
    public String getUnsupportedTip(Collection<Message> messages) {
        // The tip is always a non-empty resource string, so any rejected message leads to the
        // continue/acknowledge dialog in processSelection.
        return activity.getString(AppResources11.StringIds.message_more_microapp_filter);
    }

    @Override
    public void execute(final Conversation conversation, final List<Message> messages) {
        if (microApp != null && conversation != null && messages != null && messages.size() > 0) {
            // Tag 2 conversations take the org id from the conversation itself. Extension "id" is
            // preferred over "orgId", 0 is the default, and a non-numeric value makes Long.valueOf
            // throw NumberFormatException.
            if (conversation.tag() == 2L) {
                long orgId = 0l;
                if (conversation.extension("id") != null) {
                    orgId = Long.valueOf(conversation.extension("id"));
                } else if (conversation.extension("orgId") != null) {
                    orgId = Long.valueOf(conversation.extension("orgId"));
                }
                // Navigation needs a ChatMsgBaseActivity whose getConversationId value is
                // non-empty; that value is passed as the title argument. Otherwise nothing opens.
                if (null != activity && activity instanceof ChatMsgBaseActivity) {
                    String title = ((ChatMsgBaseActivity) activity).getConversationId();
                    if (!TextUtils.isEmpty(title)) {
                        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, orgId, microApp.imAction, messages, title, conversation.conversationId());
                    }
                }
            } else {
                // Other conversations use the organizations that have this app. A null list or an
                // empty one opens nothing.
                final List<OrgMicroAPPObject> orgMicroAPPObjects = OAInterface.getInterfaceImpl().getAllOrgsMicroAppIn(microApp);

                if (orgMicroAPPObjects != null) {
                    if (orgMicroAPPObjects.size() > 1) {
                        // choose enterprise
                        List<String> names = new ArrayList<String>();
                        for (OrgMicroAPPObject object : orgMicroAPPObjects) {
                            names.add(object.orgName);
                        }
                        String[] nameArr = new String[names.size()];
                        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                        builder.setTitle(AppResources11.StringIds.choose_from_enterprise)
                                .setSingleChoiceItems(names.toArray(nameArr), -1, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (null != activity && activity instanceof ChatMsgBaseActivity) {
                                            String title = ((ChatMsgBaseActivity) activity).getConversationId();
                                            if (!TextUtils.isEmpty(title)) {
                                                long orgId = orgMicroAPPObjects.get(which).orgId;
                                                LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, orgId, microApp.imAction, messages, title, conversation.conversationId());
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                }).show().setCanceledOnTouchOutside(true);
                    } else if (orgMicroAPPObjects.size() == 1) {
                        if (null != activity && activity instanceof ChatMsgBaseActivity) {
                            String title = ((ChatMsgBaseActivity) activity).getConversationId();
                            if (!TextUtils.isEmpty(title)) {
                                long orgId = orgMicroAPPObjects.get(0).orgId;
                                LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, orgId, microApp.imAction, messages, title, conversation.conversationId());
                            }
                        }
                    }
                }
            }
        }
        // Runs after every branch. It ends selection even when nothing was opened, or when the
        // organization chooser is still waiting for a choice.
        if (manager != null) {
            manager.endSelection();
        }
    }

    @Override
    public void applyIcon(ImageView iv) {
        if (iv != null) {
            if (microApp != null && !TextUtils.isEmpty(microApp.imIcon)) {
                String url;
                // Media-id icons are converted to an HTTP URL; if the conversion throws, the raw
                // value is used.
                if (MediaIdManager.isMediaIdUri(microApp.imIcon)) {
                    try {
                        url = MediaIdUtils.toHttpUrl(microApp.imIcon);
                    } catch (Exception e) {
                        url = microApp.imIcon;
                    }
                } else {
                    url = microApp.imIcon;
                }
                ImageMagician im = (ImageMagician) Doraemon.getArtifact("IMAGE");
                im.setImageDrawable(iv, url, null);
            } else {
                // Without an icon, a null URL is passed for this view.
                ImageMagician im = (ImageMagician) Doraemon.getArtifact("IMAGE");
                im.setImageDrawable(iv, null, null);
            }
        }
    }

    @Override
    public void applyLabel(TextView tv) {
        // An empty or missing name leaves the view's existing text unchanged.
        if (tv != null && microApp != null && !TextUtils.isEmpty(microApp.imName)) {
            tv.setText(microApp.imName);
        }
    }

    @Override
    public void applyContentDescription(View v) {
        if (v != null && microApp != null && !TextUtils.isEmpty(microApp.imName)) {
            v.setContentDescription(microApp.imName);
        }
    }

    @Override
    public void release() {
    }

    @Override
    protected String getClickEventName() {
        return "chat_more_towertask_click";
    }

    @Override
    protected Map<String, String> getClickExtras() {
        // Adds "app_id" to the "num" extra sent by reportClick; with no app, only "num" is sent.
        Map<String, String> map = null;
        MicroAPPObject obj = getMicroApp();
        if (obj != null) {
            map = new HashMap<String, String>(1);
            map.put("app_id", Long.toString(obj.appId));
        }
        return map;
    }
}
