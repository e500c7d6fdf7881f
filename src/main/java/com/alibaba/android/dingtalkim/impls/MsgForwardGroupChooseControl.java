package com.alibaba.android.dingtalkim.impls;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ConversationUtils;
import unnamed.DataListener;
import unnamed.SelectOperation;

/**
 * The conversations chosen on the forward screen's search page, as MsgForwardContactChooseControl
 * keeps its contacts: a tapped conversation is chosen or, when it was chosen, dropped, and the
 * forward screen is told (onToggle, true for a drop). Conversations are told apart by their id.
 */
public class MsgForwardGroupChooseControl extends SelectOperation {
    private final DataListener host;
    private final List<DingtalkConversation> chosen = new ArrayList<>();

    public MsgForwardGroupChooseControl(DataListener host) {
        super(2);
        this.host = host;
    }

    @Override
    public void handleOperation(int operation, Object obj) {
        if (!(obj instanceof DingtalkConversation)) {
            return;
        }
        String cid = ConversationUtils.getCidOfDisplay((DingtalkConversation) obj);
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        boolean removed = false;
        for (Iterator<DingtalkConversation> it = chosen.iterator(); it.hasNext(); ) {
            if (cid.equals(ConversationUtils.getCidOfDisplay(it.next()))) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            chosen.add((DingtalkConversation) obj);
        }
        if (host != null) {
            host.onToggle(removed);
        }
    }

    public List<DingtalkConversation> getChooseResult() {
        return new ArrayList<>(chosen);
    }

    /** Null clears the choice. */
    public void setChoosedList(List<DingtalkConversation> list) {
        chosen.clear();
        if (list != null) {
            chosen.addAll(list);
        }
    }
}
