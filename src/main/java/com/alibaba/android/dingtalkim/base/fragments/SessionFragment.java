/*
 * Base fragment for the conversation area that holds settings a host applies to it: a conversation
 * filter, an efficient-mode switch, an entrance id and several boolean flags, each stored by its
 * setter for subclasses to read. Its data hooks are placeholders here: isSupported reports false,
 * getConversations returns null, and requestData and refresh do nothing until a subclass overrides
 * them.
 */
package com.alibaba.android.dingtalkim.base.fragments;

import android.support.annotation.NonNull;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.PopupCallback;
import unnamed.SessionLifecycleListener;

/**
 * 会话区碎片.
 */
public abstract class SessionFragment extends DingtalkBaseFragment {
    /**
     * Initialised at declaration and marked NonNull. Because it is a CopyOnWriteArrayList, each
     * iteration walks a snapshot, so listeners can be added or removed meanwhile without
     * ConcurrentModificationException.
     */
    @NonNull
    protected List<SessionLifecycleListener> conversationFilters = new CopyOnWriteArrayList<>();

    protected boolean efficientMode = false;
    public IMInterface.ConversationFilter conversationFilter;



    //------------------------------flag 扩展参数--------------------------------
    public boolean recruitmentHrSession;//是否HR招聘tab
    public boolean recruitmentStudentSession;//是否学生招聘tab
    public boolean flag3;
    public boolean flagK;
    public boolean flagL;
    /**
     * Zero until setEntranceId is called.
     */
    private long entranceId;

    public long getEntranceId() {
        return entranceId;
    }

    public void setEntranceId(long entranceId){
        this.entranceId = entranceId;
    }

    public boolean isSupported() {
        return false;
    }

    public void setEfficientMode(boolean efficientMode) {
        this.efficientMode = efficientMode;
    }

    /**
     * Returns null here, so callers must check for null when a subclass does not override it.
     */
    public ArrayList<DingtalkConversation> getConversations() {
        return null;
    }

    public void requestData(int flag, PopupCallback popupCallback) {

    }

    public void refresh() {

    }

    public void setConversationFilter(IMInterface.ConversationFilter conversationFilter) {
        this.conversationFilter = conversationFilter;
    }

    public void setFlag3(boolean flag) {
        flag3 = flag;
    }

    public void setFlagK(boolean flagK) {
        this.flagK = flagK;
    }

    public void setFlagL(boolean flagL) {
        this.flagL = flagL;
    }

    public void setRecruitmentHrSession(boolean recruitmentHrSession) {
        this.recruitmentHrSession = recruitmentHrSession;
    }

    public void setRecruitmentStudentSession(boolean recruitmentStudentSession) {
        this.recruitmentStudentSession = recruitmentStudentSession;
    }

}
