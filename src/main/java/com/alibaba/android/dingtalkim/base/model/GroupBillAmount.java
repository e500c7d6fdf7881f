package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * One payer's share of a group bill.
 */
public class GroupBillAmount implements Serializable {
    private static final long serialVersionUID = 1L;

    public long uid;
    public String amount;
}
