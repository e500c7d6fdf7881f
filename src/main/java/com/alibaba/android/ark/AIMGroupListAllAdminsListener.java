/*
 * Abstract callbacks: success receives a list of admin AIMGroupMember entries, failure an
 * AIMError.
 */
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupListAllAdminsListener {

    public abstract void OnSuccess(ArrayList<AIMGroupMember> admins);

    public abstract void OnFailure(AIMError error);
}
