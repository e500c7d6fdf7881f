/*
 * Abstract callbacks: success carries an AIMGroupSilencedInfo, and failure carries an AIMError.
 */
package com.alibaba.android.ark;

public abstract class AIMGroupGetSilencedInfoListener {
    public abstract void OnSuccess(AIMGroupSilencedInfo info);

    public abstract void OnFailure(AIMError error);
}
