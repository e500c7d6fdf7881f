package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Callback of the IM engine: AIMConvChangeListener.
 */
public abstract class AIMConvChangeListener {

    public abstract void OnConvStatusChanged(ArrayList<AIMConversation> list);

    public abstract void OnConvLastMessageChanged(ArrayList<AIMConversation> list);

    public abstract void OnConvBizTypeChanged(ArrayList<AIMConversation> list);

    public abstract void OnConvUnreadCountChanged(ArrayList<AIMConversation> list);

    public abstract void OnConvExtensionChanged(ArrayList<AIMConversation> list);

    public abstract void OnConvLocalExtensionChanged(ArrayList<AIMConversation> list);

    public abstract void OnConvUserExtensionChanged(ArrayList<AIMConversation> list);

    public abstract void OnConvNotificationChanged(ArrayList<AIMConversation> list);

    public abstract void OnConvTopChanged(ArrayList<AIMConversation> list);

    public abstract void OnConvDraftChanged(ArrayList<AIMConversation> list);

    public abstract void OnConvTypingEvent(String cid, AIMConvTypingCommand aimConvTypingCommand, AIMConvTypingMessageContent aimConvTypingMessageContent);

    public abstract void OnConvClearMessage(ArrayList<AIMConversation> list);
}
