/*
 * Opens IM-related screens: mini-app and H5 pages in the light-app runtime's common web view, the
 * document editor activity, the member picker for @-mentions, the location browser and user
 * profiles. Most methods build a URL string, put it under the "url" key of a Bundle and pass it to
 * navToCommonWebView. The document editor path instead starts IMDocEditorActivity directly, after
 * first moving to the main thread when called from another thread. Several methods return without
 * navigating when given a null context, activity or conversation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.doc.IMDocEditorActivity;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.models.LocationMarker;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.androidutils.HandlerUtils;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ImNavigator {

    // 带 targetItem / source 参数打开微应用首页
    public static void navToItemPage(Context context, final long targetItem, String miniSource) {
        Bundle bundle = new Bundle();

        // Collects only the optional query part. It is later appended after the page value and
        // URI-encoded as a whole, so it becomes part of the page parameter rather than a top-level
        // query parameter.
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();

        List<Pair<String, String>> params = new ArrayList<>(2);
        // Non-positive ids and an empty source are both skipped. With neither present, the builder
        // stays empty and nothing extra is appended.
        if (targetItem > 0) {
            params.add(new Pair<>("targetItem", String.valueOf(targetItem)));
        }
        if (!TextUtils.isEmpty(miniSource)) {
            params.add(new Pair<>("source", miniSource));
        }
        if (!params.isEmpty()) {
            for (int i = 0; i < params.size(); i++) {
                Pair<String, String> temp = params.get(i);
                // The first kept pair opens with "?" and later ones with "&". For example,
                // targetItem 5 and source "chat" give "?targetItem=5&source=chat".
                if (i == 0) {
                    builder.append("?");
                } else {
                    builder.append("&");
                }

                builder.append(temp.first);
                builder.append("=");
                builder.append(temp.second);
            }
        }

        // Uri.encode turns that into "%3FtargetItem%3D5%26source%3Dchat", which continues the
        // already-encoded page value pages%2Findex%2Findex.
        String tradeUrl = TextHelper.concat(
                "chatapp://client.example/action/open_mini_app?miniAppId=ITEM_MINI_APP_ID&ddJointNavi=1001&ddMode=push&page=pages%2Findex%2Findex",
                Uri.encode(builder.toString()));

        bundle.putString("url", tradeUrl);

        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
    }

    /**
     * 根据筛选条件打开微应用
     */
    public static void navToFilteredMiniApp(Context context, final long filterType) {
        Bundle bundle = new Bundle();

        DDStringBuilder builder = new DDStringBuilder();
        builder.append("chatapp://client.example/action/open_mini_app?" +
                "bundle_page_render=weex&ddCombined=0&ddMode=float&ddJointNavi=0" +
                "&ddTitleBarDisplay=0");
        builder.append("&miniAppId=");
        builder.append("FILTER_MINI_APP_ID");
        builder.append("&page=");
        // The page path and its filterType query are encoded as one value. For example, filterType
        // 3 yields page=pages%2Findex%2Findex%3FfilterType%3D3.
        builder.append(Uri.encode(TextHelper.concat(
                "pages/index/index",
                "?filterType=",
                String.valueOf(filterType))));

        String uri = builder.toString();

        bundle.putString("url", uri);

        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);

        // The detail channel is started after the web view request is issued, with the same
        // filterType.
        final ShortcutDetailChannel shortcutDetailChannel = ShortcutDetailChannel.getInstance();
        shortcutDetailChannel.startDetail(filterType);
    }


    public static void navToAppDownload(Context context) {
        // One specific channel id selects the app-store route. Every other value, including a null
        // one, opens the download web page instead.
        if ("212200".equals(TtidProvider.getTtid(context))) {
            ContactInterface.getInterfaceImpl().nav2AppStore(context, DingtalkBaseConsts.playStoreUrl);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://h5.chatapp.example/base/download.html");
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
        }
    }

    public static void navToDocEditor(Activity activity, Conversation conversation) {
        navToDocEditorForMessage(activity, conversation, null, false);
    }

    public static void navToDocEditorForMessage(Activity activity,
                                                Conversation conversation,
                                                Message targetMsg,
                                                boolean isReEdit) {
        // A null message maps to mid 0, which buildDocEditorUrl treats as no message and leaves
        // out of the URL.
        long mid = null == targetMsg ? 0 : targetMsg.messageId();
        navToDocEditorByMid(activity, conversation, mid, isReEdit);
    }

    public static void navToDocEditorByMid(final Activity activity,
                                           final Conversation conversation,
                                           final long mid,
                                           final boolean isReEdit) {
        // The activity start with its transition runs on the main thread. Callers on other threads
        // are re-posted to the main looper, so for them the editor opens asynchronously after this
        // method returns.
        if (HandlerUtils.isMainThread()) {
            startDocEditor(activity, conversation, mid, isReEdit);
        } else {
            HandlerUtils.getMainLooperHandler().post(new Runnable() {
                @Override
                public void run() {
                    startDocEditor(activity, conversation, mid, isReEdit);
                }
            });
        }
    }

    private static void startDocEditor(Activity activity,
                                       Conversation conversation,
                                       long mid,
                                       boolean isReEdit) {
        String url = buildDocEditorUrl(conversation, mid, isReEdit);
        // The URL is null only for a null conversation, in which case nothing is opened.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(activity, IMDocEditorActivity.class);
            intent.putExtra("url", url);
            // Pins the explicit intent to the caller's own package.
            intent.setPackage(activity.getPackageName());

            // Scene-transition options with no shared elements, passed as the start bundle of the
            // activity.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity);
            ActivityCompat.startActivity(activity, intent, optionsCompat.toBundle());
        }
    }

    private static String buildDocEditorUrl(Conversation conversation, long mid, boolean isReEdit) {
        String docEditorURL = null;
        if (conversation != null) {
            // Default host. It is replaced by the pre-release host when the contact module reports
            // DEV_PREPUB mode.
            docEditorURL = "https://h5.chatapp.example/we-message/index.html?dt_editor_toolbar=true&dd_func_rt=true&dd_rt_type=1&dd_progress=false&dd_user_keyboard=false";

            if (ContactInterface.DEV_PREPUB == ContactInterface.getInterfaceImpl().getDevMode()) {
                docEditorURL = "https://pre-h5.chatapp.example/we-message/index.html?dt_editor_toolbar=true&dd_func_rt=true&dd_rt_type=1&dd_progress=false&dd_user_keyboard=false";
            }

            DDStringBuilder builder = new DDStringBuilder(docEditorURL);
            // Each parameter starts with "&" because the base URL already carries a query string.
            builder.append("&cid=").append(conversation.conversationId());

            if (mid != 0) {
                builder.append("&mid=").append(String.valueOf(mid));
            }

            if (isReEdit) {
                builder.append("&action=reedit");
            }

            // The title is URI-encoded. conv_type is 0 for a group, 1 for a single chat, and left
            // out for any other kind of conversation.
            builder.append("&conv_title=").append(Uri.encode(conversation.title()));

            if (ConversationHelper.isGroupConversation(conversation)) {
                builder.append("&conv_type=0");
            } else if (ConversationHelper.isSingleChatConversation(conversation)) {
                builder.append("&conv_type=1");
            }

            // Ends the query with "&/" and opens the "#/mobile" fragment route, so this must stay
            // the last append.
            builder.append("&/#/mobile");
            docEditorURL = builder.toString();
        }

        return docEditorURL;
    }

    public static void navToAtMapPage(final Context context, final String conversationId, final long atSeed, final String srcId) {
        // The NAVIGATOR artifact routes to the member-picker share URL, and the rewriter fills in
        // the intent extras before launch.
        Navigator navgator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navgator.from(context)
                .to(MemberHelper2.INSTANCE.getShareUrl(), new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {

                        intent.putExtra("conversation_id", conversationId);
                        // No cap on how many members can be picked. The flag after this one asks
                        // the picker to filter out the current user.
                        intent.putExtra("count_limit", Integer.MAX_VALUE);
                        intent.putExtra("filter_myself", true);
                        intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT_MAP");
                        intent.putExtra("intent_key_at_seed", atSeed);
                        if (!TextUtils.isEmpty(srcId)) {
                            intent.putExtra("im_callback_id", srcId);
                        }

                        // The current user, built from the current profile extension object, is
                        // also passed as the single entry of the unchecked list.
                        List<UserIdentityObject> uncheckList = new ArrayList<UserIdentityObject>();
                        uncheckList.add(UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject()));
                        // The raw cast lets the list pass as the ArrayList type that
                        // putParcelableArrayListExtra requires.
                        intent.putParcelableArrayListExtra("unchecked_users", (ArrayList) uncheckList);
                        return intent;
                    }
                });
    }

    public static void navToLocationPage(Activity activity, final long seed, final long messageId, MessageContent.GeoContent content) {
        if (activity != null && content != null) {
            Bundle bundle = new Bundle();
            bundle.putDouble("location_latitude", content.latitude());
            bundle.putDouble("location_longitude", content.longitude());
            bundle.putString("location_text", content.locationName());
            // The message id and menu seed are sent together, and only for a positive message id.
            // A location not tied to a message opens without either.
            if (messageId > 0) {
                bundle.putLong("message_id", messageId);
                bundle.putLong("intent_key_menu_seed", seed);
            }
            LocationMarker marker = new LocationMarker();
            marker.redId = AppResources11.DrawableIds.msg_select_location_mark;
            marker.anchorX = 0.5F;
            marker.anchorY = 0.5F;
            bundle.putSerializable("location_select_marker", marker);
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToLocationBrowserPage(activity, bundle);
        }
    }

    public static void navToGroupEditAnnouncement(Context context, String cid, long msgId) {
        if (context != null) {
            // An empty cid is only logged and the page still opens. A null cid is formatted by
            // String.format as the text "null".
            if (TextUtils.isEmpty(cid)) {
                ImLogger.logWithTag("IMNavigator", TextHelper.concat("IMNavigator", " nav2GroupEditAnnouncement cid = null"));
            }
            Bundle bundle = new Bundle();
            // The parameters sit after the "#" fragment marker. For example, cid "abc" and msgId
            // 12 give "#/mobile/edit?cid=abc&msgId=12&dd_from=chatMsg".
            String url = String.format("https://h5.chatapp.example/we-mosaic/index.html?dtaction=os&dd_func_rt=true&dd_rt_type=1&dt_editor_toolbar=true#/mobile/edit?cid=%s&msgId=%s&dd_from=chatMsg", cid, String.valueOf(msgId));
            bundle.putString("url", url);
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
        }
    }

    public static void navToVoteCreate(Context context, String cid) {
        if (context != null) {
            // Unlike the announcement and task paths, an empty cid here stops the page from
            // opening.
            if (TextUtils.isEmpty(cid)) {
                ImLogger.logWithTag("IMNavigator", "vote click, conv id is null.");
                return;
            }

            Bundle bundle = new Bundle();
            // cid is appended as-is at the end of a page value whose earlier parts are already
            // percent-encoded, ending in an encoded "cid=".
            String url = TextHelper.concat("chatapp://client.example/action/open_mini_app?miniAppId=VOTE_MINI_APP_ID&ddMode=push&page=pages%2Fcreate2im%2Fcreate2im%3Fpre_step%3Dim_plus%26cid%3D", cid);
            bundle.putString("url", url);
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
        }
    }

    public static void navToGroupTask(Context context, String cid, long messageId) {
        if (context != null) {
            if (TextUtils.isEmpty(cid)) {
                ImLogger.logWithTag("IMNavigator", TextHelper.concat("IMNavigator", " nav2GroupTask cid = null"));
            }
            Bundle bundle = new Bundle();

            // A null cid is formatted as "null". messageId is added only when it is non-zero, as
            // decimal text.
            String baseUrl = String.format("pages/index/index?conversationId=%s&isDingGroupTask=true&type=createTask", cid);
            if (messageId != 0) {
                baseUrl += String.format("&messageId=%d", messageId);
            }

            // Encodes the whole page path with its query as one value, so "/" becomes %2F, "?"
            // becomes %3F and "=" becomes %3D. For example, "pages/index/index?conversationId=c1"
            // becomes "pages%2Findex%2Findex%3FconversationId%3Dc1".
            baseUrl = URLEncoder.encode(baseUrl);
            String miniAppId = "GROUP_TASK_MINI_APP_ID";
            String url = TextHelper.concat("chatapp://client.example/action/open_mini_app?miniAppId=", miniAppId, "&ddMode=push&page=", baseUrl);
            bundle.putString("url", url);
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
        }
    }

    public static void navToUserProfileFromConversation2(Activity activity, Conversation conversation, UserProfileObject userProfileObject) {
        if (activity != null && conversation != null && userProfileObject != null) {
            // If adding friends is restricted for this peer in this conversation, the overload
            // with the extra true flag is used; otherwise the plain overload is used.
            if (ConversationUtils.isAddFriendRestricted(conversation, userProfileObject.uid)) {
                ContactInterface.getInterfaceImpl().navToUserProfileFromConversation(activity, userProfileObject, conversation.title(), true);
            } else {
                ContactInterface.getInterfaceImpl().navToUserProfileFromConversation(activity, userProfileObject, conversation.title());
            }
        }
    }

    public static void navToUserProfile2(Activity activity, Conversation conversation, UserProfileObject userProfileObject) {
        if (activity != null && conversation != null && userProfileObject != null) {
            // Uses the same restriction test as the method above, but without passing the
            // conversation title.
            if (ConversationUtils.isAddFriendRestricted(conversation, userProfileObject.uid)) {
                ContactInterface.getInterfaceImpl().navToUserProfile(activity, userProfileObject, true);
            } else {
                ContactInterface.getInterfaceImpl().navToUserProfile(activity, userProfileObject);
            }
        }
    }
}
