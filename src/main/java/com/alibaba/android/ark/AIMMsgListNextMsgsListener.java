package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Callback of the IM engine: AIMMsgListNextMsgsListener.
 */
public abstract class AIMMsgListNextMsgsListener {

    public abstract void OnSuccess(ArrayList<AIMMessage> arrayList, boolean hasMore);

    public abstract void OnFailure(ArrayList<ArrayList<AIMMessage>> arrayList, AIMError aimError);
}
