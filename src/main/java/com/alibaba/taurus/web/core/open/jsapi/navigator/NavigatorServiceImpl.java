/*
 * Serves the openPage, pushWindow and h5PageStart JS API calls, and handle dispatches them by name
 * and returns whether the call was consumed. openPage routes a page name to the settings, about,
 * profile or chat screens. For chat it looks users up asynchronously, then creates either a
 * one-to-one or a group conversation, and openConversation reports success and navigates.
 * pushWindow first lets openExternalScheme hand URLs with the app's own scheme and host to a
 * system Intent; other URLs get their nested param object rewritten from dd_ query flags and are
 * left unconsumed. h5PageStart only pads the content view below the status bar for full-screen H5
 * pages, and errors return through the JsApiCallback as code strings such as "2".
 */
package com.alibaba.taurus.web.core.open.jsapi.navigator;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ArtifactLocator;
import unnamed.DataListener2;
import unnamed.ErrorResult;
import unnamed.JsApiCallback;
import unnamed.JsApiRequest;
import unnamed.JsApiService;
import unnamed.LogUtil;
import unnamed.OrganizationStaffApi;
import unnamed.ResourceIds12;
import unnamed.ResourceUtil;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.ToastUtils5;

public class NavigatorServiceImpl implements JsApiService {

    /**
     * These are the three names handle dispatches on; getEventNames exposes only openPage.
     */
    @Override
    public List<String> getApiNames() {
        List<String> apiList = new ArrayList<String>();
        apiList.add("openPage");

        apiList.add("pushWindow");

        apiList.add("h5PageStart");
        return apiList;
    }

    @Override
    public List<String> getEventNames() {
        return Arrays.asList("openPage");
    }

    @Override
    public boolean handle(String apiName, JsApiRequest context, JsApiCallback callBack) {
        // An empty or null name is reported as unhandled before the switch, since switching on a
        // null String would throw.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        // openPage always counts as handled, while the other two report whatever their helper
        // returns.
        boolean isHandle = false;
        switch (apiName){
            case "openPage":
                openPage(context, callBack);
                isHandle = true;
                break;
            case "pushWindow":
                isHandle = pushWindow(context, callBack);
                break;
            case "h5PageStart":
                // applyFullScreenPadding always returns false, so h5PageStart is never reported as
                // handled even when padding was applied.
                isHandle = applyFullScreenPadding(context, callBack);
                break;
            default:
                break;
        }
        return isHandle;
    }

    private boolean applyFullScreenPadding(JsApiRequest context, JsApiCallback callBack) {
        Activity activity = context.getActivity();
        String url = context.getUrl();
        // getBooleanQueryParameter is false when the flag is absent or equals false or 0, so
        // dd_full_screen=1 and dd_full_screen=true both count as set.
        boolean isFullScreen = Uri.parse(url).getBooleanQueryParameter("dd_full_screen", false);
        // Padding is applied only when the flag is set, an activity exists, and its class name
        // equals this H5 activity name exactly.
        if (isFullScreen && null != activity && activity.getLocalClassName().equals("com.alipay.mobile.nebulacore.ui.H5Activity")) {
            View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (null != contentView) {
                int statusBarHeight = getStatusBarHeight(activity);
                // The top padding equals the status bar height so content starts below the bar,
                // and the left, right and bottom padding are reset to 0.
                contentView.setPadding(0, statusBarHeight, 0, 0);
            }
        }
        return false;
    }

    private boolean pushWindow(JsApiRequest context, JsApiCallback callBack) {
        boolean isConsumed = false;
        // URLs with the app's own scheme and host are taken by openExternalScheme, and the call
        // ends here as consumed.
        if (!openExternalScheme(context, callBack)) {
            JSONObject params = context.getParams();
            String url = params.getString("url");
            // An empty url is answered with error "2" and reported as consumed.
            if (TextUtils.isEmpty(url)) {
                callBack.onError("2");
                return true;
            }
            Uri uri = Uri.parse(url);
            // The nested param object is created and attached when absent, so the flags below are
            // written into the request's own params object.
            JSONObject param = params.getJSONObject("param");
            if (null == param) {
                param = new JSONObject();
                params.put("param", param);
            }
            // Translucency wins: when dd_nav_translucent is set, dd_nav_bgcolor is ignored.
            boolean isTransparent = uri.getBooleanQueryParameter("dd_nav_translucent", false);
            if (isTransparent) {
                param.put("transparentTitle", "always");
            } else {
                String bgColor = uri.getQueryParameter("dd_nav_bgcolor");
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        // The colour is parsed as plain hex without '#', so ff0000 gives 16711680.
                        // A leading '#' or a value above 7fffffff, such as ffff0000, throws; the
                        // error is only logged and titleBarColor stays unset.
                        param.put("titleBarColor", Integer.parseInt(bgColor, 16));
                    } catch (NumberFormatException e) {
                        LogUtil.logError("NavigatorServiceImpl", "pushWindow", "titleBarColor NumberFormatException");
                    }
                }
            }
            boolean isFullScreen = uri.getBooleanQueryParameter("dd_full_screen", false);
            // The title bar is hidden exactly when dd_full_screen is set, whatever the colour
            // settings.
            param.put("showTitleBar", !isFullScreen);
        } else {
            isConsumed = true;
        }
        // After params are rewritten the call still returns false, so it is reported as not
        // handled.
        return isConsumed;
    }

    private void openPage(JsApiRequest context, final JsApiCallback callBack) {
        String pageName = context.getParams().getString("name");
        if (TextUtils.isEmpty(pageName)) {
            // A missing name is answered with code 2 and the localized invalid-parameter text.
            callBack.onErrorMessage("2", context.getActivity().getString(ResourceIds12.StringIds.js_api_response_params_invalid));
        } else {
            // A name not in PageType is rejected as an invalid parameter.
            switch (pageName) {
                case PageType.PROFILE:
                    openProfilePage(context, callBack);
                    break;
                case PageType.SETTING:
                    openSettingPage(context, callBack);
                    break;
                case PageType.CHAT:
                    openChatPage(context, callBack);
                    break;
                case PageType.ABOUT:
                    openAboutPage(context, callBack);
                    break;
                default:
                    callBack.onErrorMessage("2", context.getActivity().getString(ResourceIds12.StringIds.js_api_response_params_invalid));
                    break;
            }
        }
    }

    /**
     * 打开个人资料页，params.id 为员工id
     */
    private void openProfilePage(JsApiRequest context, JsApiCallback callBack) {
        JSONObject params = context.getParams();
        params.getString("name");
        // The id is read from a nested object params.params, not from the top level where name
        // sits; a missing nested object counts as a missing id.
        params = params.getJSONObject("params");
        String id = null == params ? null : params.getString("id");
        if (TextUtils.isEmpty(id)) {
            callBack.onErrorMessage("2", context.getActivity().getString(ResourceIds12.StringIds.js_api_response_params_invalid));
        } else {
            // The id goes to the profile route as the staffId string extra, and success is
            // reported right after navigation starts.
            Router.getInstance().build("/setting/profile.html").withString("staffId", id).navigation();
            callBack.onSuccess(null);
        }
    }

    private void openSettingPage(JsApiRequest context, JsApiCallback callBack) {
        // Settings and about take no arguments and always report success after routing.
        Router.getInstance().build("/setting/main.html").navigation();
        callBack.onSuccess(null);
    }

    private void openAboutPage(JsApiRequest context, JsApiCallback callBack) {
        Router.getInstance().build("/setting/about.html").navigation();
        callBack.onSuccess(null);
    }

    private void openChatPage(JsApiRequest context, final JsApiCallback callBack) {
        JSONObject params = context.getParams();
        params.getString("name");
        params = params.getJSONObject("params");
        // Users come from params.params.users. A missing nested object or array gives error 2 with
        // a fixed message instead of the localized one.
        JSONArray jsonArray = null == params ? null : params.getJSONArray("users");
        if (null == jsonArray) {
            callBack.onErrorMessage("2", "参数无效");
            return;
        }

        final ArrayList<Long> uidList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each entry goes through toString, so numbers and numeric strings both work.
            // Non-numeric text is rejected as an invalid parameter.
            try {
                uidList.add(Long.valueOf(jsonArray.get(i).toString()));
            } catch (NumberFormatException e) {
                callBack.onErrorMessage("2", "参数无效");
                return;
            }
        }

        // An empty array gives error 2. One id opens a direct chat after a staff lookup; two or
        // more ids build a group from the ids in array order, duplicates included.
        if (uidList.size() == 0) {
            callBack.onErrorMessage("2", "参数无效");
        } else if (uidList.size() == 1) {
            startSingleChat(context.getActivity(), uidList.get(0), callBack);
        } else {
            fetchUserProfilesAndChat(context.getActivity(), uidList, callBack);
        }
    }

    private void startSingleChat(final Activity mActivity, Long uid, final JsApiCallback callBack) {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        // The staff lookup is asynchronous, and the JS callback is answered only from inside this
        // ApiCallback.
        contactService.getStaffById(uid, new ApiCallback<Staff>() {
            @Override
            public void onFailure(ErrorResult bizErrorCode) {
                // Failures are passed on with the ErrorResult's own code and message rather than
                // code 2.
                onError((ErrorResult) bizErrorCode);
            }

            public void onError(ErrorResult baseErrorMessage) {
                callBack.onErrorMessage(baseErrorMessage.errorCode, baseErrorMessage.errorMsg);
            }

            @Override
            public void onSuccess(Staff result) {
                createSingleConversation(mActivity, result, callBack);
            }
        });
    }


    private void createSingleConversation(final Activity mActivity, Staff staff, final JsApiCallback callBack) {
        // The peer profile is filled from the Staff record's account id, name and avatar; the
        // avatar also becomes the conversation icon.
        final UserProfileObject toUserProfile = new UserProfileObject();
        toUserProfile.uid = staff.getAccountId();
        toUserProfile.nick = staff.getName();
        toUserProfile.avatarMediaId = staff.getAvatar();

        String conversationIconMediaId = toUserProfile.avatarMediaId;//会话头像

        Callback<Conversation> sugarCallback = new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                onConversationCreated(conversation);
            }

            @Override
            public void onException(String code, String reason) {
                // Any creation failure is mapped to code 6 with a fixed message, and the engine's
                // code and reason are dropped.
                callBack.onErrorMessage("6", "创建会话失败");
            }

            @Override
            public void onProgress(Conversation conversation, int i) {
                onProgressEvent(conversation, i);
            }

            public void onConversationCreated(Conversation conversation) {
                openConversation(mActivity, conversation, callBack);
            }

            public void onProgressEvent(Conversation conversation, int i) {
            }
        };

        // The listener is wrapped through ArtifactLocator together with the activity before it
        // reaches the conversation service.
        Callback<Conversation> wrappedCallback = ArtifactLocator.newCallback(sugarCallback, Callback.class, mActivity);
        // The conversation is created with the peer's nick as title, the avatar as icon, type
        // value 1 and the single peer uid.
        IMEngine.getIMService(ConversationService.class).createConversation(wrappedCallback,
                    toUserProfile.nick, conversationIconMediaId, null, 
                    1, toUserProfile.uid);
    }

    private void fetchUserProfilesAndChat(final Activity mActivity, final ArrayList<Long> uidList, final JsApiCallback callBack) {
        // Profiles for all ids load asynchronously and on success feed createGroupConversation
        // with a null icon. A failure only shows a toast, and callBack is not answered on that
        // path.
        ContactInterface.getInterfaceImpl().getUserProfileList(
                uidList,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2() {
                    public void onDataReceived(Object o) {
                        this.onProfilesLoaded((List) o);
                    }

                    public void onProgress(Object i, int j) {
                    }

                    public void onException(String code, String reason) {
                        ToastUtils5.showError(code, reason);
                    }

                    public void onProfilesLoaded(List<UserProfileObject> returnProfiles) {
                        createGroupConversation(mActivity, returnProfiles, uidList, null, callBack);
                    }


                }, DataListener2.class, mActivity)
        );
    }


    /**
     * 创建群
     */
    private void createGroupConversation(final Activity mActivity,
                                         final List<UserProfileObject> mProfileList,
                                         ArrayList<Long> uidList,
                                         String conversationIconMediaId, final JsApiCallback callBack) {
        // With no profiles or no ids the method returns without creating anything and without
        // answering callBack.
        if (mProfileList == null || mProfileList.isEmpty() || uidList == null || uidList.isEmpty()) {
            return;
        }

        String title = null;
        String mailMsgId = null;

        // title starts null, so the group title is always derived from the profile list.
        if (TextUtils.isEmpty(title)) {
            title = IMInterface.getInterfaceImpl().getConversationTitleFromUserList(mProfileList, true);
        }

        String icon = "";
        // A system message built from the loaded profiles is attached to the creation request.
        Message message = IMInterface.getInterfaceImpl().buildSystemMessage(mProfileList, 3);
        long tag = 0L;
        Map<String, String> contentMap = new HashMap();
        if (!TextUtils.isEmpty(mailMsgId)) {
            contentMap.put("mail_msg_id", mailMsgId);
        }

        GroupIconObject groupIconObject = null;
        if (!TextUtils.isEmpty(conversationIconMediaId)) {
            groupIconObject = new GroupIconObject();
            groupIconObject.groupIconType = Conversation.GroupIconType.AUTOMATIC.typeValue();
            groupIconObject.groupIcon = conversationIconMediaId;
        }

        CreateConversationParams params = new CreateConversationParams();
        params.setMessage(message);
        // Membership comes from the uid list itself; the loaded profiles only shape the title and
        // the system message.
        params.setOpenIds(uidList);
        params.setTypeMask(2);
        params.setIcon(icon);
        params.setGroupIconObject(groupIconObject);
        params.setExtension(contentMap);
        params.setTitle(title);
        params.setTag(tag);
        params.setShowHistoryType(1);
        // Success opens the new conversation, while failure only shows a toast.
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            public void onSuccess(Conversation conversation) {
                openConversation(mActivity, conversation, callBack);
            }

            public void onException(String code, String reason) {
                ToastUtils5.showError(code, reason);
            }

            public void onProgress(Conversation data, int progress) {

            }
        }, params);
    }

    private void openConversation(Activity mActivity, Conversation conversation, final JsApiCallback callBack) {
        // Success is reported to the page before navigation, with an empty object as payload.
        callBack.onSuccess(new JSONObject());
        IMInterface.getInterfaceImpl().navToConversationPage(mActivity, conversation.conversationId(), false);
    }

    private int getStatusBarHeight(Activity activity) {
        // The height is read from the platform dimen status_bar_height; if the identifier lookup
        // returns 0, the pixel lookup throws Resources.NotFoundException.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 本应用scheme和host的url交由系统Intent打开
     *
     * @return true 处理了，false，没处理
     */
    private boolean openExternalScheme(JsApiRequest context, final JsApiCallback callBack) {

        boolean isConsumed = false;//是否已经处理了。

        JSONObject params = context.getParams();
        String url = params.getString("url");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Scheme and host come from string resources and are compared case-insensitively, so a
            // URL differing only in letter case still matches.
            String scheme = ResourceUtil.getString(ResourceIds12.StringIds.taurus_scheme);
            String host = ResourceUtil.getString(ResourceIds12.StringIds.taurus_host);

            if (scheme.equalsIgnoreCase(uri.getScheme()) && host.equalsIgnoreCase(uri.getHost())) {
                Activity mActivity = context.getActivity();
                // Without an activity the URL is not consumed, and pushWindow goes on to rewrite
                // params.
                if (null != mActivity) {
                    // 新建一个意图，并将其和url关联起来
                    Intent httpIntent = new Intent().setData(uri);
                    PackageManager packageManager = context.getActivity().getPackageManager();
                    // resolveActivity checks that some activity can take this implicit data-only
                    // intent. If none can, error 2 is sent, yet the call still counts as consumed.
                    ComponentName componentName = httpIntent.resolveActivity(packageManager);
                    if (null != componentName) {
                        mActivity.startActivity(httpIntent);
                        callBack.onSuccess(null);
                    } else {
                        callBack.onError("2");
                    }
                    isConsumed = true;
                }
            }
        }

        return isConsumed;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
        /**
         * These constants are the name values openPage switches on, and the source-retained
         * annotation only groups them.
         */
        String PROFILE = "profile";
        String SETTING = "setting";
        String CHAT = "chat";
        String ABOUT = "about";
    }
}
