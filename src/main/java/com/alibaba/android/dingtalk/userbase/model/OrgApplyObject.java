package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * An application to join an organisation that comes with a new request (NewRequestObject).
 */
public class OrgApplyObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
