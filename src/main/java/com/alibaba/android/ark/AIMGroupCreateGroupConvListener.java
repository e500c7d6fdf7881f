/*
 * Abstract callbacks: success carries an AIMConversation, and failure carries an AIMError.
 */
package com.alibaba.android.ark;

public abstract class AIMGroupCreateGroupConvListener {

    public abstract void OnSuccess(AIMConversation conversation);

    public abstract void OnFailure(AIMError error);
}
