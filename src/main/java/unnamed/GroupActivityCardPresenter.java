/*
 * Shows an activity card in department group chats. attach finds the activity code in the current
 * user's org data and compares it with a card cached in the conversation's local extras. From that
 * it reuses the cached card, fetches one by RPC, or does nothing. A fetched card, or a default
 * placeholder when the server returns none, is written back into the local extras with its code
 * and a reset clicked flag, so the next attach reads that cache.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.models.idl.GroupActivityCardDo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupActivityCardPresenter {
    private ConversationProvider provider;
    private String activityCode;
    /**
     * Set by attach before any card logic runs; while it is null, cards are built but never
     * posted.
     */
    private MessageListener messageListener;

    public GroupActivityCardPresenter(ConversationProvider view) {
        provider = view;
    }

    private Conversation getConversation() {
        return provider != null ? provider.getConversation2() : null;
    }

    /**
     * Example: stored code matches and clicked is "1", so nothing happens. Stored code matches,
     * not clicked and cache unexpired, so the cached card is shown without RPC. Stored code
     * differs or cache expired, so the card is fetched by RPC.
     */
    public void attach(MessageListener messageListener) {

        this.messageListener = messageListener;
        if (canShowCard()) {
            activityCode = fetchActivityCodeFromOrg();
            ImLogger.logInfo("card- CardPresenter", TextHelper.concat("card- getActivityCodeFromOrg: ", activityCode));
            // No code in the org data means nothing is fetched or shown.
            if (activityCode != null) {
                GroupActivityCardDo card = null;
                if (isCardForCurrentActivity()) {
                    // A clicked card for this activity is not shown again, and no RPC is made.
                    if (isCardClicked()) {
                        return;
                    }
                    card = loadCachedCard();
                }
                if (isCardExpired(card)) {
                    loadCardFromRpc();
                } else {
                    showCard(card);
                }
            }
        }

    }

    private void showCard(GroupActivityCardDo card) {
        // Cards outside their time window are dropped silently, freshly fetched ones included.
        if (isCardActive(card)) {
            Message message = buildCardMessage(card);
            // Only a DingtalkMessage gets the card display style and object; any other message is
            // not posted.
            if (message instanceof DingtalkMessage) {
                ((DingtalkMessage) message).msgDisplayType = MsgDisplayType.GroupActivityCardStyle;
                ((DingtalkMessage) message).mThirdPartyDo = card;
                if (messageListener != null) {
                    List<Message> messages = new ArrayList<>(1);
                    messages.add(message);
                    ImLogger.logInfo("card- CardPresenter", "card- show card.");
                    messageListener.onAdded(messages, MessageListener.DataType.NORMAL);
                }
            }
        }
    }

    private void loadCardFromRpc() {
        Conversation conversation = getConversation();
        if (conversation != null) {
            ImLogger.logInfo("card- CardPresenter", "card- load from rpc.");
            DataListener2<GroupActivityCardDo> dataListener2 = new DataListener2<GroupActivityCardDo>() {

                @Override
                public void onDataReceived(GroupActivityCardDo card) {
                    // The conversation is checked again because the reply arrives later and the
                    // provider may no longer return one.
                    if (getConversation() != null) {
                        // A null reply becomes a default card, so the cache is still written and
                        // another attach within 1800 seconds skips the RPC.
                        card = card != null ? card : createDefaultCard();
                        Map<String, String> localExtras = new HashMap<>(3);
                        localExtras.put("k_activity_code", activityCode);
                        // Clicked is reset to "0" with each fetched card, so a card for a new
                        // activity code starts out unclicked.
                        localExtras.put("k_activity_card_clicked", "0");
                        localExtras.put("k_activity_card", String.valueOf(JsonUtils.toJsonString(card)));
                        getConversation().updateLocalExtrasByKeys(localExtras);
                        if (card != null) {
                            showCard(card);
                        }
                    }
                }

                @Override
                public void onProgress(Object card, int i) {

                }

                @Override
                public void onException(String code, String reason) {
                    TraceLogger2.logError("im", "card- CardPresenter", TextHelper.concat("card- rpc failed, code=", code, ", reason=", reason));
                }
            };
            ServiceHub.getInstance().getDraftService().getDeptGroupActivityCard2(conversation.conversationId(), activityCode, dataListener2);
        }
    }

    private boolean canShowCard() {
        // All three must hold: the gray feature switch, an available network, and a
        // department-group conversation as ConversationUtils judges it.
        return ImGrayFeatures.isGroupActivityCardEnabled() && ToastUtils5.isNetworkAvailable(DingtalkBase.getInstance().getApplication())
                && ConversationUtils.isDeptGroupNotBiz18(getConversation());
    }

    private boolean isCardForCurrentActivity() {
        Map<String, String> localExtras;
        return getConversation() != null && (localExtras = getConversation().localExtras()) != null
                && TextUtils.equals(activityCode, localExtras.get("k_activity_code"));
    }

    private boolean isCardClicked() {
        Map<String, String> localExtras;
        // Only the exact stored value "1" counts as clicked; a missing map or key reads as not
        // clicked.
        return getConversation() != null && (localExtras = getConversation().localExtras()) != null
                && "1".equals(localExtras.get("k_activity_card_clicked"));
    }

    private String fetchActivityCodeFromOrg() {
        Conversation conversation = getConversation();
        if (conversation != null) {
            // The org id comes from the "id" extension and falls back to "orgId" when that parses
            // to zero or less; if neither is positive, no code is returned.
            long orgId = NumberParser.parseLong(conversation.extension("id"));
            if (orgId <= 0) {
                orgId = NumberParser.parseLong(conversation.extension("orgId"));
            }
            if (orgId > 0) {
                UserProfileExtensionObject userProfileExt = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
                if (userProfileExt != null && userProfileExt.orgEmployees != null) {
                    // Takes activityCode from the ext JSON of the first matching-org entry that
                    // has parsable ext; an entry with absent or unparsable ext lets the search go
                    // on.
                    for (OrgEmployeeExtensionObject extensionObject : userProfileExt.orgEmployees) {
                        if (extensionObject != null && extensionObject.orgDetail != null && extensionObject.orgDetail.orgId == orgId) {
                            String ext = extensionObject.orgDetail.ext;
                            if (ext != null) {
                                JSONObject jsonObj = JsonUtils.parseJsonObject(ext);
                                if (jsonObj != null) {
                                    return jsonObj.getString("activityCode");
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private GroupActivityCardDo loadCachedCard() {
        if (getConversation() != null) {
            Map<String, String> localExtras = getConversation().localExtras();
            if (localExtras != null) {
                String cardStr = localExtras.get("k_activity_card");
                if (cardStr != null) {
                    ImLogger.logInfo("card- CardPresenter", "card- load from cache.");
                    return JsonUtils.parseObject(cardStr, GroupActivityCardDo.class);
                }
            }
        }
        return null;
    }

    private boolean isCardExpired(GroupActivityCardDo card) {
        // Times are in seconds. For example, cacheExpireTimestamp 1,001,800 is still fresh at
        // 1,001,000 and expired at 1,002,000. A value of 0 or less never expires by time, only by
        // a missing card or a changed activity code.
        return (card == null || !TextUtils.equals(card.activityCode, activityCode)
                || (card.cacheExpireTimestamp > 0 && card.cacheExpireTimestamp < ToastUtils5.currentTimeMillis() / 1000));
    }

    private boolean isCardActive(GroupActivityCardDo card) {
        long curTime = ToastUtils5.currentTimeMillis() / 1000;
        // Both bounds are exclusive, so a card is inactive exactly at its start or end second.
        return (card != null && card.startTimestamp < curTime && curTime < card.endTimestamp);
    }

    private Message buildCardMessage(GroupActivityCardDo cardDo) {
        Map<String, String> content = DoUtils.Do2StringMap(cardDo);
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        MessageContent messageContent = builder.buildCustomMessageContent(2603, 2603, null, 0, content);
        Message message = builder.buildMessage(messageContent);
        message.setConversation(getConversation());
        return message;
    }

    /**
     * Placeholder with only the activity code and an expiry set, used when the RPC returns no
     * card.
     */
    private GroupActivityCardDo createDefaultCard() {
        GroupActivityCardDo card = new GroupActivityCardDo();
        card.activityCode = activityCode;
        card.cacheExpireTimestamp = ToastUtils5.currentTimeMillis() / 1000 + 1800;//本地缓存1800秒
        return card;
    }
}
