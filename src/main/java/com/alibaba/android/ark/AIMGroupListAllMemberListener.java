/*
 * Abstract callbacks that deliver member lists through separate local and refresh methods, and
 * report failure through an AIMError.
 */
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupListAllMemberListener {

    public abstract void OnLocal(ArrayList<AIMGroupMember> localData);

    public abstract void OnRefresh(ArrayList<AIMGroupMember> refreshData);

    public abstract void OnFailure(AIMError error);
}
