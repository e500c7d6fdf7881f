/*
 * Groups campus recruiting project conversations under one aggregate conversation and keeps
 * per-user recruitment status in the local data of matching single chats. The inherited
 * ConversationAggregator calls the overridden hooks: filterCandidates and isCandidate pick project
 * conversations, findAggregation and isAggregated locate the campus group conversation, and
 * createConversation builds it when none exists. External conversations passed to
 * onConversationAttached are queued on a RecruitmentExtraInfoFetcher. Its results come back
 * through the listener field and are written into conversations looked up by cid. clearAll tears
 * the fetcher down.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CampusHrAggregation extends ConversationAggregator {

    private final String logTag = "[CampusHrAggregation]";
    private String cid;
    private RecruitmentExtraInfoFetcher infoUpdater;
    /**
     * Receives fetch results. One timestamp is read up front, so every conversation touched in a
     * single callback gets the same time value.
     */
    private RecruitmentInfoListener listener = new RecruitmentInfoListener() {
        @Override
        public void onUsersUpdated(List<RecruitUserStatus> updated, Set<Long> noneUserIdSet) {
            long currentTime = ToastUtils5.getCurrentTime();
            // This local shadows the cid field, so the per-user cids built below never overwrite
            // the aggregate key.
            String cid;
            // Users for whom the fetch returned no status still get the request-time extra,
            // stamped with currentTime, in their single chat.
            if (noneUserIdSet != null && !noneUserIdSet.isEmpty()) {
                for (Long userId: noneUserIdSet) {
                    if (userId == null) {
                        continue;
                    }
                    // The single-chat cid is derived from the current user's uid and the peer uid.
                    // A conversation not found under that cid is skipped.
                    cid = ConversationUtils.buildCid(DingtalkBase.getInstance().getDDContext().getCurrentUid(), userId);
                    Conversation conversation = getConversation4(cid);
                    if (conversation != null) {
                        HashMap<String, String> keyValues = new HashMap<>();
                        keyValues.put("im_recru_lst_request_time", String.valueOf(currentTime));
                        conversation.updateLocalExtrasByKeys(keyValues);
                    }
                }
            }

            // Each returned status is written into its peer's single chat with the same
            // currentTime. Null entries are skipped.
            if (updated != null && !updated.isEmpty()) {
                for (RecruitUserStatus status: updated) {
                    if (status == null) {
                        continue;
                    }

                    cid = ConversationUtils.buildCid(DingtalkBase.getInstance().getDDContext().getCurrentUid(), status.userId);
                    Conversation conversation = getConversation4(cid);
                    if (conversation != null) {
                        status.saveToConversation(conversation, currentTime);
                    }
                }
            }
        }
    };

    /**
     * The fetcher is built with the argument 1 and given the listener before the constructor
     * returns, so no conversation can be enqueued without it.
     */
    public CampusHrAggregation() {
        cid = ConversationTypes.getCampusGroupKey();
        infoUpdater = new RecruitmentExtraInfoFetcher(1);
        infoUpdater.setListener(listener);
    }

    /**
     * Builds the aggregate conversation request with no title, icon or message, a scheme entry in
     * the extension and a single open id. It forces an RPC when no local copy exists, and the
     * outcome reaches callBack through ConversationService.
     */
    @Override
    protected void createConversation(Callback<Conversation> callBack) {
        HashMap<String, String> extensionMap = new HashMap<>();
        extensionMap.put("scheme", "https://qr.app.example/page/im_campus_hr_conversations");
        CreateConversationParams arg = new CreateConversationParams();
        arg.setTitle(null);
        arg.setIcon(null);
        arg.setMessage(null);
        arg.setTypeMask(1);
        arg.setTag(6L);
        arg.setExtension(extensionMap);
        List<Long> openIds = new ArrayList<>();
        openIds.add(463775002L);
        arg.setOpenIds(openIds);
        arg.setForceRpcIfLocalNotExist(true);
        IMEngine.getIMService(ConversationService.class).createConversation(callBack,arg);
    }

    @Override
    protected void onConversationLoaded(Conversation cid, boolean justCreated) {

    }

    /**
     * Returns null rather than an empty list when the input is null or empty. Otherwise it returns
     * a new list of the non-null entries that pass isCandidate, in input order.
     */
    @Override
    protected List<Conversation> filterCandidates(List<Conversation> conversations) {
        List<Conversation> sub = null;
        if (conversations != null && !conversations.isEmpty()) {
            sub = new ArrayList<>();
            for (Conversation conversation : conversations) {
                if (conversation != null && isCandidate(conversation)) {
                    sub.add(conversation);
                }
            }
        }
        return sub;
    }

    /**
     * Returns the first conversation in list order that isAggregated accepts. It returns null when
     * none matches or when the list is null or empty.
     */
    @Override
    protected Conversation findAggregation(List<Conversation> conversations) {
        Conversation agg = null;
        if (conversations != null && !conversations.isEmpty()) {
            for (Conversation conversation : conversations) {
                if (isAggregated(conversation)) {
                    agg = conversation;
                    break;
                }
            }
        }
        return agg;
    }

    @Override
    protected String getCid() {
        return cid;
    }

    @Override
    public boolean isAggregated(Conversation conversation) {
        return ConversationTypes.isCampusGroupConversation(conversation);
    }

    @Override
    public boolean isCandidate(Conversation conversation) {
        return ConversationTypes.isProjectConversation(conversation);
    }

    @Override
    protected String getLogTag() {
        return logTag;
    }

    /**
     * Only external conversations are queued for a status fetch. Any other conversation is ignored
     * here.
     */
    @Override
    public void onConversationAttached(Conversation conversation) {
        if (ConversationTypes.isExternalConversation(conversation)) {
            infoUpdater.enqueue(conversation);
        }
    }

    /**
     * Runs the base cleanup first. It then detaches the listener before destroying the fetcher, so
     * the fetcher keeps no reference to this aggregator's callback.
     */
    @Override
    public void clearAll() {
        super.clearAll();
        infoUpdater.setListener((RecruitmentInfoListener) null);
        infoUpdater.destroy();
    }
}
