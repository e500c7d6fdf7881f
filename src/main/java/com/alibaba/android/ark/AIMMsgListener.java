package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Callback of the IM engine: AIMMsgListener.
 */
public abstract class AIMMsgListener {

    public abstract void OnRemovedMessages(ArrayList<AIMMessage> list);

    public abstract void OnAddedMessages(ArrayList<AIMNewMessage> list);

    public abstract void OnStoredMessages(ArrayList<AIMMessage> list);
}
