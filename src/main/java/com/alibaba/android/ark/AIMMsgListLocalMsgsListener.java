package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Callback of the IM engine: AIMMsgListLocalMsgsListener.
 */
public abstract class AIMMsgListLocalMsgsListener {

    public abstract void OnSuccess(ArrayList<AIMMessage> arrayList, boolean hasMore);

    public abstract void OnFailure(AIMError aimError);
}
