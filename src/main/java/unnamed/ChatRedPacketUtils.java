/*
 * Red-packet helpers for a chat screen. One path reports red-envelope messages as read through
 * RedEnvelopControlIService. The other decides whether the festival red-packet entry appears and
 * opens it. The entry check runs shouldShowFestivalEntry, then hasFestivalEntrance, then
 * findFestivalEntrance, then isFestivalEntryConversation. sendFestivalRedPacket writes a
 * per-package "clicked" preference, and shouldShowFestivalEntry reads that preference, so the
 * entry is hidden once it has been used.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsEntrance;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsResource;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.models.idl.ZhuanXiangRedEnvelopeReadModel;
import com.alibaba.android.dingtalkim.models.idl.service.RedEnvelopControlIService;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChatRedPacketUtils {

    /**
     * Only the map's keys are read; the Class values are ignored. Nothing is sent for a null
     * conversation, a top-level group, or a null or empty map.
     */
    public static void markMessagesRead(Conversation conversation, HashMap<RedPacketsMessageBodyDo, Class> redWeexMap) {
        if (conversation != null && !ConversationUtils.isTopLevelGroup(conversation) && redWeexMap != null && redWeexMap.size() != 0) {
            Set<RedPacketsMessageBodyDo> model = redWeexMap.keySet();
            List<RedEnvelopeReadRequest> requestList = new ArrayList<RedEnvelopeReadRequest>();
            Iterator it = model.iterator();
            while (it.hasNext()) {
                RedPacketsMessageBodyDo redBootBody = (RedPacketsMessageBodyDo) it.next();
                // Null keys are skipped, so the request list can be shorter than the map.
                if (redBootBody != null) {
                    RedEnvelopeReadRequest readObject = new RedEnvelopeReadRequest();
                    readObject.msgId = redBootBody.mid;
                    readObject.clusterId = redBootBody.clusterid;
                    // The numeric sender id is sent as its decimal string, for example 12345
                    // becomes "12345".
                    readObject.sender = String.valueOf(redBootBody.sid);
                    requestList.add(readObject);
                }
            }


            // If every key was null the list is empty, and markZhuanXiangRead then returns without
            // calling the service.
            markZhuanXiangRead(requestList);
        }

    }



    /**
     * Converts each request to a ZhuanXiangRedEnvelopeReadModel and sends them all in one service
     * call. Success and failure are only logged, with no retry, and the caller gets no result.
     */
    public static void markZhuanXiangRead(List<RedEnvelopeReadRequest> list) {
        if (!ListUtils.isNullOrEmpty(list)) {
            List<ZhuanXiangRedEnvelopeReadModel> models = new ArrayList<>();
            for (RedEnvelopeReadRequest request : list) {
                models.add(RedEnvelopeReadRequest.toReadModel(request));
            }
            ListenerCallback<Void> callback = new ListenerCallback<Void>(new DataListener2<Void>() {
                @Override
                public void onDataReceived(Void aVoid) {
                    ImLogger.logWithTag("RedpacketUtils", "ChatUtil markZhuanXiangRedEnvelopeRead success");
                }

                @Override
                public void onProgress(Object o, int i) {

                }

                @Override
                public void onException(String s, String s1) {
                    ImLogger.logWithTag("RedpacketUtils", TextHelper.concat("ChatUtil markZhuanXiangRedEnvelopeRead s = ", s, ", s1 = ", s1));
                }
            }) {

            };
            // The service is looked up again on every call rather than held in a field.
            ServiceLocator3.getService(RedEnvelopControlIService.class).markZhuanXiangRedEnvelopeRead(models, callback);
        }
    }

    // ----------------- festival redpacket begin ---------------------//
    public static boolean shouldShowFestivalEntry(Conversation conversation, boolean shouldFilterOversea) {
        boolean shouldShow = false;
        if (!ConversationUtils.isAssistantLike(conversation)) {
            FestivalRedPacketsEntrance festivalRedPacketsEntrance = RedPacketInterface.getInterfaceImpl().getFestivalRedPacketsEntrance();
            if (festivalRedPacketsEntrance != null && !TextUtils.isEmpty(festivalRedPacketsEntrance.festivalPackage)) {
                String spKey = TextHelper.concat("pre_key_chat_festival_redpacket_clicked", "_", festivalRedPacketsEntrance.festivalPackage);
                boolean hasFestivalRedPacket = hasFestivalEntrance(conversation, shouldFilterOversea);
                if (hasFestivalRedPacket && !PreferenceUtils2.getBoolean(spKey, false)) {
                    shouldShow = true;

                }
            }
        }
        return shouldShow;
    }

    /**
     * Passes shouldFilterOversea straight through, so a true value also requires a CN main
     * organisation.
     */
    public static boolean hasFestivalEntrance(Conversation conversation, boolean shouldFilterOversea) {
        FestivalRedPacketsEntrance festivalRedPacketsEntrance = findFestivalEntrance(conversation, shouldFilterOversea);
        return festivalRedPacketsEntrance != null;
    }

    /**
     * Always applies the oversea filter.
     */
    public static FestivalRedPacketsEntrance getFestivalEntrance(Conversation conversation) {
        return findFestivalEntrance(conversation, true);
    }

    public static FestivalRedPacketsEntrance findFestivalEntrance(Conversation conversation, boolean shouldFilterOversea) {
        FestivalRedPacketsEntrance entrance = null;
        // With shouldFilterOversea false the nation check is skipped; with true, a non-CN main
        // organisation yields null before the conversation is even examined.
        if (conversation != null && (!shouldFilterOversea || ContactInterface.getInterfaceImpl().isMainOrgNationCN())) {
            boolean hasFestivalRedPacketEntry = isFestivalEntryConversation(conversation);
            if (hasFestivalRedPacketEntry) {
                entrance = RedPacketInterface.getInterfaceImpl().getFestivalRedPacketsEntrance();
            }
        }
        return entrance;
    }

    /**
     * Personal-assistant conversations never qualify; the conversation's tag must be one of 0, 2,
     * 9 or 13.
     */
    private static boolean isFestivalEntryConversation(Conversation conversation) {
        boolean hasFestivalRedPacketEntry = false;
        if (conversation != null && !ConversationUtils.isPersonalAssistant(conversation)) {
            // conversation tags that may show the festival entry
            if (conversation.tag() == 2L
            || conversation.tag() == 0L
            || conversation.tag() == 13L
            || conversation.tag() == 9L) {
                // For type 1 conversations the entry is refused when the uid derived from the
                // conversation id equals the current user's uid. Every other type with an allowed
                // tag qualifies.
                if (conversation.type() == 1) {
                    long uid = ConversationUtils.getUidFromCid(conversation.conversationId());
                    if (uid != UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
                        hasFestivalRedPacketEntry = true;
                    }
                } else {
                    hasFestivalRedPacketEntry = true;
                }
            }
        }
        return hasFestivalRedPacketEntry;
    }

    /**
     * Does nothing when offline or when no festival entrance is configured. The clicked flag is
     * written before the fetch, so the entry is hidden even if the fetch then fails.
     */
    public static void sendFestivalRedPacket(final Activity activity, final Conversation conversation) {
        boolean isNetworkAvailable = ToastUtils5.isNetworkAvailable(activity);
        if (isNetworkAvailable) {
            FestivalRedPacketsEntrance festivalRedPacketsEntrance = RedPacketInterface.getInterfaceImpl().getFestivalRedPacketsEntrance();
            if (festivalRedPacketsEntrance != null) {
                if (!TextUtils.isEmpty(festivalRedPacketsEntrance.festivalPackage)) {
                    PreferenceUtils2.putBoolean("pre_key_chat_festival_redpacket_clicked_" + festivalRedPacketsEntrance.festivalPackage, true);
                }
                DataListener2<FestivalRedPacketsResource> callback = new DataListener2<FestivalRedPacketsResource>() {
                    @Override
                    public void onDataReceived(FestivalRedPacketsResource festivalRedPacketsResource) {
                        handleFestivalPackage(festivalRedPacketsResource);
                    }

                    @Override
                    public void onProgress(Object o, int i) {
                        //Intentionally do nothing
                    }

                    @Override
                    public void onException(String s, String s1) {
                        ImLogger.logWithTag("RedpacketUtils", TextHelper.concat("fetch festival package failed, code: ", s, ", reason: ", s1));
                        // On failure the loading state is cleared and a generic error toast is
                        // shown; no navigation happens.
                        dismissLoading(activity);
                        ToastUtils5.showToast(AppResources11.StringIds.unknown_error);
                    }

                    public void handleFestivalPackage(FestivalRedPacketsResource festivalRedPacketsResource) {
                        ImLogger.logWithTag("RedpacketUtils", TextHelper.concat("fetch festival package success, title:", festivalRedPacketsResource == null ? "null" : String.valueOf(festivalRedPacketsResource.title)));
                        dismissLoading(activity);
                        Bundle intent = new Bundle();
                        // The resource may be null here; it is stored in the Bundle as-is and
                        // passed to the send screen.
                        intent.putSerializable("intent_key_festival_redpacket_resource", festivalRedPacketsResource);
                        RedPacketInterface.getInterfaceImpl().nav2SendFestivalRedPacketsActivity(activity, conversation, intent);
                    }

                    // Loading UI exists only on DingtalkBaseActivity. Other activities are
                    // skipped, and calling this when no loading was shown has no visible guard.
                    private void dismissLoading(Activity activity) {
                        if (activity instanceof DingtalkBaseActivity) {
                            ((DingtalkBaseActivity) activity).dismissLoading();
                        }
                    }
                };
                // The listener is wrapped through the EventButler artifact together with the
                // activity before being handed over. A true return means a fetch is pending, and
                // only then is the loading indicator shown.
                boolean isFetchingPackage = RedPacketInterface.getInterfaceImpl().getCurrentFestivalRedPacketsResource(((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(callback, DataListener2.class, activity));
                if (isFetchingPackage) {
                    if (activity instanceof DingtalkBaseActivity) {
                        ((DingtalkBaseActivity) activity).showDefaultLoading();
                    }
                }
            }
        }
    }
    // ----------------- festival redpacket end ---------------------//

}
