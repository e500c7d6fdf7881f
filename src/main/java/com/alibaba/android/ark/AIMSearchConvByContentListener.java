/*
 * Search callback: OnSuccess gets AIMSearchConversationResult entries and an int total, and
 * OnFailure gets an AIMError.
 */
package com.alibaba.android.ark;

public abstract class AIMSearchConvByContentListener
{

    public abstract void OnSuccess(java.util.ArrayList<com.alibaba.android.ark.AIMSearchConversationResult> entry, int total);

    public abstract void OnFailure(AIMError error);
    
}
