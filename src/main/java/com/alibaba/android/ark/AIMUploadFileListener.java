package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMUploadFileListener.
 */
public abstract class AIMUploadFileListener {

    public abstract void OnCreate(String taskId);

    public abstract void OnStart();

    public abstract void OnProgress(long progressCurrent, long progressTotal);

    public abstract void OnSuccess(String mediaId);

    public abstract void OnFailure(AIMError err);
}
