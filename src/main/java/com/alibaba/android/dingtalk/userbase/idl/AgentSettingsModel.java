package com.alibaba.android.dingtalk.userbase.idl;

import unnamed.Decodable;

/**
 * IDL model of the user service: the settings of an organisation's mail agent, kept whole by
 * OrgManageInfoObject.
 */
public final class AgentSettingsModel implements Decodable {

    @Override
    public void decode(int index, Object value) {
    }
}
