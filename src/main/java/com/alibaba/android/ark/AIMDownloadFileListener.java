/*
 * Abstract callbacks carrying a local file path, progress values or an AIMError; a concrete
 * subclass must implement all five.
 */
package com.alibaba.android.ark;

public abstract class AIMDownloadFileListener {

    public abstract void OnStart();

    public abstract void OnCreate(String localFilePath);

    public abstract void OnProgress(long seqID, long progress);

    public abstract void OnSuccess(String localFilePath);

    public abstract void OnFailure(AIMError error);

}
