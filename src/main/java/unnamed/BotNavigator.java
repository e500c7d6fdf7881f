/*
 * Opens bot-related screens: the add-bot page, the bot settings page and a bot's own conversation,
 * and decides whether a bot template can be added to a group. The add and settings paths use the
 * web URL carried on the model when one is present, and otherwise navigate to a native page with
 * the model put into the intent. Opening a bot conversation is a chain of steps: getBotDescription
 * returns a conversation id, ConversationService loads that Conversation, and openConversationChat
 * navigates to it and clears its unread count and notification. Both async callbacks are handed
 * over through ArtifactLocator.newCallback bound to the calling activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

public class BotNavigator {

    /**
     * Returns silently when there is no activity or template. A conversation passed in the bundle
     * under "conversation" adds its id and title to the web URL. The native page instead receives
     * the whole bundle.
     */
    public static void openAddBot(Activity activity, BotTemplateModelObject botTemplateObject, Bundle bundle) {
        if (activity == null || botTemplateObject == null) {
            return;
        }
        Conversation conversationObject = null;
        if (bundle != null) {
            // The value under "conversation" is cast directly, so the bundle must hold a
            // Conversation there or the cast throws.
            conversationObject = (Conversation) bundle.getSerializable("conversation");
        }
        if (!TextUtils.isEmpty(botTemplateObject.addBotURL)) {
            String url = botTemplateObject.addBotURL;
            if (conversationObject != null) {
                url = UrlUtil.addParam(url, "cid",conversationObject.conversationId());
                url = UrlUtil.addParam(url, "conversationName",conversationObject.title());
            }
            WebViewInterface.getInterfaceImpl().nav2WebView(activity, url, null);
        } else {
        	// There is no web URL, so the native page is used, and it gets the bundle's extras
        	// rather than URL parameters.
        	openAddBotPage(activity, botTemplateObject, bundle);
        }
    }
    
    private static void openAddBotPage(final Activity activity, final BotTemplateModelObject botTemplateObject, final Bundle bundle) {
    	Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(activity).to("https://app.example/conversation/add_robot.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
            	// The template goes in first and the bundle extras are copied over it, so a bundle
            	// entry with the same key would replace it.
            	intent.putExtra("intent_key_robot_template_object", botTemplateObject);
            	if(bundle!=null)
            		intent.putExtras(bundle);
                return intent;
            }
        });
    }

    /**
     * Only bots that report isManageable open a settings page. Any other bot, or a null argument,
     * is ignored.
     */
    public static void openBotSetting(Activity activity, BotModelObject botObject, Conversation conversationObject) {
        if (activity == null || botObject == null || !botObject.isManageable()) {
            return;
        }
        if (!TextUtils.isEmpty(botObject.settingBotURL)) {
            WebViewInterface.getInterfaceImpl().nav2WebView(activity, botObject.settingBotURL, null);
        } else {
            Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
            navigator.from(activity).to("https://app.example/conversation/robot_setting.html", new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("intent_key_robot_object", botObject);
                    if (null != conversationObject) {
                        // The conversation extra is optional. The settings page gets it only when
                        // a conversation was supplied.
                        intent.putExtra("conversation", conversationObject);
                    }
                    return intent;
                }
            });
        }
    }
    
    /**
     * 检测机器人模板是否可以添加到群聊中
     * 
     * @param conversationObject 群聊对象
     * @param botTemplateObject 机器人模板对象
     * @return 返回一个int值，0：可以添加，1：企业内部机器人不属于当前群所在企业，2：当前用户不在机器人所属企业，3：不支持在移动端添加，-1：模板为空或无法判断
     */
    public static int checkAddBotState(Conversation conversationObject, BotTemplateModelObject botTemplateObject)
    {
        // The result defaults to -1. It stays -1 when the template is null, and also when the
        // template is neither org-inner nor org-outer.
        int ret = -1;
        if(null == botTemplateObject)
            return ret;
        if(null == conversationObject)
            return 0;
        if(!botTemplateObject.canAddInMobile())
        {
            // The mobile check comes before any org check, so a template that can't be added on
            // mobile returns 3 whatever its org.
            ret = 3;
        }
        else if (null == botTemplateObject.botOrgObject) {
            // A template without an owning org is not restricted by org.
            return 0;
        }
        else {
            long cid_orgId = IMInterface.getInterfaceImpl().getConversationOrgId(conversationObject);
            if(botTemplateObject.isOrgInner())
            {
                //是内部群机器人但不是当前内部群的机器人，不能添加
                return (botTemplateObject.botOrgObject.orgId == cid_orgId) ? 0 : 1;
            }
            else if(botTemplateObject.isOrgOuter())
            {
                UserProfileExtensionObject userProfileObject = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
                if(null == userProfileObject || null == userProfileObject.orgEmployees || userProfileObject.orgEmployees.isEmpty())
                {
                    // A user with no profile or no employee records can't match the bot's org, so
                    // the result is 2.
                    ret = 2;
                }
                else {
                    // 当前用户所在企业中包含机器人所属企业，可以添加
                    for (OrgEmployeeExtensionObject orgObject : userProfileObject.orgEmployees) {
                        // Null entries are skipped. The first org id that matches the bot's org
                        // returns 0 straight away.
                        if(null != orgObject && orgObject.orgId == botTemplateObject.botOrgObject.orgId)
                        {
                            return 0;
                        }
                    }
                    //当前用户不在机器人所属企业，不能添加
                    ret = 2;
                }
            }
        }
        // Reaching this point means the result is 3, 2, or -1 for a template that is neither inner
        // nor outer.
        return ret;
    }

    public static void openRobotConversation(final Activity activity, UserProfileObject userProfileObject) {
        // Only profiles with userType 5 and a positive uid proceed. Every other profile is ignored
        // without feedback.
        if (activity == null || userProfileObject == null || userProfileObject.userType != 5 ||
                userProfileObject.uid <= 0) {
            return;
        }
        // The result is a conversation id. An empty id is logged and shown as a generic error
        // toast, and a non-empty id leads on to loading the conversation.
        DataListener2<String> requestCallback = new DataListener2<String>() {
            @Override
            public void onDataReceived(String cid) {
                openByCid(cid);
            }

            public void openByCid(String cid) {
                if (TextUtils.isEmpty(cid)) {
                    TraceLogger2.logError("im", null, "nav2RobotConversation get cid empty");
                    ToastUtils5.showError("0",
                            DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
                } else {
                    openRobotConversationByCid(cid, activity);
                }
            }

            @Override
            public void onProgress(Object cid, int total) {
            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showError(code, reason);
            }
        };
        // The request gets the proxy returned for this activity, not the raw callback.
        DataListener2<String> requestProxy = ArtifactLocator.newCallback(requestCallback, DataListener2.class, activity);
        BotServiceImpl.getInstance().getBotDescription(userProfileObject.uid, requestProxy);
    }

    private static void openRobotConversationByCid(String cid, final Activity activity) {
        if (TextUtils.isEmpty(cid) || activity == null) {
            return;
        }
        // The loaded Conversation is opened in chat. A null result is logged and shown as the
        // generic error.
        Callback<Conversation> callback = new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                openChat(conversation);
            }

            @Override
            public void onProgress(Conversation conversation, int i) {
                onConversationProgress(conversation, i);
            }

            @Override
            public void onException(String s, String s2) {
                ToastUtils5.showError(s, s2);
            }

            public void openChat(Conversation conversation) {
                if (conversation != null) {
                    openConversationChat(activity, conversation);
                } else {
                    TraceLogger2.logError("im", null, "nav2RobotConversationByCid get cid empty");
                    ToastUtils5.showError("0",
                            DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
                }
            }

            public void onConversationProgress(Conversation conversation, int progress) {
            }
        };
        Callback<Conversation> proxy = ArtifactLocator.newCallback(callback, Callback.class, activity);
        // Loads the conversation for the id asynchronously, and the result arrives in the proxied
        // callback above.
        IMEngine.getIMService(ConversationService.class).getConversation(proxy, cid);
    }

    private static void openConversationChat(final Activity activity, final Conversation converObject) {
        if (activity == null || converObject == null) {
            return;
        }
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(activity).to("https://app.example/ding/home.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("to_page", "to_chat");
                intent.putExtra("conversation_id", converObject.conversationId());
                intent.putExtra("conversation", converObject);
                intent.putExtra("im_navigator_from", "profile");
                // FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above the target
                // when the target is already in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                return intent;
            }
        });
        // After navigation starts, the unread count is reset only when it is positive, and any
        // notification for this conversation id is cancelled.
        if (converObject.unreadMessageCount() > 0) {
            converObject.resetUnreadCount();
        }
        MessageNotifier.getInstance().cancelNotification(converObject.conversationId());
    }
}
