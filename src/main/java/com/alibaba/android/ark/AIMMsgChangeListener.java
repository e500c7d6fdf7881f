package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Callback of the IM engine: AIMMsgChangeListener.
 */
public abstract class AIMMsgChangeListener {

    public abstract void OnMsgUserExtensionChanged(ArrayList<AIMMessage> list);

    public abstract void OnMsgRecalled(ArrayList<AIMMessage> list);

    public abstract void OnMsgLocalExtensionChanged(ArrayList<AIMMessage> list);

    public abstract void OnMsgExtensionChanged(ArrayList<AIMMessage> list);

    public abstract void OnMsgStatusChanged(ArrayList<AIMMessage> list);

    public abstract void OnMsgReadStatusChanged(ArrayList<AIMMessage> list);

    public abstract void OnMsgSendMediaProgressChanged(AIMMsgSendMediaProgress list);

    public abstract void OnMsgUnreadCountChanged(ArrayList<AIMMessage> list);
}
