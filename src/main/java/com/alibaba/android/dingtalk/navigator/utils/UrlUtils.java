/*
 * Turns in-app links into screen navigation. dispatchUrl compares the link's path with a long
 * chain of known routes, reads query values through getParamIgnoreCase, and hands them to module
 * interfaces or to the Navigator artifact. Once a route matches it returns true, unless that route
 * returns false early. navigateToUri and dispatchByCategory call it, and when it declines they
 * navigate again to the link with its query removed. openUri and getCategoriesForUri resolve the
 * link against the app's own activities through queryActivities to choose between a web view, the
 * Navigator or category-specific handling, while helpers build conversation ids, org ids and
 * create-org bundles.
 */
package com.alibaba.android.dingtalk.navigator.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.alibaba.ailabs.ar.androidar.ArActivity;
import com.alibaba.android.calendar.base.interfaces.CalendarInterface;
import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.guardinterface.DoorGuardInterface;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.navigator.activity.BokuiActivity;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserConsts;
import com.alibaba.android.dingtalk.userbase.extras.EnumExtras;
import com.alibaba.android.dingtalk.userbase.model.FilterObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.interfaces.ActivityTask;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.ConversationMembersInfo;
import com.alibaba.android.note.base.interfaces.NoteInterface;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.dingtalk.recruitment.base.RecruitmentInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.settings.CloudSetting;
import com.selrovel.protocol.media.MediaIdManager;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StaticCrypto;
import unnamed.AppResourceIds3;
import unnamed.BurnChatNavigator;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.FeatureSwitch2;
import unnamed.HashUtils3;
import unnamed.HomeConfig;
import unnamed.IntentExtras;
import unnamed.LogUtils;
import unnamed.NumberParser;
import unnamed.ArtifactLocator;
import unnamed.CloudSettingManager2;
import unnamed.StatisticsUtils;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.ToastUtils5;
import unnamed.UrlBuilder;
import unnamed.UrlMatcher;

/**
 * Holds no mutable state; every member is static, and the two nested classes are created per use.
 */
public class UrlUtils {
    /**
     * Simple class name, used as the tag for statistics clicks and trace or log entries in several
     * routes below.
     */
    public static final String logTag = UrlUtils.class.getSimpleName();

    /**
     * Base listener for the asynchronous corp-id to org-id lookups in the add-sub-manager and
     * org-logo routes. By itself it only logs failures. The anonymous subclasses below override
     * reportMissingId, call super for the null log, and then navigate when an id arrives.
     * onException is not overridden there, so a failed lookup ends in a log entry and no
     * navigation.
     */
    static class IdFetchCallback implements DataListener2<Long> {

        /**
         * Private, yet the anonymous subclasses created inside UrlUtils can still call it, because
         * nested members share access with their enclosing class.
         */
        private IdFetchCallback() {
        }

        /**
         * Sends the result to reportMissingId, so subclasses need to override only that one method
         * to act on the id.
         */
        @Override public void onDataReceived(Long aLong) {
            reportMissingId(aLong);
        }

        /**
         * Only logs when the id is null and otherwise returns normally. Subclasses call super
         * first and then check for null themselves, as both org routes do.
         */
        public void reportMissingId(Long id) {
            if (id == null) {
                TraceLogger2.logError("user", "UrlUtils", TextHelper.concat("fetch id fail: id == null"));
            }
        }

        /**
         * Progress updates carry nothing needed here and are ignored.
         */
        @Override public void onProgress(Object aLong, int i) {
        }

        /**
         * Logs both the error code and the reason under the user category; no retry or user
         * message follows.
         */
        @Override public void onException(String code, String reason) {
            TraceLogger2.logError("user", "UrlUtils", TextHelper.concat("fetch id fail. s=", code, " s1=", reason));
        }
    }

    /**
     * Reads a query value by name, first with the exact spelling and then by a case-insensitive
     * scan of the parameter names. The scan runs when the exact lookup gives null or an empty
     * string, and it uses the first name, in the set's iteration order, whose lower-case form
     * matches. Example: asking for corpId on a link that carries corpid=abc returns abc. A null
     * uri or an empty name returns null.
     */
    public static String getParamIgnoreCase(Uri uri, String name) {
        String ret = null;
        if (uri != null && !TextUtils.isEmpty(name)) {
            ret = uri.getQueryParameter(name);
            // An empty value under the exact name also triggers the scan. For a link with cid= and
            // no other spelling, the scan finds cid itself and returns the empty string again.
            if (TextUtils.isEmpty(ret)) {
                Set<String> paramSets = uri.getQueryParameterNames();
                if (paramSets != null && paramSets.size() > 0) {
                    String findName = null;
                    // Both sides are lower-cased, so CorpId, CORPID and corpid all compare equal.
                    String lowCaseName = name.toLowerCase();
                    for (String p : paramSets) {
                        if (p != null) {
                            String tmpName = p.toLowerCase();
                            if (tmpName.equals(lowCaseName)) {
                                findName = p;
                                // Stops at the first match, so when two spellings are present only
                                // the one iterated first is read.
                                break;
                            }
                        }
                    }
                    // findName stays null when no spelling matched, which leaves ret as the null
                    // or empty value from the exact lookup.
                    if (!TextUtils.isEmpty(findName)) {
                        ret = uri.getQueryParameter(findName);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Entry point for a link aimed at the app. dispatchUrl gets the first chance, and only when it
     * returns false is the link sent to the Navigator artifact without its query. The caller's
     * intent extras are copied along, so data not carried in the link still reaches the target.
     * Always returns 0, whatever happened.
     */
    public static int navigateToUri(final Activity activity, Uri uri, final Intent intent) {
        if (uri != null && activity != null) {
            if (!dispatchUrl(activity, uri, intent)) {
                try {
                    // Keeps only scheme, host and path; the query and fragment are dropped, and
                    // the target gets its data from the copied extras. A malformed part throws
                    // URISyntaxException, which the catch below swallows, so no navigation
                    // happens.
                    final URI tmpUri = new URI(uri.getScheme(), uri.getHost(), uri.getPath(), null);
                    if (tmpUri != null) {
                        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(tmpUri.toString(), new IntentRewriter() {
                            @Override public Intent onIntentRewrite(Intent intent2) {
                                // The extras come from the original intent captured by the outer
                                // method, not from intent2, which is the intent the Navigator
                                // built for the target.
                                Bundle bundle = IntentExtras.getExtras(intent);
                                if (bundle != null) { intent2.putExtras(bundle); }
                                return intent2;
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures are only printed; the caller still receives 0.
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }



    /**
     * Returns the categories declared by the intent filter of the first activity in this app that
     * answers ACTION_VIEW for the uri and whose class matches scopeActivity. Returns null when
     * nothing matches, when the matching entry has no filter, or when its filter declares no
     * categories. With a null scopeActivity, any activity in the package may match.
     */
    private static List<String> getCategoriesForUri(Activity scopeActivity, Uri uri) {
        List<String> categories = null;
        String scopeActivityName = null;
        if (scopeActivity != null) {
            scopeActivityName = scopeActivity.getClass().getName();
        }

        // A view intent restricted to the app's own package, so only this app's filters are
        // consulted and no other app's activity can match.
        Intent requestIntent = new Intent(Intent.ACTION_VIEW);
        requestIntent.setData(uri);
        requestIntent.setPackage(DingtalkBase.getInstance().getApplication().getPackageName());

        // GET_RESOLVED_FILTER makes the package manager fill ResolveInfo.filter, which the
        // category loop depends on. Without it, filter would be null and every lookup would return
        // null.
        List<ResolveInfo> resolveInfos = queryActivities(requestIntent, PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_META_DATA);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                // An empty scope name means no filtering; otherwise the resolved activity's class
                // name must equal the scope activity's exact class name.
                if (resolveInfo != null && resolveInfo.activityInfo != null
                        && (TextUtils.isEmpty(scopeActivityName) || TextUtils.equals(scopeActivityName, resolveInfo.activityInfo.name))) {
                    if (resolveInfo.filter != null) {
                        int categoryCount = resolveInfo.filter.countCategories();
                        if (categoryCount > 0) {
                            IntentFilter filter = resolveInfo.filter;
                            // The list is created only when there is at least one category, so
                            // callers can treat null as having no categories.
                            categories = new ArrayList<String>();
                            for (int j = 0; j < categoryCount; ++j) {
                                categories.add(filter.getCategory(j));
                            }
                        }
                    }
                    // only the first matching activity is considered
                    break;
                }
            }
        }

        return categories;
    }

    /**
     * Routes a link by the categories that the current activity's own filter declares for it.
     * UNIFY_JUMP hands over to navigateToUri, and WEB sends the user to the home route with the
     * link to open as a web page. Any other category set, a null list or a null argument does
     * nothing. Always returns 0, since navigateToUri also returns 0.
     */
    public static int dispatchByCategory(final Activity activity, final Uri uri, Intent intent) {
        if (uri != null && activity != null) {
            List<String> categories = getCategoriesForUri(activity, uri);
            if (categories != null) {
                // UNIFY_JUMP is checked first, so a filter that declares both categories takes
                // this branch.
                if (categories.indexOf("com.alibaba.android.rimet.category.UNIFY_JUMP") >= 0) {
                    return navigateToUri(activity, uri, intent);
                } else if (categories.indexOf("com.alibaba.android.rimet.category.WEB") >= 0) {
                    ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.dingtalk.com/ding/home.html", new IntentRewriter() {
                        @Override public Intent onIntentRewrite(Intent intent) {
                            String path = uri.getPath();
                            // The web extras are added only when the path has more than one
                            // character. A path of / or an empty path opens the home screen alone,
                            // while /x also opens the link in the web tab.
                            if (!TextUtils.isEmpty(path) && path.length() > 1) {
                                intent.putExtra("to_page", "to_web");
                                intent.putExtra("url", uri.toString());
                            }
                            // SINGLE_TOP with CLEAR_TOP reuses an existing home instance and
                            // clears the screens stacked above it instead of creating another
                            // home.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            return intent;
                        }
                    });
                }
            }
        }

        return 0;
    }

    /**
     * Compares the link's path with the known routes in order and performs the first matching
     * navigation, reading parameters case-insensitively. A branch that finishes without an early
     * return reaches handled = true at the end, even if its own checks found nothing to open, so
     * true means the path was recognised, not that a screen opened. False comes back for a null
     * activity or uri, an empty path, an unknown path, and the early exits when the group-space
     * cid or the send-message id is missing.
     */
    public static boolean dispatchUrl(final Activity activity, final Uri uri, final Intent intent) {
        boolean handled = false;
        if (uri != null && activity != null) {
            if (!TextUtils.isEmpty(uri.getPath())) {
                String path = uri.getPath();
                // Both link path spellings share this branch. It opens an alpha address, a
                // user-guide task, or the parsed jump URL in the common web view.
                if (PAGE_LINK_PATH.equals(path) || PAGE_LINK_PATH_P.equals(path)) {
                    // Parsed up front but used only when alphaUrl is absent and dd_mode is not
                    // pop.
                    String jumpUrl = UrlMatcher.parseJumpUrl(uri.toString());
                    String alphaUrl = getParamIgnoreCase(uri, "alphaUrl");
                    // An alphaUrl parameter overrides everything else in this branch and is
                    // navigated to as given, with no extras added.
                    if (!TextUtils.isEmpty(alphaUrl)) {
                        ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity).to(alphaUrl, new IntentRewriter() {
                            @Override public Intent onIntentRewrite(Intent intent) {
                                return intent;
                            }
                        });
                    } else {
                        // dd_mode=pop passes the raw url parameter, not the parsed jumpUrl, to the
                        // user-guide task.
                        String dd_mode = getParamIgnoreCase(uri, "dd_mode");
                        if (TextUtils.equals("pop", dd_mode)) {
                            String url = getParamIgnoreCase(uri, "url");
                            ContactInterface.getInterfaceImpl().navToUserGuideTask(activity,url);

                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", jumpUrl);
                            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                        }
                    }
                } else if ("/action/joingroup".equals(path)) {
                    // Joining a group needs a code; without one nothing opens, though the method
                    // still returns true through the end of dispatchUrl.
                    String code = getParamIgnoreCase(uri, "code");
                    if (!TextUtils.isEmpty(code)) {
                        String origin = getParamIgnoreCase(uri, "origin");
                        // origin is passed on as from_share, and a value that parses to zero or
                        // below becomes 1. So origin=3 stays 3, while origin=0 or origin=-2
                        // becomes 1.
                        int scanType = NumberParser.parseInt(origin);
                        if (scanType <= 0) {
                            scanType = 1;
                        }
                        Bundle extras = new Bundle();
                        extras.putString("qrcode_key", code);
                        extras.putInt("from_share", scanType);
                        IMInterface.getInterfaceImpl().nav2JoinGroupPage(activity, extras);
                        handled = true;
                    }
                } else if ("/ding/home.html".equals(uri.getPath())) {
                    final String from = getParamIgnoreCase(uri, "from");
                    final String to = getParamIgnoreCase(uri, "to_page");
                    final String dingId = getParamIgnoreCase(uri, "ding_id");
                    final String folderId = getParamIgnoreCase(uri, "folder_id");
                    final String uniqueId = getParamIgnoreCase(uri, "unique_id");
                    final String recurrenceId = getParamIgnoreCase(uri, "recurrence_id");
                    final String cid = getParamIgnoreCase(uri, "cid");
                    final String needConfirm = getParamIgnoreCase(uri, "confirm_ding");
                    // The event id and the start and end times go through NumberParser.parseLong,
                    // and all three are put as long extras even when the link lacks them.
                    final long eventId = NumberParser.parseLong(getParamIgnoreCase(uri, "intent_key_event_id"));
                    final long start = NumberParser.parseLong(getParamIgnoreCase(uri, "intent_key_event_start_millis"));
                    final long end = NumberParser.parseLong(getParamIgnoreCase(uri, "intent_key_event_end_millis"));
                    final String jumpUrl = getParamIgnoreCase(uri, "url");

                    try {
                        // apn_nav_url short-circuits the branch: the nested link is reopened
                        // through openUri with no extras, and true is returned at once.
                        String apnUrl = getParamIgnoreCase(uri, "apn_nav_url");
                        if (!TextUtils.isEmpty(apnUrl)) {
                            UrlUtils.openUri(activity, Uri.parse(apnUrl), null);
                            return true;
                        }

                        // A chat jump needs both to_page=to_chat and a cid; a conference jump
                        // needs only to_page=to_conference.
                        boolean toSession = "to_chat".equals(to) && !TextUtils.isEmpty(cid);
                        boolean toConf = "to_conference".equals(to);
                        if (toSession || toConf) {
                            try {
                                // Looks only at the most recent task. If its base activity is the
                                // home activity, the chat or conference screen opens directly
                                // instead of going through the home screen. Any failure here is
                                // printed and swallowed, and the code continues to the generic
                                // home navigation below.
                                ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(1);
                                if (runningTaskInfos != null && runningTaskInfos.size() > 0 && runningTaskInfos.get(0) != null) {
                                    ComponentName componentName = runningTaskInfos.get(0).baseActivity;
                                    if (componentName != null && HomeConfig.getInstance().getActivityName().equals(componentName.getClassName())) {
                                        if (toSession) {
                                            IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, null, false);
                                        } else {
                                            TelConfInterface.getInterfaceImpl().navToConfRecords(activity);
                                        }
                                        // The direct jump skips both the home intent and the
                                        // transition override.
                                        return true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Rebuilds the home link without its query; all data reaches the home
                        // screen as extras set by the rewriter.
                        URI tmpUri = new URI(uri.getScheme(), uri.getHost(), uri.getPath(), null);
                        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(tmpUri.toString(), new IntentRewriter() {
                            @Override public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("from", from);
                                intent.putExtra("to_page", to);
                                intent.putExtra("conversation_id", cid);
                                // dingId is copied whenever the parameter exists, even with an
                                // empty value, whereas folder, unique and recurrence ids need a
                                // non-empty value.
                                if (dingId != null) { intent.putExtra("ding_id", dingId); }
                                if (!TextUtils.isEmpty(folderId)) { intent.putExtra("folder_id", folderId); }
                                if (!TextUtils.isEmpty(uniqueId)) { intent.putExtra("unique_id", uniqueId); }
                                if (!TextUtils.isEmpty(recurrenceId)) { intent.putExtra("recurrence_id", recurrenceId); }
                                // Only presence matters: confirm_ding= with an empty value still
                                // puts true.
                                if (needConfirm != null) { intent.putExtra("confirm_ding", true); }
                                intent.putExtra("intent_key_event_id", eventId);
                                intent.putExtra("intent_key_event_start_millis", start);
                                intent.putExtra("intent_key_event_end_millis", end);
                                intent.putExtra("url", jumpUrl);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                return intent;
                            }
                        });
                        // Turns off the transition animation for the home jump. It is called after
                        // the navigation request was issued.
                        activity.overridePendingTransition(AppResourceIds3.anim.anim_none, AppResourceIds3.anim.anim_none);
                        handled = true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else if ("/market/selrovel/dingding.php".equals(uri.getPath())) {
                    final String to = getParamIgnoreCase(uri, "to_page");
                    try {
                        URI tmpUri = new URI(uri.getScheme(), uri.getHost(), uri.getPath(), null);
                        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(tmpUri.toString(), new IntentRewriter() {
                            @Override public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("to_page", to);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                return intent;
                            }
                        });
                        handled = true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else if ("/page/dinglist".equals(uri.getPath())) {
                    try {
                        final URI tmpUri = new URI(uri.getScheme(), uri.getHost(), uri.getPath(), null);
                        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(tmpUri.toString(), new IntentRewriter() {
                            @Override public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("to_page", "to_ding");
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                return intent;
                            }
                        });
                        handled = true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else if ("/page/conversation".equals(uri.getPath())) {
                    String conversationId = getParamIgnoreCase(uri, "cid");
                    String draft = getParamIgnoreCase(uri, "draft");
                    String msgId = getParamIgnoreCase(uri, "msgId");
                    String remindTypeStr = getParamIgnoreCase(uri, "remind_type");
                    String source = getParamIgnoreCase(uri, "source");
                    String remindExt = getParamIgnoreCase(uri, "remind_ext");
                    String emotion = getParamIgnoreCase(uri, "emotion");
                    int remindType = NumberParser.parseInt(remindTypeStr);
                    if (!TextUtils.isEmpty(conversationId)) {
                        Bundle bundle = null;
                        // The bundle is created lazily for the draft and the anchor, but the
                        // reminder fields below create it if still missing, so a non-null bundle
                        // always reaches the IM module.
                        if (!TextUtils.isEmpty(draft)) {
                            bundle = new Bundle();
                            bundle.putString("intent_key_send_pre_text", draft);
                        }

                        if (!TextUtils.isEmpty(msgId)) {
                            bundle = bundle != null ? bundle : new Bundle();
                            // msgId is parsed with NumberParser and stored as anchor_id.
                            long anchorId = NumberParser.parseLong(msgId);
                            bundle.putLong("anchor_id", anchorId);
                        }

                        bundle = bundle != null ? bundle : new Bundle();
                        // remind_type is always stored, and source, remind_ext and emotion are
                        // stored even when null.
                        bundle.putInt("remind_type", remindType);
                        bundle.putString("source", source);
                        bundle.putString("remind_ext", remindExt);
                        bundle.putString("emotion", emotion);

                        IMInterface.getInterfaceImpl().navToConversationPage(activity, conversationId, bundle, true);
                    }
                } else if ("/page/ding".equals(uri.getPath())) {
                    String id = getParamIgnoreCase(uri, "id");
                    boolean isRepeat = TextUtils.equals(getParamIgnoreCase(uri, "is_repeat"), "1");
                    String uniqueId = getParamIgnoreCase(uri, "unique_id");
                    String recurrenceId = getParamIgnoreCase(uri, "recurrence_id");

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRepeat", isRepeat);
                    bundle.putString("unique_id",uniqueId);
                    bundle.putString("recurrence_id", recurrenceId);

                    // A plain id wins; the encrypted pair is consulted only when id is missing or
                    // empty.
                    if (!TextUtils.isEmpty(id)) {
                        DingInterface.getInterfaceImpl().nav2DingDetailPage(activity, id, bundle);
                    } else {
                        String dingId = getParamIgnoreCase(uri,"dingId");
                        String corpId = getParamIgnoreCase(uri,"corpId");
                        if (!TextUtils.isEmpty(dingId) && !TextUtils.isEmpty(corpId)) {
                            Map<String, String> idMap = new HashMap<String, String>();
                            idMap.put("dingId",dingId);
                            // The id travels in a one-entry map keyed dingId, and the decrypted
                            // value is read back under the same key. Nothing opens if that value
                            // comes back empty.
                            Map<String,String> values = IMInterface.getInterfaceImpl().decrypt(corpId, idMap);
                            String dingIdFinal = values.get("dingId");
                            if (!TextUtils.isEmpty(dingIdFinal)) {
                                DingInterface.getInterfaceImpl().nav2DingDetailPage(activity, dingIdFinal, bundle);
                            }
                        }
                    }
                } else if ("/page/ding_check_in".equals(uri.getPath())) {
                    String id = getParamIgnoreCase(uri, "id");
                    if (!TextUtils.isEmpty(id)) {
                        DingInterface.getInterfaceImpl().nav2DingCheckInPage(activity, id);
                    } else {
                        String folderId = getParamIgnoreCase(uri, "folderId");
                        String uniqueId = getParamIgnoreCase(uri, "uniqueId");
                        String recurrenceId = getParamIgnoreCase(uri, "recurrenceId");
                        CalendarInterface.getInterfaceImpl().nav2SenderCheckInPage(activity,folderId,uniqueId,recurrenceId);
                    }
                } else if ("/page/dingdeletelist".equals(uri.getPath())) {
                    int type = 7;
                    DingInterface.getInterfaceImpl().nav2MeetingFocusRecyclePage(activity, type);
                } else if ("/page/dingsearch".equals(uri.getPath())) {
                    SearchInterface.getInterfaceImpl().nav2DingSearchActivity(activity);
                } else if ("/page/dingcheckin".equals(uri.getPath())) {
                    // Only isNew=1 selects the calendar receiver check-in. Any other value,
                    // including absence, opens the conference sign-in page with the same code.
                    String isNew = getParamIgnoreCase(uri, "isNew");
                    if (TextUtils.equals(isNew, "1")) {
                        CalendarInterface.getInterfaceImpl().nav2ReceiverCheckInPage(activity,getParamIgnoreCase(uri, "code"));
                    } else {
                        DingInterface.getInterfaceImpl().nav2ReceiverSignInConferencePage(activity, getParamIgnoreCase(uri, "code"));
                    }
                } else if ("/page/meetingOrganizer".equals(uri.getPath())) {
                    DingInterface.getInterfaceImpl().nav2RecorderActivity(activity, getParamIgnoreCase(uri, "dingId"));
                } else if ("/page/meetingAttendeesList".equals(uri.getPath())) {
                    DingInterface.getInterfaceImpl().nav2MeetingStatusListByStatusType(activity,
                            getParamIgnoreCase(uri, "dingId"), NumberParser.parseInt(getParamIgnoreCase(uri, "statusType")));
                } else if ("/page/meetingCheckInDetail".equals(uri.getPath())) {
                    DingInterface.getInterfaceImpl().nav2CheckInDetailListByStatusType(activity,
                            getParamIgnoreCase(uri, "dingId"), NumberParser.parseInt(getParamIgnoreCase(uri, "statusType")));
                } else if ("/page/dingSubTasksList".equals(uri.getPath())) {
                    // isSender uses the framework's exact-case boolean lookup: a missing parameter
                    // gives false, false or 0 give false, and any other value gives true.
                    DingInterface.getInterfaceImpl().nav2SubTaskList(activity,
                            getParamIgnoreCase(uri, "dingId"), NumberParser.parseInt(getParamIgnoreCase(uri, "bizType")), uri.getBooleanQueryParameter("isSender", false));
                } else if ("/page/note".equals(uri.getPath())) {
                    NoteInterface.getInterfaceImpl().nav2ShareNoteDetail(activity, getParamIgnoreCase(uri, "sharedNoteId"), getParamIgnoreCase(uri, "colorValue"));
                } else if ("/page/schedule_detail".equals(uri.getPath())) {
                    CalendarInterface.getInterfaceImpl().nav2ScheduleDetail(activity, NumberParser.parseLong(getParamIgnoreCase(uri, "calendarid")), NumberParser.parseLong(getParamIgnoreCase(uri, "date")));
                } else if ("/action/sharedcalendar".equals(uri.getPath())) {
                    CalendarInterface.getInterfaceImpl().nav2ShareScheduleEventPage(activity,NumberParser.parseLong(getParamIgnoreCase(uri, "uid")));
                } else if ("/page/devicebind".equals(uri.getPath()) || "/page/smartdevice".equals(uri.getPath())) {
                    DoorGuardInterface.getInterfaceImpl().parseDeviceBindUrl(activity, uri, "native");
                } else if ("/page/dingcreate".equals(uri.getPath())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("intent_key_ding_create_need_nav_to_home", false);
                    DingInterface.getInterfaceImpl().nav2DingPage(activity, bundle);
                } else if ("/page/fileshelper".equals(uri.getPath())) {
                    IMInterface.getInterfaceImpl().nav2FileHelperPage(activity);
                } else if ("/page/profile".equals(uri.getPath())) {
                    // Opens a user profile either by an encoded media id or by phone number and
                    // name. handled is set inside the try, but the end of dispatchUrl sets it
                    // anyway.
                    try {
                        String targetUserMediaId = getParamIgnoreCase(uri, "profile");
                        String forbiddenAddFriend = getParamIgnoreCase(uri, "intent_key_forbidden_add_friend");
                        boolean showButton;
                        // Two spellings of the same flag. The long key takes text compared
                        // case-insensitively with true. The short key takes a number, where any
                        // value above 0 means true. Example: forbiddenAddFriend=1 gives true, and
                        // forbiddenAddFriend=0 gives false.
                        if (TextUtils.isEmpty(forbiddenAddFriend)) {
                            forbiddenAddFriend = getParamIgnoreCase(uri, "forbiddenAddFriend");
                            showButton = NumberParser.parseIntOrDefault(forbiddenAddFriend, 0) > 0;
                        } else {
                            showButton = String.valueOf(Boolean.TRUE).equalsIgnoreCase(forbiddenAddFriend);
                        }
                        if (!TextUtils.isEmpty(targetUserMediaId)) {
                            // The query value is decoded once more with UTF-8 before it becomes a
                            // media id object, whose sequence is the uid. A sequence of 0 opens
                            // nothing.
                            long uid = MediaIdManager.transferToMediaIdObj(URLDecoder.decode(targetUserMediaId, "UTF-8"))
                                    .getSequence();
                            if (uid != 0) {
                                ContactInterface.getInterfaceImpl().navToUserProfile(activity, uid, showButton);
                            }
                        } else {
                            String phoneNumber = getParamIgnoreCase(uri, "phone");
                            String userName = getParamIgnoreCase(uri, "name");
                            if (!TextUtils.isEmpty(userName)) {
                                userName = URLDecoder.decode(userName, "UTF-8");
                            }
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                ContactInterface.getInterfaceImpl().navToUserProfile(activity, phoneNumber, userName);
                            } else {
                                // Without a media id or a phone number, the user sees the
                                // empty-phone toast.
                                ToastUtils5.showToast(AppResourceIds3.string.login_empty_phone_number);
                            }
                        }
                        handled = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("/page/friendrequest".equals(uri.getPath())) {
                    String fromPage = getParamIgnoreCase(uri, "_dt_from_page");
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_key_page_source", fromPage);

                    ContactInterface.getInterfaceImpl().nav2FriendRequestPage(activity, bundle);
                } else if ("/page/add_friend".equals(uri.getPath()) || "/page/addContact".equals(uri.getPath())) {
                    ContactInterface.getInterfaceImpl().nav2AddFriendPage(activity, null);
                } else if ("/page/robots_finish".equals(uri.getPath())) {
                    // A non-numeric botId makes Long.parseLong throw; the exception is caught and
                    // printed, and nothing opens.
                    try {
                        String userId = getParamIgnoreCase(uri, "botId");
                        if (!TextUtils.isEmpty(userId)) {
                            long botId = Long.parseLong(userId);
                            IMInterface.getInterfaceImpl().nav2RobotAddComplete(activity, botId);
                        }
                        handled = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("/page/robots_setting".equals(uri.getPath())) {
                    try {
                        String userId = getParamIgnoreCase(uri, "botId");
                        if (!TextUtils.isEmpty(userId)) {
                            long botId = Long.parseLong(userId);
                            IMInterface.getInterfaceImpl().nav2RobotSetting(activity, botId);
                        }
                        handled = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("/page/robots_market".equals(uri.getPath())) {
                    // Every query parameter is forwarded to the robot market as a string extra
                    // under its exact key; empty keys are skipped. A failure is printed and
                    // traced.
                    Set<String> queryNames = uri.getQueryParameterNames();
                    try {
                        Bundle bundle = new Bundle();
                        if (queryNames != null && !queryNames.isEmpty()) {
                            for (String k : queryNames) {
                                if (!TextUtils.isEmpty(k)) {
                                    bundle.putString(k, uri.getQueryParameter(k));
                                }
                            }
                        }
                        IMInterface.getInterfaceImpl().nav2RobotMarket(activity, bundle);
                        handled = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        TraceLogger2.logErrorByTag("general", TextHelper.concat("UrlUtils dispatch RobotMarket Exception:", e.toString()));
                    }
                } else if ("/page/birth_setting".equals(uri.getPath())) {
                    IMInterface.getInterfaceImpl().nav2BirthSettingActivity(activity, null);
                } else if ("/page/search_enterprise_page".equals(uri.getPath())) {
                    SearchInterface.getInterfaceImpl().nav2OrgHomepageSearchPage(activity);
                } else if ("/page/createorg_from_conversation".equals(uri.getPath())) {
                    // Converts a group chat into an organisation. A click statistic carrying the
                    // cid is recorded, then the create-org page receives a FetchMembersTask for
                    // that cid so it can load the group's members itself.
                    String cid = getParamIgnoreCase(uri, "cid");

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cid", cid);
                    ArtifactLocator.getStatistics().ctrlClicked(null, "chat_normal_group_transto_org_click", params);

                    Bundle bundle = new Bundle();
                    FetchMembersTask task = new FetchMembersTask(cid);
                    bundle.putSerializable("intent_key_activity_task", task);
                    bundle.putInt("key_create_org_source", 25);

                    ContactInterface.getInterfaceImpl().nav2CreateOrgPageV1(activity, bundle);
                } else if ("/page/yunpan".equals(uri.getPath())) {
                    // Cloud space routes, where the route parameter chooses the target. orgId,
                    // data, route and from are read in one try, so an exception partway through
                    // leaves the later values at their defaults. An absent or unknown route falls
                    // through to the generic browse screen at the end.
                    long orgId = 0;
                    String data = null;
                    String routerFlag = null;
                    String fromFalg = null;
                    try {
                        String corpId = getParamIgnoreCase(uri, "corpid");
                        // orgId is resolved from corpid here and used by the album screen and by
                        // the generic browse screen.
                        orgId = ContactInterface.getInterfaceImpl().getOrgIdByCorpId(corpId);
                        data = getParamIgnoreCase(uri, "data");
                        routerFlag = getParamIgnoreCase(uri, "route");
                        fromFalg = getParamIgnoreCase(uri, "from");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.equals("album", routerFlag)) {
                        if (TextUtils.equals(fromFalg, "im")) {
                            ArtifactLocator.getStatistics().ctrlClicked(logTag, "cspace_messege_photo_in", null);
                        } else {
                            ArtifactLocator.getStatistics().ctrlClicked(logTag, "cspace_photo_work_in", null);
                        }

                        // Finishes the calling activity, if it is still alive, once the album
                        // screen reports success or an error; on error the message is shown first.
                        DataListener2<Void> nativeCb = new DataListener2<Void>() {

                            @Override public void onDataReceived(Void aVoid) {
                                onResult(aVoid);
                            }

                            public void onResult(Void aVoid) {
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    activity.finish();
                                }
                            }

                            @Override public void onProgress(Object aVoid, int i) {
                            }

                            @Override public void onException(String errorCode, String errorMsg) {
                                ToastUtils5.showError(errorCode, errorMsg);
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    activity.finish();
                                }
                            }
                        };

                        SpaceInterface.getInterfaceImpl().nav2TeamAlbum(activity, orgId, nativeCb);
                    } else if ("uploadList".equals(routerFlag)) {
                        // The transfer list opens, and the calling activity finishes straight
                        // away, with no callback.
                        SpaceInterface.getInterfaceImpl().nav2FileTransferListPage(activity);
                        activity.finish();
                    } else if ("previewDentry".equals(routerFlag)) {
                        // A preview needs spaceId, fileId, fileName and type. An exception while
                        // reading them is logged, and the partly filled object is sent anyway.
                        SpaceDo spaceDo = new SpaceDo();
                        try {
                            String spaceId = getParamIgnoreCase(uri, "spaceId");
                            String fileId = getParamIgnoreCase(uri, "fileId");
                            String fileName = getParamIgnoreCase(uri, "fileName");
                            String type = getParamIgnoreCase(uri, "type");

                            spaceDo.spaceId = spaceId;
                            spaceDo.fileId = fileId;
                            spaceDo.fileName = fileName;
                            spaceDo.type = type;
                        } catch (Exception e) {
                            TraceLogger2.logError("CSpace", logTag, TextHelper.concat("UrlUtils CSpace nav2SpaceDetail exception: ", uri.toString(), "--", e.getMessage()));
                        }

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", spaceDo);

                        DataListener2<Void> nativeCb = new DataListener2<Void>() {
                            @Override public void onDataReceived(Void aVoid) {
                                onResult(aVoid);
                            }

                            public void onResult(Void aVoid) {
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    activity.finish();
                                }
                            }

                            @Override public void onProgress(Object aVoid, int i) {
                            }

                            // The failure is always logged, but the error toast appears only while
                            // the activity is still alive, just before it finishes.
                            @Override public void onException(String errorCode, String errorMsg) {
                                TraceLogger2.logError("CSpace", logTag, TextHelper.concat("UrlUtils CSpace nav2SpaceDetail error: ", errorCode, "--", errorMsg));
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    ToastUtils5.showError(errorCode, errorMsg);
                                    activity.finish();
                                }
                            }
                        };

                        // The detail screen receives an org id of 0; the spaceDo inside the bundle
                        // carries the identifiers.
                        SpaceInterface.getInterfaceImpl().navForDetail(activity, bundle, 0L, nativeCb);
                    } else if ("open_share_link".equals(routerFlag)) {
                        // The share token is read from the key parameter of the nested url, which
                        // is itself this link's url parameter. Nothing happens when url is empty.
                        String jumpUrl = getParamIgnoreCase(uri, "url");
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            Uri shareUri = Uri.parse(jumpUrl);
                            String shareToken = getParamIgnoreCase(shareUri, "key");

                            DataListener2<Void> nativeCb = new DataListener2<Void>() {

                                @Override public void onDataReceived(Void aVoid) {
                                    onResult(aVoid);
                                }

                                public void onResult(Void aVoid) {
                                    if (ToastUtils5.isActivityAlive(activity)) {
                                        activity.finish();
                                    }
                                }

                                @Override public void onProgress(Object aVoid, int i) {
                                }

                                // On failure the activity is finished if alive, and the home
                                // screen opens on the session tab with CLEAR_TOP and NEW_TASK.
                                @Override public void onException(String code, String reason) {
                                    if (ToastUtils5.isActivityAlive(activity)) {
                                        activity.finish();
                                    }
                                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.dingtalk.com/ding/home.html", new IntentRewriter() {
                                        @Override public Intent onIntentRewrite(Intent intent) {
                                            intent.putExtra("to_page", "to_session");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            return intent;
                                        }
                                    });
                                }
                            };

                            // The callback is wrapped by the event butler artifact together with
                            // the activity before the space module receives it.
                            DataListener2<Void> finalCb = ((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(nativeCb, DataListener2.class, activity);
                            SpaceInterface.getInterfaceImpl().openShareLink(activity, shareToken, finalCb);
                        }
                    } else if ("permissionSetting".equals(routerFlag)) {
                        String spaceId = getParamIgnoreCase(uri, "spaceId");
                        String dentryId = getParamIgnoreCase(uri, "dentryId");
                        DataListener2<Void> cb = new DataListener2<Void>() {

                            @Override public void onDataReceived(Void aVoid) {
                                onResult(aVoid);
                            }

                            public void onResult(Void aVoid) {
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    activity.finish();
                                }
                            }

                            @Override public void onProgress(Object aVoid, int i) {
                            }

                            @Override public void onException(String errorCode, String errorMsg) {
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    activity.finish();
                                }
                                ToastUtils5.showError(errorCode, errorMsg);
                            }
                        };

                        // Wrapped through ArtifactLocator with the activity before the permission
                        // screen receives it; the create-share and send routes below do the same.
                        cb = ArtifactLocator.newCallback(cb, DataListener2.class, activity);
                        SpaceInterface.getInterfaceImpl().navToPermissionSetting(activity, spaceId, dentryId, cb);
                    } else if ("createShare".equals(routerFlag)) {
                        String spaceId = getParamIgnoreCase(uri, "spaceId");
                        String dentryId = getParamIgnoreCase(uri, "dentryId");
                        DataListener2<Void> cb = new DataListener2<Void>() {

                            @Override public void onDataReceived(Void aVoid) {
                                onResult(aVoid);
                            }

                            public void onResult(Void aVoid) {
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    activity.finish();
                                }
                            }

                            @Override public void onProgress(Object aVoid, int i) {
                            }

                            @Override public void onException(String errorCode, String errorMsg) {
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    activity.finish();
                                }
                                ToastUtils5.showError(errorCode, errorMsg);
                            }
                        };
                        cb = ArtifactLocator.newCallback(cb, DataListener2.class, activity);
                        // A missing dentryId is sent as the string 0.
                        SpaceInterface.getInterfaceImpl().navToCreateShare(activity, spaceId, dentryId == null ? "0" : dentryId, cb);
                    } else if ("send".equals(routerFlag)) {
                        String spaceId = getParamIgnoreCase(uri, "spaceId");
                        String dentryId = getParamIgnoreCase(uri, "dentryId");
                        DataListener2<Void> cb = new DataListener2<Void>() {

                            @Override public void onDataReceived(Void aVoid) {
                                onResult(aVoid);
                            }

                            public void onResult(Void aVoid) {
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    activity.finish();
                                }
                            }

                            @Override public void onProgress(Object aVoid, int i) {
                            }

                            @Override public void onException(String errorCode, String errorMsg) {
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    activity.finish();
                                }
                                ToastUtils5.showError(errorCode, errorMsg);
                            }
                        };

                        cb = ArtifactLocator.newCallback(cb, DataListener2.class, activity);
                        SpaceInterface.getInterfaceImpl().navToSendDentry(activity, spaceId, dentryId, cb);
                    } else if ("enterprise".equals(routerFlag)) {
                        // The enterprise file page opens with the numeric orgid, and the calling
                        // activity finishes immediately.
                        String orgid = getParamIgnoreCase(uri, "orgid");
                        SpaceInterface.getInterfaceImpl().nav2EnterpriseFilesPage(activity, NumberParser.parseLong(orgid));
                        activity.finish();
                        handled = true;
                    } else {
                        // Generic browse: a statistic is recorded, then the space module browses
                        // orgId with the raw data parameter. Both may be left at their defaults
                        // when the reads above failed.
                        ArtifactLocator.getStatistics().ctrlClicked(null, "space_main_entry_click", null);
                        SpaceInterface cSpaceInterface = SpaceInterface.getInterfaceImpl();

                        DataListener2<Void> cb = new DataListener2<Void>() {
                            @Override public void onDataReceived(Void aVoid) {
                                onResult(aVoid);
                            }

                            public void onResult(Void aVoid) {
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    activity.finish();
                                }
                            }

                            @Override public void onProgress(Object aVoid, int i) {
                            }

                            @Override public void onException(String code, String reason) {
                                // error code 2016 is not shown to the user
                                if (!"2016".equals(code)) {
                                    ToastUtils5.showError(code, reason);
                                }
                                if (ToastUtils5.isActivityAlive(activity)) {
                                    activity.finish();
                                }
                            }
                        };

                        // Wrapped by the event butler with the activity before browsing starts.
                        // Error code and activity handling follow the callback above.
                        final DataListener2<Void> finalCb = ((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(cb, DataListener2.class, activity);
                        cSpaceInterface.navForBrowse(activity, orgId, data, finalCb);
                    }
                } else if (PAGE_GROUP_SPACE_SETTING_PATH.equals(path)) {
                    // Uses the exact-case query lookup, so a parameter spelled CID is not found.
                    // An empty cid returns false, which lets navigateToUri try generic navigation.
                    String cid = uri.getQueryParameter("cid");
                    if (TextUtils.isEmpty(cid)) {
                        return false;
                    }

                    // Shows the error and then finishes the activity if alive; success finishes it
                    // too.
                    DataListener2<Void> nativeCb = new DataListener2<Void>() {
                        @Override public void onDataReceived(Void aVoid) {
                            onResult(aVoid);
                        }

                        public void onResult(Void aVoid) {
                            if (ToastUtils5.isActivityAlive(activity)) {
                                activity.finish();
                            }
                        }

                        @Override public void onProgress(Object aVoid, int i) {
                        }

                        @Override public void onException(String errorCode, String errorMsg) {
                            ToastUtils5.showError(errorCode, errorMsg);
                            if (ToastUtils5.isActivityAlive(activity)) {
                                activity.finish();
                            }
                        }
                    };

                    SpaceInterface.getInterfaceImpl().navToGroupSpaceSetting(activity, cid, nativeCb);
                } else if ("/page/maillist".equals(path)) {
                    // Mail list. The alert type, the profile email and the orgid are read from the
                    // link first, and from the caller's intent extras when the link lacks them.
                    ArtifactLocator.getStatistics().ctrlClicked(null, "mail_work_tab_click", null);

                    MailInterface mailInterface = MailInterface.getInterfaceImpl();
                    boolean isIntentParamUsed = false;
                    try {
                        Bundle intentBundle = IntentExtras.getExtras(intent);
                        String alertType = getParamIgnoreCase(uri, "alertType");
                        if (TextUtils.isEmpty(alertType) && intentBundle != null) {
                            alertType = intentBundle.getString("alertType");
                        }
                        String curProfileEmail = getParamIgnoreCase(uri, "email");
                        if (TextUtils.isEmpty(curProfileEmail) && intentBundle != null) {
                            curProfileEmail = intentBundle.getString("email");
                        }
                        String orgParam = getParamIgnoreCase(uri, "orgid");
                        if (TextUtils.isEmpty(orgParam) && intentBundle != null) {
                            orgParam = intentBundle.getString("orgid");
                        }

                        String alertTypeLogin = "login";
                        String alertTypeORG = "org";
                        // alertType=login opens the login variant, and org opens the org variant
                        // with the org and the email. Any other alert type opens that account's
                        // list with an empty org, but only when an email is present.
                        if (TextUtils.equals(alertType, alertTypeLogin)) {
                            mailInterface.nav2MailList(activity, true);
                            isIntentParamUsed = true;
                        } else if (TextUtils.equals(alertType, alertTypeORG)) {
                            mailInterface.nav2MailList(activity, orgParam, curProfileEmail, mailInterface.getEventListener());
                            isIntentParamUsed = true;
                        } else {
                            if (!TextUtils.isEmpty(curProfileEmail)) {
                                mailInterface.nav2MailList(activity, "", curProfileEmail, mailInterface.getEventListener());
                                isIntentParamUsed = true;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Falls back to the default list when no variant was chosen or an exception
                    // interrupted the choice.
                    if (!isIntentParamUsed) {
                        mailInterface.nav2MailList(activity, mailInterface.getEventListener());
                    }
                } else if ("/page/dispatchorgmail".equals(path)) {
                    // sourceAppData holds an encrypted org id, which is decrypted and parsed as a
                    // long. Any failure, including a non-numeric result, is logged, and nothing
                    // opens.
                    String oid = getParamIgnoreCase(uri, "sourceAppData");
                    try {
                        oid = StaticCrypto.decrypt(oid);
                        MailInterface mailInterface_dsp = MailInterface.getInterfaceImpl();
                        mailInterface_dsp.nav2DistributeOrgEmails(activity, Long.parseLong(oid));
                    } catch (Exception e) {
                        TraceLogger2.logError("CMail", logTag, TextHelper.concat("UrlUtils dispatchorgmail failed: ", e.toString()));
                    }
                } else if ("/page/mailsignatureList".equals(path)) {
                    String email = getParamIgnoreCase(uri, "email");

                    MailInterface interface_sgn = MailInterface.getInterfaceImpl();
                    // The mail module checks the address; an invalid one is only logged.
                    if (interface_sgn.isValidEmailAddress(email)) {
                        interface_sgn.nav2MailSignatureList(activity, email);
                    } else {
                        TraceLogger2.logErrorByTag("CMail", "MAIL_SIGNATURE_LIST_PATH, email is not valid");
                    }
                }else if ("/page/mailcompose".equals(path)) {
                    //打开写邮件页面
                    MailInterface interface_compose = MailInterface.getInterfaceImpl();
                    // All four compose fields may be null; they are passed to the compose screen
                    // as read.
                    String name = getParamIgnoreCase(uri, "name");
                    String address = getParamIgnoreCase(uri, "email");
                    String subject = getParamIgnoreCase(uri, "subject");
                    String source = getParamIgnoreCase(uri, "source");
                    // A source parameter only adds a statistic with that source; the compose
                    // screen opens either way.
                    if (!TextUtils.isEmpty(source)) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("source", source);
                        ArtifactLocator.getStatistics().ctrlClicked(null, "mail_create_transfer_click", params);
                    }
                    interface_compose.nav2WriteMail(activity, name, address, subject, interface_compose.getEventListener());
                } else if ("/page/maildetail".equals(path)) {
                    MailInterface interface_detail = MailInterface.getInterfaceImpl();
                    String curProfileEmail = getParamIgnoreCase(uri, "email");
                    String mailmessageid = getParamIgnoreCase(uri, "mailmessageid");
                    interface_detail.nav2MailDetail(activity, curProfileEmail, mailmessageid, interface_detail.getEventListener());
                } else if ("/page/videoConference".equals(uri.getPath())) {
                    try {
                        String urlConfId = getParamIgnoreCase(uri, "conferenceId");
                        if (!TextUtils.isEmpty(urlConfId)) {
                            TelConfInterface.getInterfaceImpl().navToVideoConf(activity, urlConfId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("/page/calendar".equals(uri.getPath())) {
                    // Calendar attendance home. The org id comes from corpid and falls back to the
                    // numeric oid when the corp lookup gives 0. Example: an unknown corpid with
                    // oid=12 opens org 12. A non-numeric date or oid throws, is caught, and
                    // nothing opens.
                    try {
                        String corpIdStr = getParamIgnoreCase(uri, "corpid");
                        String dateLog = getParamIgnoreCase(uri, "calendar_date_long");
                        long dateLong = 0;
                        if (!TextUtils.isEmpty(dateLog)) {
                            dateLong = Long.parseLong(dateLog);
                        }
                        long orgId = ContactInterface.getInterfaceImpl().getOrgIdByCorpId(corpIdStr);
                        String oidStr = getParamIgnoreCase(uri, "oid");
                        long oid = 0;
                        if (!TextUtils.isEmpty(oidStr)) {
                            oid = Long.parseLong(oidStr);
                        }
                        final long orgIdFinal= orgId == 0 ? oid : orgId;
                        final long dateLongFinal = dateLong;
                        ((Navigator)Doraemon.getArtifact("NAVIGATOR"))
                                .from(activity).to("https://qr.dingtalk.com/calendar/attendance_home.html", new IntentRewriter() {
                            @Override public Intent onIntentRewrite(Intent intent) {
                                intent.putExtra("org_id",  orgIdFinal);
                                intent.putExtra("calendar_date_long", dateLongFinal);
                                return intent;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("/page/attendance".equals(uri.getPath())) {
                    // Every numeric field is parsed strictly. A missing or non-numeric orgId,
                    // deptId, date or itemType throws, the navigation is skipped, and the method
                    // still returns true.
                    try {
                        final long orgId = Long.parseLong(getParamIgnoreCase(uri, "orgId"));
                        final long deptId = Long.parseLong(getParamIgnoreCase(uri, "deptId"));
                        final long date = Long.parseLong(getParamIgnoreCase(uri, "date"));
                        final String appId = getParamIgnoreCase(uri, "appId");
                        final String subAppId = getParamIgnoreCase(uri, "subAppId");
                        final int type = Integer.parseInt(getParamIgnoreCase(uri, "itemType"));
                        final String title = getParamIgnoreCase(uri, "title");
                        ((Navigator)Doraemon.getArtifact("NAVIGATOR"))
                                .from(activity).to("https://qr.dingtalk.com/calendar/attendance.html", new IntentRewriter() {
                            @Override public Intent onIntentRewrite(Intent intent2) {
                                Bundle b = new Bundle();
                                b.putLong("org_id", orgId);
                                b.putLong("dept_id", deptId);
                                b.putLong("date_time_millis", date);
                                b.putInt("attendance_type", type);
                                b.putString("appId", appId);
                                b.putString("subAppId", subAppId);
                                b.putString("title", title);
                                intent2.putExtra("bundle", b);
                                return intent2;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("/action/switchtab".equals(uri.getPath())) {
                    // Switches the home tab; index accepts either the tab number or its name.
                    final String index = getParamIgnoreCase(uri, "index");
                    final String showAnim = getParamIgnoreCase(uri, "showAnim");

                    // Without an index nothing opens, yet handled is set and the end of
                    // dispatchUrl returns true.
                    if (index != null) {
                        ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity).
                                to("https://qr.dingtalk.com/ding/home.html", new IntentRewriter() {
                            @Override public Intent onIntentRewrite(Intent intent) {
                                String to_page = null;
                                // 0 or im selects the session tab; 1 or ding the ding tab with its
                                // extra fields; 2, word or work the work tab with its app fields;
                                // 3 or contact the contact tab; 4 or more the more tab. Any other
                                // index leaves to_page null.
                                if (index.equals("0") || index.equals("im")) {
                                    to_page = "to_session";
                                } else if (index.equals("1") || index.equals("ding")) {
                                    to_page = "to_ding";
                                    // The from parameter only feeds a statistic for the ding tab
                                    // switch and is not put into the intent.
                                    String from = getParamIgnoreCase(uri, "from");
                                    if (!TextUtils.isEmpty(from)) {
                                        Map<String, String> props = new HashMap<String, String>();
                                        props.put("from", from);
                                        StatisticsUtils.trackClickWithParams("tab_switch_ding", props);
                                    }

                                    String type = getParamIgnoreCase(uri, "type");
                                    if (!TextUtils.isEmpty(type)) {
                                        intent.putExtra("type", type);
                                    }

                                    // targetDateTime is added only when positive, and isToday is
                                    // true when the parsed value is above 0.
                                    long targetDateTime = NumberParser.parseLong(getParamIgnoreCase(uri, "targetDateTime"));
                                    if (targetDateTime > 0) {
                                        intent.putExtra("targetDateTime", targetDateTime);
                                    }
                                    intent.putExtra("isToday", NumberParser.parseInt(getParamIgnoreCase(uri, "isToday")) > 0);
                                    String folderId = getParamIgnoreCase(uri, "checkFolderId");
                                    intent.putExtra("check_folder_id", folderId);
                                } else if (index.equals("2") || index.equals("word") || index.equals("work")) {
                                    to_page = "to_oa";
                                    // Each work-tab field is copied whenever the parameter exists,
                                    // even with an empty value; absent parameters add no extra.
                                    final String corpId = getParamIgnoreCase(uri, "corpid");
                                    if (corpId != null) {
                                        intent.putExtra("corpid", corpId);
                                    }
                                    final String groupKey = getParamIgnoreCase(uri, "groupkey");
                                    if (groupKey != null) {
                                        intent.putExtra("groupkey", groupKey);
                                    }
                                    final String appId = getParamIgnoreCase(uri, "appid");
                                    if (appId != null) {
                                        intent.putExtra("appid", appId);
                                    }

                                    final String agentId = getParamIgnoreCase(uri, "agentid");
                                    if (agentId != null) {
                                        intent.putExtra("agentid", agentId);
                                    }

                                    final String scene = getParamIgnoreCase(uri, "scene");
                                    if (scene != null) {
                                        intent.putExtra("scene", scene);
                                    }

                                    final String ddParams = getParamIgnoreCase(uri, "dd_params");
                                    if (ddParams != null) {
                                        intent.putExtra("dd_params", ddParams);
                                    }

                                    final String tips = getParamIgnoreCase(uri, "tips");
                                    if (tips != null) {
                                        intent.putExtra("tips", tips);
                                    }

                                    final String reload = getParamIgnoreCase(uri, "reload");
                                    // reload is true only for the exact lower-case text true.
                                    intent.putExtra("reload", "true".equals(reload));
                                } else if (index.equals("3") || index.equals("contact")) {
                                    to_page = "to_contact";
                                } else if (index.equals("4") || index.equals("more")) {
                                    to_page = "to_more";
                                }

                                intent.putExtra("to_page", to_page);
                                if (!TextUtils.isEmpty(showAnim)) {
                                    intent.putExtra("showAnim", showAnim);
                                }
                                // CLEAR_TOP with NEW_TASK clears the screens above an existing
                                // home instance.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                return intent;
                            }
                        });
                        handled = true;
                    }
                } else if (BOSSLIST_SETTING_PATH.equals(uri.getPath())) {
                    String orgIdString = getParamIgnoreCase(uri, "orgId");
                    String corpId = getParamIgnoreCase(uri, "corpId");
                    // parseOrgId prefers a numeric orgId and falls back to a corpId lookup; the
                    // boss setting page opens only for a positive result.
                    long orgId = parseOrgId(orgIdString, corpId);
                    if (orgId > 0) {
                        ContactInterface.getInterfaceImpl().navToBossSettingPage(activity, orgId);
                        handled = true;
                    }
                } else if ("/page/createorg".equals(uri.getPath())) {
                    Bundle bundle = new Bundle();
                    // fromSighUp is fixed to false for this entry. from is stored only when it
                    // parses as an int; anything else is printed and ignored.
                    bundle.putBoolean ("fromSighUp", false);
                    String fromStr = getParamIgnoreCase(uri, "from");
                    if (!TextUtils.isEmpty(fromStr)) {
                        try {
                            int from = Integer.valueOf(fromStr);
                            bundle.putInt("key_create_org_source", from);
                        } catch (NumberFormatException ignore) {
                            ignore.printStackTrace();
                        }
                    }

                    String jumpUrl = getParamIgnoreCase(uri, "jumpUrl");
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        bundle.putString("key_create_org_jump_url", jumpUrl);
                    }

                    String title = getParamIgnoreCase(uri, "title");
                    if (!TextUtils.isEmpty(title)) {
                        bundle.putString("title", title);
                    }

                    String mediaId = getParamIgnoreCase(uri, "banner");
                    if (!TextUtils.isEmpty(mediaId)) {
                        bundle.putString("media_id", mediaId);
                    }

                    ContactInterface.getInterfaceImpl().nav2CreateOrgPage(activity, bundle, true);
                    handled = true;
                } else if (CREATE_ORG_PATH_V1.equals(uri.getPath())) {
                    // The V1 and V1-legacy routes share buildCreateOrgBundle and differ only in
                    // the page they open.
                    Bundle bundle = buildCreateOrgBundle(uri);
                    ContactInterface.getInterfaceImpl().nav2CreateOrgPageV1(activity, bundle);
                    handled = true;
                } else if (CREATE_ORG_PATH_V1_LEGACY.equals(uri.getPath())) {
                    Bundle bundle = buildCreateOrgBundle(uri);
                    ContactInterface.getInterfaceImpl().nav2CreateOrgPageV1Legacy(activity, bundle);
                    handled = true;
                } else if (CREATE_ORG_PATH_V2.equals(uri.getPath())) {
                    Bundle bundle = new Bundle();
                    String fromStr = getParamIgnoreCase(uri, "from");
                    if (!TextUtils.isEmpty(fromStr)) {
                        try {
                            int from = Integer.valueOf(fromStr);
                            bundle.putInt("key_create_org_source", from);
                        } catch (NumberFormatException ignore) {
                            ignore.printStackTrace();
                        }
                    }

                    // Read before the optional fields but examined last, once the bundle already
                    // holds source, jump URL, title and banner.
                    String templateId = getParamIgnoreCase(uri, "tid");
                    String jumpUrl = getParamIgnoreCase(uri, "jumpUrl");
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        bundle.putString("key_create_org_jump_url", jumpUrl);
                    }

                    String title = getParamIgnoreCase(uri, "title");
                    if (!TextUtils.isEmpty(title)) {
                        bundle.putString("title", title);
                    }

                    String bannerMediaId = getParamIgnoreCase(uri, "banner");
                    if (!TextUtils.isEmpty(bannerMediaId)) {
                        bundle.putString("media_id", bannerMediaId);
                    }

                    // A template id selects the V2 page only when it parses as a long other than
                    // -1, because -1 also marks a failed parse. Example: tid=42 opens V2 with
                    // template_id 42, while tid=abc or tid=-1 opens the V1 page with fromSighUp
                    // false.
                    if (!TextUtils.isEmpty(templateId)) {
                        long tid = -1;
                        try {
                            tid = Long.parseLong(templateId);
                        } catch (NumberFormatException ignore) {
                        }
                        if (tid == -1) {
                            // Invalid template id, nav to NORMAL page.
                            bundle.putBoolean("fromSighUp", false);
                            ContactInterface.getInterfaceImpl().nav2CreateOrgPageV1(activity, bundle);
                        } else {
                            bundle.putLong("template_id", tid);
                            ContactInterface.getInterfaceImpl().nav2CreateOrgPageV2(activity, bundle);
                        }
                    } else {
                        // Create org without any template id, nav to NORMAL page.
                        bundle.putBoolean("fromSighUp", false);
                        ContactInterface.getInterfaceImpl().nav2CreateOrgPageV1(activity, bundle);
                    }
                    handled = true;
                } else if (CREATE_ORG_PATH_V2_H5.equals(uri.getPath())) {
                    // The H5 create-org entry takes no parameters from the link.
                    ContactInterface.getInterfaceImpl().nav2CreateOrgH5PageV2(activity);
                    handled = true;
                } else if (CREATE_ORG_PATH_V4.equals(uri.getPath())) {
                    Bundle bundle = buildCreateOrgBundle(uri);
                    ContactInterface.getInterfaceImpl().nav2CreateOrgPageV4(activity, bundle);
                    handled = true;
                } else if ("/page/crmconversation".equals(uri.getPath())) {
                    // Opens the CRM conversation for a customer id; an empty customerid opens
                    // nothing and leaves the result to the end of dispatchUrl.
                    String customerId = getParamIgnoreCase(uri, "customerid");
                    if (!TextUtils.isEmpty(customerId)) {
                        IMInterface.getInterfaceImpl()
                            .nav2CrmConversationPage(activity, customerId);
                        handled = true;
                    }
                } else if ("/page/groupchat".equals(uri.getPath())) {
                    IMInterface.getInterfaceImpl().navToMineGroupConversationPage(activity);
                    handled = true;
                } else if ("/page/manageorg".equals(uri.getPath())) {
                    // Org member management. departId falls back to 0 on bad input and the bad
                    // value is traced. The page opens only when parseOrgId is positive and the OA
                    // module has data for that org.
                    String orgIdString = getParamIgnoreCase(uri, "orgId");
                    String corpId = getParamIgnoreCase(uri, "corpId");
                    String departIdStr = getParamIgnoreCase(uri, "deptId");
                    String tipsMessage = getParamIgnoreCase(uri, "tips");
                    String showAddStaffString = getParamIgnoreCase(uri, "showAddStaff");
                    String addStaffFrom = getParamIgnoreCase(uri, "from");

                    long departId = 0;
                    if (!TextUtils.isEmpty(departIdStr)) {
                        try {
                            departId = Long.valueOf(departIdStr);
                        } catch (NumberFormatException e) {
                            LogUtils.logInfo(UrlUtils.class.getName(), e.getMessage());
                            AccountInterface.getInterfaceImpl().traceSettingUtils("UrlUtis", "bad param " + "departId=%s", departIdStr);
                        }
                    }

                    long orgId = parseOrgId(orgIdString, corpId);
                    if (orgId > 0) {
                        OAInterface oaInterface = OAInterface.getInterfaceImpl();
                        OrgMicroAPPObject model = oaInterface.fetchOAData(orgId);
                        if (model != null) {
                            Bundle args = new Bundle();
                            args.putString("bread_node_name", model.orgName);
                            args.putLong("display_enterprise_oid", orgId);
                            args.putLong("display_department_oid", departId);
                            // The title is the localized team-member string, and the org name from
                            // the OA data becomes the breadcrumb root.
                            args.putString("title", activity.getString(AppResourceIds3.string.org_team_member));
                            if (!TextUtils.isEmpty(tipsMessage)) {
                                args.putString("message", tipsMessage);
                            }
                            // showAddStaff=1 is the only value that enables the add-staff button.
                            args.putBoolean("intent_key_show_add_staff", "1".equals(showAddStaffString));
                            args.putString("from", addStaffFrom);
                            ContactInterface.getInterfaceImpl().navToOrgContact(activity, args);
                            handled = true;
                        } else {
                            AccountInterface.getInterfaceImpl().traceSettingUtils("UrlUtis", "model null orgId=%d", String.valueOf(orgId));
                        }
                    }
                } else if ("/page/orginfo".equals(uri.getPath())) {
                    String orgIdString = getParamIgnoreCase(uri, "orgId");
                    String corpId = getParamIgnoreCase(uri, "corpId");
                    long orgId = parseOrgId(orgIdString, corpId);
                    if (orgId > 0) {
                        ContactInterface.getInterfaceImpl().nav2ManagerOrgScore(activity, orgId, null);
                        handled = true;
                    }
                } else if ("/page/orginvite".equals(uri.getPath())) {
                    String orgIdString = getParamIgnoreCase(uri, "orgId");
                    String corpId = getParamIgnoreCase(uri, "corpId");
                    long orgId = parseOrgId(orgIdString, corpId);
                    if (orgId <= 0) {
                        AccountInterface.getInterfaceImpl().traceSettingUtils("UrlUtis", "model null orgId=%d", String.valueOf(orgId));
                    } else {
                        ContactInterface.getInterfaceImpl().navToOrgInvite(activity, orgId, true);
                    }
                } else if ("/page/attendanceDetail".equals(uri.getPath())) {
                    String orgIdString = getParamIgnoreCase(uri, "orgId");
                    final String staffId = getParamIgnoreCase(uri, "staffId");
                    String dateString = getParamIgnoreCase(uri, "date");
                    final String appId = getParamIgnoreCase(uri, "appId");
                    final String subAppId = getParamIgnoreCase(uri, "subAppId");
                    final String title = getParamIgnoreCase(uri, "title");

                    long orgId = 0;
                    long date = 0;
                    if (!TextUtils.isEmpty(orgIdString)) {
                        try {
                            orgId = Long.valueOf(orgIdString);
                            date = Long.valueOf(dateString);
                        } catch (NumberFormatException e) {
                            LogUtils.logException(logTag, e);
                        }
                    }

                    if (orgId != 0) {
                        final long orgIdTemp = orgId;
                        final long dateTemp = date;
                        ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity).
                                to("https://qr.dingtalk.com/calendar/attendance_detail.html", new IntentRewriter() {
                            @Override public Intent onIntentRewrite(Intent intent) {

                                intent.putExtra("orgId", orgIdTemp);
                                intent.putExtra("staffId", staffId);
                                intent.putExtra("date", dateTemp);
                                intent.putExtra("appId", appId);
                                intent.putExtra("subAppId", subAppId);
                                intent.putExtra("title", title);
                                return intent;
                            }
                        });

                        handled = true;
                    }
                } else if ("/page/redpacketsDetail".equals(uri.getPath())) {
                    final String cidStr = getParamIgnoreCase(uri, "cid");
                    final String senderIdStr = getParamIgnoreCase(uri, "senderId");
                    final String clusterId = getParamIgnoreCase(uri, "clusterId");
                    final String clusterTypeStr = getParamIgnoreCase(uri, "clusterType");
                    // clusterType and senderId fall back to 0 when missing or non-numeric; the
                    // parse errors are logged.
                    int clusterType = 0;
                    try {
                        clusterType = Integer.parseInt(clusterTypeStr);
                    } catch (NumberFormatException e) {
                        LogUtils.logException(logTag, e);
                    }
                    long senderId = 0;
                    try {
                        senderId = Long.parseLong(senderIdStr);
                    } catch (NumberFormatException e) {
                        LogUtils.logException(logTag, e);
                    }
                    final long finalSenderId = senderId;
                    final int finalClusterType = clusterType;

                    // The conversation is loaded asynchronously, and the red packet detail opens
                    // from the callback: with the conversation on success, with null on failure.
                    IMEngine imEngine = IMEngine.INSTANCE;
                    ConversationService service = imEngine.getIMService(ConversationService.class);
                    class CallbackImpl1 implements Callback<Conversation> {
                        @Override public void onProgress(Conversation conversation, int i) {
                        }

                        @Override public void onSuccess(Conversation conversation) {
                            onConversation(conversation);

                        }

                        @Override public void onException(String code, String reason) {
                            // 拿不到conversation可以不跳了，但是试试继续跳吧
                            RedPacketInterface.getInterfaceImpl().nav2RedPacketsDetailActivity(activity, null, finalSenderId, clusterId, finalClusterType);
                        }

                        public void onConversation(final Conversation conversation) {
                            // 跳转到红包详情页
                            RedPacketInterface.getInterfaceImpl().nav2RedPacketsDetailActivity(activity, conversation, finalSenderId, clusterId, finalClusterType);
                        }
                    }
                    // The request returns before the callback fires, so handled is set at once.
                    service.getConversation(new CallbackImpl1(), cidStr);
                    handled = true;
                } else if ("/page/sharespace".equals(uri.getPath())) {
                    // The org id comes from the caller's intent extras, not from the link, and
                    // defaults to 0.
                    long orgId = IntentExtras.getLongExtra(intent, "org_id", 0L);

                    SpaceInterface.getInterfaceImpl().navForCooperationFolders(activity, orgId);
                    handled = true;
                } else if (DING_XIAO_MI_PATH.equals(uri.getPath())) {
                    // Opens the one-to-one chat between the current user and a fixed uid;
                    // buildPeerConversationId puts the smaller uid first.
                    long fromUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    long toUid = 237050;

                    String cid = buildPeerConversationId(fromUid, toUid);
                    IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, false);

                    handled = true;
                } else if (CRM_INFO_PATH.equals(uri.getPath())) {
                    String corpId = getParamIgnoreCase(uri, "corpid");
                    String appId = getParamIgnoreCase(uri, "appid");
                    String staffId = getParamIgnoreCase(uri, "staffid");

                    long orgId = 0;
                    // The org id stays 0 when the OA module knows no org for the corpid.
                    OrgMicroAPPObject crmObject = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpId);
                    if (crmObject != null) {
                        orgId = crmObject.orgId;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("corp_id", corpId);
                    bundle.putString("intent_key_appId", appId);
                    bundle.putString("staff_id", staffId);
                    bundle.putLong("display_enterprise_oid", orgId);

                    // crm_slide is a cloud setting that holds a JSON object mapping a corpId to
                    // true once its CRM guide has been shown. A marked corp opens the customer
                    // list, and an unmarked corp opens the guide and is marked. Example: stored
                    // {a:true} with corpid b opens the guide and saves {a:true,b:true}.
                    String userguide = CloudSettingManager2.getInstance().getValue("c_config", "crm_slide");
                    if (!TextUtils.isEmpty(userguide)) {
                        try {
                            JSONObject jsonObject = new JSONObject(userguide);
                            if (jsonObject.optBoolean(corpId)) {
                                ContactInterface.getInterfaceImpl().navToMyCustomer(activity, bundle);
                            } else {
                                jsonObject.put(corpId, true);
                                ContactInterface.getInterfaceImpl().navToCrmGuide(activity, bundle);
                                CloudSettingManager2.getInstance().setValue("c_config", "crm_slide",
                                    jsonObject.toString(), CloudSetting.EffectScopeType.ALL);
                            }
                        } catch (JSONException e) {
                            // An unparsable stored value opens the customer list and leaves the
                            // setting as it was.
                            e.printStackTrace();
                            ContactInterface.getInterfaceImpl().navToMyCustomer(activity, bundle);
                            TraceLogger2.logError("user_ct", "crm_slide", TextHelper.concat(userguide, e.getMessage()));
                        }
                    } else {
                        // With no stored value yet, the guide opens and a fresh object marking
                        // this corp is saved.
                        ContactInterface.getInterfaceImpl().navToCrmGuide(activity, bundle);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put(corpId, true);
                            CloudSettingManager2.getInstance().setValue("c_config", "crm_slide",
                                jsonObject.toString(), CloudSetting.EffectScopeType.ALL);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            TraceLogger2.logError("user_ct", "crm_slide", TextHelper.concat(userguide, e.getMessage()));
                        }
                    }

                    handled = true;
                } else if ("/page/userReport".equals(uri.getPath())) {
                    String reportTypeStr = getParamIgnoreCase(uri, "reportType");
                    // reportType is parsed with NumberParser and passed along with the item id and
                    // owner id as read.
                    int reportType = NumberParser.parseInt(reportTypeStr);

                    String itemId = getParamIgnoreCase(uri, "itemId");
                    String itemOwnerId = getParamIgnoreCase(uri, "itemOwnerId");
                    ContactInterface.getInterfaceImpl().navToReportPage(activity, reportType, itemId, itemOwnerId);
                    handled = true;
                } else if ("/page/extcontact".equals(uri.getPath())) {
                    String corpId = getParamIgnoreCase(uri, "corpid");
                    getParamIgnoreCase(uri, "appid");
                    getParamIgnoreCase(uri, "staffid");

                    long orgId = 0;
                    // Only corpid decides the org; the org id is 0 when the OA module does not
                    // know it.
                    OrgMicroAPPObject crmObject = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpId);
                    if (crmObject != null) {
                        orgId = crmObject.orgId;
                    }
                    ContactInterface.getInterfaceImpl().navToExternalPage(activity, orgId);
                } else if ("/page/batchAddExtContacts".equals(uri.getPath())) {
                    String corpId = getParamIgnoreCase(uri, "corpid");
                    String orgIdString = getParamIgnoreCase(uri, "orgid");
                    String title = getParamIgnoreCase(uri, "title");
                    // A numeric orgid wins, and corpid is looked up only when orgid is empty. A
                    // non-numeric orgid leaves the id at 0.
                    long orgId = 0;
                    if (TextUtils.isEmpty(orgIdString)) {
                        if (!TextUtils.isEmpty(corpId)) {
                            orgId = ContactInterface.getInterfaceImpl().getOrgIdByCorpId(corpId);
                        }
                    } else {
                        try {
                            orgId = Long.valueOf(orgIdString);
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }

                    Bundle b = new Bundle();
                    b.putLong("org_id", orgId);
                    b.putString("title", title);
                    ContactInterface.getInterfaceImpl().nav2AddMultiExternal(activity,b);
                    handled = true;
                } else if ("/action/crmCustomerList".equals(uri.getPath())) {
                    String corpId = getParamIgnoreCase(uri, "corpId");
                    String orgIdString = getParamIgnoreCase(uri, "orgId");
                    String staffId = getParamIgnoreCase(uri, "staffid");
                    long orgId = 0;
                    // orgId comes from the orgId parameter or from the corpId lookup. A
                    // non-numeric orgId is logged, traced and left at 0, and the same value fills
                    // both the display and the choose keys.
                    try {
                        if (TextUtils.isEmpty(orgIdString)) {
                            OrgMicroAPPObject object = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpId);
                            if (object != null) {
                                orgId  = object.orgId;
                            } else {
                                orgId = 0;
                            }
                        } else {
                            orgId = Long.valueOf(orgIdString);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        LogUtils.logException(logTag, e);
                        AccountInterface.getInterfaceImpl().traceSettingUtils("UrlUtis", "bad param " + "orgIdStr=%s", orgIdString);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("staff_id", staffId);
                    bundle.putLong("display_enterprise_oid", orgId);
                    bundle.putLong("choose_enterprise_oid", orgId);
                    ContactInterface.getInterfaceImpl().nav2MyCustomer(activity, bundle);
                    handled = true;
                } else if ("/action/crmFollowList".equals(uri.getPath())) {
                    String corpId = getParamIgnoreCase(uri, "corpId");
                    String orgIdString = getParamIgnoreCase(uri, "orgId");
                    String title = getParamIgnoreCase(uri, "title");
                    String appId = getParamIgnoreCase(uri, "appId");
                    // showSubordinate uses the framework's exact-case boolean lookup and defaults
                    // to false.
                    boolean showSubEmp = uri.getBooleanQueryParameter("showSubordinate", false);

                    Bundle b = new Bundle();
                    long orgId = 0;
                    try {
                        if (TextUtils.isEmpty(orgIdString)) {
                            OrgMicroAPPObject object = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpId);
                            if (object != null) {
                                orgId  = object.orgId;
                            } else {
                                orgId = 0;
                            }
                        } else {
                            orgId = Long.valueOf(orgIdString);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        LogUtils.logException(logTag, e);
                        AccountInterface.getInterfaceImpl().traceSettingUtils("UrlUtis", "bad param " + "orgIdStr=%s", orgIdString);
                    }
                    b.putLong("display_enterprise_oid", orgId);
                    b.putString("title", title);
                    b.putString("intent_key_appId", appId);
                    b.putBoolean("intent_key_showSubEmp", showSubEmp);

                    // The filter object repeats the app id and the subordinate flag already in the
                    // bundle.
                    FilterObject filterObject = new FilterObject();
                    filterObject.appId = String.valueOf(appId);
                    filterObject.showSubEmp = showSubEmp;
                    b.putSerializable("intent_key_filter_model", filterObject);

                    ContactInterface.getInterfaceImpl().nav2CustomerFollower(activity, b);
                    handled = true;
                } else if ("/page/dingtalk_id_settings".equals(uri.getPath())) {
                    ContactInterface.getInterfaceImpl().nav2DingTalkIdSettings(activity);
                    handled = true;
                } else if (CREATE_CALL_FROM_CONVERSATION.equals(uri.getPath())) {
                    final String cid = getParamIgnoreCase(uri, "cid");
                    if (!TextUtils.isEmpty(cid)) {
                        TelConfInterface.getInterfaceImpl().createCallFromConversation(activity, cid);
                    }
                } else if (TAKE_QR_CODE_LOGIN.equals(uri.getPath())) {
                    // When the scan-only feature is on, a login link opens the web home instead of
                    // the web-login screen.
                    if (FeatureSwitch2.getInstance().isFeatureEnabled("f_qr_login_only_from_scan")) {
                        navToWebHome(activity);
                    } else {
                        String qrcode = getParamIgnoreCase(uri, "code");
                        if (!TextUtils.isEmpty(qrcode)) {
                            // A login link without a code opens nothing but still counts as
                            // handled.
                            Bundle extras = new Bundle();
                            extras.putInt("QR_CODE_RESULT_TYPE", 1);
                            extras.putString("qrcode", qrcode);
                            extras.putInt("type", 0);
                            ContactInterface.getInterfaceImpl().nav2WebLogin(activity, extras);
                        }
                    }
                    handled = true;
                } else if (OA_TAKE_QR_CODE_LOGIN.equals(uri.getPath())) {
                    if (FeatureSwitch2.getInstance().isFeatureEnabled("f_qr_login_only_from_scan")) {
                        navToWebHome(activity);
                    } else {
                        String qrcode = getParamIgnoreCase(uri, "code");
                        String title = getParamIgnoreCase(uri, "title");
                        String desc = getParamIgnoreCase(uri, "desc");
                        if (!TextUtils.isEmpty(qrcode)) {
                            Bundle extras = new Bundle();
                            if (!TextUtils.isEmpty(title)) {
                                extras.putString("title", title);
                            }

                            if (!TextUtils.isEmpty(desc)) {
                                extras.putString("desc", desc);
                            }

                            extras.putInt("QR_CODE_RESULT_TYPE", 1);
                            extras.putString("qrcode", qrcode);
                            extras.putInt("type", 1);
                            ContactInterface.getInterfaceImpl().nav2WebLogin(activity, extras);
                        }
                    }
                    handled = true;
                } else if (DEBUG_TAKE_QR_CODE_LOGIN.endsWith(uri.getPath())) {
                    String qrcode = getParamIgnoreCase(uri, "code");
                    if (!TextUtils.isEmpty(qrcode)) {
                        Bundle extras = new Bundle();
                        extras.putInt("QR_CODE_RESULT_TYPE", 1);
                        extras.putString("qrcode", qrcode);
                        extras.putInt("type", 3);
                        ContactInterface.getInterfaceImpl().nav2WebLogin(activity, extras);
                    }
                    handled = true;
                } else if (ATTEND_ASSITANT_PATH.equals(uri.getPath())) {
                    String corpId = getParamIgnoreCase(uri, "corpId");
                    // Needs an org for the corpId and a micro app for that org; if either is
                    // missing, nothing opens. Two screens start in order: the app's home page in a
                    // web view, then the attendance route page.
                    OrgMicroAPPObject object = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpId);
                    if (object != null) {
                        MicroAPPObject microAppObject = OAInterface.getInterfaceImpl().getMicroAppByScene(object.orgId, 158, 1);
                        if (microAppObject != null) {

                            String jumpUrl = OAInterface.getInterfaceImpl().getMicroAppHomePage(microAppObject);
                            // The home page address is passed through UrlMatcher.parseJumpUrl
                            // before it is opened.
                            jumpUrl = UrlMatcher.parseJumpUrl(jumpUrl);

                            Bundle urlBundle = new Bundle();
                            urlBundle.putString("url", jumpUrl);
                            NavigatorInterface.getInterfaceImpl().nav2WebViewPage(activity, urlBundle);

                            Bundle bundle = new Bundle();
                            bundle.putString("corp_id", corpId);
                            LightAppRuntimeReverseInterface.getInterfaceImpl().navToAttendRoutePage(activity, bundle);
                        }
                    }

                    handled = true;
                } else if (CHANGE_ENT_GROUP.equals(uri.getPath())) {
                    String cid = getParamIgnoreCase(uri, "cid");
                    IMInterface.getInterfaceImpl().convertToOrgGroup(activity, cid);
                    handled = true;
                } else if (CHANNEL_MANAGER_PATH.equals(uri.getPath())) {
                    String orgIdString = getParamIgnoreCase(uri, "orgId");
                    // An empty corpId means only a numeric orgId can produce an org; otherwise the
                    // id is 0.
                    long orgId = parseOrgId(orgIdString, "");
                    ContactInterface.getInterfaceImpl().nav2ChannelManager(activity, orgId);
                    handled = true;
                } else if (EDIT_EMPLOYEE_PATH.equals(uri.getPath())) {
                    long userId = NumberParser.parseLong(getParamIgnoreCase(uri, "uid"));
                    String corpId = getParamIgnoreCase(uri, "corpId");
                    String orgIdString = getParamIgnoreCase(uri, "orgId");
                    // The uid and the org id are passed even when 0.
                    long orgId = parseOrgId(orgIdString, corpId);

                    Bundle b = new Bundle();
                    b.putLong("user_id", userId);
                    b.putLong("org_id", orgId);
                    ContactInterface.getInterfaceImpl().nav2AddEmployee(activity, b);
                    handled = true;
                } else if ("/page/mailconfig".equals(uri.getPath())) {
                    // When the caller supplied extras, oid, domain and type are appended to the
                    // link, with empty strings and v1 as defaults. appendQueryParameter adds them
                    // beside any parameters of the same name already present. Without extras the
                    // link is passed unchanged.
                    String url = "";
                    Bundle bundle = IntentExtras.getExtras(intent);
                    if (bundle != null) {
                        Uri.Builder uriBuilder = uri.buildUpon();
                        String oid = bundle.getString("oid", "");
                        String domain = bundle.getString("domain", "");
                        String v = bundle.getString("type", "v1");
                        uriBuilder.appendQueryParameter("oid", oid).appendQueryParameter("domain", domain);
                        uriBuilder.appendQueryParameter("type", v);
                        url = uriBuilder.build().toString();
                    } else {
                        url = uri.toString();
                    }
                    MailInterface.getInterfaceImpl().nav2MailConfig(activity, url);
                    handled = true;
                } else if (EXTERNAL_CONTACT_PATH.equals(uri.getPath())) {
                    // Link parameters win here, and the intent extras only fill in a missing orgId
                    // or corpId.
                    Bundle bundle = IntentExtras.getExtras(intent);
                    String orgIdString = getParamIgnoreCase(uri, "orgId");
                    String corpId = getParamIgnoreCase(uri, "corpId");
                    if (bundle != null) {
                        if (TextUtils.isEmpty(orgIdString)) {
                            orgIdString = bundle.getString("orgId","");
                        }
                        if (TextUtils.isEmpty(corpId)) {
                            corpId = bundle.getString("corpId","");
                        }
                    }
                    ContactInterface.getInterfaceImpl().nav2ExternalListActivity(activity, parseOrgId(orgIdString, corpId));
                    handled = true;
                } else if (TextUtils.equals(CHANNEL_DETAIL_PATH, uri.getPath())) {
                    // Reverses the priority of the external-contact route: intent extras are read
                    // first, and the link is consulted only when both extras are empty or there
                    // are no extras.
                    String corpId = "";
                    String orgIdStr = "";
                    Bundle bundle = IntentExtras.getExtras(intent);
                    if (bundle != null) {
                        orgIdStr = bundle.getString("orgId","");
                        corpId = bundle.getString("corpId","");
                        if (TextUtils.isEmpty(orgIdStr) && TextUtils.isEmpty(corpId)) {
                            try {
                                orgIdStr = getParamIgnoreCase(uri, "orgId");
                                corpId = getParamIgnoreCase(uri, "corpId");
                            } catch (Exception ignore) {
                                orgIdStr = null;
                                corpId = null;
                            }
                        }
                    } else {
                        try {
                            orgIdStr = getParamIgnoreCase(uri, "orgId");
                            corpId = getParamIgnoreCase(uri, "corpId");
                        } catch (Exception ignore) {
                            orgIdStr = null;
                            corpId = null;
                        }
                    }
                    // A numeric orgId is used directly. A non-numeric or absent one falls back to
                    // the channel org lookup by corpId, and 0 is passed when neither works.
                    long orgId = 0;
                    if (!TextUtils.isEmpty(orgIdStr)) {
                        try {
                            orgId = Long.valueOf(orgIdStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            if (!TextUtils.isEmpty(corpId)) {
                                orgId = IMInterface.getInterfaceImpl().getChannelOrgIdByCorpId(corpId);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(corpId)) {
                            orgId = IMInterface.getInterfaceImpl().getChannelOrgIdByCorpId(corpId);
                        }
                    }
                    IMInterface.getInterfaceImpl().nav2ChannelDetailActivity(activity, orgId);
                    handled = true;
                }  else if ("/page/myRedenvelop".equals(uri.getPath())) {
                    RedPacketInterface.getInterfaceImpl().nav2RedPacketsBalanceActivity(activity);
                    handled = true;
                } else if ("/page/orgapplylist".equals(uri.getPath())) {
                    ContactInterface.getInterfaceImpl().nav2OrgApplyList(activity);
                    handled = true;
                } else if ("/page/visitor".equals(uri.getPath())) {
                    // Starts the AR activity directly when the current profile has a mobile
                    // number. The number is encrypted through the security guard component and
                    // sent along, or null is sent when a component is unavailable. Without a
                    // mobile number nothing opens.
                    Intent cityVRIntent = new Intent(activity, ArActivity.class);
                    UserProfileExtensionObject userProfile = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
                    if (userProfile != null && !TextUtils.isEmpty(userProfile.mobile)) {
                        String encryValue = null;
                        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(activity.getApplication());
                        if (securityGuardManager != null) {
                            IStaticDataEncryptComponent dataEncryComp = securityGuardManager.getStaticDataEncryptComp();
                            if (dataEncryComp != null) {
                                encryValue = dataEncryComp.staticSafeEncrypt(16, "YOUR_APP_KEY", userProfile.mobile);
                            }
                        }
                        cityVRIntent.putExtra("phone_number", encryValue);
                        cityVRIntent.putExtra("cop_name", "dingtalk");
                        activity.startActivity(cityVRIntent);
                        handled = true;
                    }
                } else if ("/action/messagejump".equals(uri.getPath())) {
                    String objectType = getParamIgnoreCase(uri, "objectType");
                    String objectId = getParamIgnoreCase(uri, "objectId");
                    String objectContainerId = getParamIgnoreCase(uri, "objectContainer");
                    getParamIgnoreCase(uri, "objectContentType");
                    String conversationId = getParamIgnoreCase(uri, "cid");
                    String orgId = getParamIgnoreCase(uri, "orgId");
                    String name = getParamIgnoreCase(uri, "name");
                    // objectType 0 opens a cloud space file preview, and objectType 1 opens the
                    // url in a web view forced to the comment view. Other types open nothing, but
                    // the route still returns true.
                    if (TextUtils.equals(objectType, String.valueOf(0))) {
                        // 云盘文件
                        Bundle bundle = new Bundle();
                        bundle.putString("space_preview_type", "normal");
                        SpaceDo spaceDo = new SpaceDo();
                        spaceDo.fileName = name;
                        spaceDo.fileId = objectId;
                        spaceDo.spaceId = objectContainerId;
                        spaceDo.orgId = orgId;
                        SpaceInterface.getInterfaceImpl().nav2SpaceDetail(activity, spaceDo, NumberParser.parseLong(orgId), 0, conversationId, bundle);
                    } else if (TextUtils.equals(objectType, String.valueOf(1))) {
                        Bundle bundle = new Bundle();
                        long dynamicOrgId = 0;
                        String dynamicUrl = getParamIgnoreCase(uri, "url");
                        bundle.putString("message_id", objectId);
                        bundle.putString("conversation_id", objectContainerId);
                        // 强制跳到评论页
                        bundle.putBoolean("comment_view_show", true);

                        try {
                            // A missing or non-numeric orgId leaves the dynamic org id at 0.
                            dynamicOrgId = Long.parseLong(orgId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        bundle.putLong("org_id", dynamicOrgId);
                        WebViewInterface.getInterfaceImpl().nav2WebView(activity, dynamicUrl, null, bundle);
                    }

                    handled = true;
                }
                else if ("/page/bussiness_contact_page".equals(uri.getPath())) {
                    String corpId = getParamIgnoreCase(uri, "corpId");
                    // The org id is resolved from corpId before navigation and copied, together
                    // with staffid, into the business list intent.
                    final long orgId = ContactInterface.getInterfaceImpl().getOrgIdByCorpId(corpId);
                    final String staffId = getParamIgnoreCase(uri, "staffid");

                    ArtifactLocator.getNavigator(activity).to("https://qr.dingtalk.com/page/business_list", new IntentRewriter() {
                        @Override public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("org_id", orgId);
                            intent.putExtra("staff_id", staffId);
                            return intent;
                        }
                    });
                    handled = true;
                }
                else if ("/page/safecenter".equals(uri.getPath())) {
                    // This route and the next three share one pattern: numeric orgid first, corpid
                    // lookup second, and the resulting id, possibly 0, goes to the target page.
                    String orgIdString = getParamIgnoreCase(uri, "orgid");
                    String corpId = getParamIgnoreCase(uri, "corpid");
                    ContactInterface.getInterfaceImpl().nav2SecurityCenterActivity(activity, parseOrgId(orgIdString, corpId));
                    handled = true;
                }
                else if ("/page/groupsetting".equals(uri.getPath())) {
                    String orgIdString = getParamIgnoreCase(uri, "orgid");
                    String corpId = getParamIgnoreCase(uri, "corpid");
                    ContactInterface.getInterfaceImpl().nav2ManageGrpConversationActivity(activity, parseOrgId(orgIdString, corpId));
                    handled = true;
                }
                else if ("/page/orgroot".equals(uri.getPath())) {
                    String orgIdString = getParamIgnoreCase(uri, "orgid");
                    String corpId = getParamIgnoreCase(uri, "corpid");
                    ContactInterface.getInterfaceImpl().nav2OrgContactActivity(activity, parseOrgId(orgIdString, corpId));
                    handled = true;
                }
                else if ("/page/managerRoleSetting".equals(uri.getPath())) {
                    String orgIdString = getParamIgnoreCase(uri, "orgid");
                    String corpId = getParamIgnoreCase(uri, "corpid");
                    ContactInterface.getInterfaceImpl().nav2ManagerRoleSettingActivity(activity, parseOrgId(orgIdString, corpId));
                    handled = true;
                } else if (MESSAGE_TO_DING.equals(uri.getPath())) {
                    String cid = getParamIgnoreCase(uri, "cid");
                    String messageId = getParamIgnoreCase(uri, "messageId");
                    // The message id is parsed with NumberParser; the cid is passed as read.
                    IMInterface.getInterfaceImpl().sendDingFromMessage(activity, cid, NumberParser.parseLong(messageId));
                    handled = true;
                } else if (FOCUS_DING_PATH.equals(uri.getPath())) {
                    String cid = getParamIgnoreCase(uri, "cid");
                    String messageId = getParamIgnoreCase(uri, "messageId");
                    IMInterface.getInterfaceImpl().sendPegFromMessage(activity, cid, NumberParser.parseLong(messageId));
                    handled = true;
                }
                else if ("/action/dingword".equals(uri.getPath())) {

                    ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity).
                            to("https://qr.dingtalk.com/ding/home.html", activity.getPackageName(), new IntentRewriter() {
                        @Override public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("url", uri.toString());
                            // setFlags replaces any flags the Navigator set, leaving only
                            // CLEAR_TOP and NEW_TASK, and the whole link travels as the url extra.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            return intent;
                        }
                    });
                    handled = true;
                } else if (PATH_UPGRATE_INNER_GRP.equals(uri.getPath())) {
                    // Forwards the cid to the internal upgrade route inside the app's own package;
                    // the cooperative-group route below works the same way.
                    final String cid = getParamIgnoreCase(uri, "cid");
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).
                            to("https://qr.dingtalk.com/action/upgrade_inner_group_internal", activity.getPackageName(), new IntentRewriter() {
                                @Override public Intent onIntentRewrite(Intent intent) {
                                    intent.putExtra("cid", cid);
                                    return intent;
                                }
                            });
                } else if (PATH_UPGRATE_COOP_GRP.equals(uri.getPath())) {
                    final String cid = getParamIgnoreCase(uri, "cid");
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).
                            to("https://qr.dingtalk.com/action/upgrade_cooperative_group_internal", activity.getPackageName(), new IntentRewriter() {
                                @Override public Intent onIntentRewrite(Intent intent) {
                                    intent.putExtra("cid", cid);
                                    return intent;
                                }
                            });
                }
                else if ("/page/group_invite_qrcode".equals(uri.getPath())) {
                    String orgIdString = getParamIgnoreCase(uri, "orgid");
                    String corpId = getParamIgnoreCase(uri, "corpid");
                    if (TextUtils.isEmpty(corpId)) {
                        corpId = getParamIgnoreCase(uri, "corpId");
                    }
                    String deptId = getParamIgnoreCase(uri, "deptId");
                    String deptName = getParamIgnoreCase(uri, "deptName");
                    long orgId = 0;
                    // orgid must be numeric or the org id stays 0, while deptId goes through
                    // NumberParser.
                    try {
                        orgId = Long.parseLong(orgIdString);
                    } catch (NumberFormatException ignore) {
                        ignore.printStackTrace();
                    }

                    String origin = getParamIgnoreCase(uri, "origin");
                    String originMeta = getParamIgnoreCase(uri, "originMeta");
                    String scene = getParamIgnoreCase(uri, "scene");

                    Bundle extras = new Bundle();
                    extras.putString("corp_id", corpId);
                    extras.putLong("org_id", orgId);
                    extras.putLong("dept_id", NumberParser.parseLong(deptId));
                    // origin is stored as an int only when present, and originMeta, scene and
                    // deptName only when non-empty.
                    if (!TextUtils.isEmpty(origin)) {
                        extras.putInt("origin", NumberParser.parseIntOrDefault(origin, 0));
                    }
                    if (!TextUtils.isEmpty(originMeta)) {
                        extras.putString("originMeta", originMeta);
                    }

                    if (!TextUtils.isEmpty(scene)) {
                        extras.putString("scene", scene);
                    }

                    if (!TextUtils.isEmpty(deptName)) {
                        extras.putString("deptName", deptName);
                    }

                    ContactInterface.getInterfaceImpl().navToOrgInviteQrcodePage(activity, extras);
                    handled = true;
                } else if (PAGE_VPN_AUTH_RESULT_PATH.endsWith(uri.getPath())) {
                    String code = getParamIgnoreCase(uri, "errcode");
                    // errcode defaults to -1 when missing or non-numeric. The result goes out as a
                    // local broadcast, so only receivers registered in this process see it.
                    int errcode = -1;
                    try {
                        errcode = Integer.valueOf(code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent vpnBroadcast = new Intent("com.workapp.action.vpn.result");
                    vpnBroadcast.putExtra("vpn_result_error_code", errcode);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(vpnBroadcast);
                } else if (DING_SEND_MSG.endsWith(uri.getPath())) {
                    final String dingtalkId = getParamIgnoreCase(uri, "dingtalk_id");
                    final boolean needNavHome;
                    String needNavHomeStr = getParamIgnoreCase(uri, "needNavHome");
                    // needNavHome is true when the parameter is absent or equals 1, and false for
                    // any other value.
                    if(TextUtils.isEmpty(needNavHomeStr) || TextUtils.equals(needNavHomeStr,"1")){
                        needNavHome = true;
                    }else{
                        needNavHome = false;
                    }
                    // An empty dingtalk_id is logged, a BokuiActivity caller is finished, and
                    // false is returned.
                    if (TextUtils.isEmpty(dingtalkId)) {
                        TraceLogger2.logError("general", null, "UrlUtils sendmsg param dingtalkid is null");
                        if (activity instanceof BokuiActivity) {
                            activity.finish();
                        }
                        return false;
                    }

                    ContactInterface ci = ContactInterface.getInterfaceImpl();
                    // The profile search callback is wrapped by the event butler with the
                    // activity. Either outcome finishes a BokuiActivity caller, and a found
                    // profile opens with the needNavHome flag.
                    ci.searchUserProfileByKeyword(dingtalkId, ArtifactLocator.getEventButler().newCallback(new DataListener2<UserProfileObject>() {

                        @Override public void onDataReceived(UserProfileObject userProfileObject) {
                            onUserProfile(userProfileObject);
                        }

                        public void onUserProfile(UserProfileObject profile) {
                            if (profile != null) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("needNavHome",needNavHome);
                                ContactInterface.getInterfaceImpl().navToUserProfile(activity, profile, bundle);
                            } else {
                                TraceLogger2.logError("general", null, TextHelper.concat("UrlUtils sendmsg searchUserProfileByKeyword profile is null ddId:", dingtalkId));
                            }

                            if (activity instanceof BokuiActivity) {
                                activity.finish();
                            }
                        }

                        @Override public void onProgress(Object userProfileObject, int i) {
                        }

                        @Override public void onException(String errCode, String errReason) {
                            if (activity instanceof BokuiActivity) {
                                activity.finish();
                            }
                            TraceLogger2.logError("general", null, TextHelper.concat("UrlUtils sendmsg searchUserProfileByKeyword fail, code:", errCode, " reason:", errReason, " ddId:", dingtalkId));
                        }
                    }, DataListener2.class, activity));
                    handled = true;
                } else if (PAGE_NEW_MAIL_ACCOUNT.equals(uri.getPath())) {
                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(
                            activity).to("https://qr.dingtalk.com/page/new_mail_account.html");
                } else if(BIND_ORG_MAIL_PATH.equals(uri.getPath())) {
                    // The mail module receives the raw link and intent and reads its own
                    // parameters; the guide and login routes below do the same.
                    MailInterface.getInterfaceImpl().nav2ImportOrgEmail(activity, uri, intent);
                } else if("/action/jumprobot".equals(uri.getPath())) {
                    // Parameters are read inside jumpToRobot, which finishes the activity itself.
                    jumpToRobot(activity, uri);
                } else if (ORG_CUSTOMIZE_MANAGE_PATH.equals(uri.getPath())) {
                    // The org id is 0 when corpId is empty.
                    String corpId = getParamIgnoreCase(uri, "corpId");
                    long orgId = 0;
                    if (!TextUtils.isEmpty(corpId)) {
                        orgId = ContactInterface.getInterfaceImpl().getOrgIdByCorpId(corpId);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putLong("org_id", orgId);
                    ContactInterface.getInterfaceImpl().navToOrgCustomizeManagePage(activity, bundle);
                    handled = true;
                } else if (PAGE_SEND_ADD_FRIEND_REQUEST_PATH.equals(uri.getPath())) {
                    final String profile = getParamIgnoreCase(uri, "profile");
                    if (!TextUtils.isEmpty(profile)) {
                        // The profile media id is turned into a uid. Only a positive uid opens the
                        // request screen, and source falls back to 0 when it does not parse.
                        long uid = HashUtils3.getMediaIdSequence(profile);
                        if (uid > 0) {
                            int source = 0;
                            try {
                                source = Integer.valueOf(getParamIgnoreCase(uri, "source"));
                            } catch (Exception ignore) {
                                ignore.printStackTrace();
                            }
                            ContactInterface.getInterfaceImpl().nav2SendFriendRequestActivity(activity, uid, source);
                            handled = true;
                        }
                    }
                } else if (PAGE_PRINT_TASK_LIST.equals((uri.getPath()))) {
                    // sn and serviceId come from the caller's intent extras. With no intent
                    // nothing opens, but the route is still handled.
                    if (null != intent) {
                        String sn = intent.getStringExtra("sn");
                        String serviceId = intent.getStringExtra("serviceId");
                        String printUrl = SpaceInterface.getInterfaceImpl().genUrlForPrintTaskList(sn, serviceId);
                        WebViewInterface.getInterfaceImpl().nav2WebView(activity, printUrl, DingtalkBase.getInstance().getApplication().getString(AppResourceIds3.string.dt_cspace_action_print));
                    }
                    handled = true;
                } else if (MY_PROFILE_PATH.equals(uri.getPath())) {
                    ContactInterface.getInterfaceImpl().navToMyProfilePage(activity, null);
                    handled = true;
                } else if (CMAIL_GUIDE_PATH.equals(uri.getPath())) {
                    MailInterface.getInterfaceImpl().nav2FreshmenGuide(activity, uri, intent);
                } else if ("/page/smartdevice_list".equals(uri.getPath())) {
                    navToSmartDevice(activity, uri);
                } else if (PAGE_LIVE_SELECT_CONVERSATION_AND_OPEN.equals(uri.getPath())) {
                    LiveInterface.getInterfaceImpl().nav2LiveSelectConversation(activity);
                } else if (PAGE_MEMBER_MESSAGES.equals(uri.getPath())) {
                    IMInterface.getInterfaceImpl().navToShoppingConversationList(activity,null);
                } else if (PAGE_MEMBER_LIST_OA.equals(uri.getPath())){
                    String from = getParamIgnoreCase(uri,"from");
                    Bundle bundle = new Bundle();
                    // The OA member list receives a one-element biz tag array and the from
                    // parameter.
                    bundle.putLongArray("intent_key_biz_tag",new long[]{16L});
                    bundle.putString("from",from);
                    IMInterface.getInterfaceImpl().navToShoppingConversationOAList(activity,bundle);
                } else if (PAGE_DT_MAIL_LOGIN.equals(uri.getPath())) {
                    MailInterface.getInterfaceImpl().nav2LoginChoose(activity, uri, intent);
                } else if ("/page/singleconversation".equals(uri.getPath())) {
                    // Builds the one-to-one id from the current uid and the uid parameter, and
                    // type=1 reverses the order. Example: current uid 7 with uid=3 gives 3:7, or
                    // 7:3 with type=1. A uid of 0 or below on either side is logged and nothing
                    // opens.
                    long fromUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    long toUid = NumberParser.parseLong(getParamIgnoreCase(uri, "uid"));
                    int conversationType = NumberParser.parseInt(getParamIgnoreCase(uri, "type"));
                    int remindType = NumberParser.parseInt(getParamIgnoreCase(uri, "remind_type"));
                    String source = getParamIgnoreCase(uri, "source");
                    String remindExt = getParamIgnoreCase(uri, "remind_ext");
                    if (fromUid > 0 && toUid > 0) {
                        String cid = buildConversationId(fromUid, toUid, conversationType == 1);

                        Bundle bundle = new Bundle();
                        bundle.putInt("remind_type", remindType);
                        bundle.putString("source", source);
                        bundle.putString("remind_ext", remindExt);
                        IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, bundle, false);
                    } else {
                        TraceLogger2.logError("general", null, "singleconversation invalid uid");
                    }
                    handled = true;
                } else if (PATH_IM_MESSAGE_FORWARD.equals(uri.getPath())) {
                    forwardMessage(activity, uri, intent);
                } else if (PATH_IM_SEND_AUTH.equals(uri.getPath())) {
                    navToDt3PartyAuth(activity, uri, intent);
                } else if (PAGE_IM_CAMPUS_HR_CONVERSATIONS.equals(uri.getPath())) {
                    IMInterface.getInterfaceImpl().navToCampusHrAggregation(activity, null);
                } else if (PAGE_IM_CAMPUS_STUDENT_CONVERSATIONS.equals(uri.getPath())) {
                    IMInterface.getInterfaceImpl().navToCampusStudentAggregation(activity, null);
                }  else if (PAGE_RECRUITMENT_RESUME_FEED.equals(uri.getPath())) {
                    // Each recruitment route first tries the feature-switched _wml_nav_url address
                    // and returns true at once when it opens.
                    if (tryOpenWmlNavUrl(activity, uri)) {
                        return true;
                    }
                    final String corpId = getParamIgnoreCase(uri, "corpId");
                    Bundle bundle = new Bundle();
                    bundle.putString("corpId", corpId);
                    bundle.putInt("resume_feed_model", 1);
                    RecruitmentInterface.getInterfaceImpl().navToResumeFeed(activity, bundle);
                } else if (PAGE_RECRUITMENT_JOB_FEED.equals(uri.getPath())) {
                    if (tryOpenWmlNavUrl(activity, uri)) {
                        return true;
                    }
                    RecruitmentInterface.getInterfaceImpl().navToJobFeed(activity, null);
                } else if (PAGE_RECRUITMENT_RESUME_INFO.equals(uri.getPath())) {
                    if (tryOpenWmlNavUrl(activity, uri)) {
                        return true;
                    }
                    final String corpId = getParamIgnoreCase(uri, "corpId");
                    final String resumeId = getParamIgnoreCase(uri, "resumeId");
                    final String jobId = getParamIgnoreCase(uri, "jobId");
                    final String encUid = getParamIgnoreCase(uri, "encUid");
                    final String token = getParamIgnoreCase(uri, "token");
                    final String preview = getParamIgnoreCase(uri, "preview");
                    Bundle bundle = new Bundle();
                    bundle.putString("corpId", corpId);
                    bundle.putString("resumeId", resumeId);
                    bundle.putString("jobId", jobId);
                    bundle.putString("encUid", encUid);
                    bundle.putString("token", token);
                    // preview is true only for the exact text true.
                    bundle.putBoolean("preview", "true".equals(preview));
                    bundle.putInt("resume_feed_model", 0);
                    RecruitmentInterface.getInterfaceImpl().navToResumeFeed(activity, bundle);
                } else if (PAGE_RECRUITMENT_CAMPUS_COMPANY_HOME.equals(uri.getPath())) {
                    if (tryOpenWmlNavUrl(activity, uri)) {
                        return true;
                    }
                    final String corpId = getParamIgnoreCase(uri, "corpId");
                    final String token = getParamIgnoreCase(uri, "token");
                    Bundle bundle = new Bundle();
                    bundle.putString("corpId", corpId);
                    bundle.putString("token", token);
                    RecruitmentInterface.getInterfaceImpl().navToOrgHomePage(activity, bundle);
                } else if (PAGE_SECRET_CHAT_LIST.equals(uri.getPath())) {
                    BurnChatNavigator.navigateBurnChat(activity);
                } else if (PATH_ACTION_OPEN_MICRO_APP.equals(path) ||
                        PATH_ACTION_OPEN_MINI_APP.equals(path)) {
                    Bundle bundle = new Bundle();
                    // The whole link, query included, goes to the common web view, which opens the
                    // app.
                    bundle.putString("url", uri.toString());
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                } else if (PAGE_ORG_CANCEL_DISBAND.equals(path)) {
                    String tempStr = getParamIgnoreCase(uri, "orgid");
                    ContactInterface.getInterfaceImpl().nav2OrgCancelDisbandPage(activity, NumberParser.parseLong(tempStr));
                } else if (PAGE_MY_CONNECTIONS.equals(path)) {
                    ContactInterface.getInterfaceImpl().navToMyConnections(activity);
                } else if (PAGE_SCAN_BIZCARD.equals(path)) {
                    String tempStr = getParamIgnoreCase(uri, "des");
                    // Only des=profile opens card recognition; any other value does nothing.
                    if ("profile".equals(tempStr)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("activity_identify", "intent_value_from_mini_app");
                        bundle.putSerializable(EnumExtras.RecognizeCardType.class.getName(), EnumExtras.RecognizeCardType.NameCard);
                        ContactInterface.getInterfaceImpl().navToRecognizeCard(activity, bundle);
                    }
                } else if (PAGE_CREATE_ORG_ADD_MEMBER.equals(path)) {
                    // orgid is used when positive; otherwise corpid is looked up, and minMember
                    // falls back to 0. The callback finishes the activity after success or after a
                    // logged failure.
                    long orgId = NumberParser.parseLong(getParamIgnoreCase(uri, "orgid"));
                    final String jumpUrl = getParamIgnoreCase(uri, "jumpUrl");
                    final int minMemberCount = NumberParser.parseIntOrDefault(getParamIgnoreCase(uri, "minMember"), 0);

                    if (orgId <= 0) {
                        String corpId = getParamIgnoreCase(uri, "corpid");
                        orgId = ContactInterface.getInterfaceImpl().getOrgIdByCorpId(corpId);
                    }

                    DataListener2<Void> nativeCb = new DataListener2<Void>() {
                        @Override public void onDataReceived(Void aVoid) {
                            onResult(aVoid);
                        }

                        public void onResult(Void aVoid) {
                            if (ToastUtils5.isActivityAlive(activity)) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void onProgress(Object aVoid, int i) {

                        }

                        @Override
                        public void onException(String errorCode, String errorMsg) {
                            TraceLogger2.logError("user", "", TextHelper.concat("UrlUtils nav2AddMembersUnderCreateOrgV4 failed: errorCode = ", errorCode, "errorMsg = ", errorMsg));
                            if (ToastUtils5.isActivityAlive(activity)) {
                                activity.finish();
                            }
                        }
                    };
                    nativeCb = ArtifactLocator.newCallback(nativeCb, DataListener2.class, activity);
                    ContactInterface.getInterfaceImpl().nav2AddMembersUnderCreateOrgV4(activity, orgId, jumpUrl, minMemberCount, nativeCb);
                } else if (PAGE_NEW_ORG_INVITE.equals(path)) {
                    final String orgId = getParamIgnoreCase(uri, "orgId");
                    final String source = getParamIgnoreCase(uri, "source");
                    ContactInterface.getInterfaceImpl().nav2Add2OrgActivity(activity, NumberParser.parseLong(orgId), source);
                } else if(PAGE_TO_REGISTERFINISHED.equals(path)) {
                    ContactInterface.getInterfaceImpl().nav2ContactPermission(activity);
                } else if (PAGE_TO_FINDMORETEAM.equals(path)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "from_jsapi");
                    ContactInterface.getInterfaceImpl().nav2JoinTeamActivity(activity, bundle);
                } else if ("/page/wallet".equals(path)) {
                    // Every query parameter is copied into the wallet intent as a string extra. A
                    // failure while copying is logged, and the wallet still opens.
                    RedPacketInterface.getInterfaceImpl().nav2WalletActivity(activity, new IntentRewriter() {
                        @Override public Intent onIntentRewrite(Intent intent) {
                            try {
                                // add user param
                                Set<String> queryNames = uri.getQueryParameterNames();
                                for (String name : queryNames) {
                                    String value = uri.getQueryParameter(name);
                                    intent.putExtra(name, value);
                                }
                            } catch (Throwable t) {
                                TraceLogger2.logError("redpackets", null, TextHelper.concat("nav2Wallet error=", t.getMessage()));
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            return intent;
                        }
                    });
                } else if ("/page/liveentrance".equals(path)) {
                    // The live entrance page is a fixed web address with all of the link's query
                    // parameters appended, opened in the common web view.
                    Uri.Builder builder = Uri.parse("https://h5.app.example/live-unified-entrance/index.htm").
                            buildUpon();

                    try {
                        // add user param
                        Set<String> queryNames = uri.getQueryParameterNames();
                        for (String name : queryNames) {
                            String value = uri.getQueryParameter(name);
                            builder.appendQueryParameter(name, value);
                        }
                    } catch (Throwable t) {
                        TraceLogger2.logError("redpackets", null, TextHelper.concat("open live entrance error=", t.getMessage()));
                    }

                    final Bundle bundle = new Bundle();
                    bundle.putString("url", builder.toString());
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                } else if (ORGANIZATION_PROFILE.equals(path)) {
                    // A missing or non-positive orgId is logged and nothing opens.
                    final long orgId = NumberParser.parseLong(getParamIgnoreCase(uri, "orgId"));
                    if (orgId <= 0) {
                        TraceLogger2.logError("user", null, "Unify jump: ORGANIZATION_PROFILE: Organization id is invalid!");
                    } else {
                        ContactInterface.getInterfaceImpl().nav2OrganizationProfile(activity, orgId);
                    }
                }  else if (PAGE_BIZ_CARD_CIRCLE.equals(path)) {
                    ContactInterface.getInterfaceImpl().nav2NameCardConnection(activity, null);
                } else if (PAGE_MY_BIZ_CARD_QR_CODE.equals(path)) {
                    // Every query parameter with a non-empty name is passed as a string to the
                    // card share page; the face-space and connection-circle routes below work the
                    // same way.
                    Bundle bundle = new Bundle();
                    try {
                        Set<String> queryNames = uri.getQueryParameterNames();
                        if (queryNames != null) {
                            for (String name : queryNames) {
                                if (!TextUtils.isEmpty(name)) {
                                    String paramValue = uri.getQueryParameter(name);
                                    bundle.putString(name, paramValue);
                                }
                            }
                        }
                    } catch (Exception e) {
                        TraceLogger2.logError("user", null, TextHelper.concat("Unify jump: nav2NameCardShare", e.getMessage()));
                    }
                    ContactInterface.getInterfaceImpl().nav2NameCardShare(activity, bundle);
                } else if (PAGE_FRIEND_RECOMMENDATION.equals(path)) {
                    ContactInterface.getInterfaceImpl().nav2FriendRecommendActivity(activity, null);
                } else if (PAGE_LOCAL_CONTACT.equals(path)) {
                    ContactInterface.getInterfaceImpl().jump2LocalContact(activity, UserConsts.LocalContactJumpSource.CONTACT_FRAGMENT);
                } else if (PAGE_FACE_SPACE.equals(path)) {
                    Bundle bundle = new Bundle();
                    try {
                        Set<String> queryNames = uri.getQueryParameterNames();
                        if (queryNames != null) {
                            for (String name : queryNames) {
                                if (!TextUtils.isEmpty(name)) {
                                    String paramValue = uri.getQueryParameter(name);
                                    bundle.putString(name, paramValue);
                                }
                            }
                        }
                    } catch (Exception e) {
                        TraceLogger2.logError("user", null, TextHelper.concat("Unify jump: CARD_EXCHANGE", e.getMessage()));
                    }
                    ContactInterface.getInterfaceImpl().nav2CardExchangePage(activity, bundle);
                } else if (PAGE_LOGIN_VERIFY.equals(path)) {

                    String type = getParamIgnoreCase(uri, "type");

                    String mobile = getParamIgnoreCase(uri, "mobile");

                    String email = getParamIgnoreCase(uri, "email");

                    String action = getParamIgnoreCase(uri, "action");

                    String tmpcode = getParamIgnoreCase(uri, "tmpCode");

                    // type=email opens email verification with mobile and email. type=mobile opens
                    // SMS verification, with action and tmpCode added when tmpCode is present. Any
                    // other type opens nothing.
                    if ("email".equals(type)) {

                        ContactInterface.getInterfaceImpl().nav2VerifyByEmailPage(activity, mobile, email);
                    } else if ("mobile".equals(type)) {

                        if(!TextUtils.isEmpty(tmpcode)) {

                            ContactInterface.getInterfaceImpl().nav2VerifyBySmsCodePage(activity, mobile, action, tmpcode);

                        } else {

                            ContactInterface.getInterfaceImpl().nav2VerifyBySmsCodePage(activity, mobile);

                        }

                    }

                } else if (PAGE_ACCOUNT_SAFE.equals(path)){

                    ContactInterface.getInterfaceImpl().nav2AccountSafe(activity);


                } else if (PAGE_CONNECTION_CIRCLE_HOME.equals(path)){
                    Bundle bundle = new Bundle();
                    try {
                        Set<String> queryNames = uri.getQueryParameterNames();
                        if (queryNames != null) {
                            for (String name : queryNames) {
                                if (!TextUtils.isEmpty(name)) {
                                    String paramValue = uri.getQueryParameter(name);
                                    bundle.putString(name, paramValue);
                                }
                            }
                        }
                    } catch (Exception e) {
                        TraceLogger2.logError("user", null, TextHelper.concat("Unify jump: PAGE_CONNECTION_CIRCLE_HOME", e.getMessage()));
                    }
                    ContactInterface.getInterfaceImpl().nav2ConnectionCircleHome(activity, bundle);
                } else if (PAGE_GROUP_ANNOUNCEMENT.equals(path)) {
                    final String cidStr = getParamIgnoreCase(uri, "cid");

                    // Loads the group conversation asynchronously and opens its announcement page
                    // only when a conversation comes back; a failure is logged.
                    class SuccessCb implements Callback<Conversation> {

                        @Override public void onProgress(Conversation conversation, int i) {
                        }

                        @Override public void onSuccess(Conversation conversation) {
                            onConversation(conversation);
                        }

                        @Override public void onException(String code, String reason) {
                            TraceLogger2.logError("im", null, TextHelper.concat("UrlUtils nav2GroupAnnouncement failed. s=", code, " s1=", reason));
                        }

                        public void onConversation(final Conversation conversation) {
                            if (conversation != null) {
                                ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.dingtalk.com/im/announce.html", new IntentRewriter() {
                                    @Override public Intent onIntentRewrite(Intent intent) {
                                        intent.putExtra("conversation", conversation);
                                        // Each announcement request carries a new seed from
                                        // ToastUtils5.nextSeed.
                                        intent.putExtra("intent_key_announce_seed", ToastUtils5.nextSeed());
                                        return intent;
                                    }
                                });
                            }
                        }
                    }
                    final SuccessCb successCb = new SuccessCb();

                    IMEngine imEngine = IMEngine.INSTANCE;
                    ConversationService service = imEngine.getIMService(ConversationService.class);

                    service.getConversation(successCb, cidStr);
                } else if (PAGE_GROUP_MANAGEMENT.equals(path)) {
                    final String cidStr = getParamIgnoreCase(uri, "cid");

                    class SuccessCb implements Callback<Conversation> {

                        @Override public void onProgress(Conversation conversation, int i) {
                        }

                        @Override public void onSuccess(Conversation conversation) {
                            onConversation(conversation);
                        }

                        @Override public void onException(String code, String reason) {
                            TraceLogger2.logError("im", null, TextHelper.concat("UrlUtils nav2GroupManagement fail. s=", code, " s1=", reason));
                        }

                        public void onConversation(final Conversation conversation) {
                            if (conversation == null) {
                                return;
                            }

                            // Only the owner or a group admin gets the settings page. The role
                            // type passed on is master for the owner and admin otherwise, so an
                            // owner who is also an admin is reported as master.
                            boolean isOwner = conversation.getOwnerId() == DingtalkBase.getInstance().getDDContext().getCurrentUid();
                            boolean isAdmin = IMInterface.getInterfaceImpl().amIGroupAdmin(conversation);
                            if (!isOwner && !isAdmin) {
                                return;
                            }

                            ArtifactLocator.getNavigator(activity)
                                    .to("https://qr.dingtalk.com/conversation/conversation_owner_settings.html", new IntentRewriter() {
                                        @Override
                                        public Intent onIntentRewrite(Intent intent) {
                                            intent.putExtra("conversation", conversation);
                                            intent.putExtra("intent_key_role_type", isOwner ? Member.RoleType.MASTER.typeValue() : Member.RoleType.ADMIN.typeValue());
                                            return intent;
                                        }
                                    });

                        }
                    }
                    final SuccessCb successCb = new SuccessCb();

                    IMEngine imEngine = IMEngine.INSTANCE;
                    ConversationService service = imEngine.getIMService(ConversationService.class);

                    service.getConversation(successCb, cidStr);
                } else if (FACE_SETTING.equals(path)) {
                    ContactInterface.getInterfaceImpl().navToFaceSettingPage(activity);

                } else if (PATH_ATTENTION_LIST.equals(path)) {
                    ContactInterface.getInterfaceImpl().nav2ConcenList(activity);
                } else if (PATH_ADD_SUB_MANAGER.equals(path)) {
                    final Bundle bundle = new Bundle();
                    String rightList = getParamIgnoreCase(uri, "right_list");
                    bundle.putString("intent_key_source_from", getParamIgnoreCase(uri, "source"));
                    bundle.putString("intent_key_grant_resource_identify", rightList);
                    String orgId = getParamIgnoreCase(uri, "orgid");
                    // Without orgid, the org id is fetched asynchronously by corpid and the page
                    // opens from the callback; a null id or a failed lookup is only logged. With
                    // orgid, the page opens at once.
                    if (TextUtils.isEmpty(orgId)) {
                        final String corpId = getParamIgnoreCase(uri, "corpid");
                        OAInterface.getInterfaceImpl().getOrgIdByCorpId(corpId, new IdFetchCallback() {
                            @Override public void onDataReceived(Long aLong) {
                                reportMissingId(aLong);
                            }

                            @Override public void reportMissingId(Long orgId) {
                                super.reportMissingId(orgId);
                                if (orgId == null) {
                                    return;
                                }
                                bundle.putLong("org_id", orgId);
                                ContactInterface.getInterfaceImpl().navToAddSubManagerPage(activity, bundle);
                            }
                        });
                    } else {
                        bundle.putLong("org_id", NumberParser.parseLong(orgId));
                        ContactInterface.getInterfaceImpl().navToAddSubManagerPage(activity, bundle);
                    }
                } else if (PATH_ORG_LOGO_SETTING.equals(path)) {
                    String orgId = getParamIgnoreCase(uri, "orgid");
                    if (TextUtils.isEmpty(orgId)) {
                        final String corpId = getParamIgnoreCase(uri, "corpid");
                        // Same asynchronous corp lookup as the sub-manager route; both paths end
                        // in navToOrgCustomizeManage.
                        OAInterface.getInterfaceImpl().getOrgIdByCorpId(corpId, new IdFetchCallback() {
                            @Override public void onDataReceived(Long aLong) {
                                reportMissingId(aLong);
                            }

                            @Override public void reportMissingId(Long orgId) {
                                super.reportMissingId(orgId);
                                if (orgId == null) {
                                    return;
                                }
                                navToOrgCustomizeManage(activity, orgId.longValue());
                            }
                        });
                    } else {
                        navToOrgCustomizeManage(activity, NumberParser.parseLong(orgId));
                    }
                } else if (PATH_ORG_MANAGE_SETTING.equals(path)) {
                    // Tries orgId then orgid, and corpId then corpid. A numeric org id is
                    // preferred, otherwise parseOrgId resolves the corp, and 0 is passed when
                    // nothing resolves.
                    long orgId = 0;
                    String tmpOrgId = getParamIgnoreCase(uri, "orgId");
                    if (TextUtils.isEmpty(tmpOrgId)) {
                        tmpOrgId = getParamIgnoreCase(uri, "orgid");
                    }

                    if (TextUtils.isEmpty(tmpOrgId)) {
                        String corpId = getParamIgnoreCase(uri, "corpId");
                        if (TextUtils.isEmpty(corpId)) {
                            corpId = getParamIgnoreCase(uri, "corpid");
                        }
                        if (!TextUtils.isEmpty(corpId)) {
                            orgId = parseOrgId(null, corpId);
                        }
                    } else {
                        orgId = NumberParser.parseLong(tmpOrgId);
                    }

                    ContactInterface.getInterfaceImpl().navToManagerSettingPage(activity, orgId);
                } else if (PATH_OA_ATTEND.equals(path)) {
                    String attendUrl = "https://attend.app.example/attend/index.html";
                    // Opens a fixed OA web page; no link parameters are passed. The attendance
                    // route below does the same.
                    OAInterface.getInterfaceImpl().navigator2OaPage(activity, attendUrl, null, null);
                } else if (PATH_OA_ATTENDANCE.equals(path)) {
                    String attendanceUrl = "https://attendance.app.example/attendance/mobile/mapAttendance.html";
                    OAInterface.getInterfaceImpl().navigator2OaPage(activity, attendanceUrl, null, null);
                } else if (PATH_DING_PINNED.equals(path)) {
                    int type = 6;
                    DingInterface.getInterfaceImpl().nav2MeetingFocusRecyclePage(activity, type);
                } else if (PATH_LIVE_PLAYBACK_LIST.equals(path)) {
                    final String cid = getParamIgnoreCase(uri, "cid");
                    LiveInterface.getInterfaceImpl().nav2PlaybackList(activity, cid, false);
                } else if (PATH_GROUP_MEMBERS.equals(path)) {
                    final String cid = getParamIgnoreCase(uri, "cid");
                    IMInterface.getInterfaceImpl().navToConversationMemberPage(activity, cid);
                } else if (PATH_ORG_APPLY_SETTING.equals(path)) {
                    Bundle bundle = new Bundle();
                    long orgId = NumberParser.parseLong(getParamIgnoreCase(uri, "orgId"));
                    bundle.putLong("org_id", orgId);
                    ContactInterface.getInterfaceImpl().navToOrgApplySettingActivity(activity, bundle);
                }  else if (ACTION_JOIN_CONF.equals(path)) {
                    String confId = getParamIgnoreCase(uri, "confid");
                    String joined = getParamIgnoreCase(uri, "joined");

                    // The conference id and the joined flag are written to the trace log before
                    // validation, and an empty confid shows the wrong-arguments toast.
                    TraceLogger2.logError("tele_conf", logTag, TextHelper.concat("join_conf: ", confId, ", joined=", joined));
                    if (TextUtils.isEmpty(confId)) {
                        TraceLogger2.logError("tele_conf", logTag, "action join_conf failed: confId null!");
                        ToastUtils5.showToast(AppResourceIds3.string.wrong_arguments);
                    } else {
                        TelConfInterface.getInterfaceImpl().navToJoinConf(activity, confId);
                    }
                }  else if (ACTION_CONF_DETAIL.equals(path)) {
                    String confId = getParamIgnoreCase(uri, "confid");
                    if (TextUtils.isEmpty(confId)) {
                        TraceLogger2.logError("tele_conf", logTag, "action conf_detail failed: confId null!");
                        ToastUtils5.showToast(AppResourceIds3.string.wrong_arguments);
                    } else {
                        TelConfInterface.getInterfaceImpl().navToConfDetail(activity, confId);
                    }
                } else if (ROBOT_STORE.equals(path)) {
                    final String cid = getParamIgnoreCase(uri, "cid");
                    if (TextUtils.isEmpty(cid)) {
                        TraceLogger2.logError("im", null, "[nav2RobotMarket] cid empty");
                    } else {

                        // Loads the conversation for cid and opens the robot market with it as a
                        // serializable extra; a failed load is only logged.
                        class ConversationService2 implements Callback<Conversation> {

                            @Override public void onProgress(Conversation conversation, int i) {
                            }

                            @Override public void onSuccess(Conversation conversation) {
                                onConversation(conversation);
                            }

                            @Override public void onException(String code, String reason) {
                                TraceLogger2.logError("im", null, "[queryConv] empty");
                            }

                            public void onConversation(final Conversation conversation) {
                                Bundle data = new Bundle();
                                data.putSerializable("conversation", conversation);
                                IMInterface.getInterfaceImpl().nav2RobotMarket(activity, data);
                            }
                        }

                        IMEngine imEngine = IMEngine.INSTANCE;
                        ConversationService service = imEngine.getIMService(ConversationService.class);

                        service.getConversation(new ConversationService2(), cid);
                    }
                } else if (ACTION_OPEN_CONVERSATION.equals(path)) {
                    String cid = getParamIgnoreCase(uri, "cid");
                    if (TextUtils.isEmpty(cid)) {
                        TraceLogger2.logError("im", logTag, "[openConversation] cid empty");
                    } else {
                        IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, true);
                    }
                } else if (SEND_TEMPLATE_MSG.equals(path)) {
                    String cidEnc = getParamIgnoreCase(uri, "cidEnc");
                    String templateId = getParamIgnoreCase(uri, "templateId");
                    // cidEnc and templateId must both be non-empty; otherwise the attempt is
                    // logged and nothing is sent.
                    if (TextUtils.isEmpty(cidEnc) || TextUtils.isEmpty(templateId)) {
                        TraceLogger2.logError("im", logTag, TextHelper.concat("[sendTemplateMessage] " + "invalid param. cid=", cidEnc, " templateId=", templateId));
                    } else {
                        IMInterface.getInterfaceImpl().sendTemplateMessage(activity, cidEnc, templateId);
                    }
                } else if (PATH_OPEN_PREVIEW_COMBO_MESSAGE.equals(path)) {
                    final String postId = getParamIgnoreCase(uri, "postId");
                    final String token = getParamIgnoreCase(uri, "token");
                    // Finishes the activity when the preview screen reports success or failure;
                    // the post id is parsed with NumberParser.
                    DataListener2<Void> cb = new DataListener2<Void>() {
                        @Override public void onDataReceived(Void aVoid) {
                            onResult(aVoid);
                        }

                        public void onResult(Void aVoid) {
                            if (ToastUtils5.isActivityAlive(activity)) {
                                activity.finish();
                            }
                        }

                        @Override public void onProgress(Object aVoid, int i) {
                        }

                        @Override public void onException(String code, String reason) {
                            if (ToastUtils5.isActivityAlive(activity)) {
                                activity.finish();
                            }
                        }
                    };
                    ContactInterface.getInterfaceImpl().nav2CircleChatRecordContent(activity, NumberParser.parseLong(postId), token, false, cb);
                } else if (PATH_SELF_CHAT.equals(path)) {
                    // The self chat is the conversation id that the IM module derives from the
                    // current uid paired with itself.
                    long self = DingtalkBase.getInstance().getDDContext().getCurrentUid();
                    String cid = IMInterface.getInterfaceImpl().getConversationIdByUids(self, self, false);
                    IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, false);
                }else if (PAGE_PERSON_STATUSS.equals(path)) {
                    //个人状态页面
                    ContactInterface.getInterfaceImpl().navToPersonStatusActivity(activity);
                }else {
                    // Unknown path: returning false lets navigateToUri fall back to generic
                    // navigation.
                    return false;
                }
                // Reached by every matched branch that did not return early, so a recognised path
                // reports true whatever the branch opened.
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Used by the org-logo route for both the numeric orgid and the asynchronous corp lookup; it
     * puts the id into the bundle under org_id.
     */
    private static void navToOrgCustomizeManage(Activity activity, long orgId) {
        Bundle bundle = new Bundle();
        bundle.putLong("org_id", orgId);
        ContactInterface.getInterfaceImpl().navToOrgCustomizeManagePage(activity, bundle);
    }

    /**
     * Opens the _wml_nav_url parameter in the common web view when the recruitment feature switch
     * is on and the value is present. The query lookup already decodes the value once, and
     * URLDecoder decodes it again, so a plus becomes a space. Any exception, including a bad
     * percent escape, makes it return false, so the caller opens its native page.
     */
    private static boolean tryOpenWmlNavUrl(Activity activity, Uri uri) {
        boolean open = FeatureSwitch2.getInstance().isFeatureEnabled("f_recruitment_wml_nav_url");
        if (open) {
            String jumpUrl = getParamIgnoreCase(uri, "_wml_nav_url");
            try {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    jumpUrl = URLDecoder.decode(jumpUrl, "utf-8");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", jumpUrl);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Passes the caller's intent extras to the third-party auth screen in a new, cleared task; a
     * null activity, uri or intent does nothing.
     */
    private static void navToDt3PartyAuth(final Activity activity, Uri uri, final Intent intent) {
        if (activity == null || uri == null || intent == null) {
            return;
        }

        final Bundle bundle = IntentExtras.getExtras(intent);
        final int extraFlag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        IMInterface.getInterfaceImpl().nav2Dt3PartyAuthActivity(activity, bundle, extraFlag);
    }

    /**
     * Forwards a shared message. An outShare action opens the third-party share screen in a new
     * cleared task when the sender's SDK version is at least 20160101 or the device runs API 21 or
     * later; otherwise it goes through the Navigator with the link stripped of its query. Shares
     * that are not outShare also go through the Navigator with the extras copied. A null activity,
     * uri or intent does nothing.
     */
    private static void forwardMessage(final Activity activity, Uri uri, final Intent intent) {
        if (activity == null || uri == null || intent == null) {
            return;
        }

        final Bundle bundle = IntentExtras.getExtras(intent);
        if (bundle != null && TextUtils.equals("outShare", bundle.getString("android.intent.ding.EXTRA_ACTION_TYPE"))) {
            int sdkVersion = bundle.getInt("android.intent.ding.EXTRA_MESSAGE_SDK_VERSION", 0);
            if (sdkVersion >= 20160101 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final int extraFlag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                // When the incoming intent carried NEW_TASK, im_intent_key_is_new_task is set to
                // true in the bundle passed on.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK) {
                    bundle.putBoolean("im_intent_key_is_new_task", true);
                }

                IMInterface.getInterfaceImpl().nav2Dt3rdPartyShareActivity(activity, bundle, extraFlag);
            } else {
                try {
                    final URI newUri = new URI(uri.getScheme(), uri.getHost(), uri.getPath(), null);
                    if (newUri != null) {
                        ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity).to(newUri.toString(), new IntentRewriter() {
                            @Override public Intent onIntentRewrite(Intent intent2) {
                                if (bundle != null) { intent2.putExtras(bundle); }
                                // CLEAR_TOP is added only on this older-version path; the
                                // inner-share path below adds no flags.
                                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                return intent2;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TraceLogger2.logError("im", null, TextHelper.concat("[UrlUtils]", "jump 2 msgForward v1 way from outshare failed", ",sdkversion:", String.valueOf(sdkVersion), ",exception:", e.toString()));
                }
            }
        } else {
            try {
                final URI newUri = new URI(uri.getScheme(), uri.getHost(), uri.getPath(), null);
                if (newUri != null) {
                    ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity).to(newUri.toString(), new IntentRewriter() {
                        @Override public Intent onIntentRewrite(Intent intent) {
                            if (bundle != null) { intent.putExtras(bundle); }
                            return intent;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                TraceLogger2.logError("im", null, TextHelper.concat("[UrlUtils]", "jump 2 msgForward inner share failed,exception:", e.toString()));
            }
        }
    }

    /**
     * Opens the smart-device page for a corp. It needs a corpid, the user's main org and org info
     * for the corp, and it logs and stops when any of them is missing. Navigations are then issued
     * in order, ending with the device page, which receives the corp's org id and name.
     */
    private static void navToSmartDevice(Activity activity, Uri uri) {
        String corpid = getParamIgnoreCase(uri, "corpid");
        if (TextUtils.isEmpty(corpid)) {
            TraceLogger2.logError("general", null, "smartdevice_list, corpid empty");
            return;
        }

        OrgEmployeeExtensionObject mainOrg = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg();
        if (mainOrg == null) {
            TraceLogger2.logError("general", null, "smartdevice_list, main org null");
            return;
        }

        final OrgMicroAPPObject appObject = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpid);
        if (appObject == null) {
            TraceLogger2.logError("general", null, "smartdevice_list, micro app null");
            return;
        }

        // The home route is opened first on the contact tab, reusing an existing home instance, so
        // the device screens stack on top of it.
        final String internalHome = UrlBuilder.buildUrl("/ding/home.html");
        ArtifactLocator.getNavigator(activity).from(activity).to(internalHome, new IntentRewriter() {
            @Override public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("to_page", "to_contact");
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            }
        });

        // The other-org page is pushed between the home tab and the device page only when the corp
        // differs from the user's main org.
        if (appObject.orgId != mainOrg.orgId) {
            ArtifactLocator.getNavigator(activity).to("https://qr.dingtalk.com/contact/other_org.html");
        }

        ArtifactLocator.getNavigator(activity).from(activity).to("https://qr.dingtalk.com/contact/alpha_device.html",
                new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("org_id", appObject.orgId);
                        intent.putExtra("org_name", appObject.orgName);
                        return intent;
                    }
                });
    }

    /**
     * Opens a chat with the robot named by the exact-case dingtalkid parameter and prefills the
     * content parameter as robot text. An empty id finishes the activity and logs. The
     * conversation id is requested asynchronously, and once it arrives the chat opens and the
     * calling activity finishes, provided it is still alive.
     */
    private static void jumpToRobot(final Activity activity, Uri uri) {
        String chatbotUserId = uri.getQueryParameter("dingtalkid");
        if (TextUtils.isEmpty(chatbotUserId)) {
            if (ToastUtils5.isActivityAlive(activity)) {
                activity.finish();
            }
            TraceLogger2.logError("general", null, TextHelper.concat("handleJumpRobot failed chatbotUserId is empty"));
            return;
        }

        final String msgContent = uri.getQueryParameter("content");
        DataListener2<String> cb = new DataListener2<String>() {

            @Override public void onDataReceived(String s) {
                onCidReady(s);
            }

            public void onCidReady(final String cid) {
                if (ToastUtils5.isActivityAlive(activity)) {
                    IMInterface.getInterfaceImpl().navToConversationPage(activity, cid, new IntentRewriter() {
                        @Override public Intent onIntentRewrite(Intent intent) {
                            intent.putExtra("intent_key_robot_text", msgContent);
                            return intent;
                        }
                    });
                    // The activity finishes right after the chat starts; if it was already dead,
                    // neither the chat nor the finish happens.
                    activity.finish();
                }
            }

            @Override public void onProgress(Object s, int i) {
            }

            @Override public void onException(String code, String reason) {
                TraceLogger2.logError("general", null, TextHelper.concat("createOTOByDingTalkId failed, code=", code, ", reason=", reason));
                if (ToastUtils5.isActivityAlive(activity)) {
                    activity.finish();
                }
            }
        };

        // The callback is wrapped with the activity only while the activity is alive; a dead
        // activity passes the bare callback.
        if (ToastUtils5.isActivityAlive(activity)) {
            cb = ArtifactLocator.getEventButler().newCallback(cb, DataListener2.class, activity);
        }
        IMInterface.getInterfaceImpl().createOTOByDingTalkId(chatbotUserId, cb);
    }

    /**
     * Builds the bundle for the V1, V1-legacy and V4 create-org pages. fromSighUp is always false,
     * and is_no_limit is true only for noLimit=1. lowerLimit and orgId are stored whenever
     * present, as 0 when not numeric, while from is stored only when it parses. Example:
     * lowerLimit=x gives intent_key_lower_limit 0, and orgId=9 gives display_enterprise_oid 9.
     */
    private static Bundle buildCreateOrgBundle(Uri uri) {
        String code = getParamIgnoreCase(uri, "code");
        String url = getParamIgnoreCase(uri, "url");
        String noLimit = getParamIgnoreCase(uri, "noLimit");
        String lowerLimit = getParamIgnoreCase(uri, "lowerLimit");
        String source = getParamIgnoreCase(uri, "source");
        String orgId = getParamIgnoreCase(uri, "orgId");
        String orgName = getParamIgnoreCase(uri, "orgName");
        String title = getParamIgnoreCase(uri, "title");

        Bundle ret = new Bundle();
        ret.putBoolean ("fromSighUp", false);
        if ("1".equals(noLimit)) { ret.putBoolean("is_no_limit", true); }
        else { ret.putBoolean("is_no_limit", false); }

        if (!TextUtils.isEmpty(lowerLimit)) {
            int llimit = 0;
            try {
                llimit = Integer.valueOf(lowerLimit);
            } catch (NumberFormatException ignore) {
            }
            ret.putInt("intent_key_lower_limit", llimit);
        }

        if (!TextUtils.isEmpty(code)) { ret.putString("isv_code", code); }
        if (!TextUtils.isEmpty(url)) { ret.putString("isv_authorize_url", url); }
        if (!TextUtils.isEmpty(source)) { ret.putString("key_org_source", source); }
        if (!TextUtils.isEmpty(orgId)) {
            long oid = 0;
            try { oid = Long.valueOf(orgId); } catch (NumberFormatException ignore) {
            }
            ret.putLong("display_enterprise_oid", oid);
        }
        if (!TextUtils.isEmpty(orgName)) { ret.putString("org_name", orgName); }
        if (!TextUtils.isEmpty(title)) { ret.putString("title", title); }

        String fromStr = getParamIgnoreCase(uri, "from");
        if (!TextUtils.isEmpty(fromStr)) {
            try {
                int from = Integer.valueOf(fromStr);
                ret.putInt("key_create_org_source", from);
            } catch (NumberFormatException ignore) { ignore.printStackTrace(); }
        }

        String jumpUrl = getParamIgnoreCase(uri, "jumpUrl");
        if (!TextUtils.isEmpty(jumpUrl)) {
            ret.putString("key_create_org_jump_url", jumpUrl);
        }

        String title2 = getParamIgnoreCase(uri, "title");
        if (!TextUtils.isEmpty(title2)) {
            ret.putString("title", title2);
        }

        String mediaId = getParamIgnoreCase(uri, "banner");
        if (!TextUtils.isEmpty(mediaId)) {
            ret.putString("media_id", mediaId);
        }

        return ret;
    }

    /**
     * Resolves an org id from a numeric string first and from a corp id second. A non-empty but
     * non-numeric key is logged, traced and gives 0 without trying the corp id. Example: ("12",
     * "c") gives 12, ("abc", "c") gives 0, and ("", "c") gives c's org id, or 0 if the OA module
     * knows no such corp.
     */
    private static long parseOrgId(String key, String value) {
        long orgId = 0;
        if (!TextUtils.isEmpty(key)) {
            try {
                orgId = Long.valueOf(key);
            } catch (NumberFormatException e) {
                LogUtils.logInfo(UrlUtils.class.getName(), e.getMessage());
                AccountInterface.getInterfaceImpl().traceSettingUtils("UrlUtis", "bad param " + "orgId=%s", key);
            }
        } else if (!TextUtils.isEmpty(value)) {
            OrgMicroAPPObject object = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(value);
            if (object != null) {
                orgId = object.orgId;
            }
        }
        return orgId;
    }

    /**
     * Joins two uids with a colon. Because min and max are taken first, argument order never
     * matters, so both participants derive the same id. Example: (100, 42) gives 42:100, and
     * 100:42 when isSecretChat is true.
     */
    private static String buildConversationId(long uid1, long uid2, boolean isSecretChat) {
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        long maxUid = Math.max(uid1, uid2);
        long minUid = Math.min(uid1, uid2);
        // secret chats put the larger uid first
        sb.append(isSecretChat ? maxUid : minUid).append(":").append(isSecretChat ? minUid : maxUid);
        return sb.toString();
    }

    /**
     * Regular ordering, smaller uid first.
     */
    private static String buildPeerConversationId(long uid1, long uid2) {
        return buildConversationId(uid1, uid2, false);
    }

    /**
     * Goes into the create-org bundle as a serializable task so the create-org page can load a
     * group's members on its own. Holds only the group cid given at construction.
     */
    public static class FetchMembersTask implements ActivityTask<List<UserIdentityObject>> {

        private String mCid;

        public FetchMembersTask(String cid) { mCid = cid; }

        @Override public void run(final Callback<List<UserIdentityObject>> data) {
            // A null callback makes run do nothing.
            if (data != null) {
                if (TextUtils.isEmpty(mCid)) {
                    TraceLogger2.logError("general", null, "[FetchMembersTask] cid is null");
                    // An empty cid reports code -1 with the localized unknown-error text instead
                    // of querying the IM module.
                    data.onException("-1", DingtalkBase.getInstance().getApplication().getString(AppResourceIds3.string.unknown_error));
                } else {
                    IMInterface.getInterfaceImpl().getGroupConversationMembersInfo(mCid, null, new Callback<ConversationMembersInfo>() {
                        @Override public void onProgress(ConversationMembersInfo conversationMembersInfo, int i) {
                        }

                        @Override public void onSuccess(ConversationMembersInfo conversationMembersInfo) {
                            onMembersInfo(conversationMembersInfo);

                        }

                        @Override public void onException(String code, String reason) {
                            data.onException(code, reason);
                        }

                        public void onMembersInfo(ConversationMembersInfo conversationMembersInfo) {
                            // Only non-null member info reaches the callback; with null info the
                            // callback receives nothing.
                            if (conversationMembersInfo != null) {
                                data.onSuccess(conversationMembersInfo.mUserIdentityObjectList);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens any link. The convert-to-org-group path is handled directly. Otherwise the app's own
     * activities are resolved, with a second query if the first leaves nothing; when none match
     * and the scheme is http or https, the link opens in the common web view with the bundle plus
     * a url entry. In every other case the Navigator opens the full link with the bundle as
     * extras.
     */
    public static void openUri(Activity activity, final Uri uri, final Bundle bundle) {
        if (activity == null || uri == null) {
            return;
        }

        if ("/action/change_ent_group".equals(uri.getPath())) {
            String cid = getParamIgnoreCase(uri, "cid");
            IMInterface.getInterfaceImpl().convertToOrgGroup(activity, cid);
        } else {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setData(uri);
            mIntent.setPackage(DingtalkBase.getInstance().getApplication().getPackageName());
            List<ResolveInfo> resolveList = queryActivities(mIntent, PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_META_DATA);
            if (resolveList != null && resolveList.size() != 0) {
                // Walks backwards so that removing an entry does not shift the indices still to be
                // visited.
                for (int i = resolveList.size(); i > 0; --i) {
                    ResolveInfo ri = resolveList.get(i - 1);
                    // Entries whose filter declares CATEGORY_DEFAULT are dropped. If that empties
                    // the list, a second query with MATCH_DEFAULT_ONLY decides whether anything in
                    // the app can take the link.
                    if (ri.filter != null && ri.filter.hasCategory(Intent.CATEGORY_DEFAULT)) {
                        resolveList.remove(i - 1);
                    }
                }
            }

            if (resolveList == null || resolveList.size() == 0) {
                resolveList = queryActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_META_DATA);
            }

            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                // The scheme is trimmed and compared ignoring case, so HTTPS also counts as a web
                // link.
                scheme = scheme.trim();
            }

            if (resolveList.isEmpty() && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                // A caller's bundle is reused, so the url entry is written into the caller's own
                // object; a new bundle is made only when none was given.
                Bundle b = bundle;
                if (b == null) {
                    b = new Bundle();
                }
                b.putString("url", uri.toString());
                LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, b);
            } else {
                ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity).to(uri.toString(), new IntentRewriter() {
                    @Override public Intent onIntentRewrite(Intent intent) {
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        return intent;
                    }
                });
            }
        }
    }

    /**
     * Asks the package manager for the activities matching the intent. Any exception yields an
     * empty immutable list, so callers get a list to inspect instead of an exception.
     */
    public static List<ResolveInfo> queryActivities(Intent intent, int flag) {
        PackageManager pm = DingtalkBase.getInstance().getApplication().getPackageManager();
        List<ResolveInfo> list = null;
        try {
            list = pm.queryIntentActivities(intent, flag);
        } catch (Exception ignore) {
            list = Collections.emptyList();
        }
        return list;
    }

    /**
     * Fallback for login links when login is limited to in-app scanning: opens a fixed web home
     * page.
     */
    private static void navToWebHome(final Activity activity) {
        WebViewInterface.getInterfaceImpl().nav2WebView(activity, "https://www.app.example/", null);
    }

    /**
     * Path constants compared with the link path in dispatchUrl; each includes the leading slash.
     */
    private static final String FACE_SETTING = "/page/faceSetting";
    private static final String PATH_ATTENTION_LIST = "/page/attention_list";
    private static final String PATH_ADD_SUB_MANAGER = "/page/add_sub_manager";
    private static final String PATH_ORG_LOGO_SETTING = "/page/org_logo_setting";
    private static final String PATH_ORG_MANAGE_SETTING = "/page/org_manage_setting";
    private static final String DING_XIAO_MI_PATH = "/page/dingxiaomi";
    private static final String CRM_INFO_PATH = "/page/crminfo";
    private static final String EXTERNAL_CONTACT_PATH = "/page/externalcontact";
    // 发起电话会议
    private static final String CREATE_CALL_FROM_CONVERSATION = "/page/create_call_from_conversation";
    private static final String TAKE_QR_CODE_LOGIN = "/action/login";
    private static final String DEBUG_TAKE_QR_CODE_LOGIN = "/action/debug_login";
    private static final String OA_TAKE_QR_CODE_LOGIN = "/action/oa_login";
    private static final String ATTEND_ASSITANT_PATH = "/page/attendAssistant";
    // 切换到企业群
    private static final String CHANGE_ENT_GROUP = "/action/change_ent_group";
    private static final String CHANNEL_MANAGER_PATH = "/page/channelManagement";
    private static final String EDIT_EMPLOYEE_PATH = "/page/edit_employee";
    private static final String CHANNEL_DETAIL_PATH = "/page/channel_detail";
    private static final String ORGANIZATION_PROFILE = "/page/organizationProfile";
    private static final String MESSAGE_TO_DING = "/action/message_to_ding";
    private static final String FOCUS_DING_PATH = "/action/focus_ding";

    private static final String BOSSLIST_SETTING_PATH = "/page/bosslist";

    private static final String PATH_UPGRATE_INNER_GRP = "/action/upgrade_inner_group";
    private static final String PATH_UPGRATE_COOP_GRP = "/action/upgrade_cooperative_group";

    private static final String ORG_CUSTOMIZE_MANAGE_PATH = "/page/orgCustomizeManage";

    private static final String DING_SEND_MSG = "/action/sendmsg";

    private static final String PAGE_VPN_AUTH_RESULT_PATH = "/action/vpn_result";

    private static final String PAGE_NEW_MAIL_ACCOUNT = "/page/new_mail_account";
    private static final String BIND_ORG_MAIL_PATH = "/page/bindOrgMail";

    private static final String PAGE_SEND_ADD_FRIEND_REQUEST_PATH = "/page/sendfriendrequest";

    // 打印任务列表
    private static final String PAGE_PRINT_TASK_LIST = "/page/print_task_list";

    /**
     * Both link paths lead to the same branch of dispatchUrl.
     */
    private static final String PAGE_LINK_PATH = "/page/link";
    private static final String PAGE_LINK_PATH_P = "/p/link";

    private static final String MY_PROFILE_PATH = "/page/myProfile";
    //邮件引导页
    private static final String CMAIL_GUIDE_PATH = "/page/mailguide";
    private static final String PAGE_LIVE_SELECT_CONVERSATION_AND_OPEN = "/page/live_select_conversation_and_open";
    private static final String PAGE_MEMBER_MESSAGES = "/page/member_messages";
    private static final String PAGE_MEMBER_LIST_OA = "/page/member_list_oa";
    private static final String PAGE_DT_MAIL_LOGIN = "/page/dt_mail_login";
    // 第三方消息转发
    private static final String PATH_IM_MESSAGE_FORWARD = "/im/forward.html";
    private static final String PATH_IM_SEND_AUTH = "/im/send_auth.html";

    private static final String PAGE_IM_CAMPUS_HR_CONVERSATIONS = "/page/im_campus_hr_conversations";
    private static final String PAGE_IM_CAMPUS_STUDENT_CONVERSATIONS = "/page/im_campus_student_conversations";

    private static final String PAGE_RECRUITMENT_RESUME_FEED = "/page/recruitment_resume_feed";
    private static final String PAGE_RECRUITMENT_JOB_FEED = "/page/recruitment_job_feed";
    private static final String PAGE_RECRUITMENT_RESUME_INFO = "/page/recruitment_resume_info";
    private static final String PAGE_RECRUITMENT_CAMPUS_COMPANY_HOME = "/page/recruitment_campus_company_home";

    private static final String PAGE_SECRET_CHAT_LIST = "/page/secret_chat_list";

    private static final String PATH_ACTION_OPEN_MICRO_APP = "/action/open_micro_app";
    private static final String PATH_ACTION_OPEN_MINI_APP = "/action/open_mini_app";

    private static final String PAGE_ORG_CANCEL_DISBAND = "/page/org_cancel_disband";

    private static final String PAGE_MY_CONNECTIONS = "/page/my_connections";

    private static final String PAGE_SCAN_BIZCARD = "/page/scan_bizcard";

    private static final String PAGE_CREATE_ORG_ADD_MEMBER = "/page/createorg_v4_add_member";
    private static final String PAGE_NEW_ORG_INVITE = "/page/neworginvite";
    private static final String PAGE_TO_REGISTERFINISHED = "/page/registerFinishedPage";
    private static final String PAGE_TO_FINDMORETEAM = "/page/findMoreTeam";
    //创建企业页面v1/v2/v4
    private static final String CREATE_ORG_PATH_V1 = "/page/createorg_v1";
    private static final String CREATE_ORG_PATH_V1_LEGACY = "/page/createorg_v1_legacy";
    private static final String CREATE_ORG_PATH_V2 = "/page/createorg_v2";
    private static final String CREATE_ORG_PATH_V2_H5 = "/page/createorg_v2_h5";
    private static final String CREATE_ORG_PATH_V4 = "/page/createorg_v4";

    private static final String PATH_SELF_CHAT = "/page/me_chat";

    private static final String PAGE_MY_BIZ_CARD_QR_CODE = "/page/myBizCardQrCode";
    private static final String PAGE_BIZ_CARD_CIRCLE = "/page/bizCardCircle";

    private static final String PAGE_FRIEND_RECOMMENDATION = "/page/friendRecommendation";
    private static final String PAGE_LOCAL_CONTACT = "/page/localContact";
    private static final String PAGE_FACE_SPACE = "/page/facespace";
    private static final String PAGE_LOGIN_VERIFY = "/page/login_verify";
    private static final String PAGE_CONNECTION_CIRCLE_HOME = "/page/connectionCircleHome";
    private static final String PAGE_ACCOUNT_SAFE = "/page/accountSafe";

    private static final String PAGE_GROUP_ANNOUNCEMENT = "/page/group_announcement";
    private static final String PAGE_GROUP_MANAGEMENT = "/page/group_management";

    private static final String PAGE_GROUP_SPACE_SETTING_PATH = "/page/groupSpaceSetting";

    private static final String ROBOT_STORE = "/page/robot_store";
    private static final String ACTION_OPEN_CONVERSATION = "/action/open_conversation";
    private static final String SEND_TEMPLATE_MSG = "/action/send_template_msg";
    private static final String PATH_OPEN_PREVIEW_COMBO_MESSAGE = "/action/open_preview_combo_message";

    private static final String ACTION_JOIN_CONF = "/action/join_conf";
    private static final String ACTION_CONF_DETAIL = "/action/conf_detail";
    private static final String PATH_DING_PINNED = "/page/ding_pinned";
    private static final String PATH_LIVE_PLAYBACK_LIST = "/page/live_playback_list";
    private static final String PATH_GROUP_MEMBERS = "/page/group_members";
    private static final String PATH_ORG_APPLY_SETTING = "/page/org_apply_setting";
    private static final String PATH_OA_ATTEND = "/page/oa_attend";

    private static final String PATH_OA_ATTENDANCE = "/page/oa_attendance";

    /**
     * Checked last in dispatchUrl, just before the unknown-path fallback.
     */
    private final static String PAGE_PERSON_STATUSS = "/page/ownness_setting";
}
