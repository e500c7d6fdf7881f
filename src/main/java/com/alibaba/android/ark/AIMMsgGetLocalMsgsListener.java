package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Callback of the IM engine: AIMMsgGetLocalMsgsListener.
 */
public abstract class AIMMsgGetLocalMsgsListener {

    public abstract void OnSuccess(ArrayList<AIMMessage> aimMessages);

    public abstract void OnFailure(AIMError aimError);
}
