/*
 * Search callback: OnSuccess gets AIMSearchChatResult entries plus a total, and OnFailure gets an
 * AIMError.
 */
package com.alibaba.android.ark;

public abstract class AIMSearchChatContentListener
{
   
    public abstract void OnSuccess(java.util.ArrayList<com.alibaba.android.ark.AIMSearchChatResult> entrys, int total);

    public abstract void OnFailure(AIMError error);
    
}
