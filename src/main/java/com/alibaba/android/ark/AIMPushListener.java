package com.alibaba.android.ark;

/**
 * Subclass to receive raw pushed payloads, each delivered together with an AIMPushAckStatus.
 */
public abstract class AIMPushListener
{

    /**
    * A Callback triggered when there is a new message push.
    */
    public abstract void OnPush(byte[] data, AIMPushAckStatus ackStatus);
    
}
