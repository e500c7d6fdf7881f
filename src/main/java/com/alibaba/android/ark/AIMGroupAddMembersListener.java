/*
 * Abstract callbacks: success receives the list of added AIMGroupMember entries, failure an
 * AIMError.
 */
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupAddMembersListener {

    public abstract void OnSuccess(ArrayList<AIMGroupMember> addedMembers);

    public abstract void OnFailure(AIMError error);
}
