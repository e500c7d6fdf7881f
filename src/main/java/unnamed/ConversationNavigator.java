/*
 * Routes the user to conversation screens and related list pages. navigateToConversation looks up
 * a cid through ConversationService. If none exists and the cid contains a colon, it creates a
 * conversation, and it can update the tag first. It then hands off to navigateToConversationPage,
 * which picks a target by parent flag, tag and conversation kind. Before the standard page opens,
 * the tryHook methods may send the user instead to a URI built from a JSON config stored under a
 * per-conversation key, gated by isHookEnabled, which caches its blacklist verdict in
 * hookCheckState. The list-page helpers first fetch a profile nickname for the page title, falling
 * back to a string resource.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.config.DynamicConfig;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.util.NavConversationParam;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

public class ConversationNavigator {

    // -1: 未检查, 0: 不允许hook, 1: 允许hook
    private static int hookCheckState = -1;

    /**
     * 往指定的会话界面页跳转
     *
     * @param context       上下文环境
     * @param param         跳转会话所传递的参数
     * @param navExtras     额外的会话参数
     * @param startWithTask 跳转到会话界面时是否开启新的task
     */
    public static void navigateToConversation(final Context context, final NavConversationParam param, final Bundle navExtras, final boolean startWithTask) {
        // A null context or null param returns silently; only a blank cid or a negative tag
        // reaches the error toast below.
        if (context != null && null != param) {
            if (!TextUtils.isEmpty(param.getCid()) && param.getTag() >= 0) {
                // The lookup is asynchronous and every branch below runs inside its callbacks, so
                // this method returns before any navigation happens.
                IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                    public void onProgress(Conversation object, int progress) {
                    }

                    public void onSuccess(Conversation conversation) {
                        if (null != conversation) {
                            // The tag is rewritten only when it differs and the caller asked for a
                            // forced update; e.g. stored tag 2, requested tag 7 with force off
                            // simply opens the conversation still tagged 2.
                            if (conversation.tag() != param.getTag() && param.isForceUpdateTag()) {
                                ConversationNavigator.updateTagAndNavigate(context, conversation, param.getTag(), navExtras, startWithTask);
                                return;
                            } else {
                                ConversationNavigator.navigateToConversationPage(context, conversation, navExtras, startWithTask);
                                return;
                            }
                        }

                        // A null lookup result falls through to here. Only cids containing a colon
                        // are treated as creatable, with the uid parsed from the cid as the single
                        // member.
                        if (param.getCid().contains(":")) {
                            // Burn-chat requests pass type -1 to createConversation, all others
                            // pass 1.
                            int convType = param.isBurnChat() ? -1 : 1;
                            IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
                                @Override
                                public void onProgress(Conversation data, int progress) {

                                }

                                @Override
                                public void onSuccess(Conversation conversation) {
                                    // The result is not null-checked here;
                                    // navigateToConversationPage does nothing when given null.
                                    ConversationNavigator.navigateToConversationPage(context, conversation, navExtras, startWithTask);
                                }

                                @Override
                                public void onException(String code, String reason) {
                                    ToastUtils5.showError(code, reason);
                                    TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "navToConversationPage createConversation exception, cid:", param.getCid(), ",errorCode:", code, ",errorMsg:", reason));
                                }
                            }, "", "", null, convType, param.getTag(), null, new long[]{ConversationUtils.getUidFromCid(param.getCid())});
                        } else {
                            // Without a colon the cid cannot be recreated, so the user only sees a
                            // not-exist toast and nothing is opened.
                            ToastUtils5.showToast(AppResources11.StringIds.and_ding_conversation_not_exist);
                            TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "getConversation conversation is null and cid not singleChat,cid ", param.getCid()));
                        }
                    }

                    public void onException(String code, String reason) {
                        ToastUtils5.showError(code, reason);
                        TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "navToConversationPage getConversation id:", param.getCid(), " errorCode:", code, ",errMsg:", reason));
                    }
                }, param.getCid());
            } else {
                TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "navToConversationPage error:params invalid return"));
                ToastUtils5.showError("-1", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
            }
        }
    }

    /**
     * Navigation happens only after updateTag succeeds, reusing the same conversation object; on
     * failure the user stays on the current page and sees an error toast.
     */
    private static void updateTagAndNavigate(final Context context, final Conversation conversation, int toTag, final Bundle navExtra, final boolean startWithTask) {
        if (null != conversation) {
            conversation.updateTag(toTag, new Callback<Void>() {
                @Override
                public void onProgress(Void data, int progress) {
                }

                @Override
                public void onSuccess(Void data) {
                    ConversationNavigator.navigateToConversationPage(context, conversation, navExtra, startWithTask);
                }

                @Override
                public void onException(String code, String reason) {
                    ToastUtils5.showError(code, reason);
                    TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "navToConversationPage updateConversationTag from targetTag:", String.valueOf(conversation.tag()), " toTag:", String.valueOf(toTag), " cid:", conversation.conversationId(), " errorCode:", code, ",errMsg:", reason));
                }
            });
        }
    }

    /**
     * 真实执行会话界面的跳转动作
     *
     * @param context       上下文环境
     * @param conversation  要跳转的目标会话
     * @param extras        跳转时需要传递的参数
     * @param startWithTask 是否开启一个新的task来承载会话界面
     */
    private static void navigateToConversationPage(final Context context, final Conversation conversation, final Bundle extras, final boolean startWithTask) {
        if (null != conversation) {
            // Parent conversations always go to the children list, ignoring both the extras and
            // startWithTask.
            if (conversation.isParent()) {
                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context).to("https://qr.app.example/im/children_list.html", new IntentRewriter() {
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("p_conversation", conversation);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        return intent;
                    }
                });
            } else if (!tryHookConversationNavigation(context, conversation)) {
                // Reached only when no dynamic page took over. The default target is the regular
                // conversation page; tag 7 switches it to the office page and tag 10 to the
                // channel page.
                String navTarget = "https://qr.app.example/page/conversation";
                long tag = conversation.tag();
                if (tag == 7L) {
                    navTarget = "https://qr.app.example/page/office";
                } else if (tag == 10L) {
                    navTarget = "https://qr.app.example/page/channel";
                } else {
                    // Shopping, campus group and campus announcement conversations open list pages
                    // instead and return early, so the intent below is never built and the
                    // caller's extras are not forwarded (null is passed).
                    if (ShoppingConversationHelper.isShoppingPeer(conversation)) {
                        navigateToShoppingConversationList(context, null, startWithTask);
                        return;
                    }
                    if (ConversationTypes.isCampusGroupConversation(conversation)) {
                        // Role 1 is used for campus groups and 0 for announcements;
                        // navigateToRecruitmentConversationList maps each role to its own profile
                        // id.
                        navigateToRecruitmentConversationList(context, null, startWithTask, 1);
                        return;
                    } else if (ConversationTypes.isCampusAnnouncementConversation(conversation)) {
                        navigateToRecruitmentConversationList(context, null, startWithTask, 0);
                        return;
                    }
                }

                // Copied into a final local so the anonymous rewriter can capture it.
                final String navUrl = navTarget;
                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context).to(navUrl, new IntentRewriter() {
                    public Intent onIntentRewrite(Intent intent) {
                        // Caller extras are merged first, so the conversation_id and conversation
                        // extras written after them win on any key clash.
                        if (null != extras) {
                            intent.putExtras(extras);
                        }

                        intent.putExtra("conversation_id", conversation.conversationId());
                        intent.putExtra("conversation", conversation);
                        // CLEAR_TOP is always set; NEW_TASK and SINGLE_TOP are added only when
                        // startWithTask is true.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (startWithTask) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }

                        return intent;
                    }
                });
            }

        }
    }

    /**
     * 跳转到购物会话列表，先拉取对应账号的昵称作为标题
     *
     * @param context       上下文环境
     * @param extras        跳转参数
     * @param startWithTask 是否开启一个新的task来承载会话界面
     */
    public static void navigateToShoppingConversationList(final Context context, final Bundle extras, final boolean startWithTask) {
        // A null context is ignored. The title is the nickname of the profile fetched for the
        // fixed id below; a null profile or a failed fetch still navigates, with a null title so
        // the default string resource is used.
        if (null != context) {
            DataListener2<UserProfileObject> listener = new DataListener2<UserProfileObject>() {
                public void onDataReceived(UserProfileObject result) {
                    if (null != result) {
                        ConversationNavigator.navigateToMemberList(context, extras, startWithTask, result.nick);
                    } else {
                        ConversationNavigator.navigateToMemberList(context, extras, startWithTask, null);
                    }

                }

                public void onProgress(Object data, int progress) {
                }

                public void onException(String code, String reason) {
                    TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "navToShoppingConversationList uid:", String.valueOf(411801009L), ",errCode:", code, ",errMsg:", reason));
                    ConversationNavigator.navigateToMemberList(context, extras, startWithTask, null);
                }
            };

            // For an Activity context the listener is wrapped by ArtifactLocator.newCallback tied
            // to that Activity; any other context uses the bare listener.
            if (context instanceof Activity) {
                listener = ArtifactLocator.newCallback(listener, DataListener2.class, (Activity) context);
            }
            ContactInterface.getInterfaceImpl().getUserProfile(411801009L, listener);
        }
    }

    /**
     * @param context       上下文环境
     * @param extras        跳转参数
     * @param startWithTask 是否开启一个新的task来承载会话界面
     * @param bizTitle      标题
     */
    private static void navigateToMemberList(final Context context, final Bundle extras, final boolean startWithTask, final String bizTitle) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context).to("https://qr.app.example/im/member_list.html", new IntentRewriter() {
            public Intent onIntentRewrite(Intent intent) {
                // A null or empty title falls back to the string resource, and the biz tag array
                // is always {16}.
                if (TextUtils.isEmpty(bizTitle)) {
                    intent.putExtra("intent_key_biz_title", DingtalkBase.getInstance().getApplication().getResources().getString(AppResources11.StringIds.dt_newretail_tab_center_replay_title));
                } else {
                    intent.putExtra("intent_key_biz_title", bizTitle);
                }
                intent.putExtra("intent_key_biz_tag", new long[]{16L});
                // Extras are merged after the title and tag, so a caller bundle carrying
                // intent_key_biz_title or intent_key_biz_tag overrides them.
                if (null != extras) {
                    intent.putExtras(extras);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (startWithTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                return intent;
            }
        });
    }

    /**
     * Builds the same intent as navigateToMemberList but opens the OA-and-internal member list
     * page, and takes the title directly without any profile lookup.
     */
    public static void navigateToMemberListOaAndInternal(final Context context, final Bundle extras, final boolean startWithTask, final String bizTitle) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context).to("https://qr.app.example/page/member_list_oa_and_internal", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (TextUtils.isEmpty(bizTitle)) {
                    intent.putExtra("intent_key_biz_title", DingtalkBase.getInstance().getApplication().getResources()
                            .getString(AppResources11.StringIds.dt_newretail_tab_center_replay_title));
                } else {
                    intent.putExtra("intent_key_biz_title", bizTitle);
                }
                intent.putExtra("intent_key_biz_tag", new long[]{16L});
                if (null != extras) {
                    intent.putExtras(extras);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (startWithTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                return intent;
            }
        });
    }

    /**
     * Only roles 0 and 1 are accepted; any other value returns without navigating or logging. Each
     * role selects a fixed profile id whose nickname becomes the page title.
     */
    public static void navigateToRecruitmentConversationList(final Context context, final Bundle extras, final boolean startWithTask, final int role) {
        if (null != context) {
            long roboyTmp = 0;
            if (role == 0) {
                roboyTmp = 463775003L;
            } else if (role == 1) {
                roboyTmp = 463775002L;
            } else {
                return;
            }

            // Final copy so the listener can capture the chosen id for its error log.
            final long robot = roboyTmp;
            DataListener2<UserProfileObject> listener = new DataListener2<UserProfileObject>() {
                public void onDataReceived(UserProfileObject result) {
                    if (null != result) {
                        ConversationNavigator.navigateToCampusRecruitmentList(context, extras, startWithTask, result.nick, role);
                    } else {
                        ConversationNavigator.navigateToCampusRecruitmentList(context, extras, startWithTask, null, role);
                    }
                }

                public void onProgress(Object data, int progress) {
                }

                public void onException(String code, String reason) {
                    TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "navToRecruitmentConversationList uid:", String.valueOf(robot), ",role:", String.valueOf(role), ",errCode:", code, ",errMsg:", reason));
                    // After logging the id and role, navigation still proceeds with a null title,
                    // so the common campus title resource is shown.
                    ConversationNavigator.navigateToCampusRecruitmentList(context, extras, startWithTask, null, role);
                }
            };
            if (context instanceof Activity) {
                listener = ArtifactLocator.newCallback(listener, DataListener2.class, (Activity) context);
            }
            ContactInterface.getInterfaceImpl().getUserProfile(robot, listener);
        }
    }

    private static void navigateToCampusRecruitmentList(final Context context, final Bundle extras, final boolean startWithTask, final String title, final int role) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(context).to("https://qr.app.example/im/campus_recruitment_and_internal.html", new IntentRewriter() {
            public Intent onIntentRewrite(Intent intent) {
                if (TextUtils.isEmpty(title)) {
                    intent.putExtra("intent_key_biz_title", DingtalkBase.getInstance().getApplication().getResources().getString(AppResources11.StringIds.dt_im_campus_recruitment_common_title));
                } else {
                    intent.putExtra("intent_key_biz_title", title);
                }
                // The role is stored unchanged; extras merged after it can override both the role
                // and the title.
                intent.putExtra("intent_key_recruitment_role", role);
                if (null != extras) {
                    intent.putExtras(extras);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (startWithTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                return intent;
            }
        });
    }

    /**
     * 跳转到消息所在的会话页
     *
     * @param activity   activity上下文环境
     * @param message    目标消息
     * @param rewriter   intent的回调函数
     */
    public static void navigateToMessageConversation(Activity activity, Message message, IntentRewriter rewriter) {
        // A null message does nothing. Otherwise the dynamic page is tried first with the message
        // id as anchor; only when it does not take over is the standard conversation page opened,
        // with the caller's rewriter supplying all extras.
        if (message != null  && !tryHookConversationNavigationWithMessage(activity, message.conversation(), message)) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.app.example/page/conversation", rewriter);
        }
    }

    /**
     * 使用IntentRewriter跳转到指定的会话
     *
     * @param activity activity上下文环境
     * @param conv      conversation
     * @param rewriter intent的回调函数
     */
    public static void navigateToConversationWithRewriter(Activity activity, Conversation conv, IntentRewriter rewriter) {
        // conv is not null-checked here; the hook returns false for null, so the standard page
        // still opens with the rewriter.
        if (!tryHookConversationNavigation(activity, conv)) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.app.example/page/conversation", rewriter);
        }
    }

    public static boolean tryHookConversationNavigation(Context activityContext, Conversation conversation) {
        // Passes no message and anchor 0, so no mid parameter is added.
        return tryHookConversationNavigationByAnchor(activityContext, conversation, null, 0L);
    }

    public static boolean tryHookConversationNavigationWithMessage(Context activityContext, Conversation conversation, Message message) {
        return tryHookConversationNavigationByAnchor(activityContext, conversation, message, 0L);
    }

    /**
     * 根据会话的动态配置跳转到对应页面，跳转成功后发送extras中的机器人文本
     */
    public static boolean tryHookConversationNavigationWithExtra(Context activityContext, Conversation conversation, Message message, Bundle extras) {
        // Null extras leave anchor 0 and no text, making this equivalent to the message-only
        // variant.
        long anchorId = 0;
        String content = null;
        if (extras != null) {
            anchorId = extras.getLong("anchor_id", 0L);
            content = extras.getString("intent_key_robot_text");
        }
        // The text is sent only after a successful hook, through IMInterface on the conversation
        // rather than through the opened page.
        final boolean isHooked = tryHookConversationNavigationByAnchor(activityContext, conversation, message, anchorId);
        // 跳转成功且带有机器人文本时，发送该文本
        if (isHooked && !TextUtils.isEmpty(content)) {
            IMInterface.getInterfaceImpl().sendText(conversation, content, null);
        }

        return isHooked;
    }

    /**
     * 根据会话的动态配置跳转，没有消息时以anchorId作为定位的消息
     */
    public static boolean tryHookConversationNavigationByAnchor(Context activityContext, Conversation conversation, Message message, long anchorId) {
        // Checks run in order: device gate, then Activity type and null conversation, then the
        // feature switch; any failure returns false so callers fall back to the standard page.
        if (!isHookEnabled(activityContext)) {
            return false;
        }
        if (!(activityContext instanceof Activity) || conversation == null) {
            return false;
        }

        if (!FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_dynamic_chat_page_enable")) {
            return false;
        }
        TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "hookNavToConversationPage,getConfig cid = ", conversation.conversationId()));
        DynamicConfig config = null;
        Map<String, String> params = new HashMap<>();
        String conversationName = null;
        // When isMuted is true the key is subconversation_ plus the uid parsed from the cid; e.g.
        // uid 42 gives subconversation_42 with entranceId=42 as the only parameter.
        if (ConversationUtils2.instance.isMuted(conversation)) {
            final long entranceId = ConversationUtils2.instance.getUidFromCid(conversation.conversationId());
            config = loadDynamicConfig(DDStringBuilderProxy.getDDStringBuilder().append("subconversation_").append(entranceId).toString());
            if (config != null) {
                params = new HashMap<>();
                // A zero uid adds no entranceId, leaving the parameter map empty.
                if (entranceId != 0) {
                    params.put("entranceId", String.valueOf(entranceId));
                }
            }
        } else {
            // Otherwise the customize extension names the config; an empty value leaves config
            // null and leads to the failure statistic below.
            conversationName = conversation.extension("customize");
            if (!TextUtils.isEmpty(conversationName)) {
                config = loadDynamicConfig(conversationName);
                if (config != null) {
                    // mid is the message id when a message is given, otherwise the anchorId if it
                    // is nonzero; e.g. no message and anchor 99 gives mid=99, while anchor 0 adds
                    // no mid.
                    String messageId = null;
                    if (message != null) {
                        messageId = String.valueOf(message.messageId());
                    }
                    params.put("cid", conversation.conversationId());
                    if (messageId != null) {
                        params.put("mid", messageId);
                    } else if (anchorId != 0) {
                        params.put("mid", String.valueOf(anchorId));
                    }
                }
            }
        }

        if (config != null) {
            // The config builds the URI from params. A null URI returns false without the failure
            // statistic, which is committed only when no config was found.
            final Uri schema = config.getSchema(params);
            if (schema != null) {
                TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "hookNavToConversationPage,config schema = ", schema.toString()));
                NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) activityContext, schema, null);
                return true;
            }
        } else {
            TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "hookNavToConversationPage false, conversation config is null, key=", conversationName));
            StabilityStatistics.commitFailure(BizType.DYNAMIC_CONVERSATION_CONFIG, "101001", TextHelper.concat("dynamic conversation config is null, key=", conversationName));
        }
        return false;
    }

    /**
     * Three gates, checked in order: API level below LOLLIPOP always fails; a match between the
     * installed versionName and the stored fallback version fails on every call; the remote
     * SDK-level and model lists are read once and cached in hookCheckState.
     */
    private static boolean isHookEnabled(Context context) {
        // 如果手机版本号<LOLLIPOP，不使用新会话
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "checkHookValid false, version lower LOLLIPOP"));
            return false;
        }

        if (context != null) {
            try {
                // A NameNotFoundException only prints its trace and lets the blacklist checks run.
                String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                String lastWeexDegradeVersion = PreferenceUtils2.getString("pref_key_last_weex_need_fallback_version");
                if (!TextUtils.isEmpty(version) && version.equals(lastWeexDegradeVersion)) {
                    // 判断上次降级的版本号 == 当前版本号，不使用新会话
                    // 升级之后，该降级标示失效，会恢复使用新会话
                    MonitorStatistics.commitCountEvent("dynamic_weex_loading_timeout_degrade", 1.0);
                    TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "checkHookValid false, loading timeout degrade"));
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Evaluated only on the first call that gets this far; afterwards the cached 0 or 1 is
        // returned without reading the config again, until the process restarts and the static
        // field resets.
        if (hookCheckState == -1) {
            String versionConfig = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", "dynamic_conv_hook_version_config", "");
            // 如果系统版本在hook黑名单中，不使用新会话
            if (!TextUtils.isEmpty(versionConfig)) {
                // Entries are semicolon-separated and compared as exact strings with no trimming;
                // e.g. "21;23" disables hooking on SDK 23, but an entry "23 " would not match.
                String[] items = versionConfig.split(";");
                if (items.length > 0) {
                    for (String item : items) {
                        if (!TextUtils.isEmpty(item)) {
                            if (item.equals(String.valueOf(Build.VERSION.SDK_INT))) {
                                hookCheckState = 0;
                                TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "checkHookValid false, version config disable"));
                                return false;
                            }
                        }
                    }
                }
            }
            // 如果手机型号在hook黑名单中，不使用新会话
            versionConfig = MainModuleInterface.getInterfaceImpl().getLemonStringValue("im", "dynamic_conv_hook_model_config", "");
            if (!TextUtils.isEmpty(versionConfig)) {
                // Model entries must equal Build.MODEL exactly, including case.
                String[] items = versionConfig.split(";");
                if (items.length > 0) {
                    for (String item : items) {
                        if (!TextUtils.isEmpty(item)) {
                            if (item.equals(Build.MODEL)) {
                                hookCheckState = 0;
                                TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "checkHookValid false, model config disable"));
                                return false;
                            }
                        }
                    }
                }
            }
            // Reached only when neither list matched, so later calls skip both config reads.
            hookCheckState = 1;
        }
        return hookCheckState != 0;
    }

    /**
     * Reads the JSON under the given key from the customize config namespace. A missing or empty
     * value yields null; otherwise the JsonUtils2.fromJson result is returned as is.
     */
    private static DynamicConfig loadDynamicConfig(String conversationName) {
        String json = MainModuleInterface.getInterfaceImpl().getLemonStringValue("customize", conversationName, "");
        DynamicConfig config = null;
        if (!TextUtils.isEmpty(json)) {
            TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "getConfig,config json = ", json));
            config = JsonUtils2.fromJson(json, DynamicConfig.class);
        } else {
            TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "getConfig,config json is null"));
        }
        return config;
    }

    /**
     * 跳转到会话配置页面
     *
     * @param activity      activity上下文
     * @param schema        目标页面的scheme
     * @param conv          目标会话
     * @param extras        扩展参数
     */
    public static void navigateToScheme(Activity activity, String schema, final Conversation conv, final Bundle extras) {
        // A null conv does nothing; otherwise the dynamic settings page is tried first and the
        // given schema is opened only as fallback.
        if (conv != null && !tryHookConversationSettings(activity, schema, conv)) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(schema, new IntentRewriter() {
                @Override
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("conversation_id", conv.conversationId());
                    intent.putExtra("conversation_title", conv.title());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // When both file-helper checks hold, the burn-chat and add-member entries are
                    // hidden; extras merged afterwards can set those keys back.
                    if (ConversationUtils.isFileHelperConversation(conv) && ConversationUtils.isFilesHelperSettingEnabled()) {
                        intent.putExtra("intent_key_cs_show_burn_chat", false);
                        intent.putExtra("intent_key_cs_show_add_member", false);
                    }
                    if (null != extras) {
                        intent.putExtras(extras);
                    }

                    return intent;
                }
            });
        }
    }

    /**
     * Follows the same path as the conversation hook but only for the settings schema, using the
     * key customize-value plus _setting; e.g. customize value foo loads foo_setting with cid as
     * its only parameter.
     */
    private static boolean tryHookConversationSettings(Context activityContext, String schema, Conversation conversation) {
        if (!isHookEnabled(activityContext)) {
            return false;
        }
        boolean hooked = false;
        // A non-Activity context or a null conversation returns false without logging or
        // statistics.
        if (activityContext instanceof Activity && conversation != null) {
            //如果不是设置页，不hook
            if (!"https://qr.app.example/conversation/settings.html".equals(schema)) {
                return false;
            }
            if (!FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_dynamic_chat_page_enable")) {
                return false;
            }
            TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "hookNavToConversationPage, getConfig cid = ", conversation.conversationId()));
            DynamicConfig config = null;
            Map<String, String> params = new HashMap<>();
            String key = conversation.extension("customize");
            if (!TextUtils.isEmpty(key)) {
                key = TextHelper.concat(key, "_setting");
                config = loadDynamicConfig(key);
                if (config != null) {
                    params.put("cid", conversation.conversationId());
                }
            }

            if (config != null) {
                final Uri url = config.getSchema(params);
                if (url != null) {
                    TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "hookNavToConversationSettingPage, config schema = ", url.toString()));
                    NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) activityContext, url, null);
                    hooked = true;
                }
            } else {
                TraceLogger2.logError("im", null, TextHelper.concat("[ConversationNavigator]", "hookNavToConversationSettingPage false, conversation config is null, key=", key));
                StabilityStatistics.commitFailure(BizType.DYNAMIC_CONVERSATION_SETTING_CONFIG, "101001", TextHelper.concat("dynamic conversation settings config is null, key=", key));
            }
        }
        return hooked;
    }
}
