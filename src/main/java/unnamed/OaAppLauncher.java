/*
 * Opens workplace apps from a conversation and runs message actions. performOaAction marks a
 * message id as loading, asks the group service to acknowledge the action, and parses the JSON
 * reply into an action list. Before and after that request it broadcasts a local update carrying
 * the mid. openOaApp chooses which id goes into the app URL: the plain conversation id for one app
 * type, a cached or fetched chat id for conversations tagged 2, and an org-specific cid token
 * otherwise. openOaUrl then builds the URL and navigates to it, or shows a not-supported toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.oa.OAActionListDo;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.MicroAppType;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

public class OaAppLauncher {
    private static OaAppLauncher instance;
    /**
     * Application context used by broadcastUpdate, so getInstance must have run before any
     * broadcast.
     */
    private static Context context;
    //按mid记录是否显示加载中
    public HashMap<Long, Boolean> loadingMids = new HashMap<>();

    /**
     * Created on the first call; every call also replaces the stored context with the application
     * context of the one passed in.
     */
    public static OaAppLauncher getInstance(Context c) {
        context = c.getApplicationContext();
        if (instance == null) {
            instance = new OaAppLauncher();
        }
        return instance;
    }

    //获取应用action
    public void performOaAction(final long mid, String cid, final OaActionCallback callback) {
        // The flag is set and broadcast before the request so receivers see the loading state
        // first; both outcomes remove the flag before broadcasting again.
        loadingMids.put(mid, true);
        broadcastUpdate(mid);
        ServiceHub.getInstance().getGroupService().messageActionACK2(mid, cid, new DataListener2<String>() {
            @Override
            public void onProgress(Object s, int i) {

            }

            @Override
            public void onException(String s, String s1) {
                loadingMids.remove(mid);
                if (callback != null) callback.onFailure();
                broadcastUpdate(mid);
            }

            @Override
            public void onDataReceived(String response) {
                loadingMids.remove(mid);
                OAActionListDo oaActionListDo = null;
                try {
                    // A parse failure is only printed and leaves the result null, which is
                    // reported as onFailure.
                    oaActionListDo = JsonUtils2.fromJson(DingtalkBase.getInstance().getDDContext().getGson(), response, OAActionListDo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    if (oaActionListDo != null) {
                        callback.onSuccess(oaActionListDo);
                    } else {
                        callback.onFailure();
                    }
                }
                broadcastUpdate(mid);
            }
        });
    }

    private void broadcastUpdate(long mid) {
        // LocalBroadcastManager delivers only to receivers in this process registered for this
        // action.
        Intent intent = new Intent("com.workapp.msg.update");
        intent.putExtra("mid", mid);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public interface OaActionCallback {
        void onSuccess(OAActionListDo result);

        void onFailure();
    }

    /**
     * 在会话中打开应用
     */
    public static void openOaApp(final DingtalkBaseActivity activity, final Conversation conversation, final String clickFrom, final long orgId, final MicroAPPObject portalApp) {
        // Returns without any feedback when there is no conversation id or no app.
        if (conversation == null || conversation.conversationId() == null || portalApp == null) {
            return;
        }
        // This app type opens at once with the plain conversation id and the open type "new",
        // without any network lookup.
        if (OAInterface.getInterfaceImpl().getMicroAppType(portalApp) == MicroAppType.MicroAppTypeRiZhi) {
            openOaUrl(activity, conversation, "new", orgId, portalApp, conversation.conversationId(), clickFrom, conversation.title());
            return;
        }
        // Conversations tagged 2 reuse a chat id cached in local extras. Otherwise one is fetched
        // and stored with updateLocalExtras, so later opens skip the request.
        if (conversation.tag() == 2L) {
            Map<String, String> map = conversation.localExtras();
            String chatId = map != null ? map.get("chat_id") : null;
            if (!TextUtils.isEmpty(chatId)) {
                openOaUrl(activity, conversation, "new_todo", orgId, portalApp, chatId, clickFrom, conversation.title());
            } else {
                DataListener2 listener2 = ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<String>() {
                    @Override
                    public void onProgress(Object s, int i) {

                    }

                    @Override
                    public void onException(String s, String s1) {
                        ToastUtils5.showError(s, s1);
                    }

                    @Override
                    public void onDataReceived(String chatId) {
                        // The reply may arrive after the activity is gone; then nothing opens and
                        // the chat id is not cached.
                        if (activity == null || activity.isDestroyed()) return;
                        conversation.updateLocalExtras("chat_id", chatId);
                        openOaUrl(activity, conversation, "new_todo", orgId, portalApp, chatId, clickFrom, conversation.title());
                    }
                }, DataListener2.class, activity);
                // The string this call returns is used as the chat id.
                ServiceHub.getInstance().getContactService().updateGroupName(orgId, conversation.conversationId(), listener2);
            }
        } else {
            DataListener2 listener2 = ArtifactLocator.getEventButler().newCallback(new DataListener2<String>() {
                @Override
                public void onProgress(Object s, int i) {

                }

                @Override
                public void onException(String s, String s1) {
                    ToastUtils5.showError(s, s1);
                }

                @Override
                public void onDataReceived(String cidtoken) {
                    // An empty token opens nothing and shows no message.
                    if (!TextUtils.isEmpty(cidtoken)) {
                        openOaUrl(activity, conversation, "new_todo", orgId, portalApp, cidtoken, clickFrom, conversation.title());
                    }
                }
            }, DataListener2.class, activity);
            // The org id is first mapped to a corp id, which the token request takes together with
            // the conversation id.
            OAInterface.getInterfaceImpl().getCidTokenForOrg(OAInterface.getInterfaceImpl().getCorpIdByOid(orgId), conversation.conversationId(), listener2);//获取特定组织 cidToken
        }
    }

    private static void openOaUrl(Activity activity, Conversation conversation, String openType, long orgId, MicroAPPObject appObject, String cid, String clickFrom, String conversationTitle) {
        String sessionType = "";
        // sessionType stays empty without an activity or conversation; type 1 maps to "oto" and
        // any other type to "mtm".
        if (activity != null && conversation != null) {
            sessionType = (conversation.type() == 1) ? "oto" : "mtm";
        }
        String url = OAInterface.getInterfaceImpl().buildAppUrl(orgId, appObject.appId, cid, openType, sessionType, clickFrom, conversationTitle);
        if (!TextUtils.isEmpty(url)) {
            OAInterface.getInterfaceImpl().navigator2OaPage(activity, url, null, null);
        } else {
            String appName = appObject.getLocalizedName();
            ToastUtils5.showToast(activity.getString(ResourceIds.StringIds.not_support_oa, appName));
        }
    }

}
