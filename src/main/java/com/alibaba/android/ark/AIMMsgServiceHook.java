package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Callback of the IM engine: AIMMsgServiceHook.
 */
public abstract class AIMMsgServiceHook {

    public abstract void PreSendMessage(AIMMessage message, AIMMsgHookPreSendMsgListener listener);

    public abstract ArrayList<AIMMessage> PreReceiveMessage(ArrayList<AIMMessage> list);

    public abstract ArrayList<AIMMessage> PreQueryMessage(ArrayList<AIMMessage> list);
}
