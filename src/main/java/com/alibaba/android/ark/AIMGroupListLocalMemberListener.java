/*
 * Abstract callbacks: success receives a list of local AIMGroupMember entries, failure an
 * AIMError.
 */
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupListLocalMemberListener {

    public abstract void OnSuccess(ArrayList<AIMGroupMember> localMembers);

    public abstract void OnFailure(AIMError error);
}
