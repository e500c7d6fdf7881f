package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Callback of the IM engine: AIMGroupChangeListener.
 */
public abstract class AIMGroupChangeListener {

    public abstract void OnGroupTitleChanged(ArrayList<AIMConversation> list);

    public abstract void OnGroupIconChanged(ArrayList<AIMConversation> list);

    public abstract void OnGroupMemberCountChanged(ArrayList<AIMConversation> list);

    public abstract void OnGroupOwnerChanged(ArrayList<AIMConversation> list);

    public abstract void OnGroupAdminChanged(ArrayList<AIMConversation> list);

    public abstract void OnGroupSilenceAllChanged(ArrayList<AIMConversation> list);

    public abstract void OnGroupSilencedStatusChanged(ArrayList<AIMConversation> list);

    public abstract void OnGroupSilencedEndtimeChanged(ArrayList<AIMConversation> list);

    public abstract void OnGroupDismissed(ArrayList<String> list);

    public abstract void OnGroupKicked(ArrayList<String> list);

    public abstract void OnGroupMemberRoleChanged(AIMGroupRoleChangedNotify ntf);

    public abstract void OnGroupMemberPermissionsChanged(ArrayList<AIMConversation> arrayList);
}
