/*
 * Abstract callbacks keyed by AIMUserId that report database upgrade start, upgrade progress as a
 * double, and database errors.
 */
package com.alibaba.android.ark;

public abstract class AIMEngineListener {

    public abstract void OnDBUpgradeStart(AIMUserId mid);

    public abstract void OnDBError(AIMUserId mid, AIMError error);

    public abstract void OnDBUpgradeProgress(AIMUserId mid, double progress);
}
