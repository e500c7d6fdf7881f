package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * A group bill carried by a custom message (content type 1900).
 */
public class GroupBillDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String groupBillId;
    public String groupBillName;
    public String creatorUid;
    public String groupBillTotalAmount;
    public String groupBillRealAmount;
    public String linkUrl;
    public GroupBillAmount[] bill;
}
