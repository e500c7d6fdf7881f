// Stand-in for the native IM engine's search service: searches the text messages ImServer holds
// for the user.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AIMSearchService {

    private final AIMUserId me;

    AIMSearchService(AIMUserId me) {
        this.me = me;
    }

    /**
     * Text messages of the user's conversations (or of params.cids) whose text holds the keyword,
     * within the time range and filters; answers one page and the number of all matches.
     */
    public void SearchChatContent(AIMSearchChatContentParams params, AIMSearchChatContentListener listener) {
        if (params == null || params.keyword == null || params.keyword.isEmpty()) {
            listener.OnFailure(AIMManager.error(400, "empty keyword"));
            return;
        }
        ImServer server = ImServer.get();
        List<ImServer.Conv> convs = new ArrayList<>();
        if (params.cids == null || params.cids.isEmpty()) {
            convs.addAll(server.convsOf(me, true));
        } else {
            for (String cid : params.cids) {
                ImServer.Conv c = server.conv(cid);
                if (server.isMember(c, me)) {
                    convs.add(c);
                }
            }
        }
        String keyword = params.ignoreCase ? params.keyword.toLowerCase(Locale.ROOT) : params.keyword;
        List<AIMMessage> found = new ArrayList<>();
        List<ImServer.Conv> foundIn = new ArrayList<>();
        for (ImServer.Conv c : convs) {
            for (AIMMessage m : new ArrayList<>(c.messages)) {
                if (matches(c, m, params, keyword)) {
                    found.add(m);
                    foundIn.add(c);
                }
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, (a, b) -> params.descending
                ? Long.compare(found.get(b).createdAt, found.get(a).createdAt)
                : Long.compare(found.get(a).createdAt, found.get(b).createdAt));
        ArrayList<AIMSearchChatResult> page = new ArrayList<>();
        int from = Math.max(0, params.offset);
        int to = params.maxNum > 0 ? Math.min(order.size(), from + params.maxNum) : order.size();
        for (int i = from; i < to; i++) {
            int k = order.get(i);
            page.add(new AIMSearchChatResult(AIMManager.view(foundIn.get(k), found.get(k), me)));
        }
        listener.OnSuccess(page, found.size());
    }

    private boolean matches(ImServer.Conv c, AIMMessage m, AIMSearchChatContentParams params, String keyword) {
        if (m.isRecall || m.isDelete || ImServer.get().isHidden(c, me, m)) {
            return false;
        }
        if (m.createdAt < params.startTime || (params.endTime > 0 && m.createdAt > params.endTime)) {
            return false;
        }
        if (m.content == null || m.content.textContent == null || m.content.textContent.text == null) {
            return false;
        }
        if (params.supportMsgTypes != null && !params.supportMsgTypes.isEmpty()
                && !params.supportMsgTypes.contains(m.content.contentType)) {
            return false;
        }
        if (params.senders != null && !params.senders.isEmpty()
                && (m.sender == null || !ImServer.get().isMember(params.senders, m.sender))) {
            return false;
        }
        String text = params.ignoreCase ? m.content.textContent.text.toLowerCase(Locale.ROOT) : m.content.textContent.text;
        return text.contains(keyword);
    }
}
