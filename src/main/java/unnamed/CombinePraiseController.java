/*
 * Folds runs of adjacent quick-praise messages into one combined message while a page of new
 * messages is joined to the list already shown. mergePraiseMessages keeps a border message, the
 * one nearest the incoming batch, and walks the batch outward from it. A praise that may merge
 * either goes into the border's FilteredCombinedMessageModel or, when the border is a plain
 * praise, replaces both with a new combined message built by buildCombinedPraise.
 * isCombinedPraise, shouldSkipMerge and isModelBoundary decide whether a pair may merge, and
 * nothing merges unless the feature switch read in the constructor is on.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 点赞消息合并处理
 */
public class CombinePraiseController {
    /**
     * Read once at construction, so a later switch change only affects controllers created
     * afterwards.
     */
    private boolean combinePraiseEnabled;

    public CombinePraiseController() {
        combinePraiseEnabled = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_chat_combine_praises");
    }


    /**
     * 合并相邻的点赞消息
     *
     * @param currentMsgList 当前列表
     * @param newMsgList     待添加列表
     * @param isLoadPre      是否是向前加载
     * @return 是否进行了处理
     */
    public boolean mergePraiseMessages(List<Message> currentMsgList, List<Message> newMsgList, DivideMessageModel divideModel,
            boolean isLoadPre) {
        // Becomes true whenever the guard below passes, even if nothing merged; when the guard
        // fails neither list is touched and false is returned.
        boolean isCombined = false;
        if (combinePraiseEnabled && newMsgList != null && !newMsgList.isEmpty() && currentMsgList != null) {
            Message curBorderMsg = null;
            if (!currentMsgList.isEmpty()) {
                // When loading earlier messages the batch goes before the list, so the border is
                // the first shown message; otherwise it is the last.
                curBorderMsg = isLoadPre ? currentMsgList.get(0) : currentMsgList.get(currentMsgList.size() - 1);
            }

            if (isLoadPre) {
                // Reverses the caller's list in place so the loop starts next to the border;
                // prepareAddList is reversed back before it is prepended.
                Collections.reverse(newMsgList);
            }

            final List<Message> prepareAddList = new ArrayList<>();
            int size = newMsgList.size();

            for (int i = 0; i < size; i ++) {
                Message prepareAddMsg = newMsgList.get(i);
                if (prepareAddMsg == null) {
                    continue;
                }
                // Both sides must be praises (the border may already be combined), neither
                // recalled nor the current user's own, and neither on the divide model's boundary,
                // checked with opposite directions for border and new message.
                if (curBorderMsg != null
                        && curBorderMsg.messageContent() != null
                        && MessageUtils.isQuickPraise(prepareAddMsg)
                        && (isCombinedPraise(curBorderMsg) || MessageUtils.isQuickPraise(curBorderMsg))
                        && !shouldSkipMerge(curBorderMsg)
                        && !shouldSkipMerge(prepareAddMsg)
                        && !isModelBoundary(curBorderMsg, isLoadPre, divideModel)
                        && !isModelBoundary(prepareAddMsg, !isLoadPre, divideModel)) {
                    if (isCombinedPraise(curBorderMsg)) {
                        FilteredCombinedMessageModel model = (FilteredCombinedMessageModel) ((DingtalkMessage) curBorderMsg).mThirdPartyDo;
                        // A full model is left as it is, and the new praise becomes the next
                        // border so a later praise can still pair with it.
                        if (model.isFull()) {
                            // 放弃合并
                            prepareAddList.add(prepareAddMsg);
                            curBorderMsg = prepareAddMsg;
                        } else {
                            if (isLoadPre) {
                                // When loading earlier the new praise is older than everything
                                // already folded in, so it goes to the front to keep the model in
                                // time order.
                                model.insertMessage(0, prepareAddMsg);
                            } else {
                                // 合并消息
                                model.addMessage(prepareAddMsg);
                            }
                        }
                    } else if (MessageUtils.isQuickPraise(curBorderMsg)) {
                        Message combineMsg = null;
                        if (isLoadPre) {
                            // Messages are passed older first: when loading earlier the new
                            // message comes before the border.
                            combineMsg = buildCombinedPraise(prepareAddMsg, curBorderMsg);
                        } else {
                            combineMsg = buildCombinedPraise(curBorderMsg, prepareAddMsg);
                        }

                        if (combineMsg == null) {
                            // 放弃合并
                            prepareAddList.add(prepareAddMsg);
                            curBorderMsg = prepareAddMsg;
                        } else {
                            // 合并消息
                            if (prepareAddList.isEmpty()) {
                                // Nothing queued yet means the border still sits at this edge of
                                // currentMsgList, so the combined message replaces it there.
                                int index = isLoadPre ? 0 : currentMsgList.size() - 1;
                                currentMsgList.set(index, combineMsg);
                            } else {
                                // Otherwise the border is the last queued item. Example: current
                                // [A], new [P1, P2], not loading earlier: A is no praise so P1 is
                                // queued, then P2 pairs with P1, prepareAddList becomes [C(P1,P2)]
                                // and the list ends as [A, C].
                                int index = prepareAddList.size() - 1;
                                prepareAddList.set(index, combineMsg);
                            }
                            curBorderMsg = combineMsg;
                            ImLogger.logInfo(null, "CombinePraiseController build combined Praise Message");
                        }
                    }
                } else {
                    // 无需合并
                    prepareAddList.add(prepareAddMsg);
                    curBorderMsg = prepareAddMsg;
                }
            }

            if (isLoadPre) {
               Collections.reverse(prepareAddList);
               currentMsgList.addAll(0, prepareAddList);
            } else {
                currentMsgList.addAll(prepareAddList);
            }
            isCombined = true;
        }
        return isCombined;
    }

    /**
     * Builds a custom message of content type 2600 holding preMsg then curMsg; returns null when
     * the built message is not a DingtalkMessage, which the caller treats as no merge.
     */
    private Message buildCombinedPraise(Message preMsg, Message curMsg) {
        Message msg = null;
        MessageContent msgContent = IMEngine.getIMService(MessageBuilder.class).buildCustomMessageContent(2600, 2600, null, 0L, null);
        Message m = IMEngine.getIMService(MessageBuilder.class).buildMessage(msgContent);

        if (m instanceof DingtalkMessage) {
            FilteredCombinedMessageModel model = new FilteredCombinedMessageModel();
            model.addMessage(preMsg);
            model.addMessage(curMsg);
            ((DingtalkMessage) m).mThirdPartyDo = model;
            ((DingtalkMessage) m).msgDisplayType = MsgDisplayType.CombinedPraises;
            msg = m;
        }
        return msg;
    }

    /**
     * Needs both content type 2600 and an attached FilteredCombinedMessageModel; the type alone is
     * not enough.
     */
    private boolean isCombinedPraise(Message message) {
        return message != null
                && message.messageContent() != null
                && message.messageContent().type() == 2600
                && message instanceof DingtalkMessage
                && ((DingtalkMessage) message).mThirdPartyDo instanceof FilteredCombinedMessageModel;
    }

    /**
     * Recalled messages (status 1) and quick praises sent by the current user never merge.
     */
    private boolean shouldSkipMerge(Message msg) {
        return msg == null ||
                msg.recallStatus() == 1 ||
                MessageUtils.isQuickPraise(msg) && msg.senderId() == DingtalkBase.getInstance().getDDContext().getCurrentUid();
    }

    /**
     * Direction 1 is used for the earlier side and 2 for the later side; with no divide model
     * nothing counts as a boundary.
     */
    private boolean isModelBoundary(Message message, boolean isMsgMergeOrientationPre, DivideMessageModel model) {
        return model != null && model.isSameDivide(new DivideMessageModel(message, isMsgMergeOrientationPre ? 1 : 2));
    }
}
