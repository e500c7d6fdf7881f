package com.alibaba.android.ark;

/**
 * Receives either the response headers and raw body bytes, or an AIMError.
 */
public abstract class AIMRpcRequestListener
{

    /**
    * A Callback triggered when there is a failure.
    */
    public abstract void OnFailure(AIMError error);

    /**
    * A Callback triggered when the request succeeds.
    */
    public abstract void OnSuccess(java.util.HashMap<String,String> header, byte[] response);
    
}
