package com.alibaba.android.dingtalkim.onebox.approval.model;

import java.io.Serializable;

/**
 * The approval an approval group is about (its conversation extension "approvalInfo", JSON):
 * the process instance it follows.
 */
public class ApprovalMiniInfoObject implements Serializable {
    public String processInstanceId;
}
