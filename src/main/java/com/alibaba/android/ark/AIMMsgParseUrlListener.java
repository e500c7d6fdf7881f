package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMMsgParseUrlListener.
 */
public abstract class AIMMsgParseUrlListener {

    public abstract void OnSuccess(AIMShareLink aimShareLink);

    public abstract void OnFailure(AIMError aimError);
}
