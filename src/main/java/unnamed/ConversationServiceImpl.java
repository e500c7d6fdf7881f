/*
 * Adapts the ConversationService interface onto the AIM conversation and group services, fetched
 * from AimServiceManager on each call. Service-backed methods look the service up first and answer
 * the callback with code "400" when it is null; otherwise they build AIM parameters, wait for the
 * AIM listener, and turn its result back into wukong models through ImModelConverter. Successes go
 * out through CallbackUtils and AIM failures through ImUtils2.notifyError. Adding and removing
 * members runs in two asynchronous stages: user infos are fetched first, then the group call is
 * made. Overloads collapse into one general form each and drop the arguments it has no use for.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvCreateSingleConvListener;
import com.alibaba.android.ark.AIMConvCreateSingleConvParam;
import com.alibaba.android.ark.AIMConvGetConvListener;
import com.alibaba.android.ark.AIMConvGetSingleConvListener;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMConvType;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupAddMembersListener;
import com.alibaba.android.ark.AIMGroupCreateGroupConvListener;
import com.alibaba.android.ark.AIMGroupCreateGroupConvParam;
import com.alibaba.android.ark.AIMGroupJoin;
import com.alibaba.android.ark.AIMGroupKick;
import com.alibaba.android.ark.AIMGroupListAllMemberListener;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.android.ark.AIMGroupUpdateListener;
import com.alibaba.android.ark.AIMGroupUserInfo;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.idl.im.models.FetchJoinGroupValidationModel;
import com.alibaba.wukong.idl.im.models.VerifyModel;
import com.alibaba.wukong.im.CodeInfo;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationCard;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.OnConversationReceiveFilter;
import com.alibaba.wukong.im.adapter.conversation.MockConversationImpl;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Has no fields: listener state lives in the ConversationEventDispatcher singleton and receive
 * filters in ConversationFilterRegistry, and AIM services are looked up on every call, so calls
 * need no set-up order and separate instances act alike.
 */
public class ConversationServiceImpl implements ConversationService {
    @Override
    public void addConversationChangeListener(@NotNull ConversationChangeListener conversationChangeListener) {
        // Registration goes to the shared dispatcher instance, so a listener added here is known
        // to that dispatcher, not to this object.
        ConversationEventDispatcher.INSTANCE.addChangeListener(conversationChangeListener);
    }

    @Override
    public void addConversationListener(@NotNull ConversationListener conversationListener) {
        ConversationEventDispatcher.INSTANCE.addConversationListener(conversationListener);
    }

    @Override
    public void removeConversationChangeListener(@NotNull ConversationChangeListener conversationChangeListener) {
        // Uses the same dispatcher as addConversationChangeListener, so the add and remove calls
        // for one listener meet in the same place.
        ConversationEventDispatcher.INSTANCE.removeChangeListener(conversationChangeListener);
    }

    @Override
    public void removeConversationListener(@NotNull ConversationListener conversationListener) {
        // Mirrors addConversationListener on the same dispatcher instance.
        ConversationEventDispatcher.INSTANCE.removeConversationListener(conversationListener);
    }

    /**
     * The message argument is never read; only the conversation id and uids reach the service,
     * through a user-info fetch followed by AddMembers.
     */
    @Override
    public void addMembers(@NotNull Callback<List<Long>> callback, @NotNull String conversationId, @NotNull Message message, @NotNull long... uids) {
        // The group service is captured as a final local, so joinMembers later uses the same
        // instance that passed the null check, even though it runs asynchronously.
        final AIMGroupService service = AimServiceManager.Companion.getImManager().getGroupService();
        // Checked before the user-info fetch starts, so a missing service fails the callback with
        // "400" and no fetch is made.
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }

        // The uid varargs become a List for fetchGroupUserInfos; its onException is passed to the
        // caller with the code and reason unchanged.
        ImModelConverter.fetchGroupUserInfos(ImUtils2.toLongList(uids), new Callback<List<AIMGroupUserInfo>>() {
            @Override
            public void onProgress(List<AIMGroupUserInfo> data, int progress) {
                // Progress from the user-info fetch stops at onUsersProgress, which does nothing,
                // so the caller's callback only ever hears the final outcome.
                onUsersProgress(data, progress);
            }

            @Override
            public void onSuccess(List<AIMGroupUserInfo> data) {
                joinMembers(data);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            public void onUsersProgress(List<AIMGroupUserInfo> users, int progress) {

            }

            // Runs only after every requested user info has come back as one list from the fetch
            // stage.
            public void joinMembers(List<AIMGroupUserInfo> users) {
                // AIMGroupJoin takes an ArrayList, so the fetched List is copied into one; the
                // current nick from ImUtils2 goes in with the conversation id.
                service.AddMembers(new AIMGroupJoin(ImUtils2.getCurrentNick(), conversationId, new ArrayList<>(users)), new AIMGroupAddMembersListener() {

                    @Override
                    public void OnSuccess(ArrayList<AIMGroupMember> arrayList) {
                        // The uids reported come from the members the service returns, not from
                        // the uids requested, so a caller can compare the two.
                        CallbackUtils.onSuccess(callback, ImModelConverter.toUidsFromMembers(arrayList));
                    }

                    @Override
                    public void OnFailure(AIMError aimError) {
                        // The AIMError is turned into a callback failure by ImUtils2.notifyError,
                        // the same path every AIM failure in this class takes.
                        ImUtils2.notifyError(callback, aimError);
                    }
                });
            }
        });
    }

    @Override
    public void addMembersV2(@NotNull Callback<List<Long>> callback, @NotNull String conversationId, int joinGroupOrigin, @NotNull List<? extends Message> messages, @NotNull long... uids) {
        // joinGroupOrigin and messages are dropped; addMembers never reads its message argument,
        // so passing null changes nothing along the shown path.
        addMembers(callback, conversationId, null, uids);
    }

    @Override
    public void applyJoinGroup(@NotNull String conversationId, @NotNull String reason, long uid, int origin, @NotNull String extra, @NotNull Callback<Void> callback) {

    }

    @Override
    public void applyJoinGroup(@NotNull String conversationId, @NotNull String reason, long uid, @NotNull String extra, @NotNull Callback<Void> callback) {

    }

    @Override
    public void auditJoinGroup(@NotNull String conversationId, long uid, @NotNull Message message, @NotNull Callback<Void> callback) {

    }

    @NotNull
    @Override
    public Conversation buildConversation(@NotNull ConversationModel conversationModel) {
        return null;
    }

    @Override
    public void checkGroupMembersHashCode(@NotNull String conversationId, @NotNull String hashCode, @NotNull Callback<Boolean> callback) {

    }

    @Override
    public void cleanJoinGroupValidationByOwner(long ownerId, @NotNull Callback<Void> callback) {

    }

    @Override
    public void clearInactiveConversations(@NotNull Callback<Void> callback) {

    }

    /**
     * Builds one extension map, settles the member list and type, then picks the single-chat or
     * group creation call; each failure before the service call answers the callback and returns.
     */
    @Override
    public void createConversation(@NotNull final Callback<Conversation> callback, @NotNull CreateConversationParams params) {
        // The caller's extension is copied into a fresh map, so the plugin step below works on
        // this map rather than on the caller's.
        HashMap<String, String> tempMap = new HashMap<>();
        if (params.getExtension() != null) {
            tempMap.putAll(params.getExtension());
        }
        // The map returned by PluginDispatcher replaces tempMap, and that returned map is the
        // extension both creation branches send.
        tempMap = PluginDispatcher.extendConversation(params, tempMap);

        List<Long> openIds = params.getOpenIds();
        // An empty id list fails with code "0" before any service lookup or type decision.
        if (ImUtils2.isListEmpty(openIds)) {
            CallbackUtils.onException(callback, "0", "uids is null or empty");
            return;
        }

        // Worked example with getOpenId2() returning 7: [42] has size 1, so 7 is added, giving
        // [42, 7]; [42, 55] lacks 7, so it becomes [42, 55, 7]; [42, 7] has neither condition and
        // stays as it is.
        long openId = ImUtils2.getOpenId2();
        if (openIds.size() == 1 || !openIds.contains(openId)) {
            openIds.add(openId);
        }

        // Any list of at most two ids is forced to type 1 whatever typeMask was asked for; for
        // example typeMask 2 with openIds [42] becomes [42, 7] and is created as a single chat.
        if (openIds.size() <= 2) {
            params.setTypeMask(1);
        }

        // Only type 1 (single) and type 2 (group) reach a service; any other value fails with code
        // "0".
        int type = params.getTypeMask();
        if (type == 1) {
            // The tag travels as its decimal string, so tag 0 becomes "0"; the extension slot gets
            // tempMap after the plugin step.
            AIMConvCreateSingleConvParam param = new AIMConvCreateSingleConvParam(null, String.valueOf(params.getTag()), tempMap, ImModelConverter.toUserIds(params.getOpenIds()), null, false);
            final AIMConvService conversationService = AimServiceManager.Companion.getImManager().getConvService();
            // The conversation service is looked up only after the type is chosen, so an
            // unsupported type reports "0" even when no service is available.
            if (conversationService == null) {
                CallbackUtils.onException(callback, "400", "service is null");
                return;
            }

            // Both listener results funnel into the same callback: a converted Conversation on
            // success, notifyError on failure.
            conversationService.CreateSingleConversation(param, new AIMConvCreateSingleConvListener() {
                @Override
                public void OnSuccess(AIMConversation aimConversation) {
                    Conversation conversation = ImModelConverter.convertConversation(aimConversation);
                    CallbackUtils.onSuccess(callback, conversation);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            }, null);
        } else if (type == 2) {
            // The group parameters take the ids, title, icon, tag string, plugin-extended map and
            // current nick; memberLimit and message set on params are not read in this branch.
            AIMGroupCreateGroupConvParam param = new AIMGroupCreateGroupConvParam(
                    ImModelConverter.toUserIds(params.getOpenIds()),
                    params.getTitle(),
                    params.getIcon(),
                    String.valueOf(params.getTag()),
                    tempMap,
                    null,
                    ImUtils2.getCurrentNick()
            );
            // The group service is separate from the conversation service used for single chats,
            // so each branch checks its own for null.
            final AIMGroupService groupService = AimServiceManager.Companion.getImManager().getGroupService();
            if (groupService == null) {
                CallbackUtils.onException(callback, "400", "service is null");
                return;
            }

            groupService.CreateGroupConversation(param, new AIMGroupCreateGroupConvListener() {
                @Override
                public void OnSuccess(AIMConversation aimConversation) {
                    // Group creation returns an AIMConversation just like single creation, so both
                    // branches convert through the same ImModelConverter.convertConversation.
                    Conversation conversation = ImModelConverter.convertConversation(aimConversation);
                    CallbackUtils.onSuccess(callback, conversation);
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    ImUtils2.notifyError(callback, aimError);
                }
            });
        } else {
            CallbackUtils.onException(callback, "0", "typeMask is not supported");
        }
    }

    @Override
    public void createConversation(@NotNull Callback<Conversation> callback, @NotNull String title, @NotNull String icon, @NotNull Message message, int typeMask, long tag, @NotNull Map<String, String> extension, int memberLimit, int groupLevel, @NotNull long... uids) {
        // Copies the loose arguments into CreateConversationParams and hands off to the params
        // form; when uids is null, openIds is left unset, and groupLevel is not stored.
        CreateConversationParams params = new CreateConversationParams();
        if (uids != null) {
            params.setOpenIds(ImUtils2.toLongList(uids));
        }
        params.setTitle(title);
        params.setIcon(icon);
        params.setTypeMask(typeMask);
        params.setTag(tag);
        params.setExtension(extension);
        params.setMemberLimit(memberLimit);
        params.setMessage(message);
        createConversation(callback, params);
    }

    @Override
    public void createConversation(@NotNull Callback<Conversation> callback, @NotNull String title, @NotNull String icon, @NotNull Message message, int typeMask, long tag, @NotNull Map<String, String> extension, @NotNull long... uids) {
        // Fills memberLimit and groupLevel with 0 and delegates to the longest overload.
        createConversation(callback, title, icon, message, typeMask, tag, extension, 0, 0, uids);
    }

    @Override
    public void createConversation(@NotNull Callback<Conversation> callback, @NotNull String title, @NotNull String icon, @NotNull Message message, int typeMask, @NotNull long... uids) {
        // Passes tag 0 and a null extension; the params form skips putAll when the extension is
        // null, so plugins then start from an empty map.
        createConversation(callback, title, icon, message, typeMask, 0L, null, uids);
    }

    @Override
    public void deleteJoinGroup(@NotNull String conversationId, long uid, @NotNull Callback<Void> callback) {

    }

    @Override
    public void generateGroupIcon(@NotNull List<Long> list, @NotNull Callback<String> callback) {

    }

    @Override
    public void getCode(@NotNull Callback<CodeInfo> callback, @NotNull String conversationId) {

    }

    @Override
    public void getConversation(@NotNull final Callback<Conversation> callback, @NotNull String cid) {
        // Asks the AIM service for one conversation by id and returns the converted result, or
        // notifyError on failure.
        AIMConvService service = AimServiceManager.Companion.getImManager().getConvService();
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }

        service.GetConversation(cid, new AIMConvGetSingleConvListener() {
            @Override
            public void OnSuccess(AIMConversation aimConversation) {
                CallbackUtils.onSuccess(callback, ImModelConverter.convertConversation(aimConversation));
            }

            @Override
            public void OnFailure(AIMError aimError) {
                ImUtils2.notifyError(callback, aimError);
            }
        });
    }

    @Override
    public void getConversation(@NotNull Callback<Conversation> callback, @NotNull String conversationId, boolean isCache) {
        // isCache is ignored; every request goes through the same GetConversation call.
        getConversation(callback, conversationId);
    }

    @Override
    public void getConversation(@NotNull Callback<Conversation> callback, @NotNull String conversationId, boolean isCache, @NotNull Conversation.ConversationSourceType conversationSourceType) {
        // Both isCache and the source type are ignored, as in the three-argument form.
        getConversation(callback, conversationId);
    }

    @Override
    public void getConversations(@NotNull final Callback<List<Conversation>> callback, @NotNull List<String> cids) {
        AIMConvService service = AimServiceManager.Companion.getImManager().getConvService();
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }

        // The ids are copied into an ArrayList because GetConversations takes that type; the whole
        // returned list is converted in one call.
        service.GetConversations(new ArrayList<>(cids), new AIMConvGetConvListener() {
            @Override
            public void OnSuccess(ArrayList<AIMConversation> arrayList) {
                CallbackUtils.onSuccess(callback, ImModelConverter.convertConversations(arrayList));
            }

            @Override
            public void OnFailure(AIMError aimError) {
                ImUtils2.notifyError(callback, aimError);
            }
        });
    }

    @Override
    public void getConversations(@NotNull Callback<List<Conversation>> callback, @NotNull List<String> cids, @NotNull Conversation.ConversationSourceType conversationSourceType) {
        // The source type is dropped and the two-argument form is used.
        getConversations(callback, cids);
    }

    @Override
    public void getLocalConversations(@NotNull Callback<List<Conversation>> callback, @NotNull Collection<String> cids) {

    }

    @Override
    public void getLocalConversations(int count, @NotNull final Callback<List<Conversation>> callback) {
        // Returns the first count local conversations, starting at offset 0, converted as a list.
        AIMConvService service = AimServiceManager.Companion.getImManager().getConvService();
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }

        service.ListLocalConversationsWithOffset(0, count, new AIMConvGetConvListener() {
            @Override
            public void OnSuccess(ArrayList<AIMConversation> arrayList) {
                CallbackUtils.onSuccess(callback, ImModelConverter.convertConversations(arrayList));
            }

            @Override
            public void OnFailure(AIMError aimError) {
                ImUtils2.notifyError(callback, aimError);
            }
        });
    }

    @Override
    public void getQRCode(@NotNull Callback<CodeInfo> callback, @NotNull String conversationId) {

    }

    @Override
    public void getTotalUnreadCount(@NotNull Callback<Integer> callback, boolean includeMuted) {

    }

    @Override
    public void hasApplyJoinGroupRecently(@NotNull String conversationId, @NotNull String applicantId, @NotNull Callback<Boolean> callback) {

    }

    /**
     * Issues one Hide per id with a single shared listener and answers the callback once, after
     * all succeed or on the first failure.
     */
    @Override
    public void hideConversations(@NotNull final Callback<Void> callback, @NotNull String... cids) {
        // counter holds the number of Hide calls not yet answered, plus one until every call has
        // been issued, and success is reported when it falls back to zero. hasCallback lets only
        // the first failure through.
        final AtomicInteger counter = new AtomicInteger(1);
        final AtomicBoolean hasCallback = new AtomicBoolean();

        // A failed Hide never decrements counter, so after any failure the count cannot get back
        // to zero and only that failure reaches the callback.
        AIMConvServiceCompleteListener listener = new AIMConvServiceCompleteListener() {
            @Override
            public void OnSuccess() {
                if (counter.decrementAndGet() == 0) {
                    CallbackUtils.onSuccess(callback, null);
                }
            }

            @Override
            public void OnFailure(AIMError aimError) {
                if (hasCallback.compareAndSet(false, true)) {
                    ImUtils2.notifyError(callback, aimError);
                }
            }
        };

        // Trace for ["a", "b"]: counter goes 1, 2, 3 as the two calls are issued, the final
        // decrement below makes it 2, and the two OnSuccess calls bring it to 1 and then 0, which
        // reports success once.
        for (int i = 0; i < cids.length; ++i) {
            counter.incrementAndGet();
            AIMConvService service = AimServiceManager.Companion.getImManager().getConvService();
            if (service == null) {
                CallbackUtils.onException(callback, "400", "service is null");
                return;
            }

            service.Hide(cids[i], listener);
        }
        // With no ids the loop never runs, so counter goes from 1 to 0 here and success is
        // reported at once, without a service lookup.
        if (counter.decrementAndGet() == 0) {
            CallbackUtils.onSuccess(callback, null);
        }
    }

    /**
     * Loads every local conversation, then filters by type and applies limit on the client through
     * ImModelConverter.filterConversations.
     */
    @Override
    public void listConversations(@NotNull final Callback<List<Conversation>> callback, final int limit, final int typeMask) {
        AIMConvService service = AimServiceManager.Companion.getImManager().getConvService();
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }

        final AIMConvType  finalConvType;
        // typeMask 1 selects single chats and 2 group chats; any other value, such as 0 or 3,
        // becomes CONV_TYPE_UNKNOW, which the filter below reads as "no type filter".
        if (typeMask == 1) {
            finalConvType = AIMConvType.CONV_TYPE_SINGLE;
        } else if (typeMask == 2) {
            finalConvType = AIMConvType.CONV_TYPE_GROUP;
        } else {
            finalConvType = AIMConvType.CONV_TYPE_UNKNOW;
        }

        // Offset 0 with Integer.MAX_VALUE asks for the full local list, because limit can only be
        // applied after filtering.
        service.ListLocalConversationsWithOffset(0, Integer.MAX_VALUE, new AIMConvGetConvListener() {
            @Override
            public void OnSuccess(ArrayList<AIMConversation> arrayList) {
                CallbackUtils.onSuccess(callback, ImModelConverter.filterConversations(arrayList, limit, new ImModelConverter.ConversationFilter() {
                    @Override
                    public boolean accept(@NotNull AIMConversation conversation) {
                        // CONV_TYPE_UNKNOW accepts every conversation; otherwise only an exact
                        // type match passes.
                        return (finalConvType == AIMConvType.CONV_TYPE_UNKNOW || conversation.getType() == finalConvType);
                    }
                }));
            }

            @Override
            public void OnFailure(AIMError aimError) {
                ImUtils2.notifyError(callback, aimError);
            }
        });
    }

    @Override
    public void listConversationsByCategoryId(@NotNull CategoryObject categoryObject, @NotNull Callback<List<Conversation>> callback) {
        // The category service keeps which conversations the user moved into which category.
        IMEngine.getIMService(CategoryService.class).listConversationByCategoryId(categoryObject.id, new ArrayList<String>(), callback);
    }

    @Override
    public void listGroupIcons(@NotNull List<String> list, @NotNull Callback<Map<String, String>> callback) {

    }

    @Override
    public void listJoinGroupValidation(long cursor, int count, @NotNull Callback<List<FetchJoinGroupValidationModel>> callback) {

    }

    /**
     * Uses ListAllStatusLocalConvs over the full range instead of the offset listing in
     * listConversations, then keeps group-type conversations only, up to limit.
     */
    @Override
    public void listLocalGroupConversations(@NotNull final Callback<List<Conversation>> callback, final int limit) {
        AIMConvService service = AimServiceManager.Companion.getImManager().getConvService();
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }

        service.ListAllStatusLocalConvs(0, Integer.MAX_VALUE, new AIMConvGetConvListener() {
            @Override
            public void OnSuccess(ArrayList<AIMConversation> arrayList) {
                CallbackUtils.onSuccess(callback, ImModelConverter.filterConversations(arrayList, limit, new ImModelConverter.ConversationFilter() {
                    @Override
                    public boolean accept(@NotNull AIMConversation conversation) {
                        return (conversation.getType() == AIMConvType.CONV_TYPE_GROUP);
                    }
                }));
            }

            @Override
            public void OnFailure(AIMError aimError) {
                ImUtils2.notifyError(callback, aimError);
            }
        });
    }

    /**
     * offset and count are not passed to ListAllMembers, so the whole member list is requested.
     */
    @Override
    public void listMembers(@NotNull final Callback<List<Member>> callback, @NotNull String conversationId, int offset, int count) {
        AIMGroupService service = AimServiceManager.Companion.getImManager().getGroupService();
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }

        service.ListAllMembers(conversationId, new AIMGroupListAllMemberListener() {
            // The local result is dropped; the callback is answered from OnRefresh or OnFailure.
            @Override
            public void OnLocal(ArrayList<AIMGroupMember> arrayList) {
            }

            @Override
            public void OnRefresh(ArrayList<AIMGroupMember> arrayList) {
                // Members from the refresh are converted through ImModelConverter.toMembers before
                // being delivered.
                CallbackUtils.onSuccess(callback, ImModelConverter.toMembers(arrayList));
            }

            @Override
            public void OnFailure(AIMError aimError) {
                ImUtils2.notifyError(callback, aimError);
            }
        });
    }

    @Override
    public void listMembersV2(@NotNull String conversationId, int offset, int count, @NotNull Callback<List<Member>> members) {
        // Only reorders the arguments for listMembers, callback first.
        listMembers(members, conversationId, offset, count);
    }

    @Override
    public void listOwnGroup(@NotNull Callback<List<Conversation>> callback, int limit) {

    }

    @Override
    public void listOwnGroup(int limit, @NotNull Callback<List<Conversation>> callback) {

    }

    @Override
    public void listSecondaryConversationsByEntranceId(long entranceId, @NotNull Callback<List<Conversation>> callback) {

    }

    @NotNull
    @Override
    public Conversation mockConversation(@NotNull String conversationId) {
        // Makes a MockConversationImpl from the id alone, with no service call and no callback.
        return new MockConversationImpl(conversationId);
    }

    @Override
    public void addConversationReceiveFilter(@NotNull String filterId, @NotNull OnConversationReceiveFilter filter) {
        // Filters are kept by filterId in ConversationFilterRegistry, so removal below needs the
        // same id that was used here.
        ConversationFilterRegistry.addFilter(filterId, filter);
    }

    @Override
    public void removeConversationReceiveFilter(@NotNull String filterId) {
        ConversationFilterRegistry.removeFilter(filterId);
    }

    /**
     * Same counting as hideConversations, starting at 1 and adding one per issued call, but
     * hasCallback also guards success, so at most one answer, success or failure, reaches the
     * callback.
     */
    @Override
    public void removeConversations(@NotNull final Callback<Void> callback, @NotNull String... conversationIds) {
        final AtomicInteger counter = new AtomicInteger(1);
        final AtomicBoolean hasCallback = new AtomicBoolean();

        AIMConvServiceCompleteListener listener = new AIMConvServiceCompleteListener() {
            @Override
            public void OnSuccess() {
                // The decrement runs before the compareAndSet and happens on every success; if a
                // failure has already been reported, the count still reaches zero but the success
                // is held back.
                if (counter.decrementAndGet() == 0 && hasCallback.compareAndSet(false, true)) {
                    CallbackUtils.onSuccess(callback, null);
                }
            }

            @Override
            public void OnFailure(AIMError aimError) {
                if (hasCallback.compareAndSet(false, true)) {
                    ImUtils2.notifyError(callback, aimError);
                }
            }
        };

        for (int i = 0; i < conversationIds.length; ++i) {
            counter.incrementAndGet();
            AIMConvService service = AimServiceManager.Companion.getImManager().getConvService();
            if (service == null) {
                CallbackUtils.onException(callback, "400", "service is null");
                return;
            }

            service.RemoveLocalConversation(conversationIds[i], listener);
        }
        // Trace for ["a"]: counter goes 1, then 2 on issue, then 1 here; the later OnSuccess
        // brings it to 0 and wins the compareAndSet, unless OnFailure for "a" won it first.
        if (counter.decrementAndGet() == 0 && hasCallback.compareAndSet(false, true)) {
            CallbackUtils.onSuccess(callback, null);
        }
    }

    /**
     * Fetches user infos for the uids, then kicks them with AIMGroupKick; the message argument is
     * not read.
     */
    @Override
    public void removeMembers(@NotNull final Callback<List<Long>> callback, @NotNull final String cid, @NotNull Message message, @NotNull long... uids) {
        // Captured as a final local so removeUsers, which runs after the fetch, uses the checked
        // instance.
        final AIMGroupService service = AimServiceManager.Companion.getImManager().getGroupService();
        if (service == null) {
            CallbackUtils.onException(callback, "400", "service is null");
            return;
        }

        ImModelConverter.fetchGroupUserInfos(ImUtils2.toLongList(uids), new Callback<List<AIMGroupUserInfo>>() {
            @Override
            public void onProgress(List<AIMGroupUserInfo> data, int progress) {
                // As in addMembers, fetch progress ends at an empty method and is not passed to
                // the caller.
                onUsersProgress(data, progress);
            }

            @Override
            public void onSuccess(List<AIMGroupUserInfo> data) {
                removeUsers(data);
            }

            @Override
            public void onException(String code, String reason) {
                // Fetch failures are passed on with their code and reason unchanged, and
                // RemoveMembers is then never called.
                CallbackUtils.onException(callback, code, reason);
            }

            public void onUsersProgress(List<AIMGroupUserInfo> users, int progress) {

            }

            public void removeUsers(List<AIMGroupUserInfo> users) {
                // On success the callback receives the removed uids, which its callers drop from
                // their member lists.
                service.RemoveMembers(new AIMGroupKick(ImUtils2.getCurrentNick(), cid, new ArrayList<>(users)), new AIMGroupUpdateListener() {
                    @Override
                    public void OnSuccess() {
                        // The list is rebuilt from the uids argument captured at call time, since
                        // the AIMGroupUpdateListener success carries no member data.
                        CallbackUtils.onSuccess(callback, ImUtils2.toLongList(uids));
                    }

                    @Override
                    public void OnFailure(AIMError aimError) {
                        ImUtils2.notifyError(callback, aimError);
                    }
                });
            }
        });
    }

    @Override
    public void resetAllUnreadCount() {
        // With no callback to answer, a missing service is skipped silently and
        // ClearAllConvsRedPoint gets a null listener, so no completion is observed here.
        AIMConvService service = AimServiceManager.Companion.getImManager().getConvService();
        if (service == null) {
            return;
        }

        service.ClearAllConvsRedPoint(null);
    }

    @Override
    public void setCurrentConversationId(@NotNull String cid) {
        // Silently does nothing when the service is missing; otherwise the id is passed to
        // SetActiveCid unchanged.
        AIMConvService service = AimServiceManager.Companion.getImManager().getConvService();
        if (service == null) {
            return;
        }

        service.SetActiveCid(cid);
    }

    @Override
    public void syncConversationProperties(@NotNull Callback<Conversation> callback, @NotNull String conversationId) {

    }

    @Override
    public void updateConversationLocalEntranceId(@NotNull List<String> cids, long entranceId, @NotNull Callback<Boolean> callback) {

    }

    @Override
    public void updateTotalMembers(@NotNull String conversationId, int totalMembers) {

    }

    @Override
    public void verifyCode(@NotNull Callback<ConversationCard> callback, @NotNull String code) {

    }

    @Override
    public void verifyCodeV2(@NotNull Callback<ConversationCard> callback, @NotNull VerifyModel verifyModel) {

    }

    @Override
    public void verifyGroupId(@NotNull Callback<ConversationCard> callback, long groupId) {

    }

    @Override
    public void verifyPublicCid(@NotNull Callback<ConversationCard> callback, @NotNull String publicCid) {

    }

    @Override
    public void verifyQRCode(@NotNull Callback<ConversationCard> callback, @NotNull String qrCode) {

    }
}
