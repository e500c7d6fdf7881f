/*
 * Resolves display names for user profiles in a conversation and delivers one combined list to a
 * callback. For enterprise groups it looks up employee info in the given corp in batches of 500
 * uids and overrides names from a name cache. For other conversations it starts from each
 * profile's own data and overlays group nicknames fetched in batches of 500. Each batch's callback
 * starts the next one recursively, so batches run one after another and fill the shared result
 * list in place; a failed batch is logged and skipped rather than aborting.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.idl.UserEmployeeInfoModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationNameUtils {

    /**
     *
     * @param corpId 当前用户所在corpId
     * @param conv 当前会话
     * @param profiles 需要获取网名的用户
     */
    public static void fetchNames(final long corpId, final Conversation conv, final List<UserProfileObject> profiles,
                                  final Activity activity, final Callback<List<ConversationUserProfile>> listener) {
        // Without a listener no lookup is started at all.
        if (listener == null) {
            return;
        }

        if (profiles == null || profiles.isEmpty()) {
            listener.onSuccess(Collections.<ConversationUserProfile>emptyList());
            return;
        }

        // The size is only a capacity hint; the enterprise path fills this list with employee
        // models, the normal path with profile-based models.
        final List<ConversationUserProfile> result = new ArrayList<ConversationUserProfile>(profiles.size());
        // On the enterprise path the result holds only users the employee lookup returned, so
        // profiles it does not return are left out.
        if (ConversationUtils.isEnterpriseGroup(conv)) {
            //获取群成员的组织网名
            TraceLogger2.logError("im", null, "ConversationNameUtils.fetchEnterprise");
            fetchEnterpriseNames(profiles, 0, corpId, conv, result, activity, listener);
        } else {
            for (UserProfileObject profile : profiles) {
                ConversationUserProfile item = ConversationUserProfile.fromProfile(profile);
                if (item != null) {
                    result.add(item);
                }
            }

            // A conversation without an id cannot be queried for nicknames, so the profile-based
            // models are returned as they are.
            if (conv == null || TextUtils.isEmpty(conv.conversationId())) {
                listener.onSuccess(result);
            } else {
                fetchNormalNames(profiles, 0, conv, result, activity, listener);
            }
        }
    }

    private static void fetchEnterpriseNames(final List<UserProfileObject> profiles,
                                             final int start, final long corpId,
                                             final Conversation conv,
                                             final List<ConversationUserProfile> result,
                                             final Activity activity,
                                             final Callback<List<ConversationUserProfile>> listener) {
        // This is where the recursion stops: for example, 1200 profiles run batches at start 0,
        // 500 and 1000, and start 1500 reports the result.
        if (start >= profiles.size()) {
            TraceLogger2.logError("im", null, "ConversationNameUtils.fetchEnterprise complete");
            listener.onSuccess(result);
            return;
        }

        TraceLogger2.logError("im", null, TextHelper.concat("ConversationNameUtils.fetchEnterprise index=", String.valueOf(start)));
        // collectUids clamps the end to the list size and skips null profiles, so a batch can hold
        // fewer than 500 uids.
        List<Long> uids = collectUids(profiles, start, start + 500);
        final String cid = conv.conversationId();
        // The conversation id and member naming scheme are read once per batch and captured for
        // the cache lookups in the callback.
        final DingtalkBaseConsts.NAME_SCHEME scheme = ConversationUtils.getNameScheme(conv, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.MEMBER);

        DataListener2<List<UserEmployeeInfoModel>> callback = new DataListener2<List<UserEmployeeInfoModel>>() {

            @Override
            public void onDataReceived(List<UserEmployeeInfoModel> infoList) {
                if (infoList != null) {
                    for (UserEmployeeInfoModel info : infoList) {
                        ConversationUserProfile model = ConversationUserProfile.fromEmployee(corpId, info);
                        if (model != null && model.profile != null) {
                            // A cached name for this conversation, corp and scheme overrides the
                            // employee name when present; without a cache hit the employee model
                            // is added unchanged.
                            CorpUser nameModel = NameInterface.getInterfaceImpl().getNameToShowFromCache(cid, corpId, model.profile.uid, scheme);
                            if (nameModel != null && nameModel.hasName()) {
                                model.displayName = nameModel.getName();
                                model.displayNamePinyin = nameModel.getLabel();
                            }
                            result.add(model);
                        }
                    }
                }

                // The next batch is chained from this callback, so the listener is called only
                // after every batch has answered.
                fetchEnterpriseNames(profiles, start + 500, corpId, conv, result, activity, listener);
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                TraceLogger2.logError("im", null, TextHelper.concat("fetchNormal, getGroupNick failed, code=", errorCode, ", reason=", errorMsg));
                // A failed batch adds nothing, but later batches still run and the listener still
                // gets onSuccess.
                fetchEnterpriseNames(profiles, start + 500, corpId, conv, result, activity, listener);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        };

        // The callback is wrapped with the activity only while the activity is valid; otherwise
        // the bare callback is passed on.
        if (ToastUtils5.isActivityValid(activity)) {
            callback = CallbackProxy.wrap(callback, DataListener2.class, activity);
        }

        ContactInterface.getInterfaceImpl().getUserEmployeeInfos(uids, corpId, true, true, true, callback);
    }

    private static void fetchNormalNames(final List<UserProfileObject> profiles, final int start,
                                         final Conversation conv,
                                         final List<ConversationUserProfile> result,
                                         final Activity activity, final Callback<List<ConversationUserProfile>> listener) {
        if (start >= profiles.size()) {
            TraceLogger2.logError("im", null, "ConversationNameUtils.fetchNormal complete");
            listener.onSuccess(result);
            return;
        }

        TraceLogger2.logError("im", null, TextHelper.concat("ConversationNameUtils.fetchNormal index=", String.valueOf(start)));
        List<Long> uids = collectUids(profiles, start, start + 500);

        Callback<List<GroupNickObject>> callback = new Callback<List<GroupNickObject>>() {

            @Override
            public void onSuccess(List<GroupNickObject> groupNickObjects) {
                if (groupNickObjects != null) {
                    for (GroupNickObject object : groupNickObjects) {
                        if (object != null) {
                            // Each nickname is matched by uid against the whole result list, which
                            // already holds every profile; a nickname whose uid has no model is
                            // ignored.
                            for (ConversationUserProfile model : result) {
                                if (model.profile != null && model.profile.uid == object.getOpenId()) {
                                    model.applyGroupNick(object);
                                }
                            }
                        }
                    }
                }

                fetchNormalNames(profiles, start + 500, conv, result, activity, listener);
            }

            @Override
            public void onException(String errorCode, String reason) {
                TraceLogger2.logError("im", null, TextHelper.concat("fetchNormal, getGroupNick failed, code=", errorCode, ", reason=", reason));
                // On failure this batch keeps its profile-based names and the next batch starts.
                fetchNormalNames(profiles, start + 500, conv, result, activity, listener);
            }

            @Override
            public void onProgress(List<GroupNickObject> groupNickObjects, int i) {
            }
        };

        if (ToastUtils5.isActivityValid(activity)) {
            callback = CallbackProxy.wrap(callback, Callback.class, activity);
        }

        GroupNickService service = IMEngine.getIMService(GroupNickService.class);
        service.getGroupNick(conv.conversationId(), uids, callback);
    }

    private static List<Long> collectUids(final List<UserProfileObject> profiles, final int start, final int end) {
        // Sized for the whole profile list, although at most end minus start uids are collected.
        List<Long> uids = new ArrayList<Long>(profiles.size());
        // The range is start inclusive to min(size, end) exclusive; for example size 1200, start
        // 1000 and end 1500 give indices 1000 to 1199.
        int max = Math.min(profiles.size(), end);
        for (int i = start; i < max; i++) {
            UserProfileObject profile = profiles.get(i);
            if (profile != null) {
                uids.add(profile.uid);
            }
        }
        return uids;
    }
}
